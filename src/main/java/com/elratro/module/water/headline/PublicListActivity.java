/*
 * Shows a paged list of public topics for the user's city and county, with pull-down to reload the
 * first page and pull-up to fetch the next one. initData, onFresh and onLoad each build the
 * location arguments the same way, or use a fixed location when getIfTest returns "1". They then
 * call topicPublicIndex with a ResultHandler tagged GET_LIST or GET_LIST_MORE. successHandle
 * switches on that tag to replace or extend homeMallList, and faieldHandle undoes the page step of
 * a failed load-more. Tapping a row opens PublicDetailActivity and records the row in the static
 * oprate_position, and onResume then writes read_num into that row.
 */
package com.elratro.module.water.headline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.water.adapter.PublicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区——社区话题列表
 */
public class PublicListActivity extends BaseActivity {
	private LinearLayout ll_title_left; // 返回

	private ListView listView;
	private PullToRefreshListView ptr;
	private View et_search;
	private ImageView iv_to_top; // 返回顶部

	/**
	 * Backs both the adapter and item clicks: a GET_LIST reply replaces it with the received list
	 * object, and a GET_LIST_MORE reply appends to it.
	 */
	private List<PublicIndexType> homeMallList = new ArrayList<PublicIndexType>();
	private List<PublicIndexType> getList; // 当前服务器分页数据
	public final static int GET_LIST = 0;// 得到最新数据
	public final static int GET_LIST_MORE = 1;// 得到下页的数据
	private PublicListAdapter<PublicIndexType> adapter;

	/**
	 * Set to 1 by initData and onFresh, raised by onLoad before its request, and lowered again
	 * only when a load-more fails.
	 */
	int pageNum = 1;// 页码
	int pageSize = 10;// 每页显示多少数量

	/**
	 * Static, so the value is shared by every instance; -1 means no row is waiting for a
	 * read-count update in onResume.
	 */
	public static int oprate_position = -1; // 当前打开的帖子位置
	/**
	 * onResume applies this only when it is nonzero, then puts it back to 0.
	 */
	public static int read_num = 0;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list);
		initView();
		initData();
	}

	private void initData() {
		pageNum = 1;
		// In test mode a fixed city and district are sent and the device location is not read.
		if ("1".equals(App.getInstance().getIfTest())) {
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST), pageNum, pageSize, "西安",
					"未央区",
					"");
		} else {
			String city = App.getInstance().getMcity();
			String county = App.getInstance().getmDistrict();
			String address = App.getInstance().getmAdress();
			// replace removes every occurrence of the text, not only a trailing one, so it also
			// drops a match in the middle of the name.
			if (city.contains("市")) {
				city = city.replace("市", "");
			}
			if (city.contains("地区")) {
				city = city.replace("地区", "");
			}
			// Fallback for an empty district: it takes the part of the full address after the
			// first 市 up to and including the first 县. For example, with 市 at index 2 and 县 at
			// index 5, begin is 3 and end is 6, so substring(3, 6) yields three characters ending
			// in 县.
			if (StringUtils.isEmpty(county)) {
				// 解决地区为空的地址
				int begin = (address.indexOf("市") + 1);
				int end = (address.indexOf("县") + 1);
				// If 县 is missing, end is 0; that is below begin whenever 市 is found, so county is
				// kept as it was. If both are missing, begin and end are both 0 and county becomes
				// an empty string.
				if (end >= begin) {
					county = address.substring(begin, end);
				}
			}
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST), pageNum, pageSize, city,
					county,
					"");
		}

	}

	private void initView() {
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		ll_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ptr = (PullToRefreshListView) findViewById(R.id.listview);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH turns on the pull-down and pull-up callbacks registered below.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into homeMallList, so that list must stay
				// the one the adapter shows.
				PublicIndexType bean = homeMallList.get(position);
				// 记住当前打开的帖子位置
				oprate_position = position;
				Intent intent = new Intent(PublicListActivity.this,
						PublicDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("community_type", 3);
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				intent.putExtra("title", "");
				intent.putExtra("webUrl", 13);
				intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId());
				startActivity(intent);
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				onLoad();
			}
		});

		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads page 1 through onFresh rather than scrolling the list itself.
				onFresh();
			}
		});
		et_search = findViewById(R.id.et_search_title);
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicListActivity.this,
						PublicSearchListActivity.class));
			}
		});

		/**
		 * 滑动listview是否显示top图片
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button is hidden only while the first row is the first visible one.
				if (firstVisibleItem == 0) {
					iv_to_top.setVisibility(View.GONE);
				} else {
					iv_to_top.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	private void onFresh() {
		pageNum = 1;
		if ("1".equals(App.getInstance().getIfTest())) {
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST), pageNum, pageSize, "西安",
					"未央区",
					"");
		} else {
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
				// 解决地区为空的地址
				int begin = (address.indexOf("市") + 1);
				int end = (address.indexOf("县") + 1);
				if (end >= begin) {
					county = address.substring(begin, end);
				}
			}
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST), pageNum, pageSize, city,
					county,
					"");
		}

	}

	/**
	 * 上拉加载更多
	 */
	private void onLoad() {
		// 上拉就是pageNum+1
		pageNum++;
		// pageNum is already advanced here; only faieldHandle steps it back, so an empty reply
		// leaves it advanced.
		if ("1".equals(App.getInstance().getIfTest())) {
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST_MORE), pageNum, pageSize, "西安",
					"未央区",
					"");
		} else {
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
				// 解决地区为空的地址
				int begin = (address.indexOf("市") + 1);
				int end = (address.indexOf("县") + 1);
				if (end >= begin) {
					county = address.substring(begin, end);
				}
			}
			HomeModule.getInstance().topicPublicIndex(
					new ResultHandler(GET_LIST_MORE), pageNum, pageSize, city,
					county,
					"");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从帖子返回时更新阅读数
		if ((oprate_position != -1) && (read_num != 0)) {
			// Updates the stored row through the adapter's list, then clears both statics so the
			// same update is not applied twice.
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
			// Ends the pull indicator before the list is changed.
			ptr.onRefreshComplete();
			homeMallList.clear();
			// The received object becomes homeMallList itself, and that object is what setList is
			// given on either branch.
			homeMallList = (List<PublicIndexType>) obj;
			// On an empty page no new adapter is created; the old one is given the new list.
			if (homeMallList.size() != 0) {
				// Each nonempty first page gets a new adapter set on the list view.
				adapter = new PublicListAdapter<PublicIndexType>(this);
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
			} else if (adapter != null) {
				adapter.setList(homeMallList);
			}
			break;
		case GET_LIST_MORE:
			ptr.onRefreshComplete();
			List<PublicIndexType> bean = (List<PublicIndexType>) obj;
			if (bean.size() > 0) {
				homeMallList.addAll((List<PublicIndexType>) obj);
			}
			// The adapter is still null if no nonempty first page has loaded yet, and then only
			// homeMallList grows.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Only load-more steps back: a failed call for page 3 returns pageNum to 2, so the next
		// pull-up asks for page 3 again.
		if (netNum == GET_LIST_MORE) {
			pageNum -= 1;
		}
	}

}
