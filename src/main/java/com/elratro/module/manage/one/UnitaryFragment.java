/*
 * Shows a swipeable pager of treasure cards for the user's city and county, with a location title,
 * help and record buttons and a background image. initData works out the city and county from the
 * App's stored location and asks HomeModule for the list and, if needed, the background.
 * successHandle switches on the request code given to each ResultHandler. The fetched list is
 * repeated 1000 times so the pager can be swiped far in both directions from a middle start page.
 * onResume refreshes one card's count when the static oprate_position holds a valid index, and
 * onStop saves the city and county as a fallback for later loads.
 */
package com.elratro.module.manage.one;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.UnitaryRecordActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.OneGradTreasureBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;
import com.elratro.module.splash.TopFirstActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UnitaryFragment extends BaseFragment {

    /**
     * Request codes given to each ResultHandler; successHandle switches on them to tell which
     * HomeModule reply it has received.
     */
    private static final int ONEGRADTREASURELIST = 0;
    private static final int GETYETNUM = 1;
    public static final int BACKGROUND = 5;
    private CardPagerAdapter mCardAdapter;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private ViewPager mViewPager;
    private CardPagerUnitaryZeroAdapter mCardZeroAdapter;
    private List<OneGradTreasureBean> listBean;
    private List<String> emptyData;
    private RelativeLayout rl_huaguoshan_title;
    public static int peopleNum = -1;
    /**
     * Static index of a card whose remaining count should be refreshed, with -1 meaning none;
     * onResume acts only when it is below treasureBeanList.size(), and the GETYETNUM reply resets
     * it to -1.
     */
    public static int oprate_position = -1;

    /**
     * Static, so shared by all instances; each schedule() call stores a new single-thread executor
     * here.
     */
    public static ScheduledExecutorService scheduledExecutorService;
    private ImageView iv_chat_left, iv_shopping_cart;
    private SharedPreferences sp;
    private String city;
    private String county;
    public static final int SELECTCITY = 4; // 选择地区
    private TextView tv_title_top;
    private ImageView iv_background;
    public static final String SHOP_IS_FIRST_OPEN = "shop_is_first_open";
    private YetNum yetNum;
    private IfToBean ifToBean;
    /**
     * Holds listBean repeated 1000 times, so page i shows listBean item i % listBean.size().
     */
    private List<OneGradTreasureBean> treasureBeanList = new ArrayList<>();
    private int first = 0;
    /**
     * Evaluated when the instance is built, while treasureBeanList is still empty, so it starts at
     * 0; onPageSelected and ViewPagerTask change it afterwards.
     */
    private int currentItem = treasureBeanList.size() * 100;
    /**
     * Holds the App image list repeated 1000 times when the server list is empty; with
     * treasureBeanList it tells initData whether data is already loaded.
     */
    private List<String> empty = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // Also resets the App-wide isFirst flag to 0, which initData treats as a fresh load;
        // onDestroyView sets it back to 1.
        App.getInstance().setIsFirst(0);
        return R.layout.unitary_fragment;
    }

    @Override
    protected void initView(View v) {
        // This LOCATION file holds the city and county saved in onStop, which initData uses when
        // the App has no city.
        sp = getActivity().getSharedPreferences("LOCATION", getActivity().MODE_PRIVATE);
        SharedPreferences setting = getActivity().getSharedPreferences(SHOP_IS_FIRST_OPEN, Activity.MODE_PRIVATE);
        Boolean user_first = setting.getBoolean("FIRST", true);
        // FIRST defaults to true, so TopFirstActivity opens only while the flag is unset; it is
        // written before the launch, so leaving that screen at once does not bring it back.
        if (user_first) {
            setting.edit().putBoolean("FIRST", false).commit();
            startActivity(new Intent(getActivity(), TopFirstActivity.class).putExtra("type", "1"));
        }
        mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
        // Margins depend on exact screen sizes: 1080x1920 and 720x1280 get 65dp top and 40dp
        // bottom, 1440x2560 gets 65dp and 30dp, other heights at those widths get 50dp and 20dp,
        // width 768 always gets 50dp and 20dp, and any other width gets 65dp and 40dp.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
                mViewPager.setLayoutParams(lp);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
                mViewPager.setLayoutParams(lp);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            lp.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
            mViewPager.setLayoutParams(lp);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                lp.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 30));
                mViewPager.setLayoutParams(lp);
            }
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            lp.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
            mViewPager.setLayoutParams(lp);
        }
        rl_huaguoshan_title = (RelativeLayout) v.findViewById(R.id.rl_huaguoshan_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_huaguoshan_title.getLayoutParams();
        // Same size table for the title bar height: 75dp for 1080x1920, 720x1280, 1440x2560 and
        // any unlisted width, 50dp for every other case.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                params.height = PxToDp.dip2px(getActivity(), 50);
            } else {
                params.height = PxToDp.dip2px(getActivity(), 75);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                params.height = PxToDp.dip2px(getActivity(), 50);
            } else {
                params.height = PxToDp.dip2px(getActivity(), 75);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            params.height = PxToDp.dip2px(getActivity(), 50);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                params.height = PxToDp.dip2px(getActivity(), 50);
            } else {
                params.height = PxToDp.dip2px(getActivity(), 75);
            }
        } else {
            params.height = PxToDp.dip2px(getActivity(), 75);
        }
        tv_title_top = (TextView) v.findViewById(R.id.tv_title_top);
        tv_title_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SELECTCITY is the request code that onActivityResult matches; the current
                // district goes along as titleAddres.
                startActivityForResult(new Intent(getActivity(), MainAddressActivity.class).
                        putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);
            }
        });
        iv_chat_left = (ImageView) v.findViewById(R.id.iv_chat_left);
        iv_shopping_cart = (ImageView) v.findViewById(R.id.iv_shopping_cart);
        iv_chat_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WebAcivity.class).putExtra("title", "帮助").putExtra("webUrl", 18));
            }
        });
        iv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UnitaryRecordActivity.class));
            }
        });
        tv_title_top.setText(App.getInstance().getmDistrict());
        iv_background = (ImageView) v.findViewById(R.id.iv_background);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with manual swipes, so the auto-scroll task continues
                // from the page the user chose.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bound check keeps a stale index from reading past a cleared or shorter list; the id
        // sent is that of the bean at this position in the repeated list.
        if (oprate_position != -1 && oprate_position < treasureBeanList.size()) {
            HomeModule.getInstance().getYetNum(new ResultHandler(GETYETNUM), treasureBeanList.get(oprate_position).getId());
        }
    }

    /**
     * These start as empty beans and keep the last chosen values; onActivityResult replaces one
     * only when the result carries that extra.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    if (data.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) data.getSerializableExtra("nation");
                    }
                    if (data.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) data.getSerializableExtra("city");
                    }
                    if (data.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) data.getSerializableExtra("country");
                    }
                    // If the chosen county name equals the current district nothing changes;
                    // otherwise the App location takes all three names, the title is updated and
                    // LocationOtherActivity opens with no animation.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                    } else {
                        App.getInstance().setmProvince(nation.getRegionName());
                        App.getInstance().setMcity(cityNation.getRegionName());
                        App.getInstance().setmDistrict(countryNation.getRegionName());
                        tv_title_top.setText(App.getInstance().getmDistrict());
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(getActivity(), LocationOtherActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // isFirst 0 means a fresh load; otherwise the server is asked again only when both the
        // card list and the placeholder list are empty, and if data is already there the pager
        // just jumps to page 500.
        if (App.getInstance().getIsFirst() == 0) {
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Strips the 市 and 地区 suffixes so the request gets the bare city name.
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            // With no district known, takes the address text after the first 市 up to and including
            // the first 县: for AB市CD县E, begin is 2+1=3 and end is 5+1=6, giving CD县. If 市 is
            // present but 县 is missing or earlier, end is below begin and county keeps its value;
            // if neither is present both are 0 and county becomes an empty string.
            if (StringUtils.isEmpty(county)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
            // Asks for page 1 with size 100; with no city from the App, the city and county saved
            // by onStop are used, or empty strings if none were saved.
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, city, county);
            } else {
                HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, sp.getString("city", ""), sp.getString("county", ""));
            }
            // A background URL already held by the App is shown directly; otherwise
            // productIfToShop is asked and the BACKGROUND reply sets the image.
            if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
                ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
            } else {
                if (city != null && city.length() > 0) {
                    HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
                } else {
                    HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "", "");
                }
            }
        } else {
            if ((treasureBeanList == null || treasureBeanList.size() == 0) && (empty == null || empty.size() == 0)) {
                city = App.getInstance().getMcity();
                county = App.getInstance().getmDistrict();
                String address = App.getInstance().getmAdress();
                if (city != null && city.contains("市")) {
                    city = city.replace("市", "");
                }
                if (city != null && city.contains("地区")) {
                    city = city.replace("地区", "");
                }
                if (StringUtils.isEmpty(county)) {
                    int begin = address.indexOf("市") + 1;
                    int end = address.indexOf("县") + 1;
                    if (end >= begin) {
                        county = address.substring(begin, end);
                    }
                }
                if (city != null && city.length() > 0) {
                    HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, city, county);
                } else {
                    HomeModule.getInstance().oneGradTreasureList(new ResultHandler(ONEGRADTREASURELIST), 1, 100, sp.getString("city", ""), sp.getString("county", ""));
                }
                if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
                    ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
                } else {
                    if (city != null && city.length() > 0) {
                        HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
                    } else {
                        HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "", "");
                    }
                }
            } else {
                // Page 500 is used whichever list is loaded, so with n cards it lands on card 500
                // % n, for example card 2 when n is 3.
                mViewPager.setCurrentItem(500, false);
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ONEGRADTREASURELIST:
                // Both lists are cleared first so a reload does not append to the previous
                // repeats.
                treasureBeanList.clear();
                empty.clear();
                listBean = (List<OneGradTreasureBean>) obj;
                emptyData = App.getInstance().getImgList();
                // An empty reply shows the App's placeholder images instead of cards; either list
                // is repeated 1000 times to give the pager a long run of pages.
                if (listBean.size() == 0) {
                    for (int x = 0; x < 1000; x++) {
                        empty.addAll(emptyData);
                    }
                    mCardZeroAdapter = new CardPagerUnitaryZeroAdapter(getActivity(), empty);
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardZeroAdapter);
                    mCardShadowTransformer.enableScaling(true);
                    mViewPager.setAdapter(mCardZeroAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    mViewPager.setOffscreenPageLimit(1);
                    // With k placeholder images the start page 500 shows image 500 % k; it lies in
                    // the middle of the run only when k is 1.
                    if (empty.size() > 1) {
                        mViewPager.setCurrentItem(500, false);
                    }
                } else {
                    for (int i = 0; i < 1000; i++) {
                        treasureBeanList.addAll(listBean);
                    }
                    mCardAdapter = new CardPagerAdapter(getActivity());
                    mCardAdapter.setList(treasureBeanList);
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                    mCardShadowTransformer.enableScaling(true);
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    mViewPager.setOffscreenPageLimit(1);
                    // Starting at listBean.size() * 500 puts the pager halfway through the 1000
                    // repeats on the first card: with 3 items there are 3000 pages and it starts
                    // at 1500, which is 0 modulo 3. Jumping without animation avoids scrolling
                    // through the pages in between.
                    if (treasureBeanList.size() > 1) {
                        mViewPager.setCurrentItem(listBean.size() * 500, false);
                    }
                }
                break;
            case GETYETNUM:
                yetNum = (YetNum) obj;
                emptyData = App.getInstance().getImgList();
                // The remaining count is joinNum minus yetBuyNum, so 100 joined and 40 bought
                // leaves 60; resetting oprate_position to -1 stops onResume from asking again for
                // the same card.
                mCardAdapter.list.get(oprate_position).setNeedNum(String.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()));
                mCardAdapter.notifyDataSetChanged();
                oprate_position = -1;
                break;
            case BACKGROUND:
                ifToBean = (IfToBean) obj;
                // The fetched background picture is shown with app_background_pic as the
                // placeholder.
                ImageLoader.getInstance().displayImage(ifToBean.getBackgroundPic(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes the next initData treat the view as a return, reusing loaded lists instead of
        // fetching again.
        App.getInstance().setIsFirst(1);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved only when a city is known, so a load without one does not overwrite the last
        // values that initData falls back to.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }

    /**
     * 一秒滚动一次
     */
    public void schedule() {
        // Each call makes a new executor and stores it in the static field; the first tick comes
        // after one second and later ticks keep a fixed one-second rate.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 1, TimeUnit.SECONDS);
    }

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread, so it only advances the index and posts a message; the
            // page change itself happens in handler.
            currentItem = currentItem + 1;
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Created with no Looper argument, it is bound to the thread that builds the fragment, and it
     * moves the pager to currentItem with animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };
}
