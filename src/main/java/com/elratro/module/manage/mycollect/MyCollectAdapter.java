/*
 * Backs the collection list. It holds the row data, draws each row through a reused view holder,
 * and tracks the rows picked in edit mode. selectMap maps a row position to its bean: the activity
 * fills it on taps, getView reads it to draw the check mark, getSelectIds turns it into the id
 * string for the delete request, and delSelect removes those beans once deletion succeeds.
 */
package com.elratro.module.manage.mycollect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyCollectBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyCollectAdapter extends BaseAdapter {

    /**
     * Public because the activity reads rows from it directly. It is null until setDataList runs,
     * and getCount reports 0 until then.
     */
    public List<MyCollectBean> dataList;
    private boolean isEdit;
    /**
     * Keyed by row position. delSelect clears it, so positions left over from before a delete are
     * not reused.
     */
    public HashMap<Integer, MyCollectBean> selectMap = new HashMap<>();

    /**
     * 设置数据
     */
    public void setDataList(List<MyCollectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addDataList(List<MyCollectBean> dataList) {
        // Replaces the reference exactly as setDataList does, so the caller must pass the full
        // list built so far and not just the new page.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MyCollectBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAddressHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collect_manage_item, null);
            holder = new MyAddressHolder();
            holder.company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.branch = (CircleImageView) convertView.findViewById(R.id.branch_ic);
            holder.branch.setIsCircle(false);
            convertView.setTag(holder);
        } else {
            holder = (MyAddressHolder) convertView.getTag();
        }
        MyCollectBean bean = dataList.get(position);
        // A picture value starting with "http" is used as it is. Anything else is taken as a path
        // on the image server and gets NetworkConstants.IMG_SERVE put in front of it.
        if (bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.branch,
                    ImageLoaderUtils.createRGBOptions(R.mipmap.ic_launcher));
        } else {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),holder.branch,
                    ImageLoaderUtils.createRGBOptions(R.mipmap.ic_launcher));
        }
        holder.company_name.setText(bean.getTitle());
        holder.time.setText(bean.getAddTime());
        holder.content.setText(bean.getContent());
        // The check mark shows only in edit mode, but its background is set on every call so a
        // reused view never keeps another row's selected state.
        if (isEdit) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }
        if (selectMap.containsKey(position)) {
            holder.select.setBackgroundResource(R.drawable.branch_select);
        } else {
            holder.select.setBackgroundResource(R.drawable.branch_default);
        }
        return convertView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Joins the selected ids with commas and cuts the last comma, so ids 7 and 9 give "7,9" in
     * HashMap iteration order. At least one row must be selected, since an empty map makes
     * substring(0, -1) throw.
     */
    public String getSelectIds() {
        String ids = "";
        Iterator<Map.Entry<Integer, MyCollectBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, MyCollectBean> e = iter.next();
            MyCollectBean bean = e.getValue();
            ids += bean.getId() + ",";
        }
        return ids.substring(0, ids.length() - 1);
    }

    public void clearSelect() {
        selectMap.clear();
    }

    public void delSelect() {
        Iterator<Map.Entry<Integer, MyCollectBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, MyCollectBean> e = iter.next();
            MyCollectBean bean = e.getValue();
            // Removes by bean rather than by position, so earlier removals do not shift which row
            // a later entry points at.
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class MyAddressHolder {
        CircleImageView branch;
        TextView company_name;
        TextView time;
        TextView content;
        ImageView select;
    }

}
