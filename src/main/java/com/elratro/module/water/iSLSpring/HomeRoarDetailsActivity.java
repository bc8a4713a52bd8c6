/*
 * Shows one product's detail page: a header with a square image pager, prices, stock state and up
 * to two buyer reviews, above a list of the product's items, with a bottom bar for calling
 * customer service, the cart, adding to cart and sharing. loadData asks HomeModule for the detail
 * with the plain handler, whose message 1 stores the bean in temp and fills the pager, the header
 * (through initData) and the list adapter, while onResume asks again with a REFRESH ResultHandler
 * whose answer reaches successHandle and only updates the prices. Nearly every click path and the
 * share code read temp, so they depend on the first load having arrived. An accelerometer
 * listener, registered in onResume and removed in onPause, turns a hard enough shake into a share
 * to WeChat Moments, but only after onActivityResult has armed the shake and isRequest flags. A
 * share that reports code 200 opens WaterPayOrderActivity for the product and closes this screen.
 */
package com.elratro.module.water.iSLSpring;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownItem;
import com.elratro.common.data.bean.HometownListMainItem;
import com.android.volley.VolleyError;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.manage.myorder.payorder.WaterPayOrderActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.elratro.module.shop.adapter.RoarDetailsAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.evaluate.EvaluateListPicViewActivity;
import com.elratro.module.shop.evaluate.ValuateListActivity;
import com.elratro.module.shop.pay.PayOrderActivity;
import com.elratro.module.shop.share.MallShareActivity;
import com.elratro.module.water.adapter.TheSunGridViewAdapter;
import com.elratro.module.water.share.WaterDetailPopWindowActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Description：首页轰趴详情
 */
