/*
 * Shows a paged list of live TV entries for the user's current city and county, with pull-down to
 * refresh and pull-up to load more. initData, onFresh and onLoad each work out city and county
 * from the App location, then request one page. The ResultHandler number decides which
 * successHandle case gets the reply: MYLIVINGLIST replaces the list, MYLIVINGLIST_MORE appends to
 * it. pageNum is shared by all three requests: a refresh resets it to 1, a load-more raises it
 * before sending, and a failed load-more lowers it again. Tapping an entry whose id is "0" opens
 * TVWebAcivity on a playTvPlan page for that entry and user.
 */
package com.elratro.module.all.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.live.adapter.TVListAdapter;
import com.elratro.module.live.detail.TVWebAcivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视购列表
 */
public class TVListActivity extends BaseActivity {

    /**
     * Request numbers passed to ResultHandler and matched in successHandle and faieldHandle; each
     * must stay distinct.
     */
    private static final int LIVEROOMACCESS = 4; // 直播初始化
    private static final int  MYLIVINGLIST= 5; // 我的直播间
    private static final int TVPLANLIST = 6; // 视频列表
    private static final int MYLIVINGLIST_MORE = 7; // 我的直播间 上拉加载
    private static final int MYLIVINGLIST_MORE_MORE = 8;

    private LiveRoomListBean bean;
    private ListView listView;
    private TVListAdapter<LiveRoomListBean> adapter;
    private ImageView iv_title_left;
    private ImageView iv_my_like_ing;
    private List<LiveRoomListBean> packetAdvertisingBeanList;


    /*****
     * 分页条件pageNum
     ******/
    int pageNum = 1;
    /**
     * Number of entries requested per page; pageNum counts pages from 1.
     */
    int pageSize = 10;
    private String isBroadcast;

    /**
     * The rows the adapter shows; item clicks index into it, so it must match what is on screen.
     */
    private List<LiveRoomListBean> homeMallList = new ArrayList<>();
    private PullToRefreshListView ptr;
    private List<LiveRoomListBean> moreList;
    private List<LiveRoomListBean> moremore;

    private String userId; // 获取当前用户的id
    private String decodeType = "software"; // 直播类型
    private String mediaType = "livestream";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_list_convenient);
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    public void initView() {
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no login token the user id sent to the play page is "0"; otherwise it comes from
        // the saved user record.
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0){
            userId = "0";
        }else {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }

        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH lets the list be pulled from the top (onFresh) and from the bottom (onLoad).
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        //点击各项时间，跳转不同直播间
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = homeMallList.get(position);
                // Only entries with id "0" open a page; taps on others do nothing. The URL carries
                // the entry's tvPlanId and the user id, and type 17 makes TVWebAcivity load the
                // "url" extra.
                if (homeMallList.get(position).getId().equals("0")) { // 其他直播 id为 0
                    Intent intent = new Intent(TVListActivity.this, TVWebAcivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title","");
                    intent.putExtra("webUrl", 17);
                    intent.putExtra("url", NetworkConstants.API_URL_LIVE+"tvPlan/playTvPlan?id="+homeMallList.get(position).getTvPlanId()+"&uid="+userId);
                    startActivity(intent);
                }
            }
        });
        //下拉刷新，上拉加载监听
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
    }

    /**
     * 下拉刷新
     */
    public void onFresh() {
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // Removes the city suffix for the request, for example "杭州市" becomes "杭州".
        if(city.contains("市")){
            city  = city.replace("市","");
        }
        if(city.contains("地区")){
            city  = city.replace("地区","");
        }
        if(StringUtils.isEmpty(county)){
            //从地址信息截取 市/县
            int begin = address.indexOf("市")+1;
            int end = address.indexOf("县")+1;
            if (end >= begin) {
                county = address.substring(begin,end);
            }
        }
        // Without a county, the city is dropped too and both are sent as "". Page 1 replaces the
        // list.
        pageNum = 1;
        if(county!=null && !"".equals(county)){
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST),pageNum,pageSize,city,county );
        }else {
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST),pageNum,pageSize,"","" );

        }
    }

    /**
     * 直播间/视频等信息初始化
     */
    public void initData() {
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if(city.contains("市")){
            city  = city.replace("市","");
        }
        if(city.contains("地区")){//地区: 台湾，香港西藏，新疆
            city  = city.replace("地区","");
        }
        if(StringUtils.isEmpty(county)){
            //从地址信息截取 市/县
            int begin = address.indexOf("市")+1;
            int end = address.indexOf("县")+1;

            if (end >= begin) {
                county = address.substring(begin,end);
            }
        }
        if(county!=null && !"".equals(county)){
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST),pageNum,pageSize,city,county );
        }else {
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST),pageNum,pageSize,"","" );

        }
    }

    public void onLoad() {
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if(city.contains("市")){
            city  = city.replace("市","");
        }
        if(city.contains("地区")){
            city  = city.replace("地区","");
        }
        if(StringUtils.isEmpty(county)){
            //从地址信息截取 市/县
            int begin = address.indexOf("市")+1;
            int end = address.indexOf("县")+1;
            if (end >= begin) {
                county = address.substring(begin,end);
            }
        }
        // The page is raised before sending: after one refresh, the first pull-up asks for page 2.
        // faieldHandle lowers it again if that request fails, so the next pull-up asks for the
        // same page.
        pageNum++;
        if(county!=null && !"".equals(county)){
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE),pageNum,pageSize,city,county );
        }else {
            HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE),pageNum,pageSize,"","" );
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case LIVEROOMACCESS:
                isBroadcast = (String) obj;
                // "0" hides the icon and "1" shows it; any other value leaves it as it was.
                if ("0".equals(isBroadcast)) {
                    iv_my_like_ing.setVisibility(View.GONE);
                } else if ("1".equals(isBroadcast)) {
                    iv_my_like_ing.setVisibility(View.VISIBLE);
                }
                break;
            case MYLIVINGLIST:
                // Ends the pull animation first, whether the reply has rows or not.
                ptr.onRefreshComplete();
                homeMallList.clear();
                // The reply list becomes the list itself. When it has rows, a new adapter is made
                // and set on the list. When it is empty, an existing adapter is given the empty
                // list, and with no adapter the screen is left unchanged.
                homeMallList = (List<LiveRoomListBean>) obj;
                if (homeMallList.size() != 0) {
                    adapter = new TVListAdapter<>(this);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                } else if (adapter != null) {
                    adapter.setList(homeMallList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MYLIVINGLIST_MORE: //跟我的直播一样的 ， 加载更多
                ptr.onRefreshComplete();
                List<LiveRoomListBean> bean = (List<LiveRoomListBean>) obj;
                if (bean.size() > 0) {
                    // Appends the new page, for example 10 rows after a refresh plus a full page 2
                    // gives 20. An empty page adds nothing, but pageNum keeps its raised value.
                    homeMallList.addAll((List<LiveRoomListBean>) obj);
                }
                // Covers a load-more that arrives before any refresh made an adapter.
                if (adapter == null) {
                    adapter = new TVListAdapter<>(this);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                adapter.notifyDataSetChanged() ;
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed load-more undoes the page increase; refresh and initial-load failures
        // leave pageNum as it is.
        if (netNum == MYLIVINGLIST_MORE) {
            pageNum -= 1;
        }
    }
}
