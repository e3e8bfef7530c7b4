/*
 * Shows the about screen under a dark red action bar and acts as one stop in the app's shared menu
 * navigation. onCreateOptionsMenu inflates the main menu, and onOptionsItemSelected maps each item
 * to a target screen, starts it and then finishes this one, so the about screen does not stay on
 * the back stack. The back key is ignored, so the screen can only be left through the menu or the
 * up button.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.android.ws.NregaHomePage;
import com.android.ws.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform rejects window feature
		// requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR); 
		setContentView(R.layout.activity_about);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		
	}

	@Override
	public void onBackPressed() {

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.item1:
			startActivity(new Intent(this,NregaHomePage.class));
			finish();
			return true;
		case R.id.item3:
			startActivity(new Intent(this,GetWorkersActivity.class));
			finish();
			return true;
		case R.id.item4:
			startActivity(new Intent(this,InsertWorkersActivity.class));
			finish();
			return true;
		case R.id.item5:
			startActivity(new Intent(this,GetSyncDataActivity.class));
			finish();
			return true;
		case R.id.item12:
			startActivity(new Intent(this,ExportDataActivity.class));
			finish();
			return true;
		case R.id.item13:
			startActivity(new Intent(this,AboutActivity.class));
			finish();
			return true;
		case android.R.id.home:
			NavUtils.navigateUpTo(this, new Intent(this, NregaHomePage.class));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
}
