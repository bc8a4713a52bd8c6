/*
 * Shows a pull-to-refresh list of community topics for the current location and opens a detail
 * screen when a row is tapped. initData, onFresh and onLoad each trim the city name, fill in a
 * missing county from the stored address and ask HomeModule for rows. They tag the request
 * GET_LIST or GET_LIST_MORE, so successHandle knows whether to rebuild the adapter or append to
 * homeMallList. The static oprate_position and read_num carry a tapped row's position and a new
 * read count into onResume, which writes the count onto that row.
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

public class FinanceFragment extends BaseFragment {
    private ListView listView;

    private PullToRefreshListView ptr;

    /**
     * Request tags that successHandle switches on: a GET_LIST reply replaces the rows, and a
     * GET_LIST_MORE reply appends to them.
     */
    public static final int GET_LIST = 0;

    public static final int GET_LIST_MORE = 1;

    private ImageView iv_to_top;

    private TopicSearchAdapter<CommunityDetailsBean> adapter;

    /**
     * Being static, it is shared by every instance of this class. -1 means no row is waiting for a
     * read-count update; it is set on a tap and cleared in onResume.
     */
    public static int oprate_position = -1;
    /**
     * Read count to write onto the tapped row at the next onResume, where 0 means nothing to
     * apply. This class only reads it and resets it.
     */
    public static int read_num = 0;

    /**
     * onItemClick uses the tapped position directly as an index into this list, so it must stay in
     * step with the rows the adapter shows.
     */
    private List<CommunityDetailsBean> homeMallList = new ArrayList<>();

    private String userId;
    private List<CommunityDetailsBean> getList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_list;
    }

    @Override
    protected void initView(View rootView) {
        // With a non-empty token, the user id comes from the stored privacy record; otherwise "0"
        // is used. The id becomes the uid parameter of the topic detail URL.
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
        // 滑动到头尾部出现的黄色条代码。
        listView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityDetailsBean bean = homeMallList.get(position);
                oprate_position = position;
                // Topic type "2" opens the news detail screen with the bean and a URL built from
                // the topic id, user id and device id. Any other type, including null, opens the
                // other detail screen with only the id as packetId.
                if ("2".equals(bean.getTopicType())) {
                    Intent intent = new Intent(getActivity(), PostDetailActivityThirdNews.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("community_type", 3);
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 13);
                    intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId() + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PandoraDetailActivity1.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("packetId", String.valueOf(bean.getId()));
                    getActivity().startActivity(intent);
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
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the to-top button reloads the first page through onFresh instead of
                // scrolling the list.
                onFresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button is hidden while the first row is visible and shown once that row has
                // scrolled out of view.
                if (firstVisibleItem == 0) {
                    iv_to_top.setVisibility(View.GONE);
                } else {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // On the first load, page "1" is sent with an empty publish date. onFresh instead sends
        // the stored date.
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
        // With no district, the county is cut from the address, from just after the first "市" up
        // to and including the first "县". For "A市B县C路", begin is 2 and end is 4, which gives "B县".
        // If "县" is missing, end is 0: with no "市" either the county becomes empty, otherwise end
        // < begin and the county stays unchanged.
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        // The reply reaches successHandle as GET_LIST. The last argument is this fragment's fixed
        // code.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", city, county, App.getInstance().getNewDeciceId(), "", "70009");
    }

    /**
     * 刷新
     **/
    private void onFresh() {
        // This resets to the first page with the same location steps as initData, but it sends the
        // publish date that successHandle may have stored from an earlier reply.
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
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", city, county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70009");
    }

    /**
     * onLoad increments pageNum, but its request takes the page value from App.getPageNumber().
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * 加载更多
     **/
    private void onLoad() {
        // The pull-up indicator is closed before the request is sent, and successHandle closes it
        // again when the reply arrives.
        ptr.onRefreshComplete();
        pageNum++;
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
        // Tagging this request GET_LIST_MORE makes successHandle append the reply instead of
        // replacing the rows.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), city, county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70009");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending count is applied only when both a position and a nonzero count are set, and
        // both are then cleared so it is applied once. This relies on an adapter existing whenever
        // a position was recorded, because a tap needs a shown row.
        if (oprate_position == -1 || read_num == 0) {
            return;
        } else {
            adapter.list.get(oprate_position).setReadnum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:

                // An empty reply creates no adapter and only notifies one that already exists. A
                // non-empty reply gets a new adapter bound to homeMallList.
                ptr.onRefreshComplete();
                // This clears the list the current adapter was given and refills it with the
                // response.
                homeMallList.clear();

                homeMallList.addAll((List<CommunityDetailsBean>) obj);
                if (homeMallList.size() == 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // When App reports page "2", the first row's publish date is stored, and later
                    // onFresh and onLoad calls send it.
                    if ("2".equals(App.getInstance().getPageNow())) {
                        CommunityDetailsBean first = homeMallList.get(0);
                        App.getInstance().setPublishDateTo(first.getPublishDate());
                    }
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
                // Rows are appended only when the reply has any. An adapter is created if none
                // exists, as happens when the first load came back empty.
                if (moreList.size() > 0) {
                    homeMallList.addAll((List<CommunityDetailsBean>) obj);
                }
                if (adapter == null) {
                    adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
