/*
 * Shows the home layout under a red action bar and sends the user to other screens from a shared
 * options menu. Each entry starts its screen and finishes this one. The Up button goes to
 * NregaHomePage, and the back key is ignored.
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

public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.home);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		
	}
	@Override
	public void onBackPressed() {
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		// Every target is started and then this activity is finished, so the new screen replaces
		// it rather than stacking on top.
		case R.id.item1:

			Intent intent = new Intent(HomeActivity.this, NregaHomePage.class);
			startActivity(intent);
			finish();
			break;
		
		case R.id.item5:

			Intent intent1 = new Intent(HomeActivity.this, GetSyncDataActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.item4:

			Intent intent2 = new Intent(HomeActivity.this, InsertWorkersActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.item3:

			Intent intent3 = new Intent(HomeActivity.this, GetWorkersActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.item12:

			Intent intent5 = new Intent(HomeActivity.this, ExportDataActivity.class);
			startActivity(intent5);
			finish();
			break;
		case R.id.item13:

			Intent intent6 = new Intent(HomeActivity.this, AboutActivity.class);
			startActivity(intent6);
			finish();
			break;
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// NavUtils.navigateUpTo brings NregaHomePage to the front, clearing activities above
			// it when it is already in the task; finish then closes this screen.
			NavUtils.navigateUpTo(this, new Intent(this, NregaHomePage.class));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
