/*
 * Shows the user's collected news as a paged pull-to-refresh list, and lets the user pick entries
 * and delete them. Each server request goes through HomeModule with a ResultHandler tagged
 * COLLECT, COLLECT_MORE or COLLECT_DEL. The answer comes back to successHandle or faieldHandle,
 * which branch on that tag. The activity and NewsCollectAdapter share one list object, so
 * appending to hometownLists or removing from the adapter's dataList changes both. The isEdit flag
 * is copied into the adapter and decides the title-bar labels, whether row marks show and what a
 * row tap does.
 */
package com.elratro.module.manage.mycollect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.focus.details.PandoraDetailActivity1;
import com.elratro.module.focus.details.PostDetailActivityThirdNews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class NewsCollectActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * left and right are the title bar's two text buttons, and their labels and click meaning
     * follow isEdit; tv_text is the message shown when the first page comes back empty.
     */
    private TextView left, right, tv_text;
    /**
     * When true, a row tap toggles that row's selection instead of opening the entry, and the
     * right button deletes instead of entering edit mode.
     */
    private boolean isEdit = false;
    private NewsCollectAdapter adapter;
    private ListView collect_manage_listView;
    private PullToRefreshListView ptr;
    private List<CommunityDetailsBean> collects;
    /**
     * One-based page of the latest list request: onRefresh resets it to 1, onLoad increments it,
     * and a failed later page steps it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10; // 默认数量
    /**
     * Rows shown by the list; after a non-empty first page this is the very object held as
     * adapter.dataList.
     */
    private List<CommunityDetailsBean> hometownLists = new ArrayList<>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an empty token, userId is "0"; otherwise it is read from the stored user privacy
        // record. userId is only used in the topic-detail URL.
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length()==0){
            userId = "0";
        }else {
            UserPrivacyModule modle=new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId=user.getId();
        }
        // The layout must be set before initContext looks up views, and setDefaultTitleBar must
        // run after initContext because it uses left and right.
        setContentView(R.layout.activity_collect);
        setTitleNames(null, "我的收藏", null);
        initContext();
        setDefaultTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is reloaded on every resume, so the list is also refreshed after coming
        // back from a detail screen.
        initData();
    }

    private void initData() {
        pageNumber = 1;
        HomeModule.getInstance().getNewsCollect(new ResultHandler(COLLECT), pageSize, pageNumber);
    }

    private void setDefaultTitleBar() {
        setLeftImg(0, left);
        setTitles("编辑", right);
        left.setText("");
    }

    /**
     * Relabels both buttons for edit mode and removes the left button's drawable, which
     * setDefaultTitleBar set.
     */
    private void setEditTitleBar() {
        setTitles("取消", left);
        setTitles("删除", right);
        left.setCompoundDrawables(null, null, null, null);
    }

    public static final int COLLECT = 0;
    public static final int COLLECT_DEL = 1;
    public static final int COLLECT_MORE = 2;

    private void initContext() {
        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(NewsCollectActivity.this);
        right = (TextView) findViewById(R.id.tv_title_right);
        right.setOnClickListener(NewsCollectActivity.this);
        // The edit button stays hidden until a non-empty first page arrives, so the adapter
        // already exists whenever onClick reaches it through this button.
        right.setVisibility(View.GONE);
        tv_text = (TextView) findViewById(R.id.tv_text);

        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);

        collect_manage_listView = ptr.getRefreshableView();
        collect_manage_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        collect_manage_listView.setDivider(null);
        collect_manage_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes hometownLists directly, the same list the adapter draws.
                CommunityDetailsBean bean = hometownLists.get(position);
                if (isEdit) {
                    // Selection is keyed by position; redrawing makes getView swap the row's mark
                    // image.
                    if (adapter.selectMap.containsKey(position)) {
                        adapter.selectMap.remove(position);
                    } else {
                        adapter.selectMap.put(position, adapter.dataList.get(position));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A topicType of "2" opens the topic web page built from the bean id, userId
                    // and device id; any other type opens PandoraDetailActivity1 with the id
                    // passed as a packetId string.
                    if ("2".equals(bean.getTopicType())){
                        Intent intent = new Intent(NewsCollectActivity.this,
                                PostDetailActivityThirdNews.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("community_type", 9);
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        intent.putExtra("title", "");
                        intent.putExtra("webUrl", 13);
                        intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId()
                                + "&uid=" + userId
                                + "&deviceId=" + App.getInstance().getNewDeciceId());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(NewsCollectActivity.this,
                                PandoraDetailActivity1.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        intent.putExtra("packetId",String.valueOf( bean.getId()));
                        startActivity(intent);
                    }
                }
            }
        });


        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });

    }

    // 删除对话框
    private void deleteDialog() {
        new DialogCommen(NewsCollectActivity.this)
                .setMessage(
                        "您确定要删除此收藏?")
                .setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialog) {
                        // The dialog is only reached with at least one row selected, which
                        // getSelectIds needs.
                        HomeModule.getInstance().delNewsCollect(new ResultHandler(COLLECT_DEL), adapter.getSelectIds());
                        dialog.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Right button: in edit mode it asks to delete, or shows a hint if nothing is
                // selected; otherwise it enters edit mode.
                if (isEdit) {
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
            case R.id.tv_title_left:
                // Left button: cancels edit mode, or closes the screen when not editing.
                if (isEdit) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();

                }
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        if (netNum == COLLECT) {
            ptr.onRefreshComplete();
            // Clearing first also empties the adapter's current dataList, since both fields point
            // at that list; hometownLists then takes the new page.
            hometownLists.clear();
            hometownLists = (List<CommunityDetailsBean>) obj;
            // A non-empty page gets a fresh adapter set to the current isEdit; an empty one hides
            // the edit button and shows tv_text.
            if (hometownLists.size() != 0) {
                adapter = new NewsCollectAdapter(NewsCollectActivity.this);
                collect_manage_listView.setAdapter(adapter);
                adapter.setIsEdit(isEdit);
                adapter.setDataList(hometownLists);
                right.setVisibility(View.VISIBLE);
                tv_text.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.GONE);
                tv_text.setVisibility(View.VISIBLE);
            }
        } else if (netNum == COLLECT_DEL) {
            // The selected beans are removed from the shared list only after the server confirms.
            // If nothing remains, the title bar and edit mode return to normal.
            adapter.delSelect();
            if (adapter.getCount() == 0) {
                setDefaultTitleBar();
                // leave edit mode together with the title bar
                isEdit = false;
                adapter.setIsEdit(isEdit);
            }
            ProgressDialogUtil.dismiss(this);
        } else if (netNum == COLLECT_MORE) {
            ptr.onRefreshComplete();

            List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
            if (moreList.size() > 0) {
                // Appending to hometownLists also grows adapter.dataList, so notifying the adapter
                // shows the new rows; an empty page adds nothing.
                hometownLists.addAll((Collection<? extends CommunityDetailsBean>) obj);
            }

            // adapter is still null when the first page was empty.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case COLLECT:
                // A COLLECT request is always page 1, so this leaves pageNumber unchanged.
                if (pageNumber > 1) pageNumber--;
                ptr.onRefreshComplete();
                break;
            case COLLECT_DEL:
                ProgressDialogUtil.dismiss(this);
                break;
            case COLLECT_MORE:
                // Undoes onLoad's increment: if page 2 fails, pageNumber goes back to 1 and the
                // next pull-up asks for page 2 again.
                if (pageNumber > 1) pageNumber--;
                ptr.onRefreshComplete();
                break;

        }
    }

    public void onLoad() {
        // Pull-up asks for the next page of pageSize rows; results are appended under
        // COLLECT_MORE.
        pageNumber++;
        HomeModule.getInstance().getNewsCollect(new ResultHandler(COLLECT_MORE), pageSize, pageNumber);
    }

    // 刷新
    public void onRefresh() {
        // Pull-down reloads page 1 under COLLECT, which replaces the whole list.
        pageNumber = 1;
        HomeModule.getInstance().getNewsCollect(new ResultHandler(COLLECT), pageSize, pageNumber);
    }
}
