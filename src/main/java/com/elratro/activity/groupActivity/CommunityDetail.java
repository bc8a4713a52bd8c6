/*
 * Builds a community's page from the CommunityBean passed in. The title bar and the head are
 * filled from the bean. The posts are a CommunityDetailFragment hosted in a frame and given the
 * community's id. The title bar's right button opens the composer for a result, and a successful
 * result makes the hosted fragment reload its first page. The two static counts are shared with
 * the post screens and the feed fragment: the fragment resets them before opening a post and reads
 * them back in its onResume.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragmentActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A community's page: its head, which opens its introduction, over its feed of posts; the title
 * bar's right button writes a post in it.
 */
public class CommunityDetail extends BaseFragmentActivity {

    // Extras: "bean" (CommunityBean) the community, "isattention" passed on to its introduction.

    /** Comment and praise counts of the post last opened, written back by the post screen (-1 = unchanged). */
    public static int Comment_num = -1;
    /**
     * The feed resets both to -1 before a post opens, so a value of 0 or more means the post
     * screen reported a new count.
     */
    public static int praise_num = -1;

    /**
     * Request code for the composer; onActivityResult reacts to this code only.
     */
    private static final int SEND_MESSAGE = 1;

    private CommunityBean bean;
    private CommunityDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_detail_activity);
        // The caller must pass the "bean" extra, because the title, the head, the introduction
        // intent and the fragment's argument are all read from it.
        bean = (CommunityBean) getIntent().getExtras().getSerializable("bean");
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getName());
        ((TextView) findViewById(R.id.tv_title_right)).setText("发帖");

        CircleImageView head = (CircleImageView) findViewById(R.id.iv_community_head);
        head.setIsCircle(false);
        head.setRoundRect(5);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), head,
                ImageLoaderUtils.createOptions(R.drawable.default_video));
        ((TextView) findViewById(R.id.tv_community_head_name)).setText(bean.getName());
        ((TextView) findViewById(R.id.tv_community_head_num)).setText(bean.getAttention_num() + "人订阅");
        findViewById(R.id.ll_community_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityDetail.this, CommunityIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                // The subscription flag is passed on unchanged from this screen's own extras, and
                // the community's id goes as a separate extra beside the bean.
                bundle.putString("isattention", getIntent().getStringExtra("isattention"));
                bundle.putString("communityId", bean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // On first creation the fragment is made and added. After a recreation the fragment
        // manager has already restored it in the frame, so it is looked up instead, and no second
        // copy is stacked on top.
        if (savedInstanceState == null) {
            fragment = new CommunityDetailFragment();
            Bundle args = new Bundle();
            args.putString(CommunityDetailFragment.ARG_COMMUNITY_ID, bean.getId());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_community_posts, fragment).commit();
        } else {
            fragment = (CommunityDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_community_posts);
        }
    }

    /** Writes a post in this community; signing in first when needed. */
    @Override
    protected void rightClick() {
        // With no sign-in, the composer is not opened and no result will come back.
        if (TextUtils.isEmpty(App.getInstance().getToken())) {
            startActivity(new Intent(this, LoginAndRegisterActivity.class));
            return;
        }
        Intent intent = new Intent(this, SendMessageActivity.class);
        intent.putExtra("communityId", bean.getId());
        startActivityForResult(intent, SEND_MESSAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published post shows at the top of the feed
        if (requestCode == SEND_MESSAGE && resultCode == RESULT_OK && fragment != null) {
            fragment.refresh();
        }
    }
}
