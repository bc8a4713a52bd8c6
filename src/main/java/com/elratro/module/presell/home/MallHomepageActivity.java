/*
 * Lists shop items in pages through HomeModule.taobaoList, with tabs that change the sort key and
 * a popup of choice lists that changes the favorites id. Every request carries a ResultHandler
 * tagged GET_LIST, GET_LIST_MORE or GET_KU, and successHandle routes each result by that tag:
 * GET_LIST replaces the list, GET_LIST_MORE appends a page, and GET_KU fills the popup. pageNum,
 * sortType, favorites_id, select (price direction) and choices (popup open) are shared by the
 * click handlers, the refresh callbacks and the result handlers. Tapping an item or the cart icon
 * opens an Alibaba Baichuan trade page through AlibcTrade.show.
 */
package com.elratro.module.presell.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.presell.adapter.ChoicesKuAdapter;
import com.elratro.module.presell.adapter.MallListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallHomepageActivity extends BaseActivity implements View.OnClickListener {
    private MallListAdapter<NTbkItem> adapter;
    private PullToRefreshListView ptr;
    private ListView listView;
    /**
     * Rows shown by adapter; GET_LIST swaps in the list from the result and GET_LIST_MORE appends
     * to it, so it is not final.
     */
    private List<NTbkItem> homeMallList = new ArrayList<>();
    private List<NTbkItem> ku;
    /**
     * 1-based page index; onLoad raises it before sending, and faieldHandle lowers it again when a
     * load-more request fails.
     */
    int pageNum = 1;
    int pageSize = 10;
    private List<NTbkItem> kuList = new ArrayList<>();
    private ChoicesKuAdapter<Object> kuAdapter;
    private LinearLayout ll_title_left;
    private ImageView iv_shopping_cart;
    private AutofitTextView aftv_group_num_cart;
    private TextView tv_choice,tv_sales,tv_price;
    private ImageView iv_price;
    private LinearLayout ll_choice,ll_sales,ll_price;
    private String favorites_id = "";
    /**
     * Sort key sent with each list request: "0" for choice, "1" and "2" for the two price
     * directions, "3" for sales.
     */
    private String sortType = "0";
    /**
     * Price direction toggle: 0 means the next price tap sends "2", 1 means it sends "1".
     */
    private int select = 0;
    /**
     * 1 while the choice popup is open or its data is being fetched, 0 otherwise; other taps reset
     * it so the next choice tap fetches again.
     */
    private int choices = 0;

    /**
     * Request codes handed to ResultHandler and read back as netNum in successHandle and
     * faieldHandle; they must stay distinct.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = GET_LIST + 1;
    public static final int GET_KU = GET_LIST_MORE + 1;
    private ListView lv_choices_list;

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

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mall_homepage);
        // Starting with no favorites id and sort "0" makes the first load in initData an
        // unfiltered choice-order list.
        setFavorites_id("");
        setSortType("0");
        initView();
        initData();
    }

    private void initView() {
        /** 左边标题*/
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        /** 购物车*/
        iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
        iv_shopping_cart.setOnClickListener(this);
        aftv_group_num_cart = (AutofitTextView) findViewById(R.id.aftv_group_num_cart);
        /** 精选*/
        tv_choice = (TextView) findViewById(R.id.tv_choice);
        tv_choice.setOnClickListener(this);
        /** 销量*/
        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_sales.setOnClickListener(this);
        /** 价格*/
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        /** 价格箭头*/
        iv_price = (ImageView) findViewById(R.id.iv_price);
        iv_price.setOnClickListener(this);
        /** 精选*/
        ll_choice = (LinearLayout) findViewById(R.id.ll_choice);
        ll_choice.setOnClickListener(this);
        /** 销量*/
        ll_sales = (LinearLayout) findViewById(R.id.ll_sales);
        ll_sales.setOnClickListener(this);
        /** 价格*/
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_price.setOnClickListener(this);

        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down, which reloads page 1 through onFresh, and pull-up, which loads
        // the next page through onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        //点击跳转详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /** 如果在选择就让他关闭*/
                lv_choices_list.setVisibility(View.GONE);
                choices = 0;
                showItemDetailPage(homeMallList.get(position).getNum_iid());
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

        /** 精选弹出的列表*/
        lv_choices_list = (ListView) findViewById(R.id.lv_choices_list);
        lv_choices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv_choices_list.setVisibility(View.GONE);
                choices = 0;
                // Picking a list stores its favorites id and reloads from page 1; the request
                // sends sort "0" directly while sortType keeps its stored value for later
                // refreshes.
                setFavorites_id(kuList.get(position).getFavorites_id());
                pageNum = 1;
                HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST), pageNum, pageSize, kuList.get(position).getFavorites_id(),"0");
            }
        });
    }

    private void initData() {
        onFresh();
    }

    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST), pageNum, pageSize, getFavorites_id(), getSortType());
    }

    private void onLoad() {
        // Pre-increment: from page 1 this asks for page 2 and leaves pageNum at 2, which
        // faieldHandle takes back to 1 on failure so the next pull-up asks for page 2 again.
        HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST_MORE), ++pageNum, pageSize, getFavorites_id(), getSortType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /** 价格*/
            case R.id.tv_price://价格
            case R.id.ll_price://价格

                tv_price.setTextColor(Color.parseColor("#86D6FD"));
                tv_sales.setTextColor(Color.parseColor("#353535"));
                choices = 0;
                lv_choices_list.setVisibility(View.GONE);
                // The price tabs alternate: from select 0 a tap sends "2" with the up arrow and
                // sets select to 1, and the next tap sends "1" with the down arrow and sets it
                // back to 0, each time from page 1.
                if (select == 0){
                    setSortType("2");
                    iv_price.setImageResource(R.drawable.choices_top);
                    pageNum = 1;
                    select = 1;
                    HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST), pageNum, pageSize, getFavorites_id(), "2");
                } else {
                    setSortType("1");
                    iv_price.setImageResource(R.drawable.choices_bottom);
                    pageNum = 1;
                    select = 0;
                    HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST), pageNum, pageSize, getFavorites_id(), "1");
                }
                break;
            /** 返回*/
            case R.id.ll_title_left:
                finish();
                break;
            /** 购物车*/
            case R.id.iv_shopping_cart:
                lv_choices_list.setVisibility(View.GONE);
                choices = 0;
                // Only the stored sort key and the arrow icon are reset here; the list is not
                // reloaded before the cart page opens.
                setSortType("0");
                iv_price.setImageResource(R.drawable.choices_normal);
                showMyCartsPage();
                break;
            /** 精选*/
            case R.id.ll_choice://精选
            case R.id.tv_choice://精选
                setSortType("0");
                tv_price.setTextColor(Color.parseColor("#353535"));
                tv_sales.setTextColor(Color.parseColor("#353535"));

                iv_price.setImageResource(R.drawable.choices_normal);

                // The first tap only fetches the choice lists; the popup becomes visible when a
                // non-empty GET_KU result arrives, and a second tap hides it. The list itself is
                // not reloaded.
                if (choices == 0){
                    HomeModule.getInstance().getKu(new ResultHandler(GET_KU));
                    choices = 1;
                } else {
                    lv_choices_list.setVisibility(View.GONE);
                    choices = 0;
                }
                // Any choice tap resets the price toggle, so the next price tap starts again with
                // "2".
                select = 0;
                break;
            /** 销量*/
            case R.id.ll_sales://销量
            case R.id.tv_sales://销量
                tv_sales.setTextColor(Color.parseColor("#86D6FD"));
                tv_price.setTextColor(Color.parseColor("#353535"));
                lv_choices_list.setVisibility(View.GONE);
                // Sales order always uses "3" and restarts at page 1, with the popup closed and
                // the price toggle reset.
                setSortType("3");
                iv_price.setImageResource(R.drawable.choices_normal);
                select = 0;
                choices = 0;
                pageNum = 1;
                HomeModule.getInstance().taobaoList(new ResultHandler(GET_LIST), pageNum, pageSize, getFavorites_id(), "3");
                break;

        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST://淘宝商城
                // The pull indicator is stopped first so it does not keep spinning whatever the
                // result holds.
                ptr.onRefreshComplete();
                // The list is replaced and a new adapter is made for every result, so an
                // empty result clears the rows shown before.
                homeMallList = (List<NTbkItem>) obj;
                adapter = new MallListAdapter<>(this);
                listView.setAdapter(adapter);
                adapter.setList(homeMallList);
                break;
            case GET_LIST_MORE://获取更多
                ptr.onRefreshComplete();
                List<NTbkItem> moreItems = (List<NTbkItem>) obj;
                // An empty page leaves homeMallList as it is; the adapter is still told to
                // refresh.
                if (moreItems.size() > 0) {
                    homeMallList.addAll(moreItems);
                }
                adapter.notifyDataSetChanged();
                break;
            case GET_KU://精选
                // kuList is cleared and refilled, so popup row positions match kuList indices in
                // the item click handler.
                kuList.clear();
                ku = (List<NTbkItem>) obj;
                kuList.addAll(ku);
                // On an empty result the popup stays hidden while choices stays 1, so the next
                // choice tap hides it instead of fetching again.
                if (kuList.size() > 0){
                    lv_choices_list.setVisibility(View.VISIBLE);
                    kuAdapter = new ChoicesKuAdapter<>(this);
                    lv_choices_list.setAdapter(kuAdapter);
                    kuAdapter.setList(kuList);
                }
                break;
        }

    }

    // 通过 SDK打开 我的购物车页面

    public void showMyCartsPage() {
        // The isv_code entry goes to the SDK as an extra parameter; taoke params are null, so none
        // are applied to the cart page.
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");

        AlibcBasePage myCartsPage = new AlibcMyCartsPage();
        // Native open type, so the page opens through the Alibaba Baichuan SDK's native route;
        // both callbacks ignore the result.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        AlibcTrade.show( this, myCartsPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    // 通过 SDK打开 商品详情页
    public void showItemDetailPage(String opendId) {
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");
        // 【第一步】：构造Page
        AlibcBasePage detailPage = new AlibcDetailPage(opendId);
        //详情页面

        // 【第二步】：选择打开方式
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

        // 【第三步】：进行淘客设置(传null即不设置淘客，或者设置淘客参数)
        AlibcTaokeParams  taokeParams = new AlibcTaokeParams( "YOUR_TAOKE_PID", "", "");
        // The pid is set both through the constructor and on the field; the other two constructor
        // values are empty strings.
        taokeParams.pid = "YOUR_TAOKE_PID";

        // 【第四步】：打开Page
        AlibcTrade.show(this, detailPage, showParams, taokeParams, exParams,new
                AlibcTradeCallback() {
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
        ptr.onRefreshComplete();
        // Only a failed load-more undoes the page step, and never below page 1; the refresh
        // indicator is stopped for every failure.
        if (netNum == GET_LIST_MORE && pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    protected void onDestroy() {
        // The Baichuan SDK is released when this screen is destroyed, after the base class has run
        // its own teardown.
        super.onDestroy();
        //释放百川SDK
        AlibcTradeSDK.destory();
    }

}
