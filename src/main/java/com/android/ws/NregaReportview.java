/*
 * Shows a list of report entries, one row per string in R.array.reportentry. Each row pairs that
 * string with the icon and tag at the same index and a shared arrow icon, and the rows are handed
 * to CustomAdapter for display.
 */
package com.android.ws;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class NregaReportview extends AppCompatActivity {

    private ListView item_listreport;
    private LinearLayout pLayout;
    private Context context;

    /**
     * Index-matched to R.array.reportentry and to tags; entries two and three share one icon.
     */
    private Integer[] img_res = {R.drawable.att_report, R.drawable.data_entry, R.drawable.data_entry};

    private String progressReport = "PROGRESS REPORT";
    private String yearlyworkcompare = "YEARLY WORK COMPLETION RATE";
    private String financialstatement = "FINANCIAL STATEMENT";

    private List<ListModels> objectList = new ArrayList<>();
    private String[] tags = {progressReport, yearlyworkcompare, financialstatement};
    private List<ListModels> objectListreport = new ArrayList<>();

    private com.android.ws.Adapters.CustomAdapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_nrega_reportview);
        item_listreport = (ListView) findViewById(R.id.content_listreport);

        String[] stringarrayviewlist = getResources().getStringArray(R.array.reportentry);
        // img_res and tags hold three items each, so a reportentry array longer than three would
        // throw ArrayIndexOutOfBoundsException at the fourth row.
        for (int i = 0; i < stringarrayviewlist.length; i++) {

            ListModels listModels = new ListModels();
            listModels.setNextIconRes(R.drawable.next_arrow);
            listModels.setSubjectIcon(img_res[i]);
            listModels.setSubjectName(stringarrayviewlist[i]);
            listModels.setSubjectTags(tags[i]);
            objectList.add(listModels);

        }
        adapter1 = new com.android.ws.Adapters.CustomAdapter(this, objectList);
        item_listreport.setAdapter(adapter1);
        // Redraws rows from objectList right after the adapter is attached.
        adapter1.notifyDataSetChanged();
    }
}
