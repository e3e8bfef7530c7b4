/*
 * Shows the main layout under a red action bar and offers the shared options menu. Each menu entry
 * starts its screen and finishes this one, and the back key does nothing. setMenuBackground can
 * install a layout-inflater factory that restyles icon menu item views; onCreate does not call it.
 */
package com.ey.aadhaar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.ws.NregaHomePage;
import com.android.ws.R;

public class MainActivity extends Activity {
	String GlobalUname;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
	
	}

	/**
	 * Installs a factory on this activity's LayoutInflater, so it may be called only once. A
	 * second call, or a call after a factory is already set, throws IllegalStateException.
	 */
	@SuppressLint("NewApi")
	protected void setMenuBackground() {
		
		getLayoutInflater().setFactory( new Factory() {

			@Override
			public View onCreateView(String name, Context context,
					AttributeSet attrs) {
				// Only this internal icon-menu class is intercepted; every other view name reaches
				// the null return, so normal inflation handles it.
				if ( name.equalsIgnoreCase( "com.android.internal.view.menu.IconMenuItemView" ) ) {
		            try { // Ask our inflater to create the view
		                LayoutInflater f = getLayoutInflater();
		                // A null prefix means the name is treated as a fully qualified class name.
		                final View view = f.createView( name, null, attrs );
		                // Restyling is posted to the handler, so it runs after the current
		                // inflation step has finished. It casts the view to TextView and sets
		                // black text at size 18.
		                new Handler().post(new Runnable() {
		                    public void run() {
		                        ((TextView) view).setTextColor(Color.BLACK);
		                        ((TextView) view).setTextSize(18);
		                    }
		                });
		                return view;
		            }
		            catch ( InflateException e ) {}
		            catch ( ClassNotFoundException e ) {}
		        }
		    // Returning null, for other names or after a caught inflation error, lets the inflater
		    // create the view its default way.
		    return null;
			}

			
			
		});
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
		// Each entry starts its target and finishes this activity, so the new screen replaces this
		// one on the back stack.
		case R.id.item1:

			Intent intent = new Intent(MainActivity.this, NregaHomePage.class);
			startActivity(intent);
			finish();
			break;
		case R.id.item5:

			Intent intent1 = new Intent(MainActivity.this, GetSyncDataActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.item4:

			Intent intent2 = new Intent(MainActivity.this, InsertWorkersActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.item3:

			Intent intent3 = new Intent(MainActivity.this, GetWorkersActivity.class);
			startActivity(intent3);
			finish();
			break;
		case R.id.item12:

			Intent intent5 = new Intent(MainActivity.this, ExportDataActivity.class);
			startActivity(intent5);
			finish();
			break;
		case R.id.item13:

			Intent intent6 = new Intent(MainActivity.this, AboutActivity.class);
			startActivity(intent6);
			finish();
			break;
		default:
			// Ids not listed are passed to the framework; handled ids return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		
	
		
	}
}
