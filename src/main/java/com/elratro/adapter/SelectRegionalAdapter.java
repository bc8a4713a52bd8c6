package com.elratro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.data.bean.RegionBean;

import java.util.ArrayList;

/**
 * Rows of one region level (province, city or district), each showing the region's name. The list
 * is the screen's own, so notifyDataSetChanged shows its changes.
 */
public class SelectRegionalAdapter extends BaseAdapter {
    private ArrayList<RegionBean> list;

    public SelectRegionalAdapter(ArrayList<RegionBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RegionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.select_regional_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_region_name)).setText(getItem(position).getRegionName());
        return convertView;
    }
}
