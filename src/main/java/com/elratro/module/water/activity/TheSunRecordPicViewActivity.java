/*
 * Shows a record's pictures in a full-screen pager that opens at a chosen picture, with an
 * "n/total" counter and a save button in the header. initView reads the serialized item from the
 * "bean" extra and splits its comma-separated picture string into listPic, then wires the header
 * views. initData, which must run after initView, gives listPic to the pager, jumps to the picture
 * given by the 1-based "position" extra and plays a scale and fade-in. Page changes keep the
 * counter in step, and save downloads the current page's image to external storage on a background
 * thread.
 */
package com.elratro.module.water.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.found.album.TheSunAlbumViewPager;
import com.elratro.common.utils.FileUtil;
import com.elratro.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TheSunRecordPicViewActivity extends BaseActivity implements View.OnClickListener,
		MatrixImageView.OnSingleTapListener {
	private String pic;
	private TheSunItem bean;
	private String[] contextPics;// 详情图片
	private List<String> listPic;
	/**
	 * Set in initView and cleared in onDestroy only while it still points at this activity, so a
	 * newer activity's reference is not wiped when an older one is destroyed.
	 */
	public static TheSunRecordPicViewActivity instance;
	TheSunAlbumViewPager viewpager;
	ImageView mBackView;
	TextView mCountView, save;
	View mHeaderBar;// 头部
	private Serializable jokeBean;
	View pagerContainer;// 多图显示容器
	ImageView delete;
	HometownBean hometownBean;
	CommunityIntroBean introBean;
	/**
	 * initData adds at most one entry here; the pager adapter is built from listPic, not from this
	 * list.
	 */
	List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
	int position;
	String folder = "";// 保存图片路径
	String imageName = "";// 图片名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_album_detail);
		App.getInstance().pushOneActivity(this);
		initView();
		initData();
	}

	private void initView() {
		instance=this;
		// Any failure while reading the extra or splitting is printed and swallowed, which leaves
		// bean, contextPics and listPic at their earlier values.
		try {
			bean = (TheSunItem) getIntent().getExtras().getSerializable("bean");
			contextPics = convertStrToArray(bean.getPics());
			listPic = Arrays.asList(contextPics);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewpager = (TheSunAlbumViewPager) findViewById(R.id.albumviewpager);
		mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
		mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		mHeaderBar = findViewById(R.id.album_item_header_bar);
		delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
		save = (TextView) findViewById(R.id.header_save);
		pagerContainer = findViewById(R.id.pagerview);
		delete.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		mHeaderBar.setBackgroundResource(R.color.white);
		save.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCountView.setOnClickListener(this);
		viewpager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * split takes a regex and drops trailing empty strings, so "a.jpg,b.jpg," gives ["a.jpg",
	 * "b.jpg"], while an empty string gives one empty element.
	 */
	public static String[] convertStrToArray(String str) {
		return str.split(",");
	}

	private void initData() {
		try {
			if (bean != null) {
				LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
				// The "position" extra is 1-based, so position 3 selects listPic index 2; the
				// stored names are relative and get the IMG_SERVE prefix.
				localFile.setPath(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
				localFile.setOriginalUri(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
				localFile.setThumbnailUri(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
				pictures.add(localFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pagerContainer.setVisibility(View.VISIBLE);
		viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(listPic));
		// The same 1-based to 0-based step is applied for the pager, while the counter shows the
		// raw extra, e.g. position 3 of 5 pictures reads "3/5".
		viewpager.setCurrentItem(getIntent().getIntExtra("position", 0) - 1);
		mCountView.setText(getIntent().getIntExtra("position", 0) + "/" + listPic.size());
		// 动画
		AnimationSet aset = new AnimationSet(true);
		// Grows from 90% to full size while fading in from 10% opacity, both over 200 ms, and
		// pivots on the container's current width and height halved.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scale.setDuration(200);
		aset.addAnimation(scale);
		AlphaAnimation alph = new AlphaAnimation(0.1f, 1f);
		alph.setDuration(200);
		aset.addAnimation(alph);
		pagerContainer.startAnimation(aset);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_photo_back:
		// Tapping the counter closes the viewer just like the back arrow.
		case R.id.header_bar_photo_count:
			this.finish();
			break;
		case R.id.header_save:
			folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
			// The picture is the pager's current page. The file name is the text after the last
			// separator of its path; e.g. ".../img/abc.jpg" gives "abc.jpg". An existing file with
			// that name in folder counts as already saved.
			final String path = NetworkConstants.IMG_SERVE + listPic.get(viewpager.getCurrentItem());
			imageName = path.substring(path.lastIndexOf(File.separator) + 1);
			if (FileUtil.checkFileExist(folder + imageName)) {
				showText("该图片已保存");
			} else {
				// The download and write run off the UI thread; the result is shown when they end.
				new Thread() {
					public void run() {
						super.run();
						try {
							// saveImageToSD gets the full target path, the source URL and the file
							// name; the toasts go through runOnUiThread because this code runs on
							// the worker thread.
							ImageUtils.saveImageToSD(TheSunRecordPicViewActivity.this, folder + imageName, path,
									imageName);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showText("保存成功！");
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showText("保存失败！");
								}
							});
						}
					}
				}.start();
			}
			break;
		}
	}

	@Override
	public void onSingleTap() {
		// The container is hidden at once and then plays the open animation in reverse, shrinking
		// to 90% while fading out over 200 ms.
		pagerContainer.setVisibility(View.GONE);
		// 动画
		AnimationSet aset = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scale.setDuration(200);
		aset.addAnimation(scale);
		AlphaAnimation alph = new AlphaAnimation(1f, 0);
		alph.setDuration(200);
		aset.addAnimation(alph);
		pagerContainer.startAnimation(aset);
	}

	/**
	 * ViewPagerView的OnPageChangeListener回调接口
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			if (viewpager.getAdapter() != null) {
				// Pager pages are 0-based, so page 0 of 5 is shown as "1/5".
				String str = (arg0 + 1) + "/" + viewpager.getAdapter().getCount();
				mCountView.setText(str);
			} else {
				mCountView.setText("0/0");
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
