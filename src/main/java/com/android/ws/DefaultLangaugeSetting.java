package com.android.ws;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.ws.Adapters.CustomAdapterLanguage;
import com.android.ws.core.BaseActivity;

/**
 * First-run language choice. The tags match NregaOptionsSetting; the chosen tag is saved under
 * "language" in the "data" preferences, then the login screen opens.
 */
public class DefaultLangaugeSetting extends BaseActivity {

    private String selectLangTag = "00", englishLangTag = "en", hindiLangTag = "hi", telguLangTag = "te", tamilLangTag = "ta", malayalamLangTag = "ml";
    // Index i matches position i of R.array.languages
    private String[] langTagArray = {englishLangTag, hindiLangTag, telguLangTag, tamilLangTag, malayalamLangTag};

    public static String langid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_language_screen);

        langid = selectLangTag;
        ListView langList = (ListView) findViewById(R.id.lang_list);
        Button btn_applyClick = (Button) findViewById(R.id.lang_continue);

        final CustomAdapterLanguage adapter = new CustomAdapterLanguage(getApplicationContext(), getResources().getStringArray(R.array.languages));
        langList.setAdapter(adapter);
        langList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                langid = langTagArray[position];
                adapter.setSelected(position);
            }
        });

        btn_applyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only apply when an actual language is chosen
                if (!langid.equals(selectLangTag)) {
                    setSelectedLanguage(langid);
                    getSharedPreferences("data", MODE_PRIVATE).edit().putString("language", langid).apply();
                    startActivity(new Intent(DefaultLangaugeSetting.this, NregaLoginPageReg.class));
                    finish();
                }
            }
        });
    }
}
