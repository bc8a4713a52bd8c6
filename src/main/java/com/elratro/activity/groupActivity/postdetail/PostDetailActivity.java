/*
 * Shows one community post passed in the Intent as a serialized bean: author header, text, a
 * picture grid or video thumbnail, level label, praise, flower, forward and comment counts, and a
 * paged comment list inside a pull-to-refresh scroll view. Each network call goes through
 * HomeModule with a ResultHandler tagged by a request code, and the reply comes back into
 * successHandle or faieldHandle, which switch on that code to update views and counters. onCreate
 * reads the bean before initViews, initShares and initContent, because initContent fills the found
 * views and starts the first comment page. comment_total and praise_total are kept locally and
 * written into static fields of CommunityDetail and CommunityActivity when they change. The input
 * hint together with touid decides whether the send button posts a plain comment or a reply.
 */
package com.elratro.activity.groupActivity.postdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.activity.groupActivity.VideoPlayActivity;
import com.elratro.adapter.CommunityGridViewAdapter;
import com.elratro.adapter.CommunityPicAdapter;
import com.elratro.adapter.PostDetailAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.PraiseUserBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.elratro.common.utils.AES;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.ImageResizer;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.PersonalPostPop;
import com.elratro.common.widgets.pops.PostPop;
import com.elratro.common.widgets.pops.SendFlowerPop;
import com.elratro.common.widgets.pops.TurnPop;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.RecyclingImageView;
import com.elratro.common.widgets.view.WordWrapView;
import com.elratro.module.manage.CommunityActivity;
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

