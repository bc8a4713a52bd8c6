/*
 * Shows a quick-buy sheet for a presale product and sends the chosen quantity on to
 * PresellPayOrderActivity. initContext reads every value from string extras of the launching
 * Intent and writes them into the views, so initView must run first to find those views. The plus
 * and minus buttons keep the quantity text between 1 and the stock count. A network result tagged
 * FORTHWITHBUY opens PayOrderActivity with the returned bean, and a failed request shows the error
 * message. A static instance points at the live activity from onCreate until its own onDestroy.
 */
package com.elratro.module.presell.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.android.volley.VolleyError;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.presell.pay.PresellPayOrderActivity;
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;

/**
 * 描述：立即购买商品
 */
public class shopsPresellActivity extends BaseActivity {
    private TextView tv_oldPrice, tv_price;
    private TextView save_shop;
    private TextView tv_percent;
    private ProgressBar pb_progress;
    private TextView out_sum;
    private TextView sum_shop;
    private TextView button_in, button_out;
    private AvatarView iv_shop;
    private Button button_close;
    /**
     * Raw string extras from the launching Intent; price must parse as a double and surplus_num as
     * an int, or the price line and the plus button throw.
     */
    private String title, oldPrice, price, percent, pic, sum, surplus_num, productId, productUrl, storeName, storePic, sinaContent;
    private TextView confirm;
    private DecimalFormat df;
    private ImageLoader imageLoader;
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the sheet that is open
     * now, or find null.
     */
    public  static shopsPresellActivity instance;
    //立即购买
    public static final int FORTHWITHBUY = 0; //立即购买商品
    /**
     * Holds the last bean delivered with the FORTHWITHBUY request code and is handed on to
     * PayOrderActivity.
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;  //立即购买商品



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout is built, so the reference exists even while initView and
        // initContext are still running.
        instance = this;
        //保留两位小数
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_shops_presell);
        initView();
        initContext();
    }
    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this activity, so an older sheet being destroyed late
        // does not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void initView() {
        tv_oldPrice = (TextView) findViewById(R.id.tv_oldPrice);
        tv_price = (TextView) findViewById(R.id.tv_price);
        save_shop = (TextView) findViewById(R.id.save_shop);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        out_sum = (TextView) findViewById(R.id.out_sum);
        sum_shop = (TextView) findViewById(R.id.sum_shop);
        button_out = (TextView) findViewById(R.id.button_out);
        button_in = (TextView) findViewById(R.id.button_in);
        iv_shop = (AvatarView) findViewById(R.id.iv_shop);
        iv_shop.setIsCircle(false);
        iv_shop.setRoundRect(5);
        sum_shop.getText().toString();
        button_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = sum_shop.getText().toString().trim();
                int num = Integer.parseInt(s);
                // The plus button stops once the count reaches the stock, so it never raises the
                // count past surplus_num; at the limit it shows how many are left.
                if (num >= Integer.parseInt(surplus_num)) {
                    showText("就剩" + surplus_num + "件了哦");
                } else {
                    num++;
                }
                sum_shop.setText("" + num);
            }
        });
        button_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = sum_shop.getText().toString().trim();
                int num = Integer.parseInt(s);
                // The minus button stops at 1: a count of 1 stays 1 with a message, while 3
                // becomes 2.
                if (num == 1) {
                    showText("数量不能小于1");
                } else {
                    num--;
                }
                sum_shop.setText("" + num);
            }
        });
        imageLoader = ImageLoader.getInstance();
    }
    private void initContext() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        oldPrice = intent.getStringExtra("oldPrice");
        price = intent.getStringExtra("price");
        percent = intent.getStringExtra("percent");
        pic = intent.getStringExtra("pic");
        sum = intent.getStringExtra("sum");
        surplus_num = intent.getStringExtra("surplus_num");//库存
        productId = intent.getStringExtra("productId");
        productUrl = intent.getStringExtra("productUrl");
        storeName = intent.getStringExtra("storeName");
        storePic = intent.getStringExtra("storePic");
        // The price gets the yuan sign and two decimals from df, so an extra of "12.5" shows as
        // "￥12.50" and "8" as "￥8.00".
        SpannableString spannableStringPrice = new SpannableString("￥" + df.format(Double.valueOf(price)));
        spannableStringPrice.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(spannableStringPrice);
        tv_percent.setText("已售" + percent + "笔");
        try {
            // The sold count is also used as the bar progress; a value that is not an integer is
            // only logged, and the bar keeps its layout value while the text still shows it.
            pb_progress.setProgress(Integer.parseInt(percent));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        save_shop.setText("库存：" + surplus_num);

        // The purchase limit sum is only displayed; the plus button checks surplus_num, not sum.
        out_sum.setText("(限购 ≤" + sum + ")");
        imageLoader
                .displayImage(NetworkConstants.IMG_SERVE + pic, iv_shop, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        button_close = (Button) findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closing resets the shared flag on App, as back() does, so both ways out leave it
                // at 0.
                App.getInstance().setIsShare(0);
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product id as "id" and the quantity text as "edit", then closes this
                // sheet so back from the order page skips it.
                startActivity(new Intent(shopsPresellActivity.this, PresellPayOrderActivity.class).putExtra("id", productId).putExtra("edit", sum_shop.getText().toString().trim()));
                finish();
            }
        });
    }
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {

            case FORTHWITHBUY:
                forthwithBuyShopBean = (ForthwithBuyShopBean)obj;
                // A null result opens nothing; otherwise the bean travels as a Serializable extra
                // under the key "bean".
                if (forthwithBuyShopBean != null) {
                    Intent intent = new Intent(shopsPresellActivity.this, PayOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",this.forthwithBuyShopBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Failures for this screen are expected to carry a VolleyError; it goes to checkError
        // first and its message is then shown.
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }
    @Override
    protected void back() {
        super.back();
        App.getInstance().setIsShare(0);
    }
}
