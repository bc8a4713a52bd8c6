/*
 * Shows a profile header, two rows of order-status buttons with count badges, and a settings
 * section, all inflated from the layout that getLayoutId names. initView looks up each view by id
 * into a field and registers this fragment as the click listener on the avatar, the order rows and
 * buttons, and the settings rows. Every tap on those views is delivered to the one onClick method.
 * Views are resolved once, so other code that uses the fields must run after initView.
 */
package com.elratro.module.manage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.common.widgets.view.CircleImageView;

/**
 * One listener instance serves every clickable view, so taps can only be told apart by view id
 * inside onClick.
 */
public class FragmentManage extends BaseFragment implements View.OnClickListener{
    private CircleImageView personalAvatar;
    private TextView personalNickname;
    private TextView location;
    private LinearLayout slOrder;//订单区域
    private RelativeLayout myOrder;//我的订单
    private RadioButton shoppingCart;//购物车
    private RadioButton waitPaymemnt;//待付款
    private RadioButton deliverGoods;//待发货
    private RadioButton getGoods;//待收货
    private RadioButton waitEvaluate;//待评论
    private RadioButton refund;//退货/售后
    private LinearLayout tmallOrder;//天猫订单区域
    private RelativeLayout mallOrder;//天猫订单
    private RadioButton tmallShoppingCart;//天猫购物车
    private RadioButton tmallWaitPaymemnt;//天猫待付款
    private RadioButton tmallDeliverGoods;//天猫待发货
    private RadioButton tmallGetGoods;//天猫待收货
    private RadioButton tmallWaitEvaluate;//天猫 待评论
    private RadioButton tmallRefund;//天猫退货/售后

    /**
     * Badge views paired with the six ordinary order-status buttons; no listener is attached to
     * them here.
     */
    private AutofitTextView shoppingCartNum;//购物车商品数量
    private AutofitTextView paymentNum;//待付款商品数量
    private AutofitTextView deliverNum;//待发货商品数量
    private AutofitTextView getNum;//待收货商品数量
    private AutofitTextView evaluateNum;//待评论商品数量
    private AutofitTextView refundNum;//退货/售后商品数量
    private LinearLayout one;//我的一区
    private RelativeLayout invitation;//邀请
    private RelativeLayout myCollection;//我的收藏
    private RelativeLayout clearCache;//清除缓存
    private RelativeLayout aboutUs;//关于我们

    /**
     * Every id looked up in initView must exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage;
    }

    @Override
    protected void initView(View rootView) {
        // Each cast must match the view class declared in the layout for that id; a mismatch
        // throws ClassCastException when the fragment builds its views.
        personalAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        personalNickname = (TextView) findViewById(R.id.tv_nickname);
        location = (TextView) findViewById(R.id.tv_location);
        personalAvatar.setOnClickListener(this);

        // slOrder gets no listener here; only the rows and buttons inside the order area are
        // registered.
        slOrder = (LinearLayout) findViewById(R.id.ll_sl_order);
        myOrder = (RelativeLayout) findViewById(R.id.rl_order);
        shoppingCart = (RadioButton) findViewById(R.id.rb_shopping_cart);
        waitPaymemnt = (RadioButton) findViewById(R.id.rb_wait_payment);
        deliverGoods = (RadioButton) findViewById(R.id.rb_wait_deliver_goods);
        getGoods = (RadioButton) findViewById(R.id.rb_waite_get_goods);
        waitEvaluate = (RadioButton) findViewById(R.id.rb_wait_evaluate);
        refund = (RadioButton) findViewById(R.id.rb_refund);
        myOrder.setOnClickListener(this);
        shoppingCart.setOnClickListener(this);
        waitPaymemnt.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        refund.setOnClickListener(this);
        // The Tmall group uses the same ids as the ordinary group with a tmall_ prefix; tmallOrder
        // itself, like slOrder, gets no listener.
        tmallOrder = (LinearLayout) findViewById(R.id.ll_tmall_order);
        mallOrder = (RelativeLayout) findViewById(R.id.rl_tmall_order);
        tmallShoppingCart = (RadioButton) findViewById(R.id.rb_tmall_shopping_cart);
        tmallWaitPaymemnt = (RadioButton) findViewById(R.id.rb_tmall_wait_payment);
        tmallDeliverGoods = (RadioButton) findViewById(R.id.rb_tmall_wait_deliver_goods);
        tmallGetGoods = (RadioButton) findViewById(R.id.rb_tmall_waite_get_goods);
        tmallWaitEvaluate = (RadioButton) findViewById(R.id.rb_tmall_wait_evaluate);
        tmallRefund = (RadioButton) findViewById(R.id.rb_tmall_refund);
        myOrder.setOnClickListener(this);
        shoppingCart.setOnClickListener(this);
        waitPaymemnt.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        refund.setOnClickListener(this);
        mallOrder.setOnClickListener(this);
        tmallShoppingCart.setOnClickListener(this);
        tmallWaitPaymemnt.setOnClickListener(this);
        tmallDeliverGoods.setOnClickListener(this);
        tmallGetGoods.setOnClickListener(this);
        tmallWaitEvaluate.setOnClickListener(this);
        tmallRefund.setOnClickListener(this);

        // The six badges line up one to one with the six ordinary order buttons: cart, payment,
        // deliver, get, evaluate and refund.
        shoppingCartNum = (AutofitTextView) findViewById(R.id.aftv_shopping_cart_num);
        paymentNum = (AutofitTextView) findViewById(R.id.aftv_payment_num);
        deliverNum = (AutofitTextView) findViewById(R.id.aftv_deliver_num);
        getNum = (AutofitTextView) findViewById(R.id.aftv_get_num);
        evaluateNum = (AutofitTextView) findViewById(R.id.aftv_evaluate_num);
        refundNum = (AutofitTextView) findViewById(R.id.aftv_refund_num);

        // Both the container one and its four rows register the listener, so onClick can receive
        // either the container's id or a row's id.
        one = (LinearLayout) findViewById(R.id.ll_one);
        invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
        myCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        clearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        aboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        one.setOnClickListener(this);
        invitation.setOnClickListener(this);
        myCollection.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * v.getId() is the only way to tell the registered views apart, so a case added here must use
     * the same R.id constant that initView passed to findViewById.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
