/*
 * Lists the user's collected items page by page in a pull-to-refresh list, opens a detail screen
 * for a tapped item, and offers an edit mode for deleting selected items. A pull down or onResume
 * calls onRefresh, which resets pageNumber to 1 and requests the first page under COLLECT. A pull
 * up calls onLoad, which moves pageNumber forward and requests under COLLECT_MORE. Results come
 * back to successHandle or faieldHandle under those request codes. hometownLists gathers the
 * loaded pages and is the list the adapter shows. The isEdit flag decides whether a tap toggles a
 * row's selection or opens its detail.
 */
package com.elratro.module.manage.mycollect;

import com.elratro.activity.hongBaoActivity.CommunityPandoraDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyCollectBean;
import com.elratro.common.data.bean.RedEnvelope;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.SwipeRefreshLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayoutListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes given to ResultHandler, one each for the first page, a delete and each further
     * page.
     */
    public static final int COLLECT = 0;
    public static final int COLLECT_DEL = 1;
    public static final int COLLECT_MORE = 2;

    private TextView left;
    private TextView right;
    private ListView collect_manage_listView;

    private MyCollectAdapter adapter;
    private boolean isEdit = false;

    /**
     * One-based page index. It goes up before each load-more request and comes back down when that
     * request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    /**
     * The same list object is handed to the adapter, so pages added here are the rows the adapter
     * shows.
     */
    private List<MyCollectBean> hometownLists = new ArrayList<>();
    private PullToRefreshListView ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setTitleNames(null, "我的收藏", null);
        initContext();
        setDefaultTitleBar();
    }

    private void initData() {
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen drops back to page 1 and replaces whatever pages were loaded.
        onRefresh();
    }

    private void setDefaultTitleBar() {
        setLeftImg(0, left);
        setTitles("编辑", right);
        left.setText("");
    }

    /**
     * 编辑状态栏
     */
    private void setEditTitleBar() {
        setTitles("取消", left);
        setTitles("删除", right);
        left.setCompoundDrawables(null, null, null, null);
    }

    private void initContext() {
        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        right = (TextView) findViewById(R.id.tv_title_right);
        right.setOnClickListener(this);
        // The edit button stays hidden until a first page with at least one item arrives.
        right.setVisibility(View.GONE);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        collect_manage_listView = ptr.getRefreshableView();
        adapter = new MyCollectAdapter();

        collect_manage_listView.setAdapter(adapter);
        collect_manage_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MyCollectActivity.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MyCollectActivity.this.onLoad();
            }
        });

        adapter.setIsEdit(isEdit);
        collect_manage_listView.setAdapter(adapter);
        collect_manage_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row's position in selectMap, and the redraw
                // updates its check mark.
                if (isEdit) {
                    if (adapter.selectMap.containsKey(position)) {
                        adapter.selectMap.remove(position);
                    } else {
                        adapter.selectMap.put(position, adapter.dataList.get(position));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyCollectBean bean = adapter.getItem(position);
                    // Builds the RedEnvelope the detail screen expects from the collected item's
                    // fields, including location, advertising id and music url.
                    RedEnvelope red = new RedEnvelope(bean.getPacketId(), bean.getUid(), bean.getTitle(), bean.getAddTime(),
                            bean.getUrl(), bean.getMobile(), bean.getAddress(), bean.getLatitude(),
                            bean.getLongitude(), bean.getAdvertisingId(), bean.getMusicUrl());
                    Intent intent = new Intent(MyCollectActivity.this, CommunityPandoraDetailActivity.class);
                    intent.putExtra("red", red);
                    intent.putExtra("aid", red.getAdvertisingId());
                    startActivity(intent);
                }
            }
        });
    }

    private void deleteDialog() {
        new DialogCommen(this).setMessage("您确定要删除此收藏?").setDialogClick("删除", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen dialog) {

                        HomeModule.getInstance().delMyCollect(new ResultHandler(COLLECT_DEL),
                                adapter.getSelectIds());
                        dialog.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                if (isEdit) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            case R.id.tv_title_right:
                if (isEdit) {
                    // Asks the user to pick something first instead of opening an empty delete
                    // confirmation.
                    if (adapter.selectMap.size() > 0) {
                        deleteDialog();
                    } else {
                        showText("请选择我的收藏");
                    }
                } else {
                    isEdit = true;
                    setEditTitleBar();
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        if (COLLECT == netNum) {
            ArrayList<MyCollectBean> collects = (ArrayList<MyCollectBean>) obj;
            // Clearing before adding makes a refresh replace the rows instead of adding to them.
            hometownLists.clear();
            hometownLists.addAll(collects);
            adapter.setDataList(hometownLists);
            // The edit button shows only when the first page has items.
            if (collects.size() == 0) {
                right.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
            }
            ptr.onRefreshComplete();
        } else if (COLLECT_MORE == netNum) {
            ArrayList<MyCollectBean> collectsMore = (ArrayList<MyCollectBean>) obj;
            // New rows are added to the shared list, and the whole list goes to the adapter. For
            // example, a first page of 20 and a second of 5 give 25 rows.
            hometownLists.addAll(collectsMore);
            adapter.addDataList(hometownLists);
            ptr.onRefreshComplete();
        } else if (COLLECT_DEL == netNum) {
            adapter.delSelect();
            // When a delete empties the list, the screen leaves edit mode and the normal title bar
            // comes back.
            if (adapter.getCount() == 0) {
                setDefaultTitleBar();
                isEdit = false;
                adapter.setIsEdit(isEdit);
                adapter.notifyDataSetChanged();
            }
            ProgressDialogUtil.dismiss(this);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case COLLECT:
            case COLLECT_MORE:
                // A failed page load steps pageNumber back, so the next pull up asks for the same
                // page again. For example, a failure at page 2 returns it to 1. A failed first
                // page stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ptr.onRefreshComplete();
                break;
            case COLLECT_DEL:
                ProgressDialogUtil.dismiss(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // The page number goes up before the request, and faieldHandle undoes that if the request
        // fails.
        pageNumber++;
        HomeModule.getInstance().getMyCollect(new ResultHandler(COLLECT_MORE), pageSize, pageNumber);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().getMyCollect(new ResultHandler(COLLECT), pageSize, pageNumber);
    }
}
