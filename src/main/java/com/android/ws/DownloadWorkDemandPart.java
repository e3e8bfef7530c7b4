/*
 * Menu screen offering three downloads: worker details, works and villages. Each list row carries
 * a tag, and clicking a row opens the matching dialog fragment, which cannot be cancelled.
 * onCreate pairs each entry of a string resource array, by index, with an icon and a tag, and
 * feeds the rows to CustomAdapter. onResume checks the session, and the toolbar menu offers up,
 * home and logout. The hardware back key is ignored.
 */
package com.android.ws;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.Adapters.CustomAdapter;
import com.android.ws.NregaDialogs.DownloadVillageDlg;
import com.android.ws.NregaDialogs.DownloadWorkDlg;
import com.android.ws.NregaDialogs.DownloadWorkerDlg;
import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class DownloadWorkDemandPart extends AppCompatActivity

{
    Button home_btnClick;
    Button back_btnClick;

    private Crypto user_encrypt;
    TextView tv_nrega;
    TextView tv_homePage;
    private DBController dbController;
    GlobalMethods globalMethodAccessObject;
    private ListView item_list;
    private Toolbar toolbar;

    String className = "DownloadWorkDemandPart";

    /**
     * Parallel to tags and to the download_sub_demand_screen_items array by index. That array must
     * have at most three entries, or img_res[i] throws in onCreate.
     */
    private Integer[] img_res = {
            R.drawable.download_data,
            R.drawable.download_data,
            R.drawable.download_data

    };
    private String dWorkerDetailTag = "WORKER_DETAIL";
    private String dWorkTag = "WORK_DETAIL";
    private String dVillageTag = "VILLAGE_DETAIL";
    private String[] tags = {dWorkerDetailTag, dWorkTag, dVillageTag};

    private List<ListModels> objectList = new ArrayList<ListModels>();


    TextView tv_versionName;

    @Override
    //perform the tasks when the activity is created
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newdownloadsubdemand);

        globalMethodAccessObject = new GlobalMethods(this);//get obj

        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        dbController = new DBController(this);

        initilize();
        fun_AsignLabelsXmlComp();
        // initilize must run before this so toolbar is already bound.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        String[] demandSubScreenItemList = getResources().getStringArray(R.array.download_sub_demand_screen_items);
        ListModels listModels;
        // Row i gets string i, icon i and tag i.
        for (int i = 0; i < demandSubScreenItemList.length; i++) {
            listModels = new ListModels();
            listModels.setNextIconRes(R.drawable.next_arrow);
            listModels.setSubjectIcon(img_res[i]);
            listModels.setSubjectName(demandSubScreenItemList[i]);
            listModels.setSubjectTags(tags[i]);
            objectList.add(listModels);
        }

        CustomAdapter adapter = new CustomAdapter(this, objectList);
        item_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initiateClickAction compares the clicked row view's tag, so the adapter's row
                // views must carry these tags. A row without a tag would throw on equals.
                initiateClickAction(view);
            }
        });
    }

    private void initiateClickAction(View view) {

        // The three checks are independent, but the tags are distinct, so a click opens at most
        // one dialog.
        if (view.getTag().equals(dWorkerDetailTag)) {
            DownloadWorkerDlg downWorkerDlg = new DownloadWorkerDlg();
            downloadData(downWorkerDlg, this.dWorkerDetailTag);
        }
        if (view.getTag().equals(dWorkTag)) {
            DownloadWorkDlg downWorkDlg = new DownloadWorkDlg();
            downloadData(downWorkDlg, this.dWorkTag);
        }
        if (view.getTag().equals(dVillageTag)) {
            DownloadVillageDlg downVillageDlg = new DownloadVillageDlg();
            downloadData(downVillageDlg, this.dVillageTag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //call checkSession with current methodId from session ArrayList
        globalMethodAccessObject.isSessionAvailable(this, 7);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu items) {
        getMenuInflater().inflate(R.menu.toolbar_items, items);
        //it basically inflate or create menu items at runtime
        return super.onCreateOptionsMenu(items);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //perform the appropriate tasks on selected option
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Calls the superclass back handling directly, bypassing the empty override below.
                // The toolbar arrow therefore still leaves the screen, while the hardware back key
                // does not.
                super.onBackPressed();
                return true;
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(this);
                return true;
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initilize() {
        item_list = (ListView) findViewById(R.id.content_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void fun_AsignLabelsXmlComp() {
        // The title comes from string resources rather than from database labels.
        setTitle(getResources().getString(R.string.workdemand));
    }


    //access the data from the database for Lables
    private void fun_accessLabelFromDB() {
        String str_mrnrega = user_encrypt.encrypt("mgnrega");


        String str_back = user_encrypt.encrypt("back");
        String str_downmaster = user_encrypt.encrypt("downloadmaster");
        String str_downloadworkerdetail = user_encrypt.encrypt("downloadworkerdetail");
        String str_downloadwork = user_encrypt.encrypt("downloadwork");
        String str_downloadvillage = user_encrypt.encrypt("downloadvillage");


        String LableNameResult = "'" + str_mrnrega + "','" + str_back + "','" + str_downmaster + "'," +
                "'" + str_downloadworkerdetail + "','" + str_downloadwork + "','" + str_downloadvillage + "'";


    }

    @Override
    public void onBackPressed() {
    }

    private void downloadData(android.support.v4.app.DialogFragment downWorkerDlg, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Not cancellable, so back presses and outside touches cannot dismiss the dialog. The tag
        // names the fragment in the fragment manager.
        downWorkerDlg.setCancelable(false);
        downWorkerDlg.show(fm, tag);
    }


}
