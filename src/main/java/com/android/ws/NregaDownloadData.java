package com.android.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.ws.Adapters.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Download menu: one row for each download screen whose back button returns here, and one for
 * DownloadWorkDemandPart (workers, works, villages).
 */
public class NregaDownloadData extends AppCompatActivity {

    private Class<?>[] screens = {DownloadMustRollAttendance.class, DownloadMeasurementBook.class,
            DownloadAllocationData.class, NregaDownloadAllDataCollection.class, DownloadWorkDemandPart.class};

    private List<ListModels> objectList = new ArrayList<ListModels>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdownloadsubdemand);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getResources().getString(R.string.downloaddata));

        String[] downloadScreenItemList = getResources().getStringArray(R.array.download_screen_items);
        ListModels listModels;
        for (int i = 0; i < downloadScreenItemList.length; i++) {
            listModels = new ListModels();
            listModels.setNextIconRes(R.drawable.next_arrow);
            listModels.setSubjectIcon(R.drawable.download_data);
            listModels.setSubjectName(downloadScreenItemList[i]);
            objectList.add(listModels);
        }

        ListView item_list = (ListView) findViewById(R.id.content_list);
        item_list.setAdapter(new CustomAdapter(this, objectList));
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(NregaDownloadData.this, screens[position]));
            }
        });
    }
}
