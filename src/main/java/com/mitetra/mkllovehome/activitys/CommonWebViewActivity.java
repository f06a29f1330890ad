/*
 * Launches a URL screen through static start methods and answers location requests coming from
 * page code through a stored JS bridge callback. start drops empty URLs, passes the URL through
 * UrlIntercept and puts URL, TITLE and isNoBar into the Intent. WebRequestLocation stores the
 * callback and walks checkGPS, then checkLocationPermission, then getLocationInfo. Every dead end
 * and the final fix end in callBackWebLocation, which sends one JSON reply and clears the
 * callback. Returns from settings screens re-enter through onActivityResult with show false, so
 * the second pass toasts instead of prompting again.
 */
package com.mitetra.mkllovehome.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.fragment.CommonWebViewFragment;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.util.AppManager;
import com.mitetra.mkllovehome.util.UrlIntercept;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Also reachable through the router path RouterConstant.ROUTER_WEB.
 */
@Route(path = RouterConstant.ROUTER_WEB, extras = RouterConstant.EXTRA_WEB)
public class CommonWebViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * One code is shared by the permission request and by both settings screens. onActivityResult
     * treats any return with this code the same way, by rechecking GPS.
     */
    public static int REQUEST_PERMISSION_CODE = 10001;

    /**
     * Shorthand overloads: the title defaults to "" and isNoBar to false.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String titile) {
        start(context, url, titile, false);
    }
    /**
     * WebView Activity 跳转
     *
     * @param context
     * @param url
     */

    public static void start(Context context, String url, String titile, boolean isNoBar) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isActivity = (context instanceof Activity);
        if (isActivity) {
            AppManager.getAppManager().addActivity((Activity) context);
        }
        // A null from UrlIntercept ends the launch here. An empty result is skipped by the next
        // test, so neither case opens the screen.
        url = UrlIntercept.interceptUrl(context, url);
        if (url == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", titile);
            intent.putExtra("isNoBar", isNoBar);
            // A non-activity context has no task to start into, so NEW_TASK is required; CLEAR_TOP
            // is added along with it.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        }
    }


    View fatherContain;

    /**
     * Null until setOnKeyDownListener is called. Until then, a back press is consumed and does
     * nothing.
     */
    private CommonWebViewFragment.OnKeyDownListener onKeyDownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers itself with AppManager, just as start registers the calling
        // activity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_common_webview);

        fatherContain = findViewById(R.id.fatherContain);

    }
    /**
     * A new client is created for each request. A scan span of 0 asks for a single fix; the
     * listener stops and unregisters the client, then passes a valid fix to the page, or the
     * failure reply for an error result.
     */
    private void getLocationInfo() {
        LocationClient mLocationClient = new LocationClient(this.getApplicationContext());
        BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(this);
                // A null location is given type 0 so the test below can run without dereferencing
                // it. Only the four listed result types count as a fix; every other type gets the
                // failure reply.
                int locType = bdLocation == null ? 0 : bdLocation.getLocType();
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
                    callBackWebLocation(bdLocation);
                } else {
                    callBackWebLocation(null);
                }
                return;
            }
        };
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("GCJ02");//设置定位结果的坐标系
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        // Address and description are requested because callBackWebLocation copies country,
        // province, city, district, street and the location description into the reply.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);

        mLocationClient.setLocOption(option);
        // Starts the single request; the result arrives in onReceiveLocation above.
        mLocationClient.start();
    }

    /**
     * The pending bridge callback. Non-null means a reply is still owed; a new request replaces
     * one still waiting, and callBackWebLocation clears it after replying.
     */
    CallBackFunction function;

    /**
     * Entry point for the page: it stores the callback and checks GPS with show true, so the user
     * is prompted if anything is missing.
     */
    public void WebRequestLocation(CallBackFunction function) {
        this.function = function;
        checkGPS(true);
    }

    private void checkGPS(boolean show) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so with GPS off the flow takes the not-enabled branch
        // even if other providers are on.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            checkLocationPermission(show);
        } else {
            // On the first pass a dialog appears. Cancel replies with failure; confirm opens
            // location settings and waits for onActivityResult.
            if (show) {
                new AlertDialog.Builder(this).setTitle("获取位置失败")
                        .setMessage("未开启位置信息，是否前往开启")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBackWebLocation(null);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                                startActivityForResult(intent, REQUEST_PERMISSION_CODE); //此为设置完成后返回到获取界面

                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            } else {
                // On the pass after returning from settings there is no second dialog: a toast and
                // a failure reply end the flow.
                Toast.makeText(this, "未开启位置信息，请开启。", Toast.LENGTH_LONG).show();
                callBackWebLocation(null);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Permissions", "onRequestPermissionsResult:");
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("Permissions", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        //已授权
        if (requestCode == REQUEST_PERMISSION_CODE) {
            getLocationInfo();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For a permanent denial, the user is offered the app's settings page. Returning from it
        // reaches onActivityResult, which rechecks GPS and permission with show false.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.d("Permissions", "somePermissionPermanentlyDenied:true");
            new AlertDialog.Builder(this).setTitle("权限已经被您拒绝")
                    .setMessage("如果不打开权限则无法使用该功能,点击确定去打开权限")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = (new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)).setData(Uri.fromParts("package", getPackageName(), (String) null));
                            startActivityForResult(intent, requestCode); //此为设置完成后返回到获取界面
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (requestCode == REQUEST_PERMISSION_CODE) {
                                callBackWebLocation(null);
                            }
                        }
                    })
                    .create().show();
        } else {
            Log.d("Permissions", "somePermissionPermanentlyDenied: false");
            // A denial that is not permanent replies with failure at once.
            if (requestCode == REQUEST_PERMISSION_CODE) {
                callBackWebLocation(null);

            }
        }
    }

    /**
     * @param show 未授权时是否申请权限
     */
    private void checkLocationPermission(boolean show) {
        // Only fine location permission is checked. With show true the request is asynchronous and
        // ends in onPermissionsGranted or onPermissionsDenied; with show false the flow toasts and
        // fails.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //已授权
            getLocationInfo();
        } else {
            //未授权
            if (show) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, Manifest.permission.ACCESS_FINE_LOCATION)
                        .setRationale("需要定位权限，请开启")
                        .setPositiveButtonText("去开启")
                        .setNegativeButtonText("取消")
                        .build());
            } else {
                Toast.makeText(this, "未获取到定位权限，请授权。", Toast.LENGTH_LONG).show();
                callBackWebLocation(null);
            }
        }
    }

    /**
     * 处理回调
     *
     * @param bdLocation
     */
    private void callBackWebLocation(BDLocation bdLocation) {
        // No request is pending, for example after a reply was already sent, so the call is
        // ignored.
        if (function == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        String u = "";
        if (bdLocation != null) {
            String str = bdLocation.getAddrStr();    //获取详细地址信息
            String country = bdLocation.getCountry();    //获取国家
            String province = bdLocation.getProvince();    //获取省份
            String city = bdLocation.getCity();    //获取城市
            String district = bdLocation.getDistrict();    //获取区县
            String street = bdLocation.getStreet();    //获取街道信息
            String adcode = bdLocation.getAdCode();    //获取adcode
            String town = bdLocation.getTown();    //获取乡镇信息
            String friendlyDesc = bdLocation.getLocationDescribe();    //获取友好描述
            double longitude = bdLocation.getLongitude();    //获取经度
            double latitude = bdLocation.getLatitude();        //获取纬度信息
            Log.e("location", String.valueOf(str));
            // The success reply carries longitude, latitude and six string fields, with null or
            // empty strings sent as "". The failure branch sends only
            // {"longitude":0,"latitude":0}.
            jsonObject.addProperty("longitude", longitude);
            jsonObject.addProperty("latitude", latitude);
            jsonObject.addProperty("country", TextUtils.isEmpty(country) ? "" : country);
            jsonObject.addProperty("province", TextUtils.isEmpty(province) ? "" : province);
            jsonObject.addProperty("city", TextUtils.isEmpty(city) ? "" : city);
            jsonObject.addProperty("district", TextUtils.isEmpty(district) ? "" : district);
            jsonObject.addProperty("street", TextUtils.isEmpty(street) ? "" : street);
            jsonObject.addProperty("locationDescribe", TextUtils.isEmpty(friendlyDesc) ? "" : friendlyDesc);
            u = jsonObject.toString();
        } else {
            jsonObject.addProperty("longitude", 0);
            jsonObject.addProperty("latitude", 0);
            u = jsonObject.toString();
        }

        Log.e("url", "url: " + u);
        // Exactly one reply goes to each stored callback; clearing it makes later calls for the
        // same request return early.
        function.onCallBack(u);
        function = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted. GPS and permission are rechecked directly, with show false,
        // so failures end in a toast and reply instead of reopening dialogs.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            checkGPS(false);
        }
    }

    public void setOnKeyDownListener(CommonWebViewFragment.OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The activity does not close from it here; only the
        // registered listener decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onKeyDownListener != null) {
                onKeyDownListener.onBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        setVisible(false);
        super.onDestroy();
    }

    @Override
    public void finish() {
        removeRootLayout();
        super.finish();

    }
    /**
     * Removes every child of the window's decor view, which finish calls before the normal finish.
     */
    private void removeRootLayout() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    }

}
