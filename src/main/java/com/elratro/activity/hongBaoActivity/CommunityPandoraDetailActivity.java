/*
 * Shows one community ad item in detail. onCreate reads the "aid" extra, binds the views and asks
 * HomeModule for the detail through a ResultHandler tagged PANDORADETAIL. Every network result
 * comes back through successHandle or faieldHandle, which switch on those request-code constants.
 * The detail result fills the page through setData and initPicsView, which inflates one row per
 * picture, product or video entry. Clicks go through the single onClick switch to sharing,
 * favouriting, calling, sign-up and the egg views. A reward path asks for a nonce, then sends an
 * AES-encrypted JSON body and shows the returned amount with a sound.
 */
package com.elratro.activity.hongBaoActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.ShopShareActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragmentActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.AdvertisingPic;
import com.elratro.common.data.bean.GiftBean;
import com.elratro.common.data.bean.PandoraDetailBean;
import com.elratro.common.data.bean.RedEnvelope;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.AES;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.GiftDialog;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.common.widgets.view.MediaController;
import com.elratro.common.widgets.view.SScrollView;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 社区潘多拉详情
 */
public class CommunityPandoraDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Row that would open moreDetail with the item's link; setData hides it whatever the link
	 * holds.
	 */
	public RelativeLayout rv_more;
	/* 请求码 */
	public static final int REQUEST_CODE = 10;
	//定义是否给金钱
	private boolean canMoney=true;
	/**
	 * The "aid" extra from the launching intent; it is the id for the detail request and for the
	 * encrypted reward request.
	 */
	private String packetId;
	private View fl_web;// 网页布局
	/**
	 * The constants 0 to 5 tag ResultHandler instances, so successHandle and faieldHandle can tell
	 * responses apart; any new tag needs a value not yet used.
	 */
	private final static int GETNONCE = 5;
	// 报名
	private final static int APPLYSIGNUP = 3;
	private final static int ADDMONEY = 4;
	/**
	 * setData posts message 0 here after 20 seconds; handleMessage takes no action for 0 or 1.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;

			}
		}
	};
	private final static int GETGIFT = 2;
	/**
	 * 请求方法的标志位
	 */
	public final static int COLLECT = 0;// 收藏
	public final static int PANDORADETAIL = 1;// 详情
	/**
	 * 数据对象
	 */
	public PandoraDetailBean pandoraDetail;
	/**
	 * Set by a GETGIFT response; setGiftType reads sdhcash from it for any gift type other than 0,
	 * so it must be set before then.
	 */
	public GiftBean giftBean;
	private RedEnvelope red;
	// 商店的头像
	private AvatarView storeLogo;
	// 商店的名字
	private TextView storeName;
	// 售货员的电话
	private TextView contactNum;
	// 售货员的地址
	private TextView addressDetail;
	// 售货员的简介
	private TextView advertContent;
	// 商店图片的布局
	private LinearLayout ll_pics;
	// 纬度和经度
	private double lat = 0;
	private double lon = 0;
	// 全部按钮
	private TextView tv_all_content;

	private ImageView tv_title_left;
	private ImageView tv_title_right;
	private TextView right;
	private EditText et_egg_phone;// 输入电话
	private EditText et_egg_name;// 称呼
	private EditText et_infor_add;// 相关描述
	private TextView tv_exeEditor;// 阅读量
	private SScrollView sv_pandora_detail;// 滚动界面
	private LinearLayout ll_pandora_phone;
	private Button bt_pandora_commit;
	private TextView tv_pandora_from;// 来源

	/**
	 * Reassigned for every video row in initPicsView, so it ends up holding the last video's
	 * address.
	 */
	private Uri uri;
	/**
	 * This field and the other row views below are reassigned on each pass of initPicsView, so
	 * after the loop they point at the last inflated row.
	 */
	private RelativeLayout rl_content_pic;//最下面的图片信息
	private ImageView iv_full_screen;
	private RelativeLayout rl_news_video;// 新闻视频的布局
	private VideoView news_vv_video;// 新闻视频
	private ImageView news_vv_image;// 新闻视频的背景图
	private ImageView news_video_icon;// 新闻视频的图标
	private MediaController mediaController;
	private TextView tv_price;//商品的价格
	private ImageView button_buy;//购买
	/**
	 * Overwritten on every pass of initPicsView; after the loop it holds the last entry's
	 * productId.
	 */
	private String productId;//商品的id

	// 砸蛋相关控件
	public RelativeLayout rv_egg;
	public RelativeLayout rv_egg_gift;
	public RelativeLayout rv_get_gift;
	private ImageView egg;
	private ImageView close_egg;
	private ImageView giftHintimg;
	private TextView tv_hint;
	private TextView tv_money;
	private TextView btn_get_gift;
	/**
	 * Counts finished egg animations; showEgg hides the egg layer once the count reaches 3.
	 */
	private int eggNum;
	private WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pandora_detail);
		// 获取id: the ad's id, as the collected-ads list hands it on
		packetId = getIntent().getStringExtra("aid");
		initContent();// 初始化操作
		// The result arrives in successHandle under PANDORADETAIL and fills the page through
		// setData.
		HomeModule.getInstance().getAdvertisingDetail(new ResultHandler(PANDORADETAIL), packetId, "",
				App.getInstance().getNewDeciceId());
		// On every creation this raises the ring stream to its maximum volume, without showing the
		// system volume UI (flag 0).
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
				mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		// Four players are created up front and released in onDestroy; playGiftMusic resets one
		// before each reuse.
		mediaPlayer = new MediaPlayer();
		mPlayGift = new MediaPlayer();
		mPlayGift1 = new MediaPlayer();
		mPlayFudan = new MediaPlayer();
		// This replaces the finish listener set in initContent. onClick's tv_title_left branch
		// also calls finish, so the behaviour stays the same.
		findViewById(R.id.tv_title_left).setOnClickListener(this);

		// The badge is shown by an ADDMONEY response; tapping it only hides it again.
		add_money = (Button) findViewById(R.id.add_money);
		add_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add_money.setVisibility(View.GONE);
			}
		});
		soundPool = new SoundPool(0, AudioManager.STREAM_SYSTEM, 0); //加载音频的设置
		// The loaded sound id is played by showMoney after its fade-in ends.
		soundid = soundPool.load(this, R.raw.umeng_push_notification_default_sound, 1);

		ll_pandora_phone = (LinearLayout) findViewById(R.id.ll_pandora_phone);
		bt_pandora_commit = (Button) findViewById(R.id.bt_pandora_commit);
		bt_pandora_commit.setOnClickListener(this);
		tv_title_right = (ImageView) findViewById(R.id.tv_title_right); 
		tv_title_right.setOnClickListener(this);
		tv_pandora_from = (TextView) findViewById(R.id.tv_pandora_from);
	}

	/**
	 * 30秒之后获得peach
	 * 
	 */
	private void getPackageMoney() {
		// The Handler is bound to the calling thread's looper and runs addMoney once, 30000 ms
		// later; any exception from it is only printed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					addMoney();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 30000);
	}

	private Button add_money;

	public void addMoney() throws Exception {
		// Reads the stored user record and asks for a nonce for the user's mobile. The nonce
		// arrives under GETNONCE, where successHandle builds and sends the encrypted reward
		// request.
		UserPrivacyModule modle = new UserPrivacyModule(new Handler());
		UserPrivacy user;
		user = modle.Load();
		HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE), user.getMobile());
	}

	private void join() {
		// The sign-up work sits in calcelClick, not okClick. Which button reaches it depends on
		// how DialogCommen maps the label order passed here; okClick only closes the dialog.
		new DialogCommen(this).setMessage("是否愿意让商家电话联系您").setDialogClick("否", "是", new DialogCommen.DialogClick() {

			@Override
			public void okClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
				// Hides the phone form and the commit button before sending getJoin for the item's
				// aid; a success shows "报名成功" through APPLYSIGNUP.
				ll_pandora_phone.setVisibility(View.GONE);
				bt_pandora_commit.setVisibility(View.GONE);
				// 潘多拉报名
				HomeModule.getInstance().getJoin(new ResultHandler(APPLYSIGNUP), pandoraDetail.aid);
			}
		}).show();

	}

	/**
	 * 初始化数据
	 */
	private void initContent() {
		// Binds views from the layout, so it must run after setContentView; onCreate calls it
		// right after that.
		rb_post_turn = (RadioButton) findViewById(R.id.rb_post_turn);
		rb_post_turn.setOnClickListener(this);
		et_egg_phone = (EditText) findViewById(R.id.et_egg_phone);
		et_egg_name = (EditText) findViewById(R.id.et_egg_name);
		et_infor_add = (EditText) findViewById(R.id.et_infor_add);
		bt_egg_commit = (RadioButton) findViewById(R.id.bt_egg_commit); // 提交个人信息
		bt_egg_commit.setOnClickListener(this);
		storeLogo = (AvatarView) findViewById(R.id.store_header);
		storeLogo.setIsCircle(false);
		storeLogo.setRoundRect((float) 5);
		storeName = (TextView) findViewById(R.id.tv_store_name);
		contactNum = (TextView) findViewById(R.id.tv_contact_num);
		addressDetail = (TextView) findViewById(R.id.tv_address_detail);
		advertContent = (TextView) findViewById(R.id.tv_advert_content);
		tv_all_content = (TextView) findViewById(R.id.tv_all_content);
		tv_all_content.setOnClickListener(this);
		rv_more = (RelativeLayout) findViewById(R.id.rv_more);
		ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
		tv_exeEditor = (TextView) findViewById(R.id.tv_exeEditor);
		sv_pandora_detail = (SScrollView) findViewById(R.id.sv_pandora_detail);
		// Scrolls 20 px down from the top when the page opens.
		sv_pandora_detail.smoothScrollTo(0, 20);
		// A drag over the scroll view hides the video controller. Returning false leaves the touch
		// to the scroll view, so scrolling still works.
		sv_pandora_detail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (mediaController != null) {
						mediaController.hide();
					}
				}
				return false;
			}
		});
		tv_title_left = (ImageView) findViewById(R.id.tv_title_left);
		tv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rb_egg = (RadioButton) findViewById(R.id.rb_egg);
		rb_egg.setOnClickListener(this);
	}

	private void setGiftType(int giftType) {
		// Gift type 0 shows the "try again" texts in black. Any other value shows the amount from
		// giftBean.sdhcash in orange, for example "+ 2 元" when sdhcash is 2.
		if (giftType == 0) {
			giftHintimg.setBackgroundResource(R.drawable.product_def_icon);
			tv_hint.setText("不要灰心哦");
			tv_money.setTextColor(Color.parseColor("#000000"));
			tv_money.setText("洗洗手再来");
			btn_get_gift.setText("好吧");
		} else {
			giftHintimg.setBackgroundResource(R.drawable.product_def_icon);
			tv_hint.setText("这厢有礼了");
			tv_money.setTextColor(Color.parseColor("#ff6600"));
			tv_money.setText("+ " + giftBean.sdhcash + " 元");
			btn_get_gift.setText("笑纳");
		}
	}

	private void setTextViewTypeface(TextView text) {
		// Builds a new Typeface from the asset file on every call.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/huakangwawa.TTF");
		text.setTypeface(fontFace);
	}

	// 点击砸蛋

	public void showEgg() {
		// Once three animations have finished, the egg layer stays hidden. Otherwise the egg
		// slides up from three quarters of the window height over 3 seconds and shake.mp3 starts
		// with it; only at the end does the close button appear and the count rise.
		if (eggNum == 3) {
			rv_egg.setVisibility(View.GONE);
		} else {
			egg.setVisibility(View.VISIBLE);
			rv_egg.setVisibility(View.VISIBLE);
			rv_get_gift.setVisibility(View.GONE);
			close_egg.setVisibility(View.GONE);
			// With a window height of 1920 px, the egg starts 1440 px below its resting place and
			// rises to offset 0.
			TranslateAnimation animation = new TranslateAnimation(0, 0, App.windowHeight * 3 / 4, 0);
			animation.setDuration(3000);
			egg.setAnimation(animation);
			animation.startNow();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					playGiftMusic(mPlayFudan, "shake.mp3"); // 播放音频
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					eggNum += 1;
					close_egg.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void playGiftMusic(MediaPlayer mediaPlayer, String files) {
		// Stopping and then resetting returns the shared player to the idle state, so a new asset
		// can be loaded into it. If the asset fails to open, the player stays reset and silent.
		// The descriptor is closed in finally either way.
		mediaPlayer.stop();
		try {
			mediaPlayer.reset();
			AssetManager am = App.getInstance().getAssets();
			AssetFileDescriptor file = null;
			try {
				// 打开指定音乐文件
				file = am.openFd(files);
				// 使用MediaPlayer加载指定的声音文件。
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (file != null) {
					file.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 音乐
	 */
	private void startMusic() {
		// Runs only when a RedEnvelope is set and its music URL is not empty. initMusic runs on a
		// background thread; it resets the player and sets the source, but does not prepare or
		// start it.
		if (red != null) {
			if (red.getMusicUrl() != null && !TextUtils.isEmpty(red.getMusicUrl())) {
				new Thread() {
					public void run() {
						initMusic(red.getMusicUrl());
					};
				}.start();
			}
		}
	}

	/**
	 * 经纬度
	 */
	private void initLatAndLon() {
		// Both strings must be non-null and non-empty. Latitude is parsed first, so latitude
		// "30.5" with longitude "x" leaves lat at 30.5 and lon at 0.
		if (pandoraDetail.longitude != null && pandoraDetail.latitude != null) {
			if (!pandoraDetail.latitude.isEmpty() && !pandoraDetail.longitude.isEmpty()) {
				try {
					lat = Double.parseDouble(pandoraDetail.latitude);
					lon = Double.parseDouble(pandoraDetail.longitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isMusic) {
			if (!mediaPlayer.isPlaying()) { 
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		// Pauses background playback only while music is enabled and actually playing; an
		// IllegalStateException from the player is printed.
		if (isMusic) {
			if (mediaPlayer.isPlaying()) {
				try {
					mediaPlayer.pause();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Flipped by rightClick; onPause only pauses the player while this is true.
	 */
	private boolean isMusic = true;

	@Override
	protected void rightClick() {
		// Turning music off pauses the player at once; turning it back on only sets the flag and
		// does not resume playback.
		if (isMusic) {
			isMusic = false;
			mediaPlayer.pause();
		} else {
			isMusic = true;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		// The type of obj depends on the tag: a String for GETNONCE, a PandoraDetailBean for
		// PANDORADETAIL, a JSONObject for ADDMONEY and a GiftBean for GETGIFT; any other type
		// fails the cast.
		switch (netNum) {
		case GETNONCE:
			String nonce = (String) obj;
			String key = "AES_KEY_PLACEHOLDER";
			try {
				// Gson writes these six fields under their Java field names, so renaming a field
				// in JsonRequestParams changes the JSON keys the server receives.
				JsonRequestParams jsonRequestParams = new JsonRequestParams();
				jsonRequestParams.token = App.getInstance().getToken();
				jsonRequestParams.id = packetId;
				jsonRequestParams.type = "2";
				jsonRequestParams.source = "android";
				jsonRequestParams.nonce = nonce;
				jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();

				Gson gson = new Gson();
				String jsonRequestParamsString = gson.toJson(jsonRequestParams);
				String inputData = AES.encrypt(jsonRequestParamsString, key);
				// The encrypted text is URL-encoded with the one-argument URLEncoder.encode, which
				// uses the platform default charset.
				HomeModule.getInstance().getSendpeach(new ResultHandler(ADDMONEY), URLEncoder.encode(inputData.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case COLLECT:
			makeText("收藏成功");
			ProgressDialogUtil.dismiss(this);
			break;
		case PANDORADETAIL:
			// A null result leaves the page as it is; otherwise the views are filled before the
			// coordinates are parsed and the raw strings are kept.
			pandoraDetail = (PandoraDetailBean) obj;
			if (pandoraDetail != null) {
				setData();
				// 初始化经纬度
				initLatAndLon();
				latitude = pandoraDetail.latitude;
				longitude = pandoraDetail.longitude;
			}
			break;
		case APPLYSIGNUP:
			makeText("报名成功");
			break;
		case ADDMONEY:
			JSONObject json = (JSONObject) obj;
			if (json != null) {
				// optString returns "" for a missing key. Any value other than "0" shows the
				// badge, so "5" shows "+5". get.wav plays whether or not the badge is shown.
				peach = json.optString("peach");
			}
			ProgressDialogUtil.dismiss(this); 
			if (!"0".equals(peach)) {
				add_money.setVisibility(View.VISIBLE);
				add_money.setText("+" + peach);
			}
			try {

				playGiftMusic(mediaPlayer, "get.wav");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case GETGIFT:
			giftBean = (GiftBean) obj;
			break;
		}

	}

	/**
	 * Last reward amount from an ADDMONEY response; it keeps its old value when that response is
	 * null.
	 */
	private String peach;
	/**
	 * Raw coordinate strings copied from the detail, next to the parsed lat and lon.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Returns the device id from TelephonyManager; on Android that call needs the READ_PHONE_STATE
	 * permission.
	 */
	private String getSDHInfor() {
		//设备信息对象
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		//获取设备号
		String szImei = TelephonyMgr.getDeviceId();
		return szImei;
	}

	/**
	 * Plain holder that Gson serialises in the GETNONCE branch; that branch always sets type to
	 * "2" and source to "android".
	 */
	static class JsonRequestParams {
		String token;
		String id;
		String type;
		String source;
		String nonce;
		String deviceId;
	}

	private void setData() {
		if (pandoraDetail != null) {
			// Fills the header: read count, a source line that is hidden when storeName is empty,
			// the title, and the store picture loaded from IMG_SERVE plus storePic.
			tv_exeEditor.setText("阅读" + pandoraDetail.readNum);
			if (StringUtil.isEmpty(pandoraDetail.storeName)) {
				tv_pandora_from.setVisibility(View.GONE);
			} else {
				tv_pandora_from.setText("来源：" + pandoraDetail.storeName);
			}
			storeName.setText(pandoraDetail.title);
			ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pandoraDetail.storePic, storeLogo,
					ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
			contactNum.setText("联系电话：" + pandoraDetail.tel);
			addressDetail.setText("详细地址：" + pandoraDetail.address);
			// The eight leading spaces indent the first line of the description.
			advertContent.setText("        " + pandoraDetail.content);
			// 设置图片
			try {
				// An OutOfMemoryError while building rows only triggers a GC request, so rows
				// added before it stay in ll_pics and the rest are skipped.
				initPicsView(ll_pics, pandoraDetail.advertisingPics);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!"".equals(pandoraDetail.link) && !"http://".equals(pandoraDetail.link)) {
				rv_more.setVisibility(View.GONE);
			} else {
				rv_more.setVisibility(View.GONE);
			}
			ProgressDialogUtil.dismiss(this);
			// Posts message 0 to handler 20000 ms later.
			handler.sendEmptyMessageDelayed(0, 20000);
		}

	}

	private void initPicsView(LinearLayout parent, List<AdvertisingPic> picsUrl) {
		// A null or empty list adds no rows.
		if (picsUrl == null || picsUrl.size() == 0) {
			return;
		}
		App.getInstance();
		// Each image is fitted to the window width minus 20 dp, the page's side margins.
		final int width = App.windowWidth -CommonUtils.dp2px(
				App.getInstance().getApplicationContext(), 20);

		// For each entry: with no video and no picture, both the image and the video area are
		// hidden. A picture without a video makes an image row, with a price and buy button when
		// productId is not "0". A video makes a video row.
		for (int i = 0; i < picsUrl.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.pandora_detail_item, null);
			final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
			final TextView content = (TextView) view.findViewById(R.id.content);
			rl_content_pic= (RelativeLayout) view.findViewById(R.id.rl_content_pic);
			tv_price= (TextView) view.findViewById(R.id.tv_price);
			button_buy= (ImageView) view.findViewById(R.id.button_buy);

			rl_news_video = (RelativeLayout) view.findViewById(R.id.rl_news_video);
			news_vv_video = (VideoView) view.findViewById(R.id.news_vv_video);
			news_vv_image = (ImageView) view.findViewById(R.id.news_vv_image);
			news_video_icon = (ImageView) view.findViewById(R.id.news_video_icon);
			iv_full_screen = (ImageView) view.findViewById(R.id.iv_full_screen);
			content.setText(picsUrl.get(i).content);
			productId=picsUrl.get(i).productId; 
			if (StringUtil.isEmpty(picsUrl.get(i).vedio)) {
				if (StringUtil.isEmpty(picsUrl.get(i).pic)) {
					imgview.setVisibility(View.GONE);
					rl_news_video.setVisibility(View.GONE);
				} else {
					// 图片新闻
					rl_news_video.setVisibility(View.GONE);
					rl_content_pic.setVisibility(View.VISIBLE);
					if("0".equals(picsUrl.get(i).productId)){
						button_buy.setVisibility(View.GONE);
						tv_price.setVisibility(View.GONE);
					}else{
						button_buy.setVisibility(View.VISIBLE);
						tv_price.setVisibility(View.VISIBLE);
						tv_price.setText("￥"+picsUrl.get(i).productPrice);
						// Copies the loop index into a final variable so both click listeners open
						// the product of their own entry.
						final int index = i;
						button_buy.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								// Type "0" opens SLLovwDetailsActivity and type "1" opens
								// PresellRoarDetailsActivity, both with the product id; any other
								// type does nothing.
								if("0".equals(picsUrl.get(index).type)){
									Intent intent = new Intent(CommunityPandoraDetailActivity.this, SLLovwDetailsActivity.class);
									intent.putExtra("id",picsUrl.get(index).productId);
									startActivity(intent);
								}else if("1".equals(picsUrl.get(index).type)){
									Intent intent = new Intent(CommunityPandoraDetailActivity.this, PresellRoarDetailsActivity.class);
									intent.putExtra("id",picsUrl.get(index).productId);
									startActivity(intent);
								}						
							}
						});
						imgview.setOnClickListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) { 
								if("0".equals(picsUrl.get(index).type)){
									Intent intent = new Intent(CommunityPandoraDetailActivity.this, SLLovwDetailsActivity.class);
									intent.putExtra("id",picsUrl.get(index).productId);
									startActivity(intent);
								}else if("1".equals(picsUrl.get(index).type)){
									Intent intent = new Intent(CommunityPandoraDetailActivity.this, PresellRoarDetailsActivity.class);
									intent.putExtra("id",picsUrl.get(index).productId);
									startActivity(intent);
								}						
							}
						});
					}		
					// With max width and height 0, Volley decodes at full size; RGB_565 uses two
					// bytes per pixel instead of the four of ARGB_8888.
					ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE + picsUrl.get(i).pic, new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							// 原始图片的宽高
							float bw = response.getWidth();
							float bh = response.getHeight();
							// The height keeps the image's aspect ratio at the fixed width: an
							// 800x600 bitmap at width 1040 gives a ratio of 1.3 and a height of
							// 780.
							float ratio = width / bw;

							float vH = bh * ratio;

							ViewGroup.LayoutParams lp = imgview.getLayoutParams();
							lp.width = width;
							lp.height = (int) vH;

							imgview.setLayoutParams(lp);
							imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imgview.setImageBitmap(response);
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a load failure, a placeholder is shown unscaled instead of the
							// picture.
							imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							imgview.setImageResource(R.drawable.onloading_img);
						}
					});
					App.getInstance().getRequestQueue().add(imageRequest);
				}
			} else {
				rl_news_video.setVisibility(View.VISIBLE);
				news_vv_image.setVisibility(View.VISIBLE);
				rl_content_pic.setVisibility(View.GONE);
				uri = Uri.parse(NetworkConstants.IMG_SERVE + picsUrl.get(i).vedio);
				// 创建一个MediaController对象
				mediaController = new MediaController(this);
				news_vv_video.setMediaController(mediaController);
				// 设置视频路径
				news_vv_video.setVideoURI(uri);
				// The video view cannot take focus or input until the play icon is tapped.
				news_vv_video.setFocusableInTouchMode(false);
				news_vv_video.setFocusable(false);
				news_vv_video.setEnabled(false);
				// The poster comes from the item-level pics field, not from this entry.
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pandoraDetail.pics, news_vv_image,
						ImageLoaderUtils.createOptions(R.drawable.default_video));
				news_video_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener uses the row fields, not locals, so it acts on whichever
						// row those fields point at when it is tapped.
						rl_news_video.setVisibility(View.VISIBLE);
						news_vv_image.setVisibility(View.GONE);
						news_video_icon.setVisibility(View.GONE);

						// 播放视频
						news_vv_video.start();
						// 让VideoView获取焦点
						news_vv_video.requestFocus();
					}
				});

			}
			parent.addView(view);
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		if (checkError((VolleyError) obj)) {
			ProgressDialogUtil.dismiss(this);
		} else { 
			switch (netNum) {
			case COLLECT:
				makeText("您已收藏过了"); 
				ProgressDialogUtil.dismiss(this);
				break;
			case PANDORADETAIL:
			case GETGIFT:
			case APPLYSIGNUP:
				checkError((VolleyError) obj);
				break;

			}
		}
	}

	private MediaPlayer mediaPlayer;
	private MediaPlayer mPlayGift; // 锤子
	private MediaPlayer mPlayGift1; // 爆炸
	private MediaPlayer mPlayFudan; // 震动
	private AudioManager mAudioManager;
	private GiftDialog dialog;
	private SoundPool soundPool;
	private int soundid;
	/**
	 * 页面控件
	 */
	private RadioButton rb_post_turn; // 转发
	private RadioButton bt_egg_commit; // 提交个人信息
	private RadioButton rb_egg; // 收藏

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_post_turn:// 转发
		case R.id.tv_title_right:
			// Sharing does nothing until the detail has loaded.
			if (pandoraDetail == null) {
				break;
			}
			Intent intentTurn1 = new Intent(this, ShopShareActivity.class);
			// Sharing needs pandoraDetail loaded. Picture and content come from the first
			// advertisingPics entry, when there is one.
			boolean hasPic = pandoraDetail.advertisingPics != null && !pandoraDetail.advertisingPics.isEmpty();
			intentTurn1.putExtra("pic", hasPic ? pandoraDetail.advertisingPics.get(0).pic : null);
			intentTurn1.putExtra("title", pandoraDetail.title);
			intentTurn1.putExtra("content", hasPic ? pandoraDetail.advertisingPics.get(0).content : null);
			intentTurn1.putExtra("uid", pandoraDetail.uid);
			intentTurn1.putExtra("aid", pandoraDetail.aid);
			intentTurn1.putExtra("pics", pandoraDetail.pics);
			// Type "3" is the value ShopShareActivity receives for this kind of item.
			intentTurn1.putExtra("type", "3");
			startActivity(intentTurn1);
			break;
		case R.id.tv_title_left:// 后退
			finish();
			break;
		case R.id.tv_all_content:
			allText();
			break;
		case R.id.rv_more:// 点击更多
			if (pandoraDetail != null) {
				moreDetail(pandoraDetail.link);
			}
			break;
		case R.id.bt_pandora_commit:
			// Checks in order: an empty phone, a phone not 11 characters long, then an empty name,
			// and shows the first message that applies. This branch sends no request.
			String phone = et_egg_phone.getText().toString().trim();
			String name = et_egg_name.getText().toString().trim();
			String addInfor = et_infor_add.getText().toString().trim();
			if (phone == null || TextUtils.isEmpty(phone)) {
				makeText("请输入您的手机号");
			} else {
				if (phone.length() != 11) {
					makeText("您的手机号格式不正确");
				} else {
					if (name == null || TextUtils.isEmpty(name)) {
						makeText("请输入称呼");
					}
				}
			}
			break;
		case R.id.rb_egg: // 收藏
			collect(pandoraDetail.aid);
			break;
		case R.id.close_egg: // 关闭弹出框
			rv_egg.setVisibility(View.GONE);
			break;
		case R.id.egg: // 点击了蛋
			// A tap on the egg is ignored while the shake sound is still playing.
			if (!mPlayFudan.isPlaying()) { 
				getGift();
			}
			break;
		case R.id.btn_get_gift: // 点击了“好吧”或“笑纳”
			showEgg();
			break;
		case R.id.rb_phone:
			callPhone(pandoraDetail.tel);
			break;
		case R.id.bt_egg_commit:
			join();
			break;
		case R.id.rb_here:
			goHere(pandoraDetail.address);
			break;
		}
	}

	private void getGift() {
		// Plays the hammer sound on its own player; the completion listener is attached after
		// playback starts and takes no action.
		playGiftMusic(mPlayGift, "chuizi.wav");
		mPlayGift.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	private void allText() {

		// The button's own label is the state: "收起" collapses the text to 3 lines and shows "全部",
		// and any other label expands it fully and shows "收起".
		if ("收起".equals(tv_all_content.getText().toString())) {
			advertContent.setMaxLines(3);
			advertContent.requestLayout();
			tv_all_content.setText("全部");
		} else {
			advertContent.setMaxLines(Integer.MAX_VALUE);
			advertContent.requestLayout();
			tv_all_content.setText("收起");
		}
	}

	private void moreDetail(String mlink) {
		// A null or empty link opens nothing.
		if (mlink != null && !TextUtils.isEmpty(mlink)) {
			Intent intent = new Intent(this, PandoraDetailMoreActivity.class);
			intent.putExtra("url", mlink);
			startActivity(intent);
		}
	}

	private void goHere(String address) {
		// Shows the missing-address message only when both coordinates are 0 and the address is
		// empty; in every other case this method does nothing.
		if (lat == 0 && lon == 0 && (address == null || TextUtils.isEmpty(address))) {
			makeText("该商家地址不详");
		}
	}

	private void collect(String advertisingId) {
		// Success shows "收藏成功". A failure that checkError does not handle is shown as "already
		// favourited".
		HomeModule.getInstance().addMyCollect(new ResultHandler(COLLECT), advertisingId);
	}

	private void callPhone(final String tel) {
		if (tel != null && !TextUtils.isEmpty(tel)) {
			// The dialog shows the number under the title "服务电话". A null or empty number shows no
			// dialog.
			new DialogCommen(this).setMessage(tel).setTitle("服务电话").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
				@Override
				public void okClick(DialogCommen dialogCommen) {
					if (tel != null) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						// ACTION_CALL needs CALL_PHONE. Without it, the dialog closes and permission
						// is requested. On grant, onRequestPermissionsResult calls callPhone again,
						// which shows a new dialog.
						if (ActivityCompat.checkSelfPermission(CommunityPandoraDetailActivity.this, Manifest.permission.CALL_PHONE)
								!= PackageManager.PERMISSION_GRANTED) {
							dialogCommen.dismiss();
							if (ActivityCompat.shouldShowRequestPermissionRationale(CommunityPandoraDetailActivity.this,
									Manifest.permission.CALL_PHONE)) {
								//权限请求失败，但还没有彻底禁止，再次请求授权
								ActivityCompat.requestPermissions(CommunityPandoraDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);

							} else {
								//第一次请求权限
								ActivityCompat.requestPermissions(CommunityPandoraDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);

							}
							return;
						} else {
							startActivity(intent);
						}
					}
					// Reached only after the call intent has started, since the no-permission path
					// returns early.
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
	 *
	 * 权限请求返回结果
	 *
	 * @param requestCode  请求是的code
	 * @param permissions  申请的权限
	 * @param grantResults 回应的结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE:
				// Only the first grant result is checked. On a grant, callPhone runs again, so the
				// user confirms the call in a fresh dialog.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//权限被允许
					callPhone(pandoraDetail.tel);
				}
				break;
		}
	}

	@Override
	protected void back() {
		// Clears canMoney and then closes the screen.
		canMoney=false;
		finish();
	}

	private void initMusic(String musicUrl) {
		try {
			// Recreates the player if it is null. Setting a source needs the reset state, so reset
			// comes first.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicUrl);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each player and the SoundPool is released once and its field nulled.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mPlayGift != null) {
			mPlayGift.release();
			mPlayGift = null;
		}
		if (mPlayGift1 != null) {
			mPlayGift1.release();
			mPlayGift1 = null;
		}
		if (mPlayFudan != null) {
			mPlayFudan.release();
			mPlayFudan = null;
		}
		System.gc();
	}

	/**
	 * 显示网页布局
	 */
	private void configWebview() {
		// Shows the web layout; fl_web must be bound before this runs.
		fl_web.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载网页 url
	 *
	 * @param url
	 */
	private void loadingWebView(String url) {
		// A null or empty url loads nothing.
		if (url == null || TextUtils.isEmpty(url)) {
			// 没有地址则不处理
			return;
		} else {
			web.loadUrl(url);
		}
	}

	/**
	 * Exposed to page JavaScript. Those calls arrive on a WebView worker thread, so the view
	 * change is posted to the UI thread.
	 */
	@JavascriptInterface
	public void closeJD() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl_web.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 显示元宝的动画
	 *
	 * @param view
	 */
	private void showMoney(final View view) {
		// Fades the view in over 500 ms, plays the loaded sound, waits 5 seconds, then dimissMoney
		// fades it out over 500 ms, about 6 seconds in all.
		view.setVisibility(View.VISIBLE);
		AlphaAnimation showAnim = new AlphaAnimation(0, 1);
		showAnim.setDuration(500);
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				soundPool.play(soundid, 1f, 1f, 0, 0, 1);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dimissMoney(view);
					}
				}, 5000);
			}
		});
		view.startAnimation(showAnim);
	}

	/**
	 * 隐藏元宝的动画
	 *
	 * @param view
	 */
	private void dimissMoney(final View view) {
		// The view is set to GONE only after the fade ends, so it stays visible while fading.
		AlphaAnimation dimissAnim = new AlphaAnimation(1, 0);
		dimissAnim.setDuration(500);
		dimissAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(dimissAnim);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads every link in the same WebView; returning true tells the WebView the app has handled
	 * the navigation itself.
	 */
	private class WebViewClientHolder extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}
}
