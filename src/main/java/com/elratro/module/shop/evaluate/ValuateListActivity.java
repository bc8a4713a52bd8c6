/*
 * Shows a paged list of evaluations for the item whose id comes from the launching intent's "id"
 * extra, inside a pull-to-refresh list view. Opening the screen or pulling down resets to page one
 * and requests it, and pulling up requests the next page. Both requests go through HomeModule with
 * a ResultHandler tagged by a request code. successHandle and faieldHandle switch on that code.
 * The page counter and the loaded list are shared across these paths, so a failed request rolls
 * the counter back.
 */
package com.elratro.module.shop.evaluate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.SwipeRefreshLayoutListView;
import com.elratro.module.shop.adapter.EvaluateItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ValuateListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayoutListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView left;
    private boolean isEdit = false;
    private PullToRefreshListView ptr;
    private ListView collect_manage_listView;
    private List<EvaluateListBean> evaluateListBeans ;
    private List<EvaluateListBean> evaluateListTwoBeans ;
    private EvaluateItemAdapter adapter;
    private TextView right;
    //收藏列表
    public static final int COLLECT = 0;
    //收藏删除
    public static final int COLLECT_DEL = 1;

    /**
     * Request code for a first-page load, whose result replaces the shown list.
     */
    public static final int EVALUATE_PROEVA_LIST = 2;

    /**
     * Request code for a next-page load, whose result is appended to the shown list.
     */
    public static final int EVALUATE_PROEVA_LIST_LOAD = 3;

    /**
     * One-based page index: onRefresh sets it to 1 and onLoad increments it before requesting, so
     * after two pull-ups it reads 3.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Rows currently loaded, replaced on a first-page result and extended on a next-page result.
     */
    private List<EvaluateListBean> evaluateListLoadBeans =new ArrayList<EvaluateListBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuate_list);
        initContext();
        // Runs after initContext because the result handlers call ptr.onRefreshComplete and use
        // the list view.
        onRefresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initContext() {
        left = (ImageView) findViewById(R.id.tv_left);
        left.setOnClickListener(this);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        collect_manage_listView = ptr.getRefreshableView();
        collect_manage_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case COLLECT:
                ArrayList collectListBeens = (ArrayList) obj;
                break;
            case COLLECT_DEL:

                break;
            case EVALUATE_PROEVA_LIST:
                ptr.onRefreshComplete();
                evaluateListLoadBeans = (List<EvaluateListBean>) obj;
                // An empty first page leaves the list view's current adapter in place; a non-empty
                // one gets a new adapter set on the view.
                if (evaluateListLoadBeans.size() == 0) {
                } else {
                    adapter = new EvaluateItemAdapter(this);
                    collect_manage_listView.setAdapter(adapter);
                    adapter.setList(evaluateListLoadBeans);
                }
                break;
            case EVALUATE_PROEVA_LIST_LOAD:
                ptr.onRefreshComplete();
                List<EvaluateListBean> beanList = (List<EvaluateListBean>) obj;
                if (beanList.size()>0){
                    // Appends the new page so that notifyDataSetChanged can redraw with the added
                    // rows.
                    evaluateListLoadBeans.addAll((List<EvaluateListBean>) obj);
                }
                // the adapter only exists once a first page with data has arrived
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case COLLECT:
            case EVALUATE_PROEVA_LIST:
            case EVALUATE_PROEVA_LIST_LOAD:
                // Undoes onLoad's increment so the next pull-up asks for the same page again. For
                // example, a failed page 3 sets the counter back to 2, and the next pull-up
                // requests 3 again; the counter never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // Ends the pull indicator on failure so the user can pull again.
                ptr.onRefreshComplete();
                break;
            case COLLECT_DEL:
                // A failed delete only closes its progress dialog and leaves paging untouched.
                ProgressDialogUtil.dismiss(this);
                break;
        }

    }

    @Override
    public void onLoad() {
        // The increment happens before the call, so this requests the page after the last one
        // loaded.
        HomeModule.getInstance().getEvaluateProEvaList(new ResultHandler(EVALUATE_PROEVA_LIST_LOAD),
                getIntent().getStringExtra("id"),pageSize,++pageNumber);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that a later pull-up continues from page 2.
        pageNumber = 1;
        HomeModule.getInstance().getEvaluateProEvaList(new ResultHandler(EVALUATE_PROEVA_LIST),
                getIntent().getStringExtra("id"),pageSize,pageNumber);
    }
}
