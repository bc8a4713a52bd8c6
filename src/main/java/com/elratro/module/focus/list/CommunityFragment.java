/*
 * Shows a pull-to-refresh list of community posts for the user's current city and county, and
 * opens a detail screen when a row is tapped. initView resolves the user id and wires the list,
 * refresh and scroll-to-top listeners. initData, onFresh and onLoad each clean up the location
 * held by App and ask HomeModule for posts, passing a ResultHandler tagged GET_LIST or
 * GET_LIST_MORE. successHandle receives that tag as serviceCode and either replaces homeMallList
 * or appends to it. The publish date that a full load stores in App is sent back by later
 * refreshes and page loads.
 */
package com.elratro.module.focus.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class CommunityFragment extends BaseFragment {

	private ListView listView;
	private PullToRefreshListView ptr;
	private ImageView iv_to_top;
	private TopicSearchAdapter<CommunityDetailsBean> adapter;
	/**
	 * Rows behind the list view. Item clicks index into this list by position, so it must hold the
	 * same rows in the same order as the adapter.
	 */
	private List<CommunityDetailsBean> homeMallList = new ArrayList<CommunityDetailsBean>();
	private List<CommunityDetailsBean> getList;
	/**
	 * These tags go into ResultHandler and come back to successHandle as serviceCode: 0 replaces
	 * the rows and 1 appends to them.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	int pageNum = 1;
	private String userId;
	int pageSize = 10;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_list;
	}

	@Override
	protected void initView(View v) {

		// With no token, "0" is used as the user id in the detail URL. Otherwise the id comes from
		// the stored UserPrivacy record.
		if (App.getInstance().getToken().isEmpty()
				|| App.getInstance().getToken().length() == 0) {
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
		// BOTH turns on pull-down, handled by onFresh, and pull-up, handled by onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				CommunityDetailsBean bean = homeMallList.get(position);
				// Topic type "2" opens the web detail screen, with a URL built from the post id,
				// user id and device id. Any other type opens PandoraDetailActivity1 with only the
				// id, passed as "packetId".
				if ("2".equals(bean.getTopicType())) {

					Intent intent = new Intent(getActivity(),
							PostDetailActivityThirdNews.class);
					Bundle bundle = new Bundle();
					bundle.putInt("community_type", 3);
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					intent.putExtra("title", "");
					intent.putExtra("webUrl", 13);
					intent.putExtra("url",
							NetworkConstants.API_URL_COMMUNITY
									+ "public/topicDetail?id=" + bean.getId()
									+ "&uid=" + userId + "&deviceId="
									+ App.getInstance().getNewDeciceId());
					getActivity().startActivity(intent);

				} else {// 潘多拉帖子详情
					Intent intent = new Intent(getActivity(),
							PandoraDetailActivity1.class);

					Bundle bundle = new Bundle();

					intent.putExtras(bundle);
					intent.putExtra("packetId",
							String.valueOf(bean.getId()));

					getActivity().startActivity(intent);

				}

			}
		});

		// 刷新加载监听
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}

		});

		// 置顶监听
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.smoothScrollToPosition(0);
			}
		});

	}

	@Override
	protected void initData() {
		// The first load sends page "1" and an empty publish date. onFresh sends the date stored
		// in App instead.
		pageNum = 1;
		String city = App.getInstance().getMcity();
		String county = App.getInstance().getmDistrict();
		String address = App.getInstance().getmAdress();
		// replace removes every occurrence of the suffix, not only a trailing one.
		if (city.contains("市")) {
			city = city.replace("市", "");
		}

		if (city.contains("地区")) {
			city = city.replace("地区", "");
		}
		if (StringUtils.isEmpty(county)) {// 没有区县时从地址中截取
			// indexOf returns -1 for a missing marker, so adding 1 turns it into 0. For "A市B县C",
			// begin is 2 and end is 4, giving "B县". With no "县", end is 0: if "市" is present,
			// begin is greater and county stays empty; if both are missing, substring(0,0) gives
			// "".
			int begin = address.indexOf("市") + 1;
			int end = address.indexOf("县") + 1;
			if (end >= begin) {
				county = address.substring(begin, end);
			}
		}
		// The result reaches successHandle with serviceCode GET_LIST, which replaces the current
		// rows.
		HomeModule.getInstance().getCommunityIndexNewList(
				new ResultHandler(GET_LIST), "1", city, county,
				App.getInstance().getNewDeciceId(), "", "70001");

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
		if (StringUtils.isEmpty(county)) {// 没有区县时从地址中截取
			int begin = address.indexOf("市") + 1;
			int end = address.indexOf("县") + 1;
			if (end >= begin) {
				county = address.substring(begin, end);
			}
		}
		// This matches initData except that it sends the publish date stored in App by an earlier
		// full load.
		HomeModule.getInstance().getCommunityIndexNewList(
				new ResultHandler(GET_LIST), "1", city, county,
				App.getInstance().getNewDeciceId(),
				App.getInstance().getPublishDateTo(), "70001");

	}

	private void onLoad() {

		// The pull-up indicator closes before the request is sent. successHandle closes it again
		// when the result arrives.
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
		if (StringUtils.isEmpty(county)) {// 没有区县时从地址中截取
			int begin = address.indexOf("市") + 1;
			int end = address.indexOf("县") + 1;
			if (end >= begin) {
				county = address.substring(begin, end);
			}
		}
		// The page sent comes from App.getPageNumber(), not from pageNum. The rows that come back
		// are appended in successHandle.
		HomeModule.getInstance().getCommunityIndexNewList(
				new ResultHandler(GET_LIST_MORE),
				App.getInstance().getPageNumber(), city, county,
				App.getInstance().getNewDeciceId(),
				App.getInstance().getPublishDateTo(), "70001");

	}

	@Override
	protected void successHandle(Object resultObject, int serviceCode)
			throws Exception {

		switch (serviceCode) {
		case GET_LIST:
			// onRefreshComplete runs in both branches, so the indicator closes whether or not rows
			// come back.
			ptr.onRefreshComplete();
			// An empty result keeps the rows on screen
			List<CommunityDetailsBean> resultList = (List<CommunityDetailsBean>) resultObject;
			if (resultList.size() != 0) {
				// Each non-empty full load builds a new adapter. homeMallList now refers to the
				// returned list itself, so later appends go into that list.
				homeMallList = resultList;
				adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
				// A first page: its newest publish date bounds the pages after it
				if ("2".equals(App.getInstance().getPageNow())) {
					App.getInstance().setPublishDateTo(homeMallList.get(0).getPublishDate());
				}
			}
			break;
		case GET_LIST_MORE:
			ptr.onRefreshComplete();
			// Whatever comes back is appended, even an empty list. Before any full load, this
			// appends to the initial empty ArrayList.
			homeMallList.addAll((List<CommunityDetailsBean>) resultObject);
			// An adapter exists only after a non-empty GET_LIST result. A page load that arrives
			// first builds it here.
			if (adapter == null) {
				adapter = new TopicSearchAdapter<CommunityDetailsBean>(getActivity());
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
			}
			adapter.notifyDataSetChanged();
			break;
		// Any other service code is ignored.
		default:
			return;
		}
	}
}
