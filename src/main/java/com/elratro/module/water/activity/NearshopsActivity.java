/*
 * Shows a product's buy screen built from Intent extras: price, sold count, stock, purchase limit
 * and image, plus a quantity stepper. onCreate creates the two-decimal formatter, then initView
 * binds views and the stepper listeners, then initContext reads the extras, fills the views and
 * wires the close and confirm buttons. Confirm opens NearPayOrderActivity with the product id and
 * the chosen quantity. A success callback with code FORTHWITHBUY instead forwards a response bean
 * to the same screen. Closing or going back sets the app-wide share flag to 0.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AvatarView;

import java.text.DecimalFormat;

/**
 * 立即购买的商品详情页面
 * 
 */
public class NearshopsActivity extends BaseActivity{
    /** 立即购买  */
    public static final int FORTHWITHBUY = 0;
    
    private TextView tv_oldPrice;
    private TextView tv_price;
    private TextView save_shop;  //库存
    private TextView tv_percent;//已售笔数
    private AvatarView iv_shop;
    private ProgressBar pb_progress;
    private String title;
    private String oldPrice;
    private String price;
    private DecimalFormat df;
    private String percent;
    private String pic;
    private String sum;//起购数量
    private String surplus_num;//剩余数量
    private ImageLoader imageLoader;
    private String productId;
    private String productUrl;
    private String storeName;
    private String storePic;
    private String sinaContent;
    private TextView out_sum;//商品起购数
    private TextView sum_shop;
    private Button button_close;
    private TextView confirm;
    private TextView button_out;
    private TextView button_in;
    private ForthwithBuyShopBean forthwithBuyShopBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // The formatter must exist before initContext formats the price; "0.00" always gives two
        // decimals, so 12.5 becomes "12.50".
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_shops);
        initView();
        // initContext relies on the views and the imageLoader set in initView, so this order is
        // required.
        initContext();
        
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
                String trim = sum_shop.getText().toString().trim();
                // The quantity text must hold an integer. Increments have no upper bound, and the
                // "sum" limit is not enforced here.
                int parseInt = Integer.parseInt(trim);
                parseInt++;
                
                // The quantity lives only in this TextView: each click re-reads it and writes the
                // new value back as text.
                sum_shop.setText(parseInt+"");
            }
        });
        button_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String trim = sum_shop.getText().toString().trim();
                int parseInt = Integer.parseInt(trim);
                // At exactly 1 a message is shown and 1 is written back unchanged; otherwise the
                // value drops by one, so 3 becomes 2.
                if(parseInt==1) {
                    showText("数量不能小于1");
                } else {
                    parseInt--;
                }
                sum_shop.setText(parseInt+"");
            }
        });
        // initContext uses this loader for the product image, which is why initView must run
        // first.
        imageLoader = ImageLoader.getInstance();
    }
    private void initContext() {
        Intent intent = getIntent();
        title=intent.getStringExtra("title");
        oldPrice=intent.getStringExtra("oldPrice");
        price=intent.getStringExtra("price");
        percent=intent.getStringExtra("percent");
        pic=intent.getStringExtra("pic");
        sum=intent.getStringExtra("sum");
        surplus_num=intent.getStringExtra("surplus_num");
        productId = intent.getStringExtra("productId");
        productUrl = intent.getStringExtra("productUrl");
        storeName = intent.getStringExtra("storeName");
        storePic = intent.getStringExtra("storePic");
        
        // Double.valueOf throws on a missing or non-numeric price extra, so "price" must be a
        // number; "9.9" is shown as "￥9.90". The span covers only the currency sign, at scale 1f.
        Spannable span = new SpannableString("￥"+df.format(Double.valueOf(price)));
        //字体改变
        span.setSpan(new RelativeSizeSpan(1f),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(span);
        tv_percent.setText("已售"+percent+"笔");
        try {
            // Progress needs an integer string; a value such as "12.5" is caught and leaves the
            // bar at its layout default, while the text above still shows the raw value.
            pb_progress.setProgress(Integer.parseInt(percent));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        save_shop.setText("库存："+surplus_num);
        out_sum.setText("(限购 ≤"+sum+")");
        // The image URL is the IMG_SERVE prefix followed by the "pic" extra, with options built
        // around product_def_icon.
        imageLoader.displayImage(NetworkConstants.IMG_SERVE+pic, iv_shop, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        
        //返回
                button_close = (Button) findViewById(R.id.button_close);
                button_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        // The close button sets the share flag to 0, just as back() does.
                        App.getInstance().setIsShare(0);
                    }
                });
        
        //确认
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The product id is re-read from the launching Intent and sent under "id", with
                // the trimmed quantity text under "edit". This screen then finishes.
                startActivity(new Intent(NearshopsActivity.this,NearPayOrderActivity.class)
                        .putExtra("id", getIntent().getStringExtra("productId"))
                        .putExtra("edit", sum_shop.getText().toString().trim()));
                finish();
            }
        });
    }

    
    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only code FORTHWITHBUY (0) is handled; any other code is ignored.
        switch (netNum) {
        case FORTHWITHBUY:
            ProgressDialogUtil.dismiss(this);
            forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
            Intent it = new Intent(this, NearPayOrderActivity.class);
            Bundle bundle = new Bundle();
            // This path sends the product id under "productId", not the "id" key used by the
            // confirm button.
            bundle.putSerializable("bean", forthwithBuyShopBean);
            it.putExtras(bundle);
            it.putExtra("productId", getIntent().getStringExtra("productId"));
            startActivity(it);
            finish();
            // Confirm is made clickable and focusable again after a success; faieldHandle does the
            // same on failure.
            confirm.setClickable(true);
            confirm.setFocusable(true);
            break;
        }
    }
    
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        //报错改变可点击状态
        super.faieldHandle(obj, netNum);
        // Confirm is made clickable and focusable again after an error so the user can retry.
        confirm.setClickable(true);
        confirm.setFocusable(true);
    }
    
    @Override
    protected void back() {
        super.back();
        // Runs after the base back handling and sets the share flag to 0, like the close button.
        App.getInstance().setIsShare(0);
    }
}
