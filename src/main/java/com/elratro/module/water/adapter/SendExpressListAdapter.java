/*
 * Lists the user's parcels: setList keeps the caller's list, and getView binds each bean through a
 * ViewHolder cached in the row's tag. The delete button's visibility is read from the static
 * ExpressService.delete on every bind, so switching edit mode shows only after the list is
 * redrawn. A tap on delete casts the context to ExpressService and passes the row's id to
 * delOrder.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.module.water.activity.ExpressService;
import com.elratro.module.water.bean.UserSendExpressList;

import java.util.List;

/**
 * My parcels in ExpressService: courier, waybill number and time of each. While the screen is in
 * edit mode (ExpressService.delete == 1) each row shows a delete button, which goes through
 * ExpressService.delOrder; the context must be the ExpressService.
 */
public class SendExpressListAdapter extends BaseAdapter {
    /**
     * Used for inflating rows and, on a delete tap, cast to ExpressService; any other context
     * fails with ClassCastException at that tap.
     */
    private Context context;
    private List<UserSendExpressList> list;

    public SendExpressListAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the screen's list itself, so rows it appends show after notifyDataSetChanged. */
    public void setList(List<UserSendExpressList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setList is given a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserSendExpressList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is built once per inflated row and recovered from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.send_express_item, parent, false);
            vh = new ViewHolder();
            vh.name = (TextView) convertView.findViewById(R.id.tv_express_name);
            vh.number = (TextView) convertView.findViewById(R.id.tv_waybill_num);
            vh.time = (TextView) convertView.findViewById(R.id.tv_express_time);
            vh.delete = (TextView) convertView.findViewById(R.id.tv_express_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below keeps this row's bean.
        final UserSendExpressList bean = getItem(position);
        vh.name.setText(bean.getExpressName());
        vh.number.setText("运单号：" + bean.getWaybillNum());
        vh.time.setText("发件时间：" + bean.getTime());
        // Only the value 1 shows the button; any other value hides it.
        vh.delete.setVisibility(ExpressService.delete == 1 ? View.VISIBLE : View.GONE);
        // A new listener on each bind replaces the recycled row's old one, so a tap deletes the
        // item now shown, not an earlier one.
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExpressService) context).delOrder(bean.getId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView number;
        TextView time;
        TextView delete;
    }
}
