/*
 * Shows the detail page of a community news post whose pictures may be GIFs, and lets the user
 * like, collect, comment on, reply to, report, delete and share it. onCreate reads the post bean
 * and extras from the intent, binds views in initViews, registers share handlers in initShares,
 * then fills the header, counters and picture blocks in initContent, which also loads the first
 * comment page. Network calls carry one of the request-code constants through ResultHandler, and
 * their replies arrive in successHandle or faieldHandle, which update the comment list, the
 * counters and the static counts on CommunityDetail and CommunityActivity. The touid field and the
 * input hint together decide whether the send button posts a new comment or a reply.
 */
package com.elratro.activity.groupActivity.postdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailFragment;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.CommunityDetailPicViewNewsActivity;
import com.elratro.activity.groupActivity.CommunityDetailPicViewNewsGifActivity;
import com.elratro.activity.groupActivity.GifPopWindowActivity;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.activity.groupActivity.SharesGifActivity;
import com.elratro.adapter.CommunityPicAdapter;
import com.elratro.adapter.NewsGifGridViewAdapter;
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
import com.elratro.common.widgets.dialog.DialogCommen.DialogClick;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.NewsTurnPop;
import com.elratro.common.widgets.pops.PersonalPostPop;
import com.elratro.common.widgets.pops.PostPop;
import com.elratro.common.widgets.pops.SendFlowerPop;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.WordWrapView;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick method serves every view registered with setOnClickListener(this) and dispatches on
 * the view id.
 */
