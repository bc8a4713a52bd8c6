/*
 * Shows comments as rows of avatar, nickname, time and text, built through a ViewHolder that
 * caches each row's views. setList replaces the backing list and addList appends to it, and each
 * then calls notifyDataSetChanged. A long press on any row calls toUserReplay, which hands the
 * comment's writer to whichever post screen is the adapter's activity. PostDetailAdapter overrides
 * it for its own screen.
 */
package com.elratro.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityVideo;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of the GIF, news and video post screens; a long press on a comment replies to its
 * writer.
 */
public class PostDetailNewsAdapter extends BaseAdapter {

    /**
     * Protected so subclasses can cast it to their own screen type in toUserReplay.
     */
    protected Activity activity;
    private List<CommentBean> list = new ArrayList<CommentBean>();

    public PostDetailNewsAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the comments. */
    public void setList(List<CommentBean> list) {
        // The list is held, not copied, so a later addList adds into the caller's list, which must
        // accept additions.
        this.list = list;
        notifyDataSetChanged();
    }

    /** Appends a further page of comments. */
    public void addList(List<CommentBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList counts as no comments.
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks its views up; a recycled one gets them back from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.post_detail_comment_item, parent, false);
            holder = new ViewHolder();
            holder.head = (CircleImageView) convertView.findViewById(R.id.iv_comment_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentBean bean = list.get(position);
        String head = bean.getHeadpic();
        // An avatar path without http is relative to IMG_SERVE; null is passed on as it is.
        if (head != null && !head.startsWith("http")) {
            head = NetworkConstants.IMG_SERVE + head;
        }
        ImageLoader.getInstance().displayImage(head, holder.head,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        holder.name.setText(bean.getNickname());
        holder.time.setText(bean.getCreate_time());
        // A reply names the user it answers
        if (TextUtils.isEmpty(bean.getTonickname())) {
            holder.content.setText(bean.getContent());
        } else {
            // Example: tonickname "A" and content "hi" show as 回复A: hi.
            holder.content.setText("回复" + bean.getTonickname() + ": " + bean.getContent());
        }
        // The listener is set on every bind, so a recycled row replies to the comment it now
        // shows, not the one it was made for. Returning true stops a normal click from following
        // the long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toUserReplay(v, bean);
                return true;
            }
        });
        return convertView;
    }

    /** Puts the post screen's input into reply mode for the comment's writer. */
    protected void toUserReplay(View view, CommentBean bean) {
        // With an activity of any other type, a long press does nothing here.
        if (activity instanceof PostDetailActivityGif) {
            ((PostDetailActivityGif) activity).toUserReplay(view, bean.getUid(), bean.getNickname());
        } else if (activity instanceof PostDetailActivityNews) {
            ((PostDetailActivityNews) activity).toUserReplay(view, bean.getUid(), bean.getNickname());
        } else if (activity instanceof PostDetailActivityVideo) {
            ((PostDetailActivityVideo) activity).toUserReplay(view, bean.getUid(), bean.getNickname());
        }
    }

    private static class ViewHolder {
        CircleImageView head;
        TextView name;
        TextView time;
        TextView content;
    }
}
