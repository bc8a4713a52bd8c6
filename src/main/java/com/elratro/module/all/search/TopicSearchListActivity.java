/*
 * Searches the local-life entries of the located city and county by a keyword and pages the
 * results through a pull-to-refresh list. The search button fixes keyword and asks for page 1,
 * pull-down asks for page 1 again, and pull-up asks for pageNumber + 1. Each request carries
 * SEARCH_SUCCESS or SEARCH_SUCCESS_MORE, so successHandle either replaces the list or appends to
 * it. pendingMore and staleMore together drop further pages that answer an earlier query. A row
 * tap stores its position in the static oprate_position, and onResume later writes a read count
 * into that row.
 */
package com.elratro.module.all.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.all.adapter.LifeSearchAdapter;
import com.elratro.module.all.details.LocationLifeDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: finds the local-life entries (adlife list) of the current city by title; a result opens
 * its detail screen.
 */
public class TopicSearchListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request tags given to ResultHandler and handed back as netNum: 0 replaces the rows with a
     * first page, 1 appends a further page.
     */
    public static final int SEARCH_SUCCESS = 0;
    public static final int SEARCH_SUCCESS_MORE = 1;

    /**
     * Row opened last (-1 none) and its new read count (0 none), written by
     * LocationLifeDetailsActivity; onResume applies them once.
     */
    public static int oprate_position = -1;
    /**
     * Static so another screen can set them without a reference to this one; they outlive this
     * instance until onResume clears them.
     */
    public static int read_num = 0;

    private PullToRefreshListView ptr;
    private ListView listView;
    private EditText et_search;
    private LifeSearchAdapter<AdLifeBean> adapter;
    /**
     * Item clicks index this list by position, so it must hold the rows shown, in the same order.
     */
    private List<AdLifeBean> search_list = new ArrayList<AdLifeBean>();
    /**
     * The last page asked for. It moves when the request is sent and steps back by one when a
     * further page comes back empty or fails, so the next pull-up asks for that page again.
     */
    private int pageNumber = 1;
    // Load-more requests in flight, and how many of them belong to an earlier query.
    private int pendingMore = 0;
    /**
     * When a first page is asked for, staleMore takes the value of pendingMore. With two
     * load-mores in flight, a new search sets it to 2, and the next two further-page answers,
     * success or failure, are dropped.
     */
    private int staleMore = 0;
    private int pageSize = 10;
    /** The keyword of the shown results; paging goes on with it. */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_list);
        setTitleContent(0, "搜索", "");
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.search_btn_right).setOnClickListener(this);

        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads page 1 of the current keyword without the loading dialog.
                search(SEARCH_SUCCESS, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                search(SEARCH_SUCCESS_MORE, pageNumber + 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdLifeBean bean = search_list.get(position);
                // Kept so onResume can find this row when the detail screen returns.
                oprate_position = position;
                // Same extras as the local-life list
                Intent intent = new Intent(TopicSearchListActivity.this, LocationLifeDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("id", bean.getId());
                intent.putExtra("db", bean.getDbTag());
                intent.putExtra("rz", bean.getRzTag());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when both were set; the size check covers a list that a new search made
        // shorter in the meantime.
        if (oprate_position != -1 && read_num != 0) {
            if (adapter != null && oprate_position < adapter.list.size()) {
                adapter.list.get(oprate_position).setReadNum(read_num);
                adapter.notifyDataSetChanged();
            }
            // Cleared even when no row matched, so an old position is never applied to a later
            // list.
            oprate_position = -1;
            read_num = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn_right) {
            String input = et_search.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                showText("请输入搜索内容");
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            // keyword changes only here, so paging keeps the last searched text even if the box is
            // edited afterwards.
            keyword = input;
            ProgressDialogUtil.showLoading(this);
            search(SEARCH_SUCCESS, 1);
        }
    }

    /**
     * Asks for one page of the keyword's results in the located city and county ("市" and "地区"
     * cut from the city; without a district the county is cut from the address).
     */
    private void search(int netNum, int page) {
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        city = city.replace("市", "").replace("地区", "");
        // For an address "A市B县C", begin is 1 and end is 3, so substring(2, 4) gives "B县". With 市
        // but no 县, end is -1 and the county is left as it was. With neither, both are -1 and the
        // county becomes substring(0, 0).
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市");
            int end = address.indexOf("县");
            if (end >= begin) {
                county = address.substring(begin + 1, end + 1);
            }
        }
        pageNumber = page;
        if (netNum == SEARCH_SUCCESS_MORE) {
            pendingMore++;
        } else {
            // A first-page request marks every load-more now in flight as stale.
            staleMore = pendingMore;
        }
        HomeModule.getInstance().adlifeList(new ResultHandler(netNum), keyword, page, pageSize, city, county);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        ptr.onRefreshComplete();
        List<AdLifeBean> result = (List<AdLifeBean>) obj;
        switch (netNum) {
            case SEARCH_SUCCESS:
                // A null answer becomes an empty list so the clicks and the empty check below
                // still work.
                search_list = result == null ? new ArrayList<AdLifeBean>() : result;
                adapter = new LifeSearchAdapter<AdLifeBean>(this);
                listView.setAdapter(adapter);
                adapter.setList(search_list);
                if (search_list.isEmpty()) {
                    showText("没有搜索结果");
                }
                break;
            case SEARCH_SUCCESS_MORE:
                pendingMore--;
                // a page of an earlier query is dropped
                if (staleMore > 0) {
                    staleMore--;
                    break;
                }
                // For example, an empty page 3 moves pageNumber from 3 back to 2, so the next
                // pull-up asks for 3 again.
                if (result == null || result.isEmpty()) {
                    // no further page: stay on the last one
                    pageNumber--;
                    showText("没有更多了");
                } else {
                    // Appended to the list the clicks index; the adapter then redraws.
                    search_list.addAll(result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        ptr.onRefreshComplete();
        // A failed further page hands back its page number, as an empty one does; a failed first
        // page leaves pageNumber at 1.
        if (netNum == SEARCH_SUCCESS_MORE) {
            pendingMore--;
            if (staleMore > 0) {
                staleMore--;
            } else {
                pageNumber--;
            }
        }
        super.faieldHandle(obj, netNum);
    }
}
