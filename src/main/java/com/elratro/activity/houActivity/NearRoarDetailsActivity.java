/*
 * Shows the detail screen for one nearby-shop product and lets the user buy it, add it to the
 * cart, call the seller or share it. onCreate builds the views and sends two requests: loadData's
 * detail result arrives on handler as message 1, and the evaluation list comes back through
 * successHandle under EVALUATE_PROEVA_LIST. Message 1 stores the HometownBean in temp, which the
 * click handlers, onResume, share and the permission callback read afterwards. Which price is red
 * and which is struck through depends on App.getIsShare(); a phone shake, detected while the
 * accelerometer listener is registered between onResume and onPause, posts a WeChat Moments share,
 * and a success sets isShare to 1. The footer actions first require status "2" with a surplus
 * other than "0", then a login token.
 */
package com.elratro.activity.houActivity;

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
import android.text.Spanned;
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
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.adapter.RoarDetailsAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.detail.shopsActivity;
import com.elratro.module.shop.evaluate.EvaluateListPicViewActivity;
import com.elratro.module.shop.evaluate.ValuateListActivity;
import com.elratro.module.shop.pay.PayOrderActivity;
import com.elratro.module.shop.share.MallShareActivity;
import com.elratro.module.shop.share.ShopDetailPopWindowActivity;
import com.elratro.module.water.activity.NearshopsActivity;
import com.elratro.module.water.adapter.TheSunGridViewAdapter;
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
 * 附近商铺详情
 */
