/*
 * Shows a community advertisement detail that arrives in successHandle under PANDORADETAIL, fills
 * the header, text and a list of picture or video rows, and handles share, collect, call, join and
 * navigation actions in one onClick switch. Network calls go through HomeModule with a
 * ResultHandler tagged by an operation code, and successHandle and faieldHandle switch on those
 * same codes. A reward chain runs in a fixed order: addMoney asks for a nonce, successHandle case
 * 5 builds an AES-encrypted request from that nonce and packetId, and case 4 shows the returned
 * amount and plays a sound. onCreate creates several MediaPlayers and a SoundPool, and onDestroy
 * releases them.
 */
package com.elratro.module.manage.mycollect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.sdk.android.util.CommonUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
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
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.AES;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.DialogCommen.DialogClick;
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
 * Implements OnClickListener so most views share the one onClick switch; views given anonymous
 * listeners handle their clicks locally instead.
 */
public class CommunityPandoraDetailActivity extends BaseFragmentActivity
		implements OnClickListener {
	private AvatarView storeLogo;
	private TextView addressDetail, storeName, contactNum, advertContent;
	public PandoraDetailBean pandoraDetail;
	public RelativeLayout rv_egg, rv_egg_gift, rv_get_gift, rv_more;
	private ImageView egg, close_egg, iv_full_screen;
	private TextView btn_get_gift, tv_hint, tv_money, tv_all_content,
			tv_exeEditor, tv_price;
	public GiftBean giftBean;
	private GiftDialog dialog;
	private TextView right;
	private ImageView tv_title_left, tv_title_right, giftHintimg, button_buy;
	/**
	 * Counts finished egg drop animations; once it reaches 3, showEgg hides the egg layer instead
	 * of dropping the egg again.
	 */
	private int eggNum;// 金蛋点击次数

	private MediaPlayer mPlayGift, mPlayGift1, mPlayFudan;// 播放摇金蛋的音乐，播放送红包的音乐
	private RadioButton rb_egg, rb_post_turn, bt_egg_commit;// 收藏；一键转发；报名参加
	private AudioManager mAudioManager;// 音频管理器
	/**
	 * Shared by the music URL loader, the reward sound in the ADDMONEY result, onPause and the
	 * music toggle, so each use replaces whatever the player held before.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Operation codes given to ResultHandler; successHandle and faieldHandle match the same
	 * numbers, partly as the literals 3, 4 and 5, so these values must not change.
	 */
	public static final int COLLECT = 0;
	public static final int PANDORADETAIL = 1;
	private static final int GETGIFT = 2;
	private static final int APPLYSIGNUP = 3;
	private static final int ADDMONEY = 4;
	private static final int GETNONCE = 5;
	/**
	 * Request code for the CALL_PHONE permission request, matched again in
	 * onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE = 10;

	private VideoView news_vv_video;
	private LinearLayout ll_pandora_phone, ll_pics;
	private Button bt_pandora_commit;
	private EditText et_egg_phone, et_egg_name, et_infor_add;
	private TextView tv_pandora_from;
	private RelativeLayout rl_news_video, rl_content_pic;
	private ImageView news_vv_image, news_video_icon;
	private Uri uri;
	private MediaController mediaController;
	private WebView web;
	private View fl_web;
	private Button add_money;
	private boolean canMoney = true;
	private SoundPool soundPool;// 声名SoundPool
	/**
	 * Id returned by SoundPool.load in onCreate and played in showMoney; loading is asynchronous,
	 * so a play before loading finishes gives no sound.
	 */
	private int soundid;// 返回标识id
	private RedEnvelope red;
	/**
	 * Both at 0.0 is read by goHere as having no coordinates; initLatAndLon overwrites them only
	 * from strings that parse.
	 */
	private double lat = 0.0, lon = 0.0;
	private String longitude, latitude;
	private boolean isMusic = true;
	private String productId;
	/**
	 * packetId comes from the launching Intent's "packetId" extra and becomes the id in the
	 * encrypted reward request; peach holds the amount from the latest reward response.
	 */
	private String packetId, peach;
	private SScrollView sv_pandora_detail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pandora_detail);
		packetId = this.getIntent().getStringExtra("packetId");
		initContent();
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 设置铃声音量为最大音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
				mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		mediaPlayer = new MediaPlayer();
		mPlayGift = new MediaPlayer();
		mPlayGift1 = new MediaPlayer();
		mPlayFudan = new MediaPlayer();
		findViewById(R.id.tv_title_left).setOnClickListener(this);
		add_money = (Button) this.findViewById(R.id.add_money);
		add_money.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the reward badge only hides it; the ADDMONEY result makes it visible
				// again with the new amount.
				add_money.setVisibility(add_money.GONE);

			}
		});
		soundPool = new SoundPool(0, AudioManager.STREAM_SYSTEM, 0);
		soundid = soundPool.load(this, R.raw.umeng_push_notification_default_sound, 1);
		ll_pandora_phone = (LinearLayout) this
				.findViewById(R.id.ll_pandora_phone);
		bt_pandora_commit = (Button) this.findViewById(R.id.bt_pandora_commit);
		bt_pandora_commit.setOnClickListener(this);
		tv_title_right = (ImageView) this.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(this);
		tv_pandora_from = (TextView) this.findViewById(R.id.tv_pandora_from);
	}

	/**
	 * Starts the reward chain 30000 ms (30 s) after the call. The Handler binds to the calling
	 * thread's looper, so this must run on a thread that has one. Exceptions from addMoney are
	 * printed and dropped.
	 */
	private void getPackageMoney() {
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

	/**
	 * First step of the reward chain: reads the stored user's mobile number and asks for a nonce
	 * tagged GETNONCE, the code that successHandle case 5 turns into the encrypted reward request.
	 */
	public void addMoney() throws Exception {
		UserPrivacyModule mUpm = new UserPrivacyModule(new Handler());
		UserPrivacy mUserPrivacy = mUpm.Load();
		HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE),
				mUserPrivacy.getMobile());
	}

	/**
	 * 一键参与
	 * 
	 */
	private void join() {
		// Only calcelClick sends the join request, and it first hides the phone form and its
		// commit button; okClick just closes the dialog. pandoraDetail must already be loaded,
		// because its aid is read.
		new DialogCommen(this)
				.setMessage("是否愿意让商家电话联系您")
				.setDialogClick("否", "是", new DialogClick() {
					@Override
					public void okClick(DialogCommen dialog) {
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialog) {
						dialog.dismiss();
						ll_pandora_phone.setVisibility(View.GONE);
						bt_pandora_commit.setVisibility(View.GONE);
						HomeModule.getInstance().getJoin(
								new ResultHandler(APPLYSIGNUP),
								pandoraDetail.aid);
					}
				}).show();

	}

	/**
	 * 加载控件
	 * 
	 */
	private void initContent() {
		rb_post_turn = (RadioButton) this.findViewById(R.id.rb_post_turn);
		rb_post_turn.setOnClickListener(this);
		et_egg_phone = (EditText) this.findViewById(R.id.et_egg_phone);
		et_egg_name = (EditText) this.findViewById(R.id.et_egg_name);// 姓名
		et_infor_add = (EditText) this.findViewById(R.id.et_infor_add);// 输入的称呼
		bt_egg_commit = (RadioButton) this.findViewById(R.id.bt_egg_commit);
		bt_egg_commit.setOnClickListener(this);
		storeLogo = (AvatarView) this.findViewById(R.id.store_header);
		storeLogo.setIsCircle(false);
		storeLogo.setRoundRect(5);
		storeName = (TextView) this.findViewById(R.id.tv_store_name);// 标题
		contactNum = (TextView) this.findViewById(R.id.tv_contact_num);// 电话内容
		addressDetail = (TextView) this.findViewById(R.id.tv_address_detail);// 详细地址
		advertContent = (TextView) this.findViewById(R.id.tv_advert_content);// 携带内容
		tv_all_content = (TextView) this.findViewById(R.id.tv_all_content);// 携带更多
		tv_all_content.setOnClickListener(this);
		rv_more = (RelativeLayout) this.findViewById(R.id.rv_more);
		ll_pics = (LinearLayout) this.findViewById(R.id.ll_pics);
		tv_exeEditor = (TextView) this.findViewById(R.id.tv_exeEditor);// 阅读数
		sv_pandora_detail = (SScrollView) findViewById(R.id.sv_pandora_detail);
		sv_pandora_detail.smoothScrollTo(0, 20);

		// Returning false leaves every event to the scroll view, so this listener never blocks
		// scrolling.
		sv_pandora_detail.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (mediaController != null)
						;
				}
				return false;
			}
		});
		tv_title_left = (ImageView) this.findViewById(R.id.tv_title_left);
		// Later in onCreate the activity's own listener replaces this one.
		tv_title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rb_egg = (RadioButton) findViewById(R.id.rb_egg);
		rb_egg.setOnClickListener(this);
	}

	/**
	 * 设置礼物提示如何显示
	 * 
	 * @param type
	 *            0.显示抽到空礼包如何显示 else 显示抽到礼包
	 */
	private void setGiftType(int type) {
		// Type 0 shows the empty-prize texts in black. Any other type reads giftBean.sdhcash, so
		// giftBean must be set first; for sdhcash 5 the line reads "+ 5 元" in orange.
		if (type == 0) {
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

	/**
	 * 给textview 设置字体样式
	 * 
	 * @param text
	 *            二级标题 or 其他
	 */
	private void setTextViewTypeface(TextView text) {
		// Reads the font from assets on every call, so each TextView passed in causes a new load
		// of the file.
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/huakangwawa.TTF");
		text.setTypeface(fontFace);
	}

	/***
	 * 显示金蛋
	 * 
	 */
	public void showEgg() {
		// After three completed drops the next call hides the egg layer. Otherwise the egg slides
		// up over 3000 ms from three quarters of the screen height to its place, for example from
		// 1200 px below on a 1600 px tall screen.
		if (eggNum == 3) {
			rv_egg.setVisibility(View.GONE);
		} else {
			egg.setVisibility(View.VISIBLE);
			rv_egg.setVisibility(View.VISIBLE);
			rv_get_gift.setVisibility(View.GONE);
			close_egg.setVisibility(View.GONE);

			TranslateAnimation animation = new TranslateAnimation(0, 0,
					App.windowHeight * 3 / 4, 0);
			animation.setDuration(3000); // 设置动画持续时间
			egg.setAnimation(animation);
			animation.startNow();
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The shake sound plays on mPlayFudan, and onClick ignores taps on the egg
					// while that player is playing.
					playGiftMusic(mPlayFudan, "shake.mp3");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The count rises and the close button appears only when a drop finishes, so
					// an interrupted drop does not count toward the limit of 3.
					eggNum++;
					close_egg.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	/**
	 * Stops and resets the player, points it at the asset's byte range inside the APK, then
	 * prepares and starts it. openFd only works for assets stored uncompressed. A failure is
	 * printed and no sound is played.
	 */
	public void playGiftMusic(MediaPlayer mediaPlayer, String files) {
		mediaPlayer.stop();
		try {
			mediaPlayer.reset();
			AssetManager am = App.getInstance().getAssets();
			AssetFileDescriptor fileDescriptor = null;
			fileDescriptor = am.openFd(files);
			try {
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
			} finally {
				// MediaPlayer allows the caller to close the descriptor as soon as setDataSource
				// returns, so the finally block does not cut off playback.
				fileDescriptor.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 播放音乐
	 * 
	 */
	private void startMusic() {
		// Loads the music URL on a new thread only when red is set and its URL is non-empty;
		// initMusic resets the shared player and sets its source.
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
	 * 保存红包经纬度
	 * 
	 */
	private void initLatAndLon() {
		// Both strings must be non-null and non-empty. lat is parsed first, so latitude "30.5"
		// with longitude "abc" leaves lat at 30.5 and lon at its old value.
		if (pandoraDetail.longitude != null
				&& pandoraDetail.latitude != null
				&& !pandoraDetail.latitude.isEmpty()
				&& !pandoraDetail.longitude.isEmpty()) {
			try {
				lat = Double.parseDouble(pandoraDetail.latitude);
				lon = Double.parseDouble(pandoraDetail.longitude);
			} catch (NumberFormatException e) {
				e.printStackTrace();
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
		// Pauses the shared player only while music is on and it is playing; an
		// IllegalStateException from a player in the wrong state is printed instead of thrown.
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

	@Override
	protected void rightClick() {
		// Switching music off pauses the player at once. Switching it on only sets the flag, so
		// playback continues only when something starts the player again.
		if (isMusic) {
			isMusic = false;
			mediaPlayer.pause();
		} else {
			isMusic = true;
		}
	}

	@Override
	protected void successHandle(Object src, int operation) {
		// src is cast according to operation: PandoraDetailBean, GiftBean, JSONObject or String.
		// Passing the wrong type for a code throws ClassCastException.
		switch (operation) {
		case COLLECT:
			makeText("收藏成功");
			ProgressDialogUtil.dismiss(this);
			break;
		case PANDORADETAIL:
			// setData and initLatAndLon run only for a non-null detail; the raw coordinate strings
			// are also kept in latitude and longitude.
			pandoraDetail = (PandoraDetailBean) src;
			if (pandoraDetail != null) {
				setData();
				initLatAndLon();
				latitude = pandoraDetail.latitude;
				longitude = pandoraDetail.longitude;
			}
			break;
		case GETGIFT:
			giftBean = (GiftBean) src;
			break;
		case 3:
			makeText("报名成功");
			break;
		case 4:
			// optString returns an empty string when "peach" is missing, and a null response
			// leaves peach at its previous value. Any value other than "0" shows the badge, so
			// "0.8" shows "+0.8" and "0" keeps it hidden.
			JSONObject josn = (JSONObject) src;
			if (josn != null) {
				peach = josn.optString("peach");
			}
			ProgressDialogUtil.dismiss(this);
			if (!"0".equals(peach)) {
				add_money.setVisibility(add_money.VISIBLE);
				add_money.setText("+" + peach);
			}
			try {
				// Plays on the shared mediaPlayer, so the reward sound replaces any music loaded
				// there.
				playGiftMusic(mediaPlayer, "get.wav");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			// The nonce goes into a JsonRequestParams with packetId as id, type "2" and source
			// "android". Gson turns it into JSON, AES encrypts it, and the result is URL-encoded
			// and sent to getSendpeach tagged ADDMONEY, the code case 4 handles.
			String nonce = (String) src;
			String key = "YOUR_AES_KEY";
			try {
				JsonRequestParams jsonRequest = new JsonRequestParams();

				jsonRequest.token = App.getInstance().getToken();
				jsonRequest.id = packetId;
				jsonRequest.type = "2";
				jsonRequest.source = "android";
				jsonRequest.nonce = nonce;
				jsonRequest.deviceId = App.getInstance().getNewDeciceId();

				Gson gson = new Gson();
				String jsonRequestParamsString = gson.toJson(jsonRequest);

				String inputData = AES.encrypt(jsonRequestParamsString, key);

				HomeModule.getInstance().getSendpeach(
						new ResultHandler(ADDMONEY),
						URLEncoder.encode(inputData.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

	/***
	 * 获取手机唯一表示码
	 * 
	 * @return
	 */
	private String getSDHInfor() {
		// Returns the IMEI from TelephonyManager.getDeviceId, which needs the READ_PHONE_STATE
		// permission and can return null.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		return szImei;
	}

	/**
	 * 将各各组件赋值
	 * 
	 */
	private void setData() {
		// The storeName view shows the title. The real store name goes to the "来源" line, which is
		// hidden when the name is empty.
		if (pandoraDetail != null) {
			tv_exeEditor.setText("阅读" + pandoraDetail.readNum);
			if (StringUtil.isEmpty(pandoraDetail.storeName)) {
				tv_pandora_from.setVisibility(View.GONE);
			} else {
				tv_pandora_from.setText("来源：" + pandoraDetail.storeName);
			}
			storeName.setText(pandoraDetail.title);
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + pandoraDetail.storePic,
					storeLogo,
					ImageLoaderUtils
							.createOptions(R.drawable.product_def_icon));
			contactNum.setText("联系电话：" + pandoraDetail.tel);
			addressDetail.setText("详细地址：" + pandoraDetail.address);
			// Eight leading spaces indent the first line of the content text.
			advertContent.setText("        " + pandoraDetail.content);
			// 加载广告图片
			try {
				// An OutOfMemoryError while building the rows is swallowed after a GC request, and
				// rows already added stay on screen.
				initPicsView(ll_pics, pandoraDetail.advertisingPics);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches hide the more row, so it stays hidden whatever the link holds.
			if ("".equals(pandoraDetail.link)
					|| "http://".equals(pandoraDetail.link)) {
				rv_more.setVisibility(View.GONE);
			} else {
				rv_more.setVisibility(View.GONE);
			}
			ProgressDialogUtil.dismiss(this);
			// Posts message 0 to handler after 20000 ms (20 s); handler's case 0 takes no action.
			handler.sendEmptyMessageDelayed(0, 20000);
		}
	}

	/**
	 * Adds one inflated row to parent for each item and returns at once for a null or empty list.
	 * A row with a video shows a video frame, one with only a picture shows it with an optional
	 * buy button, and one with neither shows only its text.
	 */
	private void initPicsView(final LinearLayout parent,
			final List<AdvertisingPic> picsUrl) {
		if ((picsUrl == null) || (picsUrl.size() == 0)) {
			return;
		}
		// The target width is the screen width minus 20 dp; for example, 1080 px at density 3
		// gives 1080 − 60 = 1020 px.
		int width = App.getInstance().windowWidth
				- CommonUtils.dp2px(App.getInstance().getApplicationContext(),
						20);
		// 取出图片布局
		for (int i = 0; i < picsUrl.size(); i++) {
			// Copies the index into a final local so each row's click listeners read their own
			// item.
			final int finalI = i;
			View view = LayoutInflater.from(this).inflate(
					R.layout.pandora_detail_item, null);
			final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);// 初始化图片
			final TextView content = (TextView) view.findViewById(R.id.content);
			// These fields are reassigned for each row, so after the loop they hold the last row's
			// views, and productId holds the last item's id.
			rl_content_pic = (RelativeLayout) view
					.findViewById(R.id.rl_content_pic);// 初始化显示商品类型
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			button_buy = (ImageView) view.findViewById(R.id.button_buy);
			rl_news_video = (RelativeLayout) view
					.findViewById(R.id.rl_news_video);
			news_vv_video = (VideoView) view.findViewById(R.id.news_vv_video);
			news_vv_image = (ImageView) view.findViewById(R.id.news_vv_image);
			news_video_icon = (ImageView) view.findViewById(R.id.news_video_icon);
			iv_full_screen = (ImageView) view.findViewById(R.id.iv_full_screen);
			content.setText(picsUrl.get(i).content);
			productId = picsUrl.get(i).productId;
			if (StringUtil.isEmpty(picsUrl.get(i).vedio)) {
				if (StringUtil.isEmpty(picsUrl.get(i).pic)) {
					imgview.setVisibility(View.GONE);
					rl_news_video.setVisibility(View.GONE);
				} else {

					rl_news_video.setVisibility(View.GONE);
					rl_content_pic.setVisibility(View.VISIBLE);
					// productId "0" means no product: the price and buy button are hidden, and the
					// picture gets no click listener.
					if ("0".equals(picsUrl.get(i).productId)) {
						button_buy.setVisibility(button_buy.GONE);
						tv_price.setVisibility(tv_price.GONE);
					} else {
						button_buy.setVisibility(button_buy.VISIBLE);
						tv_price.setVisibility(tv_price.VISIBLE);
						tv_price.setText("￥" + picsUrl.get(i).productPrice);
						button_buy.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Type "0" opens SLLovwDetailsActivity and "1" opens
								// PresellRoarDetailsActivity, both with the item's productId as
								// the "id" extra; any other type does nothing.
								if ("0".equals(picsUrl.get(finalI).type)) {

									Intent intent = new Intent(
											CommunityPandoraDetailActivity.this,
											SLLovwDetailsActivity.class);
									intent.putExtra("id",
											picsUrl.get(finalI).productId);
									startActivity(intent);
								} else if ("1".equals(picsUrl.get(finalI).type)) {
									Intent intent = new Intent(
											CommunityPandoraDetailActivity.this,
											PresellRoarDetailsActivity.class);
									intent.putExtra("id",
											picsUrl.get(finalI).productId);
									startActivity(intent);
								}
							}
						});
						// Tapping the picture goes to the same screen as the buy button.
						imgview.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if ("0".equals(picsUrl.get(finalI).type)) {

									Intent intent = new Intent(
											CommunityPandoraDetailActivity.this,
											SLLovwDetailsActivity.class);
									intent.putExtra("id",
											picsUrl.get(finalI).productId);
									startActivity(intent);
								} else if ("1".equals(picsUrl.get(finalI).type)) {
									Intent intent = new Intent(
											CommunityPandoraDetailActivity.this,
											PresellRoarDetailsActivity.class);
									intent.putExtra("id",
											picsUrl.get(finalI).productId);
									startActivity(intent);
								}
							}
						});
					}
					// maxWidth and maxHeight of 0 ask Volley for the full-size bitmap, and RGB_565
					// uses 2 bytes per pixel instead of 4.
					ImageRequest imageRequest = new ImageRequest(
							NetworkConstants.IMG_SERVE
									+ picsUrl.get(i).pic,
							new Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									float bw = response.getWidth();// 图片宽度
									float bh = response.getHeight();// 图片高度
									// Scales to the target width and keeps the aspect ratio: a
									// 600×400 bitmap with a 1020 px width gives scale 1.7 and
									// height 680 px, then CENTER_CROP fills that box.
									float scale = (float) width / bw;// 压缩比例
									// 压缩后显示的高度
									float vH = scale * bh;
									ViewGroup.LayoutParams lp = imgview
											.getLayoutParams();
									lp.width = width;
									lp.height = (int) vH;
									imgview.setLayoutParams(lp);
									imgview.setScaleType(ScaleType.CENTER_CROP);
									imgview.setImageBitmap(response);
								}
							}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On failure a loading placeholder is shown, centred without
									// cropping.
									imgview.setScaleType(ScaleType.CENTER_INSIDE);
									imgview.setImageResource(R.drawable.onloading_img);

								}
							});
					App.getInstance().getRequestQueue().add(imageRequest);
				}
			} else {
				rl_news_video.setVisibility(View.VISIBLE);
				news_vv_image.setVisibility(View.VISIBLE);
				rl_content_pic.setVisibility(View.GONE);// 设置广播商品类型不可见
				uri = Uri.parse(NetworkConstants.IMG_SERVE
						+ picsUrl.get(i).vedio);
				mediaController = new MediaController(this);
				news_vv_video.setMediaController(mediaController);
				news_vv_video.setVideoURI(uri);
				news_vv_video.setFocusableInTouchMode(false);
				news_vv_video.setFocusable(false);
				news_vv_video.setEnabled(false);
				// The thumbnail comes from the detail's pics field, not from the item.
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pandoraDetail.pics, news_vv_image, ImageLoaderUtils.createOptions(R.drawable.default_video));
				// Tapping the play icon hides the thumbnail and the icon and starts the video. The
				// video view itself is set disabled and unfocusable, so this icon is the way to
				// start playback.
				news_video_icon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_news_video.setVisibility(View.VISIBLE);
						news_vv_image.setVisibility(View.GONE);
						news_video_icon.setVisibility(View.GONE);
						news_vv_video.start();
						news_vv_video.requestFocus();
					}
				});
			}
			parent.addView(view);

		}
	}

	@Override
	protected void faieldHandle(Object src, int operation) {
		if (checkError((VolleyError) src)) {
			ProgressDialogUtil.dismiss(this);
		} else {
			switch (operation) {
			case COLLECT:
				makeText("您已收藏过了");
				ProgressDialogUtil.dismiss(this);
				break;
			case 1:
			case 2:
			case 3:
				checkError((VolleyError) src);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			// Nothing is shared until the detail is loaded with at least one advertising picture,
			// since get(0) is read.
			if (pandoraDetail == null || pandoraDetail.advertisingPics == null
					|| pandoraDetail.advertisingPics.isEmpty()) {
				break;
			}
			Intent intentTurn1 = new Intent(this, ShopShareActivity.class);
			intentTurn1.putExtra("pic", pandoraDetail.advertisingPics.get(0).pic);
			intentTurn1.putExtra("title", pandoraDetail.title);
			intentTurn1.putExtra("content",pandoraDetail.advertisingPics.get(0).content);
			intentTurn1.putExtra("uid", pandoraDetail.uid);
			intentTurn1.putExtra("aid", pandoraDetail.aid);
			intentTurn1.putExtra("pics", pandoraDetail.pics);
			intentTurn1.putExtra("type", "3");
			this.startActivity(intentTurn1);
			break;
		case R.id.tv_title_left:
			finish();
			break;
		case R.id.tv_all_content:
			allText();
			break;
		case R.id.rv_more:
			if (pandoraDetail != null)
				moreDetail(pandoraDetail.link);
			break;
		case R.id.bt_pandora_commit:
			// Only the phone and the salutation are checked. An empty phone, a length other than
			// 11 (for example 10 digits) or an empty salutation each show a message; the name is
			// read but not checked.
			String phone = et_egg_phone.getText().toString().trim();
			String name = et_egg_name.getText().toString().trim();
			String addInfor = et_infor_add.getText().toString().trim();
			if (phone != null && !TextUtils.isEmpty(phone)) {
				if (phone.length() != 11) {
					makeText("您的手机号格式不正确");
					break;
				}
				if (addInfor == null || TextUtils.isEmpty(addInfor)) {
					makeText("请输入称呼");
					break;
				}
			} else {
				makeText("请输入您的手机号");
			}
			break;
		case R.id.rb_post_turn:
			if (pandoraDetail == null || pandoraDetail.advertisingPics == null
					|| pandoraDetail.advertisingPics.isEmpty()) {
				break;
			}
			Intent intentTurn = new Intent(this, ShopShareActivity.class);
			intentTurn.putExtra("pic",pandoraDetail.advertisingPics.get(0).pic);
			intentTurn.putExtra("title", pandoraDetail.title);
			intentTurn.putExtra("content",pandoraDetail.advertisingPics.get(0).content);
			intentTurn.putExtra("uid", pandoraDetail.uid);
			intentTurn.putExtra("aid", pandoraDetail.aid);
			intentTurn.putExtra("pics", pandoraDetail.pics);
			intentTurn.putExtra("type", "3");
			this.startActivity(intentTurn);
			break;
		case R.id.rb_egg:
			// This case and the rb_phone and rb_here cases read pandoraDetail without a null
			// check, so they need the detail loaded.
			collect(pandoraDetail.aid);
			break;
		case R.id.close_egg:
			rv_egg.setVisibility(View.GONE);
			break;
		case R.id.egg:
			// A tap is ignored while the shake sound from showEgg is still playing.
			if (!mPlayFudan.isPlaying()) {
				getGift();

			}
			break;
		case R.id.btn_get_gift:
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
		default:
			break;
		}
	}

	/**
	 * Plays the hammer sound on mPlayGift. The completion listener is attached after playback has
	 * started, and its callback is empty.
	 */
	private void getGift() {
		playGiftMusic(mPlayGift, "chuizi.wav");
		mPlayGift.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
	}

	/***
	 * 显示所有内容
	 * 
	 */
	private void allText() {
		// The current label gives the state: "收起" means expanded, so the text collapses to 3 lines
		// and the label becomes "全部". Any other label expands to unlimited lines.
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

	/**
	 * 更多详情
	 * 
	 * @param mlink
	 */
	private void moreDetail(String mlink) {
		if (mlink != null && TextUtils.isEmpty(mlink)) {

		}
	}

	/**
	 * 地址点击，导航功能
	 * 
	 * @param address
	 */
	private void goHere(String address) {
		// Shows the unknown-address message only when both coordinates are still 0.0 and the
		// address is empty; if either is present, nothing is shown.
		if (lat == 0.0 && lon == 0.0
				&& (address == null || TextUtils.isEmpty(address))) {
			makeText("该商家地址不详");
		}
	}

	/**
	 * 收藏
	 * 
	 * @param advertisingId
	 */
	private void collect(String advertisingId) {
		// Tagged COLLECT, so success shows "收藏成功", and a failure that checkError does not handle
		// shows "您已收藏过了".
		HomeModule.getInstance().addMyCollect(new ResultHandler(COLLECT),
				advertisingId);
	}

	/**
	 * 拨打电话
	 * 
	 * @param tel
	 */
	private void callPhone(final String tel) {
		// Opens the dialog only for a non-empty number. Its okClick places the call at once when
		// CALL_PHONE is already granted.
		if (tel != null && !TextUtils.isEmpty(tel)) {
			new DialogCommen(this).setMessage(tel).setTitle("服务电话")
					.setDialogClick("确定", "取消", new DialogClick() {
						@Override
						public void okClick(DialogCommen dialog) {
							if (tel != null) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + tel));
								// CALL_PHONE is a runtime permission. Both branches close the
								// dialog and ask for it. When it is granted,
								// onRequestPermissionsResult calls callPhone again, which opens a
								// new dialog.
								if (ActivityCompat
										.checkSelfPermission(
												CommunityPandoraDetailActivity.this,
												Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									dialog.dismiss();
									// Android 6.0+ 需要动态请求拨打电话的权限
									if (ActivityCompat
											.shouldShowRequestPermissionRationale(
													CommunityPandoraDetailActivity.this,
													Manifest.permission.CALL_PHONE)) {
										ActivityCompat.requestPermissions(
												CommunityPandoraDetailActivity.this,
												new String[] { Manifest.permission.CALL_PHONE },
												REQUEST_CODE);
										return;
									} else {
										ActivityCompat.requestPermissions(
												CommunityPandoraDetailActivity.this,
												new String[] { Manifest.permission.CALL_PHONE },
												REQUEST_CODE);
										return;
									}
								} else {
									startActivity(intent);
								}
							}
							dialog.dismiss();
						}

						@Override
						public void calcelClick(DialogCommen dialog) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		// 如果请求被拒绝，那么通常grantResults数组为空
		case REQUEST_CODE:
			// Runs callPhone again only when the first result is granted; an empty array, as for a
			// cancelled request, does nothing. pandoraDetail must be set, because its tel is read.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 申请成功，进行相应操作
				callPhone(pandoraDetail.tel);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void back() {
		// Clears canMoney before finishing the activity.
		canMoney = false;
		finish();
	}

	/**
	 * 播放音乐
	 * 
	 * @param url
	 */
	private void initMusic(String url) {
		try {
			// Creates a new player if onDestroy has released the old one. reset returns the player
			// to the idle state, where setDataSource is allowed, and each failure is printed.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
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
		// Releases each player and the SoundPool, and nulls the fields so a second release is
		// skipped.
		super.onDestroy();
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

	private void configWebview() {
		fl_web.setVisibility(View.VISIBLE);
	}

	private void loadingWebView(String url) {
		if (url != null && !TextUtils.isEmpty(url)) {
			// Loads only a non-null, non-empty url.
			web.loadUrl(url);
		}
	}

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
	 * Keeps every navigation inside this WebView by loading the URL in it and returning true; the
	 * other callbacks are empty.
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
	}

	/**
	 * Created as the activity is constructed on the main thread, so it binds to the main looper;
	 * setData posts message 0 to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fades the view in over 500 ms, then plays the loaded sound and fades the view out 5000 ms
	 * later.
	 */
	private void showMoney(final View view) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
		showAnim.setDuration(500);
		showAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Plays at full volume in both channels with priority 0, no loop (0 means play
				// once) and normal rate 1.
				soundPool.play(soundid, 1, 1, 0, 0, 1);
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

	private void dimissMoney(final View view) {

		// The view is set GONE only when the 500 ms fade ends, so it stays drawn while it fades.
		AlphaAnimation dimissAnim = new AlphaAnimation(1.0f, 0.0f);
		dimissAnim.setDuration(500);
		dimissAnim.setAnimationListener(new AnimationListener() {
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
	 * Gson uses these field names as the JSON keys, so renaming a field changes the encrypted
	 * request that is sent.
	 */
	static class JsonRequestParams {
		String token;// 用户token
		String id;// redpackId
		String type;
		String source;// 设备来源
		String nonce;
		String deviceId;// 设备号
	}

}
