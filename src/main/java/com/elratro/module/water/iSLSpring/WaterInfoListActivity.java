/*
 * Shows a paged list of water info items with pull-to-refresh, and opens the Alibaba Baichuan cart
 * page from a title-bar icon. onCreate wires the views, then requests page 1 through HomeModule;
 * pulling down reloads page 1 and pulling up requests the next page. Each request carries a
 * ResultHandler tagged GET_LIST or GET_LIST_MORE, and the reply comes back to successHandle or
 * faieldHandle with that tag as netNum. Those handlers share homeMallList, pageNum and adapter
 * with the click handler, which opens a text or video screen for the tapped item.
 */
package com.elratro.module.water.iSLSpring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.water.activity.WaterTVWebAcivity;
import com.elratro.module.water.adapter.WaterInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterInfoListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request tags: GET_LIST replaces the list with a fresh first page, GET_LIST_MORE appends a
	 * further page.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	
	/**
	 * Rows currently shown; item clicks read it by position, a refresh replaces it and a load-more
	 * appends to it.
	 */
	private List<WaterInfo> homeMallList = new ArrayList<WaterInfo>();
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	private ListView listView, lv_choices_list;
	private PullToRefreshListView ptr;    // 拉动刷新
	private WaterInfoAdapter<WaterInfo> adapter;
	/**
	 * Reset to 1 on refresh and raised before each load-more; a failed load-more lowers it again,
	 * so after a failed page-3 request it is 2 and the next pull asks for page 3 again.
	 */
	int pageNum = 1;// 默认加载第一页
	int pageSize = 10;// 默认一页加载10条
	private String city, county, favorites_id = "";
	private String sortType = "0";

	public String getFavorites_id() {
		return favorites_id;
	}

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}

	

	

	private WaterInfo waterInfo;
	private LinearLayout ll_title_left;
	private ImageView iv_shopping_cart;//购物车
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_egg_type_list);
		setFavorites_id("");
		setSortType("0");
		initView();
		initData();
	}

	/**
	 * initView:(加载UI). <br/>
	 */
	private void initView() {
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		ll_title_left.setOnClickListener(this);
		iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
		iv_shopping_cart.setOnClickListener(this);
		ptr = (PullToRefreshListView) findViewById(R.id.listview);
		this.listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH enables pull-down and pull-up, which the refresh listener below maps to onFresh and
		// onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps made before any rows have loaded.
				if (homeMallList.size() != 0) {
					waterInfo = homeMallList.get(position);
					// Type "1" opens the detail screen and type "2" opens the video web screen;
					// any other type does nothing.
					if ("1".equals(homeMallList.get(position).getType())) {// 文字
						Intent intent = new Intent(WaterInfoListActivity.this, WaterInfroDetail.class);
							
						Bundle bundle = new Bundle();
						bundle.putInt("community_type", 3);
						bundle.putSerializable("bean", waterInfo);
						intent.putExtras(bundle);
						intent.putExtra("title", "");
						intent.putExtra("webUrl", 13);
						// For an item with id 42 this gives API_URL_MALL +
						// "product/waterInfoShare?id=42&type=0"; the type parameter is always 0
						// here.
						intent.putExtra("url", NetworkConstants.API_URL_MALL + "product/" + "waterInfoShare?"
								+ "id=" + waterInfo.getId() + "&type=" + 0);
						startActivity(intent);
					} else if ("2".equals(homeMallList.get(position).getType())) {// 视频
						Intent intent = new Intent(WaterInfoListActivity.this, WaterTVWebAcivity.class);
						
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", waterInfo);
						intent.putExtras(bundle);
						intent.putExtra("title", "");
						intent.putExtra("webUrl", 17);
						intent.putExtra("url", NetworkConstants.API_URL_MALL + "product/" + "waterInfoShare?"
								+ "id=" + waterInfo.getId() + "&type=" + 0);
						startActivity(intent);
					} 
				}

			}
		});
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
		
		lv_choices_list = (ListView) findViewById(R.id.lv_choices_list);
		lv_choices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * initData(初始化data). <br/>
	 */
	private void initData() {
		onFresh();
	}

	/**
	 * onFresh:(刷新线程). <br/>
	 */
	private void onFresh() {
		// Page 1 is requested again, so the next pull-up asks for page 2.
		pageNum = 1;
		HomeModule.getInstance().waterInfoList(new ResultHandler(GET_LIST), pageNum);
	}

	/**
	 * onLoad:(加载线程). <br/>
	 */
	private void onLoad() {
		// Incremented before the request; faieldHandle undoes this if the request fails.
		pageNum += 1;
		HomeModule.getInstance().waterInfoList(new ResultHandler(GET_LIST_MORE), pageNum);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			finish();
			break;
		case R.id.iv_shopping_cart://购物车
			// Hides the choices list and resets choices and the sort type before opening the cart.
			lv_choices_list.setVisibility(View.GONE);
			choices = 0;
			setSortType("0");
			showMyCartsPage(new LinearLayout(this));
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		switch (netNum) {
		case GET_LIST://下拉列表
			// Ends the pull indicator; faieldHandle does the same, so the indicator stops whether
			// the request succeeds or fails.
			ptr.onRefreshComplete();
			// The reply object is cast to a list of WaterInfo; a reply of another type throws a
			// ClassCastException out of this method.
			homeMallList = (List<WaterInfo>) obj;
			// An empty page creates no new adapter; an existing one is given the empty list.
			if (homeMallList.size() != 0) {

				// Each non-empty refresh builds a new adapter and attaches it, replacing any
				// earlier one.
				adapter = new WaterInfoAdapter<WaterInfo>(this);
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
			} else if (adapter != null) {
				adapter.setList(homeMallList);
			}
			break;
		case GET_LIST_MORE://上拉加载更多
			ptr.onRefreshComplete();
			List<WaterInfo> bean = (List<WaterInfo>) obj;
			if(bean.size()>0){
				// Appends to the current list; if the first page was empty there is no adapter
				// yet, so these rows are not displayed.
				homeMallList.addAll((List<WaterInfo>) obj);
			}
			// the adapter only exists once a non-empty first page has arrived
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 淘宝购物车
	 */
	public void showMyCartsPage(final View view) {
		Map<String, String> exParams = new HashMap<String, String>();
		// Extra parameters passed to the cart page along with the show request.
		exParams.put("isv_code", "appisvcode");

		AlibcBasePage myCartsPage = new AlibcMyCartsPage();

		// Native open type asks the SDK to show the cart natively rather than in a web page.
		AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

		AlibcTrade.show(WaterInfoListActivity.this, myCartsPage, showParams, null, exParams,
				new AlibcTradeCallback() {
					@Override
					public void onTradeSuccess(TradeResult tradeResult) {
					}

					@Override
					public void onFailure(int code, String msg) {
					}
				});
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		ptr.onRefreshComplete();
		// Only a load-more rolls pageNum back; a failed refresh leaves it at 1.
		if (netNum == GET_LIST_MORE) {
			pageNum -= 1;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Baichuan trade SDK when the activity is destroyed, after the cart may have
		// been shown from it.
		AlibcTradeSDK.destory();
	}
	

	private int select = 0;
	/**
	 * Reset to 0 when the cart icon is tapped.
	 */
	private int choices = 0;
}
