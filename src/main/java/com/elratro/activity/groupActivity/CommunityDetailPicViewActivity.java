/*
 * Shows a swipeable full-screen gallery of pictures taken from the launching intent and lets the
 * user save the picture on screen to external storage. onCreate calls initView, which reads the
 * intent extras and wires the header buttons and page listener, and then initData, which turns the
 * first source it finds into LocalFile entries, hands them to the pager adapter, jumps to the
 * requested page and plays a grow-and-fade-in entry animation. The page listener keeps the
 * "n/total" counter in step, onClick closes the screen or saves the visible picture on a worker
 * thread, and onSingleTap hides the pager with the reverse animation. The position field is
 * shared: it is set from the intent and then overwritten by each save.
 */
package com.elratro.activity.groupActivity;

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
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.utils.FileUtil;
import com.elratro.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有四种情况  1：社区详情 2：家乡展厅  3：单张图片 4：社区介绍
 */
public class CommunityDetailPicViewActivity extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

    /**
     * Points at the most recently created viewer; it is assigned in initView and never cleared in
     * this class.
     */
    public static CommunityDetailPicViewActivity instance = null;

    /**
     * Filled once in initData and handed to the pager adapter; list indices match page positions,
     * which onClick relies on to pick the picture to save.
     */
    List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
    AlbumViewPager viewpager;
    TextView mCountView;
    ImageView mBackView;
    View mHeaderBar;
    ImageView delete;
    TextView save;
    View pagerContainer;
    CommunityDetailsBean bean;
    HometownBean hometownBean;
    CommunityIntroBean introBean;
    /**
     * Path or URL for the single-picture case; it is used exactly as given, without the server
     * prefix.
     */
    private String pic;

    private Serializable jokeBean;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_album_detail);

        App.getInstance().pushOneActivity(this);
        initView();
        initData();
    }


    /**
     * Starting page from the "position" extra, 0 when the extra is absent; onClick later
     * overwrites it with the page being saved.
     */
    int position;

    private void initView() {
        instance = this;
        try {
            // If the intent has no extras, or an extra has the wrong type, the exception is caught
            // below, so every source stays null and position stays 0.
            bean = (CommunityDetailsBean) getIntent().getExtras().getSerializable("bean");
            hometownBean = (HometownBean) getIntent().getExtras().getSerializable("hometown");
            introBean = (CommunityIntroBean) getIntent().getExtras().getSerializable("intro");
            pic = getIntent().getExtras().getString("pic");
            jokeBean = getIntent().getExtras().getSerializable("jokeBean");


            position = getIntent().getExtras().getInt("position");

        } catch (Exception e) {
            e.printStackTrace();
        }

        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        save = (TextView) findViewById(R.id.header_save);
        pagerContainer = findViewById(R.id.pagerview);

        // The header offers only back, the counter and save; delete is hidden.
        delete.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        mHeaderBar.setBackgroundResource(R.color.white);
        save.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        // Tapping the counter closes the screen just like the back button; see onClick.
        mCountView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    private void initData() {
        try {
            // Sources are tried in a fixed order (detail bean, hometown, single pic, intro), so
            // when several extras are present only the first one found is shown.
            if (bean != null) {
                for (int i = 0; i < bean.getPics().size(); i++) {
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    // Relative server paths are joined to NetworkConstants.IMG_SERVE, and path and
                    // original URI get the same full URL; only this branch sets a thumbnail, which
                    // is taken without the prefix.
                    localFile.setPath(NetworkConstants.IMG_SERVE + bean.getPics().get(i).getPic());
                    localFile.setOriginalUri(NetworkConstants.IMG_SERVE + bean.getPics().get(i).getPic());
                    localFile.setThumbnailUri(bean.getPics().get(i).getSmall_pic());
                    pictures.add(localFile);

                }
            } else if (hometownBean != null) {
                for (int i = 0; i < hometownBean.getItems().size(); i++) {
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    localFile.setPath(NetworkConstants.IMG_SERVE + hometownBean.getItems().get(i).getPic());
                    localFile.setOriginalUri(NetworkConstants.IMG_SERVE + hometownBean.getItems().get(i).getPic());
                    pictures.add(localFile);
                }
            } else if (pic != null && pic.length() > 0) {
                LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                localFile.setPath(pic);
                localFile.setOriginalUri(pic);
                pictures.add(localFile);
            } else {
                // Fallback when no other source is set; any exception is caught below, and the
                // pager still opens with whatever was added before it.
                for (int i = 0; i < introBean.getPic().size(); i++) {
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    localFile.setPath(NetworkConstants.IMG_SERVE + introBean.getPic().get(i).getPic());
                    localFile.setOriginalUri(NetworkConstants.IMG_SERVE + introBean.getPic().get(i).getPic());
                    pictures.add(localFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerContainer.setVisibility(View.VISIBLE);

        // The adapter is an inner class of AlbumViewPager, which is why it is created with
        // viewpager.new.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));

        viewpager.setCurrentItem(position);
        // The counter is set here directly and is 1-based: position 2 with 5 pictures reads "3/5".
        mCountView.setText(position + 1 + "/" + pictures.size());

        AnimationSet animationSet = new AnimationSet(true);
        // The pivot is the container's centre; before the first layout pass getWidth and getHeight
        // return 0, so when this runs from onCreate the pivot falls at the top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        // The container grows from 90% to full size while it fades from 10% to opaque; both last
        // 200 ms and play together in one set.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Shows the 1-based page over the adapter count, so index 0 of 4 reads "1/4"; "0/0" when
        // no adapter is set.
        public void onPageSelected(int arg0) {
            if (viewpager.getAdapter() != null) {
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

    /**
     * Target folder and file name of the save in progress; they are fields so the worker thread
     * can read them after onClick returns, and a later save overwrites them.
     */
    String folder = "";
    String imageName = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_bar_photo_count:
            case R.id.header_bar_photo_back:
                finish();
                break;
            case R.id.header_save:
                // 保存当前显示的图片
                position = viewpager.getCurrentItem();
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
                // The file name is the text after the last separator, so ".../a/b/c.jpg" gives
                // "c.jpg"; a path with no separator gives lastIndexOf -1 and keeps the whole
                // string.
                imageName = pictures.get(position).getPath().substring(pictures.get(position).getPath().lastIndexOf(File.separator) + 1);

                // If a file with this name is already in the folder, the save stops with a notice
                // and nothing is written.
                if (FileUtil.checkFileExist(folder + imageName)) {
                    showText("该图片已保存");
                } else {
                    // Writing runs off the UI thread; the result is shown when it ends.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Runs on the worker thread and reads the position, folder and
                                // imageName fields as they are at that moment.
                                ImageUtils.saveImageToSD(CommunityDetailPicViewActivity.this, folder + imageName, pictures.get(position).getPath(), imageName);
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
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSingleTap() {
        // Used through MatrixImageView.OnSingleTapListener: hides the pager and then plays the
        // reverse of the entry animation, shrinking to 90% and fading to transparent over 200 ms.
        pagerContainer.setVisibility(View.GONE);

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }
}
