package com.android.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import global.buss.logics.GlobalMethods;

/**
 * Home page: the toolbar with its menu (home, logout, download data, language), and HomeFragment below it.
 */
public class NregaHomePage extends AppCompatActivity {

    private Toolbar toolbar;
    private GlobalMethods globalMethodAccessObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nrega_home_page);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        globalMethodAccessObject = new GlobalMethods(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        getMenuInflater().inflate(R.menu.home_page_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(this);
                return true;
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;
            case R.id.download_data:
                startActivity(new Intent(this, NregaDownloadData.class));
                return true;
            case R.id.language_setting:
                startActivity(new Intent(this, NregaOptionsSetting.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
