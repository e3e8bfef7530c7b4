/*
 * Shows the planning menu: it loads labels stored under encrypted keys for the title, builds list
 * rows from a string array paired by index with icons and tags, then drops the labour planning row
 * so only work planning remains. Tapping the work planning row opens the work planning screen. The
 * toolbar menu offers up navigation, logout and home, while the hardware back button is disabled
 * by an empty override. GlobalMethods and the Crypto helper are rebuilt on restart, and the
 * session is checked on each resume.
 */
package com.android.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.Adapters.CustomAdapter;
import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IPPE_Planning extends AppCompatActivity {

    private GlobalMethods globalMethodAccessObject;

    private Toolbar toolbar;
    private ListView item_list;
    /**
     * Encrypts label keys with the key from GlobalMethods; it must exist before
     * fun_accessLabelFromDB runs.
     */
    private Crypto user_encrypt;
    private HashMap<String, String>dbLabelData;
    private Button btn_labourPlanning,btn_workPlanning,btn_back, btn_LogOut, btn_home;

    /**
     * Icons and tags are paired by index with ippe_planning_screen; that array must have no more
     * than two entries or the loop reads past these arrays.
     */
    private Integer[] img_res = {R.drawable.worker, R.drawable.bulk_workers};

    private String workPlanningTag="WORK_PLAN", labourPlanningTag="LABOUR_PLAN";

    private String[] tags = {workPlanningTag, labourPlanningTag};
    private int next_icon = R.drawable.next_arrow;
    private TextView tv_ippeOutput,tv_versionName;
    private String[] itemnames;
    private DBController dbController;
    private TextView mgnregaLabel;
    private List<ListModels> objectList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdownloadsubdemand);

        globalMethodAccessObject =new GlobalMethods(this);
        // Order matters: Crypto needs GlobalMethods for its key, the label query needs Crypto and
        // dbController, and the title needs the fetched labels.
        user_encrypt=new Crypto(globalMethodAccessObject.getEncryptkey());

        dbController=new DBController(this);
        fun_getViewById();
        fun_accessLabelFromDB();
        fun_AsignLabelsXmlComp();

            setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        itemnames=getResources().getStringArray(R.array.ippe_planning_screen);
        for (int i = 0; i < itemnames.length; i++) {

            ListModels dataObject = new ListModels();

            dataObject.setNextIconRes(next_icon);
            dataObject.setSubjectIcon(img_res[i]);
            dataObject.setSubjectName(itemnames[i]);
            dataObject.setSubjectTags(tags[i]);
            objectList.add(dataObject);
        }

        final CustomAdapter adapter = new CustomAdapter(IPPE_Planning.this, objectList);
        item_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initiateClickAction(view);
            }
        });
        // Removes rows while iterating over a copy, so objectList can change without a
        // ConcurrentModificationException; afterwards only the WORK_PLAN row stays.
        List<ListModels> clonedList = new ArrayList<>();
        clonedList.addAll(objectList);

        for(ListModels item:clonedList){
        if(item.getSubjectTags().equals(labourPlanningTag)){
            objectList.remove(item);
        }
    } adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        globalMethodAccessObject.isSessionAvailable(this);
    }

    private void initiateClickAction(View view){

       if(view.getTag().equals(workPlanningTag)){
           Intent i = new Intent(IPPE_Planning.this, IPPE_Work_Planning.class);
           startActivity(i);
       }
        if(view.getTag().equals(labourPlanningTag)){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow calls the superclass onBackPressed directly, bypassing the empty override
        // so it still closes the screen.
        if(id == android.R.id.home){
            super.onBackPressed();
            return true;
        }

        if(id == R.id.user_logout){
           globalMethodAccessObject.showCustomDialog();
            return true;
        }

        if(id == R.id.home_icon){
            GlobalMethods.goToHomeScreen(IPPE_Planning.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void fun_AsignLabelsXmlComp() {
        setTitle(dbLabelData.get("ippe"));
    }

    private void fun_accessLabelFromDB() {
        // Builds a quoted, comma-separated list of four encrypted names, in the form
        // 'k1','k2','k3','k4', for getLabels; the title then looks up the plain key "ippe".
        String pageNameTag=
                "'"+user_encrypt.encrypt("mgnrega")+"','"
                        +user_encrypt.encrypt("back") +"','"
                        +user_encrypt.encrypt("ippe") +"','"
                        +user_encrypt.encrypt("workplan")+"'";

        dbLabelData=dbController.getLabels(pageNameTag);
    }

    /**
     * Left empty so the hardware back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void fun_getViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        item_list = (ListView) findViewById(R.id.content_list);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds both helpers when the activity comes back from being stopped.
        globalMethodAccessObject =new GlobalMethods(this);
        user_encrypt=new Crypto(globalMethodAccessObject.getEncryptkey());
    }

}
