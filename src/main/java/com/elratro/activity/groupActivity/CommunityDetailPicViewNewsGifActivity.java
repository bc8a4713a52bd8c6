/*
 * Full-screen pager over remote images, opened from one of three sources. initView reads the
 * extras (a CommunityDetailsBean under "bean", a HometownBean under "hometown", a
 * CommunityIntroBean under "intro", and a start index under "position") and binds the header
 * views. initData then turns the first non-null source into a flat list of LocalFile entries,
 * installs the pager adapter at the start index and fades the pager in. The page listener keeps
 * the "current/total" label in step, the save button downloads the current image to external
 * storage on a worker thread, and a single tap fades the pager out.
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
import com.elratro.common.found.album.AlbumViewPagerGif;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.utils.FileUtil;
import com.elratro.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class CommunityDetailPicViewNewsGifActivity extends BaseActivity implements
        View.OnClickListener, MatrixImageView.OnSingleTapListener {

    AlbumViewPagerGif viewpager; // 图片ViewPager
    ImageView mBackView; // 返回图标
    TextView mCountView; // 页数顶部标记
    ImageView delete; // 删除图标
    View mHeaderBar;
    View pagerContainer;
    /**
     * Flat list backing the pager adapter, filled once in initData; onClick indexes it by the
     * pager's current item, so page order and list order are the same.
     */
    List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();


    /**
     * Content items of the detail bean; each one holds its own picture list.
     */
    private List<CommunityDetailsBean.NewsContentListEntity> contentList;
    /**
     * Reused as a loop cursor, so after initData it holds the picture list of the last content
     * item only.
     */
    private List<CommunityDetailsBean.NewsContentPicListEntity> newsContentPicListEntities;

    HometownBean hometownBean;
    CommunityIntroBean introBean;
    /**
     * Only one of the three beans feeds the pager: initData checks bean first, then hometownBean,
     * and otherwise uses introBean.
     */
    CommunityDetailsBean bean;
    /**
     * Static reference set in initView; it points at the most recently created instance until that
     * is destroyed.
     */
    public static CommunityDetailPicViewNewsGifActivity instance;


    /**
     * Start page taken from the intent; onClick overwrites it with the pager's current item before
     * saving.
     */
    int position;

    TextView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_album_detail_gif);
        // Registers this screen with the app-wide activity stack kept by App.
        App.getInstance().pushOneActivity(CommunityDetailPicViewNewsGifActivity.this);
        // initView must run first, because initData reads the beans and views that it assigns.
        initView();
        initData();
    }

    private void initView() {
        this.instance = CommunityDetailPicViewNewsGifActivity.this;
        // A failure while reading extras is logged and swallowed, leaving the beans not yet read
        // null and position at its default 0.
        try {
            bean = (CommunityDetailsBean) getIntent().getExtras()
                    .getSerializable("bean");
            hometownBean = (HometownBean) getIntent().getExtras().getSerializable("hometown");
            introBean = (CommunityIntroBean) getIntent().getExtras().getSerializable("intro");
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewpager = (AlbumViewPagerGif) findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        save = (TextView) findViewById(R.id.header_save);
        pagerContainer = findViewById(R.id.pagerview);
        // In this screen the header offers save in place of delete.
        delete.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        mHeaderBar.setBackgroundResource(R.color.white);

        save.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    private void initData() {
        try {
            // A detail bean wins even if a hometown or intro bean was also passed; a failure
            // anywhere in these branches is caught below, keeping whatever pictures were added up
            // to that point.
            if (bean != null) {
                contentList = bean.getContentList();
                // Pictures of every content item are appended in content order, so items with 2
                // and 3 pictures give 5 pages, the first item's pictures at indices 0 and 1.
                for (int i = 0; i < contentList.size(); i++) {
                    newsContentPicListEntities = contentList.get(i).getContentPicList();
                    for (int j = 0; j < newsContentPicListEntities.size(); j++) {
                        newsContentPicListEntities.get(j).getPic();
                        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
                        // Path and original URI are the same remote URL: the image server base
                        // followed by the picture name.
                        file.setPath(NetworkConstants.IMG_SERVE + newsContentPicListEntities.get(j).getPic());
                        file.setOriginalUri(NetworkConstants.IMG_SERVE + newsContentPicListEntities.get(j).getPic());
                        pictures.add(file);
                    }

                }
            } else if (hometownBean != null) {
                for (int i = 0; i < hometownBean.getItems().size(); i++) {
                    LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
                    file.setPath(NetworkConstants.IMG_SERVE + hometownBean.getItems().get(i).getPic());
                    file.setOriginalUri(NetworkConstants.IMG_SERVE + hometownBean.getItems().get(i).getPic());
                    pictures.add(file);
                }
            } else {
                for (int i = 0; i < introBean.getPic().size(); i++) {
                    LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
                    file.setPath(NetworkConstants.IMG_SERVE + introBean.getPic().get(i).getPic());
                    file.setOriginalUri(NetworkConstants.IMG_SERVE + introBean.getPic().get(i).getPic());
                    pictures.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after the catch fired, so the pager always gets an adapter, possibly over an
        // empty list.
        pagerContainer.setVisibility(View.VISIBLE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures, CommunityDetailPicViewNewsGifActivity.this));
        viewpager.setCurrentItem(position);

        // The label is 1-based: start position 2 with 5 pictures shows "3/5".
        mCountView.setText(position + 1
                + "/" + pictures.size());

        AnimationSet animationSet = new AnimationSet(true);
        // Zoom in from 90% to full size around the container's center, played together with a fade
        // from 10% to opaque, both over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
                1.0f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    /**
     * 顶部显示当前页数/总页数
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            // Takes the count from the adapter rather than from pictures and shows "0/0" while no
            // adapter is set; page 0 of 4 reads "1/4".
            if (CommunityDetailPicViewNewsGifActivity.this.viewpager.getAdapter() != null) {
                String text = position + 1
                        + "/"
                        + CommunityDetailPicViewNewsGifActivity.this.viewpager.getAdapter()
                        .getCount();
                CommunityDetailPicViewNewsGifActivity.this.mCountView.setText(text);
            } else {
                CommunityDetailPicViewNewsGifActivity.this.mCountView.setText("0/0");
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Shared with the save thread: onClick sets both before starting it and the thread reads them
     * when it runs.
     */
    String folder = "";
    String imageName = "";

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_save:
                // 保存当前显示的图片
                position = viewpager.getCurrentItem();
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
                // The file name is the part of the URL after the last separator; a path ending in
                // "/pics/b.gif" gives "b.gif".
                imageName = pictures.get(position).getPath().substring(pictures.get(position).getPath().lastIndexOf(File.separator) + 1);
                // A file of the same name already in the save folder counts as saved, and no
                // download starts.
                if (FileUtil.checkFileExist(folder + imageName)) {
                    showText("该图片已保存");
                } else {
                    // Download and write run on a separate thread; the result is shown when it
                    // ends.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Receives the target file path, the remote URL and the bare name;
                                // an IOException shows the failure text instead. Both messages go
                                // through runOnUiThread because this code runs off the main
                                // thread.
                                ImageUtils.saveImageToSD(CommunityDetailPicViewNewsGifActivity.this, folder + imageName, pictures.get(position).getPath(), imageName);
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
            // 返回
            case R.id.header_bar_photo_back:
            // Tapping the page counter closes the viewer the same way as the back icon.
            case R.id.header_bar_photo_count:
                finish();
                break;

            default:
                break;
        }
    }

    public void onSingleTap() {
        // Hides the container, then runs the reverse of the entry animation: scale from 100% to
        // 90% and fade to fully transparent, both over 200 ms.
        pagerContainer.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
                0.9f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer viewer created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
