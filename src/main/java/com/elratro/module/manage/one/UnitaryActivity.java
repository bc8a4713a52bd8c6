/*
 * Shows a swipeable carousel of cards for entries fetched for the user's city and county, with the
 * pager, header and footer sized by screen resolution. onCreate builds the views, then initData
 * works out the location and requests the list. It uses live values, or else the ones saved in
 * onStop. successHandle receives the list, repeats it 1000 times and installs a card adapter, or
 * shows placeholder images when the list is empty. When the activity resumes after a card was
 * opened, a count request refreshes that card's remaining number. schedule() starts a background
 * timer that posts to a main-thread Handler, sharing currentItem with the page-change listener.
 */
package com.elratro.module.manage.one;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.UnitaryRecordActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.OneGradTreasureBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.splash.TopFirstActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Network responses come back through successHandle, tagged with the code passed to each
 * ResultHandler: ONEGRADTREASURELIST for the list, GETYETNUM for a single card's count.
 */
public class UnitaryActivity extends BaseActivity {

    private ViewPager mViewPager;
    private RelativeLayout rl_huaguoshan_title;
    private LinearLayout ll_bottom;
    private ImageView iv_back, iv_background,iv_shopping_cart,iv_unitary_record,iv_chat_left,iv_unitary_help;
    private TextView tv_title_top;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private CardPagerUnitaryZeroAdapter mCardZeroAdapter;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    public final static String SHOP_IS_FIRST_OPEN = "shop_is_first_open";
    private List<OneGradTreasureBean> listBean;
    /**
     * Created by schedule(); each call replaces this shared static reference with a new
     * single-thread scheduler.
     */
    public static ScheduledExecutorService scheduledExecutorService;
    private String city, county;
    public static int peopleNum = -1;
    public static int oprate_position = -1;
    /**
     * Working list behind the card adapter: the fetched entries repeated 1000 times. onResume
     * indexes into it by card position, so it must keep the adapter's page order.
     */
    private List<OneGradTreasureBean> treasureBeanList = new ArrayList<>();
    private static final int ONEGRADTREASURELIST = 0;
    private static final int GETYETNUM = 1;
    private SharedPreferences sp;
    private int first = 0;
    /**
     * Evaluated at construction, while treasureBeanList is still empty, so it starts at 0. Later
     * it tracks the selected page and is advanced by ViewPagerTask.
     */
    private int currentItem = treasureBeanList.size() * 100;
    private YetNum yetNum;
    /**
     * Only empty is initialised here; emptyData stays null until successHandle copies the app's
     * image list into it.
     */
    private List<String> emptyData, empty = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the app-wide first flag to 0 before any views are built.
        App.getInstance().setIsFirst(0);
        setContentView(R.layout.unitary_activity);
        // initView must run first, because initData reads sp and iv_background, which initView
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        // Holds the last known city and county. onStop writes them, and initData reads them when
        // no live city is available.
        sp = getSharedPreferences("LOCATION",MODE_PRIVATE);
            SharedPreferences setting = getSharedPreferences(SHOP_IS_FIRST_OPEN, MODE_PRIVATE);
            // Defaults to true, so only a launch before the flag is stored opens TopFirstActivity
            // with type "1". commit writes false synchronously so that screen is not opened again.
            Boolean user_first = setting.getBoolean("FIRST", true);
            if (user_first) {
                setting.edit().putBoolean("FIRST", false).commit();
                startActivity(new Intent(this, TopFirstActivity.class).putExtra("type", "1"));
            }
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Chooses ViewPager top and bottom margins by exact pixel resolution. 1080x1920, 720x1280
        // (except models whose name matches the checked string) and any unlisted width get 65/100
        // dp, and 1440x2560 gets 65/90. Other heights at those widths, plus width 768, get 40/80
        // dp; for example 1080x2340 takes 40/80.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, PxToDp.dip2px(this, 40), 0, PxToDp.dip2px(this, 80));
                mViewPager.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, PxToDp.dip2px(this, 65), 0, PxToDp.dip2px(this, 100));
                mViewPager.setLayoutParams(layoutParams);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, PxToDp.dip2px(this, 40), 0, PxToDp.dip2px(this, 80));
                mViewPager.setLayoutParams(layoutParams);
            } else {
                if (Build.MODEL.contains("OPPO")) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    layoutParams.setMargins(0, PxToDp.dip2px(this, 40), 0, PxToDp.dip2px(this, 80));
                    mViewPager.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    layoutParams.setMargins(0, PxToDp.dip2px(this, 65), 0, PxToDp.dip2px(this, 100));
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            layoutParams.setMargins(0, PxToDp.dip2px(this, 40), 0, PxToDp.dip2px(this, 80));
            mViewPager.setLayoutParams(layoutParams);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, PxToDp.dip2px(this, 40), 0, PxToDp.dip2px(this, 80));
                mViewPager.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                layoutParams.setMargins(0, PxToDp.dip2px(this, 65), 0, PxToDp.dip2px(this, 90));
                mViewPager.setLayoutParams(layoutParams);
            }

        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            layoutParams.setMargins(0, PxToDp.dip2px(this, 65), 0, PxToDp.dip2px(this, 100));
            mViewPager.setLayoutParams(layoutParams);
        }

        rl_huaguoshan_title = (RelativeLayout) findViewById(R.id.rl_huaguoshan_title);
        // The cast assumes the header's direct parent is a CoordinatorLayout. The params object is
        // changed in place without setLayoutParams, which still applies because the first layout
        // pass has not yet run during onCreate.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) rl_huaguoshan_title
                .getLayoutParams();
        // Header height follows the same resolution table. It is 30 dp for non-standard heights at
        // widths 1080 and 1440, 50 dp for width 720 at non-1280 heights and for width 768, and 75
        // dp otherwise.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                params.height = PxToDp.dip2px(this, 30);
            } else {
                params.height = PxToDp.dip2px(this, 75);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                params.height = PxToDp.dip2px(this, 50);
            } else {
                params.height = PxToDp.dip2px(this, 75);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            params.height = PxToDp.dip2px(this, 50);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                params.height = PxToDp.dip2px(this, 30);
            } else {
                params.height = PxToDp.dip2px(this, 75);

            }
        } else {
            params.height = PxToDp.dip2px(this, 75);
        }

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        CoordinatorLayout.LayoutParams paramsBottom = (CoordinatorLayout.LayoutParams) ll_bottom.getLayoutParams();
        // Footer height is 80 dp for non-standard heights and for width 768. It is 100 dp for
        // 1920, 1280 and 2560 tall screens at their matching widths, and for unlisted widths.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                paramsBottom.height = PxToDp.dip2px(this, 80);
            } else {
                paramsBottom.height = PxToDp.dip2px(this, 100);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                paramsBottom.height = PxToDp.dip2px(this, 80);
            } else {
                paramsBottom.height = PxToDp.dip2px(this, 100);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            paramsBottom.height = PxToDp.dip2px(this, 80);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                paramsBottom.height = PxToDp.dip2px(this, 80);
            } else {
                paramsBottom.height = PxToDp.dip2px(this, 100);

            }
        } else {
            paramsBottom.height = PxToDp.dip2px(this, 100);
        }

        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        iv_chat_left = (ImageView) findViewById(R.id.iv_chat_left);
        iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
        iv_unitary_help = (ImageView) findViewById(R.id.iv_unitary_help);
        // The help and chat icons open the same WebAcivity page, passing the title 帮助 and webUrl
        // 18 as an int extra.
        iv_unitary_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnitaryActivity.this, WebAcivity.class).putExtra("title", "帮助").putExtra("webUrl", 18));
            }
        });
        iv_chat_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnitaryActivity.this, WebAcivity.class).putExtra("title", "帮助").putExtra("webUrl", 18));
            }
        });
        iv_unitary_record = (ImageView) findViewById(R.id.iv_unitary_record);
        // The record icon and the cart icon both open UnitaryRecordActivity.
        iv_unitary_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnitaryActivity.this, UnitaryRecordActivity.class));
            }
        });
        iv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnitaryActivity.this, UnitaryRecordActivity.class));
            }
        });
        // The title shows the district as App holds it at this point. initData may later derive a
        // county from the address, but it does not update this text.
        tv_title_top.setText(App.getInstance().getmDistrict());
        iv_background = (ImageView) findViewById(R.id.iv_background);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with swipes, so ViewPagerTask advances from the page
                // the user left on rather than from an older index.
                currentItem = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The position indexes treasureBeanList, the 1000-fold repeated list, so a page index
        // taken from the card adapter maps straight onto it. successHandle resets the position to
        // -1 once the count arrives.
        if (UnitaryFragment.oprate_position != -1) {
            // The card adapter records the opened card in UnitaryFragment.oprate_position. The count request
            // goes out only when a card has been picked.
            HomeModule.getInstance().getYetNum(new ResultHandler(GETYETNUM), treasureBeanList.get(UnitaryFragment.oprate_position).getId());
        }
    }

    private void initData() {
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // Strips the 市 and 地区 suffixes, so the request and the saved preference carry the bare
        // city name.
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            // Falls back to the text after 市 up to and including 县 in the address. For "AB市CD县E",
            // begin is 3 and end is 6, giving "CD县". If neither marker is found, both are 0 and
            // county becomes an empty string. If only 市 is found, end is 0, below begin, so county
            // is left unchanged.
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }

        // A live city wins; otherwise the city and county saved by onStop are sent, which are
        // empty strings before anything was saved. Both calls pass the fixed arguments 1 and 100
        // and report back under ONEGRADTREASURELIST.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, city, county);

        } else {
            HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, sp.getString("city",""), sp.getString("county",""));
        }
        // A configured background URL is loaded through Universal Image Loader, with options built
        // from app_background_pic. A null or empty URL sets that drawable directly as the
        // background.
        if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
            ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
        } else {
            iv_background.setBackgroundResource(R.drawable.app_background_pic);
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ONEGRADTREASURELIST:
                // Both lists are cleared first, so a repeated response rebuilds the pages rather
                // than appending to them.
                treasureBeanList.clear();
                empty.clear();
                listBean = (List<OneGradTreasureBean>) obj;
                emptyData = App.getInstance().getImgList();
                // An empty result shows the app's image list in CardPagerUnitaryZeroAdapter
                // instead of cards, then leaves the switch at the break below. In that case
                // mCardAdapter is not created here.
                if (listBean.size() == 0) {
                    // repeat the items so the pager can be scrolled in both directions from the middle
                    for (int x = 0; x < 1000; x++) {
                        empty.addAll(emptyData);
                    }
                    mCardZeroAdapter = new CardPagerUnitaryZeroAdapter(this, empty);
                    mCardShadowTransformer = new ShadowTransformer(
                            mViewPager, mCardZeroAdapter);
                    mCardShadowTransformer.enableScaling(true);
                    mViewPager.setAdapter(mCardZeroAdapter);
                    mViewPager
                            .setPageTransformer(false, mCardShadowTransformer);
                    mViewPager.setOffscreenPageLimit(1);
                    if (empty.size() > 1) {
                        mViewPager.setCurrentItem(500, false);
                    }
                    break;
                }
                // With n entries the list holds 1000·n pages. Starting at page 500 leaves 500
                // pages to scroll back and the rest to scroll forward. Page 500 maps to entry 500
                // % n, so with 3 entries the first card shown is entry 2.
                for (int i = 0; i < 1000; i++) {
                    treasureBeanList.addAll(listBean);
                }

                mCardAdapter = new CardPagerAdapter(this);
                mCardAdapter.setList(treasureBeanList);
                mCardShadowTransformer = new ShadowTransformer(
                        mViewPager, mCardAdapter);
                mCardShadowTransformer.enableScaling(true);
                mViewPager.setAdapter(mCardAdapter);
                mViewPager
                        .setPageTransformer(false, mCardShadowTransformer);
                // Keeps one page on each side of the current one attached to the pager.
                mViewPager.setOffscreenPageLimit(1);
                if (treasureBeanList.size() > 1) {
                    mViewPager.setCurrentItem(500, false);
                }

                break;
            case GETYETNUM:
                yetNum = (YetNum) obj;
                emptyData = App.getInstance().getImgList();
                // The remaining count is joinNum minus yetBuyNum, stored as text on the opened
                // card; for joinNum 100 and yetBuyNum 37 the card shows "63". The position is then
                // reset to -1, so the next onResume sends no request.
                mCardAdapter.list.get(UnitaryFragment.oprate_position).setNeedNum(String.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum()));
                mCardAdapter.notifyDataSetChanged();
                UnitaryFragment.oprate_position = -1;
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only a non-empty live city, so an empty lookup never overwrites the last city and
        // county that initData falls back on. commit writes synchronously before the activity
        // stops.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }
    /**
     * Advances the pager once per second after a one-second delay. The work runs on the scheduler
     * thread and reaches the UI through handler.
     */
    public void schedule() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 1, TimeUnit.SECONDS);
    }
    /**
     * Created during activity construction on the main thread with the no-argument constructor, so
     * it binds to the main looper and setCurrentItem runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }

    };
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
                // Increments currentItem off the main thread, then posts an empty message.
                // handleMessage applies whatever value currentItem holds when it runs, which a
                // swipe in between may have replaced.
                currentItem = currentItem + 1;
                handler.obtainMessage().sendToTarget();
        }
    }
}
