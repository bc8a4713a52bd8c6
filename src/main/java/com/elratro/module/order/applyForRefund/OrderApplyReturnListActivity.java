/*
 * Shows the user's refund/after-sale requests as a paged pull-to-refresh list. Each load calls
 * HomeModule.getReFundList with a ResultHandler tagged TO_ORDER and the shared pageNumber, and
 * successHandle either replaces or appends rows depending on that page. Cancelling a refund goes
 * through cancelRefund, a confirm dialog and updateRefundState tagged CANCEL; the remembered row
 * position is then removed on success. The public methods cancelRefund, updateReturn and
 * detailOrder let other code start these flows from a row.
 */
package com.elratro.module.order.applyForRefund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.adapter.RefundAdapter;

import java.util.List;

public class OrderApplyReturnListActivity extends BaseActivity implements View.OnClickListener{
    private RefundAdapter adapter;
    private ListView  lv_orders;
    /**
     * Used both as the netNum tag for list loads and as the request code when opening the detail
     * screen.
     */
    public static final int TO_ORDER = 0;
    /**
     * One-based page index shared by every list request; successHandle and faieldHandle read it to
     * know which page the reply belongs to.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Adapter position of the row whose cancellation is in flight, -1 until cancelRefund sets it;
     * only one pending cancel is tracked, so a second call before the reply overwrites it.
     */
    private int cancelItem = -1;
    public static final int CANCEL = 1;
    public static final int To_UPDATE = 2;

    LinearLayout ll_order_null;

    PullToRefreshListView pull_refresh;//刷新组件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_layout);
        setTitleImg(0, "退款/售后", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including back from the update and detail
        // screens, starting again from page 1.
        pageNumber = 1;
        initData();
    }

    public void cancelRefund(String refundId,int position) {
        // Stored now because the row is only removed later, when the CANCEL reply reaches
        // successHandle.
        cancelItem = position;
        cancelDialog(refundId);
    }

    // 获取网络数据
    private void initData() {
        HomeModule.getInstance().getReFundList(new ResultHandler(TO_ORDER),pageNumber,pageSize);
    }

    private void initView() {
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        ll_order_null.setVisibility(View.GONE);
        pull_refresh = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        pull_refresh.setVisibility(View.VISIBLE);
        lv_orders = pull_refresh.getRefreshableView();
        adapter = new RefundAdapter(OrderApplyReturnListActivity.this);
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv_orders.setDividerHeight(CommonUtils.dp2px(this,10));
        findViewById(R.id.bt_pintuan).setOnClickListener(this);
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadMore();
            }
        });
    }

    private void onRefresh() {
        // Stops the pull spinner before the request even starts; dismissRefresh repeats this when
        // the reply arrives.
        pull_refresh.onRefreshComplete();
        pageNumber = 1;
        HomeModule.getInstance().getReFundList(new ResultHandler(TO_ORDER),pageNumber,pageSize);
    }

    private void onLoadMore() {
        pull_refresh.onRefreshComplete();
        // With pageSize 20, moving from page 2 to page 3 asks for rows 41 to 60.
        pageNumber++;
        HomeModule.getInstance().getReFundList(new ResultHandler(TO_ORDER),pageNumber,pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_pintuan:
                Intent intents = new Intent(OrderApplyReturnListActivity.this,ShopInterestedCommunityActivity.class);
                startActivity(intents);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case TO_ORDER:
                // Page 1 means a fresh load from onResume or pull-down, so the old rows are
                // replaced rather than kept.
                if (pageNumber == 1) {
                    adapter.setList((List) obj);
                } else {
                    adapter.addList((List) obj);
                }
                // An empty adapter hides the list and shows ll_order_null; any rows show the list
                // again.
                if (adapter.getCount() <= 0) {
                    showNullViews(false);
                } else {
                    showNullViews(true);
                }
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                break;
            case CANCEL:
                makeText("取消退款成功");
                // Removes by the position saved in cancelRefund, not by refundId, so it relies on
                // the list not having been reloaded in between.
                adapter.removeItem(cancelItem);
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
            case TO_ORDER:
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                // Only error code 30000 switches to the empty layout; other errors leave the
                // current views as they were.
                if (((VolleyError)obj).getCode() == 30000) {//错误码30000时 展示nulllayout
                    showNullViews(false);
                }
                // Rolls back the increment from onLoadMore, e.g. a failed move from page 2 to 3
                // returns to 2 so the next pull-up asks for page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                break;
        }
        // Runs for every netNum, after the TO_ORDER handling above.
        super.faieldHandle(obj, netNum);
    }

    private void setViewNull() {
        if (adapter.getCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    private void dismissRefresh() {
            pull_refresh.onRefreshComplete();
    }

    /**
     * True shows the list and hides the empty layout; false does the opposite.
     */
    private void showNullViews(boolean flag) {
        pull_refresh.setVisibility(flag ? View.VISIBLE : View.GONE);
        ll_order_null.setVisibility(flag ? View.GONE : View.VISIBLE);

    }

    private void cancelDialog(final String refundId) {
        new DialogCommen(OrderApplyReturnListActivity.this).setMessage("确定取消退款申请?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
                // The dialog closes at once without waiting for the reply, which arrives through
                // the CANCEL case of successHandle or faieldHandle.
                HomeModule.getInstance().updateRefundState(new ResultHandler(CANCEL),refundId);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    public void updateReturn(String orderId,String orderDetailId,String status) {
        Intent intent = new Intent(OrderApplyReturnListActivity.this, UpdateOrderApplyReturnActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("id", orderDetailId);
        intent.putExtra("type","2");
        // Opened for a result under To_UPDATE; the list still reloads on return through onResume.
        startActivityForResult(intent, To_UPDATE);
    }


    public void detailOrder(String refundId) {
        Intent intent = new Intent(OrderApplyReturnListActivity.this, OrdApplyReturnDetailActivity.class);
        // The refund id is sent under the key "orderId".
        intent.putExtra("orderId", refundId);
        intent.putExtra("type","2");
        startActivityForResult(intent, TO_ORDER);
    }
}
