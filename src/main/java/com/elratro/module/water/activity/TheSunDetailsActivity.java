/*
 * Shows one shared post passed in as a serialized "bean" extra: avatar, author, date, period,
 * title, text and a column of pictures. onCreate reads the bean, then initView binds the views and
 * builds the image options. Only after that does initData fill them, because both the text fields
 * and the picture loader depend on what initView prepared. Picture paths come as one
 * comma-separated string. Each path becomes an inflated item whose size is set when its bitmap
 * arrives, keeping the bitmap's aspect ratio at the screen width less 20dp.
 */
package com.elratro.module.water.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class TheSunDetailsActivity extends BaseActivity {

    private TheSunItem bean;
    private CircleImageView avatar;
    private TextView tv_username, tv_time, tv_period, tv_title_sun, tv_content;
    private LinearLayout ll_pics;
    private DisplayImageOptions options;
    private String[] contextPics;
    private List<String> listPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_sun_detail);
        setTitleContent(0, "晒单详情", "");
        bean = (TheSunItem) getIntent().getExtras().getSerializable("bean");
        initView();
        initData();
    }

    private void initData() {
        // Avatar paths that already carry an http or https scheme are used as they are; any other
        // value is prefixed with IMG_SERVE.
        if (!bean.getImg().startsWith("http://") && !bean.getImg().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getImg(), avatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        } else {
            ImageLoader.getInstance().displayImage(bean.getImg(), avatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        }

        // Picture paths are comma separated. An empty string yields no entries.
        contextPics = bean.getPics().isEmpty() ? new String[0] : convertStrToArray(bean.getPics());
        listPic = Arrays.asList(contextPics);
        tv_username.setText(bean.getNickname());
        tv_time.setText(bean.getCreateDate());
        tv_period.setText("第" + bean.getPeriod() + "期");
        tv_title_sun.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
        try {
            initPicsView(ll_pics, listPic);
        } catch (OutOfMemoryError e) {
            /**
             * 让JVM进行一次 垃圾回收 运行
             */
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.split treats the comma as a literal regex and drops trailing empty pieces. So
     * "a.jpg,b.jpg," gives two entries, while "a.jpg,,b.jpg" gives three with an empty middle one.
     */
    public static String[] convertStrToArray(String str) {
        String[] strArray = null;
        strArray = str.split(","); // 拆分字符为","","|"不能拆分，因为|有regex 正则的意思
        return strArray;
    }

    private void initView() {
        // Built once and shared by every picture load; images are cached in memory and on disk,
        // and EXIF orientation is taken into account.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        avatar = (CircleImageView) findViewById(R.id.avatar);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_title_sun = (TextView) findViewById(R.id.tv_title_sun);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
    }

    private void initPicsView(LinearLayout layout, List<String> picsUrl) {
        if (picsUrl == null || picsUrl.size() == 0) {
        } else {
            /**
             * 取出商品的时候已经自动转去了左右10dp的边距
             */

            int width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);

            for (int i = 0; i < picsUrl.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.thesun_detail_item, null);
                final ImageView imgview = (ImageView) view
                        .findViewById(R.id.img_pics);
                // Unlike the avatar, every picture path is prefixed with IMG_SERVE, including
                // paths that already start with a scheme.
                ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + picsUrl.get(i), options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap bitmap) {
                        float bw = bitmap.getWidth();
                        float bh = bitmap.getHeight();
                        // Height follows the width's scale factor: a 500 by 400 bitmap at width
                        // 1020 gives scale 2.04 and height 816, and FIT_XY then fills exactly that
                        // box.
                        float scale = width / bw;
                        float vH = scale * bh;
                        ViewGroup.LayoutParams para = imgview.getLayoutParams();
                        para.width = width;
                        para.height = (int) vH;
                        imgview.setLayoutParams(para);
                        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                        imgview.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Items are added at once in list order, so pictures appear in path order however
                // their loads finish; an item whose load fails stays in place with no image.
                layout.addView(view);
            }
        }
    }

}
