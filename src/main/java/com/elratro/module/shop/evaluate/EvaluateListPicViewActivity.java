/*
 * Shows review pictures full screen in a pager, taking their names as one comma-separated string
 * from the "pic" extra and opening at a one-based "position". initView must run before initData:
 * it splits the string into listPic, which initData, the pager adapter and the save action all
 * read. A header counter tracks the current page, the back and counter views close the screen, and
 * the save view copies the current picture into a folder on external storage on a worker thread. A
 * single tap hides the pager with a shrink-and-fade animation.
 */
package com.elratro.module.shop.evaluate;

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
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.found.album.TheSunAlbumViewPager;
import com.elratro.common.utils.FileUtil;
import com.elratro.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateListPicViewActivity extends BaseActivity implements View.OnClickListener,
        MatrixImageView.OnSingleTapListener {

    TheSunAlbumViewPager viewpager;
    ImageView mBackView;
    TextView mCountView;
    TextView save;
    ImageView delete;
    HometownBean hometownBean;
    CommunityIntroBean introBean;
    View mHeaderBar;
    int position;
    View pagerContainer;

    /**
     * Fixed-size list backed by contextPics; pager page index i shows listPic.get(i).
     */
    private List<String> listPic;
    /**
     * Static reference set to the most recently created instance in initView.
     */
    public static EvaluateListPicViewActivity instance = null;
    private String[] contextPics;

    /**
     * Receives a single LocalFile for the opening picture in initData.
     */
    List<LocalImageHelper.LocalFile> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_album_detail);
        App.getInstance().pushOneActivity(this);
        initView();
        initData();
    }

    private void initView() {
        instance = this;
        try {
            // A missing "pic" extra makes split throw; the exception is printed and listPic stays
            // null.
            contextPics = convertStrToArray(getIntent().getStringExtra("pic"));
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
        // In this viewer the delete icon is hidden and the save label shown, so the header offers
        // only back, counter and save.
        delete.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);

        mHeaderBar.setBackgroundResource(R.color.white);
        save.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        // Keeps the counter in step with swipes; the first counter text is set separately in
        // initData.
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 将String转换成String数组
     *
     * @param str 要转换的字符串
     */
    public static String[] convertStrToArray(String str) {
        // Splits on commas with String.split, so "a.jpg,b.jpg" gives two names and trailing empty
        // pieces are dropped; a null argument throws NullPointerException.
        return str.split(",");
    }

    private void initData() {
        try {
            if (getIntent().getStringExtra("pic") != null) {
                LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                // "position" is one-based: position 3 reads listPic index 2. The path, original
                // and thumbnail URIs all get the image server base URL plus that name; an index
                // out of range is caught below and leaves pictures empty.
                localFile.setPath(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
                localFile.setOriginalUri(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
                localFile.setThumbnailUri(NetworkConstants.IMG_SERVE + listPic.get(getIntent().getIntExtra("position", 0) - 1));
                pictures.add(localFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerContainer.setVisibility(View.VISIBLE);
        // The adapter receives the bare names from listPic, not the prefixed URLs built above.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(listPic));
        // Converts the one-based position to the pager's zero-based index, so position 1 opens the
        // first page.
        viewpager.setCurrentItem(getIntent().getIntExtra("position", 0) - 1);
        // The first counter text uses the raw position, so position 2 of 5 pictures gives "2/5",
        // the same text onPageSelected later writes for index 1.
        mCountView.setText(getIntent().getIntExtra("position", 0) + "/" + listPic.size());
        AnimationSet set = new AnimationSet(true);
        // Entry animation: the container scales from 90% to full size around its current center
        // while alpha goes from 0.1 to 1, both over 200 ms, run together as one set.
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scale.setDuration(200);
        set.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(200);
        set.addAnimation(alpha);

        pagerContainer.startAnimation(set);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                finish();
                break;

            case R.id.header_save:
                // The save target is a fixed folder under the external storage root.
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
                // The picture is the pager's current page. The name is the text after the last
                // separator of its URL. Folder plus name is both the copy target and the check for
                // an earlier save.
                final String path = NetworkConstants.IMG_SERVE + listPic.get(viewpager.getCurrentItem());
                imageName = path.substring(path.lastIndexOf(File.separator) + 1);
                //判断图片文件是否存在
                if (FileUtil.checkFileExist(folder + imageName)) {
                    showText("该图片已保存");
                } else {
                    // The copy runs off the UI thread; the result is shown when it ends.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                //复制图片
                                ImageUtils.saveImageToSD(EvaluateListPicViewActivity.this, folder + imageName, path, imageName);
                                // The copy thread cannot show messages itself, so both outcomes
                                // are posted back with runOnUiThread.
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
        // The container is hidden at once, and the reverse animation, scale 100% to 90% and alpha
        // 1 to 0 over 200 ms, plays on it.
        pagerContainer.setVisibility(View.GONE);

        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scale.setDuration(200);
        set.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200);
        set.addAnimation(alpha);

        pagerContainer.startAnimation(set);

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int selected) {
            if (viewpager.getAdapter() != null) {
                // Pages are zero-based, so selecting page 0 of 4 shows "1/4"; with no adapter the
                // counter shows "0/0".
                String tx = (selected + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(tx);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Written by each save tap on the UI thread and read by the copy thread that tap starts.
     */
    String folder = "";
    String imageName = "";
}
