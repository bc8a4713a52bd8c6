/*
 * Shows a swipeable card carousel of products for the user's city and county, together with a
 * background image and a title that opens an address picker. onCreate runs initView, which sizes
 * the pager and title bar from the screen dimensions and wires the clicks, and then initDate,
 * which works out the city and county and sends the product and background requests. successHandle
 * receives each response by its request code; the product response fills the pager with a list
 * repeated 1000 times and starts in the middle, so swiping seems endless. onStop saves the city
 * and county to the "LOCATION" preferences, which initDate falls back on when no city is known.
 * schedule starts a one-second timer that turns the page through the handler.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import com.elratro.common.base.BaseActivity;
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

public class SLLoveActivity extends BaseActivity {
    /* 商品数据请求 */
    private static final int PRODEUCTS = 0;

    /**
     * Placeholder picture list taken from App; it is repeated into empty when the product response
     * is an empty list.
     */
    private List<String> emptyData;

    private String city;
    private String county;
    /**
     * Passed unchanged as the type argument of both products requests.
     */
    private String type = "0";
    /**
     * Reused across responses: it is cleared and then refilled with 1000 copies of the latest
     * product list.
     */
    private List<PacketAdvertisingBean> treasureBeanList =new ArrayList<PacketAdvertisingBean>();
    private List<PacketAdvertisingBean> listBean;


    private CardPagerLoveAdapter mCardAdapter;
    private CardPagerLoveZeroAdapter mCardZeroAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ViewPager mViewPager;
    private SharedPreferences sp;
    private TextView tv_title_top;
    private RelativeLayout rl_huaguoshan_title;
    private ImageView iv_back;
    /**
     * Shared by the page listener and the handler, so auto-advance continues from whatever page
     * the user last swiped to.
     */
    private int currentItem = 0;
    private ImageView iv_background;
    /**
     * Static and replaced on each schedule call, so it holds only the most recently created
     * executor.
     */
    public static ScheduledExecutorService scheduledExecutorService;
    private IfToBean ifToBean;
    public static final int BACKGROUND = 5;
    private int first = 0;
    /**
     * Cleared and refilled with 1000 copies of the placeholder pictures when there are no
     * products.
     */
    private List<String> empty =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sllove_fragment);
       initView();
       initDate();
    }


    /**
     * Views must be touched on the main thread, so the timer posts here and the index is advanced
     * and the pager moved here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The index grows by one per tick with no wraparound; the list repeated 1000 times
            // leaves room for many ticks before the last page.
            currentItem = currentItem + 1;
            mViewPager.setCurrentItem(currentItem);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Works out city and county, then sends the product request and, if needed, the background
     * request.
     */
    private void initDate(){
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // replace strips every occurrence, not only a suffix; for example "杭州市" becomes "杭州"
        // before it is sent.
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            if (!StringUtils.isEmpty(address)) {
                // Cuts the county out of the full address, from just after "市" through "县". For
                // "浙江省杭州市临安县X路", begin is after "市" and end is just past "县", giving "临安县". If
                // neither character is found, both values are 0 and the result is "".
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                // If "市" is found but "县" is not, end is 0, which is below begin, so county is
                // left as it was.
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
        }
        // Requests page 1 with a page size of 100; without a city from App, the values onStop
        // saved earlier are used, or "" if none were saved.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, city, county);
        } else {
            HomeModule.getInstance().products(new ResultHandler(PRODEUCTS), 1, 100, type, sp.getString("city", ""), sp.getString("county", ""));
        }
        /**
         * 获取app后台背景图片
         */
        if(App.getInstance().getBackgroundImg()!=null && App.getInstance().getBackgroundImg().length()!=0){
            ImageLoader.getInstance().displayImage(App.getInstance().getBackgroundImg(),iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
        }else {
            if (city != null && city.length() > 0) {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), city, county);
            } else {
                HomeModule.getInstance().productIfToShop(new ResultHandler(BACKGROUND), "","");
            }
        }
    }

    /**
     * Looks up views, sets sizes and attaches the listeners. The pager margins depend on exact
     * screen sizes: 1080x1920 gets 85dp top and 60dp bottom, while 1080 wide with any other height
     * gets 70/40. 720x1280 gets 85/60, except models whose name contains "OPPO", which get 70/40.
     * Widths not listed get 85/70.
     */
    private void initView() {
        sp = this.getSharedPreferences("LOCATION", MODE_PRIVATE);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        if (App.getInstance().getDisplayWidth() == 1080) {//1080P
            if (App.getInstance().getDisplayHeight() != 1920) {
                ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                        .getLayoutParams();
                ip.setMargins(0, PxToDp.dip2px(this, 70),
                        0, PxToDp.dip2px(this, 40));
                mViewPager.setLayoutParams(ip);
            } else {
                ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                        .getLayoutParams();
                ip.setMargins(0, PxToDp.dip2px(this, 85),
                        0, PxToDp.dip2px(this, 60));
                mViewPager.setLayoutParams(ip);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {//720P
            if (App.getInstance().getDisplayHeight() != 1280) {
                ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                        .getLayoutParams();
                ip.setMargins(0, PxToDp.dip2px(this, 70),
                        0, PxToDp.dip2px(this, 40));
                mViewPager.setLayoutParams(ip);
            } else {
                if (Build.MODEL.contains("OPPO")) {
                    ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                            .getLayoutParams();
                    ip.setMargins(0, PxToDp.dip2px(this, 70),
                            0, PxToDp.dip2px(this, 40));
                    mViewPager.setLayoutParams(ip);
                } else {
                    ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                            .getLayoutParams();
                    ip.setMargins(0, PxToDp.dip2px(this, 85),
                            0, PxToDp.dip2px(this, 60));
                    mViewPager.setLayoutParams(ip);
                }
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {//768P
            ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                    .getLayoutParams();
            ip.setMargins(0, PxToDp.dip2px(this, 70),
                    0, PxToDp.dip2px(this, 40));
            mViewPager.setLayoutParams(ip);
        } else if (App.getInstance().getDisplayWidth() == 1440) {//2K屏
            if (App.getInstance().getDisplayHeight() != 2560) {
                ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                        .getLayoutParams();
                ip.setMargins(0, PxToDp.dip2px(this, 70),
                        0, PxToDp.dip2px(this, 40));
                mViewPager.setLayoutParams(ip);
            } else {
                ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                        .getLayoutParams();
                ip.setMargins(0, PxToDp.dip2px(this, 85),
                        0, PxToDp.dip2px(this, 50));
                mViewPager.setLayoutParams(ip);
            }
        } else {
            ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) mViewPager
                    .getLayoutParams();
            ip.setMargins(0, PxToDp.dip2px(this, 85),
                    0, PxToDp.dip2px(this, 70));
            mViewPager.setLayoutParams(ip);
        }


        rl_huaguoshan_title = (RelativeLayout) findViewById(R.id.rl_huaguoshan_title);
        // This runs before the first layout pass, so changing the height on this params object in
        // place takes effect without a setLayoutParams call.
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rl_huaguoshan_title
                .getLayoutParams();
        // The title bar is 60dp on the 768 width and on the non-standard heights of the listed
        // widths, and 85dp everywhere else.
        if (App.getInstance().getDisplayWidth() == 1080) {//1080P
            if (App.getInstance().getDisplayHeight() != 1920) {
                lp.height = PxToDp.dip2px(this, 60);
            } else {
                lp.height = PxToDp.dip2px(this, 85);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {//720P
            if (App.getInstance().getDisplayHeight() != 1280) {
                lp.height = PxToDp.dip2px(this, 60);
            } else {
                lp.height = PxToDp.dip2px(this, 85);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {//768P
            lp.height = PxToDp.dip2px(this, 60);
        } else if (App.getInstance().getDisplayWidth() == 1440) {//2K屏
            if (App.getInstance().getDisplayHeight() != 2560){
                lp.height = PxToDp.dip2px(this, 60);
            }else {
                lp.height = PxToDp.dip2px(this, 85);
            }
        } else {
            lp.height = PxToDp.dip2px(this, 85);
        }
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        // The district from App wins; otherwise the saved county is used, and its default "0"
        // hides the title while still setting its text to "0".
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
                // The picker's answer comes back in onActivityResult under the SELECTCITY request
                // code.
                startActivityForResult(new Intent(SLLoveActivity.this, MainAddressActivity.class).putExtra("titleAddres",App.getInstance().getmDistrict()), SELECTCITY);
            }
        });

        iv_background = (ImageView)findViewById(R.id.iv_background);

        //监听ViewPager滑动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with user swipes, so the timer moves on from the page
                // now on screen.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SLLoveActivity.this.finish();
            }
        });
    }
    /* 选择的地址数据 */
    public static final int SELECTCITY = 4;
    /**
     * These start as fresh beans and persist across results, so a missing extra keeps the previous
     * pick rather than clearing it.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case SELECTCITY:
                if (null != data.getSerializableExtra("nation")) {
                    nation = (RegionBean) data
                            .getSerializableExtra("nation");
                }

                if (null != data.getSerializableExtra("city")) {
                    cityNation = (RegionBean) data
                            .getSerializableExtra("city");
                }
                if (null != data.getSerializableExtra("country")) {
                    countryNation = (RegionBean) data
                            .getSerializableExtra("country");
                }
                // Picking the district that is already current, compared after trimming, is a
                // no-op.
                if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                    return;
                }
                // Stores the new province, city and district in App and updates the title, then
                // opens LocationOtherActivity with no animation; this activity stays in place.
                App.getInstance().setmProvince(nation.getRegionName());
                App.getInstance().setMcity(cityNation.getRegionName());
                App.getInstance().setmDistrict(countryNation.getRegionName());
                tv_title_top.setText(App.getInstance().getmDistrict());
                Intent intent  =new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(SLLoveActivity.this, LocationOtherActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理回调结果.
     */
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case PRODEUCTS:
                treasureBeanList.clear();
                empty.clear();
                // The response object is cast without a check; the PRODEUCTS request is expected
                // to return a list of PacketAdvertisingBean.
                listBean = (List<PacketAdvertisingBean>) obj;
                emptyData = App.getInstance().getPicList();
                // With no products, placeholder pictures fill the carousel instead. With 3
                // pictures the list has 3000 entries and starts at index 500, which is 500 % 3 =
                // 2, the third picture.
                if(listBean.size() == 0) {
                    for (int x = 0; x < 1000; x++) {
                        empty.addAll(emptyData);
                    }
                    mCardZeroAdapter = new CardPagerLoveZeroAdapter(this, empty);
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardZeroAdapter);
                    mCardShadowTransformer.enableScaling(true);

                    mViewPager.setAdapter(mCardZeroAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    // Keeps one page on each side of the current one created, so the neighbouring
                    // cards stay available to the transformer.
                    mViewPager.setOffscreenPageLimit(1);
                    // If the placeholder list is empty, the size is 0, and the jump is skipped so
                    // the pager stays at 0.
                    if (empty.size() > 1) {
                        mViewPager.setCurrentItem(500, false);
                    }
                }else {
                    for (int i = 0; i < 1000; i++) {
                        treasureBeanList.addAll(listBean);
                    }
                    mCardAdapter = new CardPagerLoveAdapter(this, treasureBeanList);
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                    mCardShadowTransformer.enableScaling(true);

                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    mViewPager.setOffscreenPageLimit(1);
                    if (treasureBeanList.size() > 1) {
                        // Starting at size*500 lands on the first product in the middle of the
                        // copies: with 4 products the list has 4000 entries and starts at 2000,
                        // and 2000 % 4 = 0.
                        mViewPager.setCurrentItem(listBean.size() * 500, false);
                    }
                }
                break;
            case BACKGROUND:
                // Shows the background picture from the BACKGROUND response, with the same
                // placeholder drawable as the cached-URL path.
                ifToBean = (IfToBean)obj;
                ImageLoader.getInstance().displayImage(ifToBean.getBackgroundPic(),iv_background, ImageLoaderUtils.createOptions(R.drawable.app_background_pic));
                break;
            default:
                break;

        }
    }

    @Override
    public void onStop() {
        // Saves only when a city is known, so a visit without one leaves the earlier saved
        // location for initDate's fallback; commit writes synchronously on this thread.
        super.onStop();
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }

    /**
     * 自动翻页任务
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // This runs on the executor thread, so it only posts to the handler, which advances
            // the index and changes the page on the main thread.
            //通过Handler切换图片
            handler.obtainMessage().sendToTarget();
        }
    }
    /**
     * 通过定时器来设置ViewPager自动播放
     */
    public void schedule() {
        // Creates a new single-thread executor on each call; the first tick comes after 1 second
        // and then one follows every second. scheduleAtFixedRate never runs the task twice at
        // once.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //延迟1秒后开始，每隔1秒执行一次
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1, 1, TimeUnit.SECONDS);
    }
}
