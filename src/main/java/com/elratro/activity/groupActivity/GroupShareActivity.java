/*
 * Forwards a post to picked communities. After a sign-in check it loads two lists with their own
 * adapters: the user's subscribed communities and all communities, one page each. The adapters
 * call freshData before a row's pick changes, which clears the picks in both lists. The send
 * button joins the picked ids of both adapters and sends them with the post's id, its community id
 * and the typed text. On success the SHARE answer closes the screen.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.adapter.CommunityAdapter;
import com.elratro.adapter.MoreCommunityAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.main.login.LoginAndRegisterActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Forwards a post to one community, picked from those the user subscribes to or from all.
 */
public class GroupShareActivity extends BaseActivity {

    // Extras: "topicId" (int) the post, "communityId" (String, may be absent) its community.

    private static final int MY_COMMUNITIES = 1;
    private static final int MORE_COMMUNITIES = 2;
    /**
     * Code of the forward request; only this request shows and dismisses the waiting dialog.
     */
    private static final int SHARE = 3;
    // One page holds every community
    private static final int PAGE_SIZE = 100;

    private int topicId;
    private String communityId;
    private EditText et_share_content;
    private CommunityAdapter myAdapter;
    private MoreCommunityAdapter moreAdapter;
    private List<CommunityBean> myList;
    private List<CommunityBean> moreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_share_activity);
        setTitleContent(0, "转发到社区", "发送");
        // The post id defaults to 0 when the extra is missing.
        topicId = getIntent().getIntExtra("topicId", 0);
        communityId = getIntent().getStringExtra("communityId");
        et_share_content = (EditText) findViewById(R.id.et_share_content);
        myAdapter = new CommunityAdapter(true);
        ((ListView) findViewById(R.id.lv_share_my)).setAdapter(myAdapter);
        moreAdapter = new MoreCommunityAdapter(true);
        ((ListView) findViewById(R.id.lv_share_more)).setAdapter(moreAdapter);
        // Without a token, sign-in opens and this screen closes before any request is made.
        if (TextUtils.isEmpty(App.getInstance().getToken())) {
            startActivity(new Intent(this, LoginAndRegisterActivity.class));
            finish();
            return;
        }
        // Both requests are sent together and may answer in either order; each fills only its own
        // list and adapter.
        HomeModule.getInstance().getMyAttention(new ResultHandler(MY_COMMUNITIES), 1, PAGE_SIZE);
        HomeModule.getInstance().getCommunityList(new ResultHandler(MORE_COMMUNITIES), 1, PAGE_SIZE);
    }

    /**
     * Called by the lists before a row's pick changes: clears the pick in both lists, so one
     * community is picked at a time.
     */
    public void freshData() {
        // clearPick accepts a list that is still null because its request has not answered yet.
        clearPick(myList);
        clearPick(moreList);
        // The adapters' id sets are emptied too, so rightClick sees no pick until a new one is
        // made.
        myAdapter.getCheck_groupId().clear();
        moreAdapter.getCheck_groupId().clear();
        myAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    private void clearPick(List<CommunityBean> list) {
        // A list is null until its request answers.
        if (list != null) {
            for (CommunityBean bean : list) {
                // "0" marks a community as not picked.
                bean.setIsChoosed("0");
            }
        }
    }

    /** Title-bar send: forwards the post to the picked community. */
    @Override
    protected void rightClick() {
        // A set joins the two adapters' picks, so an id picked in both lists is sent once.
        Set<String> ids = new HashSet<String>(myAdapter.getCheck_groupId());
        ids.addAll(moreAdapter.getCheck_groupId());
        if (ids.isEmpty()) {
            showText("请选择要转发到的社区");
            return;
        }
        ProgressDialogUtil.showWaiting(this, "正在转发...");
        HomeModule.getInstance().shareTopicMore(new ResultHandler(SHARE), topicId,
                communityId == null ? "" : communityId, ids, et_share_content.getText().toString().trim());
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case MY_COMMUNITIES:
                myList = (List<CommunityBean>) obj;
                myAdapter.setList(myList, this);
                break;
            case MORE_COMMUNITIES:
                moreList = (List<CommunityBean>) obj;
                moreAdapter.setList(moreList, this);
                break;
            case SHARE:
                ProgressDialogUtil.dismiss(this);
                // The answer is expected as a Boolean. On false the screen stays open so the user
                // can send again.
                if ((Boolean) obj) {
                    makeText("转发成功");
                    finish();
                } else {
                    showText("转发失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only the forward request shows the waiting dialog, so only its failure dismisses one.
        if (netNum == SHARE) {
            ProgressDialogUtil.dismiss(this);
        }
        super.faieldHandle(obj, netNum);
    }
}
