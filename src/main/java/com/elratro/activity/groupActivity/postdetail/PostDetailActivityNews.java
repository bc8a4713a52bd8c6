/*
 * Shows one news post passed in as a serialized CommunityDetailsBean: author header, source, read
 * count, level, inline text and picture blocks, the post's HTML5 page in a WebView, and a paged
 * comment list inside a pull-to-refresh scroll view. Every server call goes through HomeModule
 * with a ResultHandler tagged by one of the integer constants, and the reply comes back to
 * successHandle or faieldHandle, which switch on that tag. Comment and praise totals are kept in
 * fields and copied into static fields of CommunityDetail, CommunityActivity and
 * CommunityDetailFragment. An accelerometer listener, registered in onResume and removed in
 * onPause, starts a shake share when the shake and isRequest flags allow it. The reward path runs
 * addMoney, then GETNONCE (encrypted request), then ADDMONEY (shows the amount and plays a sound).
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailFragment;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.CommunityDetailPicViewNewsActivity;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.activity.groupActivity.NewsPopWindowActivity;
import com.elratro.activity.groupActivity.SharesTowActivity;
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
import com.elratro.common.widgets.view.WordWrapView;
import com.elratro.module.focus.share.NewsNoThirdPopWindowActivity;
import com.elratro.module.focus.share.SharesNewsThirdActivity;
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
 * 描述：帖子详情
 */
public class PostDetailActivityNews extends BaseActivity implements View.OnClickListener,SensorEventListener{
	/**
	 * Picture grid for the post. initContent hides it in both branches, but still sets one column
	 * for a single picture, three otherwise, and attaches its adapter and click listener.
	 */
	GridViewExtend myGridView;
	NewsCommunityGridViewAdapter gAdapter;
	private CircleImageView header;		// 头像
	Context context;
	public TextView name;				// 名字
	public TextView time;				// 时间
	public TextView post_title;		// 帖子标题
	public TextView post_content;			// 帖子详情
	public TextView tv_credit;			
	LinearLayout ll_praise_reply;		//评论和赞的容器
	LinearLayout ll_praise;				//赞的容器
	private RadioButton rb_comments;			// 评论
	private RadioButton flowers;
	private RadioButton post_like;
	public TextView commentNum;			// 评论数量
	TextView tv_location;			// 位置
	private TextView rb_post_turn;
	WordWrapView wv_praise_username;	// 赞的人
	TextView tv_Praise_userName;		// 几个人赞
	private GridViewExtend gridView_extend;	// 商品
	private TextView tv_product_name;	// 商品名称
	private TextView tv_news_net;	// 新闻来源
	private TextView tv_exeEditor;	// 阅读数
	/**
	 * Set in onCreate. onDestroy clears it only while it still points at the activity being
	 * destroyed, so a later instance is not cleared by an earlier one.
	 */
	public static PostDetailActivityNews instance;
	private EditText et_input;		// 加评论
	private ScrollView ptrRefreshableView;
	private PostDetailNewsAdapter adapter;
	private CommunityPicAdapter picAdapter;
	private ListView comments;		// 评论
	private Button add_money;
	private MediaPlayer mediaPlayer;
	private Handler handle = new Handler();

	private PullToRefreshScrollView ptr;
	/**
	 * Passed as the first argument of setTitleContent and setTitleImg when the title bar is set
	 * up.
	 */
	public  static final int BTNOK = 0;
	List<CommentBean> commen_list = new ArrayList<CommentBean>();	//存放评论的list
	List<PraiseUserBean> praiseUser_list = new ArrayList<PraiseUserBean>();	// 存放赞的人的名字的list
	/**
	 * Shake sharing needs both this and isRequest to be false. onCreate clears both when a bean
	 * arrives, startShake sets both, and shareShake's completion or a RESULT_CANCELED result
	 * clears them again.
	 */
	private boolean shake=true;		//摇一摇分享
	private boolean isRequest = true;
	/**
	 * Read from the intent. A tap on the avatar turns the value 3 into 1 when the logged-in
	 * account owns the post, otherwise into 2.
	 */
	int community_type =0;
	/**
	 * One-based comment page. onLoad resets or advances it, and a failed COMMENT_LIST reply steps
	 * it back.
	 */
	private int	pageNumber = 1;   //当前第几页
	private int	pageSize = 10; //每页多少条记录
	private CommunityDetailsBean bean;	//用于接收内页传过来的动态对象
	/**
	 * Request tags: each ResultHandler carries one so the success and failure switches know which
	 * call answered.
	 */
	private final static int COMMENT     = 0;
	private final static int COMMENT_LIST= 1;
	private final static int REPORT      = 2;		//被举报
	private final static int PRAISE      = 3;
	private final static int DELETE      = 4;		// 被删除
	private final static int REPLAY_COMMENT  = 5;
	private final static int PRAISEUSER  = 10;
    private RadioButton tv_nickname;
    private View layout_gridviewextend;
	private String peach;
	/**
	 * Request code checked in onActivityResult to pick up a new flower count.
	 */
	private static final int TO_FLOWERS = 9;
	private static final int ADDMONEY = 11;
	/**
	 * Filled from the GETFORWARDNUM reply as a raw string.
	 */
	private String forwardNum;
	/**摇一摇需要的变量**/
	private SensorManager sensorManager;   
    private Vibrator vibrator;            
    /**
     * Minimum milliseconds between two accelerometer samples that are used; closer samples are
     * dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;   
    /**
     * Threshold compared with the scaled speed computed in onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 45;   
    private Sensor sensor; 
    /**
     * Time and axis values of the previous accepted sample. All start at zero.
     */
    private long lastUpdateTime;  
    private float lastX;  
    private float lastY;  
    private float lastZ; 
    /**摇一摇需要的变量-end**/
    public int comment_total = 0;		//初始评论数量
    private int praise_total = 0;		
    private int flower_total = 0;
    	
