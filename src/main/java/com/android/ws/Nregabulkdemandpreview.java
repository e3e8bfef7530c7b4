/*
 * Preview screen for a bulk work demand. It reads the village name, village code, number of days
 * and demand date from the launching intent and shows them after localized labels. It then lists
 * worker rows loaded from DBController.getWorkerBuklPreviewListData through
 * BulkdemandPreviewAdapter. The screen only reads data, and the list reflects what the database
 * holds when the screen opens.
 */
package com.android.ws;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.Adapters.BulkdemandPreviewAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.workpreviewdemand;

import java.util.ArrayList;

public class Nregabulkdemandpreview extends AppCompatActivity {


    TextView txt_Pvillname,txt_Pnoofdays,txt_Pdemanddate;
    private DBController dbController;
    private String vill_name;
    private String vill_code;
    private String no_of_dayss;
    ListView workerpreviewList;
    private ArrayList<workpreviewdemand> previewdata;
    private BulkdemandPreviewAdapter nregaPreviewAdapter;
    private String m_ddemandDate;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nregabulkdemandpreview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // With no extras the fields stay null, and string concatenation then makes the labels
        // below end with the text "null".
        Bundle extbundle = getIntent().getExtras();
        if (extbundle != null) {
            vill_name = extbundle.getString("village_name");
            vill_code = extbundle.getString("village_code");
            no_of_dayss = extbundle.getString("number_of_days");
            m_ddemandDate = extbundle.getString("demand_days");
        }

        workerpreviewList = (ListView) findViewById(R.id.workerListpreview);


        txt_Pvillname = (TextView) findViewById(R.id.Ptxtvillnmae);
        txt_Pnoofdays = (TextView)findViewById(R.id.Pnoofdays);
        txt_Pdemanddate = (TextView) findViewById(R.id.Ptxtdate);
        dbController = new DBController(this);
        txt_Pvillname.setText(getString(R.string.villname)+vill_name);
        txt_Pdemanddate.setText(getString(R.string.demanddate)+m_ddemandDate);
        txt_Pnoofdays.setText(getString(R.string.noofdays)+no_of_dayss);
        setTitle(getResources().getString(R.string.previewList));
        // The rows are loaded once in onCreate, so rows saved after the screen opens are not shown
        // until it is recreated.
        previewdata = dbController.getWorkerBuklPreviewListData();
        nregaPreviewAdapter = new BulkdemandPreviewAdapter(Nregabulkdemandpreview.this, R.layout.previewlistdata,previewdata );
        workerpreviewList.setAdapter(nregaPreviewAdapter);
    }
}
