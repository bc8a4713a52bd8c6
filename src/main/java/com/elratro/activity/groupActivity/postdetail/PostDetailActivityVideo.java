/*
 * Shows one video post. It reads a CommunityDetailsBean from the launching Intent, starts the
 * post's first video, fills the author header, counters and content blocks, and loads comments
 * page by page into a pull-to-refresh list. Each user action (like, collect, comment, reply,
 * delete, report, reward) calls HomeModule with a ResultHandler tagged by one of the int
 * constants. The result comes back in successHandle or faieldHandle, which switch on that tag and
 * update the local counters and the static counts held by CommunityDetail and CommunityActivity.
 * onCreate must run initViews before initContent, because initContent writes into the views that
 * initViews looks up. While the screen is resumed, an accelerometer listener turns a fast shake
 * into a single share, gated by the shake and isRequest flags that the share callback clears
 * again.
 */
package com.elratro.activity.groupActivity.postdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailFragment;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.CommunityDetailPicViewNewsActivity;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.activity.groupActivity.SharesVideoActivity;
import com.elratro.activity.groupActivity.VideoPlayActivity;
import com.elratro.activity.groupActivity.VideoPopWindowActivity;
import com.elratro.adapter.CommunityPicAdapter;
import com.elratro.adapter.NewsCommunityGridViewAdapter;
import com.elratro.adapter.PostDetailNewsAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.PraiseUserBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.elratro.common.utils.AES;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.KeywordUtil;
import com.elratro.common.utils.StrToArray;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.NewsTurnPop;
import com.elratro.common.widgets.pops.PersonalPostPop;
import com.elratro.common.widgets.pops.PostPop;
import com.elratro.common.widgets.pops.SendFlowerPop;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.MediaController;
import com.elratro.common.widgets.view.WordWrapView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.manage.CommunityActivity;
import com.elratro.module.presell.adapter.VideoShopAdapter;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the header, counters, collect, forward and send buttons
 * registered in initViews. It is also the accelerometer listener, registered in onResume and
 * removed in onPause.
 */
public class PostDetailActivityVideo extends BaseActivity implements View.OnClickListener,SensorEventListener {

	public static final int BTNOK = 0;
	/**
	 * Request tags passed to ResultHandler and matched in successHandle and faieldHandle. Each
	 * handled tag needs a distinct value, or one case would swallow another's results.
	 */
	private static final int COMMENT = 0;
	private static final int COMMENT_LIST = 1;
	private static final int REPORT = 2;
	private static final int PRAISE = 3;
	private static final int DELETE = 4;
	private static final int REPLAY_COMMENT = 5;
	private static final int PRAISEUSER = 10;
	/**
	 * Used as an onActivityResult request code, not a network tag; the flower count comes back
	 * under it in the "flowers" extra.
	 */
	private static final int TO_FLOWERS = 9;
	public static final int COLLECT = 16;
	private static final int ADDMONEY = 11;
	private static final int GETNONCE = 12;
	private static final int GET_VIDEO_SHOP_SUCCESS = 13;
	private static final int GET_VIDEO_SHOP_FAILE = 14;
	private static final int GETFORWARDNUM = 15;
	private ImageView news_video_icon;
	private View  rl_post;
	public TextView time;
	public TextView post_title;
	public TextView post_content;
	private ListView comments;
	WordWrapView wv_praise_username;
	GridViewExtend myGridView;
	private TextView tv_product_name;    
	private TextView tv_news_net;
	private LinearLayout ll_pics;
	private RelativeLayout rl_news_video;
	private VideoView news_vv_video;
	private ImageView news_vv_image,iv_full_screen;
	private TextView tv_exeEditor;
	private PostDetailNewsAdapter adapter;
	private EditText et_input;
	private String type;
	private RelativeLayout rl_post_detail_manager;
	private RadioButton tv_nickname,flowers,post_like,rb_comments;
	private TextView rb_post_turn;
	TextView tv_Praise_userName;
	private Vibrator vibrator;               
	LinearLayout ll_praise_reply;
	LinearLayout ll_praise;
	/**
	 * Starts true so shakes are ignored. onCreate clears it only when a bean arrived; a share also
	 * needs isRequest false before it fires.
	 */
	private boolean shake=true;
	private SensorManager sensorManager;
	private Sensor sensor;
	private CommunityDetailsBean bean;
	/**
	 * Static, so other screens can reach the live detail screen; onDestroy clears it only if it
	 * still points at this instance.
	 */
	public static PostDetailActivityVideo instance;
	/**
	 * Reset on each onCreate and set true only by a successful DELETE, just before finish(), so
	 * the previous screen can see the post is gone.
	 */
	public static boolean isDelete = false;
	private Button add_money;
	private PullToRefreshScrollView ptr;  
	private ScrollView sc;
	public TextView commentNum;  
	public TextView name; 
	Context context;                              
	public TextView tv_credit;
	private CircleImageView header;
	/**
	 * Filled in initContent only when the post has text content; it is then handed to the picture
	 * grid adapter.
	 */
	private List<CommunityDetailsBean.NewsContentListEntity> contentList;  
	private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList;
	private List<CommunityDetailsBean.NewsContentListEntity> contentList1;  
	private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList1;
	private List<CommunityDetailsBean.NewsContentPicListEntity> newsContentPicListEntities;
	private CommunityDetailsBean.NewsContentListEntity newsContentListEntity;
	private CommunityPicAdapter picAdapter;
	private VideoShopAdapter videoShopAdapter;
	private List<HometownBean> hometownBeanList;
	private GridViewExtend gridView_extend;
	private LinearLayout ll_products_area;  
	private View layout_gridviewextend;
	private String newsVideoPath;
	private Uri uri;
	private  MediaController mediaController ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the service is fetched here; the accelerometer itself is looked up and registered
		// in onResume.
		sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
		//设置当前界面
		setContentView(R.layout.post_detail_layout_video);  
		setTitleImg(0, "", R.drawable.iv_enjoy);
		App.getInstance().pushOneActivity(this);
		// instance holds the most recently created detail screen, until it is destroyed.
		instance = this;
		isDelete = false;
		context = this;

