/*
 * Shows a paged grid of product items for the user's current city and county, each page of 10
 * fetched through HomeModule.taobaoAndList. The location comes from the App singleton: city
 * suffixes are stripped, and the county is taken from the address text when the district is empty.
 * Replies reach successHandle with TAOBAOLIST, which replaces the list, or TAOBAOLISTMORE, which
 * appends to it; a failed append rolls the page number back. The title shows the district and
 * opens an address picker, whose result rewrites the App location. onStop saves the city and
 * county to the "LOCATION" preferences.
 */
package com.elratro.module.presell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elratro.common.base.BaseFragment;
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
 * 本地产品Fragment
 */
public class LocalProductFragment extends BaseFragment {

    /**
     * Backs the adapter and the click handler; a grid position indexes straight into this list.
     */
    private List<NTbkItem> taobaoList = new ArrayList<>();
    private GridViewExtend gridView_extend;
    private IfToBean ifToBean;
    private List<NTbkItem> listBean;
    private List<NTbkItem> listBeanmore;
    private LocalShopAdapter localShopAdapter;
    private String city, county;
    /**
     * 1-based page index sent with every request.
     */
    private int pageNumber;
    /**
     * These codes go into each ResultHandler and come back as `what` in successHandle and `netNum`
     * in faieldHandle.
     */
    private static final int TAOBAOLIST = 0;
    private static final int TAOBAOLISTMORE = 1;
    private PullToRefreshScrollView ptr;
    private ScrollView refreshableView;
    /**
     * These start as empty beans, so an extra missing from the picker's reply leaves the previous
     * or empty region in place.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    public static final int SELECTCITY = 2;
    private TextView tv_title_top;
    private ImageView iv_chat_left;
    private LinearLayout ll_bottom;
    /**
     * The "LOCATION" preferences; the saved county is the title fallback and is rewritten in
     * onStop.
     */
    private SharedPreferences sp;

    @Override
    public int getLayoutId() {
        // Resets the App first flag to 0 whenever the layout is requested; onDestroyView sets it
        // back to 1.
        App.getInstance().setIsFirst(0);
        return R.layout.layout_gridviewextend_shop;
    }

