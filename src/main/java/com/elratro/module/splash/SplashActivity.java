/*
 * Runs the first-open guide: onCreate sets up the pager and button, then asks HomeModule for guide
 * pictures with the app's version name and code. successHandle splits the reply into pics and
 * refreshes the pager, and showEnter keeps the enter button in step with the current page. Every
 * way out goes through toMain: an empty reply, faieldHandle, an exception while starting the
 * request, or a tap on the button. toMain clears the first-open flag, opens MainActivity and
 * closes this screen.
 */
package com.elratro.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.utils.CacheUtils;
import com.elratro.module.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first open: the pictures of startup/startuplogo (comma-separated paths)
 * to swipe through; the last one's button, or no pictures at all, leads to MainActivity and marks
 * the guide as seen.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request number handed to ResultHandler; successHandle ignores netNum, since this is the only
     * request the screen makes.
     */
    private static final int GUIDE_PICS = 1;

    private ViewPager vp_guide;
    private View bt_guide_enter;
    /**
     * Guide paths shared by the adapter (page count and images) and showEnter; empty until
     * successHandle fills it, so the pager starts with no pages.
     */
    private final List<String> pics = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_splash_layout);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        bt_guide_enter = findViewById(R.id.bt_guide_enter);
        bt_guide_enter.setOnClickListener(this);
        // Set before any data arrives: getCount is 0 here, and notifyDataSetChanged in
        // successHandle adds the pages later.
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnter(position);
            }
        });
        // Any exception while reading the package info or starting the request skips the guide
        // through toMain in the catch.
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
            HomeModule.getInstance().getGuidePics(new ResultHandler(GUIDE_PICS), versionName,
                    String.valueOf(versionCode));
        } catch (Exception e) {
            e.printStackTrace();
            toMain();
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Pieces are trimmed and blanks dropped, so " a.jpg, ,b.jpg" gives ["a.jpg", "b.jpg"]; new
        // paths are appended to what pics already holds.
        for (String pic : String.valueOf(obj).split(",")) {
            if (!TextUtils.isEmpty(pic.trim())) {
                pics.add(pic.trim());
            }
        }
        if (pics.isEmpty()) {
            toMain();
            return;
        }
        vp_guide.getAdapter().notifyDataSetChanged();
        // Sets the button for the page already showing, which no page change reports; with a
        // single picture, position 0 equals size - 1, so the button shows at once.
        showEnter(vp_guide.getCurrentItem());
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // No guide to show: straight on to the app
        toMain();
    }

    /** The enter button shows on the last picture only. */
    private void showEnter(int position) {
        // With 3 pictures the button shows only at position 2; with none, size - 1 is -1, which no
        // position matches.
        bt_guide_enter.setVisibility(position == pics.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_guide_enter) {
            toMain();
        }
    }

    private void toMain() {
        // Stores false under the first-open key in the CacheUtils prefs file; apply writes it in
        // the background and does not report failure.
        getSharedPreferences(CacheUtils.PREFS_NAME, MODE_PRIVATE).edit()
                .putBoolean(TopFirstActivity.IS_FIRST_OPEN, false).apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so Back in MainActivity does not return
        // here.
        finish();
    }

    /**
     * One full-size ImageView per path, built when the pager asks for a page and removed when it
     * lets one go.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(SplashActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The path is appended to the image server base, and the loader fills the view
            // asynchronously.
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pics.get(position), image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