    private VideoShopAdapter videoShopAdapter;
	/**
	 * Set by GET_VIDEO_SHOP_SUCCESS. Item clicks on gridView_extend index into it by position.
	 */
	private List<HometownBean> hometownBeanList;
	private String topicSource;
	/**
	 * Static flag reset in onCreate and set to true once a DELETE request succeeds, just before
	 * finish().
	 */
	public static boolean isDelete = false;
	private View rl_post;
	private String title;
	
	private RelativeLayout rl_post_detail_manager;
	private LinearLayout ll_products_area;
	public static final int COLLECT = 15;

	private WebView mWebView;
    private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList;
    private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList1;
    private List<CommunityDetailsBean.NewsContentListEntity> contentList1;
    private LinearLayout ll_pics;
    /**
     * Share link and text. initShares fills them from the bean, and share and shareShake overwrite
     * mContent per platform.
     */
    private String mlink ="";
    private String mContent = "";
    private String type;
    private String smallPic;
    private List<CommunityDetailsBean.NewsContentListEntity> contentList;
    private List<CommunityDetailsBean.NewsContentPicListEntity> newsContentPicListEntities;
    private CommunityDetailsBean.NewsContentListEntity newsContentListEntity;
    private RelativeLayout rl_news_loads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound by initViews before initContent writes into them. The sensor manager
		// is fetched first because onResume registers with it.
		super.onCreate(savedInstanceState);
		/**摇一摇**/
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        setContentView(R.layout.post_detail_layout_news);
		setTitleContent(BTNOK,"", "");
		setTitleImg(BTNOK,"", R.drawable.iv_enjoy);
		App.getInstance().pushOneActivity(this); 
		instance = this;
		isDelete = false;
		context = this;
		bean = (CommunityDetailsBean)getIntent().getSerializableExtra("bean");
		// getExtras() is dereferenced directly, so the launching intent must carry extras. A
		// "type" of "2" later selects PersonalPostPop in onClick.
		type = getIntent().getExtras().getString("type");
		community_type = getIntent().getExtras().getInt("community_type");
		title = getIntent().getStringExtra("title");
		topicSource = getIntent().getStringExtra("topicSource");
		initViews();
		// Share handlers are set up only when a bean is present, and clearing both flags makes
		// shake sharing available.
		if(bean!=null){
			initShares();
			isRequest = false;
			shake = false;
		}
		initContent();
		initWebView();
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		//非朋友圈
		if (bean.getUid() !=0&&bean.getUid()!=-1){
			Intent intentTurn = new Intent(context, NewsNoThirdPopWindowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intentTurn.putExtras(bundle);
			context.startActivity(intentTurn);

		}else {
			Intent intentTurn = new Intent(context, NewsPopWindowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intentTurn.putExtras(bundle);
			context.startActivity(intentTurn);
		}
	}




	/**
	 * 查看大图
	 */

	private class ToPicsListener implements View.OnClickListener
	{
		private int position;

		public ToPicsListener(int position)
		{
			this.position = position;
		}

		public void onClick(View v) {
			Intent intent = new Intent(PostDetailActivityNews.this, CommunityDetailPicViewNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			PostDetailActivityNews.this.startActivity(intent);
		}
	}

	/**
	 * Builds one inflated item per content block and appends it to parent. The block's text gets
	 * keyword highlighting and is hidden when empty. Its own picture list goes to initPicsView,
	 * which fills that item's inner ll_pics, so text and pictures stay interleaved in block order.
	 */
	private void initPicsView2(LinearLayout parent, final List<CommunityDetailsBean.NewsContentListEntity> picsUrl)
	{
		if(picsUrl==null||picsUrl.size()==0)
			return;
		App.getInstance();
		//图片展示控件的宽度
		final int picWidth = App.windowWidth-CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
		for (int index = 0; index < picsUrl.size(); index++) {
			View view = LayoutInflater.from(this).inflate(R.layout.community_news_detail_content_item_linearlayout, null);
			TextView content = (TextView)view.findViewById(R.id.content);
			// The empty-string check runs first. "".equals(null) is false, so a null text still
			// falls through to the null test and is hidden.
			if ("".equals(picsUrl.get(index).getTopicContent())||picsUrl.get(index).getTopicContent()==null){
				content.setVisibility(View.GONE);
			}
			LinearLayout ll_pics_item =  (LinearLayout)view.findViewById(R.id.ll_pics);
			String strarray[] ;
			// Keywords come from sourceKeywords when sourceTopicType is "2", otherwise from
			// keywords. They are passed to the highlighter with colour 0xff586b95.
			if ("2".equals(bean.getSourceTopicType())){
				 strarray = StrToArray.convertStrToArray(bean.getSourceKeywords());
			}else {
				 strarray = StrToArray.convertStrToArray(bean.getKeywords());
			}
			KeywordUtil.matcherSearchTitle(0xff586b95, picsUrl.get(index).getTopicContent(),strarray);
			content.setText(KeywordUtil.matcherSearchTitle(0xff586b95, picsUrl.get(index).getTopicContent(), strarray));

			picsUrl.get(index).getContentPicList();
			initPicsView(ll_pics_item ,picsUrl.get(index).getContentPicList());
			parent.addView(view);
		}
	}
	/**
	 * 显示图片
	 * @param parent
	 * @param picsUrl
	 */
	private void initPicsView(LinearLayout parent, List<CommunityDetailsBean.NewsContentPicListEntity> picsUrl)
	{
		if(picsUrl==null||picsUrl.size()==0)
			return;
		App.getInstance();
		//图片展示控件的宽度
		final int width = App.windowWidth-CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
		for (int i = 0; i < picsUrl.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.community_news_detail_content_item, null);
			final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
			picsUrl.get(i).getSmallPic();
				ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE+picsUrl.get(i).getPic(), new Response.Listener<Bitmap>() 
				{
					public void onResponse(Bitmap response) {
						float bw = response.getWidth();
						float bh = response.getHeight();
						float scale = width / bw;
						float vH = scale * bh;
						ViewGroup.LayoutParams lp = imgview.getLayoutParams();
						lp.width = width;
						lp.height = (int)vH;
						imgview.setLayoutParams(lp);		
						imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imgview.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error) {
								imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								imgview.setImageResource(R.drawable.onloading_img);
							}
						});
				App.getInstance().getRequestQueue().add(imageRequest);
			parent.addView(view);
			imgview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Unlike ToPicsListener, this opens the viewer with the bean only and no
					// position.
					Intent intent = new Intent(context, CommunityDetailPicViewNewsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
				
			});
		}
	}
	/**
	 * Gson serializes these fields by name into the JSON that GETNONCE encrypts. The class must
	 * keep these field names for the request to carry the same keys.
	 */
	static class JsonRequestParams {
		String token;
		String id;
		String type;
		String source;
		String deviceId;
		String nonce;
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		// Records a read of the topic on the server with the device id. The reply goes to handle,
		// and nothing here reads it.
		HomeModule.getInstance().readtopic(handle, String.valueOf(bean.getId()),App.getInstance().getNewDeciceId());
		// OutOfMemoryError is caught so that a large picture set stops building instead of
		// crashing the screen, and a collection is requested.
		try{
			initPicsView2(ll_pics, bean.getContentList());
		}catch (OutOfMemoryError e1){
			System.gc();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		tv_product_name.setText(title);
		if(bean!=null){
			// Both branches show readnum+1 so the current view is counted. The unconditional lines
			// after them then set topicSource and the same count again, so those values are what
			// shows whichever branch ran.
			if ("2".equals(bean.getSourceTopicType())){
				tv_exeEditor.setText("阅读"+String.valueOf(bean.getReadnum()+1));
				CommunityDetailFragment.read_num = bean.getReadnum()+1;
				tv_news_net.setText(bean.getSourceTopicSource());
			}
			if ("2".equals(bean.getTopicType())){
				tv_news_net.setText(bean.getTopicSource());
				CommunityDetailFragment.read_num = bean.getReadnum()+1;
				tv_exeEditor.setText("阅读"+String.valueOf(bean.getReadnum()+1));
			}
			tv_news_net.setText(bean.getTopicSource());
			CommunityDetailFragment.read_num = bean.getReadnum()+1;
			tv_exeEditor.setText("阅读"+String.valueOf(bean.getReadnum()+1));
			// A bean type of "110" colours the name and content red.
			if("110".equals(bean.getType())){
				name.setTextColor(getResources().getColor(R.color.community_red));
				post_content.setTextColor(getResources().getColor(R.color.community_red));
			}else{
				UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			}
			String headPic = bean.getHeadpic();
			// Paths without "http:" or "https:" are treated as relative and prefixed with IMG_SERVE. A
			// null headpic throws here.
			if(!headPic.contains("http:")&&!headPic.contains("https:"))
				headPic = NetworkConstants.IMG_SERVE + headPic;
			
			ImageLoader.getInstance().displayImage(headPic, header, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
			name.setText(bean.getNickname());
			time.setText(bean.getCreate_time());
			post_title.setText(bean.getTitle());
			if (!TextUtils.isEmpty(bean.getLocation())) {
				tv_location.setVisibility(View.VISIBLE);
				tv_location.setText(bean.getLocation());
			}else{
				tv_location.setVisibility(View.GONE);
			}
			//详情的显示
			if (!TextUtils.isEmpty(bean.getContent())) {
				post_content.setVisibility(View.GONE);
				contentList = bean.getContentList();
				for (int i = 0; i < contentList.size(); i++) {
					newsContentPicListEntities = contentList.get(i).getContentPicList();
					post_content.setText(contentList.get(i).getTopicContent());
				}
			}else{
				post_content.setVisibility(View.GONE);
			}
			// 图片列表
			if (bean.getPics().size() == 0) { // 如果没有图片就隐藏掉图片的空间
				myGridView.setVisibility(View.GONE);// 帖子图片的gridview
			} else {
				myGridView.setVisibility(View.GONE);// 帖子图片的gridview
				if (bean.getPics().size() == 1) { // 如果只有一张图片
					myGridView.setNumColumns(1); // 第一个参数代表几列
				} else {
					myGridView.setNumColumns(3); // 第一个参数代表几列
				}
				try {
					// Keeps only the last block's small-picture path. A null list throws here, and
					// the exception is caught and printed.
					for (int j = 0; j < newsContentPicListEntities.size(); j++)
					{
						smallPic = newsContentPicListEntities.get(j).getSmallPic();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				gAdapter = new NewsCommunityGridViewAdapter(contentList,bean,context);
				myGridView.setAdapter(gAdapter);
				myGridView.setSelection(0);
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, CommunityDetailPicViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
			//等级
			if("1".equals(bean.getLevel())){
				tv_credit.setText("等级：猴小圣");
			}else if("2".equals(bean.getLevel())){
				tv_credit.setText("等级：猴二圣");
			}else if("3".equals(bean.getLevel())){
				tv_credit.setText("等级：猴三圣");
			}else if("4".equals(bean.getLevel())){
				tv_credit.setText("等级：猴四圣");
			}else if("5".equals(bean.getLevel())){
				tv_credit.setText("等级：猴五圣");
			}else if("6".equals(bean.getLevel())){
				tv_credit.setText("等级：猴六圣");
			}else if("7".equals(bean.getLevel())){
				tv_credit.setText("等级：猴七圣");
			}else if("8".equals(bean.getLevel())){
				tv_credit.setText("等级：猴八圣");
			}else if("9".equals(bean.getLevel())){
				tv_credit.setText("等级：猴九圣");
			}else if("10".equals(bean.getLevel())){
				tv_credit.setText("等级：猴大圣");
			}else{
				tv_credit.setVisibility(View.GONE);
			}
			// 送花的数量
			flowers.setText(""+bean.getFlowers_num());
			flower_total = bean.getFlowers_num();
			
			// The praise/reply container shows when either count is non-zero. Inside it the praise
			// row and comment list are each hidden when their own count is zero.
			if(bean.getPraise_num()==0&&bean.getReplies_num()==0)
				ll_praise_reply.setVisibility(View.GONE);	//如果评论和赞都没有就隐藏
			else{		//如果评论或者赞有一项不为零就显示出来
				ll_praise_reply.setVisibility(View.VISIBLE);
				if(bean.getPraise_num()==0)
					ll_praise.setVisibility(View.GONE);
				else
					ll_praise.setVisibility(View.VISIBLE);
				if(bean.getReplies_num()==0){
					comments.setVisibility(View.GONE);
					commentNum.setVisibility(View.GONE);
				}
				else {
					comments.setVisibility(View.VISIBLE);
					commentNum.setVisibility(View.VISIBLE);
				}
			}
			post_like.setText(""+bean.getPraise_num());
			praise_total = bean.getPraise_num();
			commentNum.setText("评价:  "+bean.getReplies_num());
			comment_total = bean.getReplies_num();
			rb_comments.setText(""+comment_total);
			// Requests the first comment page. The reply is handled under COMMENT_LIST.
			onLoad(true);
			tv_product_name.setVisibility(View.VISIBLE);
			rl_news_loads.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(bean.getHtml5Url());
		}
	}
	/**
	 * 设置评论数
	 */
	public void setCommentNum(){
		comment_total -- ;
		if (comment_total == 0) {
			commentNum.setVisibility(View.GONE);
		}else{
			commentNum.setVisibility(View.VISIBLE);
			commentNum.setText("评价  " + comment_total);
		}
		rb_comments.setText(""+comment_total);
		if(comment_total==0&&bean.getPraise_num()==0)
			ll_praise_reply.setVisibility(View.GONE);
		et_input.setText("");
		et_input.setHint("请输入评价内容");
		touid="0";
		CommunityDetail.Comment_num = comment_total;
		CommunityActivity.Comment_num = comment_total;
	}
	/**
	 * 控件初始化
	 */
	private void initViews() {
		rl_news_loads = (RelativeLayout)findViewById(R.id.rl_news_loads);
		add_money = (Button)findViewById(R.id.add_money);
		add_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reward button hides itself when tapped; ADDMONEY shows it again.
				add_money.setVisibility(View.GONE);
			}
		});
        mWebView  = (WebView) findViewById(R.id.webview);
		rl_post = findViewById(R.id.rl_post);
		header = (CircleImageView)findViewById(R.id.img_icon);
		tv_product_name = (TextView)findViewById(R.id.tv_product_name);
		tv_news_net = (TextView)findViewById(R.id.tv_news_net);
		ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
		tv_exeEditor = (TextView) findViewById(R.id.tv_exeEditor);
		header.setIsCircle(false);
		header.setOnClickListener(this);
		ll_praise_reply = (LinearLayout)findViewById(R.id.ll_praise_reply);
		ll_praise = (LinearLayout)findViewById(R.id.ll_praise);
		name = (TextView)findViewById(R.id.tv_name);
		time = (TextView)findViewById(R.id.tv_time);
		post_title = (TextView)findViewById(R.id.tv_post_title);
		post_content = (TextView)findViewById(R.id.tv_post_content);
		tv_nickname = (RadioButton)findViewById(R.id.tv_nickname);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_credit.setOnClickListener(this);
		post_like = (RadioButton)findViewById(R.id.rb_post_like);
		post_like.setOnClickListener(this);
		tv_Praise_userName = (TextView)findViewById(R.id.tv_userName);
        wv_praise_username = (WordWrapView)findViewById(R.id.wwv_userName);
		flowers = (RadioButton)findViewById(R.id.rb_post_flowers);
		flowers.setOnClickListener(this);
		rb_comments = (RadioButton)findViewById(R.id.rb_post_comment);
		rb_comments.setOnClickListener(this);
		commentNum = (TextView)findViewById(R.id.tv_post_commentNum);
		
		myGridView = (GridViewExtend) findViewById(R.id.my_gridview);
		tv_location = (TextView)findViewById(R.id.tv_location);
		
		rb_post_turn = (TextView)findViewById(R.id.rb_post_turn);
		rb_post_turn.setOnClickListener(this);
		
		
		findViewById(R.id.rb_post_collect).setOnClickListener(this);
		
		findViewById(R.id.imgb_sendout).setOnClickListener(this);		// 发布按钮
		ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
		ptrRefreshableView = ptr.getRefreshableView();
		ptrRefreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH lets the user pull down to reload page 1 and pull up to fetch the next page through
		// onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);  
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
		comments = (ListView) findViewById(R.id.lv_comments);
		
		adapter = new PostDetailNewsAdapter(this);
		comments.setAdapter(adapter);
		et_input = (EditText)findViewById(R.id.et_input);			// 添加评论
		
		
		rl_post_detail_manager = (RelativeLayout) findViewById(R.id.rl_post_detail_manager);
		ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);
		// Inflated without a parent. It is attached to ll_products_area only when
		// GET_VIDEO_SHOP_SUCCESS arrives.
		layout_gridviewextend = getLayoutInflater().inflate(R.layout.layout_gridviewextend, null);
		gridView_extend = (GridViewExtend) layout_gridviewextend.findViewById(R.id.gridView_extend);
		videoShopAdapter =new VideoShopAdapter(this);


		gridView_extend.setAdapter(videoShopAdapter);

		gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The catch covers a click before hometownBeanList is loaded (null) or an index
				// past its end.
				try {
					Intent intent = new Intent(PostDetailActivityNews.this,SLLovwDetailsActivity.class);
					intent.putExtra("id", hometownBeanList.get(position).getId());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 回复评论时的对方用户id，"0"表示直接评论
	 */
	private String touid = "0";

    /**
     * JavaScript is on, cached copies are used before the network, and file access is off.
     * Built-in zoom is enabled with the on-screen zoom buttons hidden on API 11 and up. The page
     * load itself is started in initContent.
     */
    private void initWebView() {
        cookie = CookieManager.getInstance();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
    }

	/**
	 * 页面内的链接都在当前WebView内打开
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView web, String url) {

			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			web.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Closes any progress dialog once a page has fully loaded.
			ProgressDialogUtil.dismiss(PostDetailActivityNews.this);

			view.getSettings().setJavaScriptEnabled(true);

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			view.getSettings().setJavaScriptEnabled(true);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	private CookieManager cookie;
	/**
	 * 在这里重新获取转发数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		if(String.valueOf(bean.getId())!=null&&!TextUtils.isEmpty(String.valueOf(bean.getId()))){
			HomeModule.getInstance().getForwardNum(new ResultHandler(GETFORWARDNUM), String.valueOf(bean.getId()));
		}
	}
	
	/**
	 * true resets to page 1 and replaces the list on reply; false moves to the next page and
	 * appends. Example: page 2 then pull up requests page 3 with 10 rows. No request is made
	 * without a bean.
	 */
	private void onLoad(boolean flag){
		if(bean!=null){
			if(flag)
				pageNumber =1;
			else
				pageNumber ++;
			HomeModule.getInstance().commentList(new ResultHandler(COMMENT_LIST), bean.getId() + "", pageSize, pageNumber);
		}
	}
	/**
	 * Asks for confirmation. Only "确定" sends deleteTopic; its reply is handled under DELETE, which
	 * finishes the activity.
	 */
	public void delete(){
		 new DialogCommen(this)
         .setTitle("温馨提示")
         .setMessage("您确定要删除帖子吗?")
         .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
             @Override
             public void okClick(DialogCommen dialogCommen) {
            	 if (bean != null){
            			HomeModule.getInstance().deleteTopic(new ResultHandler(DELETE),"" + bean.getId()); 
					}
            	 
                 dialogCommen.dismiss();
                 
             }

			@Override
				public void calcelClick(DialogCommen dialogCommen) {
					dialogCommen.dismiss();
				}
         }).show();
	}
	private static final int GETNONCE = 12;
	private static final int GET_VIDEO_SHOP_SUCCESS = 13;
	private static final int GETFORWARDNUM = 14;
	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		// The reply is a fresh comment list that replaces the adapter contents, so the page goes
		// back to 1. The total rises by one, and the input returns to direct-comment mode with
		// touid "0".
		case COMMENT:
			ll_praise_reply.setVisibility(View.VISIBLE);
			comments.setVisibility(View.VISIBLE);
			commentNum.setVisibility(View.VISIBLE);
			this.pageNumber = 1;
			comment_total++;
			commentNum.setText("评价  " + comment_total);
			rb_comments.setText("" + comment_total);
			et_input.setText("");
			et_input.setHint("请输入评价内容");
			touid = "0";
			adapter.setList((List<CommentBean>) obj);
			ProgressDialogUtil.dismiss(this);
			CommunityDetail.Comment_num = comment_total;
			CommunityActivity.Comment_num = comment_total;
			break;
		case COMMENT_LIST:
			// Page 1 replaces the list and shows the container only when it has rows. Later pages
			// are appended.
			if (pageNumber == 1) {
				if (((List<CommentBean>) obj).size() != 0)

					ll_praise_reply.setVisibility(View.VISIBLE);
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
			// Expected form is "count;name1,name2". Example: "3;A,B" sets the like label to 3,
			// stores 3 in both static counters and adds two name views. A non-numeric count makes
			// Integer.parseInt throw. An empty first part only hides the praise row.
			String[] result = obj.toString().split(";");
			String str = result[0];
			if ( str == null || TextUtils.isEmpty(str) ){
				ll_praise.setVisibility(View.GONE);
			}else{
				ll_praise_reply.setVisibility(View.VISIBLE);
				ll_praise.setVisibility(View.VISIBLE);
				post_like.setText(str);
				CommunityDetail.praise_num = Integer.parseInt(str);
				CommunityActivity.praise_num = Integer.parseInt(str);
				if(result.length > 1 && !TextUtils.isEmpty(result[1])){
					wv_praise_username.removeAllViews();
					String[] userName = result[1].split(",");
					for (int i = 0; i < userName.length; i++) {
						TextView tv_name = new TextView(this);
						tv_name.setTextSize(12);
						tv_name.setTextColor(this.getResources().getColor(R.color.community_blue));
						tv_name.setText(userName[i]+"  ");
						wv_praise_username.addView(tv_name);
					}
				}
				ProgressDialogUtil.dismiss(this);
			}
			break;
		// Same bookkeeping as COMMENT, but it does not change the container's visibility.
		case REPLAY_COMMENT:
			pageNumber = 1;
			comment_total ++;
			commentNum.setText("评价  " + comment_total);
			rb_comments.setText("" + comment_total);
			CommunityDetail.Comment_num = comment_total;
			CommunityActivity.Comment_num = comment_total;
			et_input.setText("");
			et_input.setHint("请输入评价内容");
			touid = "0";
			adapter.setList((List<CommentBean>) obj);
			ProgressDialogUtil.dismiss(this);
			break;
		case DELETE:
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			//标记删除
			isDelete = true;
			ProgressDialogUtil.dismiss(this);
			this.finish();
			break;
		case PRAISEUSER:
			// obj is a comma-separated name list. The name views are rebuilt only when it is
			// non-empty.
			if ( !TextUtils.isEmpty(obj.toString()) ){
				wv_praise_username.removeAllViews();
				String[] userName = obj.toString().split(",");
				for (int i = 0; i < userName.length; i++) {
					TextView tv_name = new TextView(this);
					tv_name.setTextSize(12);
					tv_name.setTextColor(this.getResources().getColor(R.color.community_blue));
					tv_name.setText(userName[i]+"  ");
					wv_praise_username.addView(tv_name);
				}
			}
			break;
		case GET_VIDEO_SHOP_SUCCESS:
			hometownBeanList = (List<HometownBean>) obj;
			videoShopAdapter.setList(hometownBeanList);
			ll_products_area.addView(layout_gridviewextend);
			break;
		case GETFORWARDNUM:
			forwardNum = obj.toString();
			break;
		case COLLECT:
			makeText("收藏成功");
			ProgressDialogUtil.dismiss(this);
			break;
		case GETNONCE://新闻送花
			// Builds the reward request from token, topic id, type "1", "android", the received
			// nonce and device id. The Gson JSON is AES-encrypted with key and URL-encoded, then
			// sent tagged ADDMONEY. Any exception here is printed and no request is sent.
			String nonce = (String) obj;
			String  key = "YOUR_AES_KEY";
			try{
				JsonRequestParams jsonRequestParams = new	JsonRequestParams();
				jsonRequestParams.token= App.getInstance().getToken();
				jsonRequestParams.id = String.valueOf(bean.getId());
				jsonRequestParams.type = "1";
				jsonRequestParams.source ="android";
				jsonRequestParams.nonce =nonce;
				jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
				Gson gson = new Gson();
				String jsonRequestParamsString = gson.toJson(jsonRequestParams);
				String inputData = null;
				inputData = AES.encrypt(jsonRequestParamsString,key);
				HomeModule.getInstance().getSendpeach(new ResultHandler(ADDMONEY),
						URLEncoder.encode(inputData.toString()));
			}catch (Exception e){
				e.printStackTrace();
			}
			break;


		case ADDMONEY://加钱
            // Takes "peach" from the reply. Unless it is "0", shows the button as "+" plus the
            // value. The player is created once and reused, and it is released in onDestroy.
            JSONObject jsonObject = (JSONObject) obj;

            if (jsonObject != null) {
                peach = jsonObject.optString("peach");
            }

            ProgressDialogUtil.dismiss(this);

            if (!"0".equals(peach)) {
                add_money.setVisibility(View.VISIBLE);
                add_money.setText("+" + peach);
            }
            try {
                if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                playGiftMusic(mediaPlayer, "get.wav");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
		}
	}
	private String getSDHInfor(){
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
        return szImei;
	}
	@Override
	protected void faieldHandle(Object obj, int netNum) {
		switch (netNum) {
		case COMMENT:
			makeText("发送评价失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case COMMENT_LIST:
			// Undoes the increment from onLoad so the next pull-up asks for the same page again.
			// Example: a failed page 3 sets it to 2, and the next pull-up requests 3.
			if(pageNumber>0)
				pageNumber --;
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
		case REPLAY_COMMENT:
			makeText("回复评价失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case DELETE:
			makeText("删除失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case PRAISEUSER:
			break;
		case COLLECT:
			makeText("您已收藏过了");
			ProgressDialogUtil.dismiss(this);
			break;
		}
		super.faieldHandle(obj, netNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_post_turn://转发
				// Asks for the forward count first, then opens SharesTowActivity when uid is not 0
				// or -1, otherwise SharesNewsThirdActivity.
				foreardNum("" + bean.getId(), "1");
				//如果非朋友圈
				if (bean.getUid() !=0&&bean.getUid()!=-1){
					Intent intentTurn = new Intent(context, SharesTowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intentTurn.putExtras(bundle);
					context.startActivity(intentTurn);
				}else {
					Intent intentTurn = new Intent(context, SharesNewsThirdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intentTurn.putExtras(bundle);
					context.startActivity(intentTurn);
				}
				break;
			case R.id.rb_post_like:
				praise("" + bean.getId(), "1");
				break;
			case R.id.rb_post_collect://收藏
				// An empty token means the user is not logged in, so the login screen opens
				// instead of sending the collect request.
				if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0){
					startActivity(new Intent(this, LoginAndRegisterActivity.class));
				}else {
					HomeModule.getInstance().addNewsCollect(new ResultHandler(COLLECT), String.valueOf(bean.getId()));
				}
				break;
			case R.id.img_icon://头像
				if(community_type==3){
					UserPrivacyModule module = new UserPrivacyModule(new Handler());
					String accountId = module.Load().getAccountId();
					if(accountId.equals(bean.getAccountId()))
						community_type = 1;
					else
						community_type = 2;
				}
				
				break;
			case R.id.tv_credit:
				// Opens the web page selected by code 7 with the title "人品值".
				startActivity(new Intent(this,WebAcivity.class).putExtra("webUrl", 7).putExtra("title", "人品值"));
				break;
			case R.id.tv_delete:
				if ("2".equals(type)){
					PersonalPostPop pp= new PersonalPostPop(this, rl_post, 0);
					pp.showAsDropDown();
				}else {
					new PostPop(this, rl_post, 0).showAsDropDown();
				}
				break;
			case R.id.img_send_flower:
				showFlowerPop();
				break;
			//送花
			case R.id.rb_post_flowers:
				if(bean!=null){
				}
				break;
			case R.id.rb_post_comment:	// 回复评论
				et_input.setHint("请输入评价内容");
				touid="0";
				break;
			case R.id.imgb_sendout:	// 评论数据发表到服务端
				 // The hint text chooses the path. toUserReplay changes it to "回复name:", which
				 // sends a reply, and the default hint sends a plain comment.
				 if(TextUtils.equals(et_input.getHint().toString().trim(), "请输入评价内容"))
						sendComment();
				else
				sendComment2();
				break;
			default:
				break;
		}
	}
	/**
	 * 评论内容
	 */
	private void sendComment() {
		String text = et_input.getText().toString().trim();
		if(text==null||TextUtils.isEmpty(text))
			makeText("请您输入评价");
		else{
			if(bean != null&&bean.getId()<0){
			} else {
				HomeModule.getInstance().comment(new ResultHandler(COMMENT), bean.getId() + "", text, touid);
			}
		}
	}


	/**
	 * 回复评论
	 */
	private void sendComment2() {
		// Same checks as sendComment, but the reply is handled under REPLAY_COMMENT. touid holds
		// the user chosen in toUserReplay.
		String text = et_input.getText().toString().trim();
		if(text==null||TextUtils.isEmpty(text))
			makeText("请您输入回复内容");
		else{
			if(bean != null&&bean.getId()<0){
			} else {
				HomeModule.getInstance().comment(new ResultHandler(REPLAY_COMMENT), bean.getId() + "", text, touid);
			}
		}
	}
	/**
	 * 转发
	 */
	private void turn() {
		 NewsTurnPop pop = new NewsTurnPop(this, rl_post);
		 pop.showAsDropDown();
		
	}

	
	/**
	 * 按比例模压缩
	 * @param image
	 * @param pixelW
	 * @param pixelH
	 * @return
	 */
	public Bitmap comp(Bitmap image,int pixelW,int pixelH) {
		  ByteArrayOutputStream baos = null;
		  ByteArrayInputStream isBm = null;
		try {
		
		  baos = new ByteArrayOutputStream();
		  image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		  if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
		    baos.reset();//重置baos即清空baos
		    image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
		  }
		  
		    isBm = new ByteArrayInputStream(baos.toByteArray());
		    BitmapFactory.Options newOpts = new BitmapFactory.Options();
		     //开始读入图片，此时把options.inJustDecodeBounds 设回true了
		    newOpts.inJustDecodeBounds = true;
		    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		    newOpts.inJustDecodeBounds = false;
		    int w = newOpts.outWidth;
		    int h = newOpts.outHeight;
		    float hh = pixelH;
		    float ww = pixelW;
		    int be = 1;
		    /*
		     * 缩放的比例，通过inSampleSize来进行缩放，其值表明缩放的倍数
		     */
		    if (w > h && w > ww)
		      be = (int) (newOpts.outWidth / ww);
		    else if (w < h && h > hh)
		      be = (int) (newOpts.outHeight / hh);
		    // Integer division yields 0 when the side is smaller than the target. Sample size is
		    // forced to at least 1.
		    if (be <= 0)
		      be = 1;
		    newOpts.inSampleSize = be;//设置缩放比例
		   //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		    newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
		    isBm = new ByteArrayInputStream(baos.toByteArray());
		    bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		    return bitmap;
		} catch (Exception e) {
		  e.printStackTrace();
		}finally{
		  try {
			isBm.close();
		    baos.close();
		  } catch (IOException e) {
		    e.printStackTrace();
		  }
		}
		return null;
	}
	
	/**
	 * 显示图片
	 * @param parent
	 * @param picsUrl
	 */
	private void initPicsView1(LinearLayout parent, List<CommunityDetailsBean.PicsEntity> picsUrl)
	{
		if(picsUrl==null||picsUrl.isEmpty())
			return;
		App.getInstance();
		final int width = App.windowWidth-CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
		
		for (int i = 0; i < picsUrl.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.pandora_detail_pics_item, null);
			CommunityDetailsBean.PicsEntity picsBean = picsUrl.get(i);
			final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
			imgview.setOnClickListener(new ToPicsListener(i));
			imgview.setBackgroundColor(Color.parseColor("#f0f0f0"));
			float bw = picsBean.getWidth();
			float bh = picsBean.getHeight();
			// Only both values being 0 counts as unknown size. A width of 0 with a non-zero height
			// takes the else path and divides by zero.
			if(bw==0&&bh==0){
				ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE+picsUrl.get(i).getPic(), new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						float bw = response.getWidth();
						float bh = response.getHeight();
						float scale = width / bw;
						float vH = scale * bh;
						ViewGroup.LayoutParams lp = imgview.getLayoutParams();
						lp.width = width;
						lp.height = (int)vH;
						imgview.setLayoutParams(lp);		
						imgview.setScaleType(ImageView.ScaleType.FIT_XY);
						Bitmap bitmap = comp(response, width, (int)vH);
						if(bitmap!=null)
							imgview.setImageBitmap(bitmap);
					}
				}, width, 600, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				App.getInstance().getRequestQueue().add(imageRequest);
				
			}else{
				float scale = width / bw;
				float vH = scale * bh;
				ViewGroup.LayoutParams lp = imgview.getLayoutParams();
				lp.width = width;
				lp.height = (int)vH;
				imgview.setLayoutParams(lp);		
				imgview.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+picsUrl.get(i).getPic(), imgview, ImageLoaderUtils.createOptions());
			}
			parent.addView(view);
		}
		
	}
	/**
	 * Shows the report confirmation only when a bean exists. Exceptions from building the dialog
	 * are caught.
	 */
	public void report(){
		if (bean != null){
			try {
				ShowReportDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void ShowReportDialog(){
		new DialogCommen(this).setMessage("您确定要举报吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
            	// Sends the post id and its community id; the reply is handled under REPORT.
            	HomeModule.getInstance().report(new ResultHandler(REPORT),"" + bean.getId(),"" + bean.getCommunity_id());
                dialogCommen.dismiss();
            }

			@Override
				public void calcelClick(DialogCommen dialogCommen) {
					dialogCommen.dismiss();
				}
        }).show();
	}

	/**
	 * For a shared post (isshare 1) the original topic id is passed instead of the post's own id.
	 */
	public void sdh(){
		if (bean != null) {
			Intent intent = new Intent(this, GroupShareActivity.class);
			int topicId = 0;
			if (bean.getIsshare() == 1){
				topicId = bean.getSource_topic_id();
			}
			else{
				topicId = bean.getId();
			}
			intent.putExtra("topicId", topicId);
			intent.putExtra("communityId", bean.getCommunity_id());
			startActivity(intent);
		}
	}
	public void sendFlower(){
		if(bean != null){

		}
	}
	private void showFlowerPop() {
		SendFlowerPop pop = new SendFlowerPop(this, rl_post);
		pop.showAsDropDown();
		
	}
	
	/**
	 * Umeng social service under the "com.umeng.share" descriptor. It is shared by initShares, the
	 * share methods and onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Adds each share platform handler to the social SDK and sets the default texts. The Sina text
	 * carries the link appended directly after mContent.
	 */
	private void initShares(){
		String appID = "YOUR_WECHAT_APP_ID";// 微信AppID
		String appSecret = "YOUR_WECHAT_APP_SECRET";// 微信AppSecret
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(PostDetailActivityNews.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(PostDetailActivityNews.this,  "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// 设置新浪
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		
		if(bean!=null){
			mContent = "不在家，悉家事！\n不远行，知天下！";
			mlink = bean.getOuturl();
			mTitle = "家乡头条";
			sinaContent = mContent + mlink;
		}
	}
	private String sinaContent = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the returned string is not numeric, num stays 0 while the label still shows the raw
		// string.
		if(requestCode==TO_FLOWERS&&resultCode==RESULT_OK&&data!=null){
			String str = data.getStringExtra("flowers");
			int num = 0;
			try{
				num = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			flower_total = num;
			flowers.setText(str);
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to any single-sign-on handler registered for this request code so
		// platform authorization can complete.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// RESULT_CANCELED from any returning screen, including the share platforms, clears both
		// flags and allows shaking again.
		if (resultCode == RESULT_CANCELED) {
			shake = false;
			isRequest = false;
		}
	}
	private String mTitle = "家乡头条";
	/**
	 * 发送短信分享
	 */
	public void sendToSMS() {
		SmsShareContent smsContent = new SmsShareContent();
		smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
		mController.setShareMedia(smsContent);
		mController.postShare(this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
					
			@Override
			public void onStart() {
						
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				if (eCode == 200) {
					makeText("分享成功");
				} 
			}
		});
	}
	/**
	 * Sets the app icon as the image. Sina gets sinaContent, which includes the link, and other
	 * platforms get the fixed slogan. Title and link are the same for all, and -101 shows a
	 * no-authorization message.
	 */
	public void share(BaseShareContent shareContent,SHARE_MEDIA media){
		//添加分享的Logo图标
		UMImage localImage = new UMImage(this, R.drawable.product_def_icon);
		shareContent.setShareImage(localImage);
		if(media==SHARE_MEDIA.SINA){
			mContent = sinaContent;
		}else{
			mContent = "不在家，悉家事！\n不远行，知天下！";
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
					public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						if (eCode == 200) {
							makeText("分享成功");
						} else {
							if (eCode == -101) {
								String eMsg = "没有授权";
								makeText(eMsg);
							}
						}
					}
				});
	}
	/**
	 * 摇一摇分享
	 * @param shareContent
	 * @param media
	 */
	public void shareShake(BaseShareContent shareContent,SHARE_MEDIA media){
		//添加分享的Logo图标 获得第一个图片地址
		if(bean.getContentList().get(0).getContentPicList().size() ==0){
			UMImage localImage = new UMImage(this,R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		}else{
			UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE+bean.getContentList().get(0).getContentPicList().get(0).getSmallPic());
			shareContent.setShareImage(localImage);
		}
		mTitle=bean.getTitle();
		if(bean.getContentList().get(0).getTopicContent().length()==0){
			mContent = "猴哥闪送";
		}else if(bean.getContentList().get(0).getTopicContent().length()==0){
			mContent= bean.getContentList().get(1).getTopicContent();
		}else{
			mContent = bean.getContentList().get(0).getTopicContent();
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
					public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						if (eCode == 200) {
							makeText("分享成功");
							isRequest = false;
							shake = false;
						} else {
							if (eCode == -101) {
								String eMsg = "没有授权";
								makeText(eMsg);
							}
							isRequest = false;
							shake = false;
						}
					}
				});
	}
	/**
	 * 赞
	 * @param id
	 * @param type
	 */
	private void praise(String  id,String type) {
		if(id!=null&&!TextUtils.isEmpty(id)){
			HomeModule.getInstance().praise(new ResultHandler(PRAISE),id,type);
		}
	}
	/**
	 *  回复某个人
	 * @param convertView
	 * @param touid
	 * @param nickName
	 */
	public void toUserReplay(View convertView, String touid,String nickName) {
		et_input.setHint("回复"+nickName+":");
		this.touid = touid;
	}
	
	
	@Override
	protected void onDestroy() {
		if (instance == this) instance = null;
		if (mediaPlayer != null) mediaPlayer.release();
		super.onDestroy();	
		setContentView(R.layout.null_view);
		System.gc();
	}

	/**
	 * Starts the reward flow by requesting a nonce for the logged-in user's mobile number. The
	 * reply continues under GETNONCE.
	 */
	public void addMoney()throws Exception {
		UserPrivacyModule modle = new UserPrivacyModule(new Handler());
		UserPrivacy user = modle.Load();
		HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE), user.getMobile());

	}

	/**
	 * 延迟赠送桃子
	 */
	private void getPackageMoney() {
		// Runs addMoney after 30000 ms, that is 30 seconds, on the main thread. Exceptions from it
		// are printed.
		new Handler().postDelayed(new Runnable()
	        {
	            public void run()
	            {
	                try {
						addMoney();
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
	        }, 30000);
	}

	/**
	 * Stops and resets the player so it can be reused. The asset is opened as a file descriptor
	 * with start offset and length, because the sound sits inside the app package. The descriptor
	 * is closed once the data source is set, then the file is prepared synchronously and started.
	 */
	public void playGiftMusic(MediaPlayer mediaPlayer,String files){
		if (mediaPlayer.isPlaying()) mediaPlayer.stop();
		try {
			mediaPlayer.reset();
			AssetManager am = App.getInstance().getAssets();
			AssetFileDescriptor fileDescriptor = am.openFd(files);
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),  
					fileDescriptor.getStartOffset(),fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 转发
	 * @param id
	 * @param type
	 */
	private void foreardNum(String  id,String type) {
		if(id!=null&&!TextUtils.isEmpty(id)){
			HomeModule.getInstance().getForwardNum(new ResultHandler(GETFORWARDNUM),id);
		}
	}

	/**
	 * 摇一摇相关的代码
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();  
        long timeInterval = currentUpdateTime - lastUpdateTime;  
        if (timeInterval < UPTATE_INTERVAL_TIME)   
            return;  
        lastUpdateTime = currentUpdateTime;  

        // 获得x,y,z坐标
        float x = event.values[0];  
        float y = event.values[1];  
        float z = event.values[2];  

        // 获得x,y,z的变化值  
        float deltaX = x - lastX;  
        float deltaY = y - lastY;  
        float deltaZ = z - lastZ;  

        lastX = x;  
        lastY = y;  
        lastZ = z;  

        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ     
                * deltaZ) / timeInterval * 100;   
          
        // 达到速度阀值，开始摇一摇分享
        if (speed >= SPEED_SHRESHOLD && !isRequest && !shake && bean!=null) {
			startShake();
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	/**
	 * 开始摇一摇
	 */
	public void startShake() {
        if(shake||bean==null||shake||isRequest)
        	return;
		shareShake(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
        isRequest = true;
        shake = true;
	}
}
