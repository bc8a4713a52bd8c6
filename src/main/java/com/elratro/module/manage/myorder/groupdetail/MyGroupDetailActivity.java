/*
 * Loads one group buy by the groupId extra and fills the product header, the state line and the
 * joined-user list from the GroupSucBean reply. The invite button opens GroupInvitationPop only
 * once that reply has arrived. The public wx_invitation and sdh_invitation build WeChat or SMS
 * share content from the same bean and post it through one UMSocialService. The invitation text
 * reuses the state label, so it says either that the group succeeded or how many people are still
 * missing. onActivityResult passes results to the social SDK's SSO handler.
 */
package com.elratro.module.manage.myorder.groupdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.adapter.MyGroupDetailAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.GroupSucBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.pops.GroupInvitationPop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Detail of one of my group buys (extra "groupId"): the product, how many are still missing, who
 * joined, and inviting friends through WeChat or a text message.
 */
public class MyGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag of the detail request; successHandle ignores every other tag.
     */
    private static final int DETAIL = 1;

    /**
     * Share controller used by post; the WeChat and SMS handlers are registered in initShares.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private ImageView iv_group_pic;
    private TextView tv_group_title, tv_group_price, tv_group_num, tv_group_state;
    private MyGroupDetailAdapter adapter;
    /**
     * Null until the DETAIL reply; the invite button checks it before opening the pop, and the
     * invitation methods read it unchecked.
     */
    private GroupSucBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_group_detail_layout);
        setTitleImg(0, "拼团详情", 0);
        iv_group_pic = (ImageView) findViewById(R.id.iv_group_pic);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);
        tv_group_price = (TextView) findViewById(R.id.tv_group_price);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        tv_group_state = (TextView) findViewById(R.id.tv_group_state);
        adapter = new MyGroupDetailAdapter();
        ((ListView) findViewById(R.id.lv_group_records)).setAdapter(adapter);
        findViewById(R.id.bt_group_invite).setOnClickListener(this);
        // Share handlers are registered before the detail request, so they are in place before any
        // invite can be posted.
        initShares();
        HomeModule.getInstance().successGroup(new ResultHandler(DETAIL),
                getIntent().getStringExtra("groupId"));
    }

    private void initShares() {
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        new SmsHandler().addToSocialSDK();
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // A null reply or another tag leaves the screen unchanged and bean still null.
        if (netNum != DETAIL || obj == null) {
            return;
        }
        bean = (GroupSucBean) obj;
        // The bean's picture is a path joined onto IMG_SERVE, shown with a default product icon
        // until it loads.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), iv_group_pic,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        tv_group_title.setText(bean.getTitle());
        tv_group_price.setText("￥" + bean.getGroup_price());
        tv_group_num.setText(bean.getGroup_num() + "人团");
        // An empty or "0" surplus counts as a finished group; e.g. "2" shows 还差2人成团.
        if (TextUtils.isEmpty(bean.getSurplus_num()) || "0".equals(bean.getSurplus_num())) {
            tv_group_state.setText("拼团成功");
        } else {
            tv_group_state.setText("还差" + bean.getSurplus_num() + "人成团");
        }
        adapter.setList(bean.getRecordList());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_group_invite && bean != null) {
            new GroupInvitationPop(this, v).showAsDropDown();
        }
    }

    /** Invites WeChat friends with the product's share page. */
    public void wx_invitation() {
        WeiXinShareContent content = new WeiXinShareContent();
        // Without a picture, the app icon is shared instead.
        if (TextUtils.isEmpty(bean.getPic())) {
            content.setShareImage(new UMImage(this, R.mipmap.ic_launcher));
        } else {
            content.setShareImage(new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic()));
        }
        content.setTitle(bean.getTitle());
        content.setShareContent(inviteText());
        content.setTargetUrl(shareLink());
        post(content, SHARE_MEDIA.WEIXIN);
    }

    /** Invites a friend by text message: the invitation and the link. */
    public void sdh_invitation() {
        SmsShareContent content = new SmsShareContent();
        // Only the share text is set for SMS, so the link is appended to it after a newline.
        content.setShareContent(inviteText() + "\n" + shareLink());
        post(content, SHARE_MEDIA.SMS);
    }

    private String inviteText() {
        // Reads the state label, so it depends on successHandle having run; e.g.
        // 我在拼团X，还差2人成团，快来一起拼吧.
        return "我在拼团" + bean.getTitle() + "，" + tv_group_state.getText() + "，快来一起拼吧";
    }

    private String shareLink() {
        // The link is built from the product id with type=1, not from the group id.
        return NetworkConstants.API_URL_MALL + "product/share?productId=" + bean.getProductId()
                + "&type=1&sdh=sdh";
    }

    private void post(BaseShareContent content, SHARE_MEDIA media) {
        mController.setShareMedia(content);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 shows a toast; any other result is silent.
                if (eCode == 200) {
                    Toast.makeText(MyGroupDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null handler means the request code belongs to no SSO flow, and the result is left to
        // the base call.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
