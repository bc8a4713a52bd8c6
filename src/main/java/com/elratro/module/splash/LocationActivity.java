/*
 * Resolves the user's city and county before the main screen opens. onCreate starts repeated AMap
 * location updates only when App holds no address. Each successful fix stores the address,
 * province, district and city in App. Once an address exists, the listener stops updates and hands
 * off to LocationOtherActivity. With a network, onResume normalises the stored city and derives a
 * county from the address if needed. It then either asks HomeModule for feature flags, whose reply
 * reaches the handler and opens MainActivity, or requests fine-location permission. Without a
 * network it opens MainActivity with every flag set to "0". City and county are saved to the
 * "LOCATION" preferences on stop.
 */
package com.elratro.module.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.utils.NetworkUtil;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationActivity extends Activity {
    /**
     * Set in onCreate, so other screens can reach and finish this activity.
     */
    public static LocationActivity instance = null;
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    private SharedPreferences sp;
    /**
     * Receives the reply to productIfToShop on the main thread, and msg.what chooses between the
     * server's flags and an all-"0" fallback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // A SUCCESS message must carry an IfToBean in obj, otherwise this cast throws.
                    ifToBean = (IfToBean) msg.obj;
                    // The background image and ifToOne are stored in App only when non-empty, so
                    // an empty reply keeps earlier values, while the four flags below are always
                    // overwritten.
                    if (ifToBean.getBackgroundPic() != null && ifToBean.getBackgroundPic().length() > 0) {
                        App.getInstance().setBackgroundImg(ifToBean.getBackgroundPic());
                    }
                    if (ifToBean.getIfToOne() != null && ifToBean.getIfToOne().length() > 0) {
                        App.getInstance().setIfToOne(ifToBean.getIfToOne());
                    }
                    App.getInstance().setIfToShopTwo(ifToBean.getIfToShop());
                    App.getInstance().setIfToSb(ifToBean.getIfToSb());
                    App.getInstance().setIfToNear(ifToBean.getIfToNear());
                    App.getInstance().setIfTest(ifToBean.getIfTest());
                    // MainActivity gets the same flags as string extras, including ifToLife, which
                    // is not stored in App.
                    startActivity(new Intent(LocationActivity.this, MainActivity.class).putExtra("ifToShop", ifToBean.getIfToShop()).putExtra("ifToOne", ifToBean.getIfToOne()).putExtra("ifToLife", ifToBean.getIfToLife()).putExtra("ifToNear", ifToBean.getIfToNear()).putExtra("ifToSb", ifToBean.getIfToSb()).putExtra("ifTest", ifToBean.getIfTest()));
                    break;
                case FAIELD:
                    startActivity(new Intent(LocationActivity.this, MainActivity.class).putExtra("ifToShop", "0").putExtra("ifToOne", "0").putExtra("ifToLife", "0").putExtra("ifToNear", "0").putExtra("ifToSb", "0").putExtra("ifTest", "0"));
                    break;
                default:
                    break;
            }
        }
    };
    private IfToBean ifToBean;
    /**
     * Holds the normalised values sent to the server and written to preferences in onStop.
     */
    private String city = "";
    private String county = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_location);
        sp = getSharedPreferences("LOCATION", MODE_PRIVATE);
        // Location is started only when App has no address yet, otherwise onResume works from the
        // values already stored.
        if (App.getInstance().getmAdress() == null || "".equals(App.getInstance().getmAdress())) {
            initAMap();
        }
    }

    private void initAMap() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // initAMap creates the client and the option, and initAmap then configures and starts
        // them, so this call must come after both assignments.
        initAmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the flag request can
        // be sent more than once.
        if (NetworkUtil.isNetworkAvailable(this)) {
            initData();
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("ifToShop", "0").putExtra("ifToOne", "0").putExtra("ifToLife", "0").putExtra("ifToNear", "0").putExtra("ifToSb", "0").putExtra("ifTest", "0"));
            finish();
            // Also finishes the welcome screen through its static instance.
            WelcomeActivity.instance.finish();
        }
    }

    private void initData() {
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // For example, "杭州市" becomes "杭州"; replace removes every occurrence of the suffix, not
        // only a trailing one.
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            // Both indexes are shifted by one, so a missing character (-1) becomes 0. For "甲市乙县丙",
            // begin is 2 and end is 4, giving "乙县". With neither character both are 0 and county
            // becomes "".
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            // With 市 but no 县, end < begin and the county stays as it was
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        if (city != null && city.length() > 0) {
            // With a known city, flags are fetched for city and county, and the reply arrives in
            // handler.
            HomeModule.getInstance().productIfToShop(handler, city, county);
        } else {// 询问用户定位授权
            // Without a city, fine-location permission is requested if missing; both branches send
            // the same request, and the answer comes to onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
                }
                // Returns before the address upload, so nothing is sent until permission is
                // handled.
                return;
            }
        }
        // For a user with a non-empty token, the Location-prefixed values written by the listener
        // are normalised the same way and sent to updateAddress.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            String locationCity = App.getInstance().getLocationCity();
            String locationCounty = App.getInstance().getLocationDistrict();
            String LocationAddress = App.getInstance().getLocationAdress();
            if (locationCity.contains("市")) {
                locationCity = locationCity.replace("市", "");
            }
            if (locationCity.contains("地区")) {
                locationCity = locationCity.replace("地区", "");
            }
            if (StringUtils.isEmpty(locationCounty)) {
                int begin = LocationAddress.indexOf("市") + 1;
                int end = LocationAddress.indexOf("县") + 1;
                if (end >= begin) {
                    locationCounty = LocationAddress.substring(begin, end);
                }
            }
            if (App.getInstance().getLocationProvince() != null && App.getInstance().getLocationProvince().length() > 0) {
                // Sent only once a province has been located; the plain Handler has no
                // handleMessage override, so any reply is not acted on here.
                HomeModule.getInstance().updateAddress(new Handler(), App.getInstance().getmProvince(), locationCity, locationCounty);
            }
        }
    }
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's request.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When granted, nothing happens here. When denied or cancelled (empty
                // grantResults), the flow moves to LocationOtherActivity, which falls back to the
                // saved city and county.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，无需跳转
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setClass(this, LocationOtherActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    break;
                }
        }
    }

    /**
     * Created only in initAMap, so it stays null when App already had an address, which onDestroy
     * checks for.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * The field initialiser runs before onCreate, so the listener exists when initAMap registers
     * it.
     */
    public MyAMapLocationListener mLocationListener = new MyAMapLocationListener();
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onStop() {
        overridePendingTransition(0, 0);
        super.onStop();
        // Saves only a non-empty city, so a failed lookup never overwrites the last good values
        // that LocationOtherActivity reads back.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where location was never started; stopping here ends the
        // two-second updates if no fix arrived.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Needs mLocationClient and mLocationOption already created by initAMap.
     */
    private void initAmap() {
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否开启定位返回地址
        mLocationOption.setNeedAddress(true);
        //设置是否只定一次位
        mLocationOption.setOnceLocation(false);
        //设置是否主动扫描WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔 单位毫秒
        mLocationOption.setInterval(2000);
        // Applied before startLocation, so the first request uses these settings.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //定义一个定位回掉
    public class MyAMapLocationListener implements AMapLocationListener {
        //定位成功后保存地址信息
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a non-null result with error code 0 is used; other results are ignored while
            // updates continue every two seconds.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位类型
                    amapLocation.getLocationType();
                    //精度信息
                    amapLocation.getAccuracy();

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //当前定位到的时间
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    //定位成功回调信息，设置相关消息
                    amapLocation.getAddress();
                    // Each field is written twice in App: the m-prefixed values feed initData's
                    // flag request, and the Location-prefixed ones feed the address upload.
                    App.getInstance().setmAdress(amapLocation.getAddress());
                    amapLocation.getCountry();
                    amapLocation.getProvince();
                    App.getInstance().setmProvince(amapLocation.getProvince());
                    App.getInstance().setLocationProvince(amapLocation.getProvince());
                    amapLocation.getDistrict();
                    App.getInstance().setmDistrict(amapLocation.getDistrict());
                    App.getInstance().setLocationDistrict(amapLocation.getDistrict());
                    amapLocation.getCity();
                    App.getInstance().setMcity(amapLocation.getCity());
                    App.getInstance().setLocationCity(amapLocation.getCity());
                    amapLocation.getRoad();
                    amapLocation.getCityCode();
                    amapLocation.getAdCode();
                    // Once an address is set, updates stop and this screen is replaced by
                    // LocationOtherActivity, which reads the values just stored.
                    if (App.getInstance().getmAdress() != null) {
                        mLocationClient.stopLocation();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(LocationActivity.this, LocationOtherActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }

                    if (!TextUtils.isEmpty(amapLocation.getCity())) {
                        mLocationClient.stopLocation();
                    }
                }
            }
        }
    }
}
