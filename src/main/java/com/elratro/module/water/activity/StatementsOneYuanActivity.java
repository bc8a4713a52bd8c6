/*
 * Confirms a one-yuan draw purchase. Item details arrive as intent extras, and the user must tick
 * the agreement and pick a delivery address before confirm asks HomeModule to create the order.
 * Each resume re-binds the views, fills them from the extras and requests the item's join counts;
 * when no places remain, confirm becomes a disabled end notice. Network replies reach
 * successHandle or faieldHandle keyed by the tag given to ResultHandler, and a created order id
 * opens PayPlatFormOneYuanActivity. Addresses picked in MyAddressActivity return through
 * onActivityResult into setAddress, which sets the addressId that confirm requires.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.YetNum;
import com.android.volley.VolleyError;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.module.manage.myaddress.MyAddressActivity;

import java.text.DecimalFormat;

/**
 * 立即支付页面
 */
public class StatementsOneYuanActivity extends BaseActivity {


    private TextView tv_time, tv_people, tv_total;
    private TextView tv_notice, tv_notice_select;
    private ImageView iv_left, iv_img, img_company;
    private TextView tv_one_title;
    private TextView tv_name_moblie, tv_address, tv_add_address;
    private EditText et_phone;
    /**
     * Request tags handed to ResultHandler; the same value comes back as netNum, so successHandle
     * can tell the order-creation reply (0) from the join-count reply (9).
     */
    private static final int ONEGRADTREASUREADD = 0;
    private static final int GETYETNUM = 9;
    /**
     * Request codes for startActivityForResult; only TO_SELECT_ADDRESS is used to launch the
     * picker here, while onActivityResult also accepts TO_MYADDRESSACTIVITY.
     */
    private static final int TO_MYADDRESSACTIVITY = 1;
    private static final int TO_SELECT_ADDRESS = 2;
    /**
     * 2 means not ticked and is the starting state; the tick view toggles between 1 and 2, and
     * validateParams blocks ordering while it is 2.
     */
    private int selsect = 2;// 1表示选择同意
    private String locationCity;
    private String locationDistrict;
    private TextView confirm;
    /**
     * Stays empty until setAddress receives a real address; confirm only proceeds when it is
     * non-empty.
     */
    private String addressId = "";
    private YetNum yetNum;

