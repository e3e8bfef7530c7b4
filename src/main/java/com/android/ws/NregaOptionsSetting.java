/*
 * Lets the user pick an app language from a spinner and apply it. onCreate finds the views, reads
 * the stored tag from the "data" preferences and preselects the matching spinner row. Each
 * selection stores its tag in the static supportLangId and copies it to
 * DefaultLangaugeSetting.langid. Apply reads that tag, switches the resource locale, saves the tag
 * under "language" and goes to the home page.
 */
package com.android.ws;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class NregaOptionsSetting extends AppCompatActivity {

    // initialize spinner
    private Spinner sp_langSpinner;
    private Button btn_applyClick;

    private GlobalMethods globalMethodAccessObject;

    // language string array with tags
    private String selectLangTag = "00", englishLangTag = "en", hindiLangTag = "hi", telguLangTag = "te", tamilLangTag = "ta", malayalamLangTag = "ml";
    /**
     * Index i must line up with spinner row i: index 0 is the "00" placeholder for the prompt row
     * that onCreate inserts, and the rest must follow the order of R.array.languages.
     */
    private String[] langTagArray = {selectLangTag, englishLangTag, hindiLangTag, telguLangTag, tamilLangTag, malayalamLangTag};

    /**
     * Static, so the last selection stays visible to other classes after this screen closes; the
     * apply handler reads it.
     */
    public static String supportLangId;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_setting_screen);

        try {

            fun_getViewById();
            fun_AsignLabelsXmlComp();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Built after the view setup and before onResume, which uses it for the session check.
        globalMethodAccessObject = new GlobalMethods(NregaOptionsSetting.this);
        // acquiring current locale
        Locale currentLocale = getResources().getConfiguration().locale;
        // acquiring selected langauge from shared preference
        String getCurrentLangTag = getSharedPreferences("data", MODE_PRIVATE).getString("language", "");

        // getting position index of langTag of selected langauge
        int defaultSelection = 0;
        // The first tag equal to the stored one wins. With nothing stored, "" matches no tag and
        // row 0, the prompt, stays selected; a stored "te" gives row 3.
        for (int i = 0; i < langTagArray.length; i++) {
            if (getCurrentLangTag.equals(langTagArray[i])) {

                defaultSelection = i;
                break;
            }
        }
        try {
            ArrayList<String> langStringList = new ArrayList<>();
            Collections.addAll(langStringList, getResources().getStringArray(R.array.languages));
            // Inserting the prompt at index 0 pushes each language one row down, so it lines up
            // with langTagArray, where index 0 is "00".
            langStringList.add(0, getResources().getString(R.string.selectlang));


            if (langStringList.size() > 0) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(NregaOptionsSetting.this,
                        android.R.layout.simple_spinner_item, langStringList.toArray(new String[langStringList.size()])); // create adapter
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_langSpinner.setAdapter(dataAdapter);
                // Selecting a row programmatically normally makes the spinner report it to the
                // listener once laid out, so supportLangId starts from the stored language.
                sp_langSpinner.setSelection(defaultSelection);
            }

            sp_langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // A row index beyond langTagArray would throw here, so R.array.languages may
                    // not hold more entries than there are tags after "00".
                    supportLangId = langTagArray[position];
                    DefaultLangaugeSetting.langid = supportLangId;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            btn_applyClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // only apply when an actual language is chosen
                    if (!supportLangId.equals(selectLangTag)) {
                        // The "00" prompt row is ignored, so Apply does nothing until a real
                        // language is picked.
                        setSelectedLanguage(supportLangId);

                        // Saved so the next onCreate preselects this language.
                        getSharedPreferences("data", MODE_PRIVATE).edit().putString("language", supportLangId).apply();

                        setContentView(R.layout.new_setting_screen);
                        // Home is started after the locale change so its resources load in the new
                        // language; finish() removes this screen from the back stack.
                        Intent gotoHome = new Intent(NregaOptionsSetting.this, NregaHomePage.class);
                        startActivity(gotoHome);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(NregaOptionsSetting.this, getResources().getString(R.string.errorInDownload), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the tag the JVM default locale and pushes it into the base context's resources, so
     * later string lookups, such as the home screen, resolve in that language. For example "hi"
     * gives new Locale("hi").
     */
    private void setSelectedLanguage(String langSelected) {

        Locale setLocale = new Locale(langSelected);
        Locale.setDefault(setLocale);
        Configuration setConfig = new Configuration();
        setConfig.locale = setLocale;

        // update configuration locally
        getBaseContext().getResources().updateConfiguration(setConfig,
                (getBaseContext().getResources().getDisplayMetrics()));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)   {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.toolbar_items, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The hardware back key is swallowed; only the toolbar up arrow leaves, through
     * super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onResume() {
        super.onResume();
        globalMethodAccessObject.isSessionAvailable(NregaOptionsSetting.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(this);
                return true;
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;
            // Up arrow calls the superclass back handling directly, bypassing the empty override
            // above.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run before any listener or label is attached, since those use these fields.
     */
    private void fun_getViewById() {

        btn_applyClick = (Button) findViewById(R.id.lan_optionApply);
        sp_langSpinner = (Spinner) findViewById(R.id.lang_spinner);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void fun_AsignLabelsXmlComp() {

        btn_applyClick.setText(getResources().getString(R.string.apply));
        setTitle(getResources().getString(R.string.settingoptions));
    }
}
