package com.elratro.adapter;

import android.view.View;

import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.common.data.bean.CommentBean;

/**
 * Comment list of a community post (PostDetailActivity); rows as on the other post screens.
 */
public class PostDetailAdapter extends PostDetailNewsAdapter {

    public PostDetailAdapter(PostDetailActivity activity) {
        super(activity);
    }

    @Override
    protected void toUserReplay(View view, CommentBean bean) {
        ((PostDetailActivity) activity).toUserReplay(view, bean.getUid(), bean.getNickname());
    }
}
