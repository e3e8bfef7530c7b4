/*
 * Full-screen screen that loads a fixed site, passed through Utils.server, into a WebView with
 * JavaScript and zoom controls enabled. It also offers back, home and logout buttons and a version
 * label. onCreate binds the views and listeners, then creates GlobalMethods, which the version
 * label and the logout button use. Links open inside the same WebView, and the hardware back key
 * steps through its history before returning to the login page.
 */
package com.android.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import global.buss.logics.GlobalMethods;

public class NregaWebSiteBrowse extends Activity implements View.OnClickListener {
   private GlobalMethods globalMethodAccessObject;
	private WebView webviewDisplayNrega; 
	private Button btn_backClick,btn_homeClick,btn_exitClick;
	private TextView tv_versionName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.nrega_website_browse);
		
		//GET VIEW BY ID METHOD CALL
		fun_getViewById();		
		//CALL CLICK EVENT METHOD
		fun_clickEvent();
		
		globalMethodAccessObject=new GlobalMethods(NregaWebSiteBrowse.this);
			
		tv_versionName.setText("Version Number : "+globalMethodAccessObject.getApplicationVersionName());
		
	    
	     startWebView(com.android.ws.utilities.Utils.server("http://www.nrega.nic.in"));
	     
	   
	}
	
	
	// Click Event method of Button
		private void fun_clickEvent() {
			btn_backClick.setOnClickListener(this);
			btn_homeClick.setOnClickListener(this);
			btn_exitClick.setOnClickListener(this);
		}
	
	// GET VIEW BY ID METHOD
		private void fun_getViewById() {
			webviewDisplayNrega=(WebView)findViewById(R.id.webView1);
			btn_backClick=(Button)findViewById(R.id.BACK_webite);
			btn_homeClick=(Button)findViewById(R.id.website_home);
			btn_exitClick=(Button)findViewById(R.id.nregalogoutid);
			tv_versionName=(TextView)findViewById(R.id.tv_websiteVersionNumber);
		}
		
	
	
	
	private void startWebView(String url) 
	{
		webviewDisplayNrega.setWebViewClient(new WebViewClient()
		{
			// Each client has one dialog, created on the first resource load and reused for later
			// pages.
			ProgressDialog progressDialog;
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    {
		        // Loading the URL in this same view and returning true keeps navigation inside
		        // this screen.
		        view.loadUrl(url);
		        return true;
		    }		    
		    public void onPageStarted(WebView view, String url, Bitmap favicon) 
		    {
		        // The dialog does not exist until the first resource load, so only later page
		        // starts can show it here.
		        if (progressDialog != null && !progressDialog.isShowing())
		            progressDialog.show();
		    }
		     public void onLoadResource (WebView view, String url) 
		     {
		    	 if(progressDialog == null)
				  {
					  progressDialog = new ProgressDialog(NregaWebSiteBrowse.this);
					    progressDialog.setMessage("Loading...");				    
					    progressDialog.show();
				  }				  
		         }		 
		    public void onPageFinished(WebView view, String url) 
		     {
				  try
				  {
					  // If a page finishes before any resource has loaded, progressDialog is still
					  // null. The catch turns the resulting exception into a printed stack trace.
					  if (progressDialog.isShowing())
					  {
						  progressDialog.dismiss();
					  }
				  }
				  catch (Exception exception)
				  {
					  exception.printStackTrace();
				  }
		    }
	
		});

		webviewDisplayNrega.getSettings().setJavaScriptEnabled(true);
		/**
		 * For Zooming Supporting the WebView
		 */
		webviewDisplayNrega.getSettings().setBuiltInZoomControls(true);
		webviewDisplayNrega.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes back through the page history and leaves for the login page
		// only when there is no history left.
		if(webviewDisplayNrega.canGoBack())
			webviewDisplayNrega.goBack();
		else{
			Intent myintent=new Intent(NregaWebSiteBrowse.this,NregaLoginPageReg.class);
			startActivity(myintent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		 switch(v.getId())
		  {
		  
		   case R.id.BACK_webite:
			   
			   // Unlike the hardware back key, this button leaves for the login page without going
			   // back through the page history.
			   Intent nreagaLoginPageIntent_back = new Intent(NregaWebSiteBrowse.this, NregaLoginPageReg.class);
				startActivity(nreagaLoginPageIntent_back);
				finish();
			   
			   
			   break;
		   
		   case R.id.website_home:
			   startActivity(new Intent(NregaWebSiteBrowse.this, NregaHomePage.class));
			   finish();
			   break;

		   case R.id.nregalogoutid:
			   globalMethodAccessObject.showCustomDialog();
			   break;
		   
		  }
		
		
		
	}

}