public class PostDetailActivityGif extends BaseActivity implements
        OnClickListener {
    /**
     * Request codes passed into ResultHandler and switched on in successHandle and faieldHandle;
     * each network call must use a distinct value or its reply lands in the wrong branch.
     */
    private static final int COMMENT = 0;
    private static final int COMMENT_LIST = 1;
    private static final int REPORT = 2;
    private static final int PRAISE = 3;
    private static final int DELETE = 4;
    private static final int REPLAY_COMMENT = 5;
    /**
     * Used as an activity request code checked in onActivityResult, not as a network tag.
     */
    private static final int TO_FLOWERS = 9;
    private static final int PRAISEUSER = 10;
    private static final int ADDMONEY = 11;
    private static final int GETNONCE = 12;
    /**
     * Its success branch attaches the product grid layout to ll_products_area.
     */
    private static final int GET_VIDEO_SHOP_SUCCESS = 13;
    private static final int GETFORWARDNUM = 14;
    /**
     * Filled in initShares as the share text followed directly by mlink, and used by share() only
     * for the SHARE_MEDIA.SINA target.
     */
    private String sinaContent = "";// 新浪内容
    /**
     * Holds the raw text of the last GETFORWARDNUM reply, requested on every onResume and on each
     * tap of the forward button.
     */
    private String forwardNum;
    /**
     * Share service used by initShares to hold the SSO handler, by share() and sendToSMS() to
     * post, and by onActivityResult to route login results.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    public static final int COLLECT = 15;
    public TextView commentNum;
    private PullToRefreshScrollView ptr;
    private ListView comments;
    /**
     * One-based page of the comment list: onLoad(true) resets it to 1, onLoad(false) moves to the
     * next page, and a failed load steps it back by one.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    public static PostDetailActivityGif instance;
    private EditText et_input;
    public TextView post_content;
    private CommunityDetailsBean bean;
    private CircleImageView header;
    public TextView name;
    public TextView time;
    public TextView post_title;
    public TextView tv_credit;
    private CommunityDetailsBean.NewsContentListEntity newsContentListEntity;
    NewsGifGridViewAdapter gAdapter;
    private TextView rb_post_turn;
    private RadioButton rb_comments;
    private RadioButton post_like;
    private RadioButton tv_nickname;
    private String type;
    /**
     * Reset to false in onCreate and set to true just before the page finishes after a successful
     * delete.
     */
    public static boolean isDelete = false;
    TextView tv_Praise_userName;
    WordWrapView wv_praise_username;
    TextView tv_location;
    private TextView tv_news_net;
    private String topicSource;
    private TextView tv_product_name;
    /**
     * Set by the GET_VIDEO_SHOP_SUCCESS reply; the grid click reads it by position inside a try,
     * so a click before it is filled only logs the exception.
     */
    private List<HometownBean> hometownBeanList;
    /**
     * Set from the post's outer URL in initShares and used as the target link of every share.
     */
    private String mlink = "";
    private String title;
    private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList;
    private List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList1;
    private List<CommunityDetailsBean.NewsContentListEntity> contentList;
    private List<CommunityDetailsBean.NewsContentPicListEntity> newsContentPicListEntities;
    private List<CommunityDetailsBean.NewsContentListEntity> contentList1;
    private LinearLayout ll_pics;
    private GridViewExtend gridView_extend;
    private VideoShopAdapter videoShopAdapter;
    private RelativeLayout rl_post_detail_manager;
    private PostDetailNewsAdapter adapter;
    private View rl_post;
    /**
     * Overwritten for each picture of the last content block, so after initContent it holds that
     * block's final small picture.
     */
    private String smallPic;
    private CommunityPicAdapter picAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initContent, because initContent writes into the views that
        // initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_layout_gif);
        setTitleImg(0, "", R.drawable.iv_enjoy);
        App.getInstance().pushOneActivity(this);
        // instance points at the most recently created activity of this class, until it is destroyed.
        instance = PostDetailActivityGif.this;
        isDelete = false;
        context = this;
        bean = (CommunityDetailsBean) PostDetailActivityGif.this.getIntent().getSerializableExtra("bean");
        this.type = PostDetailActivityGif.this.getIntent().getExtras().getString("type");
        // Bundle.getInt returns 0 when the extra is absent, so community_type then stays 0.
        community_type = PostDetailActivityGif.this.getIntent().getExtras().getInt("community_type");
        title = PostDetailActivityGif.this.getIntent().getStringExtra("title");
        topicSource = PostDetailActivityGif.this.getIntent().getStringExtra("topicSource");
        initViews();
        initShares();
        initContent();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Forwards the whole post bean, so GifPopWindowActivity works on the same post without
        // another request.
        Intent intentTurn = new Intent(context, GifPopWindowActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", bean);
        intentTurn.putExtras(mBundle);
        context.startActivity(intentTurn);
    }

    /**
     * For each content block, inflates a text-plus-pictures item, highlights the post keywords in
     * its text, fills its pictures through initPicsView and appends it to parent; a null or empty
     * list adds nothing.
     */
    private void initPicsView2(LinearLayout parent, List<CommunityDetailsBean.NewsContentListEntity> picsUrl) {
        if (picsUrl == null || picsUrl.size() == 0) {
            return;
        }
        int width = App.getInstance().windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(),
                20);
        for (int index = 0; index < picsUrl.size(); index++) {
            View view = LayoutInflater.from(PostDetailActivityGif.this)
                    .inflate(
                            R.layout.community_news_detail_content_item_linearlayout,
                            null);
            TextView content = (TextView) view.findViewById(R.id.content);
            // A block with null or empty text keeps its item but hides the text view, so only its
            // pictures show.
            if ("".equals(picsUrl.get(index).getTopicContent())
                    || picsUrl.get(index).getTopicContent() == null) {
                content.setVisibility(View.GONE);
            }
            LinearLayout ll_pics = (LinearLayout) view
                    .findViewById(R.id.ll_pics);
            String[] strArray;
            // Source topic type "2" marks a post taken from another topic, so that source's
            // keywords are highlighted instead of the post's own.
            if ("2".equals(bean.getSourceTopicType())) {
                strArray = StrToArray.convertStrToArray(bean
                        .getSourceKeywords());
            } else {
                strArray = StrToArray.convertStrToArray(bean.getKeywords());
            }
            KeywordUtil.matcherSearchTitle(0xff586b95,
                    picsUrl.get(index).getTopicContent(), strArray);
            // 0xff586b95 is an opaque ARGB colour applied to every keyword match in the block
            // text.
            content.setText(KeywordUtil.matcherSearchTitle(0xff586b95, picsUrl
                    .get(index).getTopicContent(), strArray));
            List<CommunityDetailsBean.NewsContentPicListEntity> contentPicList = picsUrl
                    .get(index).getContentPicList();
            initPicsView(ll_pics, picsUrl.get(index).getContentPicList());
            parent.addView(view);
        }
    }

    /**
     * Adds one image item per picture: names ending in ".gif" load as animated GIFs through Glide,
     * all others are fetched as bitmaps through Volley and scaled to the content width.
     */
    private void initPicsView(LinearLayout parent,
                              List<CommunityDetailsBean.NewsContentPicListEntity> picsUrl) {
        if (picsUrl == null || picsUrl.size() == 0) {
            return;
        }
        // Content width is the window width less 20dp; on a 1080px screen at density 3 that is
        // 1080 - 60 = 1020px.
        int width = App.getInstance().windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(),
                20);
        for (int i = 0; i < picsUrl.size(); i++) {
            View view = LayoutInflater.from(PostDetailActivityGif.this).inflate(
                    R.layout.community_news_detail_content_item, null);
            final ImageView imgview = (ImageView) view.findViewById(R.id.img_pics);
            final String url = picsUrl.get(i).getSmallPic();
            // The suffix test is case-sensitive, so a name ending in ".GIF" goes through the
            // Volley branch and is shown as a still bitmap.
            if (picsUrl.get(i).getPic().endsWith(".gif")) {
                Glide.with(context)
                        .load(NetworkConstants.IMG_SERVE + picsUrl.get(i).getPic())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imgview);
            } else {
                // Passing 0 for max width and height makes Volley decode the bitmap at full size,
                // in RGB_565 to halve memory per pixel.
                ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE
                        + picsUrl.get(i).getPic(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                float bw = response.getWidth();
                                float bh = response.getHeight();
                                // Height follows the image's aspect ratio at full content width: a
                                // 500x250 bitmap with width 1020 gives scale 2.04 and a height of
                                // 510px.
                                float scale = width / bw;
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
                        // On a failed fetch the loading drawable is centred at its own size rather
                        // than stretched.
                        imgview.setScaleType(ScaleType.CENTER_INSIDE);
                        imgview.setImageResource(R.drawable.onloading_img);
                    }
                });
                App.getInstance().getRequestQueue().add(imageRequest);
            }
            parent.addView(view);
            // Every picture opens the same GIF viewer with the whole bean and no position, so the
            // viewer decides what to show first.
            imgview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommunityDetailPicViewNewsGifActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("bean", bean);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void initContent() {
        // The reply goes to handle, whose handleMessage has only a default branch.
        HomeModule.getInstance().readtopic(handle,
                String.valueOf(bean.getId()),
                App.getInstance().getNewDeciceId());
        // An OutOfMemoryError while inflating the picture blocks is caught so the header, counters
        // and comments below are still filled.
        try {
            initPicsView2(ll_pics, bean.getContentList());
        } catch (OutOfMemoryError oe) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_product_name.setText(title);
        if (bean != null) {
            // The page shows the read count plus one for this visit and writes the same value to
            // CommunityDetailFragment.read_num; a read count of 41 shows as 42.
            if ("2".equals(bean.getSourceTopicType())) {
                tv_exeEditor.setText("阅读" + String.valueOf(bean.getReadnum() + 1));
                CommunityDetailFragment.read_num = bean.getReadnum() + 1;
                tv_news_net.setText(bean.getSourceTopicSource());
            }
            // If both this and the source check match, this branch runs last, so the post's own
            // topic source is the one shown.
            if ("2".equals(bean.getTopicType())) {
                tv_news_net.setText(bean.getTopicSource());
                CommunityDetailFragment.read_num = bean.getReadnum() + 1;
                tv_exeEditor.setText("阅读" + String.valueOf(bean.getReadnum() + 1));
            }
            // Type "110" posts show the author name and content in the community red colour.
            if ("110".equals(bean.getType())) {
                name.setTextColor(getResources().getColor(R.color.community_red));
                post_content.setTextColor(getResources().getColor(R.color.community_red));
            } else {
                UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
                        new Handler());
            }
            String headPic = bean.getHeadpic();
            // Any head picture without "http:" or "https:" is treated as a path under IMG_SERVE.
            if (!headPic.contains("http:") && !headPic.contains("https:")) {
                headPic = NetworkConstants.IMG_SERVE + headPic;
            }
            ImageLoader.getInstance().displayImage(headPic, header,
                    ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            name.setText(bean.getNickname());
            time.setText(bean.getCreate_time());
            post_title.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getLocation())) {
                tv_location.setVisibility(View.GONE);
                tv_location.setText(bean.getLocation());
            } else {
                tv_location.setVisibility(View.GONE);
            }
            // Each pass overwrites the text and picture list, so after the loop both hold the
            // values of the last content block.
            if (!TextUtils.isEmpty(bean.getContent())) {
                post_content.setVisibility(View.GONE);
                contentList = bean.getContentList();
                for (int k = 0; k < contentList.size(); k++) {
                    newsContentPicListEntities = contentList.get(k).getContentPicList();
                    post_content.setText(contentList.get(k).getTopicContent());
                }
            } else {
                post_content.setVisibility(View.GONE);
            }
            // A single picture gets one grid column and any larger count gets three.
            if (bean.getPics().size() == 0) {
                myGridView.setVisibility(View.GONE);
            } else {
                myGridView.setVisibility(View.GONE);
                if (bean.getPics().size() == 1) {
                    myGridView.setNumColumns(1);
                } else {
                    myGridView.setNumColumns(3);
                }

                // newsContentPicListEntities is only assigned when the post has content, so a null
                // list throws here and the catch lets initContent carry on.
                try {
                    for (int i = 0; i < newsContentPicListEntities.size(); i++) {
                        smallPic = newsContentPicListEntities.get(i).getSmallPic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                gAdapter = new NewsGifGridViewAdapter(contentList, bean, context);
                myGridView.setAdapter(gAdapter);
                myGridView.setSelection(0);
                myGridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Unlike the inline pictures, a grid tap passes the tapped position so
                            // the viewer opens on that picture.
                            public void onItemClick(AdapterView<?> parent, View v,
                                                    int position, long id) {
                                Intent intent = new Intent(context,
                                        CommunityDetailPicViewActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("bean", bean);
                                mBundle.putInt("position", position);
                                intent.putExtras(mBundle);
                                context.startActivity(intent);
                            }
                        });
            }

            // Levels "1" to "10" each map to a fixed title; any other value, including null, hides
            // the level label.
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
            flowers.setText("" + bean.getFlowers_num());
            // Keeps the numeric flower count beside the label so later updates work from a number.
            flower_total = bean.getFlowers_num();
            // With no likes and no replies the whole praise/reply block is hidden; otherwise each
            // part is shown or hidden by its own count.
            if (bean.getPraise_num() == 0 && bean.getReplies_num() == 0) {
                ll_praise_reply.setVisibility(View.GONE);
            } else {
                ll_praise_reply.setVisibility(View.VISIBLE);
                if (bean.getPraise_num() == 0) {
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
            post_like.setText("" + bean.getPraise_num());
            praise_total = bean.getPraise_num();
            commentNum.setText("评价:  " + bean.getReplies_num());
            comment_total = bean.getReplies_num();
            rb_comments.setText("" + comment_total);
            // Loads page 1 of the comments, so the list fills as soon as the page content is
            // bound.
            onLoad(true);
        }
    }

    /**
     * Lowers the comment count by one and shows it in the label, button and static counts; at 0
     * the label hides, and with 0 likes as well the whole block hides.
     */
    public void setCommentNum() {
        comment_total -= 1;
        if (comment_total == 0) {
            commentNum.setVisibility(View.GONE);
        } else {
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText("评价" + "  " + comment_total);
        }
        rb_comments.setText("" + comment_total);
        if (comment_total == 0 && bean.getPraise_num() == 0) {
            ll_praise_reply.setVisibility(View.GONE);
        }
        // Puts the input back into new-comment mode: the default hint makes the send button call
        // sendComment, and touid "0" means no reply target.
        et_input.setText("");
        et_input.setHint("请输入评价内容");
        touid = "0";
        CommunityDetail.Comment_num = comment_total;
        CommunityActivity.Comment_num = comment_total;
    }

    /**
     * Read from the intent in onCreate; tapping the avatar turns a value of 3 into 1 or 2
     * depending on who owns the post.
     */
    int community_type = 0;

    LinearLayout ll_praise_reply;
    LinearLayout ll_praise;

    GridViewExtend myGridView;
    private Button add_money;
    private TextView tv_exeEditor;
    private LinearLayout ll_products_area;

    /**
     * Looks up every view and wires listeners; fields it sets are used by initContent and by every
     * network reply, so it must run first.
     */
    private void initViews() {
        add_money = (Button) findViewById(R.id.add_money);
        add_money.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reward button only hides it again.
                add_money.setVisibility(View.GONE);
            }
        });
        rl_post = findViewById(R.id.rl_post);
        header = (CircleImageView) findViewById(R.id.img_icon);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_news_net = (TextView) findViewById(R.id.tv_news_net);
        ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
        tv_exeEditor = (TextView) findViewById(R.id.tv_exeEditor);
        // setIsCircle(false) shows the avatar unclipped even though the view is a CircleImageView.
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
        // Pull down reloads page 1 and pull up loads the next page; both end when the COMMENT_LIST
        // reply calls onRefreshComplete.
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
        adapter = new PostDetailNewsAdapter(PostDetailActivityGif.this);
        comments.setAdapter(adapter);
        et_input = (EditText) findViewById(R.id.et_input);
        rl_post_detail_manager = (RelativeLayout) findViewById(R.id.rl_post_detail_manager);
        ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);
        // Inflated without a parent and only attached to ll_products_area when the product list
        // arrives.
        layout_gridviewextend = getLayoutInflater().inflate(R.layout.layout_gridviewextend, null);
        gridView_extend = (GridViewExtend) layout_gridviewextend.findViewById(R.id.gridView_extend);
        videoShopAdapter = new VideoShopAdapter(this);
        gridView_extend.setAdapter(videoShopAdapter);
        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                try {
                    Intent intent = new Intent(PostDetailActivityGif.this, SLLovwDetailsActivity.class);
                    intent.putExtra("id", hometownBeanList.get(position).getId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the page to fetch and requests pageSize comments for it; with a null bean nothing is
     * requested and pageNumber is unchanged.
     */
    private void onLoad(boolean refresh) {
        if (bean != null) {
            if (refresh) {
                pageNumber = 1;
            } else {
                // Raised before the request so successHandle can tell a next page from a refresh;
                // from page 2 a pull up asks for page 3.
                pageNumber += 1;
            }
            HomeModule.getInstance().commentList(new ResultHandler(COMMENT_LIST), bean.getId() + "", pageSize, pageNumber);
        }
    }

    /**
     * Asks for confirmation first; only the OK button sends deleteTopic, and both buttons dismiss
     * the dialog.
     */
    public void delete() {
        new DialogCommen(this).setTitle("温馨提示").setMessage("您确定要删除帖子吗?")
                .setDialogClick("确定", "取消", new DialogClick() {
                    @Override
                    public void okClick(DialogCommen d) {
                        if (bean != null) {
                            HomeModule.getInstance().deleteTopic(
                                    new ResultHandler(DELETE),
                                    "" + bean.getId());
                        }
                        d.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen d) {
                        d.dismiss();
                    }
                }).show();
    }

    /**
     * Handles a successful reply for each request code; obj's type depends on the code: a comment
     * list, a string, a JSONObject or a product list.
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            // The reply is a comment list that replaces the adapter contents, so pageNumber
            // returns to 1 to match what is now shown.
            case COMMENT:
                ll_praise_reply.setVisibility(View.VISIBLE);
                comments.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
                pageNumber = 1;
                comment_total++;
                commentNum.setText("评价" + "  " + comment_total);
                rb_comments.setText("" + comment_total);
                et_input.setText("");
                et_input.setHint("请输入评价内容");
                touid = "0";
                adapter.setList((List<CommentBean>) obj);
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                CommunityDetail.Comment_num = comment_total;
                CommunityActivity.Comment_num = comment_total;
                break;
            case COMMENT_LIST:
                // Page 1 replaces the list and later pages are appended; an empty first page
                // leaves the block's visibility as it was.
                if (pageNumber == 1) {
                    if (((List<CommentBean>) obj).size() != 0) {
                        ll_praise_reply.setVisibility(View.VISIBLE);
                    }
                    adapter.setList((List<CommentBean>) obj);
                } else {
                    adapter.addList((List<CommentBean>) obj);
                }
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                ptr.onRefreshComplete();
                break;
            case REPORT:
                makeText("举报成功");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            // Parsing assumes a body of the form count;name1,name2, where limit -1 keeps a
            // trailing empty part: "3;a,b" sets the count to 3 and lists a and b, while "3;" keeps
            // the old names.
            case PRAISE:
                String str = obj.toString();
                String[] userList = str.split(";", -1);
                str = userList[0];
                if (str != null && !TextUtils.isEmpty(str)) {
                    ll_praise_reply.setVisibility(View.VISIBLE);
                    ll_praise.setVisibility(View.VISIBLE);
                    post_like.setText(str);
                    // parseInt requires the part before ';' to be a plain integer.
                    CommunityDetail.praise_num = Integer.parseInt(str);
                    CommunityActivity.praise_num = Integer.parseInt(str);
                    if (!TextUtils.isEmpty(userList[1])) {
                        wv_praise_username.removeAllViews();
                        String[] str4 = userList[1].split(",");
                        for (int i = 0; i < str4.length; i++) {
                            TextView tv_name = new TextView(
                                    PostDetailActivityGif.this);
                            tv_name.setTextSize(12);
                            tv_name.setTextColor(getResources().getColor(
                                    R.color.community_blue));
                            tv_name.setText(str4[i] + "  ");
                            wv_praise_username.addView(tv_name);
                        }
                    }
                    ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                } else {
                    // An empty count hides the like row; the progress dialog is dismissed only on
                    // the non-empty path.
                    ll_praise.setVisibility(View.GONE);
                }
                break;
            case DELETE:
                Toast.makeText(PostDetailActivityGif.this, "删除成功",
                        Toast.LENGTH_SHORT).show();
                // The flag is set before finish so whoever reads it afterwards sees the post as
                // deleted.
                isDelete = true;
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                PostDetailActivityGif.this.finish();
                break;
            case REPLAY_COMMENT:
                pageNumber = 1;

                // Pre-increment shows the new total: 4 comments become 5 before the text is set.
                commentNum.setText("评价" + "  " + ++comment_total);
                rb_comments.setText("" + comment_total);
                CommunityDetail.Comment_num = comment_total;
                CommunityActivity.Comment_num = comment_total;
                et_input.setText("");
                et_input.setHint("请输入评价内容");
                touid = "0";
                adapter.setList((List<CommentBean>) obj);
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case ADDMONEY:
                JSONObject jsonPeach = (JSONObject) obj;
                if (jsonPeach != null) {
                    // optString returns "" when the key is missing, which is not "0" and so still
                    // shows the button.
                    peach = jsonPeach.optString("peach");
                }
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                // A nonzero reward such as "5" shows the button as "+5".
                if (!"0".equals(peach)) {
                    add_money.setVisibility(View.VISIBLE);
                    add_money.setText("+" + peach);
                }
                try {
                    // The player is created on first use and reused, then released in onDestroy.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    playGiftMusic(mediaPlayer, "get.wav");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_VIDEO_SHOP_SUCCESS:

                this.hometownBeanList = (List<HometownBean>) obj;
                videoShopAdapter.setList(hometownBeanList);
                // A view can have only one parent, so this attach relies on the product list
                // arriving once per page.
                ll_products_area.addView(layout_gridviewextend);
                break;
            // Second step of the reward chain started by addMoney: the nonce is sent back inside
            // an encrypted request whose reply comes in as ADDMONEY.
            case GETNONCE:
                String nonce = (String) obj;
                String key = "YOUR_AES_KEY";
                try {

                    JsonRequestParams jsonRequestParams = new JsonRequestParams();
                    jsonRequestParams.token = App.getInstance().getToken();
                    jsonRequestParams.id = String.valueOf(bean.getId());
                    jsonRequestParams.type = "1";
                    jsonRequestParams.source = "android";
                    jsonRequestParams.nonce = nonce;
                    jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
                    Gson gson = new Gson();
                    // Gson writes the fields under their Java names, so renaming a
                    // JsonRequestParams field changes the request keys.
                    String jsonRequestParamsString = gson.toJson(jsonRequestParams);
                    // 加密
                    String inputData = AES.encrypt(jsonRequestParamsString, key);
                    // Single-argument URLEncoder.encode uses the platform default charset to make
                    // the encrypted text safe in the request.
                    HomeModule.getInstance().getSendpeach(new ResultHandler(ADDMONEY), URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GETFORWARDNUM:
                forwardNum = "" + obj.toString();
                break;
            case COLLECT:
                makeText("收藏成功");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case PRAISEUSER:
                if (!TextUtils.isEmpty(obj.toString())) {
                    wv_praise_username.removeAllViews();
                    String[] str4 = obj.toString().split(",");
                    for (int i = 0; i < str4.length; i++) {
                        TextView tv_name = new TextView(PostDetailActivityGif.this);
                        tv_name.setTextSize(12);
                        tv_name.setTextColor(getResources().getColor(
                                R.color.community_blue));
                        tv_name.setText(str4[i] + "  ");
                        wv_praise_username.addView(tv_name);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String getSDHInfor() {
        TelephonyManager TelephonyMgr = (TelephonyManager) PostDetailActivityGif.this.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and can return null on devices without
        // telephony.
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    /**
     * Payload of the reward request; every field is a string and is filled in the GETNONCE branch
     * just before serialising.
     */
    static class JsonRequestParams {
        String id;
        String type;
        String source;
        String token;
        String nonce;
        String deviceId;
    }

    /**
     * Handles failed replies per request code, then always passes the result on to the base class
     * handler.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case COMMENT:
                makeText("发送评价失败");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case COLLECT:
                makeText("您已收藏过了");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;

            case COMMENT_LIST:
                // Undoes the increment from onLoad: if loading page 3 fails, the next pull up asks
                // for page 3 again; a failed first-page refresh leaves 0, which the next pull up
                // turns back into 1.
                if (pageNumber > 0) {
                    pageNumber -= 1;
                }
                makeText("加载失败");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                ptr.onRefreshComplete();
                break;
            case REPORT:
                makeText("举报失败");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case PRAISE:
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case DELETE:
                makeText("删除失败");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;
            case REPLAY_COMMENT:
                makeText("回复评价失败");
                ProgressDialogUtil.dismiss(PostDetailActivityGif.this);
                break;

            default:
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * Does nothing without a bean; any exception while building the dialog is only logged.
     */
    public void report() {
        if (bean != null) {
            try {
                ShowReportDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void ShowReportDialog() {
        new DialogCommen(PostDetailActivityGif.this)
                .setMessage("您确定要举报吗?").setDialogClick("确定", "取消", new DialogClick() {
            @Override
            public void okClick(DialogCommen d) {
                // The report carries both the post id and its community id.
                HomeModule.getInstance().report(
                        new ResultHandler(REPORT), "" + bean.getId(),
                        "" + bean.getCommunity_id());
                d.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen d) {
                d.dismiss();
            }
        }).show();
    }

    public void sdh() {
        if (bean != null) {
            Intent intent = new Intent(PostDetailActivityGif.this, GroupShareActivity.class);
            int topicId;
            // A shared post (isshare 1) passes its source topic id, so the share screen works on
            // the original post.
            if (bean.getIsshare() == 1) {
                topicId = bean.getSource_topic_id();
            } else {
                topicId = bean.getId();
            }
            intent.putExtra("topicId", topicId);
            intent.putExtra("communityId", bean.getCommunity_id());
            startActivity(intent);
        }
    }

    public void sendFlower() {
        if (bean == null) {
        }
    }

    private void praise(String id, String type) {
        // A null or empty id sends nothing; the reply, count;names, is parsed in the PRAISE
        // branch.
        if (id != null && !TextUtils.isEmpty(id)) {
            HomeModule.getInstance().praise(new ResultHandler(PRAISE), id,
                    type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the forward count on every resume, so returning from the share screen refreshes
        // it.
        if (String.valueOf(bean.getId()) != null
                && !TextUtils.isEmpty(String.valueOf(bean.getId()))) {
            HomeModule.getInstance().getForwardNum(
                    new ResultHandler(GETFORWARDNUM),
                    String.valueOf(bean.getId()));
        }
    }

    /**
     * A hint other than the default makes the send button call sendComment2 with touid as the
     * reply target.
     */
    public void toUserReplay(View view, String toUserId, String userName) {
        et_input.setHint("回复" + userName + ":");
        touid = toUserId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points here, so destroying an older page
        // does not clear a newer one.
        if (instance == this) {
            instance = null;
        }
        if (mediaPlayer != null) {
            // Releases the player used for the reward sound so its native resources are freed.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setContentView(R.layout.null_view);
        System.gc();
    }

    /**
     * First step of the reward chain: requests a nonce for the logged-in user's mobile number; the
     * reply continues in the GETNONCE branch and ends in ADDMONEY.
     */
    public void addMoney() throws Exception {
        UserPrivacyModule modle = new UserPrivacyModule(new Handler());
        UserPrivacy user = modle.Load();
        HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE), user.getMobile());
    }

    /**
     * Starts the reward chain 30000 ms (30 seconds) later on a Handler bound to the calling
     * thread's looper; any exception from addMoney is logged.
     */
    private void getPackageMoney() {
        new Handler().postDelayed(new Runnable() {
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
     * Stops and resets the player so a new data source can be set, then plays the named asset
     * synchronously; failures after stop are only logged.
     */
    public void playGiftMusic(MediaPlayer mediaPlayer, String files) {
        mediaPlayer.stop();
        try {
            mediaPlayer.reset();
            App app = App.getInstance();
            AssetManager am = app.getAssets();
            AssetFileDescriptor fileDescriptor = am
                    .openFd(files);
            // Assets are read through a descriptor with an offset and length into the packaged
            // file, so all three values must be passed.
            mediaPlayer.setDataSource(fileDescriptor
                    .getFileDescriptor(), fileDescriptor
                    .getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // prepare blocks until the sound is ready, which suits a short asset file.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void foreardNum(String id, String type) {
        // A null or empty id sends nothing; the count comes back to the GETFORWARDNUM branch.
        if (id != null && !TextUtils.isEmpty(id)) {
            HomeModule.getInstance().getForwardNum(
                    new ResultHandler(GETFORWARDNUM), id);

        }
    }

    /**
     * Keeps the index of a picture so a tap opens the news picture viewer on that position.
     */
    private class ToPicsListener implements OnClickListener {
        private int position;

        public ToPicsListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PostDetailActivityGif.this, CommunityDetailPicViewNewsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("bean", bean);
            mBundle.putInt("position", position);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Returns a downsampled RGB_565 copy of image no larger than needed for width by height, or
     * null if any step throws.
     */
    public Bitmap comp(Bitmap image, int width, int height) {
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream isBm = null;
        try {
            baos = new ByteArrayOutputStream();
            // Re-encoding at JPEG quality 100 measures the size; anything over 1024 KB is
            // re-encoded at 50 instead.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (baos.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
                baos.reset();// 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = height;
            float ww = width;
            // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int be = 1;// be=1表示不缩放
            // The sample size comes from the longer side: 2000x1000 fit to width 1000 gives 2; a
            // square image never enters either branch and stays at 1.
            if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                be = (int) (newOpts.outHeight / hh);
            }
            // Integer division can give 0 when the image is already smaller than the target, so 1
            // keeps the decoder at full size.
            if (be <= 0) {
                be = 1;
            }
            // The decoder rounds inSampleSize down to a power of two, so a computed 3 decodes at
            // half size.
            newOpts.inSampleSize = be;// 设置缩放比例
            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            // A fresh stream is needed because the bounds pass already read the first one to its
            // end.
            isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                isBm.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds one tappable image per picture: stored sizes give the height at once, while pictures
     * with both sizes 0 are fetched first and sized from the bitmap.
     */
    private void initPicsView1(LinearLayout parent,
                               List<CommunityDetailsBean.PicsEntity> picsUrl) {
        if (picsUrl == null || picsUrl.isEmpty()) {
            return;
        }
        int width = App.getInstance().windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(),
                20);
        for (int i = 0; i < picsUrl.size(); i++) {
            View view = LayoutInflater.from(PostDetailActivityGif.this).inflate(
                    R.layout.pandora_detail_pics_item, null);
            final CommunityDetailsBean.PicsEntity picsBean = picsUrl.get(i);
            final ImageView imgview = (ImageView) view
                    .findViewById(R.id.img_pics);
            imgview.setOnClickListener(new ToPicsListener(i));
            // The grey background shows until the image loads and stays if the fetch fails.
            imgview.setBackgroundColor(Color.parseColor("#f0f0f0"));
            float bw = picsBean.getWidth();
            float bh = picsBean.getHeight();
            if (bw == 0 && bh == 0) {
                // Asks Volley for at most the content width by 600px, then comp shrinks the result
                // again before it is shown.
                ImageRequest imageRequest = new ImageRequest(NetworkConstants.IMG_SERVE
                        + picsUrl.get(i).getPic(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                float bw = response.getWidth();
                                float bh = response.getHeight();
                                float scale = width / bw;
                                float vH = scale * bh;
                                ViewGroup.LayoutParams lp = imgview
                                        .getLayoutParams();
                                lp.width = width;
                                lp.height = (int) vH;
                                imgview.setLayoutParams(lp);
                                imgview.setScaleType(ScaleType.FIT_XY);
                                Bitmap bitmap = comp(response, width, (int) vH);
                                if (bitmap != null) {
                                    imgview.setImageBitmap(bitmap);
                                }
                            }
                        }, width, 600, Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                App.getInstance().getRequestQueue().add(imageRequest);
            } else {
                // Stored 800x600 at width 1020 gives scale 1.275 and a height of 765px, set before
                // loading so the layout does not jump.
                float scale = width / bw;
                float vH = scale * bh;
                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                lp.width = width;
                lp.height = (int) vH;
                imgview.setLayoutParams(lp);
                imgview.setScaleType(ScaleType.FIT_XY);

                ImageLoader.getInstance().displayImage(
                        NetworkConstants.IMG_SERVE + picsUrl.get(i).getPic(), imgview,
                        ImageLoaderUtils.createOptions());
            }
            parent.addView(view);
        }
    }

    /**
     * Sends the text, title and link on separate lines; only result code 200 shows a success
     * message.
     */
    public void sendToSMS() {
        SmsShareContent sms = new SmsShareContent();
        // Uses whatever mContent the last call to share() left, or the value from initShares.
        sms.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(sms);
        mController.postShare(this, SHARE_MEDIA.SMS,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            makeText("分享成功");
                        }
                    }
                });
    }

    /**
     * Fills a share content with the default image, text, title and link, then posts it to the
     * chosen platform.
     */
    public void share(BaseShareContent content, SHARE_MEDIA share) {
        UMImage localImage = new UMImage(PostDetailActivityGif.this, R.drawable.product_def_icon);
        content.setShareImage(localImage);
        // share() overwrites mContent, so the SINA text, which has the link appended, is also what
        // a later SMS share sends.
        if (share == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "不在家，悉家事！\n不远行，知天下！";
        }
        content.setShareContent(mContent);
        content.setTitle(mTitle);
        content.setTargetUrl(mlink);
        mController.setShareMedia(content);
        mController.postShare(this, share, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                String showText;
                // Code 200 shows success and -101 shows the not-authorised message; other codes
                // show nothing.
                if (eCode == 200) {
                    showText = "分享成功";
                    makeText(showText);
                } else if (eCode == -101) {
                    showText = "没有授权";
                    makeText(showText);
                }
            }

        });
    }

    /**
     * Registers each share platform handler with the SDK and builds the share text, title and link
     * from the bean; it must run before share() or sendToSMS().
     */
    private void initShares() {
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        // Keeping the SSO handler on mController's config lets onActivityResult find it by request
        // code.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        if (bean != null) {
            mContent = "不在家，悉家事！\n不远行，知天下！";
            mlink = bean.getOuturl();
            mTitle = "家乡头条";
            // The link is appended with no separator.
            sinaContent = mContent + mlink;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requests the forward count, then opens the GIF share screen with the whole bean.
            case R.id.rb_post_turn:
                foreardNum("" + bean.getId(), "1");
                Intent intentTurn = new Intent(context, SharesGifActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", bean);
                intentTurn.putExtras(mBundle);
                context.startActivity(intentTurn);
                break;
            case R.id.rb_post_like:
                praise("" + bean.getId(), "1");
                break;
            case R.id.rb_post_collect:
                HomeModule.getInstance().addNewsCollect(
                        new ResultHandler(COLLECT), String.valueOf(bean.getId()));
                break;
            case R.id.img_icon:
                // Resolves type 3 into 1 when the logged-in account owns the post and 2 otherwise;
                // other values are left alone.
                if (community_type == 3) {
                    UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
                            new Handler());
                    if (userPrivacyModule.Load().getAccountId().equals(bean.getAccountId())) {
                        community_type = 1;
                    } else {
                        community_type = 2;
                    }
                }
                break;
            case R.id.tv_credit:
                startActivity(new Intent(this, WebAcivity.class)
                        .putExtra("webUrl", 7).putExtra("title", "人品值"));
                break;
            case R.id.tv_delete:
                // Type "2" from the intent selects the personal post menu; any other type gets the
                // general one.
                if ("2".equals(type)) {
                    PersonalPostPop pp = new PersonalPostPop(
                            PostDetailActivityGif.this, rl_post, 0);
                    pp.showAsDropDown();
                } else {
                    PostPop pop = new PostPop(PostDetailActivityGif.this, rl_post, 0);
                    pop.showAsDropDown();
                }
                break;
            case R.id.img_send_flower:
                showFlowerPop();
                break;
            case R.id.rb_post_flowers:
                if (bean == null) {
                }
                break;
            // Puts the input back into new-comment mode without clearing the text.
            case R.id.rb_post_comment:// 这里是评论的点击事件
                et_input.setHint("请输入评价内容");
                touid = "0";
                break;
            // The hint is the mode switch: the default hint sends a new comment and any other hint
            // sends a reply.
            case R.id.imgb_sendout:// 发送评论或回复
                if (TextUtils.equals(et_input.getHint().toString().trim(),
                        "请输入评价内容")) {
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
     * Sends trimmed input as a new comment with touid, "0" in comment mode; blank input only shows
     * a prompt and a negative post id sends nothing.
     */
    private void sendComment() {
        String s = et_input.getText().toString().trim();
        if (s == null || TextUtils.isEmpty(s)) {
            makeText("请您输入评价");
        } else {
            if (bean != null && bean.getId() < 0) {
            } else {
                HomeModule.getInstance().comment(new ResultHandler(COMMENT), bean.getId() + "", s, touid);
            }
        }
    }

    /**
     * Same checks as sendComment, but the reply is tagged REPLAY_COMMENT so the count uses the
     * reply branch.
     */
    private void sendComment2() {
        String s = et_input.getText().toString().trim();
        if (s == null || TextUtils.isEmpty(s)) {
            makeText("请您输入回复内容");
        } else {
            if (bean != null && bean.getId() < 0) {
            } else {
                HomeModule.getInstance().comment(new ResultHandler(REPLAY_COMMENT), bean.getId() + "", s, touid);
            }
        }
    }

    /**
     * Popups are anchored to rl_post so they drop down from the post area.
     */
    private void showFlowerPop() {
        SendFlowerPop pop = new SendFlowerPop(PostDetailActivityGif.this, rl_post);
        pop.showAsDropDown();
    }

    private void turn() {
        NewsTurnPop pop = new NewsTurnPop(PostDetailActivityGif.this, rl_post);
        pop.showAsDropDown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-numeric "flowers" extra leaves the counter at 0 while the label still shows the
        // raw text.
        if (requestCode == TO_FLOWERS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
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
            }
        }
        // Runs for every request code, so share-login results still reach the SDK's SSO handler
        // after the flower check.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Numeric flower count kept beside the flowers label; set in initContent and onActivityResult.
     */
    private int flower_total;
    /**
     * Reward amount from the last ADDMONEY reply, shown on add_money when it is not "0".
     */
    private String peach;
    private RadioButton flowers;
    private View layout_gridviewextend;
    private MediaPlayer mediaPlayer;
    List<CommentBean> commen_list = new ArrayList<CommentBean>();
    /**
     * Shared comment count, set in initContent, moved by the comment, reply and setCommentNum
     * paths, and copied to the static counts.
     */
    public int comment_total = 0;
    private String mContent = "";
    private String mTitle = "家乡头条";
    List<PraiseUserBean> praiseUser_list = new ArrayList<PraiseUserBean>();
    private int praise_total = 0;
    /**
     * Reply target id; "0" means a new comment, and toUserReplay sets a user id.
     */
    private String touid = "0";
    /**
     * Receives the readtopic reply from initContent; every message goes to the default branch.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };

}
