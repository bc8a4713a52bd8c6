/*
 * Shows a pull-to-refresh list of live-room entries filtered by the user's city and county, lets
 * the title open an address picker, and opens playable entries in a web page. initData and a pull
 * down request page 1, and a pull up requests the next page. Each request carries a code in its
 * ResultHandler, and successHandle and faieldHandle switch on that code to replace or extend
 * homeMallList. Region names live in the App singleton, which onActivityResult updates before
 * starting LocationOtherActivity. The static oprate_position and read_num carry the row that was
 * opened and a new play count until onResume applies them.
 */
package com.elratro.module.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.live.adapter.TVListAdapter;
import com.elratro.module.live.detail.TVWebAcivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TVListFragment extends BaseFragment {

	/**
	 * Request codes; successHandle acts on LIVEROOMACCESS, MYLIVINGLIST and MYLIVINGLIST_MORE.
	 */
	private static final int LIVEROOMACCESS = 4;
	private static final int MYLIVINGLIST = 5;
	private static final int TVPLANLIST = 6;
	private static final int MYLIVINGLIST_MORE = 7;
	private static final int MYLIVINGLIST_MORE_MORE = 8;

	/**
	 * Request code for the address picker started from the title.
	 */
	public static final int SELECTCITY = 0;

	private PullToRefreshListView ptr;
	private ListView listView;
	private TVListAdapter<LiveRoomListBean> adapter;
	private ImageView iv_title_left;
	private ImageView iv_my_like_ing;
	private TextView tv_title_top;
	private String isBroadcast;
	private String userId;

	private List<LiveRoomListBean> packetAdvertisingBeanList;
	private List<LiveRoomListBean> moreList;
	private List<LiveRoomListBean> moremore;
	private LiveRoomListBean bean;
	/**
	 * One-based page index: reset to 1 by initData and onFresh, raised by onLoad.
	 */
	int pageNum = 1;
	int pageSize = 10;
	/**
	 * Rows behind the list. A first-page response replaces this reference, and a later page is
	 * appended to it.
	 */
	private List<LiveRoomListBean> homeMallList = new ArrayList<>();
	private String decodeType = "software";
	private String mediaType = "livestream";
	/**
	 * Static, so another screen can set a new play count for the row last opened; -1 and 0 mean
	 * nothing is pending.
	 */
	public static int oprate_position = -1;
	public static int read_num = 0;

	private RegionBean nation = new RegionBean();
	private RegionBean cityNation = new RegionBean();
	private RegionBean countryNation = new RegionBean();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tv_list;
	}

	@Override
	protected void initView(View rootView) {
		iv_title_left = (ImageView) rootView.findViewById(R.id.iv_title_left);
		tv_title_top = (TextView) rootView.findViewById(R.id.tv_title_top);
		// The title shows the district only when one is known; otherwise it keeps its visibility
		// from the layout.
		if (App.getInstance().getmDistrict().length() != 0) {
			tv_title_top.setVisibility(View.VISIBLE);
			tv_title_top.setText(App.getInstance().getmDistrict());
		}
		tv_title_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TVListFragment.this.startActivityForResult(new Intent(TVListFragment.this.getActivity(),
						MainAddressActivity.class).putExtra("titleAddres", App.getInstance().getmDistrict()),
						SELECTCITY);
			}
		});
		// Without a token the user is sent as uid 0 in the play URL; otherwise the stored user's
		// id is used.
		if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
			userId = "0";
		} else {
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			userId = user.getId();
		}

		ptr = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// BOTH enables pull down for refresh and pull up for the next page.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose id is "0" open the player, although every tapped row is stored
				// as oprate_position. For example, plan id 12 for a guest gives API_URL_LIVE +
				// "tvPlan/playTvPlan?id=12&uid=0".
				bean = homeMallList.get(position);
				oprate_position = position;
				if (homeMallList.get(position).getId().equals("0")) {
					Intent intent = new Intent(getActivity(), TVWebAcivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					intent.putExtra("title", "");
					intent.putExtra("webUrl", 17);
					intent.putExtra("url", NetworkConstants.API_URL_LIVE
							+ "tvPlan/playTvPlan?id=" + homeMallList.get(position).getTvPlanId() + "&uid=" + userId);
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
	@Override
	public void onResume() {
		super.onResume();
		// Applies a pending play count once, then clears both statics so a later resume does not
		// apply it again; the row at oprate_position must still be in adapter.list.
		if (oprate_position != -1 && read_num != 0) {
			adapter.list.get(oprate_position).setPlayCount(read_num);
			adapter.notifyDataSetChanged();
			oprate_position = -1;
			read_num = 0;
		}
	}
	@Override
	protected void initData() {
		// Asks for page 1. The city loses 市 and 地区, so "A市" becomes "A". With no district, the
		// county is cut from the address between the first 市 and the first 县, keeping 县: "X省A市B县C"
		// gives "B县", and with no 市 it runs from the start through 县. If 县 is missing or comes
		// before 市, county stays empty and both city and county are sent empty.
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
			// 从详细地址中截取“市”与“县”之间的部分作为区县
			int begin = address.indexOf("市") + 1;
			int end = address.indexOf("县") + 1;
			if (end > begin) {
				county = address.substring(begin, end);
			}
		}
		if (county != null && !"".equals(county)) {
		HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageSize, city, county);
		} else {
			HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageSize, "", "");
		}
	}

	/**
	 * Same region rules as initData, for a pull down; the first page it brings back replaces the
	 * list.
	 */
	public void onFresh() {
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
			if (end > begin) {
				county = address.substring(begin, end);
			}
		}
		if (county != null && !"".equals(county)) {
		HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageSize, city, county);
		} else {
			HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageSize, "", "");
		}
	}

	/**
	 * Same region rules again, for a pull up; the MYLIVINGLIST_MORE code makes successHandle
	 * append rather than replace.
	 */
	public void onLoad() {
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
			if (end > begin) {
				county = address.substring(begin, end);
			}
		}
		// The page number is raised before the request and is not lowered if that page comes back
		// empty; faieldHandle lowers it again if the request fails.
		pageNum++;
		if (county != null && !"".equals(county)) {
		HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE), pageNum, pageSize, city, county);
		} else {
			HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE), pageNum, pageSize, "", "");
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
			case LIVEROOMACCESS:
				// Only "0" and "1" change the icon; any other value leaves it as it was.
				isBroadcast = (String) obj;
				if ("0".equals(isBroadcast)) {
					iv_my_like_ing.setVisibility(View.GONE);
				} else if ("1".equals(isBroadcast)) {
					iv_my_like_ing.setVisibility(View.VISIBLE);
				}
				break;
			case MYLIVINGLIST:
				// The first page replaces homeMallList with the response. A new adapter is created
				// when that page is non-empty or no adapter exists yet; otherwise the existing
				// adapter is given the empty list.
				ptr.onRefreshComplete();
				homeMallList.clear();
				homeMallList = (List<LiveRoomListBean>) obj;
				if (homeMallList.size() != 0 || adapter == null) {
					adapter = new TVListAdapter<>(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
				} else {
					adapter.setList(homeMallList);
					adapter.notifyDataSetChanged();
				}
				break;
			case MYLIVINGLIST_MORE:
				ptr.onRefreshComplete();
				// An empty next page leaves homeMallList unchanged, and pageNum stays at the page
				// that was asked for.
				List<LiveRoomListBean> nextPage = (List<LiveRoomListBean>) obj;
				if (nextPage.size() > 0) {
					homeMallList.addAll((Collection<? extends LiveRoomListBean>) obj);
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// The base failure handling runs first. Only the next-page request rolls pageNum back, so
		// the next pull up retries that page; first-page requests always use page 1 and need no
		// rollback.
		super.faieldHandle(obj, netNum);
		if (netNum == MYLIVINGLIST_MORE) {
			pageNum -= 1;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the current region unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SELECTCITY:
					// Each region part replaces the stored one only when the picker returned it,
					// so a missing extra keeps the earlier choice.
					if (data.getSerializableExtra("nation") != null) {
						nation = (RegionBean) data.getSerializableExtra("nation");
					}
					if (data.getSerializableExtra("city") != null) {
						cityNation = (RegionBean) data.getSerializableExtra("city");
					}
					if (data.getSerializableExtra("country") != null) {
						countryNation = (RegionBean) data.getSerializableExtra("country");
					}
					// Picking the district already in use stops here, without touching App or
					// starting LocationOtherActivity.
					if (countryNation != null
							&& App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
						break;
					}
					// The names are written to App first, because the title then reads the
					// district back from App; LocationOtherActivity is started with no transition
					// animation.
					App.getInstance().setmProvince(nation.getRegionName());
					App.getInstance().setMcity(cityNation.getRegionName());
					App.getInstance().setmDistrict(countryNation.getRegionName());

					tv_title_top.setText(App.getInstance().getmDistrict());
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.setClass(getActivity(), LocationOtherActivity.class);
					startActivity(intent);
					break;
			}
		}
	}

}
