/*
 * Shows a message that no data is available for entry, taking the text from the "nodata" intent
 * extra and the screen labels from the database. onCreate finds the views, loads the labels, sets
 * them, wires the buttons and then fills the version and message text, so the views must be found
 * before any text is set. Back closes the screen, home opens NregaHomePage and closes this one,
 * and logout opens the shared dialog.
 */
package com.android.ws;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;

import java.util.HashMap;

public class NoDataForDataEntry extends Activity  implements OnClickListener
{
	private TextView tv_mgNregaLabel,tv_outPutMsg,tv_outputLabel,tv_versionName;
	private DBController database;
	private HashMap<String,String>dbLabelData;
	private Crypto user_encrypt;
	private Button btn_backClick,btn_logOutClick,btn_homeClick;
private GlobalMethods globalMethodAccessObject;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.nodataoutput);
		database=new DBController(this);
		user_encrypt=new Crypto("10101");
		fun_getViewById();
		fun_accessLabelFromDB();
		fun_AsignLabelsXmlComp();
		registerClickEvent();
		// Created here, after the listeners are set; it is used for the version text just below
		// and by the logout click.
		globalMethodAccessObject= new GlobalMethods(this);
		tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
		Intent nodata_intent=getIntent();
		tv_outPutMsg.setText(nodata_intent.getStringExtra("nodata"));
	}
	private void fun_AsignLabelsXmlComp() 
	{
		tv_mgNregaLabel.setText(dbLabelData.get("mgnrega"));
		btn_backClick.setText(dbLabelData.get("back"));
		tv_outputLabel.setText(dbLabelData.get("dataentry"));
	}
	private void fun_accessLabelFromDB() 
	{
		// Builds a comma-separated list of three quoted, encrypted keys for getLabels; the map it
		// returns is read by the plain names mgnrega, back and dataentry.
		String nodatalabelData="'"+user_encrypt.encrypt("mgnrega")+"'"+","+"'"+user_encrypt.encrypt("back")+"'"+","+"'"+user_encrypt.encrypt("dataentry")+"'";
		dbLabelData=database.getLabels(nodatalabelData);
	}
	private void registerClickEvent() 
	{
		btn_backClick.setOnClickListener(this);
		btn_logOutClick.setOnClickListener(this);
		btn_homeClick.setOnClickListener(this);
	}
	private void fun_getViewById() 
	{
		tv_mgNregaLabel=(TextView)findViewById(R.id.MgnregaTextid);
		tv_outPutMsg=(TextView)findViewById(R.id.nodataOutputMsgTextViewId);
		btn_backClick=(Button)findViewById(R.id.NO_DATA_OUTPUT);
		btn_logOutClick=(Button)findViewById(R.id.nodatalogoutid);
		btn_homeClick=(Button)findViewById(R.id.NO_DATA_OUTPUT_HOME);
		tv_outputLabel=(TextView)findViewById(R.id.nodataOutputNregaLabel);
		tv_versionName= (TextView) findViewById(R.id.tv_nodata4entryversionNumber);
		
	}
	
	/**
	 * Left empty so the system back key does nothing; leaving goes through the on-screen buttons.
	 */
	@Override
	public void onBackPressed(){
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.NO_DATA_OUTPUT:
			finish();
			break;
		case R.id.NO_DATA_OUTPUT_HOME:
			startActivity(new Intent(NoDataForDataEntry.this,NregaHomePage.class));
			finish();
			break;
		// Logout is handed to the shared GlobalMethods dialog without finishing this screen here.
		case R.id.nodatalogoutid:
			globalMethodAccessObject.showCustomDialog();
			
			break;
		}
	}
}
