/*
 * Shows a paged list of TheSunItem records in a pull-to-refresh list. Pulling down reloads page
 * one and pulling up asks for the next page. Each request goes through HomeModule.theSunList with
 * a ResultHandler tagged GET_LIST or GET_LIST_MORE. successHandle uses that tag to either replace
 * or extend homeMallList, which is handed to TheSunAdapter. pageNum and homeMallList are state
 * shared across these calls, and faieldHandle rolls pageNum back when a load-more request fails.
 */
package com.elratro.module.water.fragment;

import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.water.adapter.TheSunAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TheSunRecordFragment extends BaseFragment {
    /**
     * Tags passed to ResultHandler and returned as netNum, choosing between replacing the list
     * (GET_LIST) and appending to it (GET_LIST_MORE) in successHandle.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private PullToRefreshListView ptr;
    private ListView listView;

    private List<TheSunItem> homeMallList = new ArrayList<TheSunItem>();
    /**
     * Pages start at 1: refresh resets it, load-more increments it before requesting, and a failed
     * load-more decrements it.
     */
    int pageNum = 1;
    int pageSize = 10;
    private TheSunAdapter mAdapter;

    public int getLayoutId() {
        return R.layout.fragment_the_sun_record;
    }

    protected void initView(View rootView) {
        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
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

    @Override
    protected void initData() {
        pageNum = 1;
        HomeModule.getInstance().theSunList(new ResultHandler(GET_LIST), pageNum, pageSize, "");
    }

    /**
     * 刷新
     */
    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().theSunList(new ResultHandler(GET_LIST), pageNum, pageSize, "");
    }

    /**
     * 加载
     */
    private void onLoad() {
        // Incremented before the request so the call asks for the next page, for example 1 becomes
        // 2.
        pageNum++;
        HomeModule.getInstance().theSunList(new ResultHandler(GET_LIST_MORE), pageNum, pageSize, "");
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // The response becomes the list itself, so later GET_LIST_MORE results are
                // appended to this same object that was given to the adapter.
                homeMallList = (List<TheSunItem>) obj;
                if (homeMallList != null && homeMallList.size() > 0) {
                    // A non-empty first page builds a new adapter each time; an empty page reuses
                    // any existing adapter so the shown list can be emptied.
                    mAdapter = new TheSunAdapter(getActivity(), homeMallList);
                    listView.setAdapter(mAdapter);
                    mAdapter.setList(homeMallList);
                } else if (mAdapter != null && homeMallList != null) {
                    mAdapter.setList(homeMallList);
                }
                break;
            case GET_LIST_MORE:
                // Called before the cast and size check, so the pull indicator stops even if
                // handling the data throws.
                ptr.onRefreshComplete();
                List<TheSunItem> bean= (List<TheSunItem>) obj;
                if(bean.size()>0){
                    homeMallList.addAll((Collection<? extends TheSunItem>) obj);
                }
                // the adapter is only created once the first page returned items
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only load-more rolls back, so a failed request for page 3 leaves pageNum at 2 and the
        // next pull-up retries page 3.
        if (netNum == GET_LIST_MORE) {
            pageNum -= 1;
        }
    }
}
