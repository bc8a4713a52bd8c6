/*
 * Shows a product's purchase sheet from values passed in the launching intent and lets the user
 * pick a quantity before moving on to PayOrderActivity. onCreate builds the price formatter first,
 * then initView binds the widgets and quantity buttons, then initContext reads the extras and
 * fills the views; initContext needs both the formatter and the views to exist. The chosen
 * quantity lives only as the text of sum_shop and is read back when confirming. Closing or going
 * back resets the share flag on App, and a FORTHWITHBUY network success forwards the returned bean
 * to PayOrderActivity.
 */
package com.elratro.module.shop.detail;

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
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;

public class shopsActivity extends BaseActivity {

    /**
     * Request code that successHandle matches; a result with this number opens the payment screen
     * with the returned bean.
     */
    public static final int FORTHWITHBUY = 0;
    private TextView tv_oldPrice,tv_price;
    private TextView sum_shop;
    private ImageLoader imageLoader;
    private Button button_close;
    private String title,oldPrice,price,percent,pic,sum,surplus_num,productId,productUrl;
    private TextView button_out ,button_in,save_shop ,tv_percent,out_sum;
    private AvatarView iv_shop;
    private String storePic;
    private String storeName;
    private String sinaContent ;
    /**
     * Filled only by a FORTHWITHBUY success and passed on as the serializable extra "bean".
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;
    private TextView confirm;
    private ProgressBar pb_progress;
    /**
     * Two-decimal pattern for the price, created in onCreate before initContext uses it.
     */
    private DecimalFormat df;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_shops);
        initView();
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
        // The product image is drawn as a rectangle with corner radius 5 instead of a circle.
        iv_shop.setIsCircle(false);
        iv_shop.setRoundRect(5);
        String s = sum_shop.getText().toString();
        button_in.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quantity is kept only as the label's text, so each tap parses it back; text
                // that is not an integer makes parseInt throw NumberFormatException.
                String s = sum_shop.getText().toString().trim();
                int i = Integer.parseInt(s);
                i++;
                sum_shop.setText("" + i);

            }
        });

        button_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String s = sum_shop.getText().toString().trim();
                int i = Integer.parseInt(s);
                // One is the floor: at 1 a message is shown and the same value is written back, so
                // 1 stays 1 while 3 becomes 2.
                if (i == 1) {
                    showText("数量不能小于1");
                } else {
                    i--;
                }
                sum_shop.setText("" + i);

            }
        });
        // Shared image loader instance; it is set here because initContext uses it to load the
        // product picture.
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
        surplus_num = intent.getStringExtra("surplus_num");
        productId = intent.getStringExtra("productId");
        productUrl = intent.getStringExtra("productUrl");
        storeName = intent.getStringExtra("storeName");
        storePic = intent.getStringExtra("storePic");
        // The price text is parsed as a double and formatted to two places, so "12.5" shows as
        // "￥12.50"; a null or non-numeric price makes Double.valueOf throw.
        SpannableString ss = new SpannableString("￥" + df.format(Double.valueOf(price)));
        // The span covers only the first character, the currency sign, at relative size 1, that is
        // its normal size.
        ss.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(ss);

        tv_percent.setText("已售" + percent + "笔");

        // The same percent value feeds the progress bar; if it is not a whole number the exception
        // is printed and the bar keeps its previous progress.
        try {
            pb_progress.setProgress(Integer.parseInt(percent));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        save_shop.setText("库存：" + surplus_num);
        out_sum.setText("(限购 ≤" + sum + ")");

        // The picture extra is a path appended to the image server base URL, loaded with options
        // built around the default product icon.
        imageLoader.displayImage(NetworkConstants.IMG_SERVE + pic, iv_shop, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));

        button_close = (Button) findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing resets the share flag on App, the same as back().
                finish();
                App.getInstance().setIsShare(0);
            }
        });

        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳到立即购买页面，传入商品id和数量
                startActivity(new Intent(shopsActivity.this, PayOrderActivity.class)
                        .putExtra("id", productId)
                        .putExtra("edit", sum_shop.getText().toString().trim()));
                // Finishing removes this sheet from the back stack, so leaving the payment screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only FORTHWITHBUY is handled; any other request code passes through the switch with no
        // effect.
        switch (netNum) {
            case FORTHWITHBUY:
                ProgressDialogUtil.dismiss(this);
                forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
                Intent intent = new Intent(this, PayOrderActivity.class);
                Bundle bundle = new Bundle();
                // The bean goes as a serializable extra, together with the productId taken from
                // this activity's own launching intent.
                bundle.putSerializable("bean", forthwithBuyShopBean);
                intent.putExtras(bundle);
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                startActivity(intent);
                finish();

                confirm.setClickable(true);
                confirm.setFocusable(true);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Base failure handling runs first, then confirm is made clickable and focusable again so
        // it can be tapped once more.
        super.faieldHandle(obj, netNum);
        confirm.setClickable(true);
        confirm.setFocusable(true);
    }

    @Override
    protected void back() {
        super.back();
        // Runs the base back handling and then resets the share flag, matching the close button.
        App.getInstance().setIsShare(0);
    }
}