    @Override
    protected void initView(View v) {
        sp = getActivity().getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
        refreshableView = ptr.getRefreshableView();
        refreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pulling down reloads page 1 and pulling up fetches the next page.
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

        gridView_extend = (GridViewExtend) v.findViewById(R.id.gridView_extend);
        // The adapter is attached to the grid only in successHandle, once data has arrived.
        localShopAdapter = new LocalShopAdapter(getActivity());

        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // item_url为"0"时打开站内详情，否则打开淘宝商品详情
                if ("0".equals(taobaoList.get(position).getItem_url())) {
                    Intent intent = new Intent(getActivity(), PresellRoarDetailsActivity.class);
                    intent.putExtra("id", taobaoList.get(position).getNum_iid());
                    getActivity().startActivity(intent);
                } else {
                    // The item's num_iid serves as the open id of the trade detail page.
                    showItemDetailPage(taobaoList.get(position).getNum_iid());
                }

            }
        });


        tv_title_top = (TextView) v.findViewById(R.id.tv_title_top);
        // A saved county of "0", the default when nothing was stored, hides the title. Its text is
        // still set to that value.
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
            public void onClick(View view) {
                // Passes the current district to the picker as "titleAddres"; the reply comes back
                // in onActivityResult with SELECTCITY.
                startActivityForResult(new Intent(getActivity(), MainAddressActivity.class).putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);
            }
        });
        iv_chat_left = (ImageView) v.findViewById(R.id.iv_chat_left);
        iv_chat_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MallHomepageActivity.class));
            }
        });
        // Shown when an appended page comes back empty.
        ll_bottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
    }

    //上拉加载更多
    private void onLoad() {

        // The page number is raised before the request, and faieldHandle lowers it again if that
        // page fails.
        pageNumber = pageNumber + 1;
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // replace removes every occurrence, so a city such as "X市" becomes "X", and a trailing
        // "地区" is dropped the same way.
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }

        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }

        if (StringUtils.isEmpty(county)) {
            // Takes the text after the first "市" through the first "县". For "A省B市C县D路", begin is
            // just after "市" and end is just past "县", giving "C县". With no "县", end is 0, which
            // is not greater than begin, so the county is "".
            int city_begin = address.indexOf("市") + 1;
            int city_end = address.indexOf("县") + 1;
            county = city_end > city_begin ? address.substring(city_begin, city_end) : "";

        }

        // With no city, the request is sent with an empty city and county.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLISTMORE), city, county,
                    pageNumber, 10);
        } else {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLISTMORE), "", "",
                    pageNumber, 10);
        }

    }

    private void onRefresh() {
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
            int city_begin = address.indexOf("市") + 1;
            int city_end = address.indexOf("县") + 1;
            county = city_end > city_begin ? address.substring(city_begin, city_end) : "";

        }
        // Unlike onLoad, both branches pass city and county as they stand, even when city is null
        // or empty.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county,
                    pageNumber, 10);
        } else {
            HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county,
                    pageNumber, 10);

        }

    }

    /**
     * 初始化界面数据
     */
    @Override
    protected void initData() {
        // While the first flag is 0, page 1 is always loaded. Otherwise it is loaded only when the
        // list is empty, so reopening the view keeps the items already shown.
        if (App.getInstance().getIsFirst() == 0) {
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
                int city_begin = address.indexOf("市") + 1;
                int city_end = address.indexOf("县") + 1;
                county = city_end > city_begin ? address.substring(city_begin, city_end) : "";

            }

            if (city != null && city.length() > 0) {
                HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county,
                        pageNumber, 10);
            } else {
                HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city, county,
                        pageNumber, 10);

            }
        } else {
            if (taobaoList == null || taobaoList.size() == 0) {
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
                    int city_begin = address.indexOf("市") + 1;
                    int city_end = address.indexOf("县") + 1;
                    county = city_end > city_begin ? address.substring(city_begin, city_end) : "";

                }

                if (city != null && city.length() > 0) {
                    HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city,
                            county, pageNumber, 10);
                } else {
                    HomeModule.getInstance().taobaoAndList(new ResultHandler(TAOBAOLIST), city,
                            county, pageNumber, 10);

                }
            }

        }

    }


    @Override
    protected void successHandle(Object result, int what) throws Exception {
        super.successHandle(result, what);

        switch (what) {

            case TAOBAOLIST:
                ptr.onRefreshComplete();
                // The list is cleared before refilling. The grid's adapter is reset even when
                // page 1 is empty.
                taobaoList.clear();
                // The result is cast to a list of NTbkItem without a check.
                listBean = ((List<NTbkItem>) result);
                if (listBean.size() != 0) {
                    taobaoList.addAll(listBean);
                }
                // Setting the adapter again rebuilds the grid from the updated list.
                localShopAdapter.setList(taobaoList);
                gridView_extend.setAdapter(localShopAdapter);

                break;

            case TAOBAOLISTMORE:
                ptr.onRefreshComplete();
                listBeanmore = ((List<NTbkItem>) result);
                // An empty page leaves pageNumber raised, so the next pull-up requests the page
                // after it.
                if (listBeanmore.size() != 0) {
                    taobaoList.addAll(listBeanmore);
                    localShopAdapter.setList(taobaoList);
                    gridView_extend.setAdapter(localShopAdapter);
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                }

                break;


            default:

                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed append rolls back; a failed refresh keeps pageNumber at 1.
        if (netNum == TAOBAOLISTMORE) {
            pageNumber = pageNumber - 1;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saved only when a city is known; county is stored as it is, even when empty.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the flag at 1, the next initData reloads only if the list is empty.
        App.getInstance().setIsFirst(1);

        AlibcTradeSDK.destory();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reads the "nation", "city" and "country" regions from the picker. If the picked county
        // name equals the current district after trimming, nothing changes. Otherwise the App
        // location and title are updated and LocationOtherActivity starts without animation.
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
                        countryNation =
                                (RegionBean) data.getSerializableExtra("country");
                    }
                    if (countryNation != null
                            && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {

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
                default:
                    break;
            }
        }
    }


    /**
     * Opens the item's detail page natively through the Alibaba trade SDK, with taoke parameters
     * and an "isv_code" extra. Both trade callbacks are empty, so success and failure take no
     * action here.
     */
    public void showItemDetailPage(String openId) {
        AlibcBasePage alibcBasePage;
        //打开商品详情
        alibcBasePage = new AlibcDetailPage(openId);

        // 实例化显示参数
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

        // 淘客代码
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
        alibcTaokeParams.pid = "YOUR_TAOKE_PID";

        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        AlibcTrade.show(getActivity(), alibcBasePage, showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult result) {
                // 交易成功回调
            }

            @Override
            public void onFailure(int code, String msg) {
                // 交易失败回调

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();
    }
}
