/*
 * Shows a shipment-tracking timeline. Each WuLiuContent becomes a row with a dot, connector lines
 * above and below it, the event text, and its time split into a date part and a time part. The
 * first row gets a green dot and dark text with no line above it. The last row of a longer list
 * has no line below it, and every other row is gray with both lines. setList replaces the list and
 * refreshes.
 */
package com.elratro.module.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.data.bean.WuLiuBean;

import java.util.List;

public class WuLiuAdapter extends BaseAdapter {

    /**
     * Null until setList is called, so getCount reports 0 until then.
     */
    private List<WuLiuBean.WuLiuContent> list;

    public void setList(List<WuLiuBean.WuLiuContent> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public WuLiuBean.WuLiuContent getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            // The adapter keeps no Context of its own, so the inflater takes one from the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wu_liu_item, null);
            vh = new ViewHolder();
            vh.bottom = convertView.findViewById(R.id.v_bottom);
            vh.top = convertView.findViewById(R.id.v_top);
            vh.content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.timeDetail = (TextView) convertView.findViewById(R.id.tv_time_detail);
            vh.dian = (ImageView) convertView.findViewById(R.id.img_dian);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every branch sets both lines, the dot and all three text colours, because a recycled row
        // may have been styled for another position. A list with one item takes only this first
        // branch and keeps its bottom line.
        if (position == 0) {
            vh.top.setVisibility(View.INVISIBLE);
            vh.dian.setImageResource(R.drawable.wuliu_green);
            vh.bottom.setVisibility(View.VISIBLE);
            vh.content.setTextColor(Color.parseColor("#000000"));
            vh.time.setTextColor(Color.parseColor("#000000"));
            vh.timeDetail.setTextColor(Color.parseColor("#353535"));
        } else if (position != 0 && position == getCount() - 1) {
            vh.top.setVisibility(View.VISIBLE);
            vh.dian.setImageResource(R.drawable.wuliu_gray);
            vh.bottom.setVisibility(View.GONE);
            vh.content.setTextColor(Color.parseColor("#888888"));
            vh.time.setTextColor(Color.parseColor("#888888"));
            vh.timeDetail.setTextColor(Color.parseColor("#888888"));
        } else {
            vh.top.setVisibility(View.VISIBLE);
            vh.dian.setImageResource(R.drawable.wuliu_gray);
            vh.bottom.setVisibility(View.VISIBLE);
            vh.content.setTextColor(Color.parseColor("#888888"));
            vh.time.setTextColor(Color.parseColor("#888888"));
            vh.timeDetail.setTextColor(Color.parseColor("#888888"));
        }
        final WuLiuBean.WuLiuContent content = getItem(position);
        vh.content.setText(content.getContext());
        // time needs at least 11 characters or substring throws. The first 10 go to the date view,
        // the character at index 10 is skipped, and the rest go to the detail view. For example, a
        // value shaped YYYY-MM-DD hh:mm:ss splits into YYYY-MM-DD and hh:mm:ss.
        vh.time.setText(content.getTime().substring(0, 10));
        vh.timeDetail.setText(content.getTime().substring(11, content.getTime().length()));
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip the lookups.
     */
    private class ViewHolder {
        View bottom;
        View top;

        TextView content;
        TextView time;
        TextView timeDetail;
        ImageView dian;
    }

}
