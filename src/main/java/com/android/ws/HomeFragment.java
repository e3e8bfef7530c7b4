/*
 * Builds the home screen: it inflates the layout, binds widgets, counts rows in three work tables
 * and fills a list whose rows open other screens by matching each clicked row view's tag against
 * fixed tag strings. The counts taken in onCreateView are kept in fields and later decide whether
 * the planning screen may open. A sliding drawer lies over the list; while it is open the list is
 * disabled, any row tap first closes it, and it closes itself ten seconds after opening. The
 * header shows names from the first stored location row, and a session check runs on every resume.
 */
package com.android.ws;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.CustomAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.LocationMaster;
import com.ey.aadhaar.activity.SplashScreenActivity;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.WrapperSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose widget fields are only usable after onCreateView has bound them through
 * fun_getViewById.
 */
public class HomeFragment extends Fragment {
    /**
     * Row counts captured once in onCreateView; initiateIppeActivity treats a zero in any of them
     * as missing data and refuses to open the planning screen.
     */
    private int catCount=0,workProposedCount=0,villageCount=0;
    private TextView state_name, district_name, block_name, panchayat_name,
            state, block, panchayat, district;
    private Button AadharSeedingBtnCLick, slideButton,homeWorkCompletionButton;
    private ListView item_list;
    /**
     * Icons indexed in step with tags: position i in both arrays describes the same home entry, so
     * the two arrays must keep the same order and length, seven each.
     */
    private Integer[] img_res = {R.drawable.data_entry, R.drawable.upload_data, R.drawable.upload_data,
            R.drawable.upload_data,
            R.drawable.upload_data,
            R.drawable.missioin_a,
            R.drawable.data_recovery};
    /**
     * Tag strings compared with each clicked row view's tag; viewreporticon is checked in the
     * click handler but is not in the tags array, so no row built here carries it.
     */
    private String dataEntryTag, viewreporticon,uploadDataTag, uploaddocumentTag,
            verifyattendance, Viewattendance,IPPETag,dataRecoveryTag;
    private String[] tags;
    private Context context;
    private WrapperSlidingDrawer slidingDrawer;
    /**
     * Backing list shared with the CustomAdapter; rows added or removed here reach the ListView
     * only after notifyDataSetChanged.
     */
    private List<ListModels> objectList;
    private LinearLayout pLayout;
    private GlobalMethods globalMethodAccessObject;

