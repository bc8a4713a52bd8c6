/*
 * Community introduction screen with a subscribe action and a pull-to-refresh list. onCreate reads
 * a CommunityBean under "bean", which fills the header image, the "parent·name" title and the
 * subscriber count, while initView takes the id used for loading from the "communityId" extra. The
 * first load and both pull directions call getCommunityIntro with that id. Replies come back
 * through successHandle or faieldHandle keyed by request code: GET_INTRO fills the adapter, and a
 * successful ADD_ATTENTION triggers a reload.
 */
package com.elratro.activity.groupActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.houActivity.FoodChinaListActivity;
import com.elratro.adapter.CommunityIntroAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.List;

/**
 * 社区介绍
 */
public class CommunityIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to ResultHandler; successHandle and faieldHandle switch on them to tell
     * the two calls apart.
     */
    public static final int GET_INTRO = 1;
    public static final int ADD_ATTENTION = 2;
    private CommunityBean bean;
    private String isattetion;
    private Button button_in_get;
    private TextView tv_community_name, tv_detail;
    private TextView tv_request;
    private TextView tv_enterIn;
    private RelativeLayout rl_community_head;
    private CircleImageView iv_head;
    private PullToRefreshListView ptr;
    private ListView listView;
    CommunityIntroAdapter iAdapter;
    Context context;
    String communityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a CommunityBean under "bean": initView and both subscribe paths
        // read it without a null check.
        bean = (CommunityBean) getIntent().getExtras().getSerializable(
                "bean");
        isattetion = getIntent().getExtras().getString("isattention");
        setContentView(R.layout.layout_pulllist);
        // The right title action reads "订阅"; its click arrives in rightClick.
        setTitleContent(0, "", "订阅");
        initView();
        initData();
    }

    @Override
    protected void rightClick() {
        // Same request as the button_in_get click: subscribe to the bean's id with the flag "1".
        HomeModule.getInstance().attentionCommunity(new ResultHandler(
                ADD_ATTENTION), bean.getId(), "1");
    }

    private void initView() {
        button_in_get = (Button) findViewById(R.id.button_in_get);
        button_in_get.setOnClickListener(this);
        rl_community_head = (RelativeLayout) findViewById(R.id.rl_community_head);
        rl_community_head.setOnClickListener(this);
        tv_request = (TextView) findViewById(R.id.tv_request);
        tv_request.setOnClickListener(this);
        tv_enterIn = (TextView) findViewById(R.id.tv_enterin);
        tv_enterIn.setOnClickListener(this);
        tv_community_name = (TextView) findViewById(R.id.tv_community_name);
        tv_community_name.setOnClickListener(this);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_head.setIsCircle(false);
        iv_head.setRoundRect(0);
        iv_head.setOnClickListener(this);
        // The intro list is requested with this extra, while subscribing uses bean.getId(); the
        // two are read separately.
        communityId = getIntent().getStringExtra("communityId");
        context = this;
        ptr = (PullToRefreshListView) findViewById(R.id.lv_listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // With mode BOTH, pulling up does not page; it reloads the same intro as pulling down.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        iAdapter = new CommunityIntroAdapter(context);
        listView.setAdapter(iAdapter);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }
        });

        //设置初始值
        ImageLoader.getInstance().displayImage(
                NetworkConstants.IMG_SERVE + bean.getPic(),
                iv_head,
                ImageLoaderUtils.createOptions(R.drawable.default_video));
        tv_community_name.setText(
                bean.getParent_name() + "·" + bean.getName());

        // The count comes from the bean at open time; a successful subscribe reloads the list but
        // leaves this text unchanged.
        tv_detail.setText(bean.getAttention_num() + "人订阅");
    }

    private void initData() {
        onFresh();
    }

    private void onFresh() {
        HomeModule.getInstance().getCommunityIntro(new ResultHandler(
                GET_INTRO), communityId);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        try {
            // An exception from the base handler is only logged, so the refresh indicator below is
            // still cleared.
            super.successHandle(obj, netNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every reply, whichever request it answers.
        ptr.onRefreshComplete();
        switch (netNum) {
            case ADD_ATTENTION:
                ProgressDialogUtil.dismiss(this);
                // Only the reply "10000" counts as success; any other reply shows nothing.
                if ("10000".equals(obj.toString())) {
                    showText("订阅成功");
                    initData();
                }
                break;
            case GET_INTRO:
                ProgressDialogUtil.dismiss(this);
                // obj is cast to a raw List for the adapter, so a GET_INTRO reply must carry a
                // list.
                iAdapter.setList((List) obj
                );
                break;

        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Every failure ends the refresh, but only a GET_INTRO failure dismisses the progress
        // dialog.
        ptr.onRefreshComplete();
        switch (netNum) {
            case GET_INTRO:
                ProgressDialogUtil.dismiss(this);
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_in_get:
                HomeModule.getInstance().attentionCommunity(new ResultHandler(
                        ADD_ATTENTION), bean.getId(), "1");
                break;
            case R.id.tv_enterin:
                // Opens the food list with an empty area state.
                Intent intents = new Intent(this, FoodChinaListActivity.class);
                intents.putExtra("areaState", "");
                startActivity(intents);
                break;
        }
    }
}
