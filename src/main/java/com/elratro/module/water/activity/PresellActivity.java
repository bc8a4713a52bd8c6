/*
 * Shows a paged grid of product items for the user's city and county, loaded ten at a time through
 * HomeModule, with the location re-read from App on each request. onCreate builds the views, then
 * initData asks for page one. Pull-down runs onRefresh for page one again, and pull-up runs onLoad
 * for the next page. successHandle then either replaces or extends taobaoList, which backs both
 * the adapter and the item click handler. Picking a new area through MainAddressActivity updates
 * App's region and opens LocationOtherActivity, while onStop writes the cleaned city and county to
 * the "LOCATION" preferences that initView falls back on when App has no district.
 */
package com.elratro.module.water.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.module.presell.adapter.LocalShopAdapter;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.presell.home.MallHomepageActivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品
 */
public class PresellActivity extends BaseActivity {
    private PullToRefreshScrollView ptr;
    private ScrollView refreshableView;
    private GridViewExtend gridView_extend;

    private LocalShopAdapter localShopAdapter;


    private ImageView iv_back, iv_chat_left;
    private LinearLayout ll_bottom;

    private IfToBean ifToBean;

    /**
     * listBean and listBeanmore hold only the last page received; taobaoList is the accumulated
     * list the grid shows.
     */
    private List<NTbkItem> listBean;
    private List<NTbkItem> listBeanmore;
    private SharedPreferences sp;

    /**
     * One list instance shared by the adapter and the click handler, so a grid position indexes
     * straight into it; it is cleared and refilled, never replaced.
     */
    private List<NTbkItem> taobaoList = new ArrayList<NTbkItem>();

    /**
     * Request code for MainAddressActivity, matched again in onActivityResult.
     */
    public static final int SELECTCITY = 2;
    /**
     * Tags passed to ResultHandler with each request; successHandle and faieldHandle compare
     * netNum against them to tell a first page from a further one.
     */
    private static final int TAOBAOLIST = 0;
    private static final int TAOBAOLISTMORE = 1;

    /**
     * Page index starting at 1, sent with a page size of 10; initData and onRefresh reset it,
     * onLoad raises it and faieldHandle lowers it again.
     */
    private int pageNumber;
    private String city;
    private String county;

    private TextView tv_title_top;

