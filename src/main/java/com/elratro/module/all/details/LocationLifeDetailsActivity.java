/*
 * Shows one local-life item fetched by the id extra. onCreate builds the views, then loadData asks
 * HomeModule for the detail, and the handler's what-1 message stores it in temp and fills the top
 * image pager, the header text and image, and the detail list adapter. Buttons that read temp do
 * nothing until that message arrives; they route to paying, sharing, calling the item's phone or
 * the group-play page, while a review response reaching successHandle fills up to two review rows.
 * While resumed, an accelerometer listener watches for a shake that posts a WeChat Moments share
 * through the Umeng controller set up in initShares, gated by the shake and isRequest flags so a
 * new shake share starts only after the last one completes or an activity returns RESULT_CANCELED.
 */
package com.elratro.module.all.details;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.util.CommonUtils;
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
import com.elratro.common.data.bean.HometownItem;
import com.elratro.common.data.bean.LifeDetailBean;
import com.elratro.common.data.bean.LifePicList;
import com.android.volley.VolleyError;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.all.FragmentLocalLifeTest;
import com.elratro.module.all.adapter.LifeDetailsAdapter;
import com.elratro.module.all.search.TopicSearchListActivity;
import com.elratro.module.all.share.AllPopWindowActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.pay.PayOrderActivity;
import com.elratro.module.shop.share.MallShareActivity;
import com.elratro.module.shop.share.ShopDetailPopWindowActivity;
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
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class LocationLifeDetailsActivity extends BaseActivity implements View.OnClickListener,
        SensorEventListener {

    /**
     * Minimum gap in milliseconds between accelerometer samples that onSensorChanged acts on;
     * closer samples are dropped without updating the stored reading.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    /**
     * Shake threshold for the value onSensorChanged computes: the change in acceleration divided
     * by the elapsed milliseconds, times 100.
     */
    private static final int SPEED_SHRESHOLD = 45;
    /**
     * Request code for the CALL_PHONE permission request in callPhone, matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0;
    public static final String ROAR_IS_FIRST_OPEN = "roar_is_first_open";
    /**
     * Time and axis values of the last sample accepted by onSensorChanged. They start at zero, so
     * the first sample is measured over a huge interval from time 0 and yields a tiny speed that
     * never triggers a share.
     */
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private ImageLoader imageLoader;
    private SensorManager sensorManager;
    private Sensor sensor;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private LifeDetailsAdapter adapter;
    private Vibrator vibrator;
    private DisplayImageOptions options;
    private String mPic;
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";
    /**
     * Together with isRequest this gates shake sharing: both start true, so shakes are ignored
     * until share's completion callback or a RESULT_CANCELED activity result sets both false, and
     * startShake sets both true again when it posts a share.
     */
    private boolean shake = true;
    private boolean isRequest = true;
    private ListView listView;
    private View header;
    private ViewPager viewPager;
    private TextView title;
    private TextView productDescription;
    private TextView tv_share;
    private TextView tv_share_price;
    private String url;
    private ImageView iv_saleEmpty, productImage;
    private ProgressBar pb_progress;
    private TextView tv_percent;
    private LinearLayout ll_detail_points;
    private View detail_redPoint;
    private TextView price, tv_oldPrice;
    private RelativeLayout rl_viewpage;
    private ImageView iv_to_top;
    private boolean canTopVisiable = true;
    private int oldfirstVisibleItem;
    private String productId;
    private String picUrl;
    /**
     * The loaded detail, set by the handler's what-1 message; it is null until then, which is why
     * click handlers check it first.
     */
    private LifeDetailBean temp;
    private List<LifePicList> piclist;
    private int topPicCount;
    private List<HometownItem> items;
    private TextView tv_amount_sold;
    private TextView tv_title_left, tv_title_right;
    private TextView tv_sale_num, tv_addres;

    private String ifBuy;

    int surplus_num = 0;

    /**
     * Tags handed to network calls and switched on in successHandle; only EVALUATE_PROEVA_LIST and
     * IF_BUY have cases there.
     */
    public static final int BTNOK = 0;
    public static final int ADD_TO_CART = 1;
    public static final int SHOP_CART_NUM = 2;
    public static final int EVALUATE_PROEVA_LIST = 3;
    public static final int IF_BUY = 4;
    public static final int READNUM = 5;
    private TextView tv_ispost, tv_post_address;
    private RelativeLayout ll_list_sea;
    private TextView tv_more, tv_no_sea;
    private LinearLayout ll_list_one, ll_list_two;
    private CircleImageView image_one, image_two;
    private TextView tv_nickname_one, tv_nickname_two, tv_time_one, tv_time_two, tv_description_sea_one, tv_description_sea_two;
    private ImageView iv_accreditation, iv_assure;
    private String shopCartNum;
    private int pageSize = 10;
    private int pageNum = 1;
    private String shopProductId;
    /**
     * Value of the from extra, or -1 when the intent lacks it; onClick compares it with 1.
     */
    private int from = -1;
    private AutofitTextView tv_mygroup;
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_life_details);

        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
        }

        // initView must run before loadData, because the detail handler writes into the views and
        // relies on the width and params that initView sets.
        initView();

        loadData();

        // Two fixed decimals, so 5 formats as 5.00 and 3.456 as 3.46.
        df = new DecimalFormat("0.00");

        // The response is tagged READNUM, and successHandle has no case for that tag.
        HomeModule.getInstance().updateReadNum(new ResultHandler(READNUM), getIntent().getStringExtra("id"));

    }

    /**
     * Square layout, the window width on each side, shared by the pager container, the pager and
     * every top image view built in initImgData.
     */
    RelativeLayout.LayoutParams params;

    /**
     * Binds the views, wires click and scroll listeners, creates the sensor, audio and share
     * objects, and sets the badge icons from the rz and db extras. No item data is read here; it
     * comes later through the handler.
     */
    private void initView() {

        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the app-wide share flag before leaving, as the back button and back()
                // also do.
                App.getInstance().setIsShare(0);
                finish();
            }
        });

        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pass on until the detail has loaded.
                if (temp == null) {
                    return;
                }
                Intent intentTurn = new Intent(LocationLifeDetailsActivity.this, ShopDetailPopWindowActivity.class);
                intentTurn.putExtra("pic", temp.getPic());
                intentTurn.putExtra("title", temp.getTitle());
                intentTurn.putExtra("content", temp.getContent());
                // The id passed here is getMid(), not the getId() that the share link and
                // MallShareActivity receive.
                intentTurn.putExtra("id", temp.getMid());
                startActivity(intentTurn);
            }
        });

        App.getInstance();

        // This first width, the raw window width, sizes params; width is reassigned further down.
        width = App.windowWidth;
        params = new RelativeLayout.LayoutParams(width, width);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // This player is released in onDestroy and replaced by play().
        mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mAudioManager.getStreamVolume(AudioManager.STREAM_RING),
                0);

        // Registers the share platforms with the Umeng SDK; this must happen before share posts
        // anything.
        initShares();

        tv_mygroup = (AutofitTextView) findViewById(R.id.aftv_group_num);

        // Memory and disk caching with EXIF-aware decoding, used by both Universal Image Loader
        // calls in this class.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        App.getInstance();
        // This value is the layout width the image-load callbacks in initData and initImgData
        // apply.
        width = App.windowWidth -
                CommonUtils.dp2px(App.getInstance().getApplicationContext(), 0f);

        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(this);

        // Inflated without a parent; it becomes the list's header view, so its children are found
        // through header rather than the activity.
        header = getLayoutInflater().inflate(R.layout.life_details_header, null);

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
        tv_share = (TextView) header.findViewById(R.id.tv_share);

        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_topimg);
        rl_viewpage = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        rl_viewpage.setVisibility(View.VISIBLE);
        ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detail_redPoint = header.findViewById(R.id.detail_redPoint);
        rl_viewpage.setLayoutParams(params);
        viewPager.setLayoutParams(params);

        tv_amount_sold = (TextView) header.findViewById(R.id.tv_amount_sold);
        findViewById(R.id.ll_pay).setOnClickListener(this);
        findViewById(R.id.ll_add_purchase).setOnClickListener(this);
        findViewById(R.id.ll_gouwuche).setOnClickListener(this);
        findViewById(R.id.ll_kefu).setOnClickListener(this);

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.share_btn)).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        // The header is added here, before the handler sets the adapter; older ListView versions
        // reject addHeaderView after setAdapter.
        listView.addHeaderView(header);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Example: once the list scrolls so the header's top sits at y -40, getHeaderY returns
            // -40 and the button shows; scrolling back until item 0 is at y 0 again hides it.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // hide the back-to-top button only while the header sits fully at the top
                if (firstVisibleItem <= oldfirstVisibleItem && firstVisibleItem == 0
                        && getHeaderY() == 0f) {
                    iv_to_top.setVisibility(View.GONE);
                } else {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
                // Kept so the next onScroll can tell whether the list moved back toward the top.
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
        tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);
        tv_addres = (TextView) findViewById(R.id.tv_addres);
        iv_accreditation = (ImageView) findViewById(R.id.iv_accreditation);
        iv_assure = (ImageView) findViewById(R.id.iv_assure);

        // Badge rules: rz 1 shows the accreditation badge and db 1 shows the assurance badge; when
        // neither is 1 the assurance view stays visible with the common drawable instead. A
        // missing extra reads as -1, which counts as not 1.
        if (getIntent().getIntExtra("rz", -1) == 1) {
            if (getIntent().getIntExtra("db", -1) == 1) {
                iv_accreditation.setVisibility(View.VISIBLE);
                iv_assure.setVisibility(View.VISIBLE);
            } else {
                iv_accreditation.setVisibility(View.VISIBLE);
                iv_assure.setVisibility(View.GONE);
            }
        } else {
            if (getIntent().getIntExtra("db", -1) == 1) {
                iv_accreditation.setVisibility(View.GONE);
                iv_assure.setVisibility(View.VISIBLE);
            } else {
                iv_accreditation.setVisibility(View.GONE);
                iv_assure.setImageResource(R.drawable.common);
                iv_assure.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the top of the first visible child relative to the list: 0 when the header is flush
     * with the top, negative once scrolled. -1 means no child is laid out, which keeps the
     * back-to-top button visible.
     */
    private float getHeaderY() {
        View c = listView.getChildAt(0);
        if (c != null) {
            return c.getY();
        } else {
            return -1f;
        }
    }

    /**
     * handler casts a what-1 message's obj to LifeDetailBean; on what 2 it only dismisses the
     * progress dialog.
     */
    private void loadData() {
        HomeModule.getInstance().adlifeDetail(handler, getIntent().getStringExtra("id"));
    }

    /**
     * Fills the header from the bean and keeps productId and picUrl for goPay; a null bean leaves
     * everything as it was. The product image loads asynchronously and is sized when the bitmap
     * arrives.
     */
    private void initData(LifeDetailBean lifeDetailBean) {
        if (lifeDetailBean != null) {
            productId = lifeDetailBean.getId();
            picUrl = lifeDetailBean.getPic();

            productDescription.setText(lifeDetailBean.getContent());

            // Load failures and cancellations leave productImage as it is.
            ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + lifeDetailBean.getPic(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    float bw = loadedImage.getWidth();
                    float bh = loadedImage.getHeight();
                    float scale = width / bw;
                    float scaledHeight = scale * bh;

                    // The box does not follow the bitmap's own proportions; CENTER_CROP trims
                    // whatever falls outside the fixed shape.
                    ViewGroup.LayoutParams lp = productImage.getLayoutParams();
                    lp.width = width;
                    // The multiply runs before the division, so the 79:109 ratio is kept. A width
                    // of 1080 gives 1080 * 109 / 79 = 1490.
                    lp.height = lp.width * 109 / 79;
                    productImage.setLayoutParams(lp);
                    productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    productImage.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });


            title.setText(lifeDetailBean.getTitle());
            tv_share.setText("地址：" + lifeDetailBean.getAddress());
        }
    }

    /**
     * Opened by goPay when no token is stored.
     */
    public void toLogin() {
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                App.getInstance().setIsShare(0);
                finish();
                break;
            case R.id.iv_to_top:
                // Smoothly scrolls back to the header; onScroll then hides this button once the
                // header sits at y 0.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.ll_kefu:
                // callPhone itself ignores null or empty numbers.
                if (temp != null) {
                    callPhone(temp.getPhone());
                }
                break;

            case R.id.share_btn:
                if (temp == null) {
                    break;
                }
                Intent intent = new Intent(this, AllPopWindowActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean travels as a Serializable extra under the key bean.
                bundle.putSerializable("bean", temp);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_ispost:
                if (temp == null) {
                    break;
                }
                Intent intentTurn = new Intent(this, MallShareActivity.class);
                intentTurn.putExtra("pic", temp.getPic());
                intentTurn.putExtra("title", temp.getTitle());
                intentTurn.putExtra("content", temp.getContent());
                // The item's getId() goes under the key uid, with type 4.
                intentTurn.putExtra("uid", temp.getId());
                intentTurn.putExtra("pics", temp.getPic());
                intentTurn.putExtra("type", "4");
                startActivity(intentTurn);
                break;

            // Type "1" is passed to PayOrderActivity for this button and "2" for the person-pay,
            // goplay and bottom pay buttons. With from == 1, both just finish this screen.
            case R.id.ll_group_pay:
                if (from == 1) {
                    finish();
                } else {
                    goPay("1");
                }
                break;
            case R.id.ll_person_pay:
            case R.id.bt_goplay:
            case R.id.ll_pay:
                if (from == 1) {
                    finish();
                } else {
                    goPay("2");
                }
                break;

            case R.id.ll_group_play:
                // The group-play page opens only when url is non-empty.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent1 = new Intent(this, GroupPlayActivity.class);
                    intent1.putExtra("url", url);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog and places the call only when CALL_PHONE is granted. Otherwise it
     * requests the permission with REQUEST_CODE and returns, leaving the dialog open.
     * onRequestPermissionsResult shows the dialog again once the permission is granted.
     */
    private void callPhone(final String tel) {
        // A null or empty number shows no dialog at all.
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommen(this).setMessage(tel).setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
                        @Override
                        public void okClick(DialogCommen dialogCommen) {
                            if (tel != null) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                if (ActivityCompat.checkSelfPermission(LocationLifeDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(LocationLifeDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                                        ActivityCompat.requestPermissions(LocationLifeDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                                REQUEST_CODE);
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(LocationLifeDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE);
                                    return;
                                }
                                // ACTION_CALL starts the call directly, so this dialog is the only
                                // confirmation step.
                                startActivity(intent);
                            }
                            dialogCommen.dismiss();
                        }

                        @Override
                        public void calcelClick(DialogCommen dialogCommen) {
                            dialogCommen.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * REQUEST_CODE is the request code used in callPhone. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                // Only the first result is checked, since callPhone requests a single permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // temp is non-null here because the request comes only from callPhone, which
                    // is reached through the ll_kefu case after it checks temp.
                    callPhone(temp.getPhone());
                }
                return;
            }
        }
    }

    private void goPay(String type) {
        // A null or empty token counts as logged out and opens the login screen instead of the pay
        // screen.
        if (App.getInstance().getToken() == null || TextUtils.isEmpty(App.getInstance().getToken())) {
            toLogin();
            App.getInstance().getUid();
        } else {
            Intent intent = new Intent(this, PayOrderActivity.class);
            // productId and picUrl come from initData, so they are null if the detail has not
            // loaded yet.
            intent.putExtra("productId", productId);
            intent.putExtra("productUrl", picUrl);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    private List<EvaluateListBean> evaluateListBeans;

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);

        switch (netNum) {

            case EVALUATE_PROEVA_LIST:
                // The cast expects this response to be a List<EvaluateListBean>. At most the first
                // two reviews are shown, and an empty list switches to the no-review text.
                evaluateListBeans = (List<EvaluateListBean>) obj;
                if (evaluateListBeans.size() == 1) {
                    ll_list_one.setVisibility(View.VISIBLE);
                    // Avatar paths without an http or https scheme are relative and get IMG_SERVE
                    // prefixed; full URLs load as they are.
                    if (!evaluateListBeans.get(0).getPic().startsWith("http://") && !evaluateListBeans.get(0).getPic().startsWith("https://")) {
                        Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
                    } else {
                        Glide.with(this).load(evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
                    }

                    tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());
                    // Only isAnonymous "0" shows the nickname; "1" or any other value, null
                    // included, shows the anonymous label.
                    if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
                    } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText("匿名");
                    } else {
                        tv_nickname_one.setText("匿名");
                    }
                    // An empty review text shows the default praise text instead.
                    if (evaluateListBeans.get(0).getContent().length() == 0) {
                        tv_description_sea_one.setText("好评");
                    } else {
                        tv_description_sea_one.setText(evaluateListBeans.get(0).getContent());
                    }
                    ll_list_sea.setOnClickListener(this);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_no_sea.setVisibility(View.GONE);
                } else if (evaluateListBeans.size() >= 2) {
                    // The same per-row rules as the single-review case, applied to indexes 0 and
                    // 1; reviews past the second are not shown.
                    ll_list_one.setVisibility(View.VISIBLE);
                    ll_list_two.setVisibility(View.VISIBLE);

                    if (!evaluateListBeans.get(0).getPic().startsWith("http://") && !evaluateListBeans.get(0).getPic().startsWith("https://")) {
                        Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
                    } else {
                        Glide.with(this).load(evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
                    }
                    tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());
                    if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
                    } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                        tv_nickname_one.setText("匿名");
                    } else {
                        tv_nickname_one.setText("匿名");
                    }
                    if (!evaluateListBeans.get(1).getPic().startsWith("http://") && !evaluateListBeans.get(1).getPic().startsWith("https://")) {
                        Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);
                    } else {
                        Glide.with(this).load(evaluateListBeans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);
                    }
                    tv_time_two.setText(evaluateListBeans.get(1).getCreateTime());
                    if ("0".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                        tv_nickname_two.setText(evaluateListBeans.get(1).getNickname());
                    } else if ("1".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                        tv_nickname_two.setText("匿名");
                    } else {
                        tv_nickname_two.setText("匿名");
                    }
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

                    ll_list_sea.setOnClickListener(this);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_no_sea.setVisibility(View.GONE);

                } else {
                    // An empty list hides both rows and the more link, and shows the no-review
                    // text.
                    ll_list_one.setVisibility(View.GONE);
                    ll_list_two.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                    tv_no_sea.setVisibility(View.VISIBLE);
                }
                break;
            case IF_BUY:
                ifBuy = (String) obj;

                break;
            default:
                break;
        }
    }

    /**
     * Shows a badge count. Examples: 7 shows 7, and 150 shows ···; text that does not parse, or
     * null, leaves num at 0, and zero or a negative number hides the view.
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
                    textView.setText("" + num);
                }
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // The failure object is cast to VolleyError, so each failed request reaching here must
        // deliver one; checkError then handles it.
        VolleyError error = (VolleyError) obj;
        checkError(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the notification-sound player and drops the reference.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Replaces the content with the null_view layout, removing the detail views from the
        // window.
        setContentView(R.layout.null_view);
        System.gc();
    }

    /**
     * Main-thread handler for the detail request: what 1 carries the loaded bean, and what 2 only
     * closes the progress dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Cleared before refilling, so a repeated what-1 message replaces the top
                    // pictures instead of appending to them.
                    topPics.clear();
                    temp = (LifeDetailBean) msg.obj;
                    piclist = temp.getPicList();
                    topPics.addAll(piclist);
                    topPicCount = topPics.size();
                    // setViewpageShow rebuilds the image views and dots from topPics before
                    // initData fills the header.
                    setViewpageShow(topPics);
                    initData(temp);
                    // A new adapter each time, fed with the bean's detail list rows.
                    adapter = new LifeDetailsAdapter(temp.getDetailList(), LocationLifeDetailsActivity.this);
                    listView.setAdapter(adapter);
                    ProgressDialogUtil.dismiss(LocationLifeDetailsActivity.this);

                    // The list screens get the read count plus one, so they show the count
                    // including this visit.
                    TopicSearchListActivity.read_num = temp.getReadNum() + 1;
                    FragmentLocalLife.read_num = temp.getReadNum() + 1;
                    FragmentLocalLifeTest.read_num = temp.getReadNum() + 1;
                    break;
                case 2:
                    ProgressDialogUtil.dismiss(LocationLifeDetailsActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Worked case: a sample 60 ms after the last accepted one, differing by 30 on one axis,
        // gives 30 / 60 * 100 = 50, which reaches the threshold of 45. The same change over 100 ms
        // gives 30 and is ignored.
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples less than 50 ms after the last accepted one are dropped, and the stored reading
        // is not updated for them.
        if (timeInterval < UPTATE_INTERVAL_TIME) return;
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // timeInterval is at least 50 here, so the division never sees zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 100;

        if (speed >= SPEED_SHRESHOLD) {
            // A shake shares only when both gate flags are false and the detail has loaded;
            // startShake checks the same conditions again.
            if (!isRequest && !shake) {
                if (temp != null) {
                    startShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only between onResume and onPause, so shakes are not seen
        // while the screen is in the background.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor is looked up again on each resume and registered at the normal rate.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Any activity that returns RESULT_CANCELED, whatever its request code, opens the shake gate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            shake = false;
            isRequest = false;
        }
    }

    /**
     * Posts one WeChat Moments share when both gate flags are false and the detail is loaded, then
     * closes the gate; share's completion callback opens it again.
     */
    public void startShake() {
        if (!shake) {
            shake = false;
            isRequest = false;
        }
        if (temp != null) {
            if (!isRequest && !shake) {

                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                isRequest = true;
                shake = true;

            }
        }
    }

    /**
     * The old player is reset and released, then replaced by a newly created one.
     */
    private void play() {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays an asset file through the existing player: stop and reset, point it at the asset's
     * byte range, prepare synchronously, then start. Any failure, such as a missing asset, is
     * printed and playback does not start.
     */
    public void playMusic(String files) {
        mMediaPlayer.stop();
        try {
            mMediaPlayer.reset();
            AssetManager am = App.getInstance().getAssets();
            AssetFileDescriptor fileDescriptor = am.openFd(files);
            try {
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                // The descriptor is closed once setDataSource returns, and also when it throws.
                fileDescriptor.close();
            }
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One Umeng service for the descriptor com.umeng.share; initShares configures it and share
     * posts through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Builds share content from the loaded detail and posts it to the given platform. When temp is
     * null the fields keep their previous values.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {

        if (temp != null) {
            mPic = NetworkConstants.IMG_SERVE + temp.getPic();
            mContent = temp.getContent();
            // Share link: the mall API base, then product/share, with the item's id as productId.
            mlink = NetworkConstants.API_URL_MALL
                    + "product/share?productId=" + temp.getId()
                    + "&type=&sdh=sdh";
            mTitle = temp.getTitle();
        }
        // Falls back to the launcher icon when there is no picture URL.
        if (!StringUtil.isEmpty(mPic)) {
            UMImage localImage = new UMImage(this,
                    mPic);
            shareContent.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Code 200 marks success: a toast shows and the app-wide share flag becomes 1,
                // while any other code sets it to 0. Both paths reopen the shake gate.
                if (eCode == 200) {
                    LocationLifeDetailsActivity.this.makeText("分享成功");
                    App.getInstance().setIsShare(1);
                    isRequest = false;
                    shake = false;
                } else {
                    App.getInstance().setIsShare(0);
                    isRequest = false;
                    shake = false;
                }
            }
        });
    }

    /**
     * Registers WeChat chat, WeChat Moments, QQ, QZone, Sina and SMS handlers. The Moments handler
     * differs from the chat one only by setToCircle(true).
     */
    private void initShares() {

        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        String qqID = "YOUR_QQ_APP_ID";
        String key = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqID,
                key);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqID, key);
        qZoneSsoHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();


    }

    /**
     * Layout width for the product and pager images; set in initView and read by the image-load
     * callbacks.
     */
    private int width = 0;


    /**
     * A null or empty list hides the whole pager area. Otherwise the images and dots are rebuilt,
     * and a fresh adapter and page listener are installed.
     */
    private void setViewpageShow(List<LifePicList> list) {
        if (list == null || list.size() == 0) {
            rl_viewpage.setVisibility(View.GONE);
        } else {
            rl_viewpage.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                detail_redPoint.setVisibility(View.VISIBLE);
            }

            // images must be filled before MyAdapter is set, since getCount and instantiateItem
            // read it.
            initImgData(list);
            viewPager.setAdapter(new MyAdapter());

            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    /**
     * Builds one ImageView and one gray dot per picture, in the same order, so page i matches dot
     * i. Old dots are removed first and the images list is replaced.
     */
    private void initImgData(List<LifePicList> list) {
        ll_detail_points.removeAllViews();
        images = new ArrayList<ImageView>();
        // Used as both the dot size and the gap between dots, so dots sit 10 dp apart. That
        // matches the 10 dp per page the red dot moves in onPageScrolled.
        int dp5 = CommonUtils.dp2px(this, 5);
        for (int i = 0; i < list.size(); i++) {
            final String picPath = list.get(i).getPic();
            final ImageView imageView = new ImageView(this);
            // params here still names the field, the window-wide square, because the loop's local
            // params is declared further down; every image view shares that one object.
            imageView.setLayoutParams(params);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Paths ending in .gif or .GIF go through Glide as animated gifs; other pictures go
            // through Universal Image Loader.
            if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

            } else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {

                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        // lp is the shared params object, so this writes the same width-by-width
                        // square for all of them.
                        lp.width = width;
                        lp.height = lp.width;
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            images.add(imageView);
            View view = new View(this);
            view.setBackgroundResource(R.drawable.gray_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp5, dp5);
            // The first dot has no left margin, so n dots span n*5 + (n-1)*5 dp; for example, 3
            // dots take 25 dp.
            if (i != 0) {
                params.leftMargin = dp5;
            }
            view.setLayoutParams(params);
            ll_detail_points.addView(view);
        }
    }



    private List<ImageView> images;

    private List<LifePicList> topPics = new ArrayList<LifePicList>();

    /**
     * Moves the red dot over the gray dots as the pager scrolls and records the selected page for
     * ScrollTask.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int redMoveX = 0;
            float offsetPosition = position + positionOffset;
            try {
                // The dot's x follows the fractional page: halfway from page 1 to page 2 gives 1.5
                // * 10 dp, which is 45 px if 10 dp converts to 30 px.
                redMoveX = (int) (offsetPosition * CommonUtils.dp2px(LocationLifeDetailsActivity.this, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_redPoint.getLayoutParams();
            params.leftMargin = redMoveX;
            detail_redPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

    }

    /**
     * Pages are the prebuilt image views in images. Each is added to the pager when instantiated
     * and removed when destroyed, and isViewFromObject matches by identity because the view itself
     * serves as the key.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }
    }

    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Advances currentItem by one with wraparound, then asks handler1 to show that page on the
     * main thread; with 3 pictures, page 2 goes to page 0.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % topPics.size();
                handler1.sendEmptyMessage(6);
            }
        }
    }

    public Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ScrollTask sends what 6 after stepping currentItem.
                case 6:
                    viewPager.setCurrentItem(currentItem);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Also clears the share flag, like the back button.
     */
    @Override
    protected void back() {
        super.back();
        App.getInstance().setIsShare(0);
    }

}
