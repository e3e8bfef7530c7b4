/*
 * Decides the first screen at launch by asking DBController for the stored registrations; any
 * non-empty list counts as registered. It sets no layout of its own and only starts the next
 * screen.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.domain.Registration;

import java.util.ArrayList;

/**
 * Start of the Aadhaar-seeding screens: a registered panchayat goes to MainActivity, otherwise to
 * RegistrationActivity.
 */
public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null list is treated the same as an empty one, so the device goes to registration.
		ArrayList<Registration> registrationList = new DBController(this).checkIsRegistered();
		if (registrationList != null && registrationList.size() > 0) {
			startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
		} else {
			startActivity(new Intent(SplashScreenActivity.this, RegistrationActivity.class));
		}
		// Finishing removes the splash from the back stack, so Back on the next screen does not
		// return here.
		finish();
	}
}
