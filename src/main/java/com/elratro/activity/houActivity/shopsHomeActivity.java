/*
 * Shows a product's price, sales count, stock and purchase limit, all read from the launching
 * intent, and lets the user set a quantity with plus and minus buttons kept between 1 and the
 * stock. Confirm opens WaterPayOrderActivity with the product id and the chosen quantity, then
 * closes this screen. Closing by the close button or by back sets the app-wide share flag to 0.
 * successHandle passes a FORTHWITHBUY network result to the same order screen and makes confirm
 * tappable again. faieldHandle also makes confirm tappable again.
 */
package com.elratro.activity.houActivity;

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
import com.elratro.module.manage.myorder.payorder.WaterPayOrderActivity;

import java.text.DecimalFormat;

public class shopsHomeActivity extends BaseActivity {
	private TextView tv_oldPrice, tv_price, save_shop, tv_percent, out_sum,
			confirm;
	private ProgressBar pb_progress;
	private TextView button_out, sum_shop, button_in;
	private Button button_close;
	private AvatarView iv_shop;
	private ImageLoader imageLoader;
	private String title, oldPrice, price, percent, pic, sum;
	private DecimalFormat df;
	private int surplus_num;// 库存
	private ForthwithBuyShopBean forthwithBuyShopBean;
	private String productId;
	private String productUrl, storeName, storePic;
	private String sinaContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps two fixed decimals, so a price of 12.5 shows as 12.50. It is created before
		// initContext, which uses it.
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
		// Draws the image as a rounded rectangle with radius 5 rather than a circle.
		iv_shop.setIsCircle(false);
		iv_shop.setRoundRect(5f);
		sum_shop.getText().toString();
		// 点击对加减进行处理

		button_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity lives only in sum_shop's text, so that text must parse as an
				// integer. A blank or non-numeric text makes parseInt throw.
				String trim = sum_shop.getText().toString().trim();
				int sumShops = Integer.parseInt(trim);
				// The upper bound is the stock read in initContext. With stock 3, a quantity of 3
				// stays at 3 and a message shows, while a quantity of 2 becomes 3.
				if (sumShops >= surplus_num) {
					showText("库存仅剩" + surplus_num);
				} else
					sumShops = sumShops + 1;

				sum_shop.setText(sumShops + "");
			}
		});
		button_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trim = sum_shop.getText().toString().trim();
				int sumShops = Integer.parseInt(trim);
				// The lower bound is exactly 1. At 1 a message shows and the value is written back
				// unchanged, while 2 becomes 1.
				if (sumShops == 1) {
					showText("数量不能小于1");
				} else
					sumShops = sumShops - 1;
				sum_shop.setText(sumShops + "");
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
		// Defaults to 0 when the extra is absent. In that case any quantity of 0 or more meets the
		// stock check, so plus never raises it.
		surplus_num = intent.getIntExtra("surplus_num", 0);
		productId = intent.getStringExtra("productId");
		productUrl = intent.getStringExtra("productUrl");
		storeName = intent.getStringExtra("storeName");
		storePic = intent.getStringExtra("storePic");
		// price must be a numeric string, because Double.valueOf throws on null or bad text before
		// anything is shown. For example, "9.9" is shown as ￥9.90.
		SpannableString span = new SpannableString("￥"
				+ df.format(Double.valueOf(price)));
		// A scale of 1f over the currency sign keeps it the same size as the digits.
		span.setSpan(new RelativeSizeSpan(1f), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_price.setText(span);
		tv_percent.setText("已售" + percent + "笔");
		try {
			// The sales count also sets the progress bar. A non-numeric count is only logged, and
			// the bar keeps its value.
			pb_progress.setProgress(Integer.parseInt(percent));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		save_shop.setText("库存：" + surplus_num);
		out_sum.setText("(限购 ≤" + sum + ")");

		// pic is a path relative to the image server. The display options are built around the
		// default product icon.
		imageLoader.displayImage(NetworkConstants.IMG_SERVE + pic, iv_shop,
				ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		button_close = (Button) findViewById(R.id.button_close);
		button_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopsHomeActivity.this.finish();
				// Clears the app-wide share flag as back() does, so both ways out leave it at 0.
				App.getInstance().setIsShare(0);
			}
		});
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Passes the id and the quantity text as they stand at tap time.
				startActivity(new Intent(shopsHomeActivity.this, WaterPayOrderActivity.class).putExtra("id", productId)
						.putExtra("edit", sum_shop.getText().toString().trim()));
				finish();

			}
		});
	}

	@Override
	protected void back() {
		super.back();
		App.getInstance().setIsShare(0);
	}

	/**
	 * The request code that successHandle matches to the immediate-buy result.
	 */
	public static final int FORTHWITHBUY = 0;

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
			case FORTHWITHBUY:
				ProgressDialogUtil.dismiss(shopsHomeActivity.this);

				// The cast assumes this result is a ForthwithBuyShopBean. The bean goes as a
				// serializable extra, and the product id is read again from the launching intent.
				forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
				Intent intent = new Intent(shopsHomeActivity.this,
						WaterPayOrderActivity.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("bean", forthwithBuyShopBean);
				intent.putExtras(bundle);
				intent.putExtra("productId",
						getIntent().getStringExtra("productId"));
				startActivity(intent);
				finish();
				// Makes confirm tappable again after a result, as faieldHandle does on failure.
				confirm.setClickable(true);
				confirm.setFocusable(true);
				break;

		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		confirm.setClickable(true);
		confirm.setFocusable(true);
	}
}