    /**
     * These start as empty beans and keep the last region returned from MainAddressActivity, so an
     * extra missing from a later result leaves the earlier choice in place.
     */
    private RegionBean nation = new RegionBean();
    // 市
    private RegionBean cityNation = new RegionBean();
    // 县
    private RegionBean countryNation = new RegionBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridviewextend_shop);

        // initView must run first, since it creates ptr, the adapter and the grid that
        // successHandle fills when the request started in initData returns.
        initView();
        initData();

    }

    private void initData() {
        pageNumber = 1;

        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // Suffixes are stripped before the city is sent, e.g. "杭州市" becomes "杭州"; replace removes
        // every occurrence, not only a trailing one.
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }

        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }

        // With no district in App, the county is cut from the address between the first 市 and the
        // first 县, e.g. "甲市乙县丙" gives begin 2, end 4 and county "乙县". With no 县, end is 0, so the
        // check passes only when 市 is also absent and county becomes "". A 县 before the 市 leaves
        // county unchanged.
        if (StringUtils.isEmpty(county)) {

            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        // Requests page one with ten items per page; the reply reaches successHandle tagged
        // TAOBAOLIST.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county, pageNumber, 10);
        } else {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county, pageNumber, 10);
        }
    }

    private void initView() {

        // These are the same preferences onStop writes to; the saved county is the title fallback
        // when App has no district.
        sp = getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
        refreshableView = ptr.getRefreshableView();
        refreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onLoad();
            }
        });

		/* 物品展示 */
        gridView_extend = (GridViewExtend) findViewById(R.id.gridView_extend);
        localShopAdapter = new LocalShopAdapter(PresellActivity.this);
        // The click position indexes taobaoList, the list the adapter was given, so the two stay
        // aligned. An item whose item_url is "0" opens PresellRoarDetailsActivity with its num_iid
        // as "id"; any other item goes to showItemDetailPage with the same num_iid.
        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ("0".equals(taobaoList.get(position).getItem_url())) {
                    Intent intent = new Intent(PresellActivity.this, PresellRoarDetailsActivity.class);
                    intent.putExtra("id", taobaoList.get(position).getNum_iid());
                    startActivity(intent);
                } else {
                    showItemDetailPage(taobaoList.get(position).getNum_iid());
                }

            }
        });

        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        // The title shows App's district when it is set. Otherwise it shows the county saved in
        // preferences and is hidden when that reads "0", which covers both nothing stored and "0"
        // stored.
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
                // The current district is passed as "titleAddres"; the choice comes back in
                // onActivityResult under SELECTCITY.
                startActivityForResult(new Intent(PresellActivity.this, MainAddressActivity.class).putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);

            }
        });
        iv_chat_left = (ImageView) findViewById(R.id.iv_chat_left);
        iv_chat_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PresellActivity.this, MallHomepageActivity.class));
            }
        });
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * 加载
     */
    private void onLoad() {
        // pageNumber is raised before the request. If this page fails, faieldHandle lowers it
        // again, so the next pull-up asks for the same page.
        pageNumber++;

        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }

        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }

        // Same county derivation from the address as in initData.
        if (StringUtils.isEmpty(county)) {

            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }

        // With no city, empty strings are sent for both city and county instead of the derived
        // values.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLISTMORE), city, county, pageNumber, 10);
        } else {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLISTMORE), "", "", pageNumber, 10);
        }
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        // Resetting to page one makes successHandle treat the reply as a fresh first page, which
        // clears taobaoList.
        pageNumber = 1;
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
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county, pageNumber, 10);
        } else {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county, pageNumber, 10);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            // A first page replaces the whole list. The adapter is given the list again even when
            // the page is empty.
            case TAOBAOLIST:
                // onRefreshComplete runs first so the pull indicator stops even when the page is
                // empty.
                ptr.onRefreshComplete();
                taobaoList.clear();
                listBean = (List<NTbkItem>) obj;
                if (listBean.size() != 0) {
                    taobaoList.addAll(listBean);
                }
                localShopAdapter.setList(taobaoList);
                gridView_extend.setAdapter(localShopAdapter);
                break;
            // A further page is appended after the items already shown. An empty one leaves the
            // list as it is and makes ll_bottom visible.
            case TAOBAOLISTMORE:
                ptr.onRefreshComplete();
                listBeanmore = (List<NTbkItem>) obj;
                if (listBeanmore.size() != 0) {
                    taobaoList.addAll(listBeanmore);
                    localShopAdapter.setList(taobaoList);
                    gridView_extend.setAdapter(localShopAdapter);

                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // A further page that fails is asked for again on the next pull-up.
        if (netNum == TAOBAOLISTMORE) {
            pageNumber--;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a non-empty city is saved, so an empty location never overwrites the last stored
        // one. The county is saved as it stands and may be null or "".
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, as are request codes other than SELECTCITY.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    // 选择到市
                    if (data.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) data.getSerializableExtra("nation");
                    }

                    if (data.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) data.getSerializableExtra("city");
                    }

                    if (data.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) data.getSerializableExtra("country");
                    }

                    // If the picked county's name equals the current district after trimming,
                    // nothing changes. Otherwise App's province, city and district are replaced
                    // from the three beans, the title is updated and LocationOtherActivity starts
                    // without an animation.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {

                    } else {
                        App.getInstance().setmProvince(nation.getRegionName());
                        App.getInstance().setMcity(cityNation.getRegionName());
                        App.getInstance().setmDistrict(countryNation.getRegionName());
                        tv_title_top.setText(App.getInstance().getmDistrict());
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(this, LocationOtherActivity.class);
                        startActivity(intent);
                    }
                    break;

            }
        }
    }

    /**
     * 打开商品详情页
     */
    public void showItemDetailPage(String openId) {
        // Opens the item's detail page natively through the Alibc trade SDK. It passes an isv_code
        // extra and a taoke pid, which is given both to the constructor and to the pid field;
        // neither callback acts on the result.
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");

        AlibcBasePage detailPage = new AlibcDetailPage(openId);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
        taokeParams.pid = "YOUR_TAOKE_PID";
        AlibcTrade.show(PresellActivity.this, detailPage, showParams, taokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the Alibc trade SDK after the activity's own teardown; showItemDetailPage
        // uses that SDK while the screen is open.
        AlibcTradeSDK.destory();
    }
}
