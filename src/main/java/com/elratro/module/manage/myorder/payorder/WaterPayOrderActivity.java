/*
 * Drives a confirm-order screen for one immediate-buy water order. On creation it derives a city
 * and county from the app's stored location and asks HomeModule for the purchase details. When the
 * FORTHWITHBUY reply arrives, it fills the goods list, the total price and the cash-on-delivery
 * label. The user picks a delivery address through a picker that returns a result, and the submit
 * button sends the first product, its buy count, the address, the totals, the note and the cod
 * flag. On success it passes the new order id to a payment-platform screen and finishes. Network
 * replies arrive in successHandle and faieldHandle, keyed by the numeric constants, and shared
 * fields such as addressId, orderId, payType and cod carry state between steps.
 */
package com.elratro.module.manage.myorder.payorder;

import android.annotation.SuppressLint;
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
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.shop.adapter.OrderListAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.water.address.ExpressAddressListActivity;
import com.elratro.module.water.bean.SDHMemberAddress;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 * 
 */
public class WaterPayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what codes for results posted to mHandler; SDK_PAY_FLAG marks an Alipay result
     * produced on the worker thread in alipay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two address flows apart
     * by these values.
     */
    private static final int TO_MYADDRESSACTIVITY = 0;
    private static final int TO_SELECT_ADDRESS = 1;
    /**
     * Request keys passed to each ResultHandler, so successHandle and faieldHandle can tell which
     * HomeModule call answered; the literal 10 in successHandle is handled the same way without a
     * named constant.
     */
    public static final int PAY_ORDER = 0;
    public static final int ORDER_NUM = 1;
    public static final int PAY = 2;
    public static final int ADD_NOW_ORDER = 3;
    public static final int GET_ADDRESS = 5;
    public static final int PAY_PAY = 6;// 商城支付
    public static final int FORTHWITHBUY = 20;
    /**
     * Static, so it outlives any one instance; onResume finishes the screen when it reads 1 and
     * resets it to -1 first.
     */
    public static int wxFlag = -1;
    /**
     * Sent as the "from" extra to ExpressAddressListActivity when the address picker is opened.
     */
    public static final int PAY_ORDER_FROM = 1;
    private View rl_address;
    private ImageView img_company;
    private TextView tv_name_moblie;
    private TextView tv_address;
    private TextView tv_add_address;
    private TextView tv_count;
    private TextView tv_total_price;
    private CheckBox cb_wx_pay;
    private CheckBox cb_sdh_pay;
    private CheckBox cb_alipay;
    private CheckBox cb_pay;
    private View btn_pay;
    private View rl_alipay;
    private View rl_wxPay;
    private View rl_pay;
    private View rl_sdh;
    private TextView tv_sdh_pay;
    ListView listview;
    OrderListAdapter orderAdapter;
    //桃子
    private ImageView iv_switch_open;
    private ImageView iv_switch_close;
    private TextView tv_peach_shop;
    public List<ForthwithBuyShopBean> dataList = new ArrayList<>();
    private String productId = "";// 团购传送参数
    private String type = "";// "1"为团购 "2"为秒杀
    private PayOrderBean bean;
    private List<MyAddressBean> addressBeanList;

    private String isFrom = "";

    /**
     * Peach maximum from the FORTHWITHBUY reply divided by 100, for example 250 becomes 2.50.
     */
    private double deductionMoney;
    private TextView tv_note;
    private TextViewContent et_note;
    private DecimalFormat df;
    private LinearLayout ll_note;
    private String productDetailUrl;
    private String productId1;

    /**
     * Set only by the ORDER_NUM reply; while it is empty the address picker can open and startPay
     * goes through pay instead of pay2Step.
     */
    private String orderId;
    /**
     * Holds the FORTHWITHBUY reply; submitting reads its first store's first product, so that
     * reply must have arrived before the pay button is pressed.
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;
    private List<CartShopDetailsBean> list;
    /**
     * Order and product totals copied from the FORTHWITHBUY reply and sent as strings when the
     * order is submitted.
     */
    private double shop_total_price;
    private double product_sum_price;
    private int shop_peach_sum;
    private List<CartShopDetailsBean> storeList;
    /**
     * Empty means no delivery address is chosen, and the pay button then refuses to submit; only
     * setAddress changes it.
     */
    private String addressId = "";
    List<GoodsOrderBean> orderList = new ArrayList<>();
    private String orderNewId;
    private boolean isEdit = false;
    private RelativeLayout rl_switch_peach;
    //支付类型
    private String payType = "03";
    /**
     * Cash-on-delivery flag sent with the order, "0" or "1", flipped by the two switch images
     * built in initViews.
     */
    private String cod = "0";
    private String city;
    private String county;
    private double store_sumPrice;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pay_order_water_layout);
        setTitleImg(0, "确认订单", 0);
        initViews();
        initData();
    }

    /**
     * Normalises the stored city by removing every "市" and "地区", then, if no district is stored,
     * cuts the county out of the full address. For "A市B县C路" the index of "市" plus one gives 2 and
     * the index of "县" plus one gives 4, so the county becomes "B县". When "县" is missing, end is 0
     * and smaller than begin, so county keeps its stored value.
     */
    private void initData() {
        city = App.getInstance().getMcity();

        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        if (city != null && city.length() > 0) {
            // Starts the page load; the reply comes back to successHandle as FORTHWITHBUY, passing
            // the "id" and "edit" extras from the launching Intent.
            HomeModule.getInstance().forthwithBuyWater(new ResultHandler(FORTHWITHBUY),getIntent().getStringExtra("id"),getIntent().getStringExtra("edit"),"1",city,county);
        } else {
            HomeModule.getInstance().forthwithBuyWater(new ResultHandler(FORTHWITHBUY),getIntent().getStringExtra("id"),getIntent().getStringExtra("edit"),"1",city,county);
        }
    }


    /**
     * Binds the views and sets up the cash-on-delivery switch as two images, where only one is
     * visible at a time and clicking it swaps them and sets cod.
     */
    private void initViews() {

        // Two fixed decimals, so 12.5 is shown as "12.50" in the price labels.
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
                // Writes the app's peach maximum back to itself, so the stored value is the same
                // after the click.
                App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
                tv_peach_shop.setText("货到付款");
                cod = "1";
            }
        });

    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // Clears the app's share flag before leaving; back does the same.
        App.getInstance().setIsShare(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before finishing so that a later resume of another instance does not finish again
        // on a stale flag.
        if (wxFlag == 1) {
            wxFlag = -1;
            toGroupDetail();
            finish();
        }
    }

    private void toGroupDetail() {}

    @Override
    public void onClick(View v) {
        // Each payment box clears all four boxes before checking itself, so at most one box ends
        // up checked and goPay sees a single choice.
        switch (v.getId()) {
            case R.id.cb_alipay:// 支付宝
                clearChecked();
                cb_alipay.setChecked(true);

                break;
            case R.id.cb_wx_pay:// 微信
                clearChecked();
                cb_wx_pay.setChecked(true);

                break;
            case R.id.cb_pay://商城支付
                clearChecked();
                cb_pay.setChecked(true);
                break;
            case R.id.btn_pay:// 跳转订单页,确认支付
                // The address check must pass before the request is built, because the order is
                // sent with addressId.
                if (("".equals(addressId)) || addressId == null) {
                    showText("您还没有选择地址");
                } else {
                    // The button stays disabled until the ADD_NOW_ORDER reply; both success and
                    // failure make it clickable again, which blocks a double submit.
                    btn_pay.setClickable(false);
                    btn_pay.setClickable(false);
                    // Sends only the first store's first product and its buy count; the double
                    // totals become strings, so 25.5 is sent as "25.5".
                    HomeModule.getInstance().addNowOrderWater(
                            new ResultHandler(ADD_NOW_ORDER),
                            forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getId(), forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getBuyNum(), addressId, String.valueOf(shop_total_price),
                            et_note.getText().toString().trim(), String.valueOf(product_sum_price), cod,city,county);
                }
                break;
            case R.id.rl_address://选择地址
            case R.id.tv_add_address:
                // The picker opens only while no order id exists. TO_SELECT_ADDRESS matches the
                // onActivityResult branch that reads "status".
                if((orderId==null||TextUtils.isEmpty(orderId)) && storeList != null && !storeList.isEmpty()) {
                    Intent select = new Intent(WaterPayOrderActivity.this,
                            ExpressAddressListActivity.class);
                    select.putExtra("from", PAY_ORDER_FROM);
                    select.putExtra("mid", storeList.get(0).getMid());
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            case R.id.rl_play:
                // Opens the play page only when the loaded PayOrderBean has a non-empty url.
                if (bean != null && bean.getUrl() != null && !TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(WaterPayOrderActivity.this,
                            GroupPlayActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Maps the checked box to a code in the order WeChat, Alipay, balance, mall pay, stores it in
     * payType and starts payment. With no box checked, payType is cleared, no payment starts and
     * the empty string is returned.
     */
    private String goPay() {
        String payType = "";
        if (cb_wx_pay.isChecked()) {
            payType = "02";
            this.payType = "02";
            startPay();
        } else if (cb_alipay.isChecked()) {
            payType = "03";
            this.payType = "03";
            startPay();
        } else if (cb_sdh_pay.isChecked()) {
            payType = "01";
            this.payType = "01";
            startPay();
        }else if(cb_pay.isChecked()){
            payType = "04";
            this.payType = "04";
            startPay();
        } else {
            this.payType = "";
        }
        return payType;
    }

    private void startPay() {
        // An existing order id is reused, so a second attempt pays that order instead of going
        // through pay again.
        if(orderId!=null&&!TextUtils.isEmpty(orderId)){
            pay2Step(orderId);
        }else {
            pay();
        }
    }

    /**
     * 判断零钱是否足够支付
     *
     * @return
     */
    private boolean judgeMoney() {
        //商品价格
        double price = 0;
        //用户零钱
        double money = 0;
        // If parsing fails, price and money keep whatever values they reached; when both stay 0
        // the method returns false, meaning the balance is treated as enough.
        try {
            if (type.equals("1")) {
                //团购价
                price = Double.parseDouble(bean.getProduct()
                        .getGroup_price());
            } else {
                //打折价
                price = Double.parseDouble(bean.getProduct()
                        .getPref_price());
            }
            money = Double.parseDouble(bean.getMember().getMoney());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // True when the balance is below the price; for example, price 10 and balance 5 give true,
        // and showPayMode then offers WeChat, Alipay and mall pay.
        return !(money >= price);
    }

    /**
     * 微信支付
     *
     * @param bean 支付信息
     */
    private void wxPay(WXPayInfoBean bean) {
        // Payment starts only when WeChat is installed and supports the payment API; otherwise the
        // user only gets a message.
        WXPayUtils pay = new WXPayUtils(bean, this);
        if (pay.getMsgApi().isWXAppInstalled()
                && pay.getMsgApi().isWXAppSupportAPI()) {
            pay.wxPay();
        } else {
            makeText("您还没有安装微信");
        }
    }

    /**
     * 支付宝支付
     *
     * @param infoStr 支付信息
     */
    private void alipay(String infoStr) {
        // Backslashes are stripped from the server's order string before it is given to the Alipay
        // SDK.
        final String info1 = infoStr.replace("\\", "");// 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on this thread, and
                // the result string goes back to the main thread through mHandler.
                PayTask alipay = new PayTask(WaterPayOrderActivity.this);
                String result = alipay.pay(info1);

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
     * Dispatches each successful HomeModule reply by its request key. The two paths that load the
     * page and submit the order use FORTHWITHBUY and ADD_NOW_ORDER, and the payment path uses
     * ORDER_NUM, PAY and PAY_PAY.
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PAY_ORDER:// 订单
                bean = (PayOrderBean) obj;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:// 订单号
                CreatedOrderBean bean = (CreatedOrderBean) obj;
                // The order id is stored before paying so that a later startPay skips order
                // creation.
                orderId = bean.getOrderId();
                pay2Step(bean.getOrderId());
                break;
            case PAY:// 支付
            case PAY_PAY:// 商城支付
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
                break;
            case GET_ADDRESS://获取地址
                ProgressDialogUtil.dismiss(this);
                // The reply is parsed as JSON with uname, mobile and address; this fills the
                // labels but leaves addressId as it was.
                if (!TextUtils.isEmpty(obj.toString())) {
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(obj.toString());
                        tv_add_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_name_moblie.setText(json.getString("uname") + "    " + json.getString("mobile"));
                        tv_address.setText(json.getString("address"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_add_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                }
                break;
            case ADD_NOW_ORDER:
                //提交订单
                orderNewId = obj.toString();
                // The new order id, the order total and the reply's isCod value go to the
                // payment-platform screen, and this screen finishes.
                Intent intents = new Intent(WaterPayOrderActivity.this, NearPayPlatFormActivity.class);
                intents.putExtra("orderId", orderNewId);
                intents.putExtra("total_price", shop_total_price);
                intents.putExtra("cod", forthwithBuyShopBean.getIsCod());
                intents.putExtra("type", "1");
                intents.putExtra("help", "1");
                startActivity(intents);
                finish();
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;
            case 10:
                ProgressDialogUtil.dismiss(this);
                list = (List<CartShopDetailsBean>) obj;
                // The app-wide order total is shown first, and each store in the loop then
                // overwrites the label, so the last store's sum stays visible; with an empty list
                // the app total remains.
                Spannable span2 = new SpannableString("￥" + df.format(App.getInstance().getOrder_sumPrice()));
                // A scale of 1 over the first character keeps the "￥" sign the same size as the
                // digits.
                span2.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span2);
                for (int i = 0; i < list.size(); i++) {
                    store_sumPrice = list.get(i).getStore_sumPrice();
                    Spannable span1 = new SpannableString("￥" + df.format(store_sumPrice));
                    span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_total_price.setText(span1);
                }
                break;
            case FORTHWITHBUY:
                forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
                storeList = forthwithBuyShopBean.getStoreList();
                orderAdapter = new OrderListAdapter(this);
                orderAdapter.setDataList(storeList);
                listview.setAdapter(orderAdapter);
                // The peach switch row is hidden when isCod is "0" and also when it is "1"; any
                // other value leaves its visibility unchanged.
                if ("0".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                } else if ("1".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                }
                Spannable span = new SpannableString("￥" + df.format(forthwithBuyShopBean.getOrder_sumPrice()));
                span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span);

                shop_total_price = forthwithBuyShopBean.getOrder_sumPrice();
                product_sum_price = forthwithBuyShopBean.getProduct_sumPrice();
                // The peach count is reset and the label reset to cash on delivery on every load,
                // whatever the earlier state was.
                shop_peach_sum = 0;

                tv_peach_shop.setText("货到付款");
                // Divides with two decimals and half-even rounding, so a maximum of 250 gives
                // 2.50.
                deductionMoney = new BigDecimal(forthwithBuyShopBean.getPeachMaxNum()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
                break;
        }
    }

    /**
     * 下单后支付
     */
    private void pay2Step(String orderId) {
        // Payment type "04" goes through nowPay and answers as PAY_PAY. Every other type goes
        // through pay and answers as PAY, and both send the given order id.
        if (orderId != null && !orderId.isEmpty()) {
            // An empty or null order id sends no request, so no reply and no payment follow.
            if("04".equals(payType)){
                HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY),orderId);
            }else {
                HomeModule.getInstance().pay(new ResultHandler(PAY), payType
                        , orderId);
            }
        }
    }

    /**
     * 设置支付
     *
     * @param obj
     */
    private void payMode(Object obj) {
        // For "03" the reply is the Alipay order string, and for "02" it is JSON for WeChat Pay.
        // For "01" and "04" the server reply alone counts as payment done, so the screen shows
        // success and finishes.
        if (TextUtils.equals(payType, "03")) {
            alipay((String) obj);// 支付宝
        } else if (TextUtils.equals(payType, "02")) {
            wxPay(wxJsonParse((String) obj));// 微信

        } else if (TextUtils.equals(payType, "01")) {
            Toast.makeText(WaterPayOrderActivity.this, "支付成功",
                    Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        } else if (TextUtils.equals(payType, "04")) {
            Toast.makeText(WaterPayOrderActivity.this, "支付成功",
                    Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        }
    }

    /**
     * 设置信息
     *
     * @param bean
     */
    private void setNetContent(PayOrderBean bean) {
        // Shows the default address and the balance, then lets judgeMoney decide which payment
        // options are visible.
        if (bean != null) {
            setAddress(bean.getAddressSDH());// 地址
            tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");
            boolean isShow = judgeMoney();// 判断余额显示支付方式
            showPayMode(isShow);
        }
    }

    /**
     * 清除选择状态
     */
    private void clearChecked() {
        cb_wx_pay.setChecked(false);
        cb_sdh_pay.setChecked(false);
        cb_alipay.setChecked(false);
        cb_pay.setChecked(false);
    }

    /**
     * 设置地址
     *
     * @param adrs
     */
    private void setAddress(SDHMemberAddress adrs) {
        // A null address or a manager address id of "0" counts as no address. It clears addressId
        // and shows the add-address prompt, which blocks submission until an address is picked.
        if (adrs != null
                && !TextUtils
                .equals(adrs.getSdhManagerAddressId(), "0")) {
            addressId = adrs.getId();
            tv_add_address.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
            tv_name_moblie.setText(adrs.getUserName() + "    "
                    + adrs.getMobile());
            // The parent address and the street address are joined with two spaces; name and
            // mobile are joined with four.
            tv_address.setText(adrs.getPrentAddress() + "  " + adrs.getAddress());
        } else {// 没有默认地址,显示添加地址
            addressId = "";
            tv_add_address.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        }
    }

    /**
     * Every failure first dismisses the progress dialog; the payment cases show "支付失败" only when
     * payType matches the method that failed, and the base class then gets the failure as well.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case PAY_ORDER:
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
            case PAY://支付
                if(TextUtils.equals(payType,"01")){
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
            case PAY_PAY://商城支付
                if(TextUtils.equals(payType,"04")){
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
            case GET_ADDRESS://获取地址

                break;
            case ADD_NOW_ORDER:
                // This failure object is cast straight to VolleyError and passed to checkError,
                // and then the pay button is enabled again for another attempt.
                VolleyError error = (VolleyError) obj;
                checkError(error);
                ProgressDialogUtil.dismiss(this);
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;
            default:
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * 显示支付方式
     *
     * @param flag
     */
    private void showPayMode(boolean flag) {
        // 零钱不足,显示微信支付宝
        rl_wxPay.setVisibility(flag ? View.VISIBLE : View.GONE);
        // When flag is true the balance option is hidden and unchecked. When it is false the
        // balance option is shown and checked by default, and WeChat, Alipay and mall pay are
        // hidden.
        rl_alipay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_pay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_sdh.setVisibility(!flag ? View.VISIBLE : View.GONE);
        cb_sdh_pay.setChecked(!flag);
    }

    /*
    *
    * 支付宝
    * */


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Every message goes to handleSwitch on the thread that owns the Handler, which is where
        // the Alipay worker's result reaches the UI.
        public void handleMessage(Message msg) {
            handleSwitch(msg);
        }
    };

    /**
     * 包含与支付结果真正返回信息有关的逻辑处理
     *
     * @param msg
     */
    private void handleSwitch(Message msg) {
        // Result code "9000" shows success and finishes. Code "8000" shows that the payment is
        // still being confirmed, and any other code shows failure. All three paths finish the
        // screen, and the success branch breaks before the shared finish call.
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(WaterPayOrderActivity.this, "支付成功",
                            Toast.LENGTH_SHORT).show();
                    toGroupDetail();
                    finish();
                    break;
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(
                            WaterPayOrderActivity.this,
                            "支付结果确认中",
                            Toast.LENGTH_SHORT).show();
                    // “8000”代表支付结果还在等待确认
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(WaterPayOrderActivity.this, "支付失败",
                            Toast.LENGTH_SHORT).show();
                }
                finish();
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


    // 获取地址信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

       // Request code 0 applies the returned address directly. Request code 1 first checks status:
       // a positive status with an address extra applies that address, and a status of zero or
       // below clears it.
       if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
            initAddress(data);
            //初始化地址
        }else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
            int status = data.getIntExtra("status", 0);
            if (status > 0) {//地址不为空
                //收货地址
                SDHMemberAddress bean = (SDHMemberAddress) data
                        .getSerializableExtra("address");
                // A positive status without an address extra leaves the current address untouched.
                if (bean == null) {
                    return;
                }
                initAddress(data);
            } else {
                // 清空收货地址
                try {
                    // Clearing fails while no PayOrderBean has been loaded; the exception is
                    // caught so that setAddress(null) still runs.
                    this.bean.setAddressSDH(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setAddress(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /*** 初始化地址 ***/
    private void initAddress(Intent data) {
        // A missing "address" extra gives null, which setAddress treats as no address.
        SDHMemberAddress bean = (SDHMemberAddress) data
                .getSerializableExtra("address");
        setAddress(bean);
    }

    @Override
    protected void back() {
        // Reports RESULT_OK to the caller and clears the share flag before the base back handling.
        setResult(RESULT_OK);
       App.getInstance().setIsShare(0);
        super.back();
    }


    /**
     * 付款
     */
    private void pay() {
        // Requires a loaded PayOrderBean whose address id is non-null and not "0"; without such an
        // address it only asks the user to add one. With a valid address it computes the total and
        // the buy type.
        if (bean != null) {
            if (bean.getAddress() != null
                    && bean.getAddress().getId() != null
                    && (!TextUtils.equals(bean.getAddress().getId(), "0"))) {
                String orderSumPrice = getSumPrice();
                if (!TextUtils.isEmpty(orderSumPrice)) {

                    // 类别为0:团购；1:秒杀；2:商城
                    String buyType = buyType();
                    if (buyType.equals("")) {
                    }
                }
            } else {
                makeText("请添加地址");
            }
        }
    }



    /**
     * 计算总金额
     *
     * @return
     */
    private String getSumPrice() {
        // Multiplies the quantity by the group price for type "1" or by the discount price for
        // type "2". For example, 3 × 9.9 gives "29.70". Any other type, or a parse failure,
        // returns the empty string.
        String sum = "";
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            if (type != null && type.equals("1")) {
                double d_sum = Integer.parseInt(bean.getNumber())
                        * Double.parseDouble(bean.getProduct()
                        .getGroup_price());
                sum = df.format(d_sum);
            } else if (type != null && type.equals("2")) {
                double d_sum = Integer.parseInt(bean.getNumber())
                        * Double.parseDouble(bean.getProduct()
                        .getPref_price());
                sum = df.format(d_sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * 获取商品的类别 0:团购,1:秒杀,2:商城
     * return
     */
    private String buyType() {
        // Maps type "1" to "0", "2" to "1", any other non-null value, including the initial empty
        // string, to "2", and null to "".
        return type != null && type.equals("1") ? "0" : type != null
                && type.equals("2") ? "1" : type != null ? "2" : "";
    }


    /**
     * 解析微信支付信息
     *
     * @return
     */
    @SuppressWarnings("unused")
    private WXPayInfoBean wxJsonParse(String jsonStr) {
        // An unparsable string returns null because the bean is created only after the JSON
        // parses. If a key is missing, getString throws, so the bean comes back with only the
        // fields set before that key.
        JSONObject json = null;
        WXPayInfoBean bean = null;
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