public class HomeRoarDetailsActivity extends BaseActivity implements View.OnClickListener,
        SensorEventListener {
    /**
     * Request codes handed to ResultHandler; successHandle and faieldHandle receive them back as
     * netNum and switch on them, so each response is told apart only by this number.
     */
    public static final int BTNOK = 0;
    public static final int ADD_TO_CART = 1;
    public static final int SHOP_CART_NUM = 2;
    public static final int EVALUATE_PROEVA_LIST = 3;
    public static final int IF_BUY = 4;
    public static final int REFRESH = 10;
    /**
     * Permission request code for CALL_PHONE, matched in onRequestPermissionsResult; it lives in a
     * different channel from the network codes above, so sharing the value 0 with BTNOK does not
     * clash.
     */
    public static final int REQUEST_CODE = 0;
    public static final String ROAR_IS_FIRST_OPEN = "roar_is_first_open";
    /**
     * Share service used by share(); initShares registers the platform handlers with the SDK and
     * sets the Sina SSO handler on this controller's config, so it must run before the first
     * postShare.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * The four share fields are filled from temp inside share() just before posting, and keep
     * their last values between shares.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";
    private ImageView iv_to_top;
    private RoarDetailsAdapter adapter;
    private ProgressBar pb_progress;
    private TextView tv_share_price;
    private TextView tv_percent;
    private AutofitTextView tv_mygroup;
    private ImageLoader imageLoader;
    private ImageView productImage;
    private TextView title;
    private TextView productDescription;
    private TextView price;
    private TextView tv_oldPrice;
    private ListView listView;
    private TextView tv_title_right;
    private TextView tv_title_left;
    private LinearLayout ll_reply_two;
    private LinearLayout ll_reply;
    private String city = "";
    private String county = "";
    private TextView tv_reply_comment_two;
    private TextView tv_reply_comment;
    private ImageView iv_saleEmpty;
    private TextView tv_amount_sold;
    private TextView tv_description_sea_one;
    private ImageView iv_line;
    private LinearLayout ll_detail_points;
    private TextView tv_description_sea_two;
    private RelativeLayout ll_list_sea;
    private TextView tv_more;
    private LinearLayout ll_list_one;
    private LinearLayout ll_list_two;
    private TextView tv_nickname_one;
    private TextView tv_nickname_two;
    private TextView tv_time_one;
    private TextView tv_time_two;
    private CircleImageView image_one;
    private CircleImageView image_two;
    private TextView tv_no_sea;
    private GridViewExtend my_gridview;
    private GridViewExtend my_gridview_two;
    private TheSunGridViewAdapter gAdapter;
    private TextView tv_ispost, tv_post_address;
    private View header;
    /**
     * Last accelerometer reading and the time it was taken; onSensorChanged measures each accepted
     * sample against these and then overwrites them.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    private Vibrator vibrator;
    /**
     * Minimum gap in milliseconds between samples that onSensorChanged processes; closer samples
     * return at once without updating the stored reading.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    /**
     * Threshold for the speed onSensorChanged computes as change magnitude divided by interval
     * times 100; at a 50 ms gap the three axes must change by a combined 22.5 or more to reach 45.
     */
    private static final int SPEED_SHRESHOLD = 45;
    private SensorManager sensorManager;
    private Sensor sensor;
    private RelativeLayout rl_viewpage;
    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Both flags start true, which keeps shaking inert; onActivityResult with RESULT_CANCELED
     * clears them, and startShake sets them true again after posting a share, so each arming
     * allows at most one shake share.
     */
    private boolean shake = true;//是否能摇一摇标识
    private boolean isRequest = true;//是否向接口请求
    private boolean canTopVisiable = true;
    /**
     * First visible list row seen in the previous onScroll call, compared with the new one to
     * decide whether the to-top button shows.
     */
    private int oldfirstVisibleItem;
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Stays -1 unless the launching intent carries "from"; the value 1 makes the pay buttons close
     * this screen instead of opening PayOrderActivity.
     */
    private int from = -1;
    /**
     * Filled from temp.getId() in initData; goPay and the purchase check in onResume read it, so
     * both see null until a detail has been applied.
     */
    private String productId;
    private String mPic;
    /**
     * Comma-split picture names of the first and second review, rebuilt each time a review list
     * arrives.
     */
    private String[] contextPics;
    private List<EvaluateListBean> evaluateListBeans;
    private String[] contextPicsTwo;
    private ViewPager viewPager;
    private String picUrl;

    /**
     * Formats prices with exactly two decimals, so 9.9 becomes "9.90"; initData relies on it, so
     * it has to exist before the handler processes message 1.
     */
    private DecimalFormat df;
    private TextView tv_sale_num;
    private TextView tv_addres;
    /**
     * The loaded product bean, null until the first detail arrives; set by handler message 1 and
     * replaced by the REFRESH response, and read by the click handlers, the shake check and
     * share().
     */
    private HometownBean temp;
    private View detail_redPoint;
    private String url;
    /**
     * Purchase flag as a string, taken from the detail bean and overwritten by the IF_BUY
     * response.
     */
    private String ifBuy;
    /**
     * After the handler's loop this holds the productId of the last item in the list, or keeps its
     * previous value when the list is empty.
     */
    private String shopProductId;
    private String shopCartNum;
    /**
     * Remaining stock parsed from the bean's string in initData.
     */
    int surplus_num = 0;
    private DisplayImageOptions options;
    /**
     * Square width-by-width layout params shared by the pager container, the pager and every pager
     * image, so all three have the same size.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Receives the detail requested by loadData; message 1 carries the HometownBean and builds the
     * whole screen from it, and message 2 only closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Cleared first so that a repeated load replaces the top images instead of
                    // appending to them. topPics also supplies the modulo for ScrollTask.
                    topPics.clear();
                    temp = (HometownBean) msg.obj;
                    // The loop keeps overwriting shopProductId, so with items A, B and C it ends
                    // as C's productId.
                    temp.getItems();
                    for (int i = 0; i < temp.getItems().size(); i++) {
                        shopProductId = temp.getItems().get(i).getProductId();
                    }
                    ifBuy = temp.getIfBuy();
                    items = temp.getItems();
                    titleTop = temp.getTitleTop();
                    // topPicCount and topPics both come from the bean's top images; ScrollTask
                    // wraps its page index with topPics.size().
                    topPics.addAll(titleTop);
                    topPicCount = topPics.size();
                    // The pager is filled before initData writes the header text, and the list
                    // adapter is created last from the bean's items, replacing any previous
                    // adapter.
                    setViewpageShow(topPics);
                    initData(temp);
                    adapter = new RoarDetailsAdapter(items, HomeRoarDetailsActivity.this);
                    listView.setAdapter(adapter);
                    ProgressDialogUtil.dismiss(HomeRoarDetailsActivity.this);
                    break;
                case 2:
                    ProgressDialogUtil.dismiss(HomeRoarDetailsActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    private List<HometownItem> items;
    private List<HometownListMainItem> titleTop;
    /**
     * Screen width in pixels, used as the pager side and as the product image width in initData.
     */
    private int width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar_details_home);
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
        }
        initView();
        loadData();
        df = new DecimalFormat("0.00");
    }

    /**
     * Binds the activity's own views and the list header; views inside the inflated header are
     * looked up on header, all others on the activity.
     */
    private void initView() {
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        // Clears the app-wide share flag before closing, the same as back_btn and back().
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().setIsShare(0);
                finish();
            }
        });
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same share as share_btn, with the same precondition.
                if (temp == null) {
                    return;
                }
                Intent intentTurn = new Intent(HomeRoarDetailsActivity.this, WaterDetailPopWindowActivity.class);
                intentTurn.putExtra("pic",
                        temp.getTitleTop().isEmpty() ? null : temp.getTitleTop().get(0).getPic());
                intentTurn.putExtra("title", temp.getTitle());
                intentTurn.putExtra("content", temp.getTitle());
                intentTurn.putExtra("id", temp.getId());
                startActivity(intentTurn);
            }
        });

        // Reads the app's stored window width; App.getInstance() is called first so the static
        // field is read after the app instance exists.
        App.getInstance();
        width = App.windowWidth;

        params = new RelativeLayout.LayoutParams(width, width);
        // Sets up the sensor service used in onResume, a player on the notification sound, and the
        // audio service; the ring stream is set to its own current level with no flags, so the
        // volume stays as it was.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
                mAudioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
        // Registers the share platforms once per screen so that share() can post later.
        initShares();
        String productId = getIntent().getStringExtra("id");
        tv_mygroup = (AutofitTextView) findViewById(R.id.aftv_group_num);
        // 设置DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        App.getInstance();
        // Subtracting 0 dp leaves the width equal to the window width.
        width = App.windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 0);

        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(this);
        // Inflated with no parent so it can be handed to addHeaderView below; it becomes list
        // position 0.
        header = getLayoutInflater().inflate(R.layout.home_roar_details_header, null);
        header.findViewById(R.id.bt_goplay).setOnClickListener(this);
        pb_progress = (ProgressBar) header.findViewById(R.id.pb_progresss);
        tv_share_price = (TextView) header.findViewById(R.id.tv_share_price);
        tv_percent = (TextView) header.findViewById(R.id.tv_already_sale);
        header.findViewById(R.id.ll_group_play).setOnClickListener(this);
        productImage = (ImageView) header.findViewById(R.id.iv_product);
        title = (TextView) header.findViewById(R.id.tv_title);
        productDescription = (TextView) header.findViewById(R.id.tv_description);
        price = (TextView) header.findViewById(R.id.tv_price);
        tv_oldPrice = (TextView) header.findViewById(R.id.tv_oldPrice);
        iv_saleEmpty = (ImageView) header.findViewById(R.id.iv_saleEmpty);
        tv_reply_comment = (TextView) header.findViewById(R.id.tv_reply_comment);
        tv_reply_comment_two = (TextView) header.findViewById(R.id.tv_reply_comment_two);
        ll_reply = (LinearLayout) header.findViewById(R.id.ll_reply);
        ll_reply_two = (LinearLayout) header.findViewById(R.id.ll_reply_two);
        iv_line = (ImageView) header.findViewById(R.id.iv_line);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_topimg);
        rl_viewpage = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        // The pager container and pager get the same square params, so the pager is as tall as the
        // screen is wide.
        rl_viewpage.setVisibility(View.VISIBLE);
        ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detail_redPoint = header.findViewById(R.id.detail_redPoint);
        rl_viewpage.setLayoutParams(params);
        viewPager.setLayoutParams(params);
        tv_amount_sold = (TextView) header.findViewById(R.id.tv_amount_sold);

        // Bottom bar buttons all go to onClick, which tells them apart by view id.
        findViewById(R.id.ll_pay).setOnClickListener(this);
        findViewById(R.id.ll_add_purchase).setOnClickListener(this);
        findViewById(R.id.ll_gouwuche).setOnClickListener(this);
        findViewById(R.id.ll_kefu).setOnClickListener(this);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.share_btn)).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        // The header is added here, before the handler later calls setAdapter, which older
        // platform versions require.
        listView.addHeaderView(header);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The to-top button shows once the list has scrolled past its first row or the
                // header has moved; with first row 0 and header top 0 it hides, with first row 0
                // and header top -120 it shows. getHeaderY returns -1 when no row exists, which
                // also counts as moved.
                if (firstVisibleItem > oldfirstVisibleItem || firstVisibleItem != 0
                        || getHeaderY() != 0) {
                    iv_to_top.setVisibility(View.VISIBLE);
                } else {
                    iv_to_top.setVisibility(View.GONE);
                }
                oldfirstVisibleItem = firstVisibleItem;
            }
        });
        imageLoader = ImageLoader.getInstance();
        tv_ispost = (TextView) findViewById(R.id.tv_ispost);
        tv_ispost.setOnClickListener(this);
        tv_post_address = (TextView) findViewById(R.id.tv_post_address);
        ll_list_sea = (RelativeLayout) findViewById(R.id.ll_list_sea);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_no_sea = (TextView) findViewById(R.id.tv_no_sea);
        ll_list_one = (LinearLayout) findViewById(R.id.ll_list_one);
        ll_list_two = (LinearLayout) findViewById(R.id.ll_list_two);
        image_one = (CircleImageView) findViewById(R.id.image_one);
        image_two = (CircleImageView) findViewById(R.id.image_two);
        tv_nickname_one = (TextView) findViewById(R.id.tv_nickname_one);
        tv_nickname_two = (TextView) findViewById(R.id.tv_nickname_two);
        tv_time_one = (TextView) findViewById(R.id.tv_time_one);
        tv_time_two = (TextView) findViewById(R.id.tv_time_two);
        tv_description_sea_one = (TextView) findViewById(R.id.tv_description_sea_one);
        tv_description_sea_two = (TextView) findViewById(R.id.tv_description_sea_two);
        my_gridview = (GridViewExtend) findViewById(R.id.my_gridview);
        my_gridview_two = (GridViewExtend) findViewById(R.id.my_gridview_two);
        tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);
        tv_addres = (TextView) findViewById(R.id.tv_addres);

    }

    /**
     * Top edge of the first visible row relative to the list, or -1 when the list has no children
     * yet.
     */
    private float getHeaderY() {
        View view = listView.getChildAt(0);
        if (view != null) {
            return view.getY();
        } else {
            return -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // A local format with the same pattern as the field, used only by the price block below.
        DecimalFormat df = new DecimalFormat("0.00");
        if (getIntent().hasExtra("id")) {
            String id = getIntent().getStringExtra("id");
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Strips a trailing city or region word from the stored city name, so a name ending in
            // 市 or 地区 is sent without that suffix.
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            // Without a stored district the county is cut from the address, from just after the
            // first 市 through the first 县. For "甲省乙市丙县丁镇" begin is 4 and end is 6, giving "丙县";
            // with no 县 end is 0, below begin, and county stays empty.
            if (StringUtils.isEmpty(county)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().getProductsDetailsWater(new ResultHandler(REFRESH), id,
                        city, county);
            } else {
                HomeModule.getInstance().getProductsDetailsWater(new ResultHandler(REFRESH), id,
                        city, county);
            }
        }
        // On the first resume the detail has usually not arrived, so temp is null and the catch
        // absorbs the failure; later resumes redraw both prices from the current temp.
        try {
            Spannable span = new SpannableString("￥" + df.format(temp.getPref_price()));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_price.setText(span);

            Spannable span1 = new SpannableString("￥" + df.format(temp.getPrice()));
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_price.setVisibility(View.VISIBLE);
            tv_share_price.setTextColor(getResources().getColor(R.color.red));
            tv_share_price.getPaint().setFlags(0);
            tv_share_price.setTextSize(20f);
            price.setText(span1);
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
            price.setTextSize(17f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks whether the user has bought the product only when logged in and productId has been
        // set by initData; the answer lands in successHandle under IF_BUY.
        if (!TextUtils.isEmpty(App.getInstance().getToken()) && !TextUtils.isEmpty(productId))
            HomeModule.getInstance().ifBuy(new ResultHandler(IF_BUY), productId);

    }

    /**
     * Same city and county preparation as onResume, but the request is given the plain handler, so
     * its result arrives as message 1 and builds the whole screen.
     */
    private void loadData() {
        if (getIntent().hasExtra("id")) {
            String id = getIntent().getStringExtra("id");
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            if (StringUtils.isEmpty(county)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().getProductsDetailsWater(handler, id, city, county);
            } else {
                HomeModule.getInstance().getProductsDetailsWater(handler, id, city, county);
            }
        }
    }

    /**
     * Fills the header from the bean; the handler passes the field temp, so the parameter and
     * this.temp are the same object here.
     */
    private void initData(HometownBean temp) {
        if (temp != null) {
            // Surplus_num must be a decimal integer string; any other value throws
            // NumberFormatException out of initData before the header is filled.
            surplus_num = Integer.parseInt(temp.getSurplus_num());
            url = temp.getUrl();
            productId = temp.getId();
            picUrl = temp.getPic();
            // An empty sale percentage is stored back as "0".
            if (TextUtils.isEmpty(temp.getSale_percent())) {
                temp.setSale_percent("0");
            }
            if (!TextUtils.isEmpty(temp.getSale_num())) {
                tv_sale_num.setText("销量:" + temp.getSale_num() + "笔");
            }
            if (!TextUtils.isEmpty(this.temp.getSale_num())) {
                tv_sale_num.setText("销量:" + this.temp.getSale_num() + "笔");
            }
            if (!TextUtils.isEmpty(temp.getShip_address())) {
                tv_addres.setText("产地:" + temp.getShip_address());
            }
            if (!TextUtils.isEmpty(this.temp.getShip_address())) {
                tv_addres.setText("产地:" + this.temp.getShip_address());
            }

            // The product image is fetched with the shared options and only set on the view once
            // loading completes; failures and cancels leave the view as it was.
            ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + temp.getPic(), options,
                    new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    float bw = bitmap.getWidth();
                    float bh = bitmap.getHeight();
                    float scale = width / bw;
                    float f = scale * bh;
                    ViewGroup.LayoutParams lp = productImage.getLayoutParams();
                    lp.width = width;
                    // The division runs first on ints, so a width of 1080 gives 1080 / 79 = 13 and
                    // a height of 13 * 109 = 1417 pixels, roughly a 79:109 portrait box that
                    // CENTER_CROP fills.
                    lp.height = (lp.width / 79) * 109;
                    productImage.setLayoutParams(lp);
                    productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    productImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // Title and spec joined by three spaces.
            title.setText(temp.getTitle() + "   " + temp.getSpec());
            productDescription.setText(temp.getContent());

            // The preferential price is shown red at 20sp and the regular price gray, struck
            // through, at 17sp; 9.9 renders as "￥9.90". The RelativeSizeSpan of 1 over the
            // currency sign keeps it at the text size.
            Spannable span = new SpannableString("￥" + df.format(this.temp.getPref_price()));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable span1 = new SpannableString("￥" + df.format(this.temp.getPrice()));
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_share_price.setText(span);
            tv_share_price.setVisibility(View.VISIBLE);
            tv_share_price.setTextColor(getResources().getColor(R.color.red));
            tv_share_price.getPaint().setFlags(0);
            tv_share_price.setTextSize(20f);
            tv_share_price.setText(span);
            price.setText(span1);
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
            price.setTextSize(17f);

            // The spec follows the price as "/spec", and the post label shows the raw price after
            // "补贴".
            tv_oldPrice.setText("/" + temp.getSpec());
            tv_ispost.setText("补贴" + temp.getPrice() + "元");
            tv_post_address.setText(temp.getShip_address());
            try {
                // The sold-out overlay hides only when status is "2" and surplus_num is not "0";
                // the service and add-to-cart buttons use the same test.
                if (TextUtils.equals(temp.getStatus(), "2")
                        && !TextUtils.equals(temp.getSurplus_num(), "0")) {
                    iv_saleEmpty.setVisibility(View.GONE);
                } else {
                    iv_saleEmpty.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到登录界面
     */
    public void toLogin() {
        Intent intent = new Intent(this, LoginAndRegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                App.getInstance().setIsShare(0);
                finish();
                break;
            case R.id.iv_to_top:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.ll_kefu:
                App.getInstance().setIsShare(0);
                // Customer service only responds while the product is on sale: a logged-in user
                // gets the call dialog for the wangwang value, others go to login.
                if (TextUtils.equals(temp.getStatus(), "2")
                        && !TextUtils.equals(temp.getSurplus_num(), "0")) {
                    if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                        if (!"".equals(temp.getWangwang()) && temp.getWangwang() != null) {
                            callPhone(temp.getWangwang());
                        }
                    } else {
                        Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_gouwuche:
                // The cart opens only with a token; otherwise the login screen opens.
                App.getInstance().setIsShare(0);
                if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                    Intent intents = new Intent(this,ShopCartNewActivity.class);
                    startActivity(intents);
                } else {
                    Intent intent1 = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_add_purchase:
                // Adds one unit when on sale and logged in, with the answer handled under
                // ADD_TO_CART; a product off sale or out of stock shows "已售罄".
                if (TextUtils.equals(temp.getStatus(), "2")
                        && !TextUtils.equals(temp.getSurplus_num(), "0")) {
                    if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                        HomeModule.getInstance().addToCart(new ResultHandler(ADD_TO_CART),
                                temp.getId(), "1");
                    } else {
                        Intent intent1 = new Intent(this, LoginAndRegisterActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showText("已售罄");
                }
                break;
            case R.id.ll_pay:
                // With a token this requests the cart count; successHandle answers SHOP_CART_NUM
                // by posting a share to WeChat Moments.
                if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                    HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));

                } else {
                    Intent intent1 = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.share_btn:
                // Opens only once temp is loaded; with no top image the popup shares the app icon.
                if (temp == null) {
                    break;
                }
                Intent intentTurn = new Intent(this, WaterDetailPopWindowActivity.class);
                intentTurn.putExtra("pic",
                        temp.getTitleTop().isEmpty() ? null : temp.getTitleTop().get(0).getPic());
                intentTurn.putExtra("title", temp.getTitle());
                intentTurn.putExtra("content", temp.getTitle());
                intentTurn.putExtra("id", temp.getId());
                this.startActivity(intentTurn);
                break;
            // Opens the mall share screen with type "4"; it reads the first top image, so the bean
            // must have at least one.
            case R.id.tv_ispost:
                Intent intentTurn1 = new Intent(this, MallShareActivity.class);
                intentTurn1.putExtra("pic", temp.getTitleTop().get(0).getPic());
                intentTurn1.putExtra("title", temp.getTitle());
                intentTurn1.putExtra("content", temp.getContent());
                intentTurn1.putExtra("uid", temp.getId());
                intentTurn1.putExtra("aid", temp.getAid());
                intentTurn1.putExtra("pics", temp.getTitleTop().get(0).getPic());
                intentTurn1.putExtra("type", "4");
                this.startActivity(intentTurn1);
                break;
            case R.id.ll_list_sea:
                // Opens the full review list for the id the screen was started with; the listener
                // is only attached once a review list with at least one entry has arrived.
                Intent intent1 = new Intent(this, ValuateListActivity.class);
                intent1.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent1);
                break;
            case R.id.ll_group_pay:
                // With from equal to 1 the pay buttons just close the screen; otherwise goPay
                // opens the order with type "1" for group pay or "2" for the other buttons.
                if (from == 1) {
                    finish();
                } else {
                    goPay("1");
                }
                break;
            case R.id.ll_person_pay:
            case R.id.bt_goplay:
                if (from == 1) {
                    finish();
                } else {
                    goPay("2");
                }
                break;
            case R.id.ll_group_play:
                // Opens the group play page only when the bean carried a URL, then falls into
                // default, which only breaks.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, GroupPlayActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            default:
                break;
        }

    }

    /**
     * Shows the number in a confirm dialog and dials it with ACTION_CALL on OK. A null or empty
     * number shows nothing.
     */
    private void callPhone(final String tel) {
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        // Shows the number as the dialog message under the title "客服电话", with confirm and cancel
        // buttons.
        DialogCommen dialogCommen = new DialogCommen(this);
        dialogCommen.setMessage(tel).setTitle("客服电话").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialog) {
                if (tel != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // The call needs CALL_PHONE at runtime. When the permission is missing, both
                    // branches request it with REQUEST_CODE and return before dismissing, so the
                    // dialog stays open. onRequestPermissionsResult answers REQUEST_CODE by calling
                    // callPhone again, which opens a fresh dialog.
                    if (ActivityCompat.checkSelfPermission(HomeRoarDetailsActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeRoarDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(HomeRoarDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE);
                            return;
                        } else {
                            ActivityCompat.requestPermissions(HomeRoarDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE);
                            return;
                        }
                    }else {
                        HomeRoarDetailsActivity.this.startActivity(intent);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialog) {
                // Cancel only closes the dialog.
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE : {
                // Only REQUEST_CODE is handled, and the block falls through into an empty
                // default. A grant reopens the confirm dialog rather than dialling directly.
                if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    callPhone(temp.getWangwang());
                }
            }
            default:
        }

    }

    /**
     * Opens the order screen with the product id and picture from initData and the given type; a
     * null or empty token sends the user to login instead.
     */
    private void goPay(String status) {
        if (App.getInstance().getToken() != null && !TextUtils.isEmpty(App.getInstance().getToken())) {
            Intent intent = new Intent(this, PayOrderActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("productUrl", picUrl);
            intent.putExtra("type", status);
            startActivity(intent);
        } else {
            toLogin();
            App.getInstance().getUid();
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ADD_TO_CART:
                // The add-to-cart answer only closes the progress dialog.
                ProgressDialogUtil.dismiss(this);
                if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                }
                break;
            // Fills the review area from a list: one entry fills the first row, two or more fill
            // the first two rows, and an empty list hides both rows and the more link.
            case EVALUATE_PROEVA_LIST:

                evaluateListBeans = (List<EvaluateListBean>) obj;

                if (evaluateListBeans.size() == 1) {
                    ll_list_one.setVisibility(View.VISIBLE);
                    if (!evaluateListBeans.get(0).getPic().startsWith("http://") && !evaluateListBeans.get(0).getPic().startsWith("https://")) {

                        Glide.with(this).load(
                                NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);

                    } else {
                        Glide.with(this).load(evaluateListBeans.get(0).getPic())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);

                    }
                    tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());

                    // Only "0" shows the nickname; "1" and every other value, including null, show
                    // "匿名".
                    if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
                    } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText("匿名");
                    } else {
                        tv_nickname_one.setText("匿名");
                    }
                    // An empty review text is shown as "好评".
                    if (evaluateListBeans.get(0).getContent().length() == 0) {
                        tv_description_sea_one.setText("好评");
                    } else {
                        tv_description_sea_one.setText(evaluateListBeans.get(0).getContent());
                    }
                    // The reply block shows only when the trimmed reply has text, prefixed with
                    // "小甩回复:".
                    if (evaluateListBeans.get(0).getReply().toString().trim() == null || evaluateListBeans.get(0).getReply().toString().trim().length() == 0) {
                        ll_reply.setVisibility(View.GONE);
                    } else {
                        ll_reply.setVisibility(View.VISIBLE);
                        tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim());

                    }
                    // The picture string is split on commas, so "a.jpg,b.jpg" gives two cells; ""
                    // still splits into one empty name, which is why visibility is decided by the
                    // string length below.
                    contextPics = HomeRoarDetailsActivity.convertStrToArray(evaluateListBeans.get(0).getEvaPic());

                    listPic = Arrays.asList(contextPics);
                    if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
                        my_gridview.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < listPic.size(); i++) {
                            my_gridview.setVisibility(View.VISIBLE);
                            my_gridview.setNumColumns(4);
                            gAdapter = new TheSunGridViewAdapter(listPic, this);
                            my_gridview.setAdapter(gAdapter);
                            my_gridview.setSelection(0);
                            my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                                    // The viewer gets the whole comma-separated picture string and
                                    // a one-based index, so tapping the first cell sends 1.
                                    Intent intent = new Intent(HomeRoarDetailsActivity.this, EvaluateListPicViewActivity.class);
                                    intent.putExtra("pic", evaluateListBeans.get(0).getEvaPic());
                                    intent.putExtra("position", position + 1);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    // With one review the divider between rows stays hidden and the more link
                    // shows.
                    ll_list_sea.setOnClickListener(this);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_no_sea.setVisibility(View.GONE);

                    iv_line.setVisibility(View.GONE);
                } else {
                    if (evaluateListBeans.size() >= 2) {
                        ll_list_one.setVisibility(View.VISIBLE);
                        ll_list_two.setVisibility(View.VISIBLE);
                        iv_line.setVisibility(View.VISIBLE);
                        // 头像
                        if (!evaluateListBeans.get(0).getPic().startsWith("http://") && !evaluateListBeans.get(0).getPic().startsWith("https://")) {
                            Glide.with(this).load(
                                    NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
                        } else {
                            Glide.with(this).load(evaluateListBeans.get(0).getPic())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);

                        }

                        // 发表时间
                        tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());

                        // 是否匿名
                        if (("0").equals(evaluateListBeans.get(0).getIsAnonymous())) {
                            tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
                        } else if (("1").equals(evaluateListBeans.get(0).getIsAnonymous())) {
                            tv_nickname_one.setText("匿名");
                        } else {
                            tv_nickname_one.setText("匿名");
                        }

                        // 用户头像

                        if (!evaluateListBeans.get(1).getPic().startsWith("http://") && !evaluateListBeans.get(1).getPic().startsWith("https://")) {
                            Glide.with(this).load(
                                    NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);
                        } else {
                            Glide.with(this).load(evaluateListBeans.get(1).getPic())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);

                        }

                        // 发表时间
                        tv_time_two.setText(evaluateListBeans.get(1).getCreateTime());

                        // 是否匿名
                        if (("0").equals(evaluateListBeans.get(1).getIsAnonymous())) {
                            tv_nickname_two.setText(evaluateListBeans.get(1).getNickname());
                        } else if (("1").equals(evaluateListBeans.get(1).getIsAnonymous())) {
                            tv_nickname_two.setText("匿名");
                        } else {
                            tv_nickname_two.setText("匿名");
                        }

                        // 通过String的长度去判断有没有内容
                        if (evaluateListBeans.get(0).getContent().length() == 0) {
                            tv_description_sea_one.setText("好评");
                        } else {
                            tv_description_sea_one.setText(evaluateListBeans.get(0).getContent());
                        }
                        if (evaluateListBeans.get(1).getContent().length() == 0) {
                            tv_description_sea_two.setText("好评");
                        } else {
                            tv_description_sea_two.setText(evaluateListBeans.get(1).getContent());
                        }

                        // 当回复不为空时，那么显示小甩回复整理的内容
                        tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim());
                        tv_reply_comment_two.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim());
                        if (evaluateListBeans.get(0).getReply().toString().trim() == null || evaluateListBeans.get(0).getReply().toString().trim().length() == 0) {
                            ll_reply.setVisibility(View.GONE);
                        } else {
                            ll_reply.setVisibility(View.VISIBLE);
                            tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim());

                        }
                        if (evaluateListBeans.get(1).getReply().toString().trim() == null || evaluateListBeans.get(1).getReply().toString().trim().length() == 0) {
                            ll_reply_two.setVisibility(View.GONE);
                        } else {
                            ll_reply_two.setVisibility(View.VISIBLE);
                            tv_reply_comment_two.setText("小甩回复:" + evaluateListBeans.get(1).getReply().toString().trim());
                        }
                        // 获取评论图片的String[数组], 然后显示出来使用
                        contextPics = HomeRoarDetailsActivity.convertStrToArray(evaluateListBeans.get(0).getEvaPic());

                        listPic = Arrays.asList(contextPics);
                        if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
                            my_gridview.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < listPic.size(); i++) {
                                my_gridview.setVisibility(View.VISIBLE);
                                my_gridview.setNumColumns(4);
                                gAdapter = new TheSunGridViewAdapter(listPic, this);
                                my_gridview.setAdapter(gAdapter);
                                my_gridview.setSelection(0);
                                my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                                        Intent intent = new Intent(HomeRoarDetailsActivity.this, EvaluateListPicViewActivity.class);
                                        intent.putExtra("pic", evaluateListBeans.get(0).getEvaPic());
                                        intent.putExtra("position", position + 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        // 获取评论图片的String[数组], 然后显示出来使用
                        contextPicsTwo = HomeRoarDetailsActivity.convertStrToArray(evaluateListBeans.get(1).getEvaPic());

                        listPicTwo = Arrays.asList(contextPicsTwo);
                        if (evaluateListBeans.get(1).getEvaPic().length() == 0) {
                            my_gridview_two.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < listPicTwo.size(); i++) {
                                my_gridview_two.setVisibility(View.VISIBLE);
                                my_gridview_two.setNumColumns(4);
                                gAdapter = new TheSunGridViewAdapter(listPicTwo, this);
                                my_gridview_two.setAdapter(gAdapter);
                                my_gridview_two.setSelection(0);
                                my_gridview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                                        Intent intent = new Intent(HomeRoarDetailsActivity.this, EvaluateListPicViewActivity.class);
                                        intent.putExtra("pic", evaluateListBeans.get(1).getEvaPic());
                                        intent.putExtra("position", position + 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                        ll_list_sea.setOnClickListener(this);
                        tv_more.setVisibility(View.VISIBLE);
                        tv_no_sea.setVisibility(View.GONE);
                    } else {
                        // No reviews: both rows and both footer texts are hidden.
                        ll_list_one.setVisibility(View.GONE);
                        ll_list_two.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                        tv_no_sea.setVisibility(View.GONE);

                    }
                }

                break;
            case SHOP_CART_NUM:
                // The cart count itself is not used; its success only triggers the share to WeChat
                // Moments.
                share(new CircleShareContent(),SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case IF_BUY:
                // Stores the purchase flag string as returned.
                ifBuy = (String) obj;

                break;
            case REFRESH:
                // Replaces temp with the fresh bean but only redraws the two prices; the other
                // header fields keep what initData wrote from the first load.
                temp = (HometownBean) obj;
                try {
                    Spannable span = new SpannableString("￥" + df.format(temp.getPref_price()));
                    span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_price.setText(span);

                    Spannable span1 = new SpannableString("￥" + df.format(temp.getPrice()));
                    span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_price.setVisibility(View.VISIBLE);
                    tv_share_price.setTextColor(getResources().getColor(R.color.red));
                    tv_share_price.getPaint().setFlags(0);
                    tv_share_price.setTextSize(20f);
                    price.setText(span1);
                    price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
                    price.setTextSize(17f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a count badge: "5" shows 5, "120" shows "···", and "0", negatives or text that does
     * not parse as an int hide it. A null view is left alone.
     */
    public void setRedNum(AutofitTextView textView, String numStr) {
        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (textView != null) {
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (num > 99) {
                    textView.setText("···");
                } else {
                    textView.setText(num + "");
                }
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        switch (netNum) {
            case ADD_TO_CART:
                showText("加入购物车失败");
                ProgressDialogUtil.dismiss(this);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setContentView(R.layout.null_view);
        System.gc();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        // 现在的时间变成lastupdatetime
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: changes of 20, 10 and 0 over 50 ms give a magnitude of about 22.4, then 22.4 /
        // 50 * 100 ≈ 44.7, just under 45.
        double speed = Math
                .sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 100;
        // 达到速度阀值
        if (speed >= SPEED_SHRESHOLD && !isRequest && shake == false) {
            if (temp == null) {
                return;
            }
            if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                startShake();
            } else {
                Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                startActivity(intent);
            }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED arms the shake by clearing both flags.
        if (resultCode == RESULT_CANCELED) {
            shake = false;
            isRequest = false;
        }
    }

    /**
     * 摇一摇后分享到微信朋友圈
     */
    public void startShake() {
        /**
         * 如果没摇一摇
         */
        if (!shake) {
            // Entered only when shake is false; it clears isRequest, posts the Moments share when
            // temp exists, and sets both flags true so later shakes do nothing until the next
            // RESULT_CANCELED.
            shake = false;
            isRequest = false;
            if (temp != null && isRequest == false && shake == false) {
                share(new CircleShareContent(),SHARE_MEDIA.WEIXIN_CIRCLE);
                isRequest = true;
                shake = true;
            }
        }

    }

    private void play() {
        try {
            // Resets and releases the current player, then replaces it with a fresh one on the
            // notification sound.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays an asset file by its path in the assets folder; the descriptor can be closed right
     * after setDataSource returns, and any failure is printed and leaves the player idle.
     */
    public void playMusic(String files) {
        mMediaPlayer.stop();
        try {
            mMediaPlayer.reset();
            AssetManager am = App.getInstance().getAssets();
            AssetFileDescriptor fileDescriptor = am.openFd(files);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes picture, link and title from temp when it is loaded, posts the content to the given
     * platform, and on success moves on to the water order screen.
     */
    private void share(BaseShareContent shareContent , SHARE_MEDIA shareMedia) {
        if (temp != null) {
            if (temp.getTitleTop().size() > 0) {
                mPic = NetworkConstants.IMG_SERVE + temp.getTitleTop().get(0).getPic();
            }
            mContent = temp.getContent();
            // For product id 42 the link ends in "product/share?productId=42&type=2&sdh=sdh" after
            // the mall API base.
            mlink = NetworkConstants.API_URL_MALL
                    + "product/share?productId="
                    + temp.getId()
                    + "&type=2&sdh=sdh";
            mTitle = temp.getTitle();

        }
        UMImage localImage;
        // An empty picture field falls back to the launcher icon; with no top images mPic keeps
        // whatever an earlier share set.
        if (!StringUtil.isEmpty(mPic)) {
            localImage = new UMImage(HomeRoarDetailsActivity.this, mPic);
        } else {
            localImage = new UMImage(HomeRoarDetailsActivity.this, R.mipmap.ic_launcher);
        }
        shareContent.setShareImage(localImage);
        // The share text is a fixed phrase; only the title, image and link come from the product.
        shareContent.setShareContent("送你方便带你闪");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);

        mController.setShareMedia(shareContent);
        mController.postShare(HomeRoarDetailsActivity.this, shareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {}

            @Override
            public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
                // Only code 200 counts as success: a toast, then the water order screen opens with
                // the product id and edit "1", and this screen finishes.
                if (eCode == 200) {
                    makeText("分享成功");
                    startActivity(new Intent(HomeRoarDetailsActivity.this, WaterPayOrderActivity.class)
                            .putExtra("id", temp.getId()).putExtra("edit", "1"));
                    finish();
                }
            }
        });

    }

    /**
     * Registers WeChat, WeChat Moments, QQ, QZone, Sina and SMS handlers so the share calls can
     * reach those platforms.
     */
    private void initShares() {
        // 分享初始化设置
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(HomeRoarDetailsActivity.this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(HomeRoarDetailsActivity.this, appID, appSecret);
        // The second WeChat handler is switched to Moments, which is the platform share() targets.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(HomeRoarDetailsActivity.this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(HomeRoarDetailsActivity.this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

    }

    /**
     * A null or empty list hides the pager container; otherwise the image views and dots are
     * rebuilt, a new adapter is set and page changes start moving the red dot.
     */
    private void setViewpageShow(List<HometownListMainItem> items2) {

        if (items2 != null) {
            if (items2.size() == 0) {
                rl_viewpage.setVisibility(View.GONE);
            } else {
                rl_viewpage.setVisibility(View.VISIBLE);
                if (items2.size() > 0) {
                    detail_redPoint.setVisibility(View.VISIBLE);
                }
                initImgData(items2);
                viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager
                // 添加页面更改监听器，用于得知当前哪个页面被选中了
                viewPager.setOnPageChangeListener(new MyPageChangeListener());
            }
        } else {
            rl_viewpage.setVisibility(View.GONE);
        }

    }

    /**
     * Pager pages built by initImgData and served by MyAdapter, so they must exist before the
     * adapter is set.
     */
    private List<ImageView> images;

    /**
     * Clears the old dots, then for each top image makes one page view and one gray dot.
     */
    private void initImgData(List<HometownListMainItem> items) {
        ll_detail_points.removeAllViews();
        images = new ArrayList<ImageView>();
        for (int i = 0; i < items.size(); i++) {
            String picPath = items.get(i).getPic();

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Names ending in ".gif" or ".GIF" load as animated images through Glide; all others,
            // including mixed-case endings, go through ImageLoader with a loading placeholder.
            if (!picPath.endsWith(".gif") && !picPath.endsWith(".GIF")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView,
                        ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
            images.add(imageView);

            // 往LinearLayout容器中添加点
            View view = new View(this);
            view.setBackgroundResource(R.drawable.gray_point);
            // Each dot is 5 dp square and every dot after the first gets a 5 dp left margin, so
            // dots sit 10 dp apart, the same step onPageScrolled uses for the red dot.
            int dp2px = CommonUtils.dp2px(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);
            if (i != 0) {
                // 从第2个点开始，点与点之间应该加个间距
                params.leftMargin = dp2px;
            }
            view.setLayoutParams(params);
            ll_detail_points.addView(view);

        }
    }

    /**
     * Index of the selected page, written by page selection and by ScrollTask and applied through
     * handler1.
     */
    private int currentItem = 0;
    /**
     * ScrollTask sends message 6 here, so the pager is moved on this handler's thread instead of
     * the thread that ran the task.
     */
    public Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 处理消息的方法
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    viewPager.setCurrentItem(currentItem);
                    break;
            }
        }

    };
    /**
     * Number of top images, set together with topPics in the handler.
     */
    private int topPicCount;
    /**
     * Copy of the bean's top images; cleared and refilled on each load, and its size is the modulo
     * in ScrollTask.
     */
    private List<HometownListMainItem> topPics = new ArrayList<HometownListMainItem>();

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 显示图片
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * position :当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at
         *                             position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The red dot's left margin is the fractional page times 10 dp; at 3 px per dp, page 1
            // halfway to page 2 gives 1.5 * 30 = 45 px.
            int redMoveX = 0;
            float f = position + positionOffset;
            try {
                redMoveX = (int) (f * CommonUtils.dp2px(HomeRoarDetailsActivity.this, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_redPoint.getLayoutParams();
            params.leftMargin = redMoveX;
            detail_redPoint.setLayoutParams(params);
        }

    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Advances one page and wraps: with 3 images, index 2 goes back to 0. topPics
                // must not be empty, because a modulo by 0 throws.
                currentItem = (currentItem + 1) % topPics.size();
                handler1.sendEmptyMessage(6);
            }
        }

    }

    /**
     * 返回按钮
     */
    @Override
    protected void back() {
        super.back();
        App.getInstance().setIsShare(0);
    }

    /**
     * Splits on commas with trailing empty pieces dropped: "a,b," gives [a, b], "" gives one empty
     * string, and a null input throws.
     */
    public static String[] convertStrToArray(String str) {
        String[] strArray = null;
        strArray = str.split(","); // 拆分字符为","然后把结果交给数组strArray
        return strArray;
    }

    /**
     * Picture lists of the first and second review, replaced by fixed-size views from
     * Arrays.asList whenever reviews arrive.
     */
    List listPic = new ArrayList();
    List listPicTwo = new ArrayList();

}
