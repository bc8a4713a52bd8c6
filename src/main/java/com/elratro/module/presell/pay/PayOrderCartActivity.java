/*
 * Confirms a checkout for a shopping cart with several stores. It reads the ForthwithBuyShopBean
 * passed in the intent, lists its stores through CartListPayAdapter, loads the default address,
 * and on pay submits the whole cart through HomeModule. Every network reply comes back through a
 * ResultHandler into successHandle or faieldHandle, keyed by the request constants. When the
 * ADD_NOW_ORDER reply arrives with cod "0", the screen hands the new order id to
 * PayPlatFormActivity; otherwise it ends with a success toast. A second path, driven by a
 * PayOrderBean, requests a payment and sends it to Alipay, WeChat or balance; onResume closes the
 * screen when the static wxFlag reads 1.
 */
package com.elratro.module.presell.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.presell.shoppingCart.adapter.CartListPayAdapter;
import com.elratro.module.shop.adapter.OrderListAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCartActivity extends BaseActivity implements
        View.OnClickListener {
    // 进入 pay 界面
    public static final int PAY_ORDER = 0;
    // pay 界面描述
    public static final int PAY_ORDER_FROM = 1;

    // 获取订单号
    public static final int ORDER_NUM = 1;

    // 付款
    public static final int PAY = 2;

    // 购物车下单
    public static final int ADD_NOW_ORDER = 3;

    // 查询地址
    public static final int GET_ADDRESS = 5;

    // 跳转到地址管理界面
    private static final int TO_MYADDRESSACTIVITY = 0;

    // 跳转到选择地址页面
    private static final int TO_SELECT_ADDRESS = 1;

    /**
     * Intent extra "bean", the source of the store list, both totals, the peach max number and
     * isCod; onCreate dereferences it at once, so it must be present.
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;
    /**
     * Stores in the cart, each holding a product list; the adapter displays it, the pay click
     * serializes it, and the address pickers read the mid of store 0 from it.
     */
    private List<CartShopDetailsBean> storeList;
    // 用来接收传过来的商品信息
    private GoodsOrderBean goodBean;
    // 用来承接提交订单需要返回的数据
    private PayOrderBean bean;
    // 购物车商品Adapter
    private CartListPayAdapter cartListPayAdapter;
    /**
     * Order total from the bean, sent as the total-price argument when the order is submitted.
     */
    private double shop_total_price;
    /**
     * Product-only total from the bean, sent alongside the order total.
     */
    private double product_sum_price;
    AllSwipeListView listview;

    // 在订单界面由订单id去拉取支付信息
    private String orderId;
    // 添加收货地址
    private View rl_address;
    private TextView tv_add_address;
    // 填充收货地址
    private ImageView img_company;
    private TextView tv_name_moblie;
    private TextView tv_address;
    // 商品数量
    private TextView tv_count;
    // 商品总价
    private TextView tv_total_price;

    private String productId = "";
    private String mid;
    // 选中的地址 id;
    private String addressId = "";
    // 展示立即购买进来的商品
    OrderListAdapter orderAdapter;
    // 用来装进来的商品
    List<GoodsOrderBean> orderList = new ArrayList<GoodsOrderBean>();
    // 判断由修改地址进来还是dialog 点跳转进来，若修改地址则可以返回，dialog进来就不能返回
    private boolean isEdit = false;
    // 付款
    private View btn_pay;
    private CheckBox cb_sdh_pay;
    private CheckBox cb_alipay;
    private CheckBox cb_wx_pay;
    // 零钱支付布局
    private TextView tv_sdh_pay;
    private View rl_alipay;
    private View rl_wxPay;
    private View rl_sdh;
    // 支付方式
    private String payType = "";
    // 判断是团购商品还是 拼团商品
    private String type = "";
    private String isFrom = "";

    String total_prices = "";
    private DecimalFormat df;
    private String pruductId;
    private String pruductSum;
    private String productDetailUrl;
    private CartShopDetailsBean cartShopDetailsBean;

    private ImageView iv_switch_close;

    private ImageView iv_switch_open;
    private RelativeLayout rl_switch_peach;
    private TextView tv_peach_shop;
    /**
     * Peach max number scaled down by 100 to two decimals; for example, 1250 becomes 12.50.
     */
    private double deductionMoney;
    private int shop_peach_sum;
    private String shopNotes;
    private List<CartShopDetailsBean> list;
    private String note;
    private String notes;
    private String orderNewId;
    private String productId1;
    /**
     * These four fields hold comma-joined strings rebuilt on every pay click: store mids, product
     * ids, buy counts and share flags, in store-then-product order.
     */
    private String shopMids;
    private String shopbeanProductid;
    private String shopBeanSum;
    private String shopbeanIsShare;
    /**
     * Cash-on-delivery flag, "0" or "1", toggled by the switch icons; it is sent with the order
     * and picks the branch taken in the ADD_NOW_ORDER reply.
     */
    private String cod = "0";

    /**
     * Static, so it can be set outside this activity; onResume acts only on the value 1 and resets
     * it to -1 so the close happens once.
     */
    public static int wxFlag = -1;
    /**
     * Value of Message.what for messages on mHandler that carry the Alipay result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Value of Message.what for messages whose obj is shown to the user as text.
     */
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_cart_layout);
        // Must be read before initViews, which calls getIsCod on this bean to decide whether the
        // cash-on-delivery row is shown.
        forthwithBuyShopBean = (ForthwithBuyShopBean) getIntent().getSerializableExtra("bean");
        productId1 = getIntent().getStringExtra("productId");
        storeList = forthwithBuyShopBean.getStoreList();
        setTitleImg(0, "确认订单", 0);
        // Views first: initData writes to tv_peach_shop, tv_total_price, the switch icons and
        // cartListPayAdapter, all created in initViews.
        initViews();
        initData();
    }

    /**
     * Derives prices from the bean, starts the default-address lookup, shows the total, wires the
     * two switch icons and hands the stores to the adapter.
     */
    private void initData() {

        deductionMoney = new BigDecimal
                (forthwithBuyShopBean.getPeachMaxNum()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();

        shop_total_price = forthwithBuyShopBean.getOrder_sumPrice();
        product_sum_price = forthwithBuyShopBean.getProduct_sumPrice();
        shop_peach_sum = 0;
        tv_peach_shop.setText("货到付款");
        // The reply arrives in successHandle under GET_ADDRESS, which fills addressId and the
        // address views.
        HomeModule.getInstance().getCommonAddress(new ResultHandler(GET_ADDRESS));

        // Two fixed decimals; for example, 58.5 is shown as "￥58.50".
        df = new DecimalFormat("0.00");
        SpannableString span = new SpannableString("￥" + df.format(forthwithBuyShopBean.getOrder_sumPrice()));
        // The span covers only character 0, the currency sign, and with factor 1f that sign keeps
        // the same size as the digits.
        span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_price.setText(span);

        // The open icon hides itself and shows the close icon, which sets cod back to "0"; the
        // label text is the same in both states.
        iv_switch_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_switch_open.setVisibility(View.GONE);
                iv_switch_close.setVisibility(View.VISIBLE);
                tv_peach_shop.setText("货到付款");
                cod = "0";
            }
        });
        // The close icon does the reverse and sets cod to "1", which makes the ADD_NOW_ORDER reply
        // end with a toast instead of opening the payment platform.
        iv_switch_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_switch_open.setVisibility(View.VISIBLE);
                iv_switch_close.setVisibility(View.GONE);
                App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
                tv_peach_shop.setText("货到付款");
                cod = "1";
            }
        });

        // The handler is passed along so that the adapter can post failures as message what 2,
        // which the handler below sends to checkError.
        cartListPayAdapter.setDataList(storeList, handler);

    }

    /**
     * 各种初始化
     */
    private void initViews() {
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        listview = (AllSwipeListView) findViewById(R.id.lv_goodslist);
        // Asks the parent views not to intercept touch events, so gestures stay with the swipe
        // list.
        listview.requestDisallowInterceptTouchEvent(true);
        // Created here so that initData can fill it; the list view is bound to it at once.
        cartListPayAdapter = new CartListPayAdapter(this, listview);
        listview.setAdapter(cartListPayAdapter);
        // 填充收货地址
        img_company = (ImageView) findViewById(R.id.img_company);
        tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(this);
        // 显示商品总数
        tv_count = (TextView) findViewById(R.id.tv_goods_num);
        // 显示商品总价
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        // 支付
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
        tv_sdh_pay = (TextView) findViewById(R.id.tv_sdh_pay);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_wxPay = findViewById(R.id.rl_wxPay);
        rl_sdh = findViewById(R.id.rl_sdh);
        // 货到付款开关
        rl_switch_peach = (RelativeLayout) findViewById(R.id.rl_switch_peach);
        // isCod "0" hides the cash-on-delivery row and "1" shows it; any other value leaves the
        // visibility set in the layout.
        if ("0".equals(forthwithBuyShopBean.getIsCod())) {
            rl_switch_peach.setVisibility(View.GONE);
        } else if ("1".equals(forthwithBuyShopBean.getIsCod())) {
            rl_switch_peach.setVisibility(View.VISIBLE);
        }
        tv_peach_shop = (TextView) findViewById(R.id.tv_peach_shop);
        iv_switch_open = (ImageView) findViewById(R.id.iv_switch_open);
        iv_switch_close = (ImageView) findViewById(R.id.iv_switch_close);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when a payment screen returns; resetting wxFlag before finish stops a later resume
        // from acting on it again.
        if (PayOrderCartActivity.wxFlag == 1) {
            wxFlag = -1;
            toGroupDetail();
            finish();
        }
    }

    private void toGroupDetail() {
    }

    /**
     * Only message what 2 is handled: its obj must be a VolleyError, which goes to checkError; all
     * other values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:// 添加失败
                    VolleyError add_err = (VolleyError) msg.obj;
                    checkError(add_err);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 商品详情
            case R.id.ll_product:
                // Both null and empty ids are rejected before the detail screen is opened with
                // "from" set to 1.
                if (productId != null && !TextUtils.isEmpty(productId)) {
                    Intent intent = new Intent(this, SLLovwDetailsActivity.class);
                    intent.putExtra("id", productId);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            // 选择支付方式
            case R.id.cb_alipay:
                // Clearing all three boxes before checking one makes the payment boxes act like a
                // single choice.
                clearChecked();
                cb_alipay.setChecked(true);
                break;
            case R.id.cb_wx_pay:
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;
            // 支付
            case R.id.btn_pay:
                // addressId is filled only by the GET_ADDRESS reply or by setAddress, so
                // submitting needs one of them to have run first.
                if (!"".equals(addressId) && addressId != null) {
                    // 每次提交重新拼接，开头的 "null" 由下面的 substring(4) 去掉
                    shopMids = null;
                    notes = null;
                    shopbeanProductid = null;
                    shopBeanSum = null;
                    shopbeanIsShare = null;
                    // Worked example: stores with mids 7 and 9 give shopMids "null7,9,", and
                    // substring(4, length - 1) below turns that into "7,9".
                    for (int i = 0; i < storeList.size(); i++) {
                        shopMids = shopMids + storeList.get(i).getMid() + ",";
                        notes = notes + "无,";

                        // Appends one entry per product to each of the three strings, so position
                        // k in every list refers to the same product.
                        for (int j = 0; j < storeList.get(i).getProductList().size(); j++) {
                            shopbeanProductid = shopbeanProductid + storeList.get(i).getProductList().get(j).getId() + ",";
                            shopBeanSum = shopBeanSum + storeList.get(i).getProductList().get(j).getBuyNum() + ",";
                            shopbeanIsShare = shopbeanIsShare + storeList.get(i).getProductList().get(j).getIsShare() + ",";

                            shopBeanSum.substring(0, shopBeanSum.length() - 1);

                            storeList.get(i).getNotes();

                            // Reads the per-store value from the "NOTE" preferences, keyed by
                            // "note" plus the store object's string form, with "无" as the default;
                            // the notes argument below is built from the "无" entries instead.
                            SharedPreferences sp = this.getSharedPreferences("NOTE", MODE_PRIVATE);
                            shopNotes = sp.getString("note" + storeList.get(i), "无");

                        }
                    }
                    // With an empty storeList, or with no products at all, these strings stay
                    // null, so this call needs at least one product in total.
                    HomeModule.getInstance().addOtherFromCartOrder(new ResultHandler(ADD_NOW_ORDER),
                            shopbeanProductid.substring(4, shopbeanProductid.length() - 1)
                            , shopBeanSum.substring(4, shopBeanSum.length() - 1)
                            , addressId
                            , String.valueOf(shop_total_price)
                            , shopMids.substring(4, shopMids.length() - 1)
                            , notes.substring(4, notes.length() - 1)
                            , String.valueOf(product_sum_price)
                            , cod
                            , shopbeanIsShare.substring(4, shopbeanIsShare.length() - 1)
                    );
                    // Stops repeat taps while the order request is open; both the success and the
                    // failure handler for ADD_NOW_ORDER turn the button back on.
                    btn_pay.setFocusable(false);
                    btn_pay.setClickable(false);

                } else {
                    showText("您还没有选择地址");
                }

                break;

            // 添加地址跳转到我的地址界面
            case R.id.rl_address:
                // When orderId is set, the order already exists, so the address is locked and the
                // picker is not opened.
                if (orderId != null && !TextUtils.isEmpty(orderId)) {
                    break;
                }

                // Opens the address picker with request code TO_SELECT_ADDRESS and the first
                // store's mid; the choice returns in onActivityResult.
                Intent select = new Intent(this, MyAddressActivity.class);
                select.putExtra("from", PAY_ORDER_FROM);
                select.putExtra("mid", storeList.get(0).getMid());
                startActivityForResult(select, TO_SELECT_ADDRESS);
                break;
            case R.id.tv_add_address:

                if (orderId != null && !TextUtils.isEmpty(orderId)) {
                    break;
                }

                Intent intent1 = new Intent(this, MyAddressActivity.class);
                intent1.putExtra("from", PAY_ORDER_FROM);
                intent1.putExtra("mid", storeList.get(0).getMid());
                startActivityForResult(intent1, TO_SELECT_ADDRESS);
                break;
            case R.id.rl_play:
                // Opens the play page only when a PayOrderBean has loaded and carries a non-empty
                // url.
                if (bean != null && bean.getUrl() != null
                        && !TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(this, GroupPlayActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the checked box to a pay-type code, testing WeChat ("02") first, then Alipay ("03"),
     * then balance ("01"); with no box checked, payType and the return value are both "".
     */
    private String goPay() {
        String typePay = "";
        if (cb_wx_pay.isChecked()) {
            typePay = "02";
            payType = typePay;
            startPay();
        } else if (cb_alipay.isChecked()) {
            typePay = "03";
            payType = typePay;
            startPay();
        } else if (cb_sdh_pay.isChecked()) {
            typePay = "01";
            payType = typePay;
            startPay();
        }else{
            payType = "";
        }
        return typePay;
    }

    /**
     * 开始支付(判断订单是否已下单)
     */
    private void startPay() {
        // If an order id already exists, the payment request is sent straight away; otherwise
        // pay() validates the loaded data first.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        } else {
            pay();
        }
    }

    /**
     * 判断零钱是否不够支付，不够返回 true
     */
    private boolean judgeMoney() {
        // Returns true when the balance is below the price; the price is group_price when type is
        // "1" and pref_price otherwise. A parse failure leaves that value at 0.0, so an unparsable
        // price gives false for any balance that is zero or more.
        boolean flag = false;
        double price = 0.0;
        double money = 0.0;
        try {
            if (type.equals("1")) {
                price = Double.parseDouble(bean.getProduct().getGroup_price());
            } else {
                price = Double.parseDouble(bean.getProduct().getPref_price());
            }
            money = Double.parseDouble(bean.getMember().getMoney());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (money >= price) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 微信付款 导入微信付款逻辑
     *
     * @param bean
     */
    private void wxPay(WXPayInfoBean bean) {
        WXPayUtils pay = new WXPayUtils(bean, this);
        // Pays only when WeChat is installed and supports the API; otherwise a hint is shown.
        if (pay.getMsgApi().isWXAppInstalled()
                && pay.getMsgApi().isWXAppSupportAPI()) {

            pay.wxPay();
        } else {
            makeText("您还没有安装微信");
        }
    }

    /**
     * 支付宝付款
     *
     * @param infoStr
     */
    private void alipay(String infoStr) {
        // Removes every backslash from the server's order string before it is handed to PayTask.
        final String info = infoStr.replace("\\", "");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayOrderCartActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info);
                // The result is posted to mHandler so that handleSwitch runs on the handler's
                // thread rather than on the payment thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 拉取信息展示内容
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        // Replies are told apart by the ResultHandler code given to each request; PAY_ORDER and
        // ORDER_NUM share their values with unrelated constants, but only the request codes matter
        // here.
        switch (netNum) {
            case PAY_ORDER:
                bean = (PayOrderBean) obj;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
                // This local variable hides the field bean; saving orderId means a later startPay
                // skips pay() and goes straight to pay2Step.
                CreatedOrderBean bean = (CreatedOrderBean) obj;
                orderId = bean.getOrderId();

                pay2Step(bean.getOrderId());
                break;
            case PAY:
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:
                // cod 为 "0" 时跳转到支付界面，否则直接下单成功
                ProgressDialogUtil.dismiss(this);
                // The order id arrives as the reply object and is passed on together with the
                // total and the bean's isCod flag; either branch finishes this screen.
                if (cod == "0") {
                    orderNewId = (String) obj;
                    Intent intents = new Intent(this, PayPlatFormActivity.class);
                    intents.putExtra("orderId", orderNewId);
                    intents.putExtra("total_price", forthwithBuyShopBean.getOrder_sumPrice());
                    intents.putExtra("cod", forthwithBuyShopBean.getIsCod());
                    intents.putExtra("type", "1");
                    intents.putExtra("help", "1");
                    startActivity(intents);
                    finish();
                } else {
                    Toast.makeText(this, "购物成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Turns the button back on, matching the disable done in the pay click.
                btn_pay.setFocusable(true);
                btn_pay.setClickable(true);
                break;
            case GET_ADDRESS:
                ProgressDialogUtil.dismiss(this);
                // 查询出来了地址。
                try {
                    // An empty reply shows the add-address prompt. A missing key throws into the
                    // catch, so anything set before it stays set; for example, a reply without
                    // "address" still stores addressId and shows the name line.
                    if (!TextUtils.isEmpty(obj.toString())) {
                        JSONObject json = new JSONObject(obj.toString());
                        addressId = json.getString("id");
                        tv_add_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_name_moblie.setText(json.getString("uname") + "    "
                                + json.getString("mobile"));
                        tv_address.setText(json.getString("address"));
                    } else {
                        tv_add_address.setVisibility(View.VISIBLE);
                        rl_address.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Reply code 10 only stores the returned list of store details.
            case 10:
                ProgressDialogUtil.dismiss(this);
                list = (List<CartShopDetailsBean>) obj;
                break;

            default:
                break;
        }
    }

    /**
     * 跳转到支付网关去支付
     *
     * @param orderId2
     */
    private void pay2Step(String orderId2) {
        // Null or empty ids are ignored; otherwise the request goes out with the current payType,
        // and its reply reaches payMode through PAY.
        if (orderId2 == null || orderId2.isEmpty()) {
            return;
        }
        HomeModule.getInstance().pay(new ResultHandler(PAY), payType, orderId2);
    }

    /**
     * 付款不同方式处理结果
     *
     * @param obj
     */
    private void payMode(Object obj) {
        // The reply object is read according to payType: an Alipay order string for "03", WeChat
        // JSON for "02", and for "01" the reply alone counts as success.
        if (TextUtils.equals(payType, "03")) {
            alipay((String) obj);
        } else if (TextUtils.equals(payType, "02")) {
            wxPay(wxJsonParse((String) obj));
        } else if (TextUtils.equals(payType, "01")) {
            Toast.makeText(PayOrderCartActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        }
    }

    /**
     * 获取到数据，填充布局
     *
     * @param bean
     */
    private void setNetContent(PayOrderBean bean) {
        // A null bean changes nothing; otherwise the address and balance are shown, and judgeMoney
        // decides which payment rows are visible.
        if (bean != null) {

            // 地址信息
            setAddress(bean.getAddress());

            // 零钱
            tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");

            // 零钱够则显示零钱支付，不够则显示微信和支付宝

            boolean flag = judgeMoney();
            showPayMode(flag);
        }

    }

    /**
     * 清空选中状态
     */
    private void clearChecked() {
        cb_wx_pay.setChecked(false);
        cb_sdh_pay.setChecked(false);
        cb_alipay.setChecked(false);
    }

    /**
     * 设置地址的显示
     *
     * @param adrs
     */
    private void setAddress(AddressBean adrs) {
        // An address id of "0" counts as no address, the same as null, and clears addressId so
        // that paying is blocked.
        if (adrs == null || TextUtils.equals(adrs.getId(), "0")) {
            addressId = "";
            tv_add_address.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        } else {
            addressId = adrs.getId();
            tv_add_address.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
            tv_name_moblie.setText(adrs.getName() + "    " + adrs.getMobile());
            tv_address.setText(adrs.getType() + "  " + adrs.getRegionName());
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The progress dialog is closed for every reply before the per-request handling, and the
        // base class still sees every failure afterwards.
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case PAY_ORDER:
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
            case PAY:
                // A failure message is shown only for balance payments; for WeChat and Alipay
                // nothing is shown here.
                if (TextUtils.equals(payType, "01")) {
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:
                // The failure object must be a VolleyError, and its message is shown after the
                // button is turned back on.
                VolleyError error = (VolleyError) obj;
                checkError(error);
                ProgressDialogUtil.dismiss(this);
                btn_pay.setFocusable(true);
                btn_pay.setClickable(true);
                showText(error.getMessage());
                break;
            default:
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * 展示支付方式
     *
     * @param b
     */
    private void showPayMode(boolean b) {
        // true (balance too low) shows WeChat and Alipay and hides the balance row and unchecks
        // its box; false shows only the balance row, with its box checked.
        rl_wxPay.setVisibility(b ? View.VISIBLE : View.GONE);
        rl_alipay.setVisibility(b ? View.VISIBLE : View.GONE);
        rl_sdh.setVisibility(b ? View.GONE : View.VISIBLE);
        cb_sdh_pay.setChecked(!b);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            handleSwitch(msg);

        }
    };

    /**
     * 处理支付宝支付结果
     *
     * @param msg 信息
     */
    private void handleSwitch(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // PayResult parses the raw Alipay result string, and its status code picks the
                // branch below.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PayOrderCartActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    toGroupDetail();
                    finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        makeText("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        makeText("支付失败");
                    }

                }
                break;
            }
            // Shows the message obj as text, prefixed with a fixed label.
            case SDK_CHECK_FLAG: {
                makeText("检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
            initAddress(data);
        } else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
            // A positive status with a non-null address applies that address; a status of 0, which
            // is also the value when the extra is absent, clears the current address.
            int status = data.getIntExtra("status", 0);
            if (status > 0) {
                AddressBean bean = (AddressBean) data
                        .getSerializableExtra("address");
                if (bean == null) {
                    return;
                }
                initAddress(data);
            } else {
                try {
                    // When no PayOrderBean has loaded yet, this throws, and the catch lets
                    // setAddress(null) still run.
                    this.bean.setAddress(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setAddress(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化收货地址
     *
     * @param data
     */
    private void initAddress(Intent data) {
        AddressBean bean = (AddressBean) data.getSerializableExtra("address");
        setAddress(bean);
    }

    @Override
    protected void back() {
        // RESULT_OK is set before leaving, so the calling screen always sees OK when the user goes
        // back.
        setResult(RESULT_OK);
        super.back();
    }

    /**
     * 开始支付，先对数据进行校验
     */
    private void pay() {
        // Stops with a hint when the loaded order has no address or has id "0"; when a price can
        // be computed, an empty buyType also ends the call.
        if (bean != null) {
            if (bean.getAddress() == null || bean.getAddress().getId() == null
                    || TextUtils.equals(bean.getAddress().getId(), "0")) {
                makeText("请添加地址");
                return;
            }
            String orderSumPrice = getSumPrice();
            if (!TextUtils.isEmpty(orderSumPrice)) {
                if (buyType().equals("")) {
                    return;
                }
            }

        }
    }

    /**
     * 计算订单总价
     *
     * @return
     */
    private String getSumPrice() {
        // Multiplies the count by the price chosen by type; for example, type "2", number "3" and
        // pref_price "19.90" give "59.70". Any other type or any parse failure returns "".
        String sum = "";
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            if (type != null && type.equals("1")) {
                double d_sum = Integer.parseInt(bean.getNumber())
                        * Double.parseDouble(bean.getProduct().getGroup_price());
                sum = df.format(d_sum);
            } else if (type != null && type.equals("2")) {
                double d_sum = Integer.parseInt(bean.getNumber())
                        * Double.parseDouble(bean.getProduct().getPref_price());
                sum = df.format(d_sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * 判断购买类型
     *
     * @return
     */
    private String buyType() {
        // type "1" gives "0", "2" gives "1", any other non-null value gives "2", and null gives
        // ""; the starting value "" therefore gives "2".
        String type_pay = "";
        if (type != null && type.equals("1")) {
            type_pay = "0";
        } else if (type != null && type.equals("2")) {
            type_pay = "1";
        } else if (type != null) {
            type_pay = "2";
        }
        return type_pay;
    }

    /**
     * 将字符串转成JSON对象，并转成本地WXPayInfoBean
     *
     * @param jsonStr
     * @return
     */
    private WXPayInfoBean wxJsonParse(String jsonStr) {
        JSONObject json;
        WXPayInfoBean bean = null;
        // Invalid JSON returns null, but a missing key after the object is built returns a bean
        // holding only the fields read up to that key.
        try {
            json = new JSONObject(jsonStr);
            bean = new WXPayInfoBean();

            bean.setAppid(json.getString("appid"));
            bean.setNoncestr(json.getString("noncestr"));
            bean.setPartnerid(json.getString("partnerid"));
            bean.setTimestamp(json.getString("timestamp"));
            bean.setPackageValue(json.getString("package"));
            bean.setSign(json.getString("sign"));
            bean.setPrepayid(json.getString("prepayid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
