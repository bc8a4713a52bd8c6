/*
 * Shows a pull-to-refresh list of community topics, requested with the fixed code "70004" and
 * filtered by the city and county read from App. initView wires up the item clicks, the pull-down
 * gesture (onFresh), the pull-up gesture (onLoad) and a back-to-top button, and initData sends the
 * first request. Each request carries a ResultHandler tagged GET_LIST or GET_LIST_MORE.
 * successHandle uses that tag to either refill or extend homeMallList, the list the adapter
 * displays. The static oprate_position and read_num let onResume update the read count of the item
 * last opened.
 */
package com.elratro.module.focus.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.focus.adapter.TopicSearchAdapter;
import com.elratro.module.focus.details.PandoraDetailActivity1;
import com.elratro.module.focus.details.PostDetailActivityThirdNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 军事
 */


public class MilitaryFragment extends BaseFragment {
    //参数
    public static final int GET_LIST = 0;
    /**
     * These are request tags: successHandle refills the list for GET_LIST and appends to it for
     * GET_LIST_MORE.
     */
    public static final int GET_LIST_MORE = 1;
    /**
     * Static, so one value is shared by every instance of this class. It holds the homeMallList
     * index of the item last clicked, or -1 when no update is pending.
     */
    public static int oprate_position = -1;
    /**
     * The read count that onResume writes into the clicked item; 0 means there is nothing to
     * apply. This class only ever resets it to 0.
     */
    public static int read_num = 0;
    private TopicSearchAdapter<CommunityDetailsBean> adapter;
    private PullToRefreshListView ptr;
    private ListView listView;
    private List<CommunityDetailsBean> getList;
    /**
     * The adapter's backing list. GET_LIST clears and refills this same object in place rather
     * than replacing it.
     */
    private List<CommunityDetailsBean> homeMallList = new ArrayList<>();
    /**
     * Reset to 1 on each refresh and incremented on each load. The page number that onLoad
     * actually sends comes from App.getPageNumber().
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Set in initView to the stored user's id when a token exists, otherwise "0". It is sent as
     * uid in topic detail URLs.
     */
    private String userId;
    private ImageView iv_to_top;        //返回顶部
    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_list;
    }

    @Override
    protected void initView(View rootView) {
        if (!App.getInstance().getToken().isEmpty() && App.getInstance().getToken().length() != 0) {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        } else {
            userId = "0";
        }

        ptr = (PullToRefreshListView) findViewById(R.id.listview);

        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // BOTH enables the two gestures handled below: pull-down calls onFresh and pull-up calls
        // onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        //页面跳转事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is used directly as an index into homeMallList. It is also kept in
                // oprate_position so onResume can update this item's read count when the user
                // comes back.
                CommunityDetailsBean bean = homeMallList.get(position);
                oprate_position = position;
                // Topic type "2" opens the web detail screen, using a URL built from the topic id,
                // userId and the device id. Any other type opens PandoraDetailActivity1 and passes
                // the id as the string extra "packetId".
                if("2".equals(bean.getTopicType())){
                    Intent intent1 = new Intent(getActivity(),PostDetailActivityThirdNews.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("community_type",3);
                    bundle1.putSerializable("bean", bean);
                    intent1.putExtras(bundle1);
                    intent1.putExtra("title", "");
                    intent1.putExtra("webUrl", 13);
                    intent1.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId() + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId());
                    getActivity().startActivity(intent1);
                }else{
                    Intent intent = new Intent(getActivity(), PandoraDetailActivity1.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("packetId", String.valueOf(bean.getId()));
                    getActivity().startActivity(intent);
                }
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            // 加载
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });
        //返回顶部
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        // The button reloads the first page through onFresh rather than scrolling the list.
        iv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button is hidden while the first row is visible and shown once that row
                // scrolls off screen.
                if(firstVisibleItem == 0){
                    iv_to_top.setVisibility(View.GONE);
                }else{
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Identical to onFresh except that an empty string is sent where onFresh and onLoad send
        // App's publishDateTo.
        pageNum = 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // Every "市" and then every "地区" is removed from the city, so "X市" becomes "X".
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        // With no stored district, the county is taken from the address: the text after the first
        // "市" up to and including the first "县". For "A市B县C", begin is 2 and end is 4, giving
        // "B县". With no "县", end is 0. The county then stays unchanged if "市" exists, or becomes
        // "" if "市" is also missing.
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", city,
                county, App.getInstance().getNewDeciceId(), "", "70004");
    }

    /**
     * Sends the same request as initData, tagged GET_LIST, but passes publishDateTo, which
     * successHandle may have set from the newest item.
     */
    private void onFresh() {
        pageNum = 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", city,
                county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70004");
    }

    private void onLoad() {
        // Ends the pull-up indicator before sending; successHandle calls it again when a reply
        // arrives.
        ptr.onRefreshComplete();
        pageNum = pageNum + 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        // Tagged GET_LIST_MORE so the reply is appended. Both the page number and the date bound
        // come from App.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), city,
                county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70004");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs only when an item was opened and read_num is non-zero. Both are then cleared so the
        // update is applied once.
        if(oprate_position != -1 && read_num != 0){
            adapter.list.get(oprate_position).setReadnum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }

    }
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // Empties the list object the adapter shows and fills it with the new response.
                homeMallList.clear();
                homeMallList.addAll((List<CommunityDetailsBean>) obj);
                // A non-empty reply gets a new adapter bound to homeMallList. An empty reply
                // leaves the list cleared and only redraws an existing adapter.
                if (homeMallList.size() != 0) {
                    adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // When App's current page is "2", the first item's publish date is stored as
                    // publishDateTo for later onFresh and onLoad requests.
                    if("2".equals(App.getInstance().getPageNow())){
                        CommunityDetailsBean first = homeMallList.get(0);
                        App.getInstance().setPublishDateTo(first.getPublishDate());
                    }
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
                if (moreList.size() > 0) {
                    // Appends the next page. The adapter is created here if no earlier load made
                    // one.
                    homeMallList.addAll((List<CommunityDetailsBean>) obj);
                }
                if (adapter == null) {
                    adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                // Redraws after appending; with an empty page it just repaints the current rows.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
