/*
 * Shows a pull-to-refresh feed of community posts for the user's city and county, and opens a
 * detail screen when a row is tapped. initView wires the list, the scroll-to-top button and the
 * pull listeners. initData, onFresh and onLoad each clean up the stored location and ask
 * HomeModule for a page, tagging the request with GET_LIST or GET_LIST_MORE. successHandle uses
 * that tag to either swap in a fresh adapter or append rows. The static oprate_position and
 * read_num let onResume patch the read count of the last tapped row.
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

public class EntertainmentFragment extends BaseFragment {

	/**
	 * Request tags passed to ResultHandler and matched in successHandle: GET_LIST replaces the
	 * rows and GET_LIST_MORE appends to them.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	private PullToRefreshListView ptr;
	private ListView listView;
	private List<CommunityDetailsBean> getList;
	/**
	 * Rows behind the item clicks, so a tap at position n reads element n of this list; a GET_LIST
	 * reply makes the field point at the returned list object.
	 */
	private List<CommunityDetailsBean> homeMallList = new ArrayList<CommunityDetailsBean>();
	private TopicSearchAdapter<CommunityDetailsBean> adapter;
	int pageNum = 1;
	int pageSize = 10;
	/**
	 * Sent as the uid in the detail URL; it is "0" when no token is stored.
	 */
	private String userId;
	private ImageView iv_to_top;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_list;
	}

	@Override
	protected void initView(View rootView) {
		// With no token the user counts as anonymous and UserPrivacyModule is not consulted.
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
		// BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad, through
		// the listener below.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommunityDetailsBean bean = homeMallList.get(position);
				// Remembered so onResume can update this row's read count when the user comes
				// back.
				oprate_position = position;
				// Topic type "2" opens PostDetailActivityThirdNews with the bean and a topicDetail
				// URL built from the post id, user id and device id; any other type opens
				// PandoraDetailActivity1 with only the post id.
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
				// The button reloads the first page instead of scrolling; a non-empty reply sets a
				// new adapter, and the list then shows from its first row.
				onFresh();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button appears only after the first row has left the top position.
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

		// City names lose the 市 and 地区 suffixes before they are sent, so 广州市 becomes 广州.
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
				// Takes the text between 市 and 县, with 县 included: for "A市B县C", begin is 2, end is
				// 4 and county becomes "B县". With no 县, end is 0. The county is then kept, unless
				// 市 is also missing, in which case it becomes empty.
				county = address.substring(begin, end);
			}
		}
		// First page with an empty publish-date argument; the last argument is the only one that
		// differs from the sibling fragment's request.
		HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST),
				"1", city, county, App.getInstance().getNewDeciceId(),"","70005");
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
		// Same request as initData, except it passes the publish date saved from an earlier first
		// page.
		HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST),
				"1", city, county, App.getInstance().getNewDeciceId(),App.getInstance().getPublishDateTo(),"70005");
	}

	private void onLoad() {

		// Ends the pull-up indicator before the request is sent; successHandle ends it again when
		// data arrives.
		ptr.onRefreshComplete();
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

		// The page argument comes from App.getPageNumber(), not from pageNum.
		HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(),
				city, county, App.getInstance().getNewDeciceId(),App.getInstance().getPublishDateTo(),"70005");

	}

	/**
	 * Static, so shared by every instance of this fragment; -1 and 0 mean no update is pending.
	 */
	public static int oprate_position = -1;
	public static int read_num = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Both a tapped row index and a nonzero read count are needed; both are reset afterwards
		// so the same update is not applied twice.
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
				ptr.onRefreshComplete();
				homeMallList.clear();
				// clear() empties the previous list object, then the field takes the returned
				// list; a non-empty result also replaces the adapter below.
				homeMallList = (List<CommunityDetailsBean>) obj;
				if (homeMallList.size() != 0) {
					adapter = new TopicSearchAdapter(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
					// When App reports page "2", the first item's publish date is stored and sent
					// by later onFresh and onLoad calls.
					if ("2".equals(App.getInstance().getPageNow())) {
						CommunityDetailsBean first = homeMallList.get(0);
						App.getInstance().setPublishDateTo(first.getPublishDate());
					}

				} else if (adapter != null) {
					adapter.setList(homeMallList);
					adapter.notifyDataSetChanged();
				}
				break;
			case GET_LIST_MORE:
				ptr.onRefreshComplete();
				List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
				// Appends to homeMallList; an adapter is built here only if no first page had
				// produced one.
				if (moreList.size() > 0) {
					homeMallList.addAll((Collection<? extends CommunityDetailsBean>) obj);
				}
				if (adapter == null) {
					adapter = new TopicSearchAdapter(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}


}
