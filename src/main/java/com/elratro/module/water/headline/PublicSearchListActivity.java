/*
 * Searches public topics by title within the user's city and county, one page at a time. The
 * search button reads the trimmed query, hides the keyboard and asks for page 1, pull-down asks
 * for page 1 again, and pull-up asks for the next page; each passes the current text of et_search.
 * SEARCH_SUCCESS replies replace search_list and set up a new adapter, and SEARCH_SUCCESS_MORE
 * replies append to it. pendingMore and staleMore let pages from load-more requests sent before a
 * new search or refresh be dropped without touching the new page count. Tapping a row opens the
 * detail screen and records its position in the static oprate_position, which onResume uses to
 * apply read_num.
 */
package com.elratro.module.water.headline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.water.adapter.PublicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索话题列表界面
 */
public class PublicSearchListActivity extends BaseActivity implements
		View.OnClickListener {

	private com.elratro.common.found.pulltorefresh.PullToRefreshListView ptr;
	private ListView listView;
	/**
	 * Null until the first SEARCH_SUCCESS reply, which replaces it each time.
	 */
	PublicListAdapter<PublicIndexType> tAdapter;
	EditText et_search;
	TextView btn_search;
	private LinearLayout ll_below;
	private Context context;
	private UserPrivacy userPrivacy;
	private UserPrivacyModule module;
	private String input_search;
	private String communityId;

	public final static int SEARCH_SUCCESS = 7;
	public final static int SEARCH_SUCCESS_MORE = 8;

	/**
	 * Reset to 1 by each search and refresh, raised by onLoadMore, and lowered when a current
	 * load-more fails or comes back empty.
	 */
	int pageNumber = 1;
	int pageSize = 10;
	// Load-more requests in flight, and how many of them belong to an earlier query.
	int pendingMore = 0;
	/**
	 * For example, with two load-more requests in flight (pendingMore 2), a new search sets
	 * staleMore to 2. The next two load-more replies or failures each lower both counters and are
	 * dropped, and a third is applied to the new query.
	 */
	int staleMore = 0;
	List<PublicIndexType> search_list = new ArrayList<PublicIndexType>();
	private String userId = "";

	public static int oprate_position = -1; // 当前打开的帖子位置
	public static int read_num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		communityId = getIntent().getStringExtra("communityId");
		setContentView(R.layout.layout_search_list);
		initView();
		// With a token present, the stored user is loaded and its id is kept; otherwise userId
		// stays empty.
		if (!App.getInstance().getToken().isEmpty()
				&& App.getInstance().getToken().length() != 0) {
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			userId = user.getId();

		} else {
			userId = "";

		}
	}

	private void initView() {
		ll_below = (LinearLayout) findViewById(R.id.ll_below);
		context = this;
		module = new UserPrivacyModule(new Handler());
		userPrivacy = module.Load();

		ptr = (com.elratro.common.found.pulltorefresh.PullToRefreshListView) findViewById(R.id.listview);

		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ptr.setMode(com.elratro.common.found.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		ptr.setOnRefreshListener(new com.elratro.common.found.pulltorefresh.PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				PublicSearchListActivity.this.onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				PublicSearchListActivity.this.onLoadMore();
			}
		});
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (TextView) findViewById(R.id.search_btn_right);
		btn_search.setOnClickListener(this);
		findViewById(R.id.ll_title_left).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes search_list, the same list given to the current adapter.
				PublicIndexType bean = search_list.get(position);
				// 记住当前打开的帖子位置
				oprate_position = position;
				Intent intent = new Intent(PublicSearchListActivity.this,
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从帖子返回时更新阅读数
		if ((oprate_position != -1) && (read_num != 0)) {
			// Writes read_num into the row at the stored position, then resets both statics so the
			// update runs once.
			tAdapter.list.get(oprate_position).setReadnum(read_num);
			tAdapter.notifyDataSetChanged();
			oprate_position = -1;
			read_num = 0;
		}
	}

	private void onRefresh() {
		// The pull indicator is closed at once, before the request is sent.
		ptr.onRefreshComplete();
		pageNumber = 1;
		// Every load-more still in flight now belongs to the previous query and will be dropped
		// when it answers.
		staleMore = pendingMore;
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
				new ResultHandler(SEARCH_SUCCESS), pageNumber, pageSize, city,
				county, et_search.getText().toString().trim());
	}

	private void onLoadMore() {
		ptr.onRefreshComplete();
		// pageNumber is advanced before the request and is rolled back when the page fails or
		// comes back empty.
		pageNumber++;
		// Counted until a reply or failure for this request lowers it again.
		pendingMore++;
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
				new ResultHandler(SEARCH_SUCCESS_MORE), pageNumber, pageSize,
				city, county, et_search.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.search_btn_right:
			input_search = et_search.getText().toString().trim();
			// An empty query shows a message and sends no request.
			if (!TextUtils.isEmpty(input_search)) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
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
				// A new search starts again from page 1.
				pageNumber = 1;
				// Marks every load-more still in flight as stale, as onRefresh does.
				staleMore = pendingMore;
				HomeModule.getInstance().topicPublicIndex(
						new ResultHandler(SEARCH_SUCCESS), pageNumber,
						pageSize, city, county,
						et_search.getText().toString().trim());
			} else {
				showText("请输入搜索标题");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		try {
			// An exception from the base handler is printed and the reply is still handled below.
			super.successHandle(obj, netNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (netNum) {
		case SEARCH_SUCCESS:
			ProgressDialogUtil.dismiss(this);
			search_list = (List<PublicIndexType>) obj;
			// An empty result empties the list on screen too and shows a message.
			tAdapter = new PublicListAdapter<PublicIndexType>(context);
			listView.setAdapter(tAdapter);
			tAdapter.setList(search_list);
			if (search_list.size() == 0) {
				showText("没有搜索结果");
			}

			break;
		// A later page is appended to search_list; an empty page shows the no-results message
		// and rolls the page back. A page of an earlier query is dropped.
		case SEARCH_SUCCESS_MORE:
			// Lowered for every load-more reply, stale or not, so it keeps matching the requests
			// still in flight.
			pendingMore--;
			// A stale reply is dropped before pageNumber is touched, because the new query has
			// already reset it.
			if (staleMore > 0) {
				staleMore--;
				break;
			}
			List<PublicIndexType> bean = (List<PublicIndexType>) obj;
			if (bean.size() > 0) {
				search_list.addAll((List<PublicIndexType>) obj);
			} else {
				// An empty page steps back so the next pull-up asks for the same page: after
				// asking for page 4, pageNumber returns to 3.
				pageNumber--;
				showText("没有搜索结果");
			}

			if (tAdapter != null) {
				tAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Closed on any failure, not only for a search.
		ProgressDialogUtil.dismiss(this);
		if (netNum == SEARCH_SUCCESS_MORE) {
			pendingMore--;
			// A stale failure leaves pageNumber alone, since a newer search or refresh set it; a
			// current one steps back, as an empty page does.
			if (staleMore > 0) {
				staleMore--;
			} else {
				pageNumber--;
			}
		}
	}
}