		// bean must be read before initViews, which reads bean.getPics().get(0) at once; the post
		// therefore needs at least one picture entry that carries a video.
		bean = (CommunityDetailsBean)getIntent().getSerializableExtra("bean");
		// getExtras() must be non-null. A type of "2" later selects the personal post menu instead
		// of the generic one.
		type = getIntent().getExtras().getString("type");
		community_type = getIntent().getExtras().getInt("community_type");
		title = getIntent().getStringExtra("title");
		topicSource = getIntent().getStringExtra("topicSource");
		initViews();
		// Sharing setup and the shake unlock happen only with a bean. Without one, shake and
		// isRequest stay true and onSensorChanged never starts a share.
		if (bean != null) {
			initShares();
			isRequest = false;
			shake = false;
		}
		initContent();
	}
	@Override
	protected void leftClick() {
		// Hiding the controller and pausing keep playback from going on behind the screen being
		// left.
		super.leftClick();
		mediaController.hide();
		news_vv_video.pause();
	}

	@Override
	protected void rightClick() {
		// Pauses first so the video does not keep playing under VideoPopWindowActivity, which
		// receives the whole bean.
		super.rightClick();
		news_vv_video.pause();
		Intent intentTurn = new Intent(context, VideoPopWindowActivity.class);
		Bundle bundle = new Bundle();  
		bundle.putSerializable("bean",bean);
		intentTurn.putExtras(bundle);
		context.startActivity(intentTurn);            
	}
	/**
	 * For each content entry, inflates a text block with keywords highlighted and then appends
	 * that entry's pictures through initPicsView. Null or empty input adds nothing.
	 */
	private void initPicsView2(LinearLayout parent, List<CommunityDetailsBean.NewsContentListEntity> picsUrl) {
		if (picsUrl != null && picsUrl.size() != 0) {
			int width = App.windowWidth
					- CommonUtils.dp2px(App.getInstance().getApplicationContext(),
					20);
			for (int i1 = 0; i1 < picsUrl.size(); i1++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.community_news_detail_content_item_linearlayout,
						null);
				TextView content = (TextView) view.findViewById(R.id.content);
				LinearLayout ll_pics_item = (LinearLayout) view
						.findViewById(R.id.ll_pics);
				String[] strArray;    
				// Shared posts (source topic type "2") highlight the source post's keywords; all
				// other posts use their own keywords.
				if ("2".equals(bean.getSourceTopicType())) {
					strArray = StrToArray.convertStrToArray(bean.getSourceKeywords());
				} else {
					strArray = StrToArray.convertStrToArray(bean.getKeywords());
				}
				KeywordUtil.matcherSearchTitle(0xFF586B95, picsUrl.get(i1).getTopicContent(),strArray);
				content.setText(KeywordUtil.matcherSearchTitle(0xFF586B95, picsUrl.get(i1).getTopicContent(),strArray));
				List<CommunityDetailsBean.NewsContentPicListEntity> newsContentPicListEntities = picsUrl.get(i1).getContentPicList();
				initPicsView(ll_pics_item, picsUrl.get(i1).getContentPicList());
				parent.addView(view);
			}

		}
	}
	/**
	 * Adds one image row per picture. Each bitmap is fetched with Volley and the row is sized to
	 * fill the content width while keeping the aspect ratio.
	 */
	private void initPicsView(LinearLayout parent, List<CommunityDetailsBean.NewsContentPicListEntity> picsUrl) {
		if (picsUrl != null && picsUrl.size() != 0) {
			// Content width is the screen width minus 20 dp of side margin; each picture is
			// stretched to this width.
			final int width = App.windowWidth
					- CommonUtils.dp2px(App.getInstance().getApplicationContext(),
					20);
			for (int i1 = 0; i1 < picsUrl.size(); i1++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.community_news_detail_content_item, null);
				ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
				picsUrl.get(i1).getSmallPic();
				// Max width and height of 0 make Volley decode the image at full size; the row is
				// scaled in onResponse instead.
				ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE + picsUrl.get(i1).getPic(),
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								// Height follows width × (bh / bw). For a width of 1060 and a
								// 530×400 bitmap, the scale is 2 and the row is 800 px tall.
								final float bw = response.getWidth();
								final float bh = response.getHeight();
								final float scale = width / bw;
								final float vH = scale * bh;
								final android.view.ViewGroup.LayoutParams lp = imgview.getLayoutParams();
								lp.width = width;
								lp.height = (int) vH;
								imgview.setLayoutParams(lp);
								imgview.setScaleType(ImageView.ScaleType.FIT_XY);
								imgview.setImageBitmap(response);
							}
						}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// On a failed fetch, a loading placeholder is shown centered rather than
						// stretched.
						imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imgview.setImageResource(R.drawable.onloading_img);

					}
				});
				App.getInstance().getRequestQueue().add(imageRequest);

				// The row is added at once with an empty image; the bitmap and final size arrive
				// later on the main thread when Volley responds.
				parent.addView(view);
				imgview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the news picture viewer with the whole bean and no position, so
						// the viewer gets no hint of which picture was tapped.
						Intent intent = new Intent(context, CommunityDetailPicViewNewsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
		}
	}
	NewsCommunityGridViewAdapter gAdapter;
	/**
	 * Fills every view from bean. It reports the read with the device id to the local handler,
	 * lays out the content blocks, counters and level label, and finally requests the first page
	 * of comments.
	 */
	private void initContent() {
		HomeModule.getInstance().readtopic(handle, String.valueOf(bean.getId()),App.getInstance().getNewDeciceId());
		// An OutOfMemoryError while building the picture blocks is caught so the rest of the
		// screen still fills; only a GC request is made.
		try {
			initPicsView2(ll_pics, bean.getContentList());
		} catch (OutOfMemoryError e) {
			System.gc();
		}catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_product_name.setText(title);

		if (bean != null) {
			// The play count shown is readnum + 1 to include this view, and the same value goes to
			// CommunityDetailFragment.read_num. If both type checks match, the second block runs
			// last, so its source text is the one that stays.
			if ("2".equals(bean.getSourceTopicType())) {
				tv_exeEditor.setText("播放"+String.valueOf(bean.getReadnum()+1));
				CommunityDetailFragment.read_num = bean.getReadnum()+1;
				tv_news_net.setText(bean.getSourceTopicSource());
			}
			if ("2".equals(bean.getTopicType())) {
				tv_news_net.setText(bean.getTopicSource());
				CommunityDetailFragment.read_num = bean.getReadnum()+1;
				tv_exeEditor.setText("播放"+String.valueOf(bean.getReadnum()+1));
			}
			// Posts of type "110" show the author name and content in the community red color.
			if ("110".equals(bean.getType())) {
				name.setTextColor(getResources().getColor(R.color.community_red));
				post_content.setTextColor(getResources().getColor(R.color.community_red));

			}else {
				UserPrivacyModule module = new UserPrivacyModule(new Handler());
			}
			String headPic = bean.getHeadpic();
			// Only a value containing "http:" or "https:" is used as is. Anything else is treated
			// as a path on NetworkConstants.IMG_SERVE.
			if (!headPic.contains("http:") && !headPic.contains("https:")) {
				headPic = NetworkConstants.IMG_SERVE + headPic;
			}
			// The header image falls back to the default product icon while loading and on
			// failure.
			ImageLoader.getInstance().displayImage(headPic, header,ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
			name.setText(bean.getNickname());
			time.setText(bean.getCreate_time());
			post_title.setText(bean.getTitle());
			if (!TextUtils.isEmpty(bean.getLocation())) {
				tv_location.setVisibility(View.GONE);
				tv_location.setText(bean.getLocation());
			}else {
				tv_location.setVisibility(View.GONE);
			}
			// The loop leaves post_content with the last entry's text and
			// newsContentPicListEntities with the last entry's pictures; the text view itself
			// stays hidden.
			if (!TextUtils.isEmpty(bean.getContent())) {
				post_content.setVisibility(View.GONE);
				contentList = bean.getContentList();
				for (int i = 0; i < contentList.size(); i++) {
					newsContentPicListEntities = contentList.get(i).getContentPicList();
					post_content.setText(contentList.get(i).getTopicContent());
				}
			}else {
				post_content.setVisibility(View.GONE);
			}        


			// bean.getPics() must be non-null. The grid stays hidden in both branches, but its
			// column count is still set: 1 for a single picture, otherwise 3.
			if (bean.getPics().size() == 0) {
				myGridView.setVisibility(View.GONE);
			} else {
				myGridView.setVisibility(View.GONE);
				if (bean.getPics().size() == 1) {
					myGridView.setNumColumns(1);
				} else {
					myGridView.setNumColumns(3);
				}
				gAdapter = new NewsCommunityGridViewAdapter(contentList, bean,context);
				myGridView.setAdapter(gAdapter);
				myGridView.setSelection(0);
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context, CommunityDetailPicViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}

			// Levels "1" to "10" map to fixed label texts; any other value, including null, hides
			// the credit view.
			if ("1".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴小圣");
			} else if ("2".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴二圣");
			} else if ("3".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴三圣");
			} else if ("4".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴四圣");
			} else if ("5".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴五圣");
			} else if ("6".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴六圣");
			} else if ("7".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴七圣");
			} else if ("8".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴八圣");
			} else if ("9".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴九圣");
			} else if ("10".equals(bean.getLevel())) {
				tv_credit.setText("等级：猴大圣");
			} else {
				tv_credit.setVisibility(View.GONE);
			}
			// flower_total, praise_total and comment_total start from the server values so later
			// increments and decrements count from them.
			flowers.setText(""+bean.getFlowers_num());
			flower_total=bean.getFlowers_num();
			// The praise and reply block shows only when there is at least one like or comment;
			// inside it, the praise row and the comment list are shown separately by their own
			// counts.
			if (bean.getPraise_num() == 0 && bean.getReplies_num() == 0) {
				ll_praise_reply.setVisibility(View.GONE);
			} else {
				ll_praise_reply.setVisibility(View.VISIBLE);
				if (bean.getPraise_num()==0) {
					ll_praise.setVisibility(View.GONE);
				} else {
					ll_praise.setVisibility(View.VISIBLE);
				}
				if (bean.getReplies_num() == 0) {
					comments.setVisibility(View.GONE);
					commentNum.setVisibility(View.GONE);

				} else {
					comments.setVisibility(View.VISIBLE);
					commentNum.setVisibility(View.VISIBLE);
				} 
			}             
			post_like.setText(""+bean.getPraise_num());
			praise_total = bean.getPraise_num();
			commentNum.setText("评价:  " + bean.getReplies_num());
			comment_total = bean.getReplies_num();
			rb_comments.setText(""+comment_total);
			// The first comment page is requested only after the counters are set; the
			// COMMENT_LIST result then fills the adapter.
			onLoad(true); 
		}
	}


	/**
	 * 评论数减一
	 */
	public void setCommentNum() {
		// Lowers the count by one and refreshes the label, the counter button and the static
		// counts read by CommunityDetail and CommunityActivity. It also resets the input to
		// top-level comment mode.
		comment_total--;
		if (comment_total == 0) {
			commentNum.setVisibility(View.GONE);
		} else {
			commentNum.setVisibility(View.VISIBLE);
			commentNum.setText("评价  " + comment_total);
		}
		rb_comments.setText(""+comment_total);
		// The whole praise and reply block hides only when both comments and likes are at zero.
		if (comment_total == 0 && bean.getPraise_num()==0) {
			ll_praise_reply.setVisibility(View.GONE);
		}
		et_input.setText("");
		et_input.setHint("请输入评价内容");
		// A touid of "0" marks the next send as a top-level comment rather than a reply.
		touid = "0";
		CommunityDetail.Comment_num = comment_total;
		CommunityActivity.Comment_num = comment_total;
	}






	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refreshes the forward count; the result is stored in forwardNum by the
		// GETFORWARDNUM case.
		if (String.valueOf(bean.getId()) != null && !TextUtils.isEmpty(String.valueOf(bean.getId())) ) {
			HomeModule.getInstance().getForwardNum(new ResultHandler(GETFORWARDNUM), String.valueOf(bean.getId()));
		}
		// Registered here and removed in onPause, so shake detection runs only while the screen is
		// in the foreground.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	private String smallPic;
	/**
	 * 初始化UI及控件
	 */
	private void initViews() {
		// Looks up all views, starts the video, and wires the click, refresh and product-grid
		// listeners. bean must already be set.
		rl_news_video = (RelativeLayout) findViewById(R.id.rl_news_video);
		news_vv_video = (VideoView) findViewById(R.id.news_vv_video);
		news_vv_image = (ImageView) findViewById(R.id.news_vv_image);
		news_video_icon = (ImageView) findViewById(R.id.news_video_icon);
		iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);

		// The first picture entry's video is both played inline and kept in newsVideoPath for the
		// full-screen player.
		newsVideoPath = bean.getPics().get(0).getVideo(); 
		uri = Uri.parse(bean.getPics().get(0).getVideo());
		mediaController = new MediaController(this);
		news_vv_video.setMediaController(mediaController);
		news_vv_video.setVideoURI(uri);
		// The video view is made non-focusable and disabled.
		news_vv_video.setFocusableInTouchMode(false);
		news_vv_video.setFocusable(false); 
		news_vv_video.setEnabled(false);
		// The poster image comes from IMG_SERVE plus the picture path, with a default video
		// drawable shown while loading.
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic(), news_vv_image,
				ImageLoaderUtils.createOptions(R.drawable.default_video));
		// VideoView accepts start() before it is prepared and begins playing once preparation
		// finishes.
		news_vv_video.start();
		news_vv_video.requestFocus();

		// Full screen pauses the inline video and passes the same path to VideoPlayActivity under
		// "VideoPath".
		iv_full_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news_vv_video.pause();
				Intent intent = new Intent(context, VideoPlayActivity.class);
				intent.putExtra("VideoPath", newsVideoPath);
				context.startActivity(intent);
			}
		});
		add_money = (Button) findViewById(R.id.add_money);
		// The reward button is shown by the ADDMONEY result; tapping it only hides it again.
		add_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add_money.setVisibility(View.GONE);
			}
		});

		rl_post = findViewById(R.id.rl_post);
		header = (CircleImageView) findViewById(R.id.img_icon);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_news_net = (TextView) findViewById(R.id.tv_news_net); 
		ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
		tv_exeEditor = (TextView) findViewById(R.id.tv_exeEditor);


		header.setIsCircle(false);
		header.setOnClickListener(this);
		ll_praise_reply = (LinearLayout) findViewById(R.id.ll_praise_reply);
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		name = (TextView) findViewById(R.id.tv_name);
		time = (TextView) findViewById(R.id.tv_time);
		post_title = (TextView) findViewById(R.id.tv_post_title);
		post_content = (TextView) findViewById(R.id.tv_post_content);
		tv_nickname = (RadioButton) findViewById(R.id.tv_nickname);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_credit.setOnClickListener(this);
		post_like = (RadioButton) findViewById(R.id.rb_post_like);
		post_like.setOnClickListener(this);
		tv_Praise_userName = (TextView) findViewById(R.id.tv_userName);
		wv_praise_username = (WordWrapView) findViewById(R.id.wwv_userName);
		flowers = (RadioButton) findViewById(R.id.rb_post_flowers);
		flowers.setOnClickListener(this);
		rb_comments = (RadioButton) findViewById(R.id.rb_post_comment);
		rb_comments.setOnClickListener(this);
		commentNum = (TextView) findViewById(R.id.tv_post_commentNum);
		myGridView = (GridViewExtend) findViewById(R.id.my_gridview);
		tv_location = (TextView) findViewById(R.id.tv_location);
		rb_post_turn = (TextView) findViewById(R.id.rb_post_turn);
		rb_post_turn.setOnClickListener(this);
		findViewById(R.id.rb_post_collect).setOnClickListener(this);
		findViewById(R.id.imgb_sendout).setOnClickListener(this);
		ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
		// Pulling down reloads page 1 and replaces the list; pulling up requests the next page and
		// appends it.
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				onLoad(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				onLoad(false);
			}
		});
		sc = ptr.getRefreshableView();
		comments = (ListView) findViewById(R.id.lv_comments);
		adapter = new PostDetailNewsAdapter(this);
		comments.setAdapter(adapter);
		et_input = (EditText) findViewById(R.id.et_input);
		rl_post_detail_manager = (RelativeLayout) findViewById(R.id.rl_post_detail_manager);
		ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);


		// The product grid is inflated here but attached to ll_products_area only on
		// GET_VIDEO_SHOP_SUCCESS. It can be attached once: a second addView of the same view
		// throws because it already has a parent.
		layout_gridviewextend = getLayoutInflater().inflate(R.layout.layout_gridviewextend, null);
		gridView_extend = (GridViewExtend) layout_gridviewextend.findViewById(R.id.gridView_extend);
		videoShopAdapter = new VideoShopAdapter(this);
		gridView_extend.setAdapter(videoShopAdapter);
		// Pauses the video and opens the product detail for the tapped item. An exception, such as
		// the product list not being loaded yet, is printed and ignored.
		gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mediaController.hide();
				news_vv_video.pause();
				try {
					Intent intent = new Intent(PostDetailActivityVideo.this, SLLovwDetailsActivity.class);
					intent.putExtra("id", hometownBeanList.get(position).getId());
					PostDetailActivityVideo.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				} 

			}
		});


	}

	/**
	 * flag true resets to page 1; false advances one page. For example, at page 2 a pull-up asks
	 * for page 3, and if that fails, faieldHandle steps back to 2 so the next pull retries page 3.
	 */
	private void onLoad(boolean flag) {
		if (bean != null) {
			if (flag) {
				pageNumber = 1;
			} else {
				pageNumber += 1;
			}
			HomeModule.getInstance().commentList(new ResultHandler(COMMENT_LIST), bean.getId() + "", pageSize, pageNumber);
		}
	}

	/**
	 * 删除帖子
	 */
	public void delete() {
		// Deletion is sent only after the user confirms and only with a bean; a successful DELETE
		// finishes this screen.
		new DialogCommen(this).setTitle("温馨提示").setMessage("您确定要删除帖子吗?").setDialogClick("确定",
				"取消", new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						if (bean != null) {
							HomeModule.getInstance().deleteTopic(new ResultHandler(DELETE), "" + bean.getId());
						}
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();

	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		// Dispatches each network success by its request tag; obj is cast to the type that the
		// matching HomeModule call returns.
		switch (netNum) {
		case COMMENT:
			// After a new comment the server returns a fresh first page, which replaces the list;
			// pageNumber goes back to 1 so the next pull-up fetches page 2.
			ll_praise_reply.setVisibility(View.VISIBLE);  
			comments.setVisibility(View.VISIBLE);
			commentNum.setVisibility(View.VISIBLE);
			pageNumber = 1;
			comment_total++;
			commentNum.setText("评价  " + comment_total);
			rb_comments.setText(""+comment_total);
			et_input.setText("");     
			et_input.setHint("请输入评价内容");
			touid = "0";
			// Replacing the list here keeps the comment list in line with the server's refreshed
			// first page.
			adapter.setList((List<CommentBean>) obj);
			ProgressDialogUtil.dismiss(this);
			CommunityDetail.Comment_num = comment_total;
			CommunityActivity.Comment_num = comment_total;
			break;
		case COMMENT_LIST:
			// Page 1 replaces the list and shows the block only if the page has comments; later
			// pages are appended.
			if (pageNumber == 1) {
				if (((List<CommentBean>) obj).size() != 0) {
					ll_praise_reply.setVisibility(View.VISIBLE);
				}
				adapter.setList((List<CommentBean>) obj);
			} else {
				adapter.addList((List<CommentBean>) obj);
			}     

			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;

		case REPORT:
			makeText("举报成功");
			ProgressDialogUtil.dismiss(this);
			break;
		case PRAISE:
			// Expects "count;name,name,...". For example, "3;a,b,c" shows 3 and three name chips.
			// result[1] is read only when the reply has a name part, and the
			// count must parse as an integer. The progress dialog is dismissed only when the count
			// is non-empty.
			String[] result = obj.toString().split(";");                         
			String str = result[0];
			if (str != null && !TextUtils.isEmpty(str)) {
				ll_praise_reply.setVisibility(View.VISIBLE);
				ll_praise.setVisibility(View.VISIBLE);
				post_like.setText(str);
				CommunityDetail.praise_num = Integer.parseInt(str);
				CommunityActivity.praise_num = Integer.parseInt(str);     

				if (result.length > 1 && !TextUtils.isEmpty(result[1])) {
					wv_praise_username.removeAllViews();
					String name[] = result[1].split(",");
					for (int i = 0; i < name.length; i++) {
						TextView tv_name = new TextView(this);
						tv_name.setTextSize(12);
						tv_name.setTextColor(getResources().getColor(R.color.community_blue));
						tv_name.setText(name[i] + "  ");
						wv_praise_username.addView(tv_name);
					}
				}
				ProgressDialogUtil.dismiss(this);
			} else {
				// An empty count hides the praise row, and the progress dialog is left as it is.
				ll_praise.setVisibility(View.GONE);
			}
			break;
		case DELETE:
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			// The static flag is set before finish() so the previous screen can react when it
			// resumes.
			isDelete = true;
			ProgressDialogUtil.dismiss(this);
			finish();
			break;
		case REPLAY_COMMENT:
			pageNumber = 1;
			comment_total++;
			commentNum.setText("评价  " + comment_total);
			rb_comments.setText(""+comment_total);
			CommunityDetail.Comment_num = comment_total;
			CommunityActivity.Comment_num = comment_total;
			et_input.setText("");
			et_input.setHint("请输入评价内容");
			touid = "0";
			adapter.setList((List<CommentBean>) obj);
			ProgressDialogUtil.dismiss(this);
			break;

		case PRAISEUSER:
			// The reply is a comma-separated name list. Each name becomes a small blue label
			// followed by two spaces, replacing any labels shown before.
			if (!TextUtils.isEmpty(obj.toString())) {
				wv_praise_username.removeAllViews();
				String name[] = obj.toString().split(",");
				for (int i = 0; i < name.length; i++) {
					TextView tv_name = new TextView(this);
					tv_name.setTextSize(12);
					tv_name.setTextColor(getResources().getColor(R.color.community_blue));
					tv_name.setText(name[i] + "  ");
					wv_praise_username.addView(tv_name);

				}
			}
			break;

		case ADDMONEY:
			// Last step of the reward chain addMoney → GETNONCE → ADDMONEY. If json is null, peach
			// keeps its earlier value.
			JSONObject json = (JSONObject) obj;
			if (json != null) {
				peach = json.optString("peach");
			}
			ProgressDialogUtil.dismiss(this);
			// For a peach of "5", the button shows "+5"; a value of "0" leaves it hidden.
			if (!"0".equals(peach)) {
				add_money.setVisibility(View.VISIBLE);
				add_money.setText("+"+peach);
			}
			try {
				// The player is created lazily on the first reward and reused after that;
				// onDestroy releases it.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				playGiftMusic(mediaPlayer,"get.wav");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case GETNONCE:
			// The nonce from getNonce goes into the request body. The fields are serialized by
			// Gson, AES-encrypted, URL-encoded and sent with getSendpeach, whose result comes back
			// as ADDMONEY.
			String nonce = (String) obj;
			String key = "YOUR_AES_KEY";
			try {
				JsonRequestParams jsonRequestParams = new JsonRequestParams();
				jsonRequestParams.token = App.getInstance().getToken();
				jsonRequestParams.id = String.valueOf(bean.getId());
				jsonRequestParams.type = "1";
				jsonRequestParams.source = "android";
				jsonRequestParams.nonce = nonce;
				jsonRequestParams.deviceId=App.getInstance().getNewDeciceId();
				Gson gson = new Gson();
				String jsonRequestParamsString = gson.toJson(jsonRequestParams);
				String inputData = AES.encrypt(jsonRequestParamsString, key);
				HomeModule.getInstance().getSendpeach(new ResultHandler(ADDMONEY), URLEncoder.encode(inputData.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;






		case COLLECT:
			makeText("收藏成功");        
			ProgressDialogUtil.dismiss(this);
			break;              
		case GET_VIDEO_SHOP_SUCCESS:             
			// The list is kept so product item clicks can look up the id by grid position.
			hometownBeanList = (List<HometownBean>)obj;
			videoShopAdapter.setList(hometownBeanList);
			ll_products_area.addView(layout_gridviewextend);
			break;  
		case GETFORWARDNUM:
			// Stored as text; only the GETFORWARDNUM success path writes it.
			forwardNum = obj.toString();         
			break;
		default:
			break;
		}
	}

	private String getSDHInfor() {
		// getDeviceId needs the phone-state permission and throws SecurityException without it.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(PostDetailActivityVideo.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();

		return szImei;
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Shows a failure message per tag and dismisses the progress dialog; every tag, including
		// unmatched ones, then reaches the base class handler.
		switch (netNum) {
		case COMMENT:
			makeText("发送评价失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case COMMENT_LIST:
			// Undoes the page advance from onLoad so a retry asks for the same page again.
			if (pageNumber > 0) {
				pageNumber--;
			}
			makeText("加载失败");
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;
		case REPORT:
			makeText("举报失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case PRAISE:
			ProgressDialogUtil.dismiss(this);
			break;
		case DELETE:
			makeText("删除失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case REPLAY_COMMENT:
			makeText("回复评价失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case COLLECT:
			makeText("您已收藏过了");        
			ProgressDialogUtil.dismiss(this);
			break;     
		default:
			break;
		}
		super.faieldHandle(obj,netNum);
	}




	@Override
	public void onClick(View v) {
		// Routes clicks on all views registered with this listener by view id.
		switch (v.getId()) {
		case R.id.rb_post_turn:
			// The forward count is refreshed and the video paused before the share screen opens
			// with the bean.
			foreardNum(""+bean.getId(), "1");
			news_vv_video.pause();
			Intent intentTurn = new Intent(context, SharesVideoActivity.class);              
			Bundle bundle = new Bundle();  
			bundle.putSerializable("bean",bean);
			intentTurn.putExtras(bundle);
			context.startActivity(intentTurn);
			break;

		case R.id.rb_post_like:

			// An empty token means not logged in, which opens the login screen. getToken() must
			// not return null.
			if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));
			} else {
				praise("" + bean.getId(), "1");
			}

			break;
		case R.id.rb_post_collect:
			if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));
			} else {
				// A failed collect is reported as already collected in faieldHandle.
				HomeModule.getInstance().addNewsCollect(new ResultHandler(COLLECT), String.valueOf(bean.getId()));
			}
			break;
		case R.id.img_icon:
			// community_type 3 is resolved to 1 when the logged-in account owns the post and to 2
			// otherwise; this case only updates the field.
			if (community_type == 3) {
				UserPrivacyModule module = new UserPrivacyModule(new Handler()); 
				String  accountId = module .Load().getAccountId();
				if (accountId.equals(bean.getAccountId())) {
					community_type = 1;
				} else {
					// 不是你的  
					community_type = 2;
				}
			}

			break;
		case R.id.tv_credit:
			startActivity(new Intent(this, WebAcivity.class).putExtra("webUrl",7).putExtra("title", "人品值"));
			break;
		case R.id.tv_delete:
			// type "2" from the launching Intent shows the personal post menu; any other value
			// shows the generic one. Both are anchored on rl_post.
			if ("2".equals(type)) {
				PersonalPostPop pp = new PersonalPostPop(this, rl_post,0);
				pp.showAsDropDown();
			}  else {
				PostPop pop = new PostPop(this, rl_post,0);
				pop.showAsDropDown();   
			}
			break;
		case R.id.img_send_flower:
			showFlowerPop();
			break;
		case R.id.rb_post_flowers:
			if (bean == null) {
				return;
			}
			break;

		case R.id.rb_post_comment:
			et_input.setHint("请输入评价内容");
			touid = "0";
			break;
		case R.id.imgb_sendout:
			// The hint decides the mode. The default hint sends a top-level comment; a hint set by
			// toUserReplay, naming another user, sends a reply to touid.
			if (TextUtils.equals(et_input.getHint().toString().trim(), "请输入评价内容")) {
				sendComment();
			} else {
				sendComment2();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发布回复
	 */
	private void sendComment2() {

		// Sends a reply to touid using the trimmed input; blank input only shows a prompt. The
		// result arrives as REPLAY_COMMENT.
		String text = et_input.getText().toString().trim();
		if (text != null && !TextUtils.isEmpty(text)) {

			// A bean with a negative id sends nothing.
			if (bean != null && bean.getId() < 0) {
			} else {
				HomeModule.getInstance().comment(new ResultHandler(REPLAY_COMMENT), bean.getId() + "", text, touid);
			}
		} else {
			makeText("请您输入回复内容");
		}

	}

	/**
	 * 评论
	 */
	private void sendComment() {
		// Same checks as sendComment2, but tagged COMMENT; touid is normally "0" here.
		String text = et_input.getText().toString().trim();
		if (text != null && !TextUtils.isEmpty(text)) {
			if (bean != null && bean.getId() < 0) {
			} else {
				HomeModule.getInstance().comment(new ResultHandler(COMMENT), bean.getId() + "", text, touid);
			}
		} else {
			makeText("请您输入评价");
		}
	}

	/**
	 * 转发弹窗
	 */
	private void turn() {  
		// Shows the forward pop anchored on rl_post.
		NewsTurnPop pop = new NewsTurnPop(this, rl_post);
		pop.showAsDropDown();
	}

	/**
	 * Re-encodes the bitmap as JPEG and then decodes it again subsampled to about width by height
	 * in RGB_565, to lower memory. Returns null if decoding fails.
	 */
	public Bitmap comp(Bitmap image, int width, int height) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream isBm = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality 100 is tried first; only output over 1024 KB is encoded again at quality 50.
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
				baos.reset();//重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
			}
			isBm = new ByteArrayInputStream(baos.toByteArray());            
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			//开始读入图片，此时把options.inJustDecodeBounds 设回true了
			newOpts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this decode returns null and only fills outWidth and
			// outHeight.
			bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;    
			int h = newOpts.outHeight;
			float hh = height;
			float ww = width;
			//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			int be = 1;//be=1表示不缩放
			// The longer side sets the factor. A 2000×1000 image with width 500 gives be = 4 and
			// decodes to 500×250; a square image keeps be = 1.
			if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
				be = (int) (newOpts.outWidth / ww);
			} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
				be = (int) (newOpts.outHeight / hh);
			}
			if (be <= 0)
				be = 1;
			// BitmapFactory rounds inSampleSize down to a power of two, so be = 3 decodes at half
			// size.
			newOpts.inSampleSize = be;//设置缩放比例
			newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
			//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
			isBm = new ByteArrayInputStream(baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				isBm.close();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 处理图片
	 */
	private void initPicsView1(LinearLayout parent, List<CommunityDetailsBean.PicsEntity> picsUrl) {
		// Adds one row per picture with a click that opens the viewer at that index. Stored sizes
		// set the row height directly; pictures without sizes are fetched first.
		if (picsUrl != null && !picsUrl.isEmpty()) {
			// 此处计算图片资源最大宽度
			final int width = App.windowWidth
					- CommonUtils.dp2px(App.getInstance().getApplicationContext(),
					20);
			for (int i1 = 0; i1 < picsUrl.size(); i1++) {
				View view = LayoutInflater.from(this).inflate(R.layout.pandora_detail_pics_item, null);
				final CommunityDetailsBean.PicsEntity picsBean = picsUrl.get(i1);
				final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
				// Each listener keeps its own index, so the viewer opens at the tapped picture.
				imgview.setOnClickListener(new ToPicsListener(i1));
				imgview.setBackgroundColor(Color.parseColor("#f0f0f0"));
				float bw = picsBean.getWidth();
				float bh = picsBean.getHeight();
				// Only when both stored sizes are 0 is the bitmap fetched to learn its size,
				// capped by Volley at the content width by 600 px.
				if (bw == 0 && bh == 0) {
					// The fetched bitmap goes through comp() before display; if comp returns null,
					// the row keeps its empty image.
					ImageRequest imageRequest = new ImageRequest(
							NetworkConstants.IMG_SERVE
							+ picsUrl.get(i1).getPic(),
							new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									float bw = response.getWidth();
									float bh = response.getHeight();
									float scale = width / bw;
									final float vH = scale * bh;
									final android.view.ViewGroup.LayoutParams lp = imgview
											.getLayoutParams();
									lp.width = width;
									lp.height = (int) vH;
									imgview.setLayoutParams(lp);
									imgview.setScaleType(ImageView.ScaleType.FIT_XY);

									Bitmap bitmap = comp(response, width,(int)vH);
									if (bitmap != null) {
										imgview.setImageBitmap(bitmap);
									}
								}
							}, width, 600, Bitmap.Config.RGB_565,
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
					App.getInstance().getRequestQueue().add(imageRequest);
				} else {
					// Known sizes give the height without a fetch. With a width of 1000 and a
					// stored 500×300 picture, the row is 600 px tall.
					float scale = width / bw;
					final float vH = scale * bh;
					final android.view.ViewGroup.LayoutParams lp = imgview.getLayoutParams();
					lp.width = width;
					lp.height = (int) vH;
					imgview.setLayoutParams(lp);
					imgview.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().
					displayImage(NetworkConstants.IMG_SERVE + picsUrl.get(i1).getPic(), imgview,ImageLoaderUtils.createOptions());
				}
				parent.addView(view);
			}
		}
	}

	public void report() {
		if (bean != null) {
			// Any exception from building the dialog is printed and ignored.
			try {
				ShowReportDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void ShowReportDialog() {
		new DialogCommen(this).setMessage("您确定要举报吗?").setDialogClick("确定", "取消",
				new DialogCommen.DialogClick() {

			@Override
			public void okClick(DialogCommen dialogCommen) {
				// Sends both the post id and the community id; the result returns as REPORT.
				HomeModule.getInstance().report(new ResultHandler(REPORT), "" + bean.getId(),"" +  bean.getCommunity_id());
				dialogCommen.dismiss();
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}
		}).show();

	}


	public void sdh() {
		if (bean != null) {
			Intent intent = new Intent(this, GroupShareActivity.class);
			int topicId;
			// For a shared post (isshare 1), the source topic id is sent so the original post is
			// the one shared.
			if (bean.getIsshare()==1) {
				topicId = bean.getSource_topic_id();
			}else{
				topicId = bean.getId();
			}
			intent.putExtra("topicId", topicId);
			intent.putExtra("communityId", bean.getCommunity_id());
			startActivity(intent);
		}
	}

	private void showFlowerPop() {
		// The flower pop is anchored on rl_post, like the other menus here.
		SendFlowerPop pop = new SendFlowerPop(this, rl_post);
		pop.showAsDropDown();
	}

	/*************************** 集合分享功能 *************************************************/
	private  final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


	/**
	 * These texts are overwritten by share() and shareShake(), so each share uses whatever the
	 * last writer left.
	 */
	private String mContent = "";
	private String mlink = "";
	private String mTitle = "家乡头条";
	private String sinaContent="";

	/**
	 * Registers the chat, chat-circle, QQ, QZone, Sina SSO and SMS handlers with the social SDK,
	 * then sets the slogan, the link from outurl and the Sina text.
	 */
	private void initShares() {
		// 根据需求添加相应平台的支持

		// 微信的appID
		String appID = "YOUR_WECHAT_APP_ID";

		// 微信的appSecret
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();    
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",        
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// The Sina text is the slogan with the link appended, since share() gives Sina that text
		// instead of the slogan alone.
		if (bean != null) {
			mContent="不在家，悉家事！\n不远行，知天下！";
			mlink = bean.getOuturl();        
			mTitle ="家乡头条";

			sinaContent=mContent+mlink;
		}




	}





	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Takes the flower count from the "flowers" extra. If it does not parse, flower_total
		// becomes 0, but the label still shows the raw string.
		if (requestCode == TO_FLOWERS && resultCode == RESULT_OK && data != null) {
			String str = data.getStringExtra("flowers");
			int num = 0;
			try {
				num = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			flower_total = num;
			flowers.setText(str);
		}
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Only request codes that belong to an SSO login get a handler; all other results pass
		// through untouched.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void sendToSMS() {

		// The SMS body joins the slogan, title and link with newlines.
		final SmsShareContent smsContent = new SmsShareContent();
		smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
		mController.setShareMedia(smsContent);
		mController.postShare(this, SHARE_MEDIA.SMS,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Code 200 means the share went through; other codes pass silently.
				if (eCode == 200) {
					makeText("分享成功");
				}
			}
		});
	}

	public void share(BaseShareContent shareContent,SHARE_MEDIA media) {


		// All shares from this method use the bundled default icon as their image.
		UMImage localImage = new UMImage(this, R.drawable.product_def_icon);
		shareContent.setShareImage(localImage);

		// Sina gets the slogan plus link; every other platform gets the slogan alone. Both write
		// to the shared mContent.
		if (media==SHARE_MEDIA.SINA) {
			mContent=sinaContent;
		}else{
			mContent="不在家，悉家事！\n不远行，知天下！";
		}



		shareContent.setShareContent(mContent);
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);

		mController.setShareMedia(shareContent);
		mController.postShare(this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							makeText("分享成功");
						} else if (eCode == -101) {
							String eMsg = "没有授权";
							makeText(eMsg);
						} 
					}

				});
	}
	/**
	 * 点赞，type为1时点赞
	 */
	private void praise(String id, String type) {
		// A null or empty id sends nothing; the result comes back as PRAISE with the new count and
		// names.
		if (id != null && !TextUtils.isEmpty(id)) {
			HomeModule.getInstance().praise(
					new ResultHandler(PRAISE), id, type);
		}
	}

	public void toUserReplay(View convertView, String touid, String nickName) {
		// The changed hint makes the send button route to sendComment2, and touid holds the user
		// being answered.
		et_input.setHint("回复" + nickName + ":");
		this.touid = touid;
	}




	@Override
	protected void onDestroy() {
		// Also releases the reward player. The static instance is cleared only if it still points
		// at this screen.
		super.onDestroy();
		setContentView(R.layout.null_view);
		// The check keeps a newer detail screen's reference when an older one is destroyed later.
		if (instance == this) {
			instance = null;
		}
		// Releasing frees the native player; setting it to null makes the next reward create a
		// fresh one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
	}




	public void addMoney() throws Exception {

		// Loads the stored user and requests a nonce by mobile number, which starts the GETNONCE →
		// ADDMONEY chain.
		UserPrivacyModule modle  = new UserPrivacyModule(new Handler());
		UserPrivacy user = modle.Load();
		HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE),user.getMobile());
	}

	private String peach;
	/**
	 * Receives the readtopic result; with no cases, every message goes to the default Handler
	 * behaviour.
	 */
	private Handler handle = new Handler() {


		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			default:
				super.handleMessage(msg);
				break;
			}
		}

		;
	};

	private void getPackageMoney() {
		// Runs addMoney after 30000 ms on this thread's looper. The pending runnable keeps this
		// activity referenced until it fires.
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
	 * Gson writes these fields under their own names, so renaming one changes the key in the
	 * encrypted request body.
	 */
	static class JsonRequestParams {
		String token;
		String id;
		String nonce;
		String source;
		String  type;
		String deviceId;
	}

	private MediaPlayer mediaPlayer;


	public void playGiftMusic(MediaPlayer mediaPlayer,String files) {
		// Stops any sound still playing, so a quick second reward restarts the sound instead of
		// overlapping it.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		try {
			// reset() returns the player to the idle state, which setDataSource requires.
			mediaPlayer.reset();
			AssetManager am = App.getInstance().getAssets();
			AssetFileDescriptor fileDescriptor = am.openFd(files);
			// The offset and length select the asset's bytes inside the APK; openFd works only for
			// assets stored uncompressed.
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			// The descriptor can be closed once setDataSource has taken it.
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}





	// 点击图片跳转
	private class ToPicsListener implements android.view.View.OnClickListener {
		/**
		 * Index of the picture in the list given to initPicsView1, passed to the viewer as
		 * "position".
		 */
		private int position;

		public ToPicsListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PostDetailActivityVideo.this, CommunityDetailPicViewNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	/**
	 * Minimum milliseconds between accelerometer samples that are used.
	 */
	private static final int UPTATE_INTERVAL_TIME = 50;
	/**
	 * Shake threshold for the scaled speed computed in onSensorChanged.
	 */
	private static final int SPEED_SHRESHOLD = 45;
	private String forwardNum;
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * "0" means a top-level comment; toUserReplay sets a user id for replies.
	 */
	private String touid = "0";     
	/**
	 * Pages are 1-based, with pageSize comments requested per page.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;   
	TextView tv_location;
	/**
	 * Starts true and is cleared in onCreate only with a bean. While true, shakes do not start
	 * another share.
	 */
	private boolean isRequest=true;   
	/**
	 * Mirrors the flower count shown on the flowers button.
	 */
	private int flower_total = 0;    
	int community_type = 0;
	private String title;
	private String topicSource;
	
	public int comment_total = 0;    
	private int praise_total = 0;
	List<CommentBean> commen_list = new ArrayList<>();
	List<PraiseUserBean> praiseUser_list = new ArrayList<>();
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Turns accelerometer changes into a speed. A change of (3, 4, 0) over 50 ms gives 5 / 50
		// × 100 = 10, below 45; a change of length 25 over 50 ms gives 50, which triggers.
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Samples closer than 50 ms are dropped without updating lastUpdateTime, so the next
		// accepted sample is measured from the last accepted one.
		if (timeInterval < UPTATE_INTERVAL_TIME) return;
		lastUpdateTime = currentUpdateTime;
		// 传感器信息改变时执行该方法
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// The first sample compares against zeros and a start time of 0, so the huge interval
		// keeps its speed near zero.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;
		// 达到速度阀值，触发摇一摇分享
		if(speed>=SPEED_SHRESHOLD && !isRequest && !shake && bean!=null){
			// Fires only while both gates are open and a bean exists; startShake checks again
			// before sharing.
			startShake();
		}

	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		sensorManager.unregisterListener(this);// 取消监听
	}
	public void startShake()
	{    
		// Both flags are set after posting, so further shakes are ignored until onComplete clears
		// them.
		if(!shake && bean!=null && !shake && !isRequest)
		{
			shareShake(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
			isRequest = true;
			shake = true;
		}  
	}
	/*************************** 集合分享功能 *************************************************/
	public void shareShake(BaseShareContent shareContent,SHARE_MEDIA media) {
		// Uses the first picture's small image, the post title and outurl. It overwrites mContent,
		// mTitle and mlink, which later calls to share() and sendToSMS read.
		UMImage localImage = new UMImage(this, bean.getPics().get(0).getSmall_pic());
		shareContent.setShareImage(localImage);   
		mContent = bean.getTitle();
		shareContent.setShareContent(mContent);
		mTitle = bean.getTitle();
		mlink = bean.getOuturl();
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);

		mController.setShareMedia(shareContent);
		mController.postShare(this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							makeText("分享成功");
							// Every result code, success or not, reopens the gates so a later
							// shake can share again.
							isRequest = false;
							shake = false;
						} else if (eCode == -101) {
							String eMsg = "没有授权";
							makeText(eMsg);
							isRequest = false;
							shake = false;
						}else{
							isRequest = false;
							shake = false;  
						}
					}

				});  
	}

	private void foreardNum(String id, String type) {
		if (id != null && !TextUtils.isEmpty(id)) {
			// A null or empty id sends nothing; the result is stored in forwardNum.
			HomeModule.getInstance().getForwardNum(new ResultHandler(GETFORWARDNUM),id);
		}
	}
  

}
