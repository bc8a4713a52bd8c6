/*
 * Lists community posts for the user's location in a pull-to-refresh view and opens a detail
 * screen for a tapped post. The sibling fragment works the same way and differs only in the last
 * argument of each HomeModule request and in not notifying the adapter after an empty first page.
 * Loading runs through initData on start, onFresh on pull-down or the to-top button, and onLoad on
 * pull-up. All three reply into successHandle under a request tag. The clicked row index and read
 * count live in static fields that onResume applies and clears.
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
import java.util.Collection;
import java.util.List;

public class FashionFragment extends BaseFragment {

    /**
     * Tags that ResultHandler hands back to successHandle to tell a first-page reply from a
     * next-page reply.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private PullToRefreshListView ptr;
    private ListView listView;
    private List<CommunityDetailsBean> getList;
    /**
     * Source of the rows for taps and appends; it starts empty, and a first-page reply makes the
     * field point at the returned list.
     */
    private List<CommunityDetailsBean> homeMallList = new ArrayList<CommunityDetailsBean>();
    private TopicSearchAdapter<CommunityDetailsBean> adapter;
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Goes into the uid parameter of the detail URL; it is "0" for a user without a token.
     */
    private String userId;
    private ImageView iv_to_top;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_list;
    }

    @Override
    protected void initView(View rootView) {
        // An empty token means no signed-in user, so no UserPrivacy is loaded and the id is fixed
        // at "0".
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
            userId = "0";
        } else {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }
        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-down and pull-up are both enabled; the listener below maps them to onFresh and
        // onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityDetailsBean bean = homeMallList.get(position);
                // Stored in the shared static so that onResume, after the detail screen closes,
                // knows which row to update.
                oprate_position = position;
                // Posts of topic type "2" go to PostDetailActivityThirdNews with the serialized
                // bean and a topicDetail URL; every other type goes to PandoraDetailActivity1 with
                // the post id as a string.
                if ("2".equals(bean.getTopicType())) {
                    Intent intent = new Intent(getActivity(), PostDetailActivityThirdNews.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("community_type", 3);
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 13);
                    intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY
                            + "public/topicDetail?id=" + bean.getId() + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId());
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
                // Tapping the button requests the first page again rather than scrolling the list
                // itself.
                onFresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden while the first row is at the top, and shown as soon as any later row is.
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
        pageNum = 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();

        // Strips the 市 and 地区 suffixes, so 广州市 is sent as 广州.
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            // the address may hold no county part after the city
            if (end >= begin) {
                // Copies the address from just after 市 through 县: "A市B县C" gives begin 2, end 4 and
                // "B县". If 县 is absent, end is 0, so the county stays unchanged; it becomes ""
                // only if 市 is absent too.
                county = address.substring(begin, end);
            }
        }
        // Asks for the first page with an empty publish-date argument; the closing "70008" is the
        // argument that differs from the sibling fragment.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST),
                "1", city, county, App.getInstance().getNewDeciceId(), "", "70008");
    }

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
        // Differs from initData only in sending the publish date recorded by an earlier first-page
        // reply.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST),
                "1", city, county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70008");
    }

    private void onLoad() {

        // The pull-up indicator is stopped at once; successHandle also calls onRefreshComplete
        // when the reply arrives.
        ptr.onRefreshComplete();
        // pageNum is incremented here, but the request below takes its page from
        // App.getPageNumber().
        pageNum += 1;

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

        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(),
                city, county, App.getInstance().getNewDeciceId(), App.getInstance().getPublishDateTo(), "70008");

    }

    /**
     * Shared across all instances of this class; -1 for the position and 0 for the count mean
     * nothing to apply.
     */
    public static int oprate_position = -1;
    public static int read_num = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a row was tapped and a nonzero read count was set. It writes that count
        // into the adapter's row, redraws, and clears both fields so a later resume does nothing.
        if (oprate_position != -1 && read_num != 0) {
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
                // A reply always stops the refresh indicator, whether it is empty or not.
                ptr.onRefreshComplete();
                homeMallList.clear();
                // The old list object is cleared before the field is pointed at the new reply.
                homeMallList = (List<CommunityDetailsBean>) obj;
                // An empty first page builds no new adapter; an existing one is given the empty list.
                if (homeMallList.size() != 0) {
                    adapter = new TopicSearchAdapter(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // When App reports page "2", the first post's publish date is saved for later
                    // onFresh and onLoad requests.
                    if ("2".equals(App.getInstance().getPageNow())) {
                        CommunityDetailsBean first = homeMallList.get(0);
                        App.getInstance().setPublishDateTo(first.getPublishDate());
                    }
                } else if (adapter != null) {
                    adapter.setList(homeMallList);
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
                // An empty next page leaves homeMallList unchanged.
                if (moreList.size() > 0) {
                    homeMallList.addAll((Collection<? extends CommunityDetailsBean>) obj);
                }
                // If no first page ever produced an adapter, one is created here around
                // homeMallList.
                if (adapter == null) {
                    adapter = new TopicSearchAdapter(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                // Redraws the list after the append.
                adapter.notifyDataSetChanged();
                break;
        }
    }


}