public class NearRoarDetailsActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
	// 添加购物车
	public static final int ADD_TO_CART = 1;
	// 查看购物车
	public static final int SHOP_CART_NUM = 2;
	// 评价列表
	public static final int EVALUATE_PROEVA_LIST = 3;

	// 判断是否能继续购买的返回值
	public static final int IF_BUY = 4;

	public static final int BTNOK = 0x0000;

	public static final String ROAR_IS_FIRST_OPEN = "roar_is_first_open";

	private TextView tv_title_left;

	private TextView tv_title_right;
	/**
	 * Square layout params, width by width, built in initView from the window width and shared by
	 * the banner container, the ViewPager and every banner ImageView, so each banner page is 1:1.
	 */
	RelativeLayout.LayoutParams params;

	private ImageView iv_saleEmpty;

	/**
	 * Umeng share controller: initShares configures it and share posts through it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Product detail from the latest message 1. It stays null until then, which is why
	 * onSensorChanged and share check it before use.
	 */
	private HometownBean temp;

	private ImageLoader imageLoader;
	private ListView listView;
	private RoarDetailsAdapter adapter;
	private ImageView productImage, iv_to_top;
	/**
	 * Set in initData: productId and picUrl go to PayOrderActivity in goPay, and a non-empty url
	 * enables the group-play screen.
	 */
	private String productId, picUrl, url;
	private TextView title, productDescription, price, tv_oldPrice, tv_reply_comment, tv_reply_comment_two,
			tv_more;
	private TextView tv_ispost, tv_post_address;
	private View header;
	private DecimalFormat df;
	private RelativeLayout ll_list_sea;
	private LinearLayout ll_list_two;
	private LinearLayout ll_list_one;
	private LinearLayout ll_reply_two;
	private LinearLayout ll_reply;
	/**
	 * Evaluation page from successHandle. The grid item listeners read it again when tapped, so it
	 * must still hold the same entries.
	 */
	private List<EvaluateListBean> evaluateListBeans;
	private TextView tv_no_sea;
	public static final int REQUEST_CODE = 0;
	private CircleImageView image_one;

	private TextView tv_time_one, tv_time_two, tv_sale_num;
	private CircleImageView image_two;
	private View detail_redPoint;
	/**
	 * Banner ImageViews rebuilt by initImgData on each load; MyAdapter takes its page count and
	 * page views from this list.
	 */
	private List<ImageView> images;
	private DisplayImageOptions options;
	private TextView tv_share_price;
	/**
	 * Product items from the detail bean, shown as list rows under the header through
	 * RoarDetailsAdapter.
	 */
	private List<HometownItem> items;

	// 品质街区的图片数据
	private List<HometownListMainItem> titleTop;
	private LinearLayout ll_detail_points;
	private RelativeLayout rl_viewpage;

	private TextView tv_addres;
	private TextView tv_amount_sold;
	private TextView tv_percent;

	/**
	 * Share image URL, filled from the first banner picture in share; it keeps its previous value
	 * when the bean has no banner pictures.
	 */
	private String mPic;
	private String mContent = "";
	private String mTitle = "";

	private ImageView iv_line;
	private String sinaContent = "";

	// 重力感应器
	private SensorManager sensorManager;
	private Vibrator vibrator;

	/**
	 * Together with isRequest this gates shake sharing: onResume clears both, startShake sets both
	 * after posting a share, and the share callback or a canceled activity result clears them
	 * again.
	 */
	private boolean shake = true;

	// 是否可以进行摇一摇请求
	private boolean isRequest = true;
	private boolean canTopVisiable = true;
	/**
	 * Only the first page of 10 evaluations is requested, and at most two of them are shown in the
	 * header.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Passed to the share content as its target URL.
	 */
	private String mlink = "";
	/**
	 * "0" lets the SHOP_CART_NUM path open shopsActivity, while "1" shows the buy-limit message
	 * instead; it comes from the bean or from an IF_BUY response.
	 */
	private String ifBuy;
	/**
	 * Read from the "from" extra. When it is 1, the group and personal pay buttons just finish
	 * this screen instead of calling goPay.
	 */
	private int from = -1;
	private String shopCartNum;
	private TextView tv_description_sea_one, tv_description_sea_two;
	/**
	 * Comma-split picture lists for the first and second shown evaluations; see convertStrToArray.
	 */
	private String[] contextPics, contextPicsTwo;
	private GridViewExtend my_gridview, my_gridview_two;
	List listPic = new ArrayList<String>();
	List listPicTwo = new ArrayList<String>();
	private TheSunGridViewAdapter gAdapter;

	private AutofitTextView tv_mygroup;
	private String shopProductId;
	private ProgressBar pb_progress;
	// 剩余数量,售罄=0
	int surplus_num = 0;
	private AudioManager mAudioManager;
	// 检测的时间间隔
	private static final int UPTATE_INTERVAL_TIME = 50;
	// 加速度的变化率
	private static final int SPEED_SHRESHOLD = 45;
	// 自定义的摇一摇 铃声
	private MediaPlayer mMediaPlayer;
	/**
	 * Time and x, y, z values of the last accepted accelerometer sample; each delta in
	 * onSensorChanged is taken against these.
	 */
	private long lastUpdateTime;
	private float lastX;
	/**
	 * First visible list position from the previous scroll callback, used to tell the scroll
	 * direction.
	 */
	private int oldfirstVisibleItem;
	private float lastY;
	private float lastZ;
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Main-thread handler given to getNearProductsDetails. Message 1 carries the HometownBean, and
	 * message 2 only closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				topPics.clear();
				temp = (HometownBean) msg.obj;
				temp.getItems();
				// Only the last pass counts: with items whose ids are A, B, C, shopProductId ends
				// as C, and an empty list leaves it unchanged.
				for (int i = 0; i < temp.getItems().size(); i++) {
					shopProductId = temp.getItems().get(i).getProductId();
				}
				ifBuy = temp.getIfBuy();
				items = temp.getItems();
				// 品质街区的图片数据
				titleTop = temp.getTitleTop();
				// topPics mirrors titleTop. ScrollTask wraps currentItem modulo its size, so it
				// must be cleared and refilled on every load.
				topPics.addAll(titleTop);
				topPicCount = topPics.size();
				// The banner is rebuilt before initData fills the header texts, and the list
				// adapter is replaced last with the new items.
				setViewpageShow(topPics);
				initData(temp);
				adapter = new RoarDetailsAdapter(items, NearRoarDetailsActivity.this);
				listView.setAdapter(adapter);

				ProgressDialogUtil.dismiss(NearRoarDetailsActivity.this);
				break;
			// The dialog is closed but temp and the views keep whatever the previous load set.
			case 2:
				ProgressDialogUtil.dismiss(NearRoarDetailsActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since initView looks up every view in it.
		setContentView(R.layout.activity_roar_details_presell);

		if (getIntent().hasExtra("from")) {
			from = getIntent().getIntExtra("from", -1);
		}

		initView();

		// initData reads df when message 1 is handled, so df has to exist by then.
		loadData();

		df = new DecimalFormat("0.00");

	}

	private ViewPager viewPager;
	private int width = 0;
	/**
	 * Message 6 moves the banner to currentItem. ScrollTask sends this message instead of calling
	 * setCurrentItem itself, so the page change runs on this handler's thread.
	 */
	public Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				viewPager.setCurrentItem(currentItem);
				break;
			}
		}
	};
	/**
	 * Banner entries from the latest load, refilled by handler message 1 and read by ScrollTask.
	 */
	private List<HometownListMainItem> topPics = new ArrayList<>();

	private void initView() {

		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		tv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isShare is reset to 0 on leaving, so the next detail screen starts with the
				// normal-price styling.
				App.getInstance().setIsShare(0);
				finish();
			}
		});

		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentTurn = new Intent(NearRoarDetailsActivity.this, ShopDetailPopWindowActivity.class);
				// Reads temp and its first titleTop entry, so it depends on message 1 having
				// arrived with at least one banner picture; the title is sent as both title and
				// content.
				intentTurn.putExtra("pic", temp.getTitleTop().get(0).getPic());
				intentTurn.putExtra("title", temp.getTitle());
				intentTurn.putExtra("content", temp.getTitle());
				intentTurn.putExtra("id", temp.getId());
				startActivity(intentTurn);
			}
		});

		width = App.getInstance().windowWidth;
		params = new RelativeLayout.LayoutParams(width, width);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Sets the ring stream volume to its own current value, with no UI flags.
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
				mAudioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
		// Share platforms must be registered with the Umeng SDK before share posts anything.
		initShares();
		
		// 获取店铺ID
		getIntent().getStringExtra("id");
		// 评价列表
		HomeModule.getInstance().getEvaluateProEvaList(new ResultHandler(EVALUATE_PROEVA_LIST), getIntent().getStringExtra("id"),
				pageSize, pageNum);

		tv_mygroup = (AutofitTextView) findViewById(R.id.aftv_group_num);
		// 显示
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		width = App.getInstance().windowWidth
				- CommonUtils.dp2px(App.getInstance().getApplicationContext(), 0);
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(this);
		
		// The header is inflated without a parent and added to the list later, so it scrolls along
		// with the item rows.
		header = getLayoutInflater().inflate(R.layout.near_roar_details_header, null);
		//去拼团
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
		rl_viewpage.setVisibility(View.VISIBLE);
		
		ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);// 小圆点的滑动
		
		detail_redPoint = header.findViewById(R.id.detail_redPoint);// 点过去的小红点
		
		// 获取viewpageer的布局参数,宽高的比例一定是1:1,所以超出部分会被隐藏
		rl_viewpage.setLayoutParams(params);
		viewPager.setLayoutParams(params);
		tv_amount_sold = (TextView) header.findViewById(R.id.tv_amount_sold);
		
		// Footer buttons share onClick, which dispatches on the view id.
		findViewById(R.id.ll_pay).setOnClickListener(this);
		findViewById(R.id.ll_add_purchase).setOnClickListener(this);
		findViewById(R.id.ll_gouwuche).setOnClickListener(this);
		findViewById(R.id.ll_kefu).setOnClickListener(this);
		
		((ImageView)findViewById(R.id.back_btn)).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		// The header is added here, before handler message 1 sets an adapter on the list.
		listView.addHeaderView(header);
	
		// Shows iv_to_top whenever the list is away from the top. Scrolling up always shows it.
		// Scrolling down hides it only when position 0 is first and the header's y is exactly 0;
		// when the list has no child, getHeaderY returns -1, which keeps the button visible.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > oldfirstVisibleItem) {// 物体向上滑动
					iv_to_top.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem <= oldfirstVisibleItem) {// 物体向下滑动
					if (firstVisibleItem != 0) {
						iv_to_top.setVisibility(View.VISIBLE);
					} else {
						if (getHeaderY() != 0) {
							iv_to_top.setVisibility(View.VISIBLE);
						} else {
							iv_to_top.setVisibility(View.GONE);
						}
					}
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
	 * Y of the first list child: 0 means the header sits flush at the top, a negative value means
	 * it is partly scrolled off, and -1 means the list has no child yet.
	 */
	private float getHeaderY() {
		View headerView = listView.getChildAt(0);
		if (headerView != null) {
			return headerView.getY();
		}
		return -1;
	}

	private TextView tv_nickname_one;
	private TextView tv_nickname_two;

	@Override
	protected void onResume() {
		super.onResume();

		// Prices are re-applied on each resume because isShare may have changed while away, for
		// example after a share. Before message 1, temp is null, and the catch absorbs the
		// resulting exception.
		DecimalFormat df = new DecimalFormat("0.00");

		try {
			if (App.getInstance().getIsShare() == 0) {
				// With isShare 0 the normal price is red and 20sp and the preferential one is grey
				// and struck through. A price of 12.5 renders as "￥12.50", and the 1.0f span over
				// the yen sign keeps it the same size as the digits.
				Spannable span = new SpannableString("￥" + df.format(temp.getPrice()));
				span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Spannable span1 = new SpannableString("￥" + df.format(temp.getPref_price()));
				span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				price.setVisibility(View.VISIBLE);
				price.setText(span);
				price.setTextColor(getResources().getColor(R.color.red));
				// Setting the flags to 0 clears strike-through along with the anti-alias flag,
				// undoing styling a previous pass may have applied.
				price.getPaint().setFlags(0);
				price.setTextSize(20.0f);

				tv_share_price.setText(span1);
				tv_share_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 显示价格的删除线
				tv_share_price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
				tv_share_price.setTextSize(17);

			} else {
				// 价格

				Spannable span = new SpannableString("￥" + df.format(temp.getPref_price()));
				span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Spannable span1 = new SpannableString("￥" + df.format(temp.getPrice()));
				span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_share_price.setVisibility(View.VISIBLE);
				tv_share_price.setText(span);
				tv_share_price.setTextColor(getResources().getColor(R.color.red));
				tv_share_price.getPaint().setFlags(0);
				tv_share_price.setTextSize(20.0f);

				price.setText(span1);
				price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 显示价格的删除线
				price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
				price.setTextSize(17);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 摇一摇
		isRequest = false;
		shake = false;
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 默认加速度感应器
		}

		// 注册加速度感应器事件监听器
		if (sensor != null) {
			// Registered here and unregistered in onPause, so shake events arrive only while the
			// screen is in the foreground.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}

	}

	private void loadData() {
		HomeModule.getInstance().getNearProductsDetails(handler, getIntent().getStringExtra("id"));
	}

	private void initData(HometownBean hometownBean) {
		if (hometownBean != null) {

			// Integer.parseInt needs the surplus string to be a plain integer.
			surplus_num = Integer.parseInt(hometownBean.getSurplus_num());

			url = hometownBean.getUrl();
			productId = hometownBean.getId();

			picUrl = hometownBean.getPic();
			// An empty sale percentage is replaced with "0" on the bean itself.
			if (TextUtils.isEmpty(hometownBean.getSale_percent())) {
				hometownBean.setSale_percent("0");
			}
					
			// 显示销量
			if (!TextUtils.isEmpty(hometownBean.getSale_num())) {
				tv_sale_num.setText("销量:" + hometownBean.getSale_num() + "笔");
			}
			if (!TextUtils.isEmpty(temp.getSale_num())) {
				tv_sale_num.setText("销量:" + temp.getSale_num() + "笔");
			}
			if (!TextUtils.isEmpty(hometownBean.getShip_address())) {
				tv_addres.setText("产地:" + hometownBean.getShip_address());
			}
			if (!TextUtils.isEmpty(temp.getShip_address())) {
				tv_addres.setText("产地:" + temp.getShip_address());
			}

			// Product image callback: the width is the screen width, and the height is derived
			// with integer arithmetic, so width 1080 gives 1080 / 79 = 13, then 13 * 109 = 1417
			// px, and CENTER_CROP fills that box.
			ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + hometownBean.getPic(), options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String s, View view) {
							// 这里可设置开始显示时的图片样式
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							// 这里可设置加载图片失败时的图片样式
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							float bw = bitmap.getWidth();
							float bh = bitmap.getHeight();
							float scale = width / bw;
							float h = scale * bh;

							ViewGroup.LayoutParams lp = productImage.getLayoutParams();
							lp.width = width;
							lp.height = (lp.width) / 79 * 109;// 是控制比例的地方
							productImage.setLayoutParams(lp);
							productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							productImage.setImageBitmap(bitmap);

						}

						@Override
						public void onLoadingCancelled(String s, View view) {
							// 这里可设置取消加载图片时的图片样式
						}
					});

			title.setText(hometownBean.getTitle() + "   " + hometownBean.getSpec());

			productDescription.setText(hometownBean.getContent());
			// Same price styling rule as onResume: isShare 0 shows the normal price in red;
			// otherwise the preferential price is red and the normal one is struck through.
			if (App.getInstance().getIsShare() == 0) {
				Spannable span = new SpannableString("￥" + df.format(temp.getPrice()));
				span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Spannable span1 = new SpannableString("￥" + df.format(temp.getPref_price()));
				span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				price.setTextColor(getResources().getColor(R.color.red));
				price.getPaint().setFlags(0);
				price.setTextSize(20.0f);
				// 价格
				price.setText(span);
				tv_share_price.setVisibility(View.VISIBLE);

				tv_share_price.setText(span1);
				tv_share_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 显示价格的删除线
				tv_share_price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
				tv_share_price.setTextSize(17);
			} else {
				Spannable span = new SpannableString("￥" + df.format(temp.getPref_price()));
				span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Spannable span1 = new SpannableString("￥" + df.format(temp.getPrice()));
				span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv_share_price.setVisibility(View.VISIBLE);
				tv_share_price.setTextColor(getResources().getColor(R.color.red));
				tv_share_price.getPaint().setFlags(0);
				tv_share_price.setTextSize(20.0f);
				tv_share_price.setText(span);

				price.setText(span1);
				price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);// 显示价格的删除线
				price.setTextColor(getResources().getColor(R.color.main_light_gray_color));
				price.setTextSize(17);
			}
			// Shows "/" followed by the spec next to the price.
			tv_oldPrice.setText("/" + hometownBean.getSpec());
			// 补贴
			tv_ispost.setText("补贴" + hometownBean.getPrice() + "元");
			tv_post_address.setText(hometownBean.getShip_address());
			try {
				// The sold-out overlay is hidden only when status is "2" and the surplus is not
				// "0"; the footer actions use the same test.
				if (TextUtils.equals(hometownBean.getStatus(), "2") && !TextUtils.equals(hometownBean.getSurplus_num(), "0")) {
					iv_saleEmpty.setVisibility(View.GONE);
				} else {
					iv_saleEmpty.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

	public void toLogin() {
		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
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
			// A call is offered only while the product is on sale and the user has a token; the
			// number comes from getWangwang and goes through the confirmation dialog in callPhone.
			if (TextUtils.equals(temp.getStatus(), "2") && !TextUtils.equals(temp.getSurplus_num(), "0")) {
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					if (!"".equals(temp.getWangwang()) && temp.getWangwang() != null) {
						// 直接拨打电话
						callPhone(temp.getWangwang());
					}
				} else {
					Intent intent2 = new Intent(this, LoginAndRegisterActivity.class);
					startActivity(intent2);
				}
			}
			break;
		case R.id.ll_gouwuche:
			// The cart screen is opened with the bean's mid as its id, or the login screen when
			// there is no token.
			if (!TextUtils.isEmpty(App.getInstance().getToken())) {
				Intent intents = new Intent(this, ShoppingCartActivity.class);
				intents.putExtra("id", temp.getMid());
				startActivity(intents);
			} else {
				intent = new Intent(this, LoginAndRegisterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_add_purchase:
			if (TextUtils.equals(temp.getStatus(), "2") && !TextUtils.equals(temp.getSurplus_num(), "0")) {
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					// Adds the first item's product id under the bean's mid; the answer returns as
					// ADD_TO_CART to successHandle or faieldHandle.
					HomeModule.getInstance().ptopicIntoAddCart(new ResultHandler(ADD_TO_CART),
							temp.getItems().get(0).getProductId(), temp.getMid());
				} else {
					intent = new Intent(this, LoginAndRegisterActivity.class);
					startActivity(intent);
				}
			} else {
				showText("已售罄");
			}
			break;
		case R.id.ll_pay:
			// Builds the NearshopsActivity order intent. The price extra follows isShare the same
			// way the display does, the pic extra is sent only when there is a banner picture, and
			// the product id is the first item's.
			if (TextUtils.equals(temp.getStatus(), "2") && !TextUtils.equals(temp.getSurplus_num(), "0")) {
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					intent = new Intent(this, NearshopsActivity.class);
					intent.putExtra("title", temp.getTitle());
					intent.putExtra("oldPrice", String.valueOf(temp.getPrice()));
					if (App.getInstance().getIsShare() == 0) {
						intent.putExtra("price", String.valueOf(temp.getPrice()));
					} else {
						intent.putExtra("price", String.valueOf(temp.getPref_price()));
					}
					intent.putExtra("percent", temp.getSale_num());
					if (temp.getTitleTop().size()>0) {
						intent.putExtra("pic", temp.getTitleTop().get(0).getPic());
					}
					intent.putExtra("sum", temp.getNum());
					intent.putExtra("surplus_num", temp.getSurplus_num());// 获取剩余数量
					intent.putExtra("productId", temp.getItems().get(0).getProductId());
					intent.putExtra("productUrl", picUrl);
					intent.putExtra("storeName", temp.getStoreName());
					intent.putExtra("storePic", temp.getPic());
					intent.putExtra("type", "2");
					startActivity(intent);

				} else {
					intent = new Intent(this, LoginAndRegisterActivity.class);
					startActivity(intent);
				}
			} else {
				showText("已售罄");
			}
			break;
		case R.id.tv_ispost:
			// Opens the share screen with the first banner picture as both pic and pics, so it
			// needs at least one titleTop entry; type is "4".
			Intent intentTurn = new Intent(this, MallShareActivity.class);
			intentTurn.putExtra("pic", temp.getTitleTop().get(0).getPic());
			intentTurn.putExtra("title", temp.getTitle());
			intentTurn.putExtra("content", temp.getContent());
			intentTurn.putExtra("uid", temp.getId());
			intentTurn.putExtra("aid", temp.getAid());
			intentTurn.putExtra("pics", temp.getTitleTop().get(0).getPic());
			intentTurn.putExtra("type", "4");
			startActivity(intentTurn);
			break;
		case R.id.ll_list_sea:
			// This id gets its click listener only in successHandle when at least one evaluation
			// came back.
			startActivity(new Intent(this, ValuateListActivity.class).putExtra("id", getIntent().getStringExtra("id")));
			break;
		// The group button passes type "1" to goPay, and the personal and go-play buttons pass
		// "2", unless the screen was opened with from == 1.
		case R.id.ll_group_pay:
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
			// The group-play page opens only when initData stored a non-empty url.
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent(this, GroupPlayActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			break;

		}
	}

	/**
	 * Shows a confirm dialog with the number. On OK without CALL_PHONE permission it requests the
	 * permission and returns with the dialog still open; onRequestPermissionsResult then calls
	 * this method again, showing a new dialog, and a second OK places the call.
	 */
	private void callPhone(final String tel) {
		if (tel != null && ! TextUtils.isEmpty(tel)) {
			DialogCommen dialogCommen = new DialogCommen(this);
			dialogCommen.setMessage(tel).setTitle("客服电话").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
				@Override
				public void okClick(DialogCommen dialogCommen) {
					if (tel != null) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						int permissionCheck = ActivityCompat.checkSelfPermission(NearRoarDetailsActivity.this,
								Manifest.permission.CALL_PHONE);
						if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(NearRoarDetailsActivity.this,
									new String[] { android.Manifest.permission.CALL_PHONE }, REQUEST_CODE);
							return;
						}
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

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE:
			// Only a granted first result reopens the call dialog; a denial does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone(temp.getWangwang());
			}
			break;
		}
	}

	private void goPay(String type) {
		// Only a non-empty token leads to PayOrderActivity with the stored productId, picUrl and
		// the given type; otherwise it goes to login.
		if (App.getInstance().getToken() != null && !TextUtils.isEmpty(App.getInstance().getToken())) {
			Intent intent = new Intent(this, PayOrderActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("productUrl", picUrl);
			intent.putExtra("type", type);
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
		// 购物车
		case ADD_TO_CART:
			ProgressDialogUtil.dismiss(this);
			showText("加入购物车成功");
			break;
		// 查看购物车
		case SHOP_CART_NUM:
			// Same on-sale and token checks as the footer. ifBuy then decides between the
			// shopsActivity order screen and the limit message; here the productId extra is the
			// bean id.
			if (TextUtils.equals(temp.getStatus(), "2") && !TextUtils.equals(temp.getSurplus_num(), "0")) {
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					if ("0".equals(ifBuy)) {
						Intent intent = new Intent(this, shopsActivity.class);
						intent.putExtra("title", temp.getTitle());
						intent.putExtra("oldPrice", String.valueOf(temp.getPrice()));
						// 价格的显示根据分享状态来显示
						if (App.getInstance().getIsShare() == 0) {
							intent.putExtra("price", String.valueOf(temp.getPrice()));
						} else {
							intent.putExtra("price", String.valueOf(temp.getPref_price()));
						}
						intent.putExtra("percent", temp.getSale_num());
						if (temp.getTitleTop().size()>0) {
							intent.putExtra("pic", temp.getTitleTop().get(0).getPic());
						}
						intent.putExtra("sum", temp.getNum());
						intent.putExtra("surplus_num", temp.getSurplus_num());// 获取剩余数量
						intent.putExtra("productId", temp.getId());
						intent.putExtra("productUrl", picUrl);
						intent.putExtra("storeName", temp.getStoreName());
						intent.putExtra("storePic", temp.getPic());
						intent.putExtra("type", "2");
						startActivity(intent);
					} else if ("1".equals(ifBuy)) {
						showText("甩宝限购壹份，更多去产地购");
					}
				} else {
					Intent intent = new Intent(this, LoginAndRegisterActivity.class);
					startActivity(intent);
				}
			} else {
				showText("已售罄");
			}
			break;
		case EVALUATE_PROEVA_LIST:
			// The layout depends on the count: one evaluation fills row one, two or more fill both
			// rows, and an empty list shows the no-evaluations text.
			evaluateListBeans = (List<EvaluateListBean>) obj;
			if (evaluateListBeans.size() == 1) {
				ll_list_one.setVisibility(View.VISIBLE);
				if (evaluateListBeans.get(0).getPic().startsWith("http://") || evaluateListBeans.get(0).getPic().startsWith("https://")) {
					Glide.with(NearRoarDetailsActivity.this).load(evaluateListBeans.get(0).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
				} else {
					Glide.with(NearRoarDetailsActivity.this)
							.load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
				}
				tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());

				// Only "0" shows the nickname; "1" and any other value show the anonymous label.
				if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
					tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
				} else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
					tv_nickname_one.setText("匿名");
				} else {
					tv_nickname_one.setText("匿名");
				}

				// Empty review text is shown as the default praise text.
				if (evaluateListBeans.get(0).getContent().length() == 0) {
					tv_description_sea_one.setText("好评");
				} else {
					tv_description_sea_one.setText(evaluateListBeans.get(0).getContent());
				}
				// The reply row is shown only when the trimmed reply has characters.
				if (evaluateListBeans.get(0).getReply().toString().trim() == null
						|| evaluateListBeans.get(0).getReply().toString().trim().length() == 0) {
					ll_reply.setVisibility(View.GONE);
				} else {
					ll_reply.setVisibility(View.VISIBLE);
					tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim()); // 回复
				}

				// For "a.jpg,b.jpg" the array holds two entries. An empty pic string is caught by
				// the length check below, which hides the grid.
				contextPics = convertStrToArray(evaluateListBeans.get(0).getEvaPic()); // 将字符串转换为字符串数组split()
				listPic = Arrays.asList(contextPics);
				if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
					my_gridview.setVisibility(View.GONE);
				} else {
					// Every pass sets the same settings and a new adapter over the whole list, so
					// the grid ends up with one adapter showing all pictures.
					for (int i = 0; i < listPic.size(); i++) {
						my_gridview.setVisibility(View.VISIBLE);
						my_gridview.setNumColumns(4);
						gAdapter = new TheSunGridViewAdapter(listPic, NearRoarDetailsActivity.this);
						my_gridview.setAdapter(gAdapter);
						my_gridview.setSelection(0);
						my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
								Intent intent = new Intent(NearRoarDetailsActivity.this,
										EvaluateListPicViewActivity.class);
								intent.putExtra("pic", evaluateListBeans.get(0).getEvaPic());
								// The viewer gets the raw comma string and a 1-based index, so the
								// first picture is sent as 1.
								intent.putExtra("position", position + 1);
								startActivity(intent);
							}
						});

					}
				}

				// 总评价列表
				ll_list_sea.setOnClickListener(this);
				tv_more.setVisibility(View.VISIBLE);
				tv_no_sea.setVisibility(View.GONE);
				// The divider is hidden with one evaluation and shown at 914 when there are two.
				iv_line.setVisibility(View.GONE);
			} else if (evaluateListBeans.size() >= 2) {
				ll_list_one.setVisibility(View.VISIBLE);
				ll_list_two.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
				if (evaluateListBeans.get(0).getPic().startsWith("http://") || evaluateListBeans.get(0).getPic().startsWith("https://")) {
					Glide.with(NearRoarDetailsActivity.this).load(evaluateListBeans.get(0).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
				} else {
					Glide.with(NearRoarDetailsActivity.this)
							.load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_one);
				}

				tv_time_one.setText(evaluateListBeans.get(0).getCreateTime());

				if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
					tv_nickname_one.setText(evaluateListBeans.get(0).getNickname());
				} else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
					tv_nickname_one.setText("匿名");
				} else {
					tv_nickname_one.setText("匿名");
				}

				if (evaluateListBeans.get(1).getPic().startsWith("http://") || evaluateListBeans.get(1).getPic().startsWith("https://")) {
					Glide.with(NearRoarDetailsActivity.this).load(evaluateListBeans.get(1).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);
				} else {
					Glide.with(NearRoarDetailsActivity.this)
							.load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_two);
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
				// Both texts start with the first reply; the second row's text is replaced at 979
				// when the second reply is non-empty, and otherwise ll_reply_two is hidden.
				tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim()); // 回复
				tv_reply_comment_two.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim()); // 回复

				if (evaluateListBeans.get(0).getReply().toString().trim() == null
						|| evaluateListBeans.get(0).getReply().toString().trim().length() == 0) {
					ll_reply.setVisibility(View.GONE);
				} else {
					ll_reply.setVisibility(View.VISIBLE);
					tv_reply_comment.setText("小甩回复:" + evaluateListBeans.get(0).getReply().toString().trim()); // 回复
				}
				if (evaluateListBeans.get(1).getReply().toString().trim() == null
						|| evaluateListBeans.get(1).getReply().toString().trim().length() == 0) {
					ll_reply_two.setVisibility(View.GONE);
				} else {
					ll_reply_two.setVisibility(View.VISIBLE);
					tv_reply_comment_two.setText("小甩回复:" + evaluateListBeans.get(1).getReply().toString().trim()); // 回复
				}

				contextPics = convertStrToArray(evaluateListBeans.get(0).getEvaPic()); // 将字符串转换为字符串数组split()
				listPic = Arrays.asList(contextPics);
				if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
					my_gridview.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < listPic.size(); i++) {
						my_gridview.setVisibility(View.VISIBLE);
						my_gridview.setNumColumns(4);
						gAdapter = new TheSunGridViewAdapter(listPic, NearRoarDetailsActivity.this);
						my_gridview.setAdapter(gAdapter);
						my_gridview.setSelection(0);
						my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
								Intent intent = new Intent(NearRoarDetailsActivity.this,
										EvaluateListPicViewActivity.class);
								intent.putExtra("pic", evaluateListBeans.get(0).getEvaPic());
								intent.putExtra("position", position + 1);
								startActivity(intent);
							}
						});

					}
				}

				// 第二条评价的图片显示
				contextPicsTwo = convertStrToArray(evaluateListBeans.get(1).getEvaPic());
				listPicTwo = Arrays.asList(contextPicsTwo);
				if (evaluateListBeans.get(1).getEvaPic().length() == 0) {
					my_gridview_two.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < listPicTwo.size(); i++) {
						my_gridview_two.setVisibility(View.VISIBLE);
						my_gridview_two.setNumColumns(4);
						gAdapter = new TheSunGridViewAdapter(listPicTwo, NearRoarDetailsActivity.this);
						my_gridview_two.setAdapter(gAdapter);
						my_gridview_two.setSelection(0);
						my_gridview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
								Intent intent = new Intent(NearRoarDetailsActivity.this,
										EvaluateListPicViewActivity.class);
								intent.putExtra("pic", evaluateListBeans.get(1).getEvaPic());
								intent.putExtra("position", position + 1);
								startActivity(intent);
							}
						});

					}
				}

				// 总评价列表
				ll_list_sea.setOnClickListener(this);
				tv_more.setVisibility(View.VISIBLE);
				tv_no_sea.setVisibility(View.GONE);

			} else {
				// Zero evaluations: both rows and the more link are hidden and the empty text is
				// shown.
				ll_list_one.setVisibility(View.GONE);
				ll_list_two.setVisibility(View.GONE);
				tv_more.setVisibility(View.GONE);
				tv_no_sea.setVisibility(View.VISIBLE);

			}
			break;
		case IF_BUY:
			// Stores the buy-limit flag that the SHOP_CART_NUM branch reads.
			ifBuy = (String) obj;
			break;
		default:
			break;
		}
	}

	/**
	 * 修改小红点
	 */
	public void setRedNum(AutofitTextView textView, String numStr) {
		// Unparseable text counts as 0. So "abc" or "0" hides the badge, "5" shows 5, and "150"
		// shows three middle dots because it exceeds 99.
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
					textView.setText("\u00b7\u00b7\u00b7");
				} else {
					textView.setText(num + "");
				}
			}
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Failure payloads are treated as VolleyError and passed to checkError first; only
		// ADD_TO_CART also shows a message and closes the dialog.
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
		// The player from initView or play is released and nulled so it is not used after the
		// screen ends.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// The layout is swapped for an empty view after the base teardown, followed by a GC
		// request.
		setContentView(R.layout.null_view);
		System.gc();
	}

	private Sensor sensor;

	// 摇一摇功能
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// Speed is the length of the change in x, y, z, divided by the elapsed ms and multiplied
		// by 100. A change of (18, 13.5, 0) over 50 ms has length 22.5, and 22.5 / 50 * 100 = 45,
		// which meets the threshold. The first event, measured from a lastUpdateTime of 0, gives a
		// near-zero speed and just sets the baseline.
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		// 获得x,y,z坐标
		float x = sensorEvent.values[0];
		float y = sensorEvent.values[1];
		float z = sensorEvent.values[2];

		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;
		// 达到速度阀值，发出提示
		if (speed >= SPEED_SHRESHOLD) {
			// A shake shares only when both gates are clear and the detail has loaded.
			if (!isRequest && !shake) {
				if (temp != null) {
					startShake();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		sensorManager.unregisterListener(this); // 取消监听器
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result re-arms shake sharing; other result codes leave the gates as they are.
		if (resultCode == RESULT_CANCELED) {
			shake = false;
			isRequest = false;
		}
	}

	/**
	 * 摇一摇后分享到朋友圈
	 */
	public void startShake() {
		// When armed, it posts a WeChat Moments share and sets both gates, so further shakes are
		// ignored until the share callback or onActivityResult clears them.
		if (!shake) {
			shake = false;
			isRequest = false;
			if (temp != null && !isRequest && !shake) {
				share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
				isRequest = true;
				shake = true;
			}
		}
	}

	private void play() {
		try {
			// The player is released and recreated from the raw sound before each start.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = MediaPlayer.create(this, R.raw.umeng_push_notification_default_sound);
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playMusic(String files) {
		mMediaPlayer.stop(); // 先停止正在播放的声音
		try {
			// reset returns the player to its idle state, which setDataSource requires; the asset
			// descriptor is closed once the data source holds it.
			mMediaPlayer.reset();
			AssetManager am = App.getInstance().getAssets();
			AssetFileDescriptor fileDescriptor = am.openFd(files);
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void share(BaseShareContent shareContent, final SHARE_MEDIA platform) {
		// Title, content and the first banner picture come from temp. An empty picture path falls
		// back to the launcher icon as the share image.
		if (temp != null) {
			if (temp.getTitleTop().size()>0) {
				mPic = NetworkConstants.IMG_SERVE + temp.getTitleTop().get(0).getPic();
			}
			mContent = temp.getContent();
			mTitle = temp.getTitle();
		}
		if (!StringUtil.isEmpty(mPic)) {
			UMImage localImage = new UMImage(this, mPic);
			shareContent.setShareImage(localImage);
		} else {
			UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		}

		shareContent.setShareContent(mContent);
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);

		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
				// Code 200 counts as success and sets isShare to 1, so the next onResume shows the
				// preferential price in red. Any other code sets it to 0. Both paths re-arm
				// shaking.
				if (i == 200) {
					makeText("分享成功");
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

	private void initShares() {
		// 微信分享
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// Two WeChat handlers are registered, one for chat and one set to the Moments circle,
		// followed by QQ, QZone, Sina SSO and SMS.
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// QQ分享
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// 新浪微博分享
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 短信分享
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 初始化viewpager界面
	 */
	private void setViewpageShow(List<HometownListMainItem> titleTop) {
		// A null or empty list hides the banner. Otherwise the pages, dots, adapter and page
		// listener are all rebuilt for this load.
		if (titleTop == null || titleTop.size() == 0) {
			rl_viewpage.setVisibility(View.GONE);
		} else {
			rl_viewpage.setVisibility(View.VISIBLE);
			if (titleTop.size() > 0) {
				detail_redPoint.setVisibility(View.VISIBLE);
			}
			initImgData(titleTop);// 根据网络图片初始化布局,同时添加小圆点
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
	}

	/**
	 * 根据图片初始化布局
	 */
	private void initImgData(List<HometownListMainItem> titleTop) {
		// Each picture gets one ImageView and one 5dp grey dot. GIF paths load through Glide as
		// animated GIFs, and the rest go through Universal Image Loader with a placeholder.
		ll_detail_points.removeAllViews();// 每次刷新之前都移除所有的点
		images = new ArrayList<ImageView>();
		for (int i = 0; i < titleTop.size(); i++) {
			String picPath = titleTop.get(i).getPic();// 图片的地址
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
				Glide.with(this)
						.load(NetworkConstants.IMG_SERVE + picPath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(imageView);
			} else {
				imageLoader.displayImage(NetworkConstants.IMG_SERVE + picPath, imageView,
						ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
			}

			images.add(imageView);

			/**
			 * 设置小圆点开始
			 */

			View t = new View(this);// 定义点
			t.setBackgroundResource(R.drawable.gray_point); // 点默认的样式
			int w = CommonUtils.dp2px(this, 5);// 点的大小
			// This local params shadows the square field only from here on, so the ImageView above
			// still gets the square params.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
			if (i != 0) {// 如果非第一个点都就离前一个点保留5dp的距离
				// The dots are 5dp wide with a 5dp gap, a 10dp pitch that matches the red dot's
				// 10dp step in onPageScrolled.
				params.leftMargin = w;
			}
			t.setLayoutParams(params);
			ll_detail_points.addView(t); // 将点添加到id为points的布局中
			/**
			 * 设置小圆点结束
			 */
		}
	}

	/**
	 * viewpage的adapter
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 加载进去的时候执行
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same ImageView is reused for its position; destroyItem removes it from the
			// container, which lets it be added again later.
			ImageView imageView = images.get(position);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(imageView);
			return imageView; // 返回此View
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private int currentItem = 0;
	private int topPicCount;

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当viewPager中页面状态发生改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			int redMoveX = 0;
			// Position plus offset gives a fractional page, so halfway from page 1 to page 2 gives
			// 1.5, which becomes 15dp in pixels as the red dot's left margin.
			float f = (arg0 + arg1);
			/**
			 * 从第0页滑动到第1页，放个红点从0距离变成10dp arg0为当前页，向下取整,
			 * 点移动的距离为f * 10(每个圆点直接距离10dp)
			 */
			try {
				redMoveX = (int) (f * CommonUtils.dp2px(NearRoarDetailsActivity.this, 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_redPoint.getLayoutParams(); // 获取红点的布局参数
			params.leftMargin = redMoveX;// 定位到点滑动的距离
			detail_redPoint.setLayoutParams(params);// 点的滑动
		}

		@Override
		public void onPageSelected(int position) {
			// A manual swipe updates currentItem, so ScrollTask continues from the page the user
			// chose.
			currentItem = position;
		}

	}

	/**
	 * 轮播到下一张图片
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// With three pictures, a currentItem of 2 becomes 0; an empty topPics would make
				// the modulo throw ArithmeticException.
				currentItem = (currentItem + 1) % topPics.size();
				handler1.sendEmptyMessage(6);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void back() {
		super.back();

		// Runs after the base back handling so the share price state resets whenever this screen
		// is left through back().
		App.getInstance().setIsShare(0);
	}

	public static String[] convertStrToArray(String str) {
		String[] strArray = null;
		// String.split drops trailing empty entries, so "a,b," gives two entries, while "" gives a
		// single empty entry.
		strArray = str.split(","); // 拆分字符为"," ,然后把结果交给数组strArray
		return strArray;
	}
}