public class PostDetailActivity extends BaseActivity implements
        View.OnClickListener {




    public static final int PERSONAL_COMMUNITY = 6;
    /**
     * Request codes. DELETE, ADDMONEY, GETNONCE and GETFORWARDNUM are wrapped in ResultHandler and
     * come back as reqNum, so they must stay distinct from the codes declared further down (0, 1,
     * 2, 3, 5, 10). TO_FLOWERS is instead compared with the requestCode in onActivityResult.
     */
    private static final int DELETE = 4;
    private static final int TO_FLOWERS = 9;
    private static final int ADDMONEY = 11;
    private static final int GETNONCE = 12;
    private static final int GETFORWARDNUM = 13;
    private View rl_post;
    private CircleImageView header;
    public TextView name;
    public TextView time;
    public TextView post_title;
    public TextView post_content;
    private RadioButton tv_nickname;
    private RadioButton post_like;
    private RadioButton flowers;
    private RadioButton rb_comments;
    public TextView commentNum;
    private ListView comments;
    private EditText et_input;
    private ImageResizer mImageResizer;
    private PostDetailAdapter adapter;
    private CommunityPicAdapter picAdapter;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the destroyed
     * activity, so a newer screen's reference is not wiped by an older one.
     */
    public static PostDetailActivity instance;

    /**
     * Reset to false in onCreate and set to true only after a successful delete reply, just before
     * finish().
     */
    public static boolean isDelete = false;
    /**
     * One-based comment page index. onLoad sets or advances it, a COMMENT_LIST failure steps it
     * back, and a new comment or reply resets it to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    private RelativeLayout rl_post_detail_manager;
    LinearLayout ll_praise_reply;
    LinearLayout ll_praise;
    TextView tv_location;
    GridViewExtend myGridView;
    TextView tv_Praise_userName;
    WordWrapView wv_praise_username;
    CommunityGridViewAdapter gAdapter;
    public TextView tv_credit;
    Context context;


    private ImageView videoIcon;

    /**
     * Share texts filled by initShares when a bean is present; share() overwrites mContent on each
     * call depending on the platform.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "家乡头条";
    private String sinaContent = "";
    private String type;
    /**
     * Seeded from bean.getReplies_num(), raised by one on each successful comment or reply,
     * lowered by setCommentNum.
     */
    public int comment_total = 0;// 总评论
    private int praise_total = 0;// 赞人数
    private int flower_total = 0;
    /**
     * "0" sends a comment on the post itself; toUserReplay puts a commenter's uid here, and every
     * successful send puts it back to "0".
     */
    private String touid = "0"; // 回复帖子或回复评论
    private TextView rb_post_turn;
    /**
     * Read from the Intent. Only the value 3 makes a header tap open CommunityActivity, and that
     * tap rewrites it to 1 or 2.
     */
    int community_type = 0;

    private String forwardNum;
    private Button add_money;

    private MediaPlayer mediaPlayer;
    private CommunityDetailsBean bean;
    List<CommentBean> commen_list = new ArrayList<CommentBean>();
    List<PraiseUserBean> praiseUser_list = new ArrayList<PraiseUserBean>();

    private PullToRefreshScrollView ptr;

    /**
     * Value of "peach" from the last ADDMONEY reply; shown on add_money as "+peach" unless it
     * equals "0".
     */
    private String peach;
    private FrameLayout fragment_video;
    private RecyclingImageView videoImageView;
    /**
     * Video URL of the last pics entry whose type is "2"; handed to VideoPlayActivity when the
     * thumbnail is tapped.
     */
    private String videoPath;

    /* 新浪 微信 start */
    // 首先在您的Activity中添加如下成员变量
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Receives the readtopic reply; handleMessage only calls super, so that reply changes nothing
     * on this screen.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /* 新浪 微信 end */

    private static final int COMMENT = 0;
    private static final int COMMENT_LIST = 1;
    private static final int REPORT = 2;
    private static final int PRAISE = 3;
    private static final int REPLAY_COMMENT = 5;
    private static final int PRAISEUSER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_layout);
        setTitleImg(0, "详情", R.drawable.iv_enjoy);
        App.getInstance().pushOneActivity(this);
        instance = this;
        isDelete = false;
        context = this;
        // The bean drives almost every view and request here. initContent, the click handlers and
        // onResume call its getters directly.
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getExtras().getString("type");
        community_type = getIntent().getExtras().getInt("community_type");
        // Views must be found first, because initContent writes into them and onLoad uses the
        // adapter and the pull-to-refresh view.
        initViews();

        initShares();
        initContent();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        TurnPop pop = new TurnPop(this, rl_post);
        pop.showAsDropDown();
    }

    private void initContent() {
        // Reports a read of this topic together with the device id; the reply goes to the handle
        // field.
        HomeModule.getInstance().readtopic(handle,
                String.valueOf(bean.getId()), App.getInstance().getNewDeciceId());
        if (bean != null) {
            String topicType = bean.getType();
            // Topic type "110" colours the author name and the content community_red; other types
            // keep the layout colours.
            if ("110".equals(topicType)) {
                name.setTextColor(getResources().getColor(R.color.community_red));
                post_content.setTextColor(getResources().getColor(R.color.community_red));
            } else {
                new UserPrivacyModule(new Handler());
            }
            String headPic = bean.getHeadpic();
            // A head picture path without "http:" or "https:" is treated as relative to IMG_SERVE.
            if (!headPic.contains("http:") && !headPic.contains("https:")) {
                headPic = NetworkConstants.IMG_SERVE + headPic;
            }
            ImageLoader.getInstance().displayImage(headPic, header,
                    ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            name.setText(bean.getNickname());
            time.setText(bean.getCreate_time());
            post_title.setText(bean.getTitle());
            // 位置
            if (!TextUtils.isEmpty(bean.getLocation())) {
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(bean.getLocation());
            } else {
                tv_location.setVisibility(View.GONE);
            }
            // 正文
            if (!TextUtils.isEmpty(bean.getContent())) {
                post_content.setVisibility(View.VISIBLE);
                post_content.setText(bean.getContent());
            } else {
                post_content.setVisibility(View.GONE);
            }
            // 九宫格图片
            if (bean.getPics().size() == 0) {
                myGridView.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < bean.getPics().size(); i++) {
                    // A type "2" entry is a video. Its thumbnail is loaded by ImageResizer from
                    // the video URL into videoImageView, and the URL is kept in videoPath for the
                    // tap handler.
                    if ("2".equals(bean.getPics().get(i).getType())) {
                        myGridView.setVisibility(View.GONE);
                        fragment_video.setVisibility(View.VISIBLE);
                        videoImageView.setVisibility(View.VISIBLE);
                        videoIcon.setVisibility(View.VISIBLE);

                        mImageResizer = new ImageResizer(context, 200);
                        mImageResizer.setLoadingImage(R.drawable.onloading_img);
                        videoPath = bean.getPics().get(i).getVideo();
                        mImageResizer.setPauseWork(false);
                        mImageResizer.loadImage(bean.getPics().get(i).getVideo(), videoImageView);
                    } else {
                        myGridView.setVisibility(View.VISIBLE);
                        // A lone picture gets one full-width column; two or more are laid out
                        // three per row. The count is over all entries, including a video entry.
                        if (bean.getPics().size() == 1) { // 一张图片显示一列宽
                            myGridView.setNumColumns(1);
                        } else {
                            myGridView.setNumColumns(3); // 一行显示3张
                        }
                        // The adapter always receives the whole pics list, so it is rebuilt with
                        // the same data for each non-video entry.
                        gAdapter = new CommunityGridViewAdapter(
                                bean.getPics(), bean, context);
                        myGridView.setAdapter(gAdapter);
                        myGridView.setSelection(0);
                        myGridView
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // Opens the picture viewer with the whole bean and the
                                        // tapped grid position, the same extras that
                                        // ToPicsListener sends.
                                        Intent intent = new Intent(context,
                                                CommunityDetailPicViewActivity.class);
                                        Bundle b = new Bundle();
                                        b.putSerializable("bean", bean);
                                        b.putInt("position", position);
                                        intent.putExtras(b);
                                        context.startActivity(intent);
                                    }
                                });
                    }
                }
            }
            // 人品值 ---- start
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
            flowers.setText(bean.getFlowers_num() + "");
            flower_total = bean.getFlowers_num();
            // 人品值 ---- end
            // 点赞人和评论区域是否隐藏状态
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

            post_like.setText(bean.getPraise_num() + "");
            rb_post_turn.setText(bean.getForward_num() + "");
            praise_total = bean.getPraise_num();
            commentNum.setText("评价:  " + bean.getReplies_num());
            comment_total = bean.getReplies_num();
            rb_comments.setText(comment_total + "");
            // Requests page 1 of the comments; the reply replaces the adapter list in
            // successHandle.
            onLoad(true);
        }
    }


    /**
     * Lowers comment_total by one and refreshes the label and button; at 0 the label is hidden,
     * and the whole block too if praise_total is also 0. It also returns the input to
     * plain-comment mode (empty text, default hint, touid "0") and copies the new total into both
     * static Comment_num fields.
     */
    public void setCommentNum() {
        comment_total = comment_total - 1;
        if (comment_total == 0) {
            commentNum.setVisibility(View.GONE);
        } else {
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText("评价  " + comment_total);
        }
        rb_comments.setText(comment_total + "");
        if (comment_total == 0 && praise_total == 0) {
            ll_praise_reply.setVisibility(View.GONE);
        }
        et_input.setText("");
        et_input.setHint("请输入评价内容");
        touid = "0";

        CommunityDetail.Comment_num = comment_total;
        CommunityActivity.Comment_num = comment_total;
    }

    private void initViews() {
        add_money = (Button) findViewById(R.id.add_money);
        // The reward button hides itself when tapped; the ADDMONEY reply shows it again.
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_money.setVisibility(View.GONE);
            }
        });
        rl_post = findViewById(R.id.rl_post);
        header = (CircleImageView) findViewById(R.id.img_icon);
        // Disables the circular crop so the avatar is drawn as is.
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
        findViewById(R.id.imgb_sendout).setOnClickListener(this);

        ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
        // Pull-down reloads from page 1; pull-up asks for the next page. Both end in successHandle
        // or faieldHandle, which call onRefreshComplete.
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
        // The adapter gets this activity; its rows can call the public methods here, such as
        // toUserReplay and setCommentNum.
        adapter = new PostDetailAdapter(this);
        comments.setAdapter(adapter);

        et_input = (EditText) findViewById(R.id.et_input);

        rl_post_detail_manager = (RelativeLayout) findViewById(R.id.rl_post_detail_manager);

        fragment_video = (FrameLayout) findViewById(R.id.fragment_video);
        videoImageView = (RecyclingImageView) findViewById(R.id.video_image);
        // Uses videoPath as set by initContent; with no video entry the extra is null.
        videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("VideoPath",videoPath);
                context.startActivity(intent);
            }
        });	
        videoIcon = (ImageView) findViewById(R.id.video_icon);
    }

    /**
     * Loads a page of comments: a pull restarts at 1, otherwise the next page. Nothing happens
     * while bean is null.
     */
    private void onLoad(boolean isPull) {
        if (bean != null) {
            if (isPull) {
                pageNumber = 1;
            } else {
                pageNumber += 1;

            }
            // pageSize stays 10. Example: after the first load, two pull-ups request pages 2 and
            // 3, and each reply is appended because pageNumber is no longer 1.
            HomeModule.getInstance().commentList(new ResultHandler(COMMENT_LIST), bean.getId() + "", pageSize, pageNumber);
        }

    }

    // 删除帖子
    public void delete() {
        // Asks for confirmation first. OK sends deleteTopic with the DELETE code only when a bean
        // is present; both buttons dismiss the dialog.
        new DialogCommen(this).setTitle("温馨提示").setMessage("您确定要删除帖子吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialog) {
                        if (bean != null) {
                            HomeModule.getInstance().deleteTopic(new ResultHandler(DELETE),
                                    bean.getId()+ "");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void successHandle(Object result, int reqNum) {
        switch (reqNum) {
            // A new comment. The reply list replaces the adapter contents and pageNumber goes back
            // to 1, so the next pull-up asks for page 2. The count is raised locally, e.g. 4
            // becomes 5, rather than read from the server.
            case COMMENT:
                ll_praise_reply.setVisibility(View.VISIBLE);
                comments.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
                pageNumber = 1;
                comment_total = comment_total + 1;
                commentNum.setText("评价  " + comment_total);
                rb_comments.setText(comment_total + "");
                et_input.setText("");
                et_input.setHint("请输入评价内容");
                touid = "0";
                adapter.setList((List) result);
                ProgressDialogUtil.dismiss(this);

                CommunityDetail.Comment_num = comment_total;
                CommunityActivity.Comment_num = comment_total;
                break;
            case COMMENT_LIST:
                // Page 1 replaces the list and shows the block only if the page is non-empty; this
                // branch never hides it. Later pages are appended.
                if (pageNumber == 1) {
                    if (((List) result).size() != 0) {
                        ll_praise_reply.setVisibility(View.VISIBLE);
                    }
                    adapter.setList((List) result);
                } else {
                    adapter.addList((List) result);
                }
                ProgressDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                break;
            case REPORT:
                makeText("举报成功");
                ProgressDialogUtil.dismiss(this);
                break;
            case PRAISE:

                // Reply format is "count;name,name,...". Example: "3;a,b,c" sets the like button
                // to 3, praise_total to 3 and both static praise_num fields, and adds three blue
                // name views. An empty count part, as in "" or ";a", hides the praiser row
                // instead.
                String[] praiseNum = result.toString().split(";");
                String s = praiseNum[0];
                if (s != null && !TextUtils.isEmpty(s)) {
                    ll_praise_reply.setVisibility(View.VISIBLE);
                    ll_praise.setVisibility(View.VISIBLE);
                    post_like.setText(praiseNum[0] + "");
                    // Integer.parseInt throws NumberFormatException on a non-numeric count, and
                    // successHandle does not catch it.
                    CommunityDetail.praise_num = Integer.parseInt(praiseNum[0]);
                    CommunityActivity.praise_num = Integer.parseInt(praiseNum[0]);
                    praise_total = Integer.parseInt(praiseNum[0]);
                    if (praiseNum.length > 1 && !TextUtils.isEmpty(praiseNum[1])) {
                        // Old names are cleared first, so each praise reply rebuilds the row
                        // rather than adding to it.
                        wv_praise_username.removeAllViews();
                        String userName[] = praiseNum[1].split(",");
                        for (int i = 0; i < userName.length; i++) {
                            TextView tv_name = new TextView(this);
                            tv_name.setTextSize(12);
                            tv_name.setTextColor(getResources().getColor(R.color.community_blue));
                            tv_name.setText(userName[i] + "  ");
                            wv_praise_username.addView(tv_name);
                        }
                    }
                    ProgressDialogUtil.dismiss(this);

                } else {
                    ll_praise.setVisibility(View.GONE);
                }
                break;
            case PRAISEUSER:
                // A plain comma-separated list of names, handled like the name part of a PRAISE
                // reply; an empty result leaves the current names untouched.
                if (!TextUtils.isEmpty(result.toString())) {
                    wv_praise_username.removeAllViews();
                    String userName[] = result.toString().split(",");
                    for (int i = 0; i < userName.length; i++) {
                        TextView tv_name = new TextView(this);
                        tv_name.setTextSize(12);
                        tv_name.setTextColor(getResources().getColor(
                                R.color.community_blue));
                        tv_name.setText(userName[i] + "  ");
                        wv_praise_username.addView(tv_name);
                    }
                }
                break;
            case DELETE:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                isDelete = true;
                ProgressDialogUtil.dismiss(this);
                finish();
                break;

            // A reply to a comment gets the same treatment as a new comment: local count +1, list
            // replaced, input back to plain-comment mode.
            case REPLAY_COMMENT:
                ll_praise_reply.setVisibility(View.VISIBLE);
                comments.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
                pageNumber = 1;
                comment_total = comment_total + 1;
                commentNum.setText("评价  " + comment_total);
                rb_comments.setText(comment_total + "");
                CommunityDetail.Comment_num = comment_total;
                CommunityActivity.Comment_num = comment_total;
                et_input.setText("");
                et_input.setHint("请输入评价内容");
                touid = "0";
                adapter.setList((List) result);
                ProgressDialogUtil.dismiss(this);
                break;
            case ADDMONEY:

                // Reads "peach" from the JSON reply. The sound plays whatever the value is,
                // through one lazily created MediaPlayer that is reused across rewards and
                // released in onDestroy.
                JSONObject rlt = (JSONObject) result;
                if (rlt != null) {
                    peach = rlt.optString("peach");
                }
                ProgressDialogUtil.dismiss(this);
                if (!"0".equals(peach)) {
                    add_money.setVisibility(View.VISIBLE);
                    add_money.setText("+" + peach);
                }
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    playGiftMusic(mediaPlayer, "get.wav");

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case GETNONCE:
                // Second step of the reward chain (addMoney → GETNONCE → getSendpeach → ADDMONEY).
                // The nonce from the server is packed with token, topic id, type "1", source and
                // device id.
                String nonce = (String) result;
                String appkey = "YOUR_AES_KEY";
                try {
                    JsonRequestParams params = new JsonRequestParams();
                    params.token = App.getInstance().getToken();
                    params.id = bean.getId() + "";
                    params.type = "1";
                    params.source = "android";
                    params.nonce = nonce;
                    params.deviceId = App.getInstance().getNewDeciceId();
                    Gson gson = new Gson();
                    // Gson names the JSON keys after the JsonRequestParams fields. The JSON is
                    // AES-encrypted with appkey and URL-encoded before it is sent with the
                    // ADDMONEY code.
                    String jsonString = gson.toJson(params);

                    String inputData = AES.encrypt(jsonString, appkey);
                    HomeModule.getInstance().getSendpeach(
                            new ResultHandler(ADDMONEY),
                            URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GETFORWARDNUM:
                // Whatever string the server returns is shown as is on the forward button.
                this.forwardNum = result.toString();
                rb_post_turn.setText(forwardNum);

                break;
            default:
                break;
        }

    }

    private String getSDHInfor() {
        // Returns the telephony device id from TelephonyManager.getDeviceId().
        TelephonyManager TelephonyMgr = null;
        TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();

        return szImei;
    }

    @Override
    protected void faieldHandle(Object error, int reqNum) {
        switch (reqNum) {
            case COMMENT:
                makeText("发送评价失败");
                ProgressDialogUtil.dismiss(this);
                break;
            case COMMENT_LIST:
                // Undoes onLoad's increment so the next pull-up retries the same page. Example: a
                // pull-up from page 2 to 3 fails, pageNumber falls back to 2, and the next pull-up
                // asks for 3 again. The > 0 guard keeps it from going negative.
                if (pageNumber > 0) {
                    pageNumber -= 1;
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
            default:
                break;
        }
        super.faieldHandle(error, reqNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for a fresh forward count and opens the TurnPop share menu.
            case R.id.rb_post_turn: // 转发
                foreardNum(bean.getId() + "", "1");
                turn();
                break;
            case R.id.rb_post_like:// 点赞
                praise(bean.getId() + "", "1");
                break;
            case R.id.img_icon: // 点击头像
                // Only in mode 3. The logged-in account id is compared with the post's accountId
                // to pick 1 (own post) or 2 (someone else's) for CommunityActivity. Because the
                // field is overwritten, later header taps no longer match 3.
                if (community_type == 3) {
                    String uid;
                    UserPrivacyModule module = new UserPrivacyModule(new Handler());
                    uid = module.Load().getAccountId();
                    if (uid.equals(bean.getAccountId())) {
                        community_type = 1;
                    } else {
                        community_type = 2;
                    }
                    Intent intents = new Intent(this,CommunityActivity.class);
                    intents.putExtra("uid",bean.getUid()+"");
                    intents.putExtra("img",bean.getHeadpic());
                    intents.putExtra("nickName",bean.getNickname());
                    intents.putExtra("accountId",bean.getAccountId());
                    intents.putExtra("communityType",community_type+"");
                    startActivity(intents);
                }
                break;
            case R.id.tv_credit: // 点击人品值
                startActivity(new Intent(this,
                        WebAcivity.class).putExtra("webUrl", 7).putExtra(
                        "title", "人品值"));
                break;
            case R.id.tv_delete: // 区分详情页有个人页进入弹出pop
                // type "2" from the Intent selects PersonalPostPop; any other value, including
                // null, selects PostPop.
                if ("2".equals(type)) {
                    PersonalPostPop pop = new PersonalPostPop(this, rl_post, 0);
                    pop.showAsDropDown();
                } else {
                    PostPop pop = new PostPop(this, rl_post, 0);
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
            case R.id.imgb_sendout: // 发送评价内容
                // The hint sets the mode. The default hint sends a plain comment through
                // SendComment, and any other hint, such as the one toUserReplay sets, sends a
                // reply through SendComment_2.
                if (TextUtils.equals(et_input.getHint().toString().trim(),
                        "请输入评价内容")) {
                    SendComment();
                } else {
                    SendComment_2();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty or whitespace-only text shows a prompt and stops, and a negative topic id also stops.
     * Otherwise the comment is sent with the current touid under the COMMENT code.
     */
    private void SendComment() {
        String ConmentValue = et_input.getText().toString().trim();
        if (ConmentValue == null || TextUtils.isEmpty(ConmentValue)) {
            makeText("请您输入评价");
            return;
        }
        if (bean != null && bean.getId() < 0) {
            return;
        }
        HomeModule.getInstance().comment(new ResultHandler(COMMENT), bean.getId() + "", ConmentValue, touid);
    }

    /**
     * Same checks as SendComment, but the request uses REPLAY_COMMENT, so success and failure take
     * the reply branches.
     */
    private void SendComment_2() {
        String ConmentValue = et_input.getText().toString().trim();
        if (ConmentValue == null || TextUtils.isEmpty(ConmentValue)) {
            makeText("请您输入回复内容");
            return;
        }
        if (bean != null && bean.getId() < 0) {
            return;
        }
        HomeModule.getInstance().comment(new ResultHandler(REPLAY_COMMENT), bean.getId() + "", ConmentValue, touid);
    }

    private void turn() {

        TurnPop pop = new TurnPop(this, rl_post);
        pop.showAsDropDown();
    }


    /**
     * Recompresses and downsamples a bitmap. It is encoded as JPEG at quality 100, and again at 50
     * if the result is over 1024 KB, then decoded twice from those bytes: once for bounds only,
     * once for real. Returns null on any exception.
     */
    public Bitmap comp(Bitmap image, int width, int hight) {
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream isBm = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
            }
            isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = hight;
            float ww = width;
            int be = 1;
            // inSampleSize is the ratio of the longer side to its target. Example: 1600×900 with
            // width 800 gives be = 2. A square image keeps be = 1, and ratios below 1 are forced
            // back to 1.
            if (w > h && w > ww) {
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {
                be = (int) (newOpts.outHeight / hh);
            }
            if (be <= 0)
                be = 1;
            newOpts.inSampleSize = be;
            // RGB_565 uses 2 bytes per pixel and drops alpha, half of ARGB_8888.
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

            isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
     * 动态加载帖子小图
     */
    private void initPicsView1(LinearLayout view,
                               List<CommunityDetailsBean.PicsEntity> picsUrl) {
        // Fills the given layout with one inflated picture item per entry; a null or empty list
        // adds nothing.
        if (picsUrl == null)
            return;
        if (picsUrl.isEmpty())
            return;
        // Each picture is drawn at screen width minus 20dp, and its height is scaled from its
        // aspect ratio. Example: width 700 and a 1400×1000 picture give scale 0.5 and height 500.
        int width = App.windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
        for (int i = 0; i < picsUrl.size(); i++) {
            View view1 = LayoutInflater.from(this).inflate(
                    R.layout.pandora_detail_pics_item, null);
            CommunityDetailsBean.PicsEntity picsBean = picsUrl.get(i);
            final ImageView imgview = (ImageView) view1.findViewById(R.id.img_pics);
            // The index is stored per listener so each tap opens the viewer at its own picture.
            imgview.setOnClickListener(new ToPicsListener(i));
            imgview.setBackgroundColor(Color.parseColor("#f0f0f0"));

            float bw = picsBean.getWidth();
            float bh = picsBean.getHeight();

            // With no stored size (both 0) the image is fetched through Volley, capped at width ×
            // 600 and RGB_565. The view is sized from the decoded bitmap and shown after comp().
            // Errors are ignored and leave the grey background.
            if (bw == 0 && bh == 0) {
                ImageRequest imageRequest = new ImageRequest(
                        NetworkConstants.IMG_SERVE + picsUrl.get(i).getPic(),
                        new Response.Listener<Bitmap>() {

                            @Override
                            public void onResponse(Bitmap response) {
                                float bw = response.getWidth();
                                float bh = response.getHeight();
                                float scale = width / bw;
                                float vH = scale * bh;
                                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                                lp.width = width;
                                lp.height = (int) vH;
                                imgview.setLayoutParams(lp);
                                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                                Bitmap bitmap = comp(response, width, (int) vH);
                                if (bitmap != null) {
                                    imgview.setImageBitmap(bitmap);
                                }
                            }
                        }, width, 600, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                App.getInstance().getRequestQueue().add(imageRequest);
            } else {
                // Known sizes let the view be laid out before loading, so Universal Image Loader
                // fills an already sized view.
                float scale = width / bw;
                float vH = scale * bh;
                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                lp.width = width;
                lp.height = (int) vH;
                imgview.setLayoutParams(lp);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(
                        NetworkConstants.IMG_SERVE + picsUrl.get(i).getPic(),
                        imgview, ImageLoaderUtils.createOptions());
            }

            view.addView(view1);
        }

    }

    /**
     * Opens the picture viewer at a fixed index with the current bean.
     */
    private class ToPicsListener implements View.OnClickListener {
        private int position;

        public ToPicsListener(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PostDetailActivity.this,
                    CommunityDetailPicViewActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("bean", bean);
            b.putInt("position", position);
            intent.putExtras(b);
            startActivity(intent);
        }

    }

    /**
     * 举报帖子
     */
    public void report() {
        // Stops without a bean; any exception from building the dialog is only printed.
        if (bean == null) {
            if (bean == null) {
                return;
            }
        }
        try {
            ShowReportDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出对话框
     */
    private void ShowReportDialog() {
        // OK sends the topic id and community id under the REPORT code; the result shows a toast
        // in successHandle or faieldHandle.
        new DialogCommen(this).setMessage("您确定要举报吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialog) {
                        HomeModule.getInstance().report(new ResultHandler(REPORT),
                                bean.getId() + "", bean.getCommunity_id()
                                        + "");
                        dialog.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialog) {
                        dialog.dismiss();
                    }
                }).show();
        return;
    }

    /**
     * 转发帖子
     */
    public void sdh() {
        // For a shared post (isshare == 1) the original topic id is passed on, otherwise this
        // post's id. Example: a share of topic 42 opens GroupShareActivity with topicId 42 instead
        // of its own id.
        if (bean == null) {
            return;
        }
        // 分享
        Intent intent = new Intent(this, GroupShareActivity.class);
        int topicId;
        if (bean.getIsshare() == 1) {
            topicId = bean.getSource_topic_id();
        } else {
            topicId = bean.getId();
        }
        intent.putExtra("topicId", topicId);
        startActivity(intent);

    }

    /**
     * 送花
     */
    public void sendFlower() {
        // Only checks for a bean; nothing further happens here.
        if (bean == null) {
            return;
        }
    }

    private void showFlowerPop() {
        SendFlowerPop pop = new SendFlowerPop(this, rl_post);
        pop.showAsDropDown();
    }

    /**
     * Registers the share platforms with the Umeng social SDK: two WeChat handlers (the second
     * marked for Moments), QQ, QZone, Sina as the controller's SSO handler, and SMS. The handlers
     * must exist before share() or sendToSMS() posts to them.
     */
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        // 新浪
        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 设置短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        // The link comes from the bean's out URL. sinaContent joins the text and link because
        // share() sends sinaContent as the text for Sina only.
        if (bean != null) {
            mContent = ("不在家，悉家事！" + "\n不远行，知天下！");
            mlink = bean.getOuturl();
            mTitle = ("家乡头条");
            sinaContent = mContent + mlink;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A flower result updates the count. An unparsable "flowers" string leaves flower_total at
        // 0, while the button still shows the raw string.
        if (requestCode == TO_FLOWERS && resultCode == RESULT_OK) {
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
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the SSO handler registered for this requestCode so a share
        // platform's authorization can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        // The SMS body is content, title and link on separate lines; only code 200 shows the
        // success toast.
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
                        if (eCode == 200) {
                            makeText("分享成功");
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the forward count each time the screen returns to the front, e.g. after
        // GroupShareActivity closes.
        if (String.valueOf(bean.getId()) != null &&
                !TextUtils.isEmpty(String.valueOf(bean.getId()))) {
            HomeModule.getInstance().getForwardNum(new ResultHandler(
                    GETFORWARDNUM), String.valueOf(bean.getId()));
        }
    }

    // 打开某一个平台的分享编辑页
    public void share(BaseShareContent shareContent, SHARE_MEDIA platfrom) {
        // Every platform gets the default product icon as its image. Sina gets text plus link, the
        // others get the fixed text, and all get the same title and target URL.
        UMImage localImage = new UMImage(this, R.drawable.product_def_icon);
        shareContent.setShareImage(localImage);
        if (platfrom == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = ("不在家，悉家事！" + "\n不远行，知天下！");
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        // 设置分享内容
        mController.postShare(this, platfrom, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // 200 shows a success toast and -101 shows a separate message; other codes show
                // nothing.
                if (eCode == 200) {
                    makeText("分享成功");
                } else if(eCode == -101) {
                    String eMsg = "没有授权";
                    makeText(eMsg);
                }
            }
        });
    }


    /**
     * 点赞
     */
    private void praise(String id, String type) {
        // Empty ids are ignored. The reply, handled in the PRAISE case, carries the new count and
        // praiser names.
        if (id == null || TextUtils.isEmpty(id)) {
            return;
        }
        HomeModule.getInstance().praise(new ResultHandler(PRAISE), id, type);
    }

    /**
     * 帖子转发数量
     */
    private void foreardNum(String id, String type) {
        // Only the id is sent. The reply sets the forward button text through GETFORWARDNUM.
        if (id == null || TextUtils.isEmpty(id)) {
            return;
        }
        HomeModule.getInstance().getForwardNum(new ResultHandler(
                GETFORWARDNUM), id);

    }
    /**
     * 长按评论跳转方法
     * @param view
     */
    public void toUserReplay(View view, String uid2, String nickName2) {
        et_input.setHint("回复" + nickName2 + ":");
        touid = uid2;
    }

    /**
     * Gson serializes these fields by name. Renaming one changes the JSON key inside the encrypted
     * reward request.
     */
    static class JsonRequestParams {
        String token;
        String id;
        String type;
        String source;
        String nonce;
        String deviceId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout after super, so the post's views are no longer attached to the
        // window.
        setContentView(R.layout.null_view);
        if (instance == this) {
            instance = null;
        }
        // Releases the player created for the reward sound and nulls it, so a late ADDMONEY reply
        // would create a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }

    /*
	 * 获取Nonce码 和态币数量
	 */
    public void addMoney() throws Exception {
        UserPrivacyModule modle = new UserPrivacyModule(new Handler());
        UserPrivacy user = modle.Load();
        HomeModule.getInstance().getNonce(new ResultHandler(GETNONCE), user.getMobile());

    }

    /**
     * 30秒后增加态币
     */
    private void getPackageMoney() {
        // Runs addMoney 30,000 ms later on a Handler bound to the calling thread's Looper;
        // exceptions are printed, not rethrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    addMoney();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, 30 * 1000);

    }

    /**
     * Stops and resets the given player, then plays an asset from the app's assets folder.
     * Any failure is only printed.
     */
    public void playGiftMusic(MediaPlayer mediaPlayer, String musicName) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            // reset() returns the player to idle so setDataSource can be called again on a reused
            // player.
            mediaPlayer.reset();
            AssetManager am = App.getInstance().getAssets();
            // openFd works on assets stored uncompressed in the package. The offset and length
            // locate the sound inside the package file.
            AssetFileDescriptor afd = am.openFd(musicName);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // prepare() is synchronous, so start() runs only once the data is ready; any failure
            // goes to the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
