/*
 * Shows a looping, card-style ViewPager of product items loaded through HomeModule, with a title
 * bar that shows the current district, a cart button and a background image. On first entry
 * initData requests the item list and a background picture, and successHandle fills the pager and
 * image when the results come back. Swiping forward or back onto a cycle boundary opens
 * MallHomepageActivity. The title bar opens an address picker; its result updates the location in
 * App and starts LocationOtherActivity. The city and county are stored in the "LOCATION"
 * preferences on stop and read back on the next initView.
 */
package com.elratro.module.iTmall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.iTmall.adapter.CardPagerChoicenessAdapter;
import com.elratro.module.manage.one.CardFragmentPagerAdapter;
import com.elratro.module.manage.one.CardPagerUnitaryZeroAdapter;
import com.elratro.module.manage.one.ShadowTransformer;
import com.elratro.module.presell.home.MallHomepageActivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChoicenessFragment extends BaseFragment {

    public static ScheduledExecutorService scheduledExecutorService;

    public static int peopleNum = -1;//人数
    public static int oprate_position = -1;//操作的位置

    /**
     * Set in getLayoutId and cleared in onDestroy only while it still points to this fragment, so
     * a newer instance is not wiped by an older one's teardown.
     */
    public static ChoicenessFragment instance;//单例模式

    public static final String SHOP_IS_FIRST_OPEN = "shop_is_first_open";

    /**
     * Request codes given to ResultHandler and matched against netNum in successHandle.
     */
    private static final int TAOBAOLIST = 0;
    private static final int GETYETNUM = 1;
    public static final int SELECTCITY = 4;//选择城市
    public static final int BACKGROUND = 5;//获取背景图
    private ViewPager mViewPager;
    /**
     * One page of items as returned by the list request; its size is the cycle length used by the
     * pager's page-change logic.
     */
    private List<NTbkItem> listBean = new ArrayList<>();
    /**
     * listBean repeated 1000 times, so the pager can scroll a long way in either direction.
     */
    private List<NTbkItem> taobaoList = new ArrayList<>();
    private CardPagerChoicenessAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;

    private RelativeLayout rl_huaguoshan_title;
    private TextView tv_title_top;
    private ImageView iv_chat_left;
    private ImageView iv_shopping_cart;
    private ImageView iv_background;

    private String city;
    private String county;
    private IfToBean ifToBean;
    private int first = 0;
    private YetNum yetNum;

    private CardPagerUnitaryZeroAdapter mCardZeroAdapter;

    /**
     * The list is still empty when fields are initialised, so this starts at 0; it is later kept
     * in step with the selected page and advanced by ViewPagerTask.
     */
    private int currentItem = taobaoList.size() * 100;

    private List<String> emptyData;

    private List<String> empty = new ArrayList<>();
    /**
     * 0 allows the boundary jump in onPageSelected, 1 blocks it; toPosition holds the page where
     * the last jump fired.
     */
    private int num = 0;
    private int toPosition = 0;// 触发跳转时的position
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    private SharedPreferences sp;

    @Override
    public int getLayoutId() {
        // Reset on every layout inflation so that initData reloads; onDestroyView sets it back to
        // 1.
        instance = this;
        App.getInstance().setIsFirst(0);
        return R.layout.trade_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Same preferences file that onStop writes the city and county to.
        sp = getActivity().getSharedPreferences("LOCATION", getActivity().MODE_PRIVATE);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        //根据手机尺寸设置ViewPager的上、下边距
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(mpj);
            } else {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
                mViewPager.setLayoutParams(mpj);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(mpj);
            } else {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
                mViewPager.setLayoutParams(mpj);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            mpj.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
            mViewPager.setLayoutParams(mpj);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 50), 0, PxToDp.dip2px(getContext(), 20));
                mViewPager.setLayoutParams(mpj);
            } else {
                ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                mpj.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 30));
                mViewPager.setLayoutParams(mpj);
            }
        } else {
            ViewGroup.MarginLayoutParams mpj = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            mpj.setMargins(0, PxToDp.dip2px(getContext(), 65), 0, PxToDp.dip2px(getContext(), 40));
            mViewPager.setLayoutParams(mpj);
        }
        //根据手机尺寸设置titleBar的高度
        rl_huaguoshan_title = (RelativeLayout) rootView.findViewById(R.id.rl_huaguoshan_title);
        // The title bar follows the same size table: 75dp on the listed standard heights and
        // unknown widths, 50dp otherwise. Only the params object is changed, with no
        // setLayoutParams call.
        CoordinatorLayout.LayoutParams params = (android.support.design.widget.CoordinatorLayout.LayoutParams) rl_huaguoshan_title.getLayoutParams();
        if (App.getInstance().getDisplayWidth() == 1080) {   //按照像素设置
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

        tv_title_top = (TextView) rootView.findViewById(R.id.tv_title_top);
        // A district held in App wins; otherwise the county saved by onStop is used, and the
        // default "0" hides the title.
        if (App.getInstance().getmDistrict().length() != 0) {
            tv_title_top.setVisibility(View.VISIBLE);
            tv_title_top.setText(App.getInstance().getmDistrict());
        } else {
            if ("0".equals(sp.getString("county", "0"))) {
                tv_title_top.setVisibility(View.GONE);
            } else {
                tv_title_top.setVisibility(View.VISIBLE);
            }
            tv_title_top.setText(sp.getString("county", "0"));
        }
        tv_title_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker with the current district; the choice comes back
                // through onActivityResult under SELECTCITY.
                startActivityForResult(new Intent(getActivity(), MainAddressActivity.class).putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);
            }
        });

        iv_chat_left = (ImageView) rootView.findViewById(R.id.iv_chat_left);
        iv_shopping_cart = (ImageView) rootView.findViewById(R.id.iv_shopping_cart);
        iv_chat_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MallHomepageActivity.class));
            }
        });
        iv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyCartsPage();
            }
        });
        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-scroll position in line with manual swipes.
                currentItem = position;
                // After a jump has fired, a new jump is allowed only when the page is at least one
                // cycle length minus one away from where it fired. With 10 items and the last jump
                // at 5010, page 5009 sets num to 1, while 4990 sets it back to 0.
                if (toPosition != 0) {
                    if (Math.abs(position - toPosition) >= listBean.size() - 1) {
                        num = 0;
                    } else {
                        num = 1;
                    }
                }
                if (taobaoList.size() != 0) {
                    // A non-empty taobaoList means listBean is non-empty too, so the modulo has a
                    // non-zero divisor. Every multiple of the cycle length is a boundary except
                    // the starting page listBean.size() * 500.
                    if (position % listBean.size() == 0 && position != listBean.size() * 500) {
                        if (num == 0) {
                            toPosition = position;
                            startActivity(new Intent(getActivity(), MallHomepageActivity.class));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 跳转至购物车页面
     */
    public void showMyCartsPage() {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
        // Opens the cart through the trade SDK in native mode; both callbacks are empty, so the
        // outcome is ignored.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);


        //调用打开购物车
        AlibcTrade.show(getActivity(), alibcBasePage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }


            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // A full load runs whenever getLayoutId has reset the flag; after onDestroyView has set it
        // to 1, loading only happens again if the pager list is still empty.
        if (App.getInstance().getIsFirst() == 0) {
            HomeModule.getInstance().taobaoList(new ResultHandler(TAOBAOLIST), 1, 50, "", "0");
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Strips the "市" and "地区" suffixes from the city name before it is sent with the
            // background request.
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            if (StringUtils.isEmpty(county)) {
                // Takes the text from just after the first "市" up to and including the first "县".
                // If "县" is missing, end is 0, and with a "市" the county stays as it was.
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
            // A background URL already held in App is shown directly; otherwise one is requested,
            // with city and county when a city is known and with empty strings when it is not.
            if (App.getInstance().getBackgroundImg() != null && App.getInstance().getBackgroundImg().length() != 0) {
                ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
            } else {
                if (city != null && city.length() > 0) {
                    HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
                } else {
                    HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "", "");
                }
            }
        } else if (taobaoList == null || taobaoList.size() == 0) {
            HomeModule.getInstance().taobaoList(new ResultHandler(TAOBAOLIST), 1, 50, "", "0");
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
                // Same county extraction as in the first-load branch.
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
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
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case TAOBAOLIST:
                // Cleared before refilling so a repeated response does not add to the old copies.
                taobaoList.clear();
                listBean = (List<NTbkItem>) obj;
                if (listBean.size() != 0) {
                    // 重复填充列表以实现循环滑动
                    for (int i = 0; i < 1000; i++) {
                        taobaoList.addAll(listBean);
                    }
                    mCardAdapter = new CardPagerChoicenessAdapter(getActivity());
                    mCardAdapter.setList(taobaoList);
                    // The shadow transformer is given both the pager and the adapter, and scaling
                    // is turned on so the cards change size as they scroll.
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                    mCardShadowTransformer.enableScaling(true);
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    // Keeps one page on each side of the current one alive.
                    mViewPager.setOffscreenPageLimit(1);
                    if (taobaoList.size() > 1) {
                        // Starts in the middle of the repeated list without animation. With 10
                        // items the list holds 10000 pages and the pager starts at 5000, showing
                        // the first item with 5000 pages on either side.
                        mViewPager.setCurrentItem(listBean.size() * 500, false);
                    }
                }
                break;
            case BACKGROUND:
                ifToBean = (IfToBean) obj;
                // Shows the picture from the response, with the bundled background drawable passed
                // in the image options.
                ImageLoader.getInstance().displayImage(ifToBean.getBackgroundPic(), iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks that the view was torn down, so the next initData skips the full reload unless the
        // list is empty.
        App.getInstance().setIsFirst(1);
        AlibcTradeSDK.destory();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only when a city is known; the county is saved with it and may be null or empty.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            // Written synchronously with commit, so the values are on disk when onStop returns.
            editor.commit();
        }
    }

    /**
     * Messages from ViewPagerTask arrive here on the looper of the thread that created the
     * fragment, so the pager is only moved from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };

    public void schedule() {
        // Each call creates a new executor and replaces the static reference.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Starts after one second and then runs once per second.
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 1, TimeUnit.SECONDS);
    }

    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread; it shares currentItem with onPageSelected, and each
            // tick moves the pager one page forward through the handler.
            currentItem = currentItem + 1;
            handler.obtainMessage().sendToTarget();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        AlibcTradeSDK.destory();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    // A missing extra keeps the region chosen before, or the empty RegionBean the
                    // field started with.
                    if (data.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) data.getSerializableExtra("nation");
                    }
                    if (data.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) data.getSerializableExtra("city");
                    }
                    if (data.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) data.getSerializableExtra("country");
                    }
                    // When the chosen county matches the district already in App, nothing is
                    // changed and no activity is started.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                        break;
                    }
                    // Stores the new province, city and district in App, so the next initData and
                    // the title bar use them.
                    App.getInstance().setmProvince(nation.getRegionName());
                    App.getInstance().setMcity(cityNation.getRegionName());
                    App.getInstance().setmDistrict(countryNation.getRegionName());
                    tv_title_top.setText(App.getInstance().getmDistrict());
                    Intent intent = new Intent();
                    // Starts LocationOtherActivity with no transition animation after the location
                    // has changed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setClass(getActivity(), LocationOtherActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
