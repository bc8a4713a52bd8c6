/*
 * Lists the user's subscribed communities twenty at a time in a pull-to-refresh list. initData and
 * a pull-down load page 1, and a pull-up loads pageNum + 1. successHandle either replaces the list
 * given to the adapter or appends a non-empty page to it.
 */
package com.elratro.activity.groupActivity;

import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.adapter.MyAttentionAdapter;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities the user subscribes to, a page at a time; a row opens the community's page.
 */
public class GroupHometownFragment extends BaseFragment {

    private static final int GET_LIST = 1;
    private static final int GET_LIST_MORE = 2;
    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView ptr;
    private MyAttentionAdapter adapter;
    private List<CommunityBean> list = new ArrayList<CommunityBean>();
    /**
     * Number of the last page that arrived with communities.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.group_hometown_fragment;
    }

    @Override
    protected void initView(View rootView) {
        ptr = (PullToRefreshListView) rootView.findViewById(R.id.lv_my_communities);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MyAttentionAdapter();
        adapter.setList(list, getActivity());
        ptr.getRefreshableView().setAdapter(adapter);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reuses initData, so a refresh is the same page-1 request as the
                // first load.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HomeModule.getInstance().getMyAttention(new ResultHandler(GET_LIST_MORE), pageNum + 1, PAGE_SIZE);
            }
        });
    }

    @Override
    protected void initData() {
        HomeModule.getInstance().getMyAttention(new ResultHandler(GET_LIST), 1, PAGE_SIZE);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        ptr.onRefreshComplete();
        List<CommunityBean> page = (List<CommunityBean>) obj;
        // Any code other than GET_LIST is handled as a next page.
        if (netNum == GET_LIST) {
            pageNum = 1;
            list.clear();
            list.addAll(page);
        } else if (!page.isEmpty()) {
            pageNum++;
            list.addAll(page);
        }
        // The adapter is notified after both branches, even when an empty page changed nothing.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // A failure must also stop the indicator, or the list stays refreshing.
        ptr.onRefreshComplete();
    }
}
