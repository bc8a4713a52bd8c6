/*
 * Shows a paged list of orders awaiting evaluation. Each row can delete its order, open the order
 * detail, open the evaluation screen or open the product. Every list fetch goes through
 * HomeModule.getEvaluateList with a ResultHandler carrying a code, and successHandle and
 * faieldHandle switch on that same code: EVALUATELIST replaces the shown rows and
 * EVALUATELIST_LOAD appends to them. pageNumber is shared by all fetches: initData and onRefresh
 * reset it to 1, onLoad advances it, and a failed fetch past page 1 steps it back. Deleting takes
 * two steps: deleteOrder records the row, and the confirmed dialog sends the request whose success
 * removes that row.
 */
package com.elratro.module.order.orderState;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.SwipeRefreshLayoutListView;
import com.elratro.module.manage.EvaluateActivity;
import com.elratro.module.order.adapter.WaitingSayAdapter;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists orders waiting for an evaluation, with pull-down refresh and pull-up paging. The adapter
 * receives this activity, and its rows reach the public methods deleteOrder, detailOrder,
 * evaluateOrder and productDetail.
 */
public class WaitingSayActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayoutListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the page from the latest response; allListBeans keeps the accumulated rows.
     */
    private List<EvaluateListBean> evaluateListBeans;
    private ListView lv_orders; //订单内容listview
    private WaitingSayAdapter adapter;


    public static final int W_PAY = 0; //获取待支付订单
    public static final int W_STATE = 1;
    public static final int TO_PAY = 2; //去结算
    /**
     * The code that successHandle and faieldHandle match for the delete request sent from
     * deleteDialog.
     */
    public static final int DELETE = 1; //删除订单
    public static final int EVALUATELIST= 3;//获取订单列表
    public static final int EVALUATELIST_LOAD= 4;//上拉加载
    private PullToRefreshListView ptr;
    private View v_null; //没有数据显示
    /**
     * A 1-based page index sent with each getEvaluateList call, together with pageSize.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Holds the row position picked in deleteOrder until the delete succeeds. It stays -1 until
     * then.
     */
    private int deleteItem = -1;

    /**
     * The same list instance is handed to the adapter on every response. It is cleared before a
     * page-1 result and only grown by a load result.
     */
    private List<EvaluateListBean> allListBeans = new ArrayList<EvaluateListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_pay_layout);
        setTitleImg(0, "待评价", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, reloading from page 1 with
        // EVALUATELIST, so the list is rebuilt each time.
        initData();
    }


    /**
     * Does the same thing as onRefresh.
     */
    private void initData() {
        //获取列表
        pageNumber = 1;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST),pageSize,pageNumber );
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        findViewById(R.id.bt_pintuan).setOnClickListener(this);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        lv_orders = ptr.getRefreshableView();
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new WaitingSayAdapter(this);
        lv_orders.setAdapter(adapter);
        // Pulling down maps to onRefresh, which fetches page 1 and replaces the rows. Pulling up
        // maps to onLoad, which fetches the next page and appends it.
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
            case W_PAY:
                if(pageNumber == 1) {
                }
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                break;
            case DELETE:
                makeText("删除订单成功");
                adapter.removeItem(deleteItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
            // Replaces the rows. For example, 10 rows are shown and a refresh returns 3, so the
            // list is cleared and then holds 3 rows.
            case EVALUATELIST:
                allListBeans.clear();
                evaluateListBeans = (List<EvaluateListBean>) obj;
                allListBeans.addAll(evaluateListBeans);
                adapter.setList(allListBeans);
                setViewNull();
                // Stops the pull indicator that the pull gesture started.
                ptr.onRefreshComplete();
                break;
            // Appends the rows. For example, 10 rows from page 1 plus 10 from page 2 leave 20 rows
            // in allListBeans.
            case EVALUATELIST_LOAD:
                evaluateListBeans = (List<EvaluateListBean>) obj;
                allListBeans.addAll(evaluateListBeans);
                adapter.setList(allListBeans);
                setViewNull();
                ptr.onRefreshComplete();
                break;
        }
    }

    /**
     * Switches between the list and the empty view based on the adapter's current row count.
     */
    private void setViewNull() {
        if (adapter.getCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case EVALUATELIST:
            case EVALUATELIST_LOAD:
                // Error code 30000 shows the empty view whatever rows the adapter still holds.
                if (((VolleyError) obj).getCode() == 30000) {
                    showNullViews(false);
                }
                // onLoad advanced the page before sending the request, so the failed page is given
                // back. For example, a failed load moves the page from 3 back to 2, and the next
                // pull-up asks for page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ProgressDialogUtil.dismiss(this);
                dismissRefresh();
                break;
            case DELETE:
                ProgressDialogUtil.dismiss(this);
                break;
        }
        // The base handler still runs after the screen-specific cleanup.
        super.faieldHandle(obj, netNum);
    }


    @Override
    public void onLoad() {
        pageNumber++;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST_LOAD),pageSize,pageNumber );
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST),pageSize,pageNumber );
    }


    /**
     * true shows the list and hides the empty view; false does the opposite.
     */
    private void showNullViews(boolean boo) { //没有数据显示
        ptr.setVisibility(boo ? View.VISIBLE : View.GONE);
        v_null.setVisibility(boo ? View.GONE : View.VISIBLE);
    }

    public void deleteOrder(String orderId, int postion) {
        // The position must be stored before the dialog opens, because successHandle uses it for
        // DELETE to remove the row.
        deleteItem = postion;
        deleteDialog(orderId);
    }

    /**
     * Opens the order detail with an empty "cod" and type "2". It is started without a result, so
     * returning here reloads the list only through onResume.
     */
    public void detailOrder(String orderId) {
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cod", "");
        intent.putExtra("type", "2");

        startActivity(intent);
    }

    /**
     * The price travels as a Double extra. Once evaluation finishes and the user comes back,
     * onResume reloads page 1.
     */
    public void evaluateOrder(String title,Double price,String productId,String orderId,String pic) {
        Intent intents = new Intent(this,
                EvaluateActivity.class);
        intents.putExtra("title",title);
        intents.putExtra("price",price);
        intents.putExtra("productId",productId);
        intents.putExtra("orderId",orderId);
        intents.putExtra("pic",pic);
        startActivity(intents);
    }

    public void productDetail(String id) {
        Intent intent = new Intent(this, SLLovwDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only TO_PAY with RESULT_OK reloads from page 1.
        if(requestCode == TO_PAY && resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dismissRefresh() {
        ptr.onRefreshComplete();
    }

    /**
     * Cancelling only closes the dialog. deleteItem keeps the chosen position, and the next
     * deleteOrder call overwrites it.
     */
    private void deleteDialog(final String orderId) {
        new DialogCommen(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
                // The dialog closes right after the request is queued. The outcome arrives through
                // ResultHandler(DELETE).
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
