/*
 * Shows one picture, given as the "headpic" extra, full screen in an AlbumViewPager and lets the
 * user save a copy to external storage. initView reads the extra and wires the header buttons.
 * initData wraps the path in a LocalFile, gives the pager a one-item adapter and fades and scales
 * the pager in. The save button copies the image on a worker thread and reports back on the UI
 * thread. A single tap fades the pager out. A static instance reference points at the open screen
 * while it exists.
 */
package com.elratro.module.manage;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.utils.FileUtil;
import com.elratro.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckHeadPicViewActivity extends BaseActivity implements View.OnClickListener,
        MatrixImageView.OnSingleTapListener {

    /**
     * Set in initView. onDestroy clears it only while it still points at this screen.
     */
    public static CheckHeadPicViewActivity instance;
    ImageView mBackView, delete;
    TextView mCountView,save;
    View mHeaderBar;
    View pagerContainer;
    AlbumViewPager viewpager;

    /**
     * Holds at most one file: the head picture, when the extra is present and non-empty.
     */
    List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();

    /**
     * The field keeps its start value of 0, so the count text and the save button both use the
     * first picture. The pager callback's parameter of the same name is a different variable.
     */
    int position = 0;
    String headPic="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.community_album_detail_head);
        App.getInstance().pushOneActivity(this);
        initView();
        initData();
    }

    private void initView() {
        instance = CheckHeadPicViewActivity.this;
        try {
            // With no extras, getExtras() yields null and the resulting exception is caught, so
            // headPic stays "" and the list stays empty.
            headPic = this.getIntent().getExtras().getString("headpic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        save= (TextView) findViewById(R.id.header_save);
        pagerContainer = findViewById(R.id.pagerview);
        delete.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        mCountView.setVisibility(View.GONE);
        mHeaderBar.setBackgroundResource(R.color.white);
        save.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                // Shows a one-based page index over the adapter's size. For example, page 0 of 1
                // gives "1/1".
                String value = (position + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(value);
            } else {
                mCountView.setText("0/0");
            }
        }
    };

    private void initData() {
        try {
            if (!TextUtils.isEmpty(headPic)) {
                LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                localFile.setPath(headPic);
                localFile.setOriginalUri(headPic);
                localFile.setThumbnailUri(headPic);
                pictures.add(localFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerContainer.setVisibility(View.VISIBLE);
        // With an empty list the pager gets an adapter with no pages.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());
        AnimationSet animationSet = new AnimationSet(true);
        // The scale runs from 90% to full size around the centre of the container's current width
        // and height. Together with the alpha from 0.1 to 1.0, both run for 200 ms in one set that
        // shares an interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    /**
     * These are fields, not locals, because the worker thread started in onClick reads them after
     * the click handler returns. They are set just before the thread starts.
     */
    String folder = "";
    String imageName = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                finish();
                break;
            case R.id.header_save:
                // Saved copies go under hongbao/headpic/save on the external storage root.
                folder=Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/headpic/" + "save" + "/";
                // Keeps only the text after the last separator. For example, a path ending in
                // "/img/p.png" gives "p.png".
                imageName = pictures.get(position).getPath().substring(pictures.get(position).getPath().lastIndexOf(File.separator) + 1);
                // A file with the same name already in the folder counts as saved, so no copy is
                // made.
                if (FileUtil.checkFileExist(folder + imageName)) {
                    showText("该图片已保存");
                    return;
                }
                // Saving runs off the UI thread; the result is shown when it ends.
                Thread thread = new Thread() {
                    public void run() {
                        super.run();
                        try {
                            ImageUtils.saveImageToSD(CheckHeadPicViewActivity.this, folder + imageName, pictures.get(position).getPath(), imageName);
                            // showText is posted back to the UI thread because run() executes on
                            // the worker thread.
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
                };
                thread.start();
                break;
        }
    }

    @Override
    public void onSingleTap() {
        // Hides the pager, then plays the reverse of the opening animation: 100% to 90% scale and
        // full to zero alpha over 200 ms.
        pagerContainer.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    @Override
    protected void onDestroy() {
        // The check stops an older screen that is destroyed late from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
