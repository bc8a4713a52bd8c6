/*
 * Lists intro sections, each with a title, a collapsible body text and a picture grid. getView
 * binds each row from list, which stays null until setList supplies it and triggers a redraw. Each
 * section's expanded state lives in its bean's isdown field: tapping the toggle label flips it and
 * calls notifyDataSetChanged, so getView rebinds with the new line limit. Each row builds a fresh
 * CommunityIntroGridViewAdapter for its pictures, and tapping a picture opens
 * CommunityDetailPicViewActivity with the section bean and the tapped index.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.view.GridViewExtend;

import java.util.List;

public class CommunityIntroAdapter extends BaseAdapter {
    /**
     * Sections to show; null before setList, which getCount treats as empty. The toggle click
     * changes these beans in place.
     */
    public List<CommunityIntroBean> list;
    private Context context;
    /**
     * Reassigned on every getView call, so it refers only to the grid adapter of the most recently
     * bound row.
     */
    CommunityIntroGridViewAdapter gAdapter;
    private CommunityIntroPicAdapter picAdapter;

    public CommunityIntroAdapter(Context context) {
        this.context = context;
    }

    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, or 0 when there is no list, rather than the
        // bean at that position.
        return list == null ? 0 : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CommunityIntroBean cBean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.communityintro_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
            holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
            holder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
            holder.my_gridview = (GridViewExtend) convertView.findViewById(R.id.my_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy of the holder for the listeners below, which read the row's current text at
        // the moment they fire.
        final ViewHolder holder1 = holder;

        // A long press copies the body text to the clipboard; returning false leaves the event
        // unconsumed.
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.CopyToBoard(context, holder1.tv_content.getText().toString());
                return false;
            }
        });

        holder.tv_title.setText(cBean.getTypename());
        if (!TextUtils.isEmpty(cBean.getContent())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            // isdown 1 means expanded: no practical line limit, and the toggle shows the "recover"
            // label. Otherwise the text is clipped to 3 lines, except text under 70 characters,
            // which is shown whole with the toggle hidden.
            if (cBean.getIsdown() == 1) {
                holder.tv_content.setMaxLines(10000);
                holder.ll_show.setVisibility(View.VISIBLE);
                holder.tv_show.setText(context.getResources().getString(R.string.community_h5_recover));
            } else {
                holder.tv_content.setMaxLines(3);
                if (cBean.getContent().length() < 70) {
                    holder.tv_content.setMaxLines(10000);
                    holder.ll_show.setVisibility(View.GONE);
                } else {
                    holder.ll_show.setVisibility(View.VISIBLE);
                    holder.tv_show.setText(context.getResources().getString(R.string.community_h5_launch));
                }
            }
            holder.tv_content.setText(cBean.getContent());
        } else {
            holder.ll_show.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);
        }
        // One picture gets a single-column grid and any other count gets three columns; getPic is
        // dereferenced here, so it must not be null.
        if (cBean.getPic().size() == 1) {
            holder.my_gridview.setNumColumns(1);
        } else {
            holder.my_gridview.setNumColumns(3);
        }
        // A new grid adapter on every bind, given the section's pictures and its bean.
        gAdapter = new CommunityIntroGridViewAdapter(cBean.getPic(), cBean, context);
        holder.my_gridview.setAdapter(gAdapter);
        holder.my_gridview.setSelection(0);
        // Inside this listener, position is the tapped picture's index within the grid, shadowing
        // the row position.
        holder.my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommunityDetailPicViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intro", cBean);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is read from the label on screen: while it shows the launch text
                // the section is collapsed, so a tap expands it (isdown 1), and any other label
                // collapses it (isdown 0).
                if (context.getResources().getString(R.string.community_h5_launch).equals(holder1.tv_show.getText())) {
                    // This position is the row index captured when the row was bound, not a grid
                    // index.
                    list.get(position).setIsdown(1);
                } else {
                    list.get(position).setIsdown(0);
                }
                // Rebinding every row applies the new isdown value through the max-lines logic
                // above.
                CommunityIntroAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list by reference and redraws.
     */
    public void setList(List<CommunityIntroBean> array) {
        this.list = array;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        LinearLayout ll_show;
        TextView tv_show;
        ImageView iv_show;
        GridViewExtend my_gridview;
    }
}
