/*
 * Serves as the app-wide Application object: on creation it sets up the analytics, push, trade,
 * media-upload and image-loading libraries, loads the saved user session and starts continuous
 * AMap location. It also acts as a shared store, through public fields and getters and setters,
 * for session data, screen size, guide and navigation flags, image lists and location fields,
 * reached through the static getInstance. The location listener and the broadcast receiver both
 * write matching pairs of m* and location* fields. Callers must wait until onCreate has run,
 * because the static instance, context and handlers are assigned there.
 */
package com.elratro.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elratro.common.utils.SoutUtil;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class App extends MultiDexApplication{
    public static final String NAMESPACE = "sdhimg";
    /**
     * One static list shared by every caller; nothing in this class fills or clears it.
     */
    public static List<CommunityDetailsBean> historyList = new ArrayList<>();
    private static final String TAG = "Init";

    /**
     * Assigned first in onCreate, so getInstance, sendToastMessage and getRequestQueue return or
     * use null before then.
     */
    private static App instance;

    /**
     * Created lazily by pushOneActivity or getLastActivity; it stays null until one of them runs.
     */
    private Stack<Activity> activityStack;//线程 安全的栈集合

    /**
     * Both handlers are created in onCreate, which runs on the main thread, so each posts to the
     * main looper; runOnUIThread uses this one.
     */
    private static Handler mHandler;

    public static Handler mMainThreadHandler;

    private String account;
    private String passwd;
    private String token;
    private double money;
    private double product_sumPrice;//商品的总价
    public String regionId = "";//地区id
    public int rednum=0;//小红点的数量
    public String deviceId = "";
    public static String isBind = "";
    public int isShare = 0;

    public String ifToShop = "";

    public String ifToShopTwo = "";

    public List<Integer> sign = new ArrayList<>();

    public long time = 600000;

    public List<Integer> getSign() {
        return sign;
    }

    public void setSign(List<Integer> sign) {
        this.sign = sign;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIfToShopTwo() {
        return ifToShopTwo;
    }

    public void setIfToShopTwo(String ifToShopTwo) {
        this.ifToShopTwo = ifToShopTwo;
    }

    public String getIfToOne() {
        return ifToOne;
    }

    public void setIfToOne(String ifToOne) {
        this.ifToOne = ifToOne;
    }

    public String ifToOne = "";

    public String getIfTest() {
        return ifTest;
    }

    public void setIfTest(String ifTest) {
        this.ifTest = ifTest;
    }

    public String getIfToNear() {
        return ifToNear;
    }

    public void setIfToNear(String ifToNear) {
        this.ifToNear = ifToNear;
    }

    public String ifToSb = "";

    public String getIfToSb() {
        return ifToSb;
    }

    public void setIfToSb(String ifToSb) {
        this.ifToSb = ifToSb;
    }

    public String ifToNear = "";
    public String ifTest= "";

    public String backgroundImg = ""; //摇一摇背景

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getIfToShop() {
        return ifToShop;
    }

    public void setIfToShop(String ifToShop) {
        this.ifToShop = ifToShop;
    }
    public int  newsNum = 0   ;

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }
    public int  isAll = 0;

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public int  isFirstVip = 0;  // 服务引导

    public int  isFirstCrazy = 0;

    public int  isFirst = 0;

    public int  isFirstLife = 0;

    public int  isFirstVideo = 0;

    public int  isFirstNear= 0;

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsFirstCrazy() {
        return isFirstCrazy;
    }

    public void setIsFirstCrazy(int isFirstCrazy) {
        this.isFirstCrazy = isFirstCrazy;
    }

    public int getIsFirstVip() {
        return isFirstVip;
    }

    public void setIsFirstVip(int isFirstVip) {
        this.isFirstVip = isFirstVip;
    }

    public int getIsFirstNear() {
        return isFirstNear;
    }

    public void setIsFirstNear(int isFirstNear) {
        this.isFirstNear = isFirstNear;
    }

    public int getIsFirstVideo() {
        return isFirstVideo;
    }

    public void setIsFirstVideo(int isFirstVideo) {
        this.isFirstVideo = isFirstVideo;
    }

    public int getIsFirstLife() {
        return isFirstLife;
    }

    public void setIsFirstLife(int isFirstLife) {
        this.isFirstLife = isFirstLife;
    }

    public String pageNow = "";

    public String getPageNow() {
        return pageNow;
    }

    public void setPageNow(String pageNow) {
        this.pageNow = pageNow;
    }

    public String pageNumber = "";

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String publishDateTo = "";

    public String getPublishDateTo() {
        return publishDateTo;
    }

    public void setPublishDateTo(String publishDateTo) {
        this.publishDateTo = publishDateTo;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String newDeciceId = "";

    public String getNewDeciceId() {
        return newDeciceId;
    }
    public void setNewDeciceId(String newDeciceId) {
        this.newDeciceId = newDeciceId;
    }

    public List<String> imgList = new ArrayList<>();

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> picList = new ArrayList<>();

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public int displayWidth = 0;
    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int displayHeight = 0;

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int readNum = 0; //浏览

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int size = 0; //标注
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String communityType = ""; //是否是小区的用户发布的

    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public void setProduct_sumPrice(double product_sumPrice) {
        this.product_sumPrice = product_sumPrice;
    }

    private int peachMaxNum;

    public int getPeachMaxNum() {
        return peachMaxNum;
    }

    public void setPeachMaxNum(int peachMaxNum) {
        this.peachMaxNum = peachMaxNum;
    }

    private double order_sumPrice;

    public double getOrder_sumPrice() {
        return order_sumPrice;
    }

    public void setOrder_sumPrice(double order_sumPrice) {
        this.order_sumPrice = order_sumPrice;
    }

    private String pushToken;

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * Returns the object stored by onCreate; there is one Application object per process.
     */
    public static App getInstance(){
        return instance;
    }

    private RequestQueue requestQueue;

    public static float dip;
    public static int windowWidth;
    public static int windowHeight;

    /**
     * Receives AMap fixes every 2000 ms, as set up in initAmap, and copies the address into both
     * the m* fields and the location* fields.
     */
    public class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // AMap reports a usable fix with error code 0; other codes leave every field
                // unchanged.
                if (amapLocation.getErrorCode() == 0) {
                    //定位类型
                    amapLocation.getLocationType();
                    mLatitude = amapLocation.getLatitude();
                    mLongitude = amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    // The detailed address is overwritten on every good fix, while province,
                    // district and city are written only while mcity is still empty.
                    mAdress = amapLocation.getAddress();
                    setmAdress(mAdress);
                    setLocationAdress(mAdress);
                    amapLocation.getCountry();
                    amapLocation.getProvince();
                    if(mcity.length()==0) {
                        mProvince = amapLocation.getProvince();
                        setmProvince(mProvince);
                        setLocationProvince(mProvince);
                        mDistrict = amapLocation.getDistrict();
                        // The district from AMap is preferred; the branches below derive it from
                        // the address text when AMap gives none.
                        if (mDistrict != null && mDistrict.length() > 0) {
                            setmDistrict(mDistrict);
                            setLocationDistrict(mDistrict);
                        } else {
                            if (amapLocation.getAddress() != null && amapLocation.getAddress().length() > 0) {
                                // Takes the text after the first 市 up to and including the first
                                // 县, so "X市Y县Z" gives begin 2 and end 4, which yields "Y县". When
                                // neither character is present, both indexes are 0 and the
                                // district becomes "". When only 县 is present, begin is 0 and the
                                // prefix up to 县 is kept.
                                int begin = amapLocation.getAddress().indexOf("市") + 1;
                                int end = amapLocation.getAddress().indexOf("县") + 1;
                                // With 市 but no 县, end < begin and the district stays as it was
                                if (end >= begin) {
                                    setmDistrict(amapLocation.getAddress().substring(begin, end));
                                    setLocationDistrict(amapLocation.getAddress().substring(begin, end));
                                }
                            } else {
                                // With no address at all, the text 定位中 is shown as the district
                                // until a later fix supplies one.
                                setmDistrict("定位中");
                                setLocationDistrict("定位中");
                            }
                        }
                        mcity = amapLocation.getCity();
                        setMcity(mcity);
                        setLocationCity(mcity);
                    }
                    amapLocation.getRoad();
                    amapLocation.getCityCode();
                    amapLocation.getAdCode();
                    // Once a non-empty city is known, location updates stop, so repeated fixes end
                    // after the first one that gives a city.
                    if(!TextUtils.isEmpty(mcity)) {
                        mLocationClient.stopLocation();
                    }

                }
            }
        }
    }

    /**
     * The coordinates of the latest good fix; they start at 0.0 until the listener runs.
     */
    public Double mLatitude = 0.0;//我的地址纬度
    public Double mLongitude  = 0.0;//我的地址经度
    public String mDistrict = "";//在地图中获取的县
    public String mcity = "";//在地图中获取的市
    public String mProvince = "";//在地图中获取的省

    public String mAdress = "";//在地图中获取的详细地址
    /**
     * The location* fields are set alongside their m* counterparts, to the same values, by the
     * listener and by getaddress.
     */
    public String locationAdress = "";//在地图中获取的详细地址
    public String locationProvince = "";//在地图中获取的省
    public String locationCity = "";//在地图中获取的市
    public String locationDistrict = "";//在地图中获取的县

    private String authStr = "";

    /**
     * Built and started in initAll; it is null before that.
     */
    public AMapLocationClient mLocationClient =  null;
    public MyAMapLocationListener mLocationListener = new MyAMapLocationListener();
    public AMapLocationClientOption mLocationOption = null;


    public static MediaService mediaService;
    public static WantuService wantuService;

    private String userPostFlag = "";


    private String issquare = "";

    private static Context sContext;

    /**
     * Reads the telephony device ID into newDeciceId. Any exception, such as one from a missing
     * phone-state permission, is printed and leaves the result null.
     */
    private String getSDHInfor() {
        String szImei = null;
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            szImei = TelephonyMgr.getDeviceId();
            setNewDeciceId(szImei);
        }catch (Exception e){
            e.printStackTrace();
        }
        return szImei;
    }

    private String memberType = "";

    private String managerCommnityId = "";

    /**
     * Order matters: instance and sContext are set before initAll, which reaches getInstance
     * through library setup and getRequestQueue. The handlers must exist before anything posts
     * through runOnUIThread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sContext = this;
        mHandler = new Handler();
        mMainThreadHandler = new Handler();
        initAlibabaSDK();
        initAll();
        inMainProcess();
        initUMENGPush();
        initUMENGCount();
        // From Android N on, this installs a VM policy built with no detections, replacing the
        // default policy so no VM-policy violation is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // The crash handler is installed last, after every library has been set up.
        CrashHandler.getInstance().init(this);
    }

    /**
     * 友盟消息推送
     */
    private PushAgent mPushAgent;

    /**
     * Registers for push. On success, the device token is stored through setPushToken so
     * getPushToken can return it later. A failure is ignored, which leaves pushToken null.
     */
    private void initUMENGPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                setPushToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // Custom notification actions are received here and nothing is done with them.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /* 异步初始化SDK */
    private void initAlibabaSDK() {
        /** 异步初始化SDK */
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 是否是主进程
     */
    private boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * Runs after initAll, so the device ID and accountId are already loaded. Debug mode is turned
     * on and automatic activity duration tracking is turned off.
     */
    public void initUMENGCount() {

        getSDHInfor();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), "YOUR_UMENG_APPKEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Builds a Wantu upload target of the form /tv/<accountId>/<date>/<date>; both date segments
     * use the yyyy-MM-dd format. The tag is the elapsed realtime as a string.
     */
    public UploadOptions optionTv(String picName) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .dir("/tv/" + accountId + "/" + df.format(new Date())+"/"+getDate())
                .aliases(picName)
                .build();
        return options;
    }

    /**
     * The folder is the topic picture path, then the date, then picName without its last four
     * characters. So "photo.jpg" goes to ".../pic/<date>photo" under the alias "photo.jpg". A name
     * shorter than four characters makes substring throw.
     */
    public UploadOptions option(String picName){
        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .dir("/resource/community/topic/pic/"+ getDate() + picName.substring(0,picName.length()-4))
                .aliases(picName)
                .build();
        return options;
    }
    /**
     * Unlike option, the folder here holds only the date, with no part of the file name.
     */
    public UploadOptions optionVedio(String picName){
        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .dir("/resource/community/topic/vedio/"+ getDate())
                .aliases(picName)
                .build();
        return options;
    }

    /**
     * Produces the same folder layout as option.
     */
    public UploadOptions ProductsFolder(String picName){
        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .dir("/resource/community/topic/pic/"+ getDate() + picName.substring(0,picName.length()-4))
                .aliases(picName)
                .build();
        return options;
    }

    /**
     * Uploads go under the member's accountId, so accountId must have been loaded by initAll. An
     * empty id gives "/member/idcard/".
     */
    public UploadOptions identityFolder(String picName){
        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .dir("/member/idcard/"+accountId)
                .aliases(picName)
                .build();
        return options;
    }

    public String accountId = "";

    private String uid;


    /**
     * Loads the saved user privacy record first, so account, password, token and uid are ready
     * before any library or screen asks for them.
     */
    private void initAll() {
        UserPrivacyModule module = new UserPrivacyModule(new Handler());
        UserPrivacy userPrivacy = module.Load();
        accountId = userPrivacy.getAccountId();
        setAccount(userPrivacy.getAccount());
        setPasswd(userPrivacy.getPassword());
        setToken(userPrivacy.getToken());
        setUid(userPrivacy.getId());

        // Screen metrics are read once here into the static dip, windowWidth and windowHeight, and
        // are not refreshed on rotation.
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The listener is attached before initAmap starts location, so the first fix is not
        // missed.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        initAmap();
        dip = dm.density;

        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;

        //初始化图片加载器
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // The trade SDK setup is asynchronous. Forcing H5 is turned off only in the success
        // callback, and a failure is ignored.
        initAliTradeSDK(this);

        //初始化湍图
        initWantuService();
        //关闭日志输出

        SoutUtil.flag = false;
    }

    /*
     * 初始化湍图服务
     */
    private void initWantuService() {
        // HTTP DNS is enabled before the singleton is fetched and initialized asynchronously. The
        // static wantuService is set as soon as this method runs, even before async init finishes.
        WantuService.enableHttpDNS();
        wantuService = WantuService.getInstance();
        wantuService.asyncInit(this);
    }

    // 初始化阿里百川SDK
    private void initAliTradeSDK(App app){
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AlibcTradeSDK.setForceH5(false);// 不强制使用H5
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Configures high-accuracy continuous location with addresses included, mock locations
     * refused, and a 2000 ms interval, then starts it. Updates continue until the listener stops
     * them once a city is known.
     */
    private void initAmap() {

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * The Volley queue is created on the first call and reused after that.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getInstance()
                    .getApplicationContext());
        }
        return requestQueue;
    }


    public String  getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String  getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getManagerCommnityId() {
        return managerCommnityId;
    }

    public void setManagerCommnityId(String managerCommnityId) {
        this.managerCommnityId = managerCommnityId;
    }

    public String getAuthStr() {
        return authStr;
    }

    public void setAuthStr(String authStr) {
        this.authStr = authStr;
    }

    /**
     * Uses the Application as the toast context, so it needs onCreate to have run and must be
     * called on a thread with a looper.
     */
    public static void sendToastMessage(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    public String getUserPostFlag() {
        return userPostFlag;
    }

    public void setUserPostFlag(String userPostFlag) {
        this.userPostFlag = userPostFlag;
    }

    public String getIssquare() {
        return issquare;
    }

    public void setIssquare(String issquare) {
        this.issquare = issquare;
    }

    /**
     * Clears the password, token, money, uid, region and red-dot count. Account and accountId are
     * kept.
     */
    public void clearCache(){

        setPasswd("");
        setToken("");
        setMoney(0);
        setUid("");
        regionId =  "";
        rednum = 0;
    }

    public String getmAdress() {
        return mAdress;
    }

    public void setmAdress(String mAdress) {
        this.mAdress = mAdress;
    }

    public String getMcity() {
        return mcity;
    }

    public void setMcity(String mcity) {
        this.mcity = mcity;
    }

    public String getmDistrict() {
        return mDistrict;
    }

    public void setmDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public String getmProvince() {
        return mProvince;
    }

    public void setmProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getLocationAdress() {
        return locationAdress;
    }


    public void setLocationAdress(String locationAdress) {
        this.locationAdress = locationAdress;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationDistrict() {
        return locationDistrict;
    }

    public void setLocationDistrict(String locationDistrict) {
        this.locationDistrict = locationDistrict;
    }

    /**
     * Reads a location broadcast, resolves it to place names with Geocoder, then unregisters
     * itself after one successful parse.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Expects the action string "locationAction". An intent without an action makes
                // getAction return null.
                if (intent.getAction().equals("locationAction")) {
                    String locationInfo = intent.getStringExtra("location");
                    // Latitude and longitude are read from fixed character ranges of the
                    // "location" extra. Only NumberFormatException is caught, so the receiver
                    // stays registered when parsing fails.
                    double latitude = Double.parseDouble(locationInfo.substring(17, 26));
                    double longitude = Double.parseDouble(locationInfo.substring(27, 37));
                    getaddress(latitude,longitude);
                    unregisterReceiver(this);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //解析经纬度

        public String getaddress(double latitude,double longitude) {
            String cityName = "";
            List<Address> addList = null;
            Geocoder ge = new Geocoder(getApplicationContext());
            //获取地址信息
            try {
                // Asks for at most one result. An IOException is printed and leaves addList null,
                // which skips the loop.
                addList = ge.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addList != null && addList.size() > 0) {
                for (int i = 0; i < addList.size(); i++) {
                    Address ad = addList.get(i);
                    // Each place field is filled only while it is still empty, so values already
                    // set by the AMap listener are never overwritten. Each field and its location*
                    // counterpart get the same value.
                    if(StringUtil.isEmpty(mcity)) {
                        setMcity(ad.getLocality());
                        setLocationCity(ad.getLocality());
                    }
                    if(StringUtil.isEmpty(mProvince)) {
                        setmProvince(ad.getFeatureName());
                        setLocationProvince(ad.getFeatureName());
                    }

                    if(StringUtil.isEmpty(mDistrict)) {
                        setmDistrict(ad.getSubLocality());
                        setLocationDistrict(ad.getSubLocality());
                    }

                }
            }
            return cityName;
        }

    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Prefers the external cache directory when external storage is mounted and falls back to
     * internal cache otherwise, creating the directory if it is missing.
     */
    public String getCachePath(){
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir();//sd
        }else{
            cacheDir = getCacheDir();//data
        }
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 压入一个Activity （向集合中添加）
     */
    public void pushOneActivity(Activity actvity) {
        // Created here on the first push, so popOneActivity and finishAllActivity do nothing until
        // an activity has been pushed.
        if(activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(actvity);
    }

    /**
     * 获取最后一个Activity （集合中的最后一个元素）
     */
    public Activity getLastActivity() {
      if(activityStack == null) {
          activityStack = new Stack<>();
      }
        // lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }


    /**
     * 关闭一个Activity （集合中删除一个指定的元素）
     */
    public void popOneActivity(Activity activity) {
        // Does nothing when the stack is null or empty or the activity is null. An activity not on
        // the stack is still finished, and remove then returns false.
        if (activityStack != null && activityStack.size() > 0) {
            if (activity != null) {
                // A destroyed one (recreated) is only dropped: finishing it would finish its new instance
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
                activityStack.remove(activity);
            }
        }
    }


    /**
     * 关闭所有Activity 清空集合
     */
    public void finishAllActivity() {
        // Each pass removes the top activity, so the size shrinks until the loop ends. Without
        // removal it would spin forever on the same element.
        if (activityStack != null) {
            while (activityStack.size() > 0) { //动态根据其大小的更改而改变，因为每次循环， 都会有可能size是有变化的
                Activity activity = getLastActivity();
                if (activity == null)
                    break;
                popOneActivity(activity);
            }
        }

    }
    //获取时间

    private String getDate(){

        // Produces a yyyy-MM-dd string in the default locale and time zone, used as a path segment
        // in the upload folders.
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd");

        Date date = new Date();
        String time = format.format(date);
        return time ;
    }

    /**
     * Needs onCreate to have run first; before that mHandler is null and post fails.
     */
    public static void runOnUIThread(Runnable r) {
        getMainHandler().post(r);
    }

    public static Handler getMainHandler(){
        return mHandler;
    }
}
