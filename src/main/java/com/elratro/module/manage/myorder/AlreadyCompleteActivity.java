/*
 * Lists completed orders in pages of 20 with pull-to-refresh. Pulling down or resuming reloads
 * page 1, and pulling up asks for the next page. Both use the W_GET tag, and successHandle tells
 * them apart by pageNumber: page 1 replaces the adapter's list, later pages append. The public
 * detailOrder, checkWuliu and deleteOrder open the detail or logistics screens or delete after
 * confirmation, and a deleted row goes only when the DELETE reply succeeds. After each change
 * either the list or the empty view is shown, depending on whether rows remain.
 */
package com.elratro.module.manage.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;

import java.util.List;

/**
 * Completed orders ("已完成"), 20 per page: logistics, delete and detail of each order.
 */
public class AlreadyCompleteActivity extends BaseActivity {

    /** Request tags; W_STATE is the order status sent with the list request (completed). */
    public static final int W_GET = 0;
    /**
     * Tag of the delete request; only its success is handled here, its failure goes to the base
     * handler.
     */
    public static final int DELETE = 2;
    public static final int W_STATE = 4;

    private PullToRefreshListView ptr;
    private AlreadyCompleteAdapter adapter;
    private View v_null;
    /**
     * 1-based; only page 1 replaces the list, higher pages append.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Position of the row whose delete is pending; -1 until a delete is asked for.
     */
    private int deleteItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_finish_layou);
        setTitleImg(0, "已完成", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load of the list happens here.
        onRefresh();
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        ListView lv_orders = ptr.getRefreshableView();
        adapter = new AlreadyCompleteAdapter(this);
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv_orders.setDividerHeight(CommonUtils.dp2px(this, 10));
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

    public void onRefresh() {
        // Resetting to 1 before the request is what makes the reply replace the list instead of
        // appending.
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    public void onLoad() {
        // Stepped back in faieldHandle when the page fails
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_GET:
                if (pageNumber == 1) {
                    // The W_GET reply is cast to a list of orders without a check.
                    adapter.setList((List<MyOrderBean>) obj);
                } else {
                    adapter.addList((List<MyOrderBean>) obj);
                }
                // E.g. a page 1 reply with no orders hides the list and shows the empty view.
                showNullViews(adapter.getCount() > 0);
                ptr.onRefreshComplete();
                break;

            case DELETE:
                makeText("删除订单成功");
                adapter.removeItem(deleteItem);
                showNullViews(adapter.getCount() > 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_GET:
                ptr.onRefreshComplete();
                // A first-page VolleyError with code 30000 shows the empty view; other failures
                // leave the current views as they are.
                if (pageNumber == 1 && obj instanceof VolleyError && ((VolleyError) obj).getCode() == 30000) {
                    showNullViews(false);
                }
                // E.g. pulling up to page 3 fails, so pageNumber goes back to 2 and the next pull
                // asks for 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                break;

            default:
                break;
        }
        // The base handler runs for every failure, after the list-specific steps.
        super.faieldHandle(obj, netNum);
    }

    /** Either the list or the empty view is shown. */
    private void showNullViews(boolean hasOrders) {
        ptr.setVisibility(hasOrders ? View.VISIBLE : View.GONE);
        v_null.setVisibility(hasOrders ? View.GONE : View.VISIBLE);
    }

    /** Row tap: the order's detail; the list reloads in onResume on return. */
    public void detailOrder(String id, String isCod) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("cod", isCod);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    /** 查看物流 */
    public void checkWuliu(String wuliuNumber, String wuliuCompanyId, String time) {
        startActivity(new Intent(this, WuLiuActivity.class)
                .putExtra("expressNumber", wuliuNumber)
                .putExtra("expressId", wuliuCompanyId)
                .putExtra("time", time));
    }

    /** 删除订单: asks first; the row at position goes once the server confirms. */
    public void deleteOrder(final String orderId, int position) {
        // The position is stored before the dialog opens; the DELETE reply removes the row at
        // whatever position is stored when it arrives.
        deleteItem = position;
        new DialogCommen(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

            @Override
            public void okClick(DialogCommen dialogCommen) {
                // Only OK sends the request; cancel just closes the dialog.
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
