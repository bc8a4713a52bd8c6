/*
 * Shows a paged, pull-to-refresh list of join records requested through HomeModule.myJoinRecord
 * with a last argument of "0", and opens UnitaryDetailsActivity with the tapped record's id.
 * initData and pull-down ask for page 1 tagged GET_LIST, and pull-up asks for the next page tagged
 * GET_LIST_MORE. successHandle picks its branch by that tag, either replacing or extending
 * recordList, which the item click handler also reads. faieldHandle takes back the pull-up page
 * step, and an empty first page swaps the record layout for a background view.
 */
package com.elratro.activity.listList;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.UnitaryRecordActivity;
import com.elratro.adapter.UnitaryTecordAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.JoinRecordBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.manage.one.UnitaryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元购进行中
 *
 */
public class UnitaryLoveRecordFragment extends BaseFragment {

	/**
	 * Request tags handed to ResultHandler; successHandle and faieldHandle compare netNum against
	 * these same values to choose replace or append handling.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;

	/**
	 * Built only when a first page has rows; the GET_LIST_MORE branch calls setList on it to
	 * redraw after appending.
	 */
	private UnitaryTecordAdapter<JoinRecordBean> adapter;
	private List<CommunityDetailsBean> getList;

	private LinearLayout ll_record;
	private RelativeLayout rl_background;
	private TextView tv_click_unitary;

	private String userId;

	/**
	 * Starts empty, is swapped for each first-page result, then grows as pages are appended, and
	 * item clicks index into it.
	 */
	private List<JoinRecordBean> recordList = new ArrayList<JoinRecordBean>();
	/**
	 * Pages are 1-based. initData and pull-down reset to 1, pull-up adds 1, and pageSize is sent
	 * with every request.
	 */
	int pageNum = 1;
	int pageSize = 10;

	private ImageView iv_to_top;

	private PullToRefreshListView ptr;
	private ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_unitary_record;
	}

	@Override
	protected void initView(View rootView) {
		// A non-empty token loads the stored privacy record and takes its id; without a token
		// userId falls back to "0".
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
		// The inner ListView gets the adapter and listeners, while Mode.BOTH on the wrapper
		// enables both pull-down refresh and pull-up paging.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes recordList directly, so the adapter must show this
				// same list in the same order.
				JoinRecordBean bean = recordList.get(position);
				Intent intent = new Intent(getActivity(), UnitaryDetailsActivity.class);
				intent.putExtra("id", bean.getId());
				getActivity().startActivity(intent);
			}
		});

		/**
		 * 上拉下拉刷新
		 */
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});

		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls the inner list, not the wrapper, back to the first row.
				listView.smoothScrollToPosition(0);
			}
		});

		ll_record = (LinearLayout) findViewById(R.id.ll_record);

		rl_background = (RelativeLayout) findViewById(R.id.rl_background);

		tv_click_unitary = (TextView) findViewById(R.id.tv_click_unitary);
		tv_click_unitary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes UnitaryRecordActivity through its static instance reference, so that
				// reference must be set when the text is tapped.
				UnitaryRecordActivity.instance.finish();
			}
		});

	}

	@Override
	protected void initData() {
		// Same request as onFresh: page 1 tagged GET_LIST, so the reply replaces recordList rather
		// than extending it.
		pageNum = 1;
		HomeModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST), pageNum,
				pageSize, "0");
	}

	/**
	 * 下拉刷新
	 */
	private void onFresh() {
		pageNum = 1;
		HomeModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST), pageNum,
				pageSize, "0");
	}

	/**
	 * 上拉加载更多
	 */
	private void onLoad() {
		// The page number advances before the request. With pageSize 10, the second pull-up asks
		// for page 3, items 21 to 30.
		pageNum += 1;
		HomeModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST_MORE), pageNum,
				pageSize,"0");
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		switch (netNum) {
			case GET_LIST: {
				// The refresh indicator is stopped before anything else, so it also ends when the
				// page comes back empty.
				ptr.onRefreshComplete();
				// A first page replaces recordList outright; later pages append to whatever list
				// this leaves.
				recordList = obj == null ? new ArrayList<JoinRecordBean>() : (List<JoinRecordBean>) obj;
				// With no rows, ll_record is hidden and rl_background shown; any rows reverse the
				// two.
				if (recordList != null && recordList.size() > 0) {
					ll_record.setVisibility(View.VISIBLE);
					rl_background.setVisibility(View.GONE);
				} else {
					ll_record.setVisibility(View.GONE);
					rl_background.setVisibility(View.VISIBLE);
				}
				if (recordList.size() != 0) {
					// A new adapter is attached for each non-empty first page and handed
					// recordList, the same list that later pages append to.
					adapter = new UnitaryTecordAdapter<JoinRecordBean>(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(recordList);
				}
			}
			break;
			case GET_LIST_MORE: {
				ptr.onRefreshComplete();
				// An empty page leaves recordList unchanged, but setList still runs and re-sends
				// the current list.
				List<JoinRecordBean> page = (List<JoinRecordBean>) obj;
				if (page.size()>0){
					recordList.addAll(page);
				}
				adapter.setList(recordList);
			}
			break;

		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Undoes onLoad's increment when a pull-up request fails: if pageNum went from 2 to 3, it
		// drops back to 2, so the next pull-up asks for page 3 again. First-page requests need no
		// rollback because pageNum is set to 1 before each one.
		if (netNum == GET_LIST_MORE) {
			pageNum -= 1;
		}
	}

}
