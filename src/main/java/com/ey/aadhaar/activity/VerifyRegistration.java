/*
 * Chooses the start screen from stored registration data: when checkIsRegistered returns a
 * non-empty list it opens MainActivity, otherwise RegistrationActivity. It finishes itself in both
 * cases, so it never stays on the back stack.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Registration;

import java.util.ArrayList;

public class VerifyRegistration extends Activity{

	ArrayList<Registration> registrationList=new ArrayList<>();
	DBController dbController=new DBController(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);
		
		this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		
		registrationList=dbController.checkIsRegistered();
		// A null result is handled the same as an empty list and leads to registration.
		if(registrationList!=null && registrationList.size()>0)
		{
			startActivity(new Intent(VerifyRegistration.this,MainActivity.class));
			VerifyRegistration.this.finish();
		}
		else 
		{
			startActivity(new Intent(VerifyRegistration.this,RegistrationActivity.class));
			VerifyRegistration.this.finish();
		}
	}
	
	/**
	 * The empty body ignores the back key while the redirect happens.
	 */
	public void onBackPressed() 
    {
        
    }
}
