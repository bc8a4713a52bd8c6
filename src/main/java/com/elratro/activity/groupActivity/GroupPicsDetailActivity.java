/*
 * Shows one community picture with its description, scaled to fill the screen width minus a
 * margin. initView reads the serialized bean from the launching intent and sets up caching image
 * options. initData then sets the text and loads the picture asynchronously. When the bitmap
 * arrives, the view's height is derived from the bitmap's aspect ratio before the image is set.
 */
package com.elratro.activity.groupActivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommnunityPageImageBean;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;

public class GroupPicsDetailActivity extends BaseActivity{

	CommnunityPageImageBean bean;
	ImageView iv_pic;
	TextView tv_detail;
	int width = 0;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_pic_detail);
		setTitleImg(0, "详情", 0);
		initView();
		// initView must come first, since initData uses the bean and the image options it sets.
		initData();
	}

	private void initView() {
		// The bean comes from the "bean" extra; initData reads it with no null check, so callers
		// must supply it.
		bean = (CommnunityPageImageBean) getIntent().getSerializableExtra("bean");
		iv_pic = (ImageView) findViewById(R.id.img_layout);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中 
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中.建议打开，否则每次都会下载 
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转） 
		.displayer(new SimpleBitmapDisplayer()) // 设置显示风格这里是原本的大小 
		.build(); 
	}

	private void initData() {
		tv_detail.setText(bean.getPageDesp());
		// Target display width: window width minus 20dp, in pixels.
		width = App.getInstance().windowWidth
				- CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
		// The full address is the image server prefix followed by the bean's relative picture
		// path.
		ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE
				+ bean.getPicUrl(), options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				float bw = bitmap.getWidth();
				float bh = bitmap.getHeight();

				// Keeps the aspect ratio: with width 1000 and a 500x300 bitmap, scale is 2 and the
				// view height becomes 600.
				float scale = width / bw;

				float vH = scale * bh;

				ViewGroup.LayoutParams lp = iv_pic.getLayoutParams();
				lp.width = width;
				lp.height = (int) vH;
				iv_pic.setLayoutParams(lp);

				// FIT_XY stretches the bitmap to the exact view size, which matches its
				// proportions because the height was derived from the same scale.
				iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				iv_pic.setImageBitmap(bitmap);
				// The progress dialog is dismissed only on this success path.
				ProgressDialogUtil.dismiss(GroupPicsDetailActivity.this);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
}
