/*
 * Shows the paged list of orders awaiting shipment. Each row can open the order detail, start a
 * return through the same detail screen, cancel the order or open the product. Every list fetch
 * calls myOrderList with code W_GET and status W_STATE, and successHandle uses pageNumber to
 * decide whether the response replaces the rows (page 1) or extends them. pageNumber is reset by
 * initData and onRefresh, advanced by onLoad and stepped back when a fetch fails. A cancel records
 * the row in cancelItem before the confirm dialog, and a CANCEL success removes that row. Detail
 * screens started with TO_ORDER trigger a reload when they return RESULT_OK.
 */
package com.elratro.module.order.orderState;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.adapter.WaitingSendOutGoods;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.List;

/**
 * Lists orders waiting to be shipped. Pages of 20 are fetched through myOrderList with status
 * W_STATE (2).
 */
public class WaitingSendOutGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_orders; //订单内容listview
    private WaitingSendOutGoods adapter;

    public static final int W_GET = 0; //获取待发货订单
    public static final int TO_ORDER = 1; //去订单详情
    /**
     * Sent as the status argument of myOrderList, not used as a ResultHandler code.
     */
    public static final int W_STATE = 2; //加载的订单状态
    /**
     * The code for the updatePersonOrder request from cancelDialog, matched in successHandle and
     * faieldHandle.
     */
    public static final int CANCEL = 3; //取消订单

    private PullToRefreshListView ptr;
    private View v_null; //没有数据显示
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * The row position given to cancelOrder. It stays -1 until then and is read when a CANCEL
     * success arrives.
     */
    private int cancelItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_getgood_layout);
        setTitleImg(0, "待发货", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    private void initData() {
        // initData, onLoad and onRefresh all pass W_STATE and W_GET, so keep the three calls in
        // step.
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        findViewById(R.id.bt_pintuan).setOnClickListener(this);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        lv_orders = ptr.getRefreshableView();
        adapter = new WaitingSendOutGoods(this);
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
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
            case R.id.bt_pintuan: {
                Intent intents = new Intent(this,
                        ShopInterestedCommunityActivity.class);
                startActivity(intents);
            }
            break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            // Page 1 replaces the adapter's rows and later pages are appended. With pageSize 20,
            // after pages 1 and 2 load in full, the adapter holds 40 rows.
            case W_GET:
                if(pageNumber == 1) {
                    adapter.setList((List) obj);
                } else {
                    adapter.addList((List) obj);
                }
                // Same check as setViewNull: the empty view shows only when no rows remain.
                if(adapter.getCount() <= 0) {
                    showNullViews(false);
                } else {
                    showNullViews(true);
                }
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();

                break;
            case CANCEL:
                makeText("操作成功");
                adapter.removeItem(cancelItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
        }
    }

    private void setViewNull() {
        if (adapter.getCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum){
            case W_GET:
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                // Error code 30000 shows the empty view even if earlier pages are still in the
                // adapter.
                if(((VolleyError) obj).getCode() == 30000) {
                    showNullViews(false);
                }
                // Gives back the page that onLoad advanced, so the next pull-up asks for the same
                // page again.
                if(pageNumber > 1) {
                    pageNumber--;
                }
                break;
            case CANCEL:
                ProgressDialogUtil.dismiss(this);
                // On a failed cancel the row is kept, since cancelItem is only used on success,
                // and the error's message is shown to the user.
                VolleyError volleyError = (VolleyError) obj;
                checkError(volleyError);
                showText(volleyError.getMessage());
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * Advances the page before the request. A failure is undone in faieldHandle.
     */
    public void onLoad() {
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }

    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
    }
    /**
     * Forwards iscod as the "cod" extra, while applyReturn sends a "status" extra in its place.
     */
    public void detailOrder(String id,String iscod) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("cod",iscod );
        intent.putExtra("type", "2");
        // TO_ORDER is matched in onActivityResult, which reloads from page 1 on RESULT_OK.
        startActivityForResult(intent, TO_ORDER);

    }

    public void applyReturn(String orderId, String status) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", "2");
        startActivityForResult(intent, TO_ORDER);
    }

    /**
     * The state value is forwarded to updatePersonOrder only after the dialog is confirmed.
     */
    public void cancelOrder(String orderId, int postion, String state) {
        cancelItem = postion;
        cancelDialog(orderId, state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == TO_ORDER && resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dismissRefresh() {
        ptr.onRefreshComplete();
    }

    private void showNullViews(boolean boo) { //没有数据显示
        ptr.setVisibility(boo ? View.VISIBLE : View.GONE);
        v_null.setVisibility(boo ? View.GONE : View.VISIBLE);
    }

    public void productDetail(String id) {
        Intent intent = new Intent(this, SLLovwDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }


    /**
     * Cancelling only closes the dialog, and cancelItem keeps the chosen position until the next
     * cancelOrder call.
     */
    private void cancelDialog(final String orderId, final String state) {
        new DialogCommen(this).setMessage("您确定要取消订单吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
                HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, state);

                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

}
