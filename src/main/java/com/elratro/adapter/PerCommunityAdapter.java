/*
 * Lists community posts from a caller-supplied list, filling each row's text views with the post's
 * user name, date, time, content and action labels. ArrayAdapter's own storage is left empty, and
 * the count and items come from commentlist, which must be non-null.
 */
package com.elratro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.data.bean.PerCommunityBean;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.List;

public class PerCommunityAdapter extends ArrayAdapter<PerCommunityBean> {


    private List<PerCommunityBean> commentlist;
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * The superclass is given no list, so the overrides below are what the ListView sees; the
     * caller's list is kept by reference, and its changes appear after a notifyDataSetChanged.
     */
    public PerCommunityAdapter(Context context, int textViewResourceId,
                              List<PerCommunityBean> commentlist) {
        super(context, textViewResourceId);
        this.commentlist = commentlist;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {

        // Throws if the list passed to the constructor was null.
        return commentlist.size();

    }

    @Override
    public PerCommunityBean getItem(int position) {

        return commentlist.get(position);

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PerCommunityBean bean = getItem(position);


        // A recycled row is reused as-is, but there is no holder, so every child view is looked up
        // again on each call.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_community, null);
        }

        CircleImageView userImg = (CircleImageView) convertView.findViewById(R.id.list_item_community_img);
        // The avatar is drawn as a rounded rectangle with radius 5.0 rather than a circle; these
        // settings are reapplied on every bind.
        userImg.setIsCircle(false);
        userImg.setRoundRect(5.0f);
        TextView name = (TextView) convertView.findViewById(R.id.list_item_community_name);
        TextView date = (TextView) convertView.findViewById(R.id.list_item_community_date);
        TextView time = (TextView) convertView.findViewById(R.id.list_item_community_time);
        TextView content = (TextView) convertView.findViewById(R.id.list_item_community_content);
        TextView open = (TextView) convertView.findViewById(R.id.list_item_community_open);
        TextView forward = (TextView) convertView.findViewById(R.id.list_item_community_forward);
        TextView give = (TextView) convertView.findViewById(R.id.list_item_community_give);
        TextView like = (TextView) convertView.findViewById(R.id.list_item_community_like);
        TextView comment = (TextView) convertView.findViewById(R.id.list_item_community_comment);
        name.setText(bean.getUsername());
        date.setText(bean.getDate());
        time.setText(bean.getTime());
        content.setText(bean.getContent());
        open.setText(bean.getOpen_btn());
        forward.setText(bean.getForward());
        give.setText(bean.getGive());
        like.setText(bean.getLike());
        comment.setText(bean.getComment());
        return convertView;


    }
}
