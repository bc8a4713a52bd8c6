/*
 * Shows a swipeable card carousel of products over a background image, with a tappable district
 * title, and fetches both for the current city and county. initView sizes the pager and title bar
 * by exact screen resolution and wires the title to an address picker; the picker's result, in
 * onActivityResult, rewrites the location in the App singleton. initData sends the products and
 * background requests, and successHandle fills the pager from their results, keyed by the
 * PRODEUCTS and BACKGROUND codes. The App isFirstCrazy flag and the LOCATION preferences saved in
 * onStop carry state across view recreations, and schedule starts a once-per-second auto-advance
 * through the handler.
 */
package com.elratro.module.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.manage.one.ShadowTransformer;
import com.elratro.module.shop.adapter.CardPagerLoveAdapter;
import com.elratro.module.shop.adapter.CardPagerLoveZeroAdapter;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SLLoveFragment extends BaseFragment {

	/** 选择城市 */
	public static final int SELECTCITY = 4;
	/**
	 * Request code for the products call; successHandle tells it apart from BACKGROUND (5), and
	 * SELECTCITY (4) is used separately with startActivityForResult.
	 */
	private static final int PRODEUCTS = 0;
	//背景图
	public static final int BACKGROUND = 5;

	/** 轮播位 */
	public static ScheduledExecutorService scheduledExecutorService;

    /** 轮播图类型 */
    private String type = "0";

	/**
	 * Cards shown by CardPagerLoveAdapter: the last products response repeated 1000 times.
	 * initData also checks whether it is empty to decide if a reload is needed.
	 */
	private List<PacketAdvertisingBean> treasureBeanList = new ArrayList<>();
    /**
     * Raw products list from the latest response; its size sets the starting page when the
     * repeated list is shown.
     */
    private List<PacketAdvertisingBean> listBean;
    private ImageView iv_background;
    private ShadowTransformer mCardShadowTransformer;
    private CardPagerLoveAdapter mCardAdapter;
    private CardPagerLoveZeroAdapter mCardZeroAdapter;
    private ViewPager mViewPager;
    /**
     * Written by swipes and by the auto-advance handler, both on the main thread, so
     * auto-advance continues from the last swiped page.
     */
    private int currentItem = 0;
    private int first = 0;
    /**
     * Fallback picture URLs from App, repeated 1000 times and shown when the products response is
     * empty; initData also checks whether it is empty.
     */
    private List<String> empty = new ArrayList<>();
    private List<String> emptyData;
    /**
     * City name with "市" and "地区" removed, used for requests and stored in preferences by onStop.
     */
    private String city;
    private String county;
    private RelativeLayout rl_huaguoshan_title;
    private TextView tv_title_top;
    /**
     * The "LOCATION" preferences hold city and county. They fill in the title and the request
     * parameters when App has no city, and onStop writes to them.
     */
    private SharedPreferences sp;
    /**
     * The three regions start as empty beans so onActivityResult can still read names when the
     * picker result lacks an extra.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    private IfToBean ifToBean;

    @Override
    public int getLayoutId() {
        // Resets the App-wide flag to 0. initData loads unconditionally while it is 0, and
        // onDestroyView sets it to 1.
        App.getInstance().setIsFirstCrazy(0);
	    return R.layout.sllove_fragment;
    }

    /**
	 * 初始化视图
	 *
	 * @param rootView
	 */
    @Override
    protected void initView(View rootView) {
    	sp = getActivity().getSharedPreferences("LOCATION", getActivity().MODE_PRIVATE);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Pager margins are chosen by exact pixel size: 1080x1920 gets 65dp top and 40dp bottom,
        // any other 1080-wide screen 50/20, and widths not listed here 65/50.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() == 1920) {
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                lp.setMargins(0, PxToDp.dip2px(getContext(),65), 0, PxToDp.dip2px(getContext(),40));
                mViewPager.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                lp.setMargins(0, PxToDp.dip2px(getContext(),50), 0, PxToDp.dip2px(getContext(),20));
                mViewPager.setLayoutParams(lp);
            }

        }
        else if (App.getInstance().getDisplayWidth() == 720){
            if (App.getInstance().getDisplayHeight() == 1280){
                // On 720x1280, model names containing "OPPO" get the smaller 50/20 margins and
                // every other model gets 65/40.
                if (Build.MODEL.contains("OPPO")) {
                    ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                    lp.setMargins(0, PxToDp.dip2px(getContext(),50), 0, PxToDp.dip2px(getContext(),20));
                    mViewPager.setLayoutParams(lp);
                } else {
                    ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                    lp.setMargins(0, PxToDp.dip2px(getContext(),65), 0, PxToDp.dip2px(getContext(),40));
                    mViewPager.setLayoutParams(lp);
                }
            }else {
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                lp.setMargins(0, PxToDp.dip2px(getContext(),50), 0, PxToDp.dip2px(getContext(),20));
                mViewPager.setLayoutParams(lp);
            }

        }
        else if (App.getInstance().getDisplayWidth() == 768){
            ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
            lp.setMargins(0, PxToDp.dip2px(getContext(),50), 0, PxToDp.dip2px(getContext(),20));
            mViewPager.setLayoutParams(lp);
        }
        else if (App.getInstance().getDisplayWidth() == 1440){
            if (App.getInstance().getDisplayHeight() == 2560) {
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                lp.setMargins(0, PxToDp.dip2px(getContext(),65), 0, PxToDp.dip2px(getContext(),30));
                mViewPager.setLayoutParams(lp);
            } else {
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
                lp.setMargins(0, PxToDp.dip2px(getContext(),50), 0, PxToDp.dip2px(getContext(),20));
                mViewPager.setLayoutParams(lp);
            }

        }
        else {
            ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams());
            lp.setMargins(0, PxToDp.dip2px(getContext(),65), 0, PxToDp.dip2px(getContext(),50));
            mViewPager.setLayoutParams(lp);
        }
        rl_huaguoshan_title = (RelativeLayout) rootView.findViewById(R.id.rl_huaguoshan_title);
        // The title bar height follows the same buckets. It is 75dp for 1080x1920, 720x1280,
        // 1440x2560 and unlisted widths, and 50dp for every other listed width.
        RelativeLayout.LayoutParams deviceful = (RelativeLayout.LayoutParams) rl_huaguoshan_title.getLayoutParams();
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() == 1920) {
                deviceful.height = PxToDp.dip2px(getActivity(),75);
            } else {
                deviceful.height = PxToDp.dip2px(getActivity(),50);
            }
        }
        else if (App.getInstance().getDisplayWidth() == 720){
            if (App.getInstance().getDisplayHeight() == 1280){
                deviceful.height = PxToDp.dip2px(getActivity(),75);
            }else {
                deviceful.height = PxToDp.dip2px(getActivity(),50);
            }

        }
        else if (App.getInstance().getDisplayWidth() == 768){
            deviceful.height = PxToDp.dip2px(getActivity(),50);
        }else if (App.getInstance().getDisplayWidth() == 1440){
            if (App.getInstance().getDisplayHeight() == 2560) {
                deviceful.height = PxToDp.dip2px(getActivity(),75);
            } else {
                deviceful.height = PxToDp.dip2px(getActivity(),50);
            }
        } else {
            deviceful.height = PxToDp.dip2px(getActivity(),75);
        }
        tv_title_top = (TextView) rootView.findViewById(R.id.tv_title_top);
        // A non-empty App district wins. Otherwise the stored county is shown, and the view is
        // hidden when the preference is missing (default "0"), though its text is still set to
        // "0".
        if (App.getInstance().getmDistrict().length() != 0){
            tv_title_top.setVisibility(View.VISIBLE);
            tv_title_top.setText(App.getInstance().getmDistrict());
        }
        else {
            if ("0".equals(sp.getString("county","0"))) {
                tv_title_top.setVisibility(View.GONE);
            } else {
                tv_title_top.setVisibility(View.VISIBLE);
            }
            tv_title_top.setText(sp.getString("county", "0"));
        }
        tv_title_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current district as "titleAddres"; the chosen regions come back in
                // onActivityResult under SELECTCITY.
                startActivityForResult(new Intent(getActivity(), MainAddressActivity.class)
                        .putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);
            }
        });
        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelling the picker leaves the location unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:

                    // Each region is replaced only when its extra is present, so a missing one
                    // keeps the previous choice.
                    if (data.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) data.getSerializableExtra("nation");
                    }
                    if (data.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) data.getSerializableExtra("city");
                    }
                    if (data.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) data.getSerializableExtra("country");
                    }
                    // Picking the district already shown (compared after trimming the current one)
                    // does nothing, which avoids a needless relaunch.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                        break;
                    }
                    // Stores province, city and district in App, updates the title, then starts
                    // LocationOtherActivity with no transition animation.
                    App.getInstance().setmProvince(nation.getRegionName());
                    App.getInstance().setMcity(cityNation.getRegionName());
                    App.getInstance().setmDistrict(countryNation.getRegionName());
                    tv_title_top.setText(App.getInstance().getmDistrict());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setClass(getActivity(), LocationOtherActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Both branches have the same body. The first runs whenever the flag is 0. The second runs
        // only when neither real cards nor fallback pictures are loaded, so an existing carousel
        // is not fetched again.
        if (App.getInstance().getIsFirstCrazy() == 0) {
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Strips the suffixes so only the bare name is sent, for example "广州市" becomes "广州".
            if (city != null && city.contains("市")) {
                city = city.replace("市","");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区","");
            }
            if (StringUtils.isEmpty(county)) {
                if (!StringUtils.isEmpty(address)) {
                    // County is taken from the address, from after the first "市" through the first
                    // "县": for "A市B县C" begin=2 and end=4 give "B县". When "县" is missing but "市" is
                    // present, end=0 is less than begin and county stays empty.
                    int begin = address.indexOf("市") + 1;
                    int end = address.indexOf("县") + 1;
                    if (end >= begin) {
                        county = address.substring(begin, end);
                    }
                }
            }
            // Requests products with 1, 100 and the type field for the cleaned city and county.
            // When App has no city, it falls back to the stored preference values.
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, city, county);
            } else {
                HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, sp.getString("city", ""), sp.getString("county", ""));
            }
            // A background URL cached in App is shown directly with the default placeholder.
            // Otherwise it is requested for the city and county, or with empty strings when there
            // is no city.
            if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
                ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
            } else if (city != null && city.length() > 0) {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
            } else {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "", "");
            }
        } else if ((treasureBeanList == null || treasureBeanList.size() == 0) && (empty == null || empty.size() == 0)) {
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            if (StringUtils.isEmpty(county) && !StringUtils.isEmpty(address)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, city, county);
            } else {
                HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, sp.getString("city", ""), sp.getString("county", ""));
            }
            if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
                ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
            } else if (city != null && city.length() > 0) {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
            } else {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "", "");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the flag is 1, later initData calls on this instance reload only when nothing has
        // been shown.
        App.getInstance().setIsFirstCrazy(1);
    }

    @Override
    protected void successHandle(Object result, int requestCode) throws Exception {
        // Dispatches on the same codes passed to ResultHandler in initData.
        super.successHandle(result, requestCode);
        switch (requestCode) {
            case PRODEUCTS:
                // Both lists are cleared first so a reload replaces the cards rather than
                // appending to them.
                treasureBeanList.clear();
                empty.clear();
                listBean = (List<PacketAdvertisingBean>) result;
                emptyData = App.getInstance().getPicList();
                // An empty products response switches to the App picture list, repeated 1000
                // times.
                if (listBean.size() == 0) {
                    for (int x = 0; x < 1000; x++) {
                        empty.addAll(emptyData);
                    }
                        mCardZeroAdapter = new CardPagerLoveZeroAdapter(getActivity(), empty);
                        // A new transformer with scaling is built for each load and tied to the
                        // current adapter. An offscreen limit of 1 keeps one neighbour page on
                        // each side.
                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardZeroAdapter);
                        mCardShadowTransformer.enableScaling(true);
                        mViewPager.setAdapter(mCardZeroAdapter);
                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                        mViewPager.setOffscreenPageLimit(1);
                    // After 1000 copies the list exceeds 1 whenever the source has any item.
                    // Starting at 500 lets the user swipe both ways, and with 3 pictures 500 mod 3
                    // = 2 shows the third one first.
                    if (empty.size() > 1) {
                        mViewPager.setCurrentItem(500, false);
                    }
                } else {
                    for (int i = 0; i < 1000; i++) {
                        treasureBeanList.addAll(listBean);
                    }

                        mCardAdapter = new CardPagerLoveAdapter(getActivity(), treasureBeanList);
                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                        mCardShadowTransformer.enableScaling(true);
                        mViewPager.setAdapter(mCardAdapter);
                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                        mViewPager.setOffscreenPageLimit(1);

                    if (treasureBeanList.size() > 1) {
                        // listBean is non-empty here, so the jump always happens. With 3 products
                        // the pager starts at 1500, the first card of the 501st copy, so the
                        // carousel opens on the first product.
                        mViewPager.setCurrentItem(listBean.size() * 500, false);
                    }
                }
                break;
                case BACKGROUND:
                    // The background response carries the image URL, shown with the same
                    // placeholder as the cached path.
                    ifToBean = (IfToBean) result;
                    ImageLoader.getInstance().displayImage(ifToBean.getBackgroundPic(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
                    break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only when a city is known, so an empty location never overwrites the stored
        // values; commit writes synchronously.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }

    public void schedule() {
        // Each call creates a new single-thread executor in the static field. It ticks every
        // second after a one-second delay.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 轮播
     */
    private class ViewPagerTask implements Runnable {

        public void run() {
            // This runs on the scheduler thread, so it only posts to the handler, which advances
            // the index and changes the page.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances one page. Thanks to the 1000 copies, with 3 products three ticks from 1500
            // reach 1503, which shows the first card again.
            currentItem = (currentItem + 1);
            mViewPager.setCurrentItem(currentItem);
        }
    };
}