    public HomeFragment() {
        dataEntryTag = "DATA_ENTRY";
        viewreporticon = "VIEW REPORT";        
        uploadDataTag = "UPLOAD_DATA";
        uploaddocumentTag = "UPLOAD_DOCUMENT";
        verifyattendance = "VERIFY_ATTENDANCE";
        Viewattendance = "VIEW ATTENDANCE STATUS";
        IPPETag = "MISSION_A";
        dataRecoveryTag ="DATA_RECOVERY";
        // Tags are built in the same order as img_res so initializeListItems can pair them by
        // index.
        this.tags = new String[]{dataEntryTag, uploadDataTag,
                uploaddocumentTag, verifyattendance, Viewattendance,IPPETag, dataRecoveryTag};
        this.objectList = new ArrayList<>();


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View home_view = inflater.inflate(R.layout.main_content, container, false);
        context = getActivity();
        DBController dbController = new DBController(context);
        globalMethodAccessObject =new GlobalMethods(context);
        globalMethodAccessObject.startAlarmForMinuts();
        // Widgets must be bound before labels and listeners are set, because
        // fun_AsignLabelsXmlComp and the code below read the bound fields.
        try {
            fun_getViewById(home_view);
            fun_AsignLabelsXmlComp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WORK CATEGORY
        String countQuery="SELECT count(*) FROM NregaWorkCategoryData";
        // Each query returns one count; the three values are snapshots and stay unchanged until
        // the view is created again.
        catCount=dbController.getDataCountFromTable(countQuery);
        //WORK PROPOSAL
        countQuery="SELECT count(*) FROM NregaWorkProStatusData";
        workProposedCount=dbController.getDataCountFromTable(countQuery);
        //VILLAGE
        countQuery="SELECT count(*) FROM NregaVillageMaster";
        villageCount=dbController.getDataCountFromTable(countQuery);
        // Fills objectList before the adapter is built so the first layout already shows the rows.
        initializeListItems();
        CustomAdapter adapter = new CustomAdapter(getActivity(), objectList);
        item_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While the drawer is open a row tap only closes it and starts nothing, so touches
                // cannot act on rows hidden under the drawer.
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                } else {

                    // Each if compares the row view's tag with one tag string; the checks are
                    // independent, and since the tag strings differ at most one matches.
                    if (view.getTag().equals(dataEntryTag)) {
                        Intent i = new Intent(context, NregaSubDataEntry.class);
                        startActivity(i);
                    }

                    if (view.getTag().equals(uploadDataTag)) {
                        Intent i = new Intent(context, NregaUploadData.class);
                        startActivity(i);
                    }
                    // Opens the document upload screen only with an active, connected network;
                    // with no active network an alert is shown, and with a network that exists but
                    // is not connected nothing happens.
                    if (view.getTag().equals(uploaddocumentTag)) {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null) {
                            if (activeNetwork.isConnected()) {
                                Intent i = new Intent(context, UploadDocument.class);
                                startActivity(i);
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage("No Internet connected.Please turn on your " +
                                    "Internet to upload documemt!");
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                        // The planning entry goes through initiateIppeActivity, which checks the
                        // stored counts before starting the screen.
                        if (view.getTag().equals(IPPETag)) {
                            initiateIppeActivity();
                        }
                    // Same network gate as document upload, here opening the approval screen.
                    if (view.getTag().equals(Viewattendance)) {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null) {
                            if (activeNetwork.isConnected()) {
                                Intent i = new Intent(context, NregaApprovedActivity.class);
                                startActivity(i);
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage("No Internet connected.Please turn on your " +
                                    "Internet to upload documemt!");
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                    // Same network gate again, here opening the attendance verification screen.
                    if (view.getTag().equals(verifyattendance)) {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                        if (activeNetwork != null) {
                            if (activeNetwork.isConnected()) {
                                Intent i = new Intent(context, NregaVerifyAttendance.class);
                                startActivity(i);
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage("No Internet connected.Please turn on your " +
                                    "Internet to upload documemt!");
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                    if (view.getTag().equals(viewreporticon)) {
                        Intent intent = new Intent(context, NregaReportview.class);
                        startActivity(intent);
                    }

                    // Runs the database backup on the click thread between showing and dismissing
                    // the progress dialog; the key passed is the session user name followed
                    // directly by the stored database password, so user "ab" and password "12"
                    // give "ab12".
                    if (view.getTag().equals(dataRecoveryTag)){
                        final ProgressDialog dialog = new ProgressDialog(getActivity());
                        dialog.setMessage(context.getResources().getString(R.string.dbCreating));
                        dialog.show();
                        GlobalClass globalClass = (GlobalClass) context.getApplicationContext();
                        String uname = globalClass.getUname();
                        String pass = globalClass.getPassword_db();
                        boolean status = globalMethodAccessObject.createDbBackup(uname+pass);
                        if(status)
                            Toast.makeText(getActivity(), context.getResources().getString(R.string.dbBackupSuccess), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), context.getResources().getString(R.string.dbBackupFailed), Toast.LENGTH_SHORT).show();
                        Log.d("backup status: ",""+status);
                        dialog.dismiss();
                    }
                }

            }

        });

        try {
            String reg_code=((GlobalClass)getActivity().getApplicationContext()).getRole_code();
          // Iterates over a copy so objectList can lose items inside the loop without a
          // ConcurrentModificationException from its own iterator.
          List<ListModels> clonedList = new ArrayList<>();
            clonedList.addAll(objectList);

            // Role codes GG and SS and every other role take the same removal of MISSION_A rows; a
            // null role code throws here and is caught below, which also skips the header names.
            if(reg_code.equals("GG")||reg_code.equals("SS")) {
                for (ListModels item : clonedList) {
                    if (item.getSubjectTags().equals(IPPETag)) {
                        objectList.remove(item);

                    }
                } adapter.notifyDataSetChanged();
            }
            else{
                for (ListModels item : clonedList) {
                    if (item.getSubjectTags().equals(IPPETag)) {
                        objectList.remove(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            ArrayList<LocationMaster> location = dbController.getLocationMasterData();

        // Only the first location row is used; a null or empty result leaves the header name views
        // as the layout defines them.
        if(location!=null &&!location.isEmpty()) {

            for (int i = 0; i < 1; i++) {

                LocationMaster locationMaster = location.get(0);

                if (locationMaster != null) {

                    state_name.setText(locationMaster.getMState_name());
                    district_name.setText(locationMaster.getMDistrict_name());
                    block_name.setText(locationMaster.getMBlock_name());
                    panchayat_name.setText(locationMaster.getMPanchayat_name());
                }
            }
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Opens the work completion screen and finishes the host activity, so going back from
        // there does not return to this screen.
        homeWorkCompletionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, NregaWorkCompletion.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

           // Opens the seeding flow's splash screen while keeping the host activity on the back
           // stack.
           AadharSeedingBtnCLick.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent = new Intent(context, SplashScreenActivity.class);
                   startActivity(intent);
               }
           });

        return home_view;
    }
    /**
     * Builds rows by index from the labels array, img_res and tags; only positions 0 and 1,
     * DATA_ENTRY and UPLOAD_DATA, are used, so the labels array needs at least two entries.
     */
    private void initializeListItems() {

        String[] labelCollection = getResources().getStringArray(R.array.home_screen_items);

        // only the first two home entries are listed
        for (int i = 0; i < 2; i++) {

            ListModels dataObject = new ListModels();

            dataObject.setNextIconRes(R.drawable.next_arrow);
            dataObject.setSubjectIcon(img_res[i]);
            dataObject.setSubjectName(labelCollection[i]);
            dataObject.setSubjectTags(tags[i]);
            objectList.add(dataObject);
        }
    }


    /**
     * Appends one message for each zero count, so catCount 0 and villageCount 0 give the category
     * text followed by the village text, and shows it in a snackbar instead of opening the
     * planning screen; all three counts must be nonzero to proceed.
     */
    private void initiateIppeActivity() {

        String warning="";
        boolean isWarning = false;
            if(catCount==0) {
                isWarning = true;
                warning=warning+""+getActivity().getResources().getString(R.string.wrkcatdatanotaval4entry);
            }
            if(workProposedCount==0) {
                isWarning = true;
                warning=warning+""+getActivity().getResources().getString(R.string.wrkprosdatanotaval4entry);
            }
            if(villageCount==0) {
                isWarning = true;
                warning=warning+""+getActivity().getResources().getString(R.string.villdatanotaval4entry);
            }
            if(isWarning) {
                showBottomMessage(warning);
            } else{
                Intent i=new Intent(context,IPPE_Planning.class);
                startActivity(i);
            }

    }
    /**
     * Recreates GlobalMethods with the context stored in onCreateView, which runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        globalMethodAccessObject =new GlobalMethods(context);
    }

    /**
     * Binds every widget field; findViewById returns null for an id missing from the layout, and
     * later calls on that field would throw.
     */
    private void fun_getViewById(View view) {
        homeWorkCompletionButton = (Button)view.findViewById(R.id.HomeWorkCompletionid);
        state_name = (TextView) view.findViewById(R.id.STATE_NAME_ID);
        district_name = (TextView) view.findViewById(R.id.DISTRICT_NAME_ID);
        block_name = (TextView) view.findViewById(R.id.BLOCK_NAME_ID);
        panchayat_name = (TextView) view.findViewById(R.id.PANCHAYAT_NAME_ID);
        state = (TextView) view.findViewById(R.id.STATE_ID);
        block = (TextView) view.findViewById(R.id.BLOCK_ID);
        panchayat = (TextView) view.findViewById(R.id.PANCHAYAT_ID);
        district = (TextView) view.findViewById(R.id.DISTRICT_ID);

        AadharSeedingBtnCLick = (Button) view.findViewById(R.id.AadharSeddingBtnClickid);
        item_list = (ListView) view.findViewById(R.id.content_list);
        slideButton = (Button) view.findViewById(R.id.slideButton);
        slidingDrawer = (WrapperSlidingDrawer) view.findViewById(R.id.SlidingDrawer);
        pLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
    }

    /**
     * Sets fixed labels from resources and wires the drawer; bringToFront keeps the drawer drawn
     * above the list.
     */
    private void fun_AsignLabelsXmlComp() {
        AadharSeedingBtnCLick.setText(getActivity().getResources().getString(R.string.aadharseed));
        state.setText(getActivity().getResources().getString(R.string.state));
        panchayat.setText(getActivity().getResources().getString(R.string.panchayat));
        block.setText(getActivity().getResources().getString(R.string.block));
        district.setText(getActivity().getResources().getString(R.string.district));


        slidingDrawer.bringToFront();
        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                } else {
                    slidingDrawer.animateOpen();
                }
            }
        });
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {

                Handler h = new Handler();

                // Disables the list so rows under the open drawer take no input; onDrawerClosed
                // restores all three settings.
                item_list.setEnabled(false);
                item_list.setClickable(false);
                item_list.setFocusableInTouchMode(false);

                // The delayed runnable checks isOpened again so a drawer already closed by hand is
                // left alone; the delay is 10000 ms, ten seconds.
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (slidingDrawer.isOpened()) {
                            slidingDrawer.animateClose();
                        }
                    }
                }, 10000);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                item_list.setEnabled(true);
                item_list.setClickable(true);
                item_list.setFocusableInTouchMode(true);
            }
        });
        // A tap on the parent layout outside the drawer closes an open drawer.
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the session check with the host activity on every resume, including the first.
        globalMethodAccessObject.isSessionAvailable(getActivity());
        
    }
    /**
     * Shows txt in a long snackbar anchored to pLayout; the OK action dismisses it early.
     */
    private void showBottomMessage(String txt) {
        final Snackbar snack = Snackbar.make(pLayout, txt, Snackbar.LENGTH_LONG);
        snack.setAction(getActivity().getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snack.dismiss();
            }
        });
        snack.setActionTextColor(Color.RED);
        View sbView = snack.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // The snackbar's own text view is found by the support library id so the message can be
        // recoloured.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snack.show();

    }
}
