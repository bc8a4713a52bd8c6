/*
 * Shows an order confirmation screen for buying one product right away. On creation it asks the
 * server for the checkout data and the default address, then fills the product list, the total and
 * the address views from the replies, and lets the user pick another address. Pressing pay creates
 * the order from the first product of the first store, with the chosen address, the note and the
 * cash-on-delivery flag. It then opens the payment platform screen or finishes with a success
 * message. Every server reply arrives in successHandle or faieldHandle, keyed by the request
 * constant given to its ResultHandler. Fields such as addressId, orderId, payType and cod carry
 * state between those callbacks, and an Alipay result comes back to the main thread through
 * mHandler.
 */
package com.elratro.module.presell.pay;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.shop.adapter.OrderListAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class PresellPayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request identifiers given to ResultHandler; successHandle and faieldHandle switch on them to
     * tell which reply arrived, so each value used in those switches must differ from the others
     * there.
     */
    public static final int PAY_ORDER = 0;// 支付页面
    public static final int ADD_NOW_ORDER = 3; //立即购买创建订单
    public static final int PAY = 2;// 支付
    public static final int ORDER_NUM = 1;// 获取订单编号
    /**
     * Sent as the "from" extra when the address screen is opened for choosing an address.
     */
    public static final int PAY_ORDER_FROM = 1;
    public static final int FORTHWITHBUY = 20; //立即购买，结算中心

    /**
     * Message.what values for mHandler; they are only read in handleSwitch, so they may overlap
     * the request identifiers without clashing.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    public static final int GET_ADDRESS = 5;// 返回地址
    public static final int PAY_PAY = 6;// 再次支付

    /**
     * Request codes checked in onActivityResult; both address clicks start the address screen with
     * TO_SELECT_ADDRESS.
     */
    private static final int TO_MYADDRESSACTIVITY = 0;
    private static final int TO_SELECT_ADDRESS = 1;//用于选择地址的requestCode

    /**
     * Shared by every instance; when it holds 1 at onResume the screen resets it to -1 and closes,
     * otherwise it is ignored.
     */
    public static int wxFlag = -1;

    private View rl_address;// 地址

    private View rl_pay;
    private LinearLayout ll_note;
    private TextView tv_note;
    private ImageView iv_switch_open;
    private ImageView iv_switch_close;
    ListView listview;
    private RelativeLayout rl_switch_peach;

    private ImageView img_company;// 公司图片
    private TextView tv_name_moblie;// 地址姓名、电话号码
    private TextView tv_address;//显示地址区域
    private TextView tv_add_address;//查看所有的地址
    private TextView tv_count;// 商品数量
    private TextView tv_total_price;// 总价

    private View btn_pay;

    private CheckBox cb_sdh_pay;// 桃安区支付
    private CheckBox cb_alipay;// 阿里支付
    private CheckBox cb_wx_pay; //微信支付
    private CheckBox cb_pay;// 货到付款
    private TextView tv_sdh_pay;// 桃安区

    private TextView tv_peach_shop;
    private View rl_alipay; // 支付宝管理
    private View rl_wxPay;//微信管理
    private View rl_sdh;//桃安区管理

    /**
     * Formats prices with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df;

    private String productId = "";
    private String productId1;
    private String type = "";

    private String isFrom = "";

    private boolean isEdit = false;

    private String productDetailUrl;

    /**
     * Filled by the PAY_ORDER reply; judgeMoney, pay and getSumPrice read it and assume it is
     * non-null.
     */
    private PayOrderBean bean; // 提前购页面

    private GoodsOrderBean goodBean;

    /**
     * Empty until an ORDER_NUM reply stores the created order id; once set, startPay goes straight
     * to pay2Step and the address clicks are ignored.
     */
    private String orderId;

    private List<CartShopDetailsBean> list;
    private double store_sumPrice; //每个店铺总金额

    /**
     * Payment code sent to the server: "01" balance, "02" WeChat, "03" Alipay, "04" pay later;
     * payMode branches on the same codes.
     */
    private String payType = "03";// 支付方式
    /**
     * An empty value means no address is chosen, and the pay button then refuses to create an
     * order.
     */
    private String addressId = "";//改变地址修改addressId

    List<GoodsOrderBean> orderList = new ArrayList<GoodsOrderBean>();


    private String orderNewId;// 订单编号
    /**
     * Set from the FORTHWITHBUY reply and sent with String.valueOf, so 12.5 is sent as "12.5", not
     * "12.50".
     */
    private double product_sum_price;
    private TextViewContent et_note;
    private double shop_total_price;

    private int shop_peach_sum;

    OrderListAdapter orderAdapter;


    /**
     * Null until the FORTHWITHBUY reply arrives; until then the pay button does nothing.
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;

    public List<ForthwithBuyShopBean> dataList = new ArrayList<ForthwithBuyShopBean>();


    /**
     * Holds only the literals "0" or "1", set by the two switch icons; it goes with the new order
     * and chooses the branch after ADD_NOW_ORDER succeeds.
     */
    private String cod = "0";//是否货到付款，0否，1是


    private List<CartShopDetailsBean> storeList;
    /**
     * Set in the FORTHWITHBUY reply from the peach maximum divided by 100.
     */
    private double deductionMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);

        setTitleImg(0, "确认订单", 0);
        // Views are bound before the requests are sent, because the reply handlers write straight
        // into these fields.
        initViews();

        initData();

    }

    // -----------------------------------数据加载处理-----------------------------------------------

    private void initData() {
        // Two independent requests: the checkout data for the product id and edit extras plus the
        // current share flag, and the user's common address; they may answer in either order.
        HomeModule.getInstance().forthwithBuy(new ResultHandler(
                        FORTHWITHBUY), getIntent().getStringExtra("id"),
                getIntent().getStringExtra("edit"), String.valueOf(App.getInstance().getIsShare()));
        HomeModule.getInstance().getCommonAddress(new ResultHandler(GET_ADDRESS));
    }


    /**
     * 初始化view
     */
    private void initViews() {
        df = new DecimalFormat("0.00");
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.lv_goodslist);
        img_company = (ImageView) findViewById(R.id.img_company);
        tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_goods_num);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);

        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);

        cb_pay = (CheckBox) findViewById(R.id.cb_pay);
        tv_sdh_pay = (TextView) findViewById(R.id.tv_sdh_pay);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_wxPay = findViewById(R.id.rl_wxPay);
        rl_pay = findViewById(R.id.rl_pay);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);
        tv_note = (TextView) findViewById(R.id.tv_note);
        et_note = (TextViewContent) findViewById(R.id.et_note);

        rl_switch_peach = (RelativeLayout) findViewById(R.id.rl_switch_peach);
        tv_peach_shop = (TextView) findViewById(R.id.tv_peach_shop);
        iv_switch_open = (ImageView) findViewById(R.id.iv_switch_open);
        iv_switch_close = (ImageView) findViewById(R.id.iv_switch_close);

        // The two icons act as one toggle, and only one is visible at a time; tapping the visible
        // one swaps them and sets cod, with the open icon meaning no cash on delivery.
        iv_switch_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_switch_open.setVisibility(View.GONE);
                iv_switch_close.setVisibility(View.VISIBLE);
                tv_peach_shop.setText("货到付款");
                cod = "0";
            }
        });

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

    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // The share flag goes with the checkout request, so leaving through the title bar clears
        // it for the next purchase.
        App.getInstance().setIsShare(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag first means a later resume does not close the screen again.
        if(wxFlag == 1){
            wxFlag = -1;
            toGroupDetail();
            finish();
        }
    }

    private void toGroupDetail(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_alipay: // 支付宝支付
                // clearChecked makes the payment boxes act as one choice, so goPay finds at most
                // the box chosen here.
                clearChecked();
                cb_alipay.setChecked(true);
                break;
            case R.id.cb_wx_pay: // 微信支付
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;
            case R.id.cb_pay:
                clearChecked();
                cb_pay.setChecked(true);
                break;
            case R.id.btn_pay:// 支付
                // An address can come from the GET_ADDRESS reply or from the address screen;
                // without one no order is created.
                if("".equals(addressId) ||addressId == null){
                    showText("您还没有选择地址");
                    return;
                }
                // Guards against a tap before the checkout data has loaded, since the order is
                // built from its first store and product.
                if (forthwithBuyShopBean == null) {
                    return;
                }
                // Disabling the button stops a double tap from creating two orders; both
                // ADD_NOW_ORDER outcomes turn it back on.
                btn_pay.setClickable(false);
                btn_pay.setClickable(false);
                // Takes only index 0 of the stores and of their products, so the checkout data
                // must hold at least one of each; the note is trimmed before sending.
                HomeModule.getInstance().addNowOrder(new ResultHandler(
                                ADD_NOW_ORDER),
                        forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getId(),
                        forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getBuyNum(),
                        addressId, String.valueOf(shop_total_price), et_note.getText().toString().trim(), String.valueOf(product_sum_price), cod);
                break;
            case R.id.rl_address:       //选择地址
                // The address can only change before an order exists and after the store list has
                // loaded, since the first store's mid goes to the address screen.
                if((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null){
                    Intent select = new Intent(PresellPayOrderActivity.this, MyAddressActivity.class);
                    select.putExtra("from", PAY_ORDER_FROM);
                    select.putExtra("mid", storeList.get(0).getMid());
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            case R.id.tv_add_address:       //添加地址
                if((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null){
                    Intent select = new Intent(PresellPayOrderActivity.this, MyAddressActivity.class);
                    select.putExtra("from", PAY_ORDER_FROM);
                    select.putExtra("mid", storeList.get(0).getMid());
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            case R.id.rl_play:
                // Opens the play page only when the order bean has a non-empty url.
                if (bean != null && bean.getUrl() != null && !TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(this, GroupPlayActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 选择支付类型
     */
    private String goPay() {
        // Checks the boxes in a fixed order, WeChat, Alipay, balance, pay later, so the first
        // checked one wins; with none checked payType becomes empty and no payment starts.
        if (cb_wx_pay.isChecked()) {
            payType = "02";
            startPay();
            return "02";
        } else if (cb_alipay.isChecked()) {// 支付宝支付
            payType = "03";
            startPay();
            return "03";
        } else if (cb_sdh_pay.isChecked()) { // 桃安区支付
            payType = "01";
            startPay();
            return "01";
        } else if (cb_pay.isChecked()) { // 先用后付
            payType = "04";
            startPay();
            return "04";
        } else {
            payType = "";
            return "";
        }
    }

    /**
     * 开始支付，当orderId不为空时，二次支付
     */
    private void startPay() {
        // With no order yet, pay() handles the first step; with one, payment is requested for it
        // directly.
        if (orderId == null || TextUtils.isEmpty(orderId)) {
            pay();
        } else {
            pay2Step(orderId);
        }
    }

    /**
     * 余额判断，余额不足时返回true
     */
    private boolean judgeMoney() {
        // Both values start at 0 and share one try, so a bad price string leaves money at 0 too.
        // For example money "5.00" against price "12.00" returns true (too little balance), and an
        // unparsable price gives 0 >= 0, so false.
        double price = 0;
        double money = 0;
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
        return !(money >= price);
    }

    private void wxPay(WXPayInfoBean bean){
        WXPayUtils pay = new WXPayUtils(bean, this);
        // WeChat pay only starts when the app is installed and supports the API; otherwise a
        // message is shown.
        if (pay.getMsgApi().isWXAppInstalled() && pay.getMsgApi().isWXAppSupportAPI()) {
            pay.wxPay();
        } else {
            makeText("您还没有安装微信");
        }

    }

    /**
     * 支付宝
     */
    private void alipay(String info) {
        // Every backslash is stripped from the order string before it is handed to the Alipay SDK.
        final String info1 = info.replace("\\", "");
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on its
                // own thread and never on the main thread.
                PayTask alipay = new PayTask(PresellPayOrderActivity.this);
                String result = alipay.pay(info1);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is posted to mHandler so that handleSwitch can touch views on the
                // main thread.
                PresellPayOrderActivity.this.mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // --------------------网络请求成功与失败的回调处理-----------------------------------

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PAY_ORDER:
                // The local CreatedOrderBean below has the same name, but here the field is
                // assigned.
                bean = (PayOrderBean) obj;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:     //第一步，创建订单成功
                CreatedOrderBean bean = (CreatedOrderBean) obj;
                // Storing the id first means any later payment attempt skips order creation and
                // goes through pay2Step.
                orderId = bean.getOrderId();
                // 第二步，完成支付请求
                pay2Step(bean.getOrderId());
                break;
            case PAY:           //第二步，请求支付
                payMode(obj); // 与后台交互的过程
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:           //立即支付
                ProgressDialogUtil.dismiss(this);

                // cod is only ever one of the literals assigned in this class, so this compares
                // against the "0" set by the open icon.
                if (cod == "0") {  // 非货到付款，跳转支付平台

                    App.getInstance().setIsShare(0);
                    // The reply body is the new order id; the platform screen receives it with the
                    // total, the product's cod setting and fixed type and help flags.
                    orderNewId = obj.toString();        //把创建的订单id赋值给全局变量
                    Intent intents = new Intent(PresellPayOrderActivity.this, PayPlatFormActivity.class);
                    intents.putExtra("orderId", orderNewId);
                    intents.putExtra("total_price", shop_total_price);
                    intents.putExtra("cod", forthwithBuyShopBean.getIsCod());
                    intents.putExtra("type", "1");
                    intents.putExtra("help", "1");
                    startActivity(intents);
                    finish();
                } else {
                    App.getInstance().setIsShare(0);
                    Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Runs even after finish(), so the button is usable again if the screen stays up.
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;

            case GET_ADDRESS:
                ProgressDialogUtil.dismiss(this);
                // An empty reply means the user has no common address, so the add-address link is
                // shown; if a JSON key is missing, the fields read before it stay set.
                if(!TextUtils.isEmpty(obj.toString())){ //当地址不为空时，取name，mobile,address
                    try {
                        JSONObject json = new JSONObject(obj.toString());
                        addressId = json.getString("id");

                        tv_add_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_name_moblie.setText(json.getString("uname") + "    " + json.getString("mobile"));
                        tv_address.setText(json.getString("address"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    tv_add_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                }
                break;

            case PAY_PAY:
                payMode(obj); // 与后台交互的过程
                ProgressDialogUtil.dismiss(this);
                break;
            case FORTHWITHBUY:      //直接立即购买，结算中心请求
                // Keeps the bean and its store list; the pay button and the address clicks both
                // depend on these being non-null.
                forthwithBuyShopBean = (ForthwithBuyShopBean) obj;

                storeList = forthwithBuyShopBean.getStoreList();

                orderAdapter = new OrderListAdapter(PresellPayOrderActivity.this);
                orderAdapter.setDataList(storeList);
                listview.setAdapter(orderAdapter);

                shop_peach_sum = 0;
                tv_peach_shop.setText("货到付款");
                // The COD switch row is hidden when the product's cod value is "0" or "1" and
                // otherwise keeps its layout visibility.
                if ("0".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                } else if ("1".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                }

                Spannable span2 = new SpannableString("￥" + df.format(forthwithBuyShopBean.getOrder_sumPrice()));
                span2.setSpan(new RelativeSizeSpan(1f), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_total_price.setText(span2);
                // These two totals are kept as doubles and sent with the new order.
                shop_total_price = forthwithBuyShopBean.getOrder_sumPrice();
                product_sum_price = forthwithBuyShopBean.getProduct_sumPrice();

                BigDecimal a = new BigDecimal(forthwithBuyShopBean.getPeachMaxNum());
                BigDecimal b = new BigDecimal(100);

                // Divides with two decimals and half-even rounding, e.g. 1234 gives 12.34 and 5
                // gives 0.05.
                deductionMoney = a.divide(b, 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
                break;
            case 10://计算结算中心的总金额
                ProgressDialogUtil.dismiss(this);
                list = (List<CartShopDetailsBean>) obj;

                // The App-wide order sum is shown first, so an empty store list leaves that total
                // on screen.
                Spannable span = new SpannableString("￥" + df.format(App.getInstance().getOrder_sumPrice()));
                span.setSpan(new RelativeSizeSpan(1f), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_total_price.setText(span);

                // Each pass overwrites the same text view and store_sumPrice with the current
                // store's sum.
                for (int i = 0; i < list.size(); i++) {
                    store_sumPrice = list.get(i).getStore_sumPrice();
                    Spannable spanText = new SpannableString("￥" + df.format(store_sumPrice));
                    spanText.setSpan(new RelativeSizeSpan(1f), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_total_price.setText(spanText);
                }
                break;
        }
    }

    /**
     * 已有订单时发起支付请求
     */
    private void pay2Step(String orderId) {
        // A null or empty id sends nothing, so the ORDER_NUM reply must carry an id.
        if (orderId == null || orderId.isEmpty()) {
            return;
        }

        // Pay-later orders use a separate request, whose reply comes back under PAY_PAY; every
        // other code goes through the general pay request with the code.
        if ("04".equals(payType)) {
            HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY), orderId);
        } else {
            HomeModule.getInstance().pay(new ResultHandler(PAY), payType,
                    orderId);
        }
    }

    /**
     * 按支付方式处理支付请求的结果
     */
    private void payMode(Object obj) {
        // The reply is treated as a string: Alipay order info for "03", or JSON payment parameters
        // for "02".
        if (TextUtils.equals(payType, "03")) { // 支付宝支付
            alipay((String) obj);
        } else if (TextUtils.equals(payType, "02")) { //微信支付

            // wxJsonParse returns null when the reply is not JSON and a partly filled bean when a
            // key is missing.
            WXPayInfoBean bean =  wxJsonParse((String) obj);
            wxPay(bean);

        } else if (TextUtils.equals(payType, "01")) { // 购买成功
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        } else if (TextUtils.equals(payType, "04")) { // 购买成功
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        }
    }

    // -----------------------------设置网络数据-----------------------------------
    private void setNetContent(PayOrderBean bean) {
        if (bean != null) {
            setAddress(bean.getAddress());
            // The balance label shows the raw money string, and judgeMoney decides which payment
            // rows appear.
            tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");
            boolean flag = judgeMoney();
            showPayMode(flag);
        }
    }

    /**
     * 清除控件选中状态
     */
    private void clearChecked() {
        // Unchecks all four boxes so the caller can check exactly one.
        cb_wx_pay.setChecked(false);
        cb_sdh_pay.setChecked(false);
        cb_alipay.setChecked(false);
        cb_pay.setChecked(false);
    }

    /**
     * 设置收货地址
     */
    private void setAddress(AddressBean adrs) {
        // A null address, or one whose id is "0", counts as having no address and shows the
        // add-address link.
        if (adrs != null && !TextUtils.equals(adrs.getId(), "0")) {
            addressId = adrs.getId();
            tv_add_address.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
            tv_name_moblie.setText(adrs.getName() + "    "
                    + adrs.getMobile());
            tv_address.setText(adrs.getType() + "  "
                    + adrs.getRegionName());
        } else {
            tv_add_address.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        }

    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        // The dialog is dismissed before the switch, so every request failure closes it, even for
        // ids with no case here.
        switch (netNum) {
            case PAY_ORDER:
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:     //第一步，创建订单失败
            case PAY:           //第二步，请求支付失败
                // Failure text is shown here only for balance payment; third-party methods fail
                // silently at this step.
                if (TextUtils.equals(payType, "01")) {
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:
                // The button is turned back on so the user can retry creating the order.
                VolleyError error = (VolleyError) obj;
                checkError(error);
                ProgressDialogUtil.dismiss(this);
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;

            case PAY_PAY: //二次支付失败
                if (TextUtils.equals(payType, "04")) {
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
        }
        // The base class still gets every failure after the local handling.
        super.faieldHandle(obj, netNum);
    }

    /**
     * true时显示第三方支付方式，否则显示零钱支付
     */
    private void showPayMode(final boolean flag) {
        // flag true means too little balance: the WeChat, Alipay and pay-later rows appear and the
        // balance row hides.
        rl_wxPay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_alipay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_pay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_sdh.setVisibility(flag ? View.GONE : View.VISIBLE);

        // The balance box is pre-checked only when the balance covers the price, and unchecked
        // otherwise.
        cb_sdh_pay.setChecked(!flag);
    }

    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            PresellPayOrderActivity.this.handleSwitch(msg);

        }

    };

    /**
     * 处理支付宝支付结果
     */
    private void handleSwitch(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // Only "9000" counts as paid; "8000" means confirmation is pending, and anything
                // else counts as failed.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PresellPayOrderActivity.this,
                            "支付成功", Toast.LENGTH_SHORT)
                            .show();
                    toGroupDetail();
                    finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PresellPayOrderActivity.this,
                                "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PresellPayOrderActivity.this,
                                "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                    // The screen closes after a pending or failed Alipay result as well as after
                    // success.
                    finish();
                }
                break;
            }

            case SDK_CHECK_FLAG: {
                makeText("检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Either request code reads the "address" extra and shows it through setAddress.
        if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {//返回地址管理
            initAddress(data);
        } else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {//返回地址选择
            // A missing status extra reads as 0 and is handled like a cleared address.
            int status = data.getIntExtra("status", 0);
            if (status > 0) {
                AddressBean bean = (AddressBean) data.getSerializableExtra("address");
                // A positive status without an address bean returns early, so
                // super.onActivityResult is skipped in that case.
                if (bean == null)
                    return;
                initAddress(data);
            } else {
                // The try covers the case where no order bean has loaded yet.
                try {
                    this.bean.setAddress(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing addressId blocks the pay button until a new address is chosen.
                addressId = "";
                setAddress(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initAddress(Intent data) {
        AddressBean bean = (AddressBean) data.getSerializableExtra("address");
        setAddress(bean);
    }

    @Override
    protected void back() {
        // RESULT_OK is set before leaving so the caller is notified, and the share flag is cleared
        // as in leftClick.
        setResult(RESULT_OK);
        App.getInstance().setIsShare(0);
        super.back();
    }

    /**
     * 点击支付
     */
    private void pay() {
        String orderSumPrice = "";

        if (bean != null) {
            // An address is required, and an id of "0" counts as none; with no bean at all nothing
            // happens and no message is shown.
            if (bean.getAddress() != null && bean.getAddress().getId() != null && !TextUtils.equals(bean.getAddress().getId(), "0")) {
                orderSumPrice = getSumPrice();
                if (!TextUtils.isEmpty(orderSumPrice) && buyType().equals("")) {
                }
            } else {
                makeText("请添加地址");
            }
        }
    }

    /**
     * 获取订单总价
     */
    private String getSumPrice() {
        String sum = "";
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            if (type != null && type.equals("1")) {
                // Quantity times unit price, formatted to two decimals with DecimalFormat's
                // half-even rounding; for example "3" times "19.9" gives 59.699999999999996, shown
                // as "59.70". Other type values and parse errors return "".
                double d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getGroup_price());
                sum = df.format(d_sum);

            } else if (type != null && type.equals("2")) {
                double d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getPref_price());
                sum = df.format(d_sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * 购买类型
     */
    private String buyType() {
        // Maps type "1" to "0", "2" to "1", any other non-null value to "2", and null to "".
        if (type != null && type.equals("1")) {
            return "0";
        } else if (type != null && type.equals("2")) {
            return "1";
        } else if (type != null) {
            return "2";
        } else {
            return "";
        }
    }

    private WXPayInfoBean wxJsonParse(String jsonStr){
        // The bean is created before the keys are read, so a missing key returns it partly filled,
        // while text that is not JSON returns null.
        WXPayInfoBean bean = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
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
