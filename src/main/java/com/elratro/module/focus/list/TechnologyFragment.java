/*
 * Shows a paged list of community topics for the user's location and opens each topic in one of
 * two detail screens. initData, onFresh and onLoad each derive city and county from App, then call
 * HomeModule.getCommunityIndexNewList with a ResultHandler tagged GET_LIST or GET_LIST_MORE;
 * successHandle replaces the list for GET_LIST and appends for GET_LIST_MORE. Paging and the
 * publish-date cut-off are kept in App rather than here: a first-page reply may store the newest
 * item's date there, and later refreshes and loads send it back. A floating button, shown once the
 * list is scrolled away from its first row, reloads the first page. The static click position and
 * count let onResume update the read count of the row last opened.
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

public class TechnologyFragment extends BaseFragment
{

    private PullToRefreshListView ptr;
    private ListView listView;
    private TopicSearchAdapter<CommunityDetailsBean> adapter;
    private ImageView iv_to_top;
    private String userId;
    /**
     * 获取列表
     */
    public static final int GET_LIST = 0;
    /**
     * 加载更多
     */
    public static final int GET_LIST_MORE = 1;
    /**
     * Rows now on screen; item clicks index into it by position, so it must match what the adapter
     * shows.
     */
    private List<CommunityDetailsBean> homeMallList = new ArrayList<CommunityDetailsBean>();

    int pageNum = 1;
    int pageSize = 10;
    private List<CommunityDetailsBean> getList;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_list_list;
    }

    @Override
    protected void initView(View rootView)
    {
        // Logged-out users get id "0", which is then sent as uid in topic detail URLs.
        if (!App.getInstance().getToken().isEmpty()
                && App.getInstance().getToken().length() != 0) {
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
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CommunityDetailsBean bean = homeMallList.get(position);
                oprate_position = position;
                // Topic type "2" opens a web detail page; every other type opens the packet detail
                // screen with only the id.
                if ("2".equals(bean.getTopicType()))
                {
                    //跳转到详情
                    Intent intent = new Intent(getActivity(),PostDetailActivityThirdNews.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("community_type",3);
                    bundle.putSerializable("bean",bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 13);
                    // The detail URL carries the topic id, the user id and the device id from App.
                    intent.putExtra("url",NetworkConstants.API_URL_COMMUNITY+"public/topicDetail?id="+bean.getId()+"&uid="+userId+"&deviceId="+ App.getInstance().getNewDeciceId());
                    getActivity().startActivity(intent);
                }
                else
                {
                    Intent intent =new Intent(getActivity(),PandoraDetailActivity1.class);
                    Bundle bundle =new Bundle();

                    // The bundle added here is empty; the packet id travels as a separate string
                    // extra.
                    intent.putExtras(bundle);
                    intent.putExtra("packetId",String.valueOf(bean.getId()));
                    getActivity().startActivity(intent);
                }

            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                onLoad();
            }
        });

        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onFresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The button is hidden only while the first row is the top visible one, so any
                // scroll down shows it.
                if (firstVisibleItem == 0)
                {
                    iv_to_top.setVisibility(View.GONE);
                }
                else
                {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // The first load asks for page "1" with an empty publish-date value, unlike onFresh, which
        // sends the date stored in App.
        pageNum = 1;
            String city = App.getInstance().getMcity();
            String county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // 对city  district  address 进行处理
            if (city.contains("市"))
            {
                city = city.replace("市", "");
            }
            if (city.contains("地区"))
            {
                city = city.replace("地区", "");
            }
            // With no district, the county is cut from the address after 市 through 县; if only 县 is
            // present, 市 gives index 0, so everything up to and including 县 becomes the county,
            // and if 县 comes before 市 nothing is cut.
            if (StringUtils.isEmpty(county))
            {
                int x = address.indexOf("市");
                int z = address.indexOf("县");
                x = x + 1;
                z = z + 1;
                if (z >= x) {
                    county = address.substring(x, z);
                }
            }
            // The last argument is a fixed code sent with every request this class makes; unlike
            // the other list screen, city and county are sent even when the county is empty.
            HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", city, county,App.getInstance().getNewDeciceId(), "", "70007");

    }
    //下拉刷新
    private void onFresh()
    {
        pageNum =1;
            String city = App.getInstance().getMcity();
            String county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // 对city  district  address 进行处理
            // 市
            if (city.contains("市"))
            {
                city = city.replace("市", "");
            }
            if (city.contains("地区"))
            {
                city = city.replace("地区", "");
            }
            if (StringUtils.isEmpty(county))
            {
                int x = address.indexOf("市");
                int z = address.indexOf("县");
                x = x + 1;
                z = z + 1;
                if (z >= x) {
                    county = address.substring(x, z);
                }
            }
            // Pull-down asks for page "1" again but passes App's publishDateTo, which a GET_LIST
            // reply may have set.
            HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST),"1",city, county,App.getInstance().getNewDeciceId(),App.getInstance().getPublishDateTo(), "70007");

    }
    // 加载更多
    private void onLoad()
    {
        // The pull-up indicator is stopped at once, before the request is sent.
        ptr.onRefreshComplete();
        // pageNum is raised here, but the page actually sent is the one App.getPageNumber returns.
        pageNum = pageNum + 1;
            String city = App.getInstance().getMcity();
            String county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // 对city  district  address 进行处理
            // 市
            if (city.contains("市"))
            {
                city = city.replace("市", "");
            }
            if (city.contains("地区"))
            {
                city = city.replace("地区", "");
            }
            if (StringUtils.isEmpty(county))
            {
                int x = address.indexOf("市");
                int z = address.indexOf("县");
                x = x + 1;
                z = z + 1;
                if (z >= x) {
                    county = address.substring(x, z);
                }
            }
            HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), city, county,App.getInstance().getNewDeciceId(),App.getInstance().getPublishDateTo(), "70007");

    }

    /**
     * 用于判断operate点击过的位置，并初始化
     */
    public static int oprate_position = -1;
    /**
     * Static, so the values outlive the detail activity; -1 and 0 mean nothing is pending.
     */
    public static int read_num = 0;
    @Override
    public void onResume()
    {
        super.onResume();
        // Needs both a clicked row and a nonzero count; the count is written into that row and
        // both are reset so it is applied once.
        if (oprate_position != -1 && read_num != 0)
        {
            adapter.list.get(oprate_position).setReadnum(read_num);;
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception
    {
        switch (netNum)
        {
            //获取列表
            case GET_LIST:
                ptr.onRefreshComplete();
                // The previous list is emptied and replaced by the reply, dropping any pages
                // loaded earlier.
                homeMallList.clear();
                homeMallList = (List<CommunityDetailsBean>) obj;
                if (homeMallList.size() != 0)
                {
                    // Each non-empty first page gets a new adapter; an empty reply instead hands
                    // the empty list to any existing adapter so the screen clears.
                    adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // Only when App's page-now value is "2" is the first row's publish date saved;
                    // the size check above makes index 0 present.
                    if ("2".equals(App.getInstance().getPageNow()))
                    {
                        CommunityDetailsBean first = homeMallList.get(0);
                        App.getInstance().setPublishDateTo(first.getPublishDate());
                    }

                }
                else if (adapter != null)
                {
                    adapter.setList(homeMallList);
                    adapter.notifyDataSetChanged();
                }
                break;
            //加载更多
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
                // Rows from the next page go to the end of the list in reply order; an empty reply
                // leaves it as it was.
                if (moreList.size() > 0)
                {
                    homeMallList.addAll((List<CommunityDetailsBean>) obj);
                }
                // A next page that arrives before any first page still gets an adapter wrapped
                // around the list.
                if (adapter == null)
                {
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
