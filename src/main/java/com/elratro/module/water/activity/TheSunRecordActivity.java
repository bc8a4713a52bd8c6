/*
 * Lists the shared posts for the item whose id arrives as the "oneyuanid" extra, ten per page, in
 * a pull-to-refresh list that works in both directions. The first load and every pull-down request
 * page 1 under GET_LIST and replace the list. A pull-up requests the next page under GET_LIST_MORE
 * and appends it. pageNum is advanced before each load-more request and stepped back if that
 * request fails, so the next pull asks for the same page. Tapping a row opens
 * TheSunDetailsActivity with that item.
 */
package com.elratro.module.water.activity;

import android.os.Bundle;
import android.view.View;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.water.adapter.TheSunAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TheSunRecordActivity extends BaseActivity{
    private PullToRefreshListView ptr;
    private ListView listView;
    private TheSunAdapter mAdapter;
    private List<TheSunItem> homeMallList = new ArrayList<TheSunItem>();

    /**
     * Pages are 1-based, with pageSize items per request.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Request tags passed to ResultHandler and returned as netNum, telling a replacement page from
     * an appended one.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_sun_record);
        setTitleContent(0,"晒单记录","");
        initView();
        initData();

    }
    public void initView() {
        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        // a post opens its detail
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is sent as the serializable "bean" extra, which TheSunDetailsActivity
                // reads back in onCreate.
                startActivity(new Intent(TheSunRecordActivity.this, TheSunDetailsActivity.class)
                        .putExtra("bean", homeMallList.get(position)));
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });
    }
    public void initData() {
        // Same request as onFresh; resetting pageNum means later load-more calls continue from
        // page 2.
        pageNum = 1;
        HomeModule.getInstance()
                .theSunList(new ResultHandler(GET_LIST), pageNum, pageSize, getIntent().getStringExtra("oneyuanid"));

    }

    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance()
                .theSunList(new ResultHandler(GET_LIST), pageNum, pageSize, getIntent().getStringExtra("oneyuanid"));
    }

    private void onLoad() {
        // Incremented before the request: with ten per page, moving from page 2 to page 3 asks for
        // items 21 to 30.
        pageNum++;
        HomeModule.getInstance()
                .theSunList(new ResultHandler(GET_LIST_MORE), pageNum, pageSize, getIntent().getStringExtra("oneyuanid"));
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum){
            case GET_LIST:
                ptr.onRefreshComplete();
                // homeMallList is replaced even when the new page is empty, and an existing
                // adapter is then given it.
                homeMallList = (List<TheSunItem>) obj;
                if (homeMallList != null&& homeMallList.size() > 0
                        ) {
                    mAdapter = new TheSunAdapter(this, homeMallList);
                    listView.setAdapter(mAdapter);
                    mAdapter.setList(homeMallList);
                } else if (mAdapter != null && homeMallList != null) {
                    mAdapter.setList(homeMallList);
                }
                break;

            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<TheSunItem> bean = (List<TheSunItem>) obj;
                // An empty page adds nothing, but the adapter is still given the list and
                // notified.
                if (bean.size()>0) {
                    homeMallList.addAll((Collection<? extends TheSunItem>) obj);
                }
                // the first page may have come back empty, leaving no adapter yet
                if (mAdapter == null) {
                    mAdapter = new TheSunAdapter(this, homeMallList);
                    listView.setAdapter(mAdapter);
                }
                mAdapter.setList(homeMallList);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed load-more needs the rollback; a failed first-page request leaves pageNum
        // at 1. For example, pageNum 3 after a failed pull-up goes back to 2, so the next pull-up
        // requests page 3 again.
        if (netNum == GET_LIST_MORE) {
            pageNum -= 1;
        }
    }
}
