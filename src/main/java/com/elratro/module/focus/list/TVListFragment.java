/*
 * Shows a paged list of live rooms, filtered by the city and county held in App, and opens a
 * chosen row's play page in a web activity. Each request goes through HomeModule.myLivingList with
 * a ResultHandler tagged by a request code, and the reply comes back to successHandle, which
 * switches on that code: a first-page reply replaces the list and a next-page reply appends to it.
 * initData, onFresh and onLoad each rebuild the location filter from App before asking. The static
 * click position and count let onResume patch the play count of the row last opened.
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
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.live.adapter.TVListAdapter;
import com.elratro.module.live.detail.TVWebAcivity;

import java.util.ArrayList;
import java.util.List;

public class TVListFragment extends BaseFragment { 

	private PullToRefreshListView ptr;
	private ListView listView;
	private TVListAdapter<LiveRoomListBean> adapter;
	private List<LiveRoomListBean> moreList;
	private List<LiveRoomListBean> moremore;
	private List<LiveRoomListBean> packetAdvertisingBeanList;
	private ImageView iv_title_left;
	private ImageView iv_my_like_ing;
	/**
	 * Page number of the last page asked for, starting at 1: onFresh resets it, onLoad raises it
	 * before asking, and faieldHandle lowers it again when a next-page request fails.
	 */
	int pageNum = 1;
	int pageSize = 10;
	private static final int TVPLANLIST = 6;
	private static final int MYLIVINGLIST = 5;
	private static final int MYLIVINGLIST_MORE = 7;
	private static final int MYLIVINGLIST_MORE_MORE = 8;
	private static final int LIVEROOMACCESS = 4;
	/**
	 * Rows now on screen; item clicks index into it by position, so it must stay in step with what
	 * the adapter shows.
	 */
	private List<LiveRoomListBean> homeMallList = new ArrayList<LiveRoomListBean>();
	private String isBroadcast;
	private LiveRoomListBean bean;
	private String decodeType="software";
	private String mediaType = "livestream";
	private String userId;
	@Override
	public int getLayoutId() {
		return R.layout.activity_tv_list;
	}

	@Override
	protected void initView(View rootView) {
		
		// Without a token the user id sent in play URLs is "0"; with one it comes from the stored
		// UserPrivacy record.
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is kept in the static oprate_position so onResume can later
				// update that same row.
				bean = homeMallList.get(position);
				oprate_position = position;
				// Only rows whose id is "0" open a page; a click on any other row records the
				// position and does nothing else.
				if (homeMallList.get(position).getId().equals("0")) {

							Intent intent = new Intent(getActivity(), TVWebAcivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("bean", bean);
							intent.putExtras(bundle);
							intent.putExtra("title", "");
							intent.putExtra("webUrl", 17);
							// The play page is addressed by the row's TV plan id plus the user id,
							// so a logged-out user plays with uid=0.
							intent.putExtra("url", NetworkConstants.API_URL_LIVE + "tvPlan/playTvPlan?id="
									+ homeMallList.get(position).getTvPlanId()+"&uid="+userId);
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
	}

	/**
	 * Static, so the value survives while the play activity is in front; -1 and 0 mean nothing is
	 * pending.
	 */
	public static int oprate_position = -1;
	public static int read_num = 0;

	@Override
	public void onResume() {
		super.onResume();
		// Both a clicked row and a nonzero count are needed; after the count is written into that
		// row both are reset, so it is applied once.
		if (oprate_position != -1 && read_num != 0) {
			adapter.list.get(oprate_position).setPlayCount(read_num);;
			adapter.notifyDataSetChanged();
			oprate_position = -1;
			read_num = 0;
		}
	}

	public void onFresh() {
		// Pull-down always asks for page 1 again, whatever page onLoad had reached.
		pageNum = 1;
		String city = App.getInstance().getMcity();
		String county = App.getInstance().getmDistrict();
		String address = App.getInstance().getmAdress();
		// 对city  district  address 进行处理
		if (city.contains("市"))
		{
			// A trailing 市 or 地区 is stripped, so "X市" is sent as "X".
			city = city.replace("市", "");
		}
		if (city.contains("地区"))
		{
			city = city.replace("地区", "");
		}
		// With no district, the county is cut from the address after 市 through 县. For "X市Y县", 市 is
		// at 1 and 县 at 3, so substring(2, 4) gives "Y县". With neither marker present, both
		// indices become 0 and the county is empty; with 市 but no 县 nothing is cut.
		if (StringUtils.isEmpty(county)) {
			int x = address.indexOf("市");
			int z = address.indexOf("县");
			x = x + 1;
			z = z + 1;
			if (z >= x) {
				county = address.substring(x, z);
			}
		}
		// When no county can be found, city is also sent empty, so the request carries no location
		// filter at all.
		if (county != null && !county.isEmpty())
		{

			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST),pageNum,pageSize,city, county);
		}
		else
		{
			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST),pageNum,pageSize,"", "");
		}

	}

	@Override
	public void initData() {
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
		if (StringUtils.isEmpty(county)) {
			int x = address.indexOf("市");
			int z = address.indexOf("县");
			x = x + 1;
			z = z + 1;
			if (z >= x) {
				county = address.substring(x, z);
			}
		}
		if (county != null && !county.isEmpty())
		{

			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST),pageNum,pageSize,city, county);
		}
		else
		{
			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST),pageNum,pageSize,"", "");
		}
	}

	public void onLoad() {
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
		if (StringUtils.isEmpty(county)) {
			int x = address.indexOf("市");
			int z = address.indexOf("县");
			x = x + 1;
			z = z + 1;
			if (z >= x) {
				county = address.substring(x, z);
			}
		}
		// Raised before the request so it names the next page; with pages of 10, the third pull-up
		// asks for page 4.
		pageNum = pageNum + 1;
		if (county != null && !county.isEmpty())
		{

			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST_MORE),pageNum,pageSize,city, county);
		}
		else
		{
			HomeModule.getInstance().myLivingList( new ResultHandler(MYLIVINGLIST_MORE),pageNum,pageSize,"", "");
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {

		switch (netNum) {

			case MYLIVINGLIST:
				ptr.onRefreshComplete();
				 homeMallList.clear();
				// The old list is emptied and then replaced by the reply, so nothing from earlier
				// pages is kept.
				homeMallList = (List<LiveRoomListBean>) obj;
				// A non-empty reply gets a fresh adapter each time; an empty one just hands the
				// empty list to any existing adapter so the screen clears.
				if (homeMallList.size() != 0) {
					adapter = new TVListAdapter<LiveRoomListBean>(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
				} else if (adapter != null) {
					adapter.setList(homeMallList);
					adapter.notifyDataSetChanged();
				}
				break;

			// 查看当前用户是否有直播开播
			case LIVEROOMACCESS:
				isBroadcast = (String) obj;
				if ("0".equals(isBroadcast)) {
					iv_my_like_ing.setVisibility(View.GONE);
				} else if ("1".equals(isBroadcast)) {

					iv_my_like_ing.setVisibility(View.VISIBLE);
				}
				break;
			case MYLIVINGLIST_MORE:

				ptr.onRefreshComplete();
				List<LiveRoomListBean> nextPage  = (List<LiveRoomListBean>) obj;
				// An empty next page adds nothing, but the refresh indicator has already been
				// stopped above.
				if(nextPage.size()>0) {
					homeMallList.addAll((List<LiveRoomListBean>) obj);
				}

				// Covers a next-page reply arriving before any first page was shown, so the
				// appended rows still get an adapter.
				if (adapter == null) {
					adapter = new TVListAdapter<LiveRoomListBean>(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Rolling back means the next pull-up asks for the same page again: if page 3 fails,
		// pageNum returns to 2 and the retry asks for 3.
		if (netNum == MYLIVINGLIST_MORE) {
			pageNum -= 1;
		}
	}
}
