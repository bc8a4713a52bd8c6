/*
 * Shows a paged list of past draws for the item whose id arrives in the launching intent's "id"
 * extra. Pull-down reloads the list and pull-up fetches the next page. onRefresh and onLoad each
 * ask HomeModule for a page and tag the request with a code. successHandle and faieldHandle
 * receive that code back as netNum, and successHandle then either replaces or extends the
 * accumulated list. Because onResume calls onRefresh, the list reloads from page one whenever the
 * screen returns to the foreground. The intent's "ago" extra is handed to every adapter built
 * here.
 */
package com.elratro.module.water.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.YetJoinBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.SwipeRefreshLayoutListView;
import com.elratro.module.water.adapter.AgoItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期开奖
 */
public class AgoTheLotteryActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayoutListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /////////////////////////////////////////////////////////////////////////////////////////
    private TextView right;
    private ImageView left;

    private ListView collect_manage_listView;
    private boolean isEdit = false;

    /**
     * Request codes handed to ResultHandler, which returns them as netNum so the result reaches
     * the matching case in successHandle or faieldHandle.
     */
    public static final int COLLECT = 0;
    public static final int COLLECT_DEL = 1;
    public static final int EVALUATE_PROEVA_LIST = 2;
    public static final int EVALUATE_PROEVA_LIST_LOAD = 3;

    private AgoItemAdapter adapter;

    /**
     * One-based page index: onRefresh resets it to 1 and onLoad pre-increments it, so the first
     * pull-up asks for page 2.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    private List<YetJoinBean> evaluateListBeans;

    private List<YetJoinBean> evaluateListTwoBeans;

    /**
     * Accumulates every page shown so far and is the list each newly built adapter receives.
     */
    private List<YetJoinBean> evaluateListLoadBeans = new ArrayList<>();

    private PullToRefreshListView ptr;

    //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ago_list);
        initContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }
    /**
     * 查询控件
     */
    private void initContext() {
        left = (ImageView) findViewById(R.id.tv_left);
        left.setOnClickListener(this);

        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        collect_manage_listView = ptr.getRefreshableView();
        collect_manage_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AgoTheLotteryActivity.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AgoTheLotteryActivity.this.onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left://返回
                finish();
                break;

        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) {

        switch (netNum) {

        //刷新
            case AgoTheLotteryActivity.EVALUATE_PROEVA_LIST:
                ptr.onRefreshComplete();
                // Clearing first means a reload drops all earlier pages, so the list starts again
                // from page one.
                evaluateListLoadBeans.clear();
                evaluateListBeans = (List<YetJoinBean>) obj;
                evaluateListLoadBeans.addAll(evaluateListBeans);
                adapter = new AgoItemAdapter(evaluateListLoadBeans, AgoTheLotteryActivity.this, getIntent().getStringExtra("ago"));
                collect_manage_listView.setAdapter(adapter);
                break;
        //加载
            case AgoTheLotteryActivity.EVALUATE_PROEVA_LIST_LOAD:
                ptr.onRefreshComplete();
                evaluateListTwoBeans = (List<YetJoinBean>) obj;
                // A loaded page is appended, so after pages 1 and 2 of 20 rows each the new
                // adapter is built over 40 rows.
                evaluateListLoadBeans.addAll(evaluateListTwoBeans);
                adapter = new AgoItemAdapter(evaluateListLoadBeans, AgoTheLotteryActivity.this, getIntent().getStringExtra("ago"));
                collect_manage_listView.setAdapter(adapter);
                break;

            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case AgoTheLotteryActivity.COLLECT:
            case AgoTheLotteryActivity.EVALUATE_PROEVA_LIST:
            case AgoTheLotteryActivity.EVALUATE_PROEVA_LIST_LOAD:
                // Undoes onLoad's pre-increment so the same page is requested again on the next
                // pull-up, and the guard keeps the index from dropping below 1. onRefreshComplete
                // then stops the pull indicator for a reload or a load alike.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ptr.onRefreshComplete();
                break;
            case AgoTheLotteryActivity.COLLECT_DEL:
                ProgressDialogUtil.dismiss(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // The page number is advanced before the call, so it has already moved when the request
        // starts, and a failure rolls it back in faieldHandle.
        HomeModule.getInstance().agoTheLottery(new ResultHandler(EVALUATE_PROEVA_LIST_LOAD), ++pageNumber, pageSize,getIntent().getStringExtra("id"));
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes later pull-ups count from page 2 again.
        pageNumber = 1;
        HomeModule.getInstance().agoTheLottery(new ResultHandler(AgoTheLotteryActivity.EVALUATE_PROEVA_LIST), pageNumber, pageSize,getIntent().getStringExtra("id"));
    }


}
