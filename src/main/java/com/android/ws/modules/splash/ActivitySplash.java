package com.android.ws.modules.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.ws.DefaultLangaugeSetting;
import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.BaseActivity;
import com.android.ws.core.network.NetworkAPI;
import com.android.ws.core.network.NetworkService;
import com.android.ws.utilities.CommonResponse;
import com.android.ws.utilities.Utils;

import global.buss.logics.GlobalMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends BaseActivity {

    Context context;

    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private NetworkAPI network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);

        SharedPreferences preferencesreg10 = getSharedPreferences("encryption_key", Context.MODE_PRIVATE);
        Editor et = preferencesreg10.edit();
        et.putString("encypted_key", "10101");
        et.apply();

        network = NetworkService.getRetrofitInstance().create(NetworkAPI.class);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedNextStep();
            }
        }, 2000);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean allGranted = true;
                boolean showRationale = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        Log.d("NMMS_TAG", permissions[i] + " Denied");
                        break;
                    } else {
                        Log.d("NMMS_TAG", permissions[i] + " Granted");
                    }
                }
                if (!allGranted && !showRationale) {
                    openDialog(getString(R.string.deniedPermanently), getString(R.string.settings), getString(R.string.exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 2);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            finish();
                        }
                    });
                } else if (!allGranted) {
                    openDialog(getString(R.string.permDenied), getString(R.string.retry), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            proceedNextStep();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            finish();
                        }
                    });
                } else {
                    proceedNextStep();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proceedNextStep();
    }

    private void proceedNextStep() {
        if (allPermissionAreGranted()) {
            checkInternetConnectivity();
        }
    }


    private void checkInternetConnectivity() {
        if (isConnectedToInternet(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(checkRootMethod2()){
                        Toast.makeText(ActivitySplash.this,getApplicationContext().getString(R.string.root_device),Toast.LENGTH_LONG).show();
                        finishAffinity();
                    }
                    else if (Boolean.TRUE.equals(isConnectedToInternet(ActivitySplash.this))) {
                        checkUpdate();
                    }
                }
            }, 2000);
        } else {
            openScreens();
        }
    }


    private static boolean checkRootMethod2() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private void checkUpdate() {
        openProgressDialog(getString(R.string.checking_update_title));

        String userName = "";
        SharedPreferences preferences=getSharedPreferences("data",Context.MODE_PRIVATE);
        userName=preferences.getString("usernameDb","");

        if(TextUtils.isEmpty(userName))
            userName="06";
        else
            userName=userName.substring(0,2);

        String url = Utils.getURL(userName, "checkVersion");
        Call<CommonResponse> reg6VersionControllerCall = network.checkLatestVersion(
                url, "2.24");
        reg6VersionControllerCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                if (response.body() != null) {
                    dismissProgressDialog();
                    final String responseValue = response.body().getResponse().getValue();
                    if (responseValue.equalsIgnoreCase("True")) {
                        openScreens();
                    } else {
                        openDialog(getString(R.string.update_available_title), getString(R.string.update), getString(R.string.exit), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog();
                                downloadApp(responseValue);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissDialog();
                                finish();
                            }
                        });
                    }
                } else {
                    updateProgressDialog(getString(R.string.something_went_wrong), getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissProgressDialog();
                            checkUpdate();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                updateProgressDialog(getString(R.string.something_went_wrong), getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissProgressDialog();
                        checkUpdate();
                    }
                });
            }
        });
    }

    private void downloadApp(String responseValue) {
        openProgressDialog(getString(R.string.downloading_app_title));
        Call<ResponseBody> call = network.downloadAPKFile(responseValue);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ResponseBody responseString = response.body();
                InputStream is = null;
                FileOutputStream fo = null;
                try {
                    String folderPath = Environment.getExternalStorageDirectory() + "/mgnrega";
                    String fileOutput = folderPath + "/New_mgnrega.apk";
                    File f = new File(folderPath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    is = responseString.byteStream();
                    fo = new FileOutputStream(fileOutput);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        fo.write(buffer, 0, read);
                    }
                    fo.flush();
                    fo.close();
                    is.close();
                    dismissProgressDialog();
                    installLatestAPK(fileOutput);
                } catch (Exception e) {
                    updateProgressDialog(getString(R.string.something_went_wrong), getString(R.string.exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissProgressDialog();
                            finish();
                        }
                    });
                } finally {
                    GlobalMethods.closeQuietly(fo);
                    GlobalMethods.closeQuietly(is);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                updateProgressDialog(getString(R.string.something_went_wrong), getString(R.string.exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissProgressDialog();
                        finish();
                    }
                });

            }
        });
    }

    private void installLatestAPK(final String filePath) {
        try {
            File toInstall = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(ActivitySplash.this, getPackageName() + ".provider", toInstall);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    grantUriPermission(getPackageName() + ".provider", apkUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        } catch (Exception e) {
            openDialog(getString(R.string.installation_message), getString(R.string.retry), getString(R.string.exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    installLatestAPK(filePath);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    finish();
                }
            });
        }
    }

    private void openScreens() {
        String langSelectedFlag="";
        SharedPreferences preferences=getSharedPreferences("data",Context.MODE_PRIVATE);
        langSelectedFlag=preferences.getString("language","");

        if(TextUtils.isEmpty(langSelectedFlag)) {
            startActivity(new Intent(ActivitySplash.this, DefaultLangaugeSetting.class));
        }
        else
        {
            setSelectedLanguage(langSelectedFlag);
            startActivity(new Intent(ActivitySplash.this, NregaLoginPageReg.class));
        }
        finish();

    }

    private void askUserPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    private boolean allPermissionAreGranted() {
        ArrayList<String> deniedPermissionsList = new ArrayList<>();
        boolean status = true;
        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                status = true;
            } else {
                status = false;
            }
            if (!status) {
                deniedPermissionsList.add(permission);
            }
        }
        if (deniedPermissionsList.size() > 0) {
            askUserPermissions(deniedPermissionsList.toArray(new String[deniedPermissionsList.size()]));
            status = false;
        }
        return status;
    }

}
