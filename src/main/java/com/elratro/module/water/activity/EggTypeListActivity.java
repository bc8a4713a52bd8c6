/*
 * Lists items for the category whose id comes in the intent's "id" extra, filtered by the city and
 * county read from App, with pull-down to reload and pull-up for further pages of 10. onFresh and
 * onLoad build the same location parameters and differ only in how they move pageNum and which
 * request code they send. successHandle then either replaces or extends homeMallList. Tapping a
 * row opens HomeRoarDetailsActivity with that row's id. The cart icon opens the AlibcTrade cart
 * page, and its SDK is released in onDestroy.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.presell.adapter.ChoicesKuAdapter;
import com.elratro.module.water.adapter.EggTypeAdapter;
import com.elratro.module.water.iSLSpring.HomeRoarDetailsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EggTypeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes carried by ResultHandler back into successHandle and faieldHandle as netNum: 0
     * replaces the list and 1 appends to it.
     */
    public final static int GET_LIST = 0;
    public final static int GET_LIST_MORE = 1;

    private LinearLayout ll_title_left;
    private PullToRefreshListView ptr;
    private ListView listView;
    private ImageView iv_shopping_cart;
    private ListView lv_choices_list;
    private ImageView iv_sales;
    private ImageView iv_price;
    private AutofitTextView aftv_group_num_cart;

    /**
     * Rows that back both the list and the click handler; a refresh replaces this reference with
     * the returned list.
     */
    private List<PacketAdvertisingBean> homeMallList = new ArrayList();
    /**
     * One-based page index shared by onFresh, which resets it, and onLoad, which increments it
     * before requesting.
     */
    int pageNum = 1;
    int pageSize = 10;
    private EggTypeAdapter<PacketAdvertisingBean> adapter;
    private List<PacketAdvertisingBean> ku;
    private ChoicesKuAdapter<Object> kuAdapter;
    private String city, county;

    private List<PacketAdvertisingBean> kuList = new ArrayList<>();
    private String favorites_id = "";
    /**
     * Sort setting, reset to "0" on create and again when the cart icon is tapped.
     */
    private String sortType = "0";

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getFavorites_id() {
        return favorites_id;
    }

    public void setFavorites_id(String favorites_id) {
        this.favorites_id = favorites_id;
    }

    private int select = 0;
    private int choices = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_egg_type_list);
        setFavorites_id("");
        setSortType("0");

        initView();
        initData();


    }

    private void initView() {
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        iv_shopping_cart=(ImageView)findViewById(R.id.iv_shopping_cart);
        iv_shopping_cart.setOnClickListener(this);
        aftv_group_num_cart=(AutofitTextView)findViewById(R.id.aftv_group_num_cart);
        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉滑动阴影
        // BOTH enables pull-down and pull-up, which the listener below maps to onFresh and onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The size check ignores taps before any row has arrived; the row's id is the only
                // extra the details screen receives.
                if (homeMallList.size() != 0) {
                    Intent intent;
                    intent = new Intent(EggTypeListActivity.this, HomeRoarDetailsActivity.class);
                    intent.putExtra("id", homeMallList.get(position).getId());
                    startActivity(intent);
                }
            }
        });


        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });

        lv_choices_list = (ListView) findViewById(R.id.lv_choices_list);

        lv_choices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void initData() {
        onFresh();

    }



    private void onFresh() {
        // A reload always restarts at page 1.
        pageNum = 1;
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String adress = App.getInstance().getmAdress();
        //兼容一下市的格式
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        //获取县级市
        if (StringUtils.isEmpty(county)) {
            int shi = adress.indexOf("市");
            int shiNew = shi + 1;
            int xian = adress.indexOf("县");
            int xianNew = xian + 1;
            if (xianNew >= shiNew) {
                county = adress.substring(shiNew, xianNew);
            }
        }
        // Without a county, the city is dropped as well and both are sent empty.
        if (county != null && !"".equals(county)) {
            HomeModule.getInstance().ptopicInfoList(new ResultHandler(GET_LIST), pageNum, pageSize, city, county, getIntent().getStringExtra("id"));
        } else {
            HomeModule.getInstance().ptopicInfoList(new ResultHandler(GET_LIST), pageNum, pageSize, "", "", getIntent().getStringExtra("id"));
        }
    }

    private void onLoad() {
        // Pre-incrementing means the first pull-up requests page 2, and faieldHandle rolls this
        // back if the request fails.
        pageNum++;
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String adress = App.getInstance().getmAdress();
        //兼容一下市的格式
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        //获取县级市
        if (StringUtils.isEmpty(county)) {
            int shi = adress.indexOf("市");
            int shiNew = shi + 1;
            int xian = adress.indexOf("县");
            int xianNew = xian + 1;
            if (xianNew >= shiNew) {
                county = adress.substring(shiNew, xianNew);
            }
        }
        if (county != null && !"".equals(county)) {
            HomeModule.getInstance().ptopicInfoList(new ResultHandler(GET_LIST_MORE), pageNum, pageSize, city, county, getIntent().getStringExtra("id"));
        } else {
            HomeModule.getInstance().ptopicInfoList(new ResultHandler(GET_LIST_MORE), pageNum, pageSize, "", "", getIntent().getStringExtra("id"));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;

            case R.id.iv_shopping_cart:
                // Before the cart opens, the choices panel is hidden and the choice index and sort
                // type return to their defaults.
                lv_choices_list.setVisibility(View.GONE);
                choices = 0;
                setSortType("0");
                if (iv_price != null) {
                    iv_price.setImageResource(R.drawable.choices_normal);
                }
                // showMyCartsPage does not read its view argument, so any view serves here.
                showMyCartsPage(new LinearLayout(EggTypeListActivity.this));
                break;


        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // A refresh replaces the list reference. The adapter is rebuilt on every refresh,
                // so it always holds the current list, even when the page is empty.
                homeMallList = (List<PacketAdvertisingBean>) obj;
                adapter=new EggTypeAdapter<>(this);
                listView.setAdapter(adapter);
                adapter.setList(homeMallList);
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                // An empty next page leaves the list as it is, but the indicator is still stopped
                // and the adapter still notified.
                List<PacketAdvertisingBean> bean = (List<PacketAdvertisingBean>) obj;
                if (bean.size() > 0) {
                    this.homeMallList.addAll((Collection<? extends PacketAdvertisingBean>) obj);
                }
                // The adapter built by the last refresh is notified rather than rebuilt.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void showMyCartsPage(View view) {
        // isv_code is passed to the trade SDK as an extension parameter, the fifth argument of
        // AlibcTrade.show.
        Map<String, String> exParams = new HashMap();
        exParams.put("isv_code", "appisvcode");
        AlibcBasePage myCartsPage = new AlibcMyCartsPage();

        // OpenType.Native selects the SDK's native page rather than a web page for the cart.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        /**
         * 参数说明：
         *    第一个：	Activity实例
         *    第二个:	page参数
         *    第三个:	show参数
         *    第四个:	taokeParam参数
         *    第五个:	扩展参数
         *    第六个:	trade回调监听
         */
        AlibcTrade.show(this, myCartsPage, showParams, null, exParams, new AlibcTradeCallback() {
            // Both callbacks are empty, so the result of the cart session is not acted on here.
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });


    }


    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Stops the pull indicator for either request code. A failed next page rolls pageNum back.
        ptr.onRefreshComplete();
        if (netNum == GET_LIST_MORE && pageNum > 1) {
            pageNum--;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the trade SDK when the screen closes, pairing with the AlibcTrade.show call
        // used by the cart icon.
        AlibcTradeSDK.destory();
    }
}
