/*
 * Shows a paged, pull-to-refresh list of orders fetched with state W_STATE, and lets the user
 * delete an order after confirming in a dialog. Requests go through HomeModule with a
 * ResultHandler tagged W_GET or DELETE, and successHandle or faieldHandle switch on that tag.
 * pageNumber is shared state: onResume and pull-down reset it to 1 so the results replace the
 * list, pull-up raises it so the results are appended, and a failed page load steps it back.
 * deleteItem carries the tapped row position from deleteOrder to the DELETE success branch, and an
 * empty adapter swaps the list for an empty-state view.
 */
package com.elratro.module.manage.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.adapter.AlreadyRemoveAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.List;

public class AlreadyRemoveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * W_GET and DELETE tag the requests through ResultHandler and select the branch in
     * successHandle and faieldHandle. W_STATE is the order state sent with the list request.
     */
    public static final int W_GET = 0;
    public static final int TO_ORDER = 1;
    public static final int DELETE = 2;
    public static final int W_STATE = 5;

    private ListView lv_orders;
    private PullToRefreshListView ptr;
    private AlreadyRemoveAdapter adapter;
    /**
     * Pages are counted from 1, with 20 orders asked for per request.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Stays -1 until deleteOrder stores a row position.
     */
    private int deleteItem = -1;
    private View v_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_getgood_layout);
        setTitleImg(0, "已取消", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume reloads page 1 each time the screen comes to the front, including
        // right after onCreate.
        initData();
    }

    private void initData() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        lv_orders = ptr.getRefreshableView();
        adapter = new AlreadyRemoveAdapter(this);
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        lv_orders.setDividerHeight(CommonUtils.dp2px(this, 10));
        findViewById(R.id.bt_pintuan).setOnClickListener(this);

        // OnRefreshListener2 separates pull-down (reload page 1) from pull-up (next page).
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
            case R.id.bt_pintuan:
                Intent intents = new Intent(this, ShopInterestedCommunityActivity.class);
                startActivity(intents);
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_GET:
                // Page 1 replaces the adapter's list and later pages append to it. After onLoad
                // sets pageNumber to 2, the next 20 orders are added below the first 20.
                if (pageNumber == 1) {
                    adapter.setList((List<MyOrderBean>) obj);
                } else {
                    adapter.addList((List<MyOrderBean>) obj);
                }
                // Decides visibility from the adapter after the update, so an empty first page
                // hides the list and shows the empty view.
                if (adapter.getCount() <= 0) {
                    showNullViews(false);
                } else {
                    showNullViews(true);
                }
                ProgressDialogUtil.dismiss(this);
                // Ends the pull indicator whether the load was a refresh or a next page.
                dismissRefresh();
                break;

            case DELETE:// 删除订单
                makeText("删除订单成功");
                // deleteItem holds the position stored when the dialog was opened.
                adapter.removeItem(deleteItem);
                // Rechecks the count so deleting the last order switches to the empty view.
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_GET:
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                // Only error code 30000 switches to the empty view; other failures leave the
                // current list visible.
                if (((VolleyError) obj).getCode() == 30000) {
                    showNullViews(false);
                }
                // Undoes the increment from onLoad so the next pull-up asks for the same page
                // again. If page 3 fails, pageNumber returns to 2 and the next pull-up requests 3.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                break;

            case DELETE:
                ProgressDialogUtil.dismiss(this);
                break;
        }
        // The base handler still runs after the local cleanup, for every tag.
        super.faieldHandle(obj, netNum);
    }

    public void onLoad() {
        // Incremented before the request, so the success branch sees a page above 1 and appends.
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    public void detailOrder(String id, String iscod) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");
        // TO_ORDER is the code checked in onActivityResult; applyReturn uses it as well, so results
        // from applyReturn trigger the same refresh.
        startActivityForResult(intent, TO_ORDER);
    }

    /**
     * 申请退货
     */
    public void applyReturn(String orderId, String status) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", "2");
        startActivityForResult(intent, TO_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the detail screen finished with RESULT_OK; cancelled returns keep
        // the current list.
        if (requestCode == TO_ORDER && resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dismissRefresh() {
        ptr.onRefreshComplete();
    }

    private void setViewNull() {
        if (adapter.getCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    /**
     * A true flag shows the list and hides the empty view, and false does the reverse, so exactly
     * one of the two is visible.
     */
    private void showNullViews(boolean flag) {
        ptr.setVisibility(flag ? View.VISIBLE : View.GONE);
        v_null.setVisibility(!flag ? View.VISIBLE : View.GONE);
    }


    /**
     * 商品详情
     */
    public void productDetail(String id) {
        Intent intent = new Intent(this, SLLovwDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderId, int position) {
        // The position is stored before the dialog opens. If the user cancels, the value stays but
        // is read only on a DELETE success.
        deleteItem = position;
        deleteDialog(orderId);
    }

    private void deleteDialog(final String orderId) {
        // The delete request is sent only from the confirm button. Both buttons close the dialog
        // themselves.
        new DialogCommen(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

            @Override
            public void okClick(DialogCommen dialogCommen) {
                HomeModule.getInstance().delOrder(new ResultHandler(DELETE), orderId);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }
}
