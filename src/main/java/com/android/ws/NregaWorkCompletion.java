/*
 * Records the completion of a work on one screen and saves it to the local database through
 * DBController. The user picks a work code from a spinner, which a search can filter, takes a
 * photo with the camera, waits for a location fix, and then picks or creates an asset id. Google
 * Play services delivers location updates to onLocationChanged, which writes the shared latitude,
 * longitude and accuracy fields and the latlong text. The photo click and the save task read those
 * fields. The camera result fills bitmap and img_str, and both the asset spinner listener and the
 * save task require them before they go on. Location setup runs in order: onCreate builds the
 * client only when Play Services is available, onStart connects it, and onConnected shows the last
 * location and starts updates.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkMaster;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import global.buss.logics.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the connection callback, the failure listener and the location listener of
 * its own Google API client, so all of these events land on this activity.
 */
public class NregaWorkCompletion extends Activity implements
ConnectionCallbacks, OnConnectionFailedListener, LocationListener {
	
	/**
	 * Request code given to the Play Services error dialog that checkPlayServices shows.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	private DBController dbController;
	private Button cancelButton, saveButton, searchButton;
	private Spinner selectAssetButton;
	private EditText searchWorkCode;
	private Spinner workCodeSpinner;
	private Button btn_homeClick, btn_backClick, exit_btnClick;
	private GlobalMethods globalMethodAccessObject;
	private TextView currentDate;
	private SimpleDateFormat sdf;
	private TextView latlong, userAssetName, accuracyvalue;
	/**
	 * In milliseconds, as LocationRequest expects: a preferred update every 50 seconds.
	 */
	private static int UPDATE_INTERVAL = 50000;
	/**
	 * Accepts updates as often as once per second when other apps' requests make them available.
	 */
	private static int FATEST_INTERVAL = 1000;
	/**
	 * Smallest movement in meters that produces an update.
	 */
	private static int DISPLACEMENT = 1;
	/**
	 * workDetail holds the placeholder at index 0 followed by every database row from workDetail1,
	 * and filterWorkDetail holds the result of the last search.
	 */
	private ArrayList<WorkMaster> workDetail, workDetail1, filterWorkDetail;
	/**
	 * assetIdArray holds the labels for the asset spinner: the placeholder at 0, the new-asset
	 * entry at 1, then one label for each row of assetArray1 in the same order, so label position
	 * i maps to assetArray1 index i - 2.
	 */
	private ArrayList<String> work_codeArray, workFilterData, assetIdArray;
	private ArrayList<AssetDetailBean> assetArray1;
	/**
	 * Counts selection callbacks of the asset spinner so that the first callback can be skipped.
	 */
	private int selectCount = 0;
	// bitmap factory and image for camera
	// Activity request codes
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1;
	private static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Subfolder of the public Pictures directory where the camera writes the photo and which
	 * onActivityResult then empties and removes.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	/**
	 * Set just before the camera is launched and kept across activity recreation by
	 * onSaveInstanceState and onRestoreInstanceState.
	 */
	private Uri fileUri;
	/**
	 * The decoded photo, which together with img_str gates asset selection and saving.
	 */
	private Bitmap bitmap = null;
	private ImageView mbPhotoImageViewId;
	private LinearLayout asset_layout1;
	private ProgressDialog dialog;
	public ArrayAdapter<String> myAdapter;
	private MyCustomAdapter myCA;
	private GoogleApiClient mGoogleApiClient;
	private Location mLastLocation;
	protected LocationManager locationManager;
	private double latitude, longitude;
	SharedPreferences username;
	/**
	 * Accuracy radius in meters of the latest update, holding 0 until the first update arrives,
	 * and compared against 50 before a photo or a save is allowed.
	 */
	private float accuracy;
	private LocationRequest mLocationRequest;
	/**
	 * Because this is true, updates start both in onConnected and in onResume.
	 */
	private boolean mRequestingLocationUpdates = true;
	/**
	 * Base64 text of a 50x50 PNG thumbnail of the photo, stored in the completion record.
	 */
	private String img_str;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_nrega_work_completion);
		// Must run first, because it binds the views and creates dbController and assetIdArray,
		// which every following step uses.
		init();
		assetArray1 = new ArrayList<AssetDetailBean>();
		asset_layout1.setVisibility(View.GONE);
		// Shows the day first, then the month, then the four-digit year, separated by dashes.
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		String CUR_DATE = format1(sdf, new Date());
		currentDate.setText(CUR_DATE);
		// Preferences file whose "id" value becomes part of a generated asset id.
		username=getSharedPreferences("userid", Context.MODE_PRIVATE);
		assetIdArray.clear();
		// Replaces the empty list created just above with the rows read from the database.
		assetArray1=dbController.getAssetData();
		assetIdArray.add(0,"Select Asset Id");
		assetIdArray.add(1,"<<  New  >>");

		if(assetArray1.size()>0){
			for (int j = 0; j < assetArray1.size(); j++) {

				// Labels a row with its asset id when that is set, and otherwise with its NREGA
				// asset id.
				if(assetArray1.get(j).getAssteId()!=null&& assetArray1.get(j).getAssteId()!=""){

					assetIdArray.add(assetArray1.get(j).getAssteId());
				}else{
					assetIdArray.add(assetArray1.get(j).getNregaAssetId());
				}

			}
			
		}
		
		// Adapter for the asset spinner; a fresh one is built after each asset creation.
		myAdapter = new ArrayAdapter<String>(
				NregaWorkCompletion.this,
				android.R.layout.simple_spinner_item,
				assetIdArray);
		filterWorkDetail = new ArrayList<WorkMaster>();
		myAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// set adapter to spinner
		selectAssetButton.setAdapter(myAdapter);

		workDetail = new ArrayList<WorkMaster>();
		// Index 0 is a placeholder. A search gives the spinner filterWorkDetail instead, so the
		// picked work is read from the spinner's selected item.
		workDetail.add(0, new WorkMaster("Select Work Code",
				"Select Work Name"));

		// When Play Services is missing, mGoogleApiClient stays null, so onStart and onResume skip
		// all location work.
		if (checkPlayServices()) {
			// Building the GoogleApi client
			buildGoogleApiClient();
			createLocationRequest();
		}
		// An exception while loading work rows is swallowed, and the work spinner is then left
		// without an adapter.
		try {
			work_codeArray = new ArrayList<String>();
			workDetail1 = dbController.getWorkStatuData();

			workDetail.addAll(workDetail1);

			work_codeArray.add(0, "Select Work Code");

			workFilterData = new ArrayList<String>();
			workFilterData.add(0, "Select Work code");

			myAdapter = new ArrayAdapter<String>(
					NregaWorkCompletion.this,
					android.R.layout.simple_spinner_item,
					work_codeArray);

			// The custom adapter draws the placeholder row without a work name; see getCustomView.
			myCA = new MyCustomAdapter(NregaWorkCompletion.this,R.layout.workcompletionarrayadapter, workDetail);

			if (myCA.getCount() != 0) {
				workCodeSpinner.setAdapter(myCA);
			}

		} catch (Exception e) {
			e.toString();
		}

		// The home, back and cancel buttons all open the home page and finish this activity, so it
		// is not kept on the back stack.
		btn_homeClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NregaWorkCompletion.this,
						NregaHomePage.class));
				finish();
			}
		});

		exit_btnClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();

			}
		});
		btn_backClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NregaWorkCompletion.this,
						NregaHomePage.class));
				finish();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NregaWorkCompletion.this,
						NregaHomePage.class));
				finish();
			}
		});

		/*** photo code********/
		mbPhotoImageViewId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The cast holds because the work spinner is only ever given a MyCustomAdapter of
				// WorkMaster items.
				String workCodes = ((WorkMaster) workCodeSpinner
						.getSelectedItem()).getWWorkcode();
				String lat_long = latlong.getText().toString();
				// Index 0 of the spinner's list is the placeholder row, and it is recognised by its
				// code text.
				if (workCodes
						.equalsIgnoreCase("Select Work Code")) {
					Toast.makeText(getApplicationContext(),
							"Please Select WorkCode First", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The camera opens only while latlong has text and the reported accuracy is at
					// most 50 meters.
					if (lat_long != "" && lat_long != null) {

						if (accuracy > 50) {
							Toast.makeText(getApplicationContext(),
									"Please Wait for correct Accuracy",
									Toast.LENGTH_SHORT).show();
						} else {

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// start the image capture Intent
							// getting file path
							fileUri = getOutputMediaFileUri(
									MEDIA_TYPE_IMAGE );
							// getting uri of file
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									fileUri);
							// With no app able to handle the capture intent, the click does
							// nothing.
							if (intent.resolveActivity(getPackageManager()) != null) {
								startActivityForResult(intent,
										CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
							}
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please Wait for correct Latitude/Longitude",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		searchButton.setOnClickListener(new OnClickListener() {

			@SuppressLint("DefaultLocale")
			public void onClick(View v) {
				// The query is upper-cased and matched as a substring of each code, so typing "ab"
				// matches any code containing "AB"; codes are compared as stored.
				String str = searchWorkCode.getText().toString();
				filterWorkDetail.clear();
				if (str.length() > 0) {
					filterWorkDetail.add(0, new WorkMaster(
							"Select Work Code", "Select Work Name"));
					for (int i = 0; i < workDetail.size(); i++) {
						if (workDetail.get(i).getWWorkcode().toString()
								.contains(str.toString().toUpperCase())) {
							filterWorkDetail.add(workDetail.get(i));
						}
					}
					// A size above 1 means at least one match besides the placeholder; otherwise
					// the full list is shown again with a "not found" toast.
					if (filterWorkDetail.size() > 1) {
						myCA = new MyCustomAdapter(NregaWorkCompletion.this,R.layout.workcompletionarrayadapter, 
								filterWorkDetail);
						workCodeSpinner.setAdapter(myCA);

					} else {
						myCA = new MyCustomAdapter(NregaWorkCompletion.this,R.layout.workcompletionarrayadapter, 
								workDetail);
						workCodeSpinner.setAdapter(myCA);
						Toast.makeText(getApplicationContext(),
								"Work Code not found", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// An empty query restores the full list.
					myCA = new MyCustomAdapter(NregaWorkCompletion.this,R.layout.workcompletionarrayadapter, 
							workDetail);
					workCodeSpinner.setAdapter(myCA);
				}
			}
		});
		/**
		 * when the user presses the save button the data is saved in the
		 * local database
		 */

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the asset choice is checked here; the work code, photo and accuracy checks
				// run inside the save task.
				if (selectAssetButton
						.getSelectedItem()
						.toString()
						.equalsIgnoreCase("Select Asset Id")) {
					Toast.makeText(getApplicationContext(),
							"Please Select Asset Id", Toast.LENGTH_LONG).show();

				} else {
					// doInBackground does not read the parameter string passed here.
					new InsertInDataBase().execute("PARAMS");
					// Start lengthy operation in a background thread

				}

			}
		});

		/**
		 * select asset id spinner; if the user wants to enter a new asset id
		 * a dialog is opened to enter the new id and name
		 */
		selectAssetButton
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// the first selection event (on setup) is ignored
				if(selectCount++>0){
				// Choosing an asset requires a photo; without one the spinner is reset to the
				// placeholder with a toast.
				if (bitmap != null && img_str != null) {
					if (selectAssetButton
							.getSelectedItem()
							.toString()
							.equalsIgnoreCase("Select Asset Id")) {
						asset_layout1.setVisibility(View.GONE);

					} else if (selectAssetButton
							.getSelectedItem()
							.toString()
							.equalsIgnoreCase("<<  NEW  >>")) {
						final Dialog dialog1 = new Dialog(NregaWorkCompletion.this, R.style.cust_dialog);
						dialog1.setTitle("Create New Asset");
						dialog1.setContentView(R.layout.customdialog);
						final EditText asset_id = (EditText) dialog1.findViewById(R.id.assetId);
						final EditText assetName = (EditText) dialog1.findViewById(R.id.assetName);
						// Returns the largest stored asset id as text, read as "0", "null" or null
						// when nothing is stored yet.
						String maxId=	dbController.executeQuerys("select max(assetId) from assetDetail");
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
				         String currentDateandTime = sdf2.format(new Date());
						
						// The first created asset gets the suffix "-001".
						if(maxId==null||maxId.equalsIgnoreCase("0")||maxId.equals("null")){
							asset_id.setText("New"+username.getString("id", "")+currentDateandTime+"-001");
						}else{
							// Takes the part after the first dash and increments it, padding to
							// three digits through the extra 1000: "007" gives 7 + 1 + 1000 =
							// 1008, and substring(1) gives "008".
							String disId= ""+(Integer.parseInt(maxId.split("-")[1]) + 1 + 1000);
							String strDispID = disId.substring(1);
							asset_id.setText("New"+username.getString("id", "")+currentDateandTime+"-"+strDispID);
						}
						
						// The generated id cannot be edited; only the asset name is typed.
						asset_id.setEnabled(false);
						dialog1.getWindow().setTitleColor(Color.WHITE);
						dialog1.show();
						final Button cencelButton= (Button) dialog1.findViewById(R.id.cancelbuttonss);
						cencelButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Cancelling returns the spinner to the placeholder so that the
								// new-asset entry is not left selected.
								selectAssetButton.setSelection(0);
								dialog1.dismiss();
							}
						});

						Button asset_create=(Button) dialog1.findViewById(R.id.createAsset);

						asset_create.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog1.dismiss();
								// The new asset is stored first, and the labels are then rebuilt
								// from the database so that it appears in the spinner.
								dbController.insertAssetID(new WorkCompletionBean(
										asset_id.getText()
										.toString(), assetName
										.getText().toString()));

								Toast.makeText(
										getApplicationContext(),
										"you have created Asset Successfully",
										Toast.LENGTH_SHORT).show();
								assetArray1.clear();
								assetIdArray.clear();
								assetIdArray.add(0,"Select Asset Id");
								assetIdArray.add(1,"<<  New  >>");
								assetArray1=new ArrayList<AssetDetailBean>();
								assetArray1= dbController.getAssetData();
								Toast.makeText(getApplicationContext(),"Total Record "+assetArray1.size(), Toast.LENGTH_SHORT).show();
								if(assetArray1.size()>0){
									for (int j = 0; j < assetArray1.size(); j++) {

										if(assetArray1.get(j).getAssteId()!=null&& assetArray1.get(j).getAssteId()!=""){

											assetIdArray.add(assetArray1.get(j).getAssteId());
										}else{
											assetIdArray.add(assetArray1.get(j).getNregaAssetId());
										}

									}
									
								}
								// A fresh adapter over the rebuilt labels refreshes the spinner.
								myAdapter = new ArrayAdapter<String>(
										NregaWorkCompletion.this,
										android.R.layout.simple_spinner_item,
										assetIdArray);
						
								myAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// set adapter to spinner
								selectAssetButton.setAdapter(myAdapter);


							}
						});

					} else {
						asset_layout1.setVisibility(View.VISIBLE);

						// Subtracting the two fixed labels gives the row index: the label at
						// position 4 reads assetArray1.get(2). Duplicate labels resolve to the
						// first match.
						userAssetName.setText(assetArray1.get(assetIdArray.indexOf(selectAssetButton.getSelectedItem().toString()) - 2).getAssetName());

					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Please take Picture", Toast.LENGTH_SHORT)
							.show();
					asset_layout1.setVisibility(View.GONE);
					selectAssetButton.setSelection(0);
				}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
							
			}
		});
	}

	/**
	 * Function to display the latitude and longitude
	 */
	private void displayLocation() {

		// Fills the text from the last known fix, right after connecting and before any update has
		// arrived.
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);

		if (mLastLocation != null) {
			double latitude = mLastLocation.getLatitude();
			double longitude = mLastLocation.getLongitude();

			latlong.setText("Lat : " + latitude + ",  Long : " + longitude);
		}else{
			// With no last fix, it shows the latitude and longitude fields, which hold 0.0 until
			// onLocationChanged sets them.
			latlong.setText("Lat : " + latitude + ",  Long : " + longitude);
		}
	}

	/**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {
		// Built in onCreate and connected in onStart, with this activity receiving the connection
		// results.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(LocationServices.API).build();
	}

	/**
	 * Creating location request object
	 * */
	protected void createLocationRequest() {
		// Uses high accuracy together with the interval, fastest interval and displacement
		// constants above.
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FATEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	/**
	 * Method to verify google play services on the device
	 * */
	private boolean checkPlayServices() {
		// Returns true only on SUCCESS. A resolvable problem shows the Play Services dialog; any
		// other problem shows a toast and finishes the activity. Because onResume also calls it,
		// the dialog can appear again on each resume.
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"This device is not supported.", Toast.LENGTH_LONG)
				.show();
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client is null when Play Services was unavailable in onCreate.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}



	@Override
	protected void onResume() {
		super.onResume();

		checkPlayServices();

		// Resuming the periodic location updates
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
			startLocationUpdates();
		}
	}


	/*
	 * returning image
	 */
	public Uri getOutputMediaFileUri(int type) {
		// Wraps the file from getOutputMediaFile, whose type argument is not read there.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/*
	 * returning image
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;

		 { 
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} 
		return mediaFile;
	}

	/**
	 * Stretches the source to exactly newWidth by newHeight without keeping its aspect ratio. It
	 * draws the source centered and scales about the center: a 200x100 source into 100x100 gives
	 * ratios 0.5 and 1, and the source drawn at x -50..150 lands at 0..100.
	 */
	public Bitmap BITMAP_RESIZER(Bitmap bitmap,int newWidth,int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,Config.ARGB_8888);

		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();
		float middleX = newWidth / 2.0f;
		float middleY = newHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY
				- bitmap.getHeight() / 2, new Paint(
						Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;

	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// if the result is capturing Image
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE
				&& resultCode == RESULT_OK
				&& requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			// successfully captured the image
			// display it in image view
			try {
				// Runs only for an OK camera result, and rebuilds the same folder path that
				// getOutputMediaFile used.
				String file_to_delete2 = Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES)
								+ "/" + IMAGE_DIRECTORY_NAME;
				File dir2 = new File(file_to_delete2);
				if (dir2.isDirectory()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes the full photo from the file that the camera wrote.
					bitmap = BitmapFactory.decodeFile(
							fileUri.getPath(), options);
					options.inSampleSize = 4;
					mbPhotoImageViewId.setImageBitmap(bitmap);
					if (dir2.isDirectory()) {
						// Once the photo is in memory, every file in the folder and the folder
						// itself are deleted, so the photo survives only as bitmap and img_str.
						for (File child2 : dir2.listFiles()) {
							File deletfile = child2;
							deletfile.delete();
						}
						dir2.delete();
					}
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int newWidth = 100;
					int newHeight = 50;
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					// The thumbnail is always 50x50, whatever the aspect of the photo.
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,
							50, 50, true);

					// The buffer starts at 2500 bytes, one per pixel of the thumbnail.
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
							resizedBitmap.getWidth() * resizedBitmap.getHeight());
					resizedBitmap.compress(
							Bitmap.CompressFormat.PNG, 100,
							byteArrayOutputStream);
					byte[] byteArray = byteArrayOutputStream
							.toByteArray();
					// Flag 0 is Base64.DEFAULT, which breaks the output into lines.
					img_str = Base64.encodeToString(byteArray, 0);
				}
			} catch (Exception e) {
				// After a failure, bitmap and img_str keep whatever values they had before.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the views of activity_nrega_work_completion and creates the database controller and
	 * the asset label list.
	 */
	public void init() {
		dbController=new DBController(this);
		searchWorkCode = (EditText) this.findViewById(R.id.jobcardEditText);
		workCodeSpinner = (Spinner) this.findViewById(R.id.jobcardSpinId);
		currentDate = (TextView) this.findViewById(R.id.applicantcalenderText);
		btn_homeClick = (Button) this.findViewById(R.id.HOME_WORK_DEMAND);
		accuracyvalue = (TextView) this.findViewById(R.id.accuracyvalue);
		btn_backClick = (Button) this.findViewById(R.id.BACK_WORK_DEMAND);
		exit_btnClick = (Button) this.findViewById(R.id.workCompletionlogoutid);
		latlong = (TextView) this.findViewById(R.id.latlongeditbox);
		cancelButton = (Button) this.findViewById(R.id.cencelbutt);
		saveButton = (Button) this.findViewById(R.id.savebutt);
		selectAssetButton = (Spinner) this.findViewById(R.id.selectButtonId);
		searchButton = (Button) this.findViewById(R.id.search);
		mbPhotoImageViewId = (ImageView) this
				.findViewById(R.id.mbPhotoImageViewId);
		userAssetName = (TextView) this.findViewById(R.id.userassetName);
		asset_layout1 = (LinearLayout) this.findViewById(R.id.asset_layout1);
		assetIdArray= new ArrayList<String>();


	}

	/**
	 * method for return a string of date......
	 */
	public synchronized String format1(SimpleDateFormat format, Date myDate) {
		// The method is synchronized on the activity, so calls from the UI thread and from the
		// save task's worker thread do not format at the same time.
		String date1 = format.format(myDate);
		return date1;
	}

	/**
	 * Starting the location updates
	 * */
	protected void startLocationUpdates() {

		// Updates are delivered to onLocationChanged on this activity.
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);

	}

	/**
	 * Stopping location updates
	 */
	protected void stopLocationUpdates() {
		// Detaches this activity from the updates that startLocationUpdates requested.
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the capture path if the activity is recreated while the camera is open, so that
		// onActivityResult can still decode the file.
		super.onSaveInstanceState(outState);

		// save file url in bundle as it will be null on screen orientation
		// changes
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Spinner adapter over WorkMaster rows that uses the same custom layout for both the closed
	 * view and the dropdown; it keeps its own reference to the list in order to read codes and
	 * names.
	 */
	public class MyCustomAdapter extends ArrayAdapter<WorkMaster> {

		ArrayList<WorkMaster> objects;
		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<WorkMaster> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new row on every call without reusing convertView. Row 0 shows only the code
		 * text and hides the name, and every other row shows the code and the name.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(
					R.layout.workcompletionarrayadapter, parent, false);
			if(position==0){
				TextView main_text = (TextView) mySpinner
						.findViewById(R.id.workcode12);
				main_text.setText(objects.get(position).getWWorkcode().toString());
				TextView main_text2 = (TextView) mySpinner
						.findViewById(R.id.workName12);
				
				main_text2.setVisibility(View.GONE);
				
			}else {
				TextView main_text = (TextView) mySpinner
						.findViewById(R.id.workcode12);
				main_text.setText(objects.get(position).getWWorkcode().toString());

				TextView main_text2 = (TextView) mySpinner
						.findViewById(R.id.workName12);
				main_text2.setVisibility(View.VISIBLE);
				main_text2.setText(objects.get(position).getWworkname()
						.toString());
			}
			return mySpinner;
		}
	}

	// Class with extends AsyncTask class
	private class InsertInDataBase extends AsyncTask<String, Void, String> {

		String currentDates;
		/**
		 * lat and longi stay "0" when the latlong text is empty.
		 */
		String lat = "0", longi = "0";
		String latLong;
		String assetName;
		String workCode;
		String astId;
		/**
		 * Exactly one of assetId and nregaAssetId is filled, depending on the selected label.
		 */
		String assetId="",nregaAssetId="";

		@Override
		protected void onPreExecute() {
			// Things to be done before execution of long running operation. For
			// example showing ProgessDialog
			dialog = new ProgressDialog(
					NregaWorkCompletion.this);
			dialog.setTitle("Please Wait");
			dialog.setMessage("Loading");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			
			// All UI values are read here on the UI thread, before the background step runs.
			workCode= ((WorkMaster) workCodeSpinner
					.getSelectedItem()).getWWorkcode();
			latLong = latlong.getText().toString();
			assetName = userAssetName.getText().toString();
			astId= selectAssetButton.getSelectedItem().toString();
			// Labels containing "New" are the ids generated by the create dialog and are saved as
			// assetId; any other label is saved as nregaAssetId.
			if(astId.contains("New")){
				assetId=selectAssetButton.getSelectedItem().toString();	
			}else{

				nregaAssetId=selectAssetButton.getSelectedItem().toString();
				assetId="";
			}
		}

		@SuppressLint({ "SimpleDateFormat", "WrongThread" })
		@Override
		protected String doInBackground(String... params) {
			try {
				// Waits 3 seconds before running the checks and the insert.
				Thread.sleep(3000);
				// The record uses a month/day/year date, unlike the day-month-year date shown on
				// screen, and this also replaces the shared sdf field.
				sdf = new SimpleDateFormat("MM/dd/yyyy");
				currentDates = format1(sdf, new Date());
			
				if (latLong != null && latLong != "") {
					// Splits the on-screen text at its comma, so "Lat : 12.5,  Long : 77.1" gives
					// lat "Lat : 12.5" and longi "  Long : 77.1".
					String lats_longs[] = latLong
							.split(",");
					lat = lats_longs[0];
					longi = lats_longs[1];
				}
				// The checks run in order and the first failure returns its message; a completed
				// insert falls through to the empty string.
				if (workCode.equalsIgnoreCase("Select Work Code")) { 
					return "Please Select WorkCode First";

				} else{
					if (bitmap != null && img_str != null) {
						if (accuracy > 50) {
							return "Please Wait for correct Latitude/Longitude";
						} else {
							if (selectAssetButton.getSelectedItem()
									.toString()
									.equalsIgnoreCase("Select Asset Id")) {
								return "Please Select Asset Id";
							} else {

								// Stores the work code, date, coordinates, thumbnail text, both
								// asset id fields, the asset name and the accuracy.
								dbController.insertWorkCompletionReport(new WorkCompletionBean(workCode,
										currentDates, lat, longi,
										img_str,nregaAssetId,assetId, assetName,accuracy));

							}
						}

					} else {
						return "Please take Picture";
					}
				}

			} catch (Exception e) {
				// An exception is printed, and the method still returns the empty string.
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String s) {
			// Every outcome, a refused save included, resets both spinners and the image to the
			// camera icon, while bitmap and img_str keep their values.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			workCodeSpinner.setSelection(0);
			selectAssetButton.setSelection(0);
			mbPhotoImageViewId.setImageResource(R.drawable.cameraicon);
			// A refused save returns its message from the background step, where no toast can be shown.
			Toast.makeText(getApplicationContext(),
					s.length() > 0 ? s : "Data Submitted successfully", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * With an empty body the system back key does nothing, so the screen is left only through its
	 * own buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConnected(Bundle arg0) {
		// Once connected with google api, get the location
		displayLocation();

		// Updates can be requested only once the client is connected, which is why they start
		// here.
		if (mRequestingLocationUpdates) {
			startLocationUpdates();
		}
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnecting leads to onConnected again, which starts the updates once more.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		Toast.makeText(getApplicationContext(),
				"Connection failed Please Connect it again",Toast. LENGTH_LONG)
		.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Assign the new location
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		latlong.setText("Lat : " + latitude + ",  Long : " + longitude);
		accuracy = location.getAccuracy();
		// All three branches write the same accuracy text.
		if (accuracy > 50) {
			accuracyvalue.setText(accuracy + "");
		} else if (accuracy>5 && accuracy < 49) {
			accuracyvalue.setText(accuracy + "");
		} else {
			accuracyvalue.setText(accuracy + "");
		}
	}

	public void onProviderDisabled(String arg0) {

	}

	public void onProviderEnabled(String arg0) {

	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
}
