/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and opens the Alibaba Baichuan
 * cart and order pages from a row of radio buttons. Pulling down calls onRefresh and pulling up
 * calls onLoad; both ask HomeModule.myOrderList for a page and tag the reply ORDER_LIST. Replies
 * for every tag come back into successHandle or faieldHandle, which switch on that tag. Cancel and
 * delete first store the list position in cancelItem, confirm in a dialog, then send a request
 * whose success removes that row. Other actions start detail, payment, logistics or product
 * screens with the order's extras.
 */
package com.elratro.module.order;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.NoOrderNumBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.OrderOpratePop;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.RegisterActivity;
import com.elratro.module.order.adapter.FragmentMyOrderAdapter;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTMallOrder extends BaseFragment implements View.OnClickListener {
    /**
     * Reply tags for successHandle and faieldHandle are ORDER_LIST for list pages and NONUM for
     * badge counts, while CANCEL (1) and REMOVE (6) tag the cancel and delete replies.
     */
    public static final int ORDER_LIST = 0;
    public static final int NONUM = 9;
    private static final int REMOVE = 6;
    private PullToRefreshListView ptr;
    private ListView lv_orders;
    /**
     * One-based index of the last requested page; onRefresh resets it to 1, onLoad raises it
     * before sending, and a failed ORDER_LIST reply lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Rows asked for per page on every myOrderList call.
     */
    private int pageSize = 20;
    private FragmentMyOrderAdapter adapter;
    private View v_null;
    private TextView tv_title_right, tv_newly;
    /**
     * List position of the row a pending cancel or delete acts on; it stays -1 until cancelOrder
     * or the two-argument deleteOrder sets it, and it is read when the CANCEL or REMOVE reply
     * succeeds.
     */
    private int cancelItem = -1;
    /**
     * ALL_ORDER is the filter passed to myOrderList, not a reply tag, though it shares the value 0
     * with ORDER_LIST; CANCEL also serves as the tag of the cancel reply.
     */
    public static final int ALL_ORDER = 0;// 全部订单
    public static final int CANCEL = 1;// 取消的订单
    public static final int TO_PAY = 2;// 待付款
    /**
     * Request codes: TO_PAY starts the payment screen and T0_ORDER starts every detail screen.
     */
    public static final int T0_ORDER = 5;
    private AutofitTextView tv_mygroup, tv_wPay, tv_wDeliver, aftv_wait_send, aftv_shop_cart_num;//我的拼团，待付款，待发货
    private RadioButton rb_shop_cart, rb_waiting_pay, rb_wait_send, rb_waiting_deliver, rb_mygroup;
    private TextView tv_click_unitary;
    private ScrollView ll_two;
    private LinearLayout ll_one;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tmorder_layout;
    }

    /**
     * Holds the fragment whose view is live; it is set in initView and cleared in onDestroyView.
     */
    public static FragmentTMallOrder instance;
    LinearLayout rl_parent;

    @Override
    protected void initView(View rootView) {
        instance = this;
        rl_parent = (LinearLayout) rootView.findViewById(R.id.rl_parant);
        v_null = findViewById(R.id.ll_order_null);
        tv_title_right = (TextView) rootView.findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(this);
        findViewById(R.id.bt_pintuan).setOnClickListener(this);
        tv_newly = (TextView) findViewById(R.id.tv_newly);
        ptr = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh);
        // The list inside the pull-to-refresh wrapper gets the adapter, and in this fragment its
        // rows change only through successHandle.
        lv_orders = ptr.getRefreshableView();
        adapter = new FragmentMyOrderAdapter(getActivity());
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pulling down restarts at page 1 through onRefresh, and pulling up asks for the next page
        // through onLoad.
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
        // Each of these radio buttons opens a Baichuan page through onClick rather than switching
        // a local tab.
        rb_shop_cart = (RadioButton) rootView.findViewById(R.id.rb_shop_cart);
        rb_shop_cart.setOnClickListener(this);
        rb_waiting_pay = (RadioButton) rootView.findViewById(R.id.rb_waiting_pay);
        rb_wait_send = (RadioButton) rootView.findViewById(R.id.rb_wait_send);
        rb_waiting_deliver = (RadioButton) rootView.findViewById(R.id.rb_waiting_deliver);
        rb_mygroup = (RadioButton) rootView.findViewById(R.id.rb_mygroup);
        rb_waiting_pay.setOnClickListener(this);
        rb_wait_send.setOnClickListener(this);
        rb_waiting_deliver.setOnClickListener(this);
        rb_mygroup.setOnClickListener(this);
        tv_mygroup = (AutofitTextView) findViewById(R.id.aftv_group_num);
        tv_wPay = (AutofitTextView) findViewById(R.id.aftv_pay_num);
        tv_wDeliver = (AutofitTextView) findViewById(R.id.aftv_wd_num);
        aftv_wait_send = (AutofitTextView) findViewById(R.id.aftv_wait_send);
        aftv_shop_cart_num = (AutofitTextView) findViewById(R.id.aftv_shop_cart_num);
        aftv_shop_cart_num.setGravity(Gravity.CENTER);
        findViewById(R.id.button_regist).setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
        tv_click_unitary = (TextView) findViewById(R.id.tv_click_unitary);
        tv_click_unitary.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps an older fragment's teardown from clearing a newer one that has
        // already set instance in its own initView.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The popup is built fresh on each tap and anchored to the root layout.
                OrderOpratePop oPop = new OrderOpratePop(getActivity(), rl_parent);
                oPop.showAsDropDown();
                break;
            case R.id.button_regist:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.button_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.bt_pintuan://添加拼团
                Intent intent = new Intent(getActivity(), ShopInterestedCommunityActivity.class);
                startActivity(intent);
                break;
            case R.id.rb_shop_cart:
                showMyCartsPage(new LinearLayout(getActivity()));
                break;
            // Each order button passes its own index to showMyOrdersPage: waiting-pay 1, wait-send
            // 2, waiting-deliver 3, my-group 4, and tv_click_unitary 0.
            case R.id.rb_waiting_pay://待付款
                showMyOrdersPage(1);
                break;
            case R.id.rb_wait_send://待收货
                showMyOrdersPage(2);
                break;
            case R.id.rb_waiting_deliver://待发货
                showMyOrdersPage(3);
                break;
            case R.id.rb_mygroup://我的拼团
                showMyOrdersPage(4);
                break;
            case R.id.tv_click_unitary:
                showMyOrdersPage(0);
                break;
        }
    }

    private void showMyCartsPage(LinearLayout linearLayout) {
        // The extra parameter map carries only an isv_code entry and goes to AlibcTrade.show
        // together with the page and the show parameters.
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcBasePage myCartsPage = new AlibcMyCartsPage();
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        // Both callbacks are empty, so the fragment neither refreshes nor reports anything when
        // the cart page finishes or fails.
        AlibcTrade.show(getActivity(), myCartsPage,showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showMyOrdersPage(int i) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // The index chosen in onClick goes in as the first argument of the orders page, and the
        // second argument is always true here.
        AlibcBasePage ordersPage = new AlibcMyOrdersPage(i, true);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        AlibcTrade.show(getActivity(), ordersPage,showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Dispatches on the tag given to the ResultHandler that made the request.
        switch (netNum) {
            case ORDER_LIST:
                // Page 1 replaces the adapter's rows and later pages are appended; after two
                // pull-ups pageNumber is 3, so that reply is added below the existing rows.
                if (pageNumber == 1) {
                    adapter.setList((List) obj);
                } else {
                    adapter.addList((List) obj);
                }
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                break;
            case CANCEL://取消订单
                makeText("操作成功");
                // The row at cancelItem is dropped locally instead of reloading the page, so the
                // stored position must still match the adapter's rows.
                adapter.removeItem(cancelItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
            case REMOVE://删除订单
                makeText("删除订单成功");
                adapter.removeItem(cancelItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
            case NONUM:
                // Each count string goes through setRedNum: tv_mygroup shows getEvaluateNum,
                // tv_wPay the unpaid count, tv_wDeliver getWaitInOrderNum, aftv_wait_send
                // getSendGoodsOrderNum, and the cart badge getCartNum.
                NoOrderNumBean o = (NoOrderNumBean) obj;
                setRedNum(tv_mygroup, o.getEvaluateNum());
                setRedNum(tv_wPay, o.getWaitPayOrderNum());
                setRedNum(tv_wDeliver, o.getWaitInOrderNum());
                setRedNum(aftv_wait_send, o.getSendGoodsOrderNum());
                setRedNum(aftv_shop_cart_num, o.getCartNum());
                break;
        }
    }

    private void setViewNull() {
        // Passing true to showNullViews means rows exist, so the list is shown and the empty view
        // hidden; false does the opposite.
        if (adapter.getCount() > 0)
            showNullViews(true);
        else {
            showNullViews(false);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case ORDER_LIST:
                // An error with this code on the first page hides the list and shows the empty
                // view. Other codes and later pages leave the views as they are.
                if (((VolleyError) obj).getCode() == 30000 && pageNumber == 1) {
                    showNullViews(false);
                }
                // onLoad raised the page before sending, so a failed page is taken back: a failure
                // at page 3 returns the counter to 2, and the next pull-up asks for 3 again. Page
                // 1 is never lowered.
                if (pageNumber > 1)
                    pageNumber--;
                // The progress dialog is dismissed and the pull animation ended whether or not the
                // empty view was shown.
                ProgressDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                break;
            case REMOVE:
            case CANCEL:
                ProgressDialogUtil.dismiss(this);
                break;
        }
        // The base handler runs for every tag after the local cleanup, including tags not listed
        // here, such as NONUM.
        super.faieldHandle(obj, netNum);
    }

    /**
     * 向上加载
     */
    public void onLoad() {
        // The counter moves before the request, so faieldHandle lowers it if this page fails.
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, ALL_ORDER);
    }

    /**
     * 向下刷新
     */
    public void onRefresh() {
        // The reply for page 1 replaces all rows in successHandle.
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, ALL_ORDER);
    }

    private void showNullViews(boolean b) {
        // With b true the list is shown and v_null hidden; with b false the list is hidden and
        // v_null shown.
        ptr.setVisibility(b ? View.VISIBLE : View.GONE);
        v_null.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param status
     * @param position
     */
    public void cancelOrder(String orderId, String status, int position) {
        // The position is stored now because the dialog answers later, and successHandle reads it
        // when the CANCEL reply arrives. A declined dialog sends nothing but leaves the position
        // stored.
        cancelItem = position;
        cancelDialog(orderId, status);
    }

    public void payOrder(String totalSum_, String orderId, String productUrl, String isCode) {
        // The extras give the payment screen the order id, the total, the cash-on-delivery flag,
        // order type "2" and help "1".
        Intent intents = new Intent(getActivity(), PayPlatFormActivity.class);// 传递参数值到下一个界面
        intents.putExtra("orderId", orderId);
        intents.putExtra("total_price", totalSum_);
        intents.putExtra("cod", isCode);
        intents.putExtra("type", "2");//订单类型
        intents.putExtra("help", "1");
        // Request code TO_PAY (2) here, while the detail screens below all use T0_ORDER (5).
        startActivityForResult(intents, TO_PAY);
    }

    /**
     * 确认收货
     *
     * @param orderId
     * @param status
     */
    public void getGoodOrder(String orderId, String status, String iscod) {
        // Unlike detailOrder, this passes the status, so the detail screen gets the order's
        // current state.
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");//订单类型
        startActivityForResult(intent, T0_ORDER);
    }

    public void detailOrder(String orderId, String iscod) {
        // Opens the same detail screen as the other order actions, but without a status extra.
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");//订单类型
        startActivityForResult(intent, T0_ORDER);
    }

    /**
     * 申请售后
     *
     * @param orderId
     * @param status
     */
    public void applyReturn(String orderId, String status, String iscod) {
        //不跳转列表
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        // Sends the same extras to the same screen as getGoodOrder.
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");//订单类型
        startActivityForResult(intent, T0_ORDER);
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    public void deleteOrder(String orderId) {
        //不跳转列表
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        // This one-argument overload deletes nothing itself; it opens the detail screen with only
        // the order id and type, unlike deleteOrder(orderId, position) below.
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", "2");//订单类型
        startActivityForResult(intent, T0_ORDER);
    }

    public void productDetail(String id) {
        Intent intent = new Intent(getActivity(), SLLovwDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void cancelDialog(String orderId, final String status) {
        new DialogCommen(getActivity())
                .setMessage("您确定要取消订单吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen d) {
                        // Confirming sends updatePersonOrder with the order id and status, tagged
                        // CANCEL. Either button dismisses the dialog, but only confirming sends
                        // the request.
                        HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, status);
                        d.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen d) {
                        d.dismiss();
                    }
                }).show();
    }

    /**
     * Its dialog asks for deletion and the request is tagged REMOVE.
     */
    public void deleteOrder(String orderId, int position) {
        // The position is saved before the dialog so that REMOVE success can drop that row; it
        // shares cancelItem with cancelOrder, so whichever was started last sets the row that is
        // removed.
        cancelItem = position;
        deleteDialog(orderId);
    }

    private void deleteDialog(String orderId) {
        new DialogCommen(getActivity())
                .setMessage("您确定要删除订单吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen d) {
                        // Tagged REMOVE, so success removes the row at cancelItem and failure only
                        // dismisses the progress dialog.
                        HomeModule.getInstance().delOrder(new ResultHandler(REMOVE), orderId);
                        d.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen d) {
                        d.dismiss();
                    }
                }).show();
    }

    public void checkWuliu(String expressNumber, String expressId) {
        // Starts the logistics screen with the express number and express id as extras.
        startActivity(new Intent(getActivity(), WuLiuActivity.class).putExtra("expressNumber", expressNumber)
                .putExtra("expressId", expressId));
    }

    /**
     * 红点
     */
    public void setRedNum(AutofitTextView tv, String num) {
        // The count stays 0 when num is not a whole number, so the badge is hidden, because
        // Integer.parseInt throws NumberFormatException for null or text such as "abc".
        int count = 0;
        try {
            count = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A null view is skipped.
        if (tv != null) {
            if (count <= 0)
                tv.setVisibility(View.GONE);
            else {
                tv.setVisibility(View.VISIBLE);
                // Counts above 99 show an ellipsis: "7" shows 7, "100" shows ···, and "0" or "-2"
                // hides the badge.
                if (count > 99)
                    tv.setText("···");
                else tv.setText(count + "");
            }
        }
    }
}