    /**
     * Views are not bound here but in onResume, so no view field may be used before the first
     * resume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statements_oneyuan);
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_one_title = (TextView) findViewById(R.id.tv_one_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_people = (TextView) findViewById(R.id.tv_people);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_notice_select = (TextView) findViewById(R.id.tv_notice_select);
        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《1元抢宝用户服务协议》");
        // Masks the bank mobile by keeping its first three characters and everything from index 7,
        // e.g. "12345678901" becomes "123****8901"; the value needs at least seven characters for
        // the second substring.
        if (getIntent().getStringExtra("bankMobile") != null && getIntent().getStringExtra("bankMobile").length() > 0) {
            et_phone.setText(getIntent().getStringExtra("bankMobile").substring(0, 3) + "****" + getIntent().getStringExtra("bankMobile").substring(7, getIntent().getStringExtra("bankMobile").length()));
        }
        et_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_phone.setText(null);
            }
        });
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The plain "read and agree" prefix is exactly seven characters, so a span starting at
        // index 7 colours the bracketed agreement title through the end.
        builder.setSpan(redSpan, 7, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(builder);
        tv_notice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(StatementsOneYuanActivity.this, WebAcivity.class).putExtra("title", "1元抢宝协议").putExtra("webUrl", 19));
            }
        });
        tv_notice_select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selsect == 1) {
                    selsect = 2;
                    tv_notice_select.setSelected(false);
                } else {
                    selsect = 1;
                    tv_notice_select.setSelected(true);
                }
            }
        });
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens only when a non-empty oneYuanId extra is present; otherwise the
                // tap does nothing. The reply comes back in onActivityResult under
                // TO_SELECT_ADDRESS.
                if(getIntent().getStringExtra("oneYuanId")!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("oneYuanId"))){
                    Intent address = new Intent(StatementsOneYuanActivity.this, MyAddressActivity.class);
                    address.putExtra("from", 1);
                    address.putExtra("mid", getIntent().getStringExtra("mid"));
                    startActivityForResult(address, TO_SELECT_ADDRESS);
                }
            }
        });
        img_company = (ImageView) findViewById(R.id.img_company);
        tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getIntent().getStringExtra("oneYuanId")!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("oneYuanId"))){
                    Intent address = new Intent(StatementsOneYuanActivity.this, MyAddressActivity.class);
                    address.putExtra("from", 1);
                    address.putExtra("mid", getIntent().getStringExtra("mid"));
                    startActivityForResult(address, TO_SELECT_ADDRESS);
                }
            }
        });
        tv_total = (TextView) findViewById(R.id.tv_total);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is checked first and the agreement second; failing the agreement
                // check leaves confirm enabled.
                if (!"".equals(addressId) && addressId != null) {
                    if (!validateParams()) {
                        confirm.setClickable(true);
                        confirm.setFocusable(true);
                    } else {
                        // City and district come from the App's stored location. "市" and "地区" are
                        // removed wherever they occur in the city, e.g. "广州市" becomes "广州".
                        locationCity = App.getInstance().getLocationCity();
                        locationDistrict = App.getInstance().getLocationDistrict();
                        if (locationCity.contains("市")) {
                            locationCity = locationCity.replace("市", "");
                        }
                        if (locationCity.contains("地区")) {
                            locationCity = locationCity.replace("地区", "");
                        }
                        // With a known district, the order carries both city and district; without
                        // one, both are sent empty even when a city is known.
                        if ((locationDistrict != null) && (locationDistrict.length() > 0)) {
                            HomeModule.getInstance()
                                    .oneGradTreasureAdd(new ResultHandler(ONEGRADTREASUREADD), getIntent().getStringExtra("oneYuanId"), getIntent().getStringExtra("people"), getIntent().getStringExtra("img"),
                                            locationCity, locationDistrict, addressId);
                        }else{
                            HomeModule.getInstance()
                            .oneGradTreasureAdd(new ResultHandler(ONEGRADTREASUREADD), getIntent().getStringExtra("oneYuanId"), getIntent().getStringExtra("people"), getIntent().getStringExtra("img"),
                                    "","", addressId);
                        }
                    }
                }else{
                    showText("您还没有选择地址");
                }
            }
        });
    }

    /**
     * Shows a prompt and returns false while the agreement is unticked (selsect 2); any other
     * value passes.
     */
    private boolean validateParams() {
        boolean result = true;
        if (selsect == 2) {
            result = false;
            showText("请先阅读并同意购买规则再购买!");
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
        HomeModule.getInstance().getYetNum(new ResultHandler(GETYETNUM), getIntent().getStringExtra("oneYuanId"));
    }

    private void initData() {
        // "0.00" always gives two decimals: a people extra of "5" shows as 5.00 after the label.
        // The people extra is reused as the amount due, so it must parse as a number.
        DecimalFormat df = new DecimalFormat("0.00");
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + getIntent().getStringExtra("img"), iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        tv_one_title.setText(getIntent().getStringExtra("title"));
        tv_time.setText("第" + getIntent().getStringExtra("time") + "期");
        tv_people.setText("参与人次：" + getIntent().getStringExtra("people"));
        Spannable span = new SpannableString("实付款:￥" + df.format(Double.valueOf(getIntent().getStringExtra("people"))));
        // Index 4 is the ￥ sign after the four-character label; the span covers only that
        // character, at scale 1.0.
        span.setSpan(new RelativeSizeSpan(1.0f), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total.setText(span);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GETYETNUM:
                yetNum = (YetNum) obj;
                // The activity has ended when every place is taken, e.g. joinNum 100 minus
                // yetBuyNum 100 gives 0. Confirm then turns grey with an ended label and stops
                // taking clicks, and the count and price lines are hidden.
                if(yetNum.getJoinNum()-yetNum.getYetBuyNum() == 0){
                    confirm.setText("活动结束");
                    confirm.setBackgroundResource(R.color.gray);
                    confirm.setClickable(false);
                    confirm.setFocusable(false);
                    tv_people.setVisibility(View.GONE);
                    tv_total.setVisibility(View.GONE);
                }
                break;
            case ONEGRADTREASUREADD:
                // The reply object is the new order id. The payment screen also gets a price
                // parsed as a double from the same people extra, plus fixed type and help flags.
                String orderId = (String) obj;
                Intent intents = new Intent(StatementsOneYuanActivity.this, PayPlatFormOneYuanActivity.class);
                intents.putExtra("orderId", orderId);
                intents.putExtra("total_price", Double.valueOf(getIntent().getStringExtra("people")));
                intents.putExtra("type", "1");
                intents.putExtra("help", "0");
                startActivity(intents);
                confirm.setClickable(false);
                confirm.setFocusable(false);
                break;
        }

    }

    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // A failure of either request locks confirm until the next resume. The error is cast to
        // VolleyError, passed to checkError, and its message is shown.
        confirm.setClickable(false);
        confirm.setFocusable(false);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    private void setAddress(AddressBean adrs) {
        // A null bean and an id of "0" both mean no address: addressId is cleared and the add
        // prompt replaces the address row.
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
    private View rl_address;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
            initAddress(data);
        } else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
            // Status defaults to 0. A positive status with a bean sets the address, a positive
            // status without one changes nothing, and zero or less clears the current address.
            int status = data.getIntExtra("status", 0);
            if (status > 0) {
                AddressBean bean = (AddressBean) data.getSerializableExtra("address");
                if (bean == null) return;
                initAddress(data);
            } else {
                setAddress(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initAddress(Intent data) {
        AddressBean bean = (AddressBean) data.getSerializableExtra("address");
        setAddress(bean);
    }

}
