/*
 * Lists all communities twenty at a time in a pull-to-refresh list. Three request codes meet in
 * successHandle: GET_LIST replaces the list and resets paging, GET_LIST_MORE appends a page that
 * is not empty, and ATTENTION is the answer to a subscribe tap inside a row. A successful
 * subscription reloads the first page so that the rows show their new state. Tapping a row opens
 * CommunityDetail with that row's bean.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.adapter.CommunityAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities to subscribe to, a page at a time; a row opens the community's page.
 */
public class GroupHometownActivity extends BaseActivity {

    private static final int GET_LIST = 1;
    private static final int GET_LIST_MORE = 2;
    private static final int ATTENTION = 3;
    /**
     * Communities per request, sent with every page number.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView ptr;
    private CommunityAdapter adapter;
    private List<CommunityBean> list = new ArrayList<CommunityBean>();
    /**
     * Number of the last page that arrived with communities; a pull-up asks for the next one.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hometown_activity);
        setTitleImg(0, "订阅", 0);
        ptr = (PullToRefreshListView) findViewById(R.id.lv_hometown_communities);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = ptr.getRefreshableView();
        // The rows' subscribe buttons answer to ATTENTION
        adapter = new CommunityAdapter(new ResultHandler(ATTENTION));
        // The adapter is given this activity's list, which successHandle fills and clears.
        adapter.setList(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupHometownActivity.this, CommunityDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", list.get(position));
                // The flag passed on is "1" for every row, whatever the row's own subscription
                // state.
                bundle.putString("isattention", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                HomeModule.getInstance().getCommunityList(new ResultHandler(GET_LIST), 1, PAGE_SIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have arrived, a pull-up asks for page 3.
                HomeModule.getInstance().getCommunityList(new ResultHandler(GET_LIST_MORE), pageNum + 1, PAGE_SIZE);
            }
        });
        // The first load is the same page-1 request as a pull-down.
        HomeModule.getInstance().getCommunityList(new ResultHandler(GET_LIST), 1, PAGE_SIZE);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                // Only the two list answers stop the indicator; a subscription answer leaves it
                // alone.
                ptr.onRefreshComplete();
                pageNum = 1;
                list.clear();
                list.addAll((List<CommunityBean>) obj);
                adapter.notifyDataSetChanged();
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<CommunityBean> page = (List<CommunityBean>) obj;
                // An empty page keeps pageNum, so the next pull-up asks for the same page again.
                if (!page.isEmpty()) {
                    pageNum++;
                    list.addAll(page);
                    adapter.notifyDataSetChanged();
                }
                break;
            case ATTENTION:
                // The server answers code "10000" for a done subscription
                if ("10000".equals(obj)) {
                    showText("订阅成功");
                    // Reloading page 1 resets paging, so pages loaded past the first are dropped.
                    HomeModule.getInstance().getCommunityList(new ResultHandler(GET_LIST), 1, PAGE_SIZE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Any failed request stops the indicator, a failed subscription included.
        ptr.onRefreshComplete();
    }
}
