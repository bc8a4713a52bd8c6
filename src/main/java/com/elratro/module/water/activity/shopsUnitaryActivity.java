/*
 * Screen for choosing how many times to take part in the current period of one item, then
 * continuing to a statement screen with that count. The chosen count is kept only as the text of
 * sum_shop. The plus, minus and 5/10/20 preset controls all read and rewrite that text, and each
 * one redraws the total line. The total is the count itself with two decimals, so 10 shows as
 * "合计:￥10.00". onCreate fills the views from Intent extras. Each onResume asks for the remaining
 * allowance, and successHandle then caps the count, swaps in a plus listener bounded by that
 * allowance and disables presets above it.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.YetNum;
import com.android.volley.VolleyError;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;

/**
 * Registered as the click listener of the three preset views only; plus, minus, close and confirm
 * get their own anonymous listeners.
 */
public class shopsUnitaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_total_sum, tv_oldPrice, tv_price, save_shop, tv_percent, out_sum, sum_shop;
    private ProgressBar pb_progress;
    private AvatarView iv_shop;
    /**
     * All of these come from Intent extras as strings; sum is the per-person limit for the period
     * and is parsed again on every plus click until a server reply replaces that listener.
     */
    private String pic, productId, productUrl, sum, title, percent, surplus_num, storeName, storePic, sinaContent, price, oldPrice;
    private TextView tv_total, tv_five, tv_ten, tv_twenty, button_out, confirm;
    private TextView button_in;
    private ImageLoader imageLoader;
    private DecimalFormat df;
    private ForthwithBuyShopBean forthwithBuyShopBean;
    private Button button_close;
    /**
     * Latest remaining-allowance reply; the replacement plus listener reads it on every click
     * rather than keeping a copy of the limit.
     */
    private YetNum yetNum;
    /**
     * Request codes that successHandle and faieldHandle switch on to tell replies apart.
     */
    public static final int FORTHWITHBUY = 0;
    private static final int GETYETNUM = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view work because every total label formats through this pattern, for
        // example 5 becomes "5.00".
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_shops_unitary);
        // initView must run first: initContext writes into the views it finds and uses
        // imageLoader, which is only assigned at the end of initView.
        initView();
        initContext();
    }


    private void initView() {
        tv_total_sum = (TextView) findViewById(R.id.tv_total_sum);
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
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_ten = (TextView) findViewById(R.id.tv_ten);
        tv_twenty = (TextView) findViewById(R.id.tv_twenty);
        tv_five.setOnClickListener(this);
        tv_ten.setOnClickListener(this);
        tv_twenty.setOnClickListener(this);
        sum_shop.getText().toString();
        // Plus listener: raises the count by one while it is below sum, and at the limit leaves it
        // unchanged and greys the button. sum must hold an integer string, or Integer.valueOf
        // throws on the click.
        button_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_five.setSelected(false);
                tv_ten.setSelected(false);
                tv_twenty.setSelected(false);
                String sum_shop_num_str = sum_shop.getText().toString().trim();
                int sum_shop_num = Integer.parseInt(sum_shop_num_str);
                // With sum "3" and a count of 3, the count stays 3 and only the colour changes; at
                // a count of 2 it becomes 3.
                if (sum_shop_num >= Integer.valueOf(sum)) {
                    button_in.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    button_out.setTextColor(getResources().getColor(R.color.black));
                    button_in.setTextColor(getResources().getColor(R.color.black));
                    sum_shop_num++;
                }
                // All presets were cleared above, so exactly one is re-highlighted when the new
                // count matches its value, and none is highlighted otherwise.
                if (sum_shop_num == 5) {
                    tv_five.setSelected(true);
                } else {
                    if (sum_shop_num == 10) {
                        tv_ten.setSelected(true);
                    } else {
                        if (sum_shop_num == 20) {
                            tv_twenty.setSelected(true);
                        }
                    }
                }
                sum_shop.setText("" + sum_shop_num);
                // Index 3 to 4 covers only the "￥" sign; a relative size of 1f leaves it at the
                // normal size.
                Spannable word = new SpannableString("合计:￥" + df.format(Double.valueOf(sum_shop_num)));
                word.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(word);
            }
        });

        // Minus listener mirrors the plus one, with 1 as the floor, so the count can never reach
        // zero from here.
        button_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_five.setSelected(false);
                tv_ten.setSelected(false);
                tv_twenty.setSelected(false);
                String sum_shop_num_str = sum_shop.getText().toString().trim();
                int sum_shop_num = Integer.parseInt(sum_shop_num_str);
                // At a count of 1 nothing is subtracted and the button is greyed; from 2 it drops
                // to 1 and both buttons turn black.
                if (sum_shop_num == 1) {
                    button_out.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    button_in.setTextColor(getResources().getColor(R.color.black));
                    button_out.setTextColor(getResources().getColor(R.color.black));
                    sum_shop_num--;
                }
                if (sum_shop_num == 5) {
                    tv_five.setSelected(true);
                } else {
                    if (sum_shop_num == 10) {
                        tv_ten.setSelected(true);
                    } else {
                        if (sum_shop_num == 20) {
                            tv_twenty.setSelected(true);
                        }
                    }
                }
                sum_shop.setText("" + sum_shop_num);
                Spannable word = new SpannableString("合计:￥" + df.format(Double.valueOf(sum_shop_num)));
                word.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(word);
            }
        });
        imageLoader = ImageLoader.getInstance();

    }

    private void initContext() {
        // Local pattern shadows the field with the same format, so the totals match the ones built
        // by the listeners.
        DecimalFormat df = new DecimalFormat("0.00");
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        percent = intent.getStringExtra("percent");
        pic = intent.getStringExtra("pic");
        sum = intent.getStringExtra("sum");
        surplus_num = intent.getStringExtra("surplus_num");
        productId = intent.getStringExtra("productId");
        productUrl = intent.getStringExtra("productUrl");
        storeName = intent.getStringExtra("storeName");
        storePic = intent.getStringExtra("storePic");
        tv_price.setText(title);
        // percent is shown as the period number and also drives the progress bar. A non-integer
        // value is caught and leaves the bar unchanged while the label still shows it.
        tv_percent.setText("第" + percent + "期");
        try {
            pb_progress.setProgress(Integer.parseInt(percent));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        save_shop.setText("库存：" + surplus_num);
        SpannableStringBuilder out_sum_builder = new SpannableStringBuilder("(本期您可以参与" + sum + "次)");
        ForegroundColorSpan out_sum_span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Offset 8 is the length of "(本期您可以参与", so the red colour starts at the number and runs
        // through "次)".
        out_sum_builder.setSpan(out_sum_span, 8, out_sum_builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        out_sum.setText(out_sum_builder);
        tv_total_sum.setText("该抢宝商品每人每期最多参与" + sum + "次");
        // The image address is the server prefix followed by the pic extra, with a default product
        // icon while loading or on failure.
        imageLoader.displayImage(NetworkConstants.IMG_SERVE + pic, iv_shop, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        button_close = (Button) findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Resets the app-wide share flag after finishing, the same reset back() performs.
                App.getInstance().setIsShare(0);
            }
        });
        // The first total comes from whatever count the layout puts in sum_shop, so that text must
        // parse as a number.
        Spannable word = new SpannableString("合计:￥" + df.format(Double.valueOf(sum_shop.getText().toString().trim())));
        word.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total.setText(word);
        confirm = (TextView) findViewById(R.id.confirm);
        // Hands the current count to the next screen as "people" and the period value as "time".
        // The "mid" and "bankMobile" extras are forwarded unchanged from this screen's Intent.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(shopsUnitaryActivity.this, StatementsOneYuanActivity.class);
                intent.putExtra("oneYuanId", productId);
                intent.putExtra("mid", getIntent().getStringExtra("mid"));
                intent.putExtra("img", pic);
                intent.putExtra("title", title);
                intent.putExtra("time", percent);
                intent.putExtra("people", sum_shop.getText().toString().trim());
                intent.putExtra("bankMobile", getIntent().getStringExtra("bankMobile"));
                startActivity(intent);
            }
        });

    }

    /**
     * 请求成功的处理，根据不同reqCode来处理不同的逻辑
     *
     * @param obj
     * @param reqCode
     */
    @Override
    protected void successHandle(final Object obj, int reqCode) {
        // FORTHWITHBUY closes the progress dialog, passes the reply bean to the payment screen and
        // finishes this one. GETYETNUM applies the remaining allowance to the controls.
        switch (reqCode) {
            case FORTHWITHBUY:
                ProgressDialogUtil.dismiss(this);
                forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
                Intent intent = new Intent(this, PayOrderActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("bean", forthwithBuyShopBean);
                intent.putExtras(extras);
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                startActivity(intent);
                finish();
                break;
            case GETYETNUM:
                yetNum = (YetNum) obj;
                // Remaining allowance is joinNum minus yetBuyNum. At exactly zero, confirm is
                // greyed and made unclickable, the total is hidden, and both limit labels show 0.
                // A negative result takes the else branch.
                if (yetNum.getJoinNum() - yetNum.getYetBuyNum() == 0) {
                    confirm.setText("活动结束");
                    confirm.setBackgroundResource(R.color.gray);
                    confirm.setClickable(false);
                    confirm.setFocusable(false);
                    tv_total.setVisibility(View.GONE);
                    tv_total_sum.setText("该抢宝商品每人每期最多参与" + String.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "次");
                    SpannableStringBuilder out_sum_builder1 = new SpannableStringBuilder("(本期您可以参与" + String.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "次)");
                    ForegroundColorSpan out_sum_span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    out_sum_builder1.setSpan(out_sum_span1, 8, out_sum_builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    out_sum.setText(out_sum_builder1);

                    break;
                } else {
                    tv_total_sum.setText("该抢宝商品每人每期最多参与" + String.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "次");
                    SpannableStringBuilder out_sum_builder2 = new SpannableStringBuilder("(本期您可以参与" + String.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "次)");
                    ForegroundColorSpan out_sum_span2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    out_sum_builder2.setSpan(out_sum_span2, 8, out_sum_builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    out_sum.setText(out_sum_builder2);
                    int remain_num = yetNum.getJoinNum() - yetNum.getYetBuyNum();
                    // Clamps a count that is larger than the allowance. For example, remaining 3
                    // with a count of 5 becomes 3, the total becomes "3.00", and no preset stays
                    // selected.
                    if (remain_num > 0 && Integer.parseInt(sum_shop.getText().toString().trim()) > remain_num) {
                        tv_five.setSelected(remain_num == 5);
                        tv_ten.setSelected(remain_num == 10);
                        tv_twenty.setSelected(remain_num == 20);
                        sum_shop.setText("" + remain_num);
                        Spannable word3 = new SpannableString("合计:￥" + df.format(Double.valueOf(remain_num)));
                        word3.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_total.setText(word3);
                    }
                    // The increase button is now limited by the remaining number of participations
                    button_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_five.setSelected(false);
                            tv_ten.setSelected(false);
                            tv_twenty.setSelected(false);
                            String sum_shop_num_str = sum_shop.getText().toString().trim();
                            int sum_shop_num = Integer.parseInt(sum_shop_num_str);
                            // Same logic as the plus listener in initView, but bounded by the
                            // server's remainder instead of the sum extra. With 7 remaining, a
                            // count of 7 stays 7.
                            if (sum_shop_num >= Integer.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum())) {
                                button_in.setTextColor(getResources().getColor(R.color.gray));
                            } else {
                                button_out.setTextColor(getResources().getColor(R.color.black));
                                button_in.setTextColor(getResources().getColor(R.color.black));
                                sum_shop_num++;
                            }
                            if (sum_shop_num == 5) {
                                tv_five.setSelected(true);
                            } else {
                                if (sum_shop_num == 10) {
                                    tv_ten.setSelected(true);
                                } else {
                                    if (sum_shop_num == 20) {
                                        tv_twenty.setSelected(true);
                                    }
                                }
                            }
                            sum_shop.setText("" + sum_shop_num);
                            Spannable word = new SpannableString("合计:￥" + df.format(Double.valueOf(sum_shop_num)));
                            word.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_total.setText(word);
                        }
                    });
                    // Presets set their count without checking any limit, so each preset above the
                    // remainder is made unclickable. For example, 8 remaining disables 10 and 20
                    // but keeps 5.
                    if (yetNum.getJoinNum() - yetNum.getYetBuyNum() < 5) {
                        tv_twenty.setFocusable(false);
                        tv_twenty.setClickable(false);
                        tv_ten.setFocusable(false);
                        tv_ten.setClickable(false);
                        tv_five.setFocusable(false);
                        tv_five.setClickable(false);
                    } else {
                        if (yetNum.getJoinNum() - yetNum.getYetBuyNum() < 10) {
                            tv_twenty.setFocusable(false);
                            tv_twenty.setClickable(false);
                            tv_ten.setFocusable(false);
                            tv_ten.setClickable(false);
                        } else {
                            if (yetNum.getJoinNum() - yetNum.getYetBuyNum() < 20) {
                                tv_twenty.setFocusable(false);
                                tv_twenty.setClickable(false);
                            }
                        }
                    }
                    break;
                }


        }

    }

    @Override
    protected void back() {
        // Runs the base back handling first, then clears the share flag just as the close button
        // does.
        super.back();
        App.getInstance().setIsShare(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_five:
                tv_five.setSelected(true);
                tv_ten.setSelected(false);
                tv_twenty.setSelected(false);
                sum_shop.setText("5");
                Spannable word = new SpannableString("合计:￥" + df.format(Double.valueOf(5)));
                word.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(word);
                break;
            case R.id.tv_ten:
                tv_five.setSelected(false);
                tv_ten.setSelected(true);
                tv_twenty.setSelected(false);
                sum_shop.setText("10");
                Spannable word1 = new SpannableString("合计:￥" + df.format(Double.valueOf(10)));
                word1.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(word1);
                break;
            case R.id.tv_twenty:
                tv_five.setSelected(false);
                tv_ten.setSelected(false);
                tv_twenty.setSelected(true);
                sum_shop.setText("20");
                Spannable word2 = new SpannableString("合计:￥" + df.format(Double.valueOf(20)));
                word2.setSpan(new RelativeSizeSpan(1f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total.setText(word2);
                break;
        }
    }

    /**
     * 请求失败的处理
     *
     * @param obj
     * @param reqCode
     */
    @Override
    protected void faieldHandle(final Object obj, int reqCode) {
        // The base class handles every failure first; only FORTHWITHBUY failures are then cast to
        // VolleyError and passed to checkError. GETYETNUM failures get the base handling alone.
        super.faieldHandle(obj, reqCode);
        switch (reqCode) {
            case FORTHWITHBUY:
                VolleyError error = (VolleyError) obj;
                checkError(error);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the allowance and caps are refreshed after returning from
        // the next screen. The lookup uses the "id" extra, not "productId", and the reply is
        // tagged GETYETNUM for successHandle.
        HomeModule.getInstance().getYetNum(new ResultHandler(GETYETNUM), getIntent().getStringExtra("id"));
    }
}
