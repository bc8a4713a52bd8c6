/*
 * Lists the user's orders in a pull-to-refresh list, 20 per page, shows badge counts for order
 * states and the cart, and opens the screen for each order action. Every request is tagged with a
 * code such as ORDER_LIST or NONUM, and successHandle or faieldHandle switch on that code to
 * update the views. When a token is present, onResume asks for the cart count, and its success
 * resets to page one and reloads both the counts and the list. Without a token, the list is hidden
 * and the ll_two panel is shown. pageNumber tracks the last requested page, and cancelItem holds
 * the list position of a pending cancel or delete.
 */
package com.elratro.module.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.NoOrderNumBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.ReLoginDialogCommen;
import com.elratro.common.widgets.pops.OrderOpratePop;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.RegisterActivity;
import com.elratro.module.order.adapter.FragmentMyOrderAdapter;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.order.orderState.WaitingGetGoodActivity;
import com.elratro.module.order.orderState.WaitingPayActivity;
import com.elratro.module.order.orderState.WaitingSayActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import java.util.List;

/**
 * Implements OnClickListener itself, so every tab and button wired in initView shares the one
 * onClick switch.
 */
public class FragmentSLOrder extends BaseFragment implements View.OnClickListener {

    /**
     * Static reference, set in initView, to the fragment whose views were created most recently.
     */
    public static FragmentSLOrder instance;
    private FragmentMyOrderAdapter adapter;
    /**
     * Request code for order deletion. Every code handled by the two switches must differ from the
     * others. ALL_ORDER shares 0 with ORDER_LIST, but it is passed to myOrderList as its last
     * argument rather than used to tag a handler.
     */
    private final static int REMOVE = 0x0006;
    public final static int ALL_ORDER = 0x0000;
    private AutofitTextView tv_mygroup;
    private AutofitTextView tv_wPay;
    private AutofitTextView tv_wDeliver;
    private AutofitTextView aftv_wait_send;
    private AutofitTextView aftv_shop_cart_num;
    LinearLayout rl_parent;
    private PullToRefreshListView ptr;
    private ListView lv_orders;
    private View v_null;
    private TextView tv_newly;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myorder_layout;
    }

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

        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        lv_orders = ptr.getRefreshableView();
        adapter = new FragmentMyOrderAdapter(getActivity());
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pulling down reloads page one, and pulling up asks for the next page.
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });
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
        ll_two = (ScrollView) findViewById(R.id.ll_two);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        findViewById(R.id.button_regist).setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the badge counts and the first page. Both answers come back through successHandle,
        // under NONUM and ORDER_LIST.
        HomeModule.getInstance().getOrdernum(new ResultHandler(NONUM));
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST),
                pageSize, pageNumber, ALL_ORDER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A token that is null or empty counts as signed out.
        if (App.getInstance().getToken() != null && !"".equals(App.getInstance().getToken())) {
            // The cart count reply serves only as a trigger. Its success reloads the counts and
            // the first page, and its failure can show the re-login dialog.
            HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));
        } else {
            // Signed out: hides ll_one and the list, and shows ll_two and the empty view.
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
            v_null.setVisibility(View.VISIBLE);
            ptr.setVisibility(View.GONE);
            tv_newly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab or button starts its own screen, except the title's right text, which opens an
        // operation popup anchored to rl_parent.
        switch (v.getId()) {
            case R.id.tv_title_right:
                OrderOpratePop oPop = new OrderOpratePop(getActivity(), rl_parent);
                oPop.showAsDropDown();
                break;
            case R.id.button_regist:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.button_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.bt_pintuan:
                Intent intent = new Intent(getActivity(), ShopInterestedCommunityActivity.class);
                startActivity(intent);
                break;
            case R.id.rb_shop_cart:
                startActivity(new Intent(getActivity(), ShopCartNewActivity.class));
                break;
            case R.id.rb_waiting_pay:
                startActivity(new Intent(getActivity(), WaitingPayActivity.class));
                break;
            case R.id.rb_wait_send:
                startActivity(new Intent(getActivity(), WaitingSendOutGoodsActivity.class));
                break;
            case R.id.rb_waiting_deliver:
                startActivity(new Intent(getActivity(), WaitingGetGoodActivity.class));
                break;
            case R.id.rb_mygroup:
                startActivity(new Intent(getActivity(), WaitingSayActivity.class));
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ORDER_LIST:
                // setList replaces the adapter content with page one. Visibility is first set by
                // setViewNull and then set again from the result size, which also swaps ll_one in
                // for ll_two after a signed-in load.
                adapter.setList((List) obj);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                if (((List) obj).size() > 0) {
                    v_null.setVisibility(View.GONE);
                    ptr.setVisibility(View.VISIBLE);
                    tv_newly.setVisibility(View.VISIBLE);
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.GONE);
                } else {
                    v_null.setVisibility(View.VISIBLE);
                    ptr.setVisibility(View.GONE);
                    tv_newly.setVisibility(View.GONE);
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.GONE);
                }
                break;
            case CANCEL:
                makeText("操作成功");
                // cancelItem is the position saved by cancelOrder before its dialog. The row there
                // is dropped locally instead of reloading the list.
                adapter.removeItem(cancelItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
            case REMOVE:
                makeText("删除订单成功");
                adapter.removeItem(cancelItem);
                setViewNull();
                ProgressDialogUtil.dismiss(this);
                break;
            case SHOP_CART_NUM:
                // Resets paging before reloading, so coming back to the fragment shows page one
                // with fresh counts.
                pageNumber = 1;
                HomeModule.getInstance().getOrdernum(new ResultHandler(NONUM));
                HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST),
                        pageSize, pageNumber, ALL_ORDER);
                break;
            case ORDER_LIST_MORE:
                ptr.onRefreshComplete();
                // addList appends the next page; pageNumber was already raised in onLoad.
                adapter.addList((List) obj);
                break;
            case NONUM:
                NoOrderNumBean bean = (NoOrderNumBean) obj;
                // Each count string goes through setRedNum, so a missing or non-numeric value
                // hides its badge.
                setRedNum(tv_mygroup, bean.getEvaluateNum());
                setRedNum(tv_wPay, bean.getWaitPayOrderNum());
                setRedNum(tv_wDeliver, bean.getWaitInOrderNum());
                setRedNum(aftv_wait_send, bean.getSendGoodsOrderNum());
                setRedNum(aftv_shop_cart_num, bean.getCartNum());
                break;
        }
    }

    /**
     * showNullViews(true) shows the list, so the flag means "has rows". An adapter emptied by the
     * last cancel or delete switches to the empty view.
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
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case ORDER_LIST:
                VolleyError error_ = (VolleyError) obj;
                // Error code 30000 switches to the empty view; other codes leave the views as they
                // were.
                if (error_.getCode() == 30000) {
                    showNullViews(false);
                }
                // Steps back one page only while above page one, so pageNumber never drops below
                // 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ProgressDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                break;
            case ORDER_LIST_MORE:
                // Undoes the increment from onLoad, so the next pull asks for the same page again.
                // Example: pages 1 and 2 loaded, onLoad moves 2 to 3, the request fails, and
                // pageNumber returns to 2.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ptr.onRefreshComplete();
                break;
            case CANCEL:
                ProgressDialogUtil.dismiss(this);
                break;
            case REMOVE:
                ProgressDialogUtil.dismiss(this);
                break;
            case SHOP_CART_NUM:
                // Only this exact server message opens the re-login dialog. Other cart count
                // failures get only the base class handling from the call above.
                if ("账号无效，请重新登录".equals(((VolleyError) obj).getMessage())) {
                    new ReLoginDialogCommen(getActivity())
                            .setMessage("您的账号已掉线，请重新登录。")
                            .setDialogClick("确定", "取消", new ReLoginDialogCommen.DialogClick() {
                                @Override
                                public void okClick(ReLoginDialogCommen dialogCommen) {
                                    // On confirm, sends a logout request and clears the token so
                                    // onResume sees the user as signed out. It then opens the
                                    // login screen.
                                    UserPrivacyModule module = new UserPrivacyModule(handler);
                                    // log out request
                                    module.execute(UserPrivacyModule.LOGOUT);
                                    App.getInstance().setToken("");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    dialogCommen.dismiss();
                                }

                                @Override
                                public void calcelClick(ReLoginDialogCommen dialogCommen) {
                                    dialogCommen.dismiss();
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Raises pageNumber before the request; a failure under ORDER_LIST_MORE lowers it again.
     * Example: with pageNumber at 2, pulling up sends page 3.
     */
    public void onLoad() {
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST_MORE),
                pageSize, pageNumber, ALL_ORDER);
    }

    /**
     * Pull-down path. It resets to page one but, unlike the SHOP_CART_NUM path, does not refresh
     * the badge counts.
     */
    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST),
                pageSize, pageNumber, ALL_ORDER);
    }

    /**
     * true shows the list and tv_newly and hides the empty view; false does the reverse. ll_one
     * and ll_two are not touched here.
     */
    private void showNullViews(boolean flag) {
        ptr.setVisibility(flag ? View.VISIBLE : View.GONE);
        v_null.setVisibility(flag ? View.GONE : View.VISIBLE);
        tv_newly.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Adapter position of the order being cancelled or deleted, -1 until one is chosen. Both
     * actions share this one slot, so a later choice replaces the earlier position before its
     * reply arrives.
     */
    private int cancelItem = -1;

    /**
     * Saves the position first so the CANCEL success can remove the right row, then asks for
     * confirmation.
     */
    public void cancelOrder(String orderId, String status, int position) {
        cancelItem = position;
        cancelDialog(orderId, status);
    }

    public void payOrder(String totalSum_, String orderId, String productUrl, String isCode, int type) {
        // Type 3 opens NearPayPlatFormActivity with help "0" and expects no result. Every other
        // type uses PayPlatFormActivity with help "1" and request code TO_PAY.
        if (type == 3) {
            Intent intents = new Intent(getActivity(), NearPayPlatFormActivity.class);
            intents.putExtra("orderId", orderId);
            intents.putExtra("total_price", totalSum_);
            intents.putExtra("cod", isCode);
            intents.putExtra("type", "2");
            intents.putExtra("help", "0");
            startActivity(intents);
        } else {
            Intent intents = new Intent(getActivity(), PayPlatFormActivity.class);
            intents.putExtra("orderId", orderId);
            intents.putExtra("total_price", totalSum_);
            intents.putExtra("cod", isCode);
            intents.putExtra("type", "2");
            intents.putExtra("help", "1");
            startActivityForResult(intents, TO_PAY);
        }
    }

    /**
     * getGoodOrder, detailOrder, applyReturn and deleteOrder(String) each open the order detail
     * screen for a result under T0_ORDER with type "2". They differ only in which of status, cod
     * and payType they pass.
     */
    public void getGoodOrder(String orderId, String status, String iscod, int type) {
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");
        intent.putExtra("payType", type);
        startActivityForResult(intent, T0_ORDER);
    }

    public void detailOrder(String orderId, String iscod, int type) {
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");
        intent.putExtra("payType", type);
        startActivityForResult(intent, T0_ORDER);
    }

    public void applyReturn(String orderId, String status, String iscod) {
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cod", iscod);
        intent.putExtra("type", "2");
        startActivityForResult(intent, T0_ORDER);
    }

    /**
     * Unlike deleteOrder(String, int), this overload opens the detail screen instead of asking to
     * confirm a delete.
     */
    public void deleteOrder(String orderId) {
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", "2");
        startActivityForResult(intent, T0_ORDER);
    }

    /**
     * Opens the product detail screen for the given id, without waiting for a result.
     */
    public void productDetail(String id) {
        Intent intent = new Intent(getActivity(), SLLovwDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The CANCEL request is sent only when the user confirms. Dismissing with the other button
     * sends nothing and leaves cancelItem as set.
     */
    private void cancelDialog(final String orderId, final String status) {
        new DialogCommen(getActivity()).setMessage("您确定要取消订单吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, status);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }

                }).show();
    }

    /**
     * Same pattern as cancelOrder, but the confirmed request's reply comes back under REMOVE.
     */
    public void deleteOrder(String orderId, int position) {
        cancelItem = position;
        deleteDialog(orderId);
    }

    private void deleteDialog(final String orderId) {
        new DialogCommen(getActivity()).setMessage("您确定要删除订单吗?")
                .setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        HomeModule.getInstance().delOrder(new ResultHandler(REMOVE), orderId);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();

                    }

                }).show();
    }

    /**
     * Passes the tracking number and company id under the extra names expressNumber and expressId.
     */
    public void checkWuliu(String wuliuNumber, String wuliuCompanyId) {
        startActivity(new Intent(getActivity(), WuLiuActivity.class)
                .putExtra("expressNumber", wuliuNumber).putExtra("expressId", wuliuCompanyId));
    }

    private RadioButton rb_shop_cart;
    private RadioButton rb_waiting_pay;
    private RadioButton rb_wait_send;
    private RadioButton rb_waiting_deliver;
    private RadioButton rb_mygroup;

    private ScrollView ll_two;
    private LinearLayout ll_one;

    public final static int ORDER_LIST = 0x0000;
    public final static int T0_ORDER = 0x0005;
    public final static int ORDER_LIST_MORE = 0x0008;
    public final static int SHOP_CART_NUM = 0x0007;
    public final static int CANCEL = 0x0001;
    public final static int TO_PAY = 0x0002;
    public final static int NONUM = 0x0009;

    /**
     * 1-based index of the last page requested. It is reset to 1 on refresh, on cart count success
     * and when the view is destroyed.
     */
    private int pageNumber = 1;
    /**
     * Rows requested per page, sent with every list request.
     */
    private int pageSize = 20;
    /**
     * Handler given to UserPrivacyModule for the logout request in the re-login dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private TextView tv_title_right;

    /**
     * Shows numStr as a badge. Zero, negative or unparsable values hide it, 1 to 99 show the
     * number, and anything above 99 shows an ellipsis. Example: "7" shows 7, "150" shows "···",
     * and "" or null hides the badge.
     */
    public void setRedNum(AutofitTextView textView, String numStr) {
        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A null view is skipped without error.
        if (textView != null) {
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (num > 99) {
                    textView.setText("···");
                } else {
                    textView.setText(num + "");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts from page one, since the fragment's fields can
        // outlive its view.
        pageNumber = 1;
    }
}
