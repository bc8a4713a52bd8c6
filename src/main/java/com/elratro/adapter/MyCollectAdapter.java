/*
 * Binds a list of MyCollectBean to rows with an image, a title, a time, a content text and a
 * selection icon. The isEdit flag shows or hides the selection icon, and selectMap, keyed by row
 * position, decides whether that icon is drawn as selected. getSelectIds joins the selected beans'
 * ids for a request, and delSelect removes the same beans from the list and clears the selection.
 */
package com.elratro.adapter;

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
	 * Stays null until setDataList runs; getCount then reports zero rows.
	 */
	public List<MyCollectBean> dataList;
	public HashMap<Integer, MyCollectBean> selectMap = new HashMap<Integer, MyCollectBean>();
	private boolean isEdit;

	public void setDataList(List<MyCollectBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list just as setDataList does; it does not append.
	 */
	public void addDataList(List<MyCollectBean> dataList) {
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
	public View getView(final int position, View view, ViewGroup parent) {
		MyAddressHolder holder;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.collect_manage_item, null);
			holder = new MyAddressHolder();
			holder.company_name = (TextView) view
					.findViewById(R.id.tv_company_name);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.content = (TextView) view.findViewById(R.id.tv_content);
			holder.select = (ImageView) view.findViewById(R.id.iv_select);
			holder.branch = (CircleImageView) view.findViewById(R.id.branch_ic);
			holder.branch.setIsCircle(false);
			view.setTag(holder);
		} else {
			holder = (MyAddressHolder) view.getTag();
		}
		MyCollectBean bean = dataList.get(position);
		// A pic starting with "http" is used as a full URL, and any other value is treated as a
		// path under IMG_SERVE. For example, "a/b.jpg" becomes IMG_SERVE + "a/b.jpg". A null pic
		// throws here.
		if (bean.getPic().startsWith("http")) {
			ImageLoader.getInstance().displayImage(
					bean.getPic(),
					holder.branch,
					ImageLoaderUtils.createRGBOptions(R.mipmap.ic_launcher));
		} else {
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + bean.getPic(),
					holder.branch,
					ImageLoaderUtils.createRGBOptions(R.mipmap.ic_launcher));
		}
		holder.company_name.setText(bean.getTitle());
		holder.time.setText(bean.getAddTime());
		holder.content.setText(bean.getContent());
		// setIsEdit does not refresh the list, so the visibility only changes after the next
		// notifyDataSetChanged or rebind.
		if (isEdit()) {
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		// The icon background is set even when it is hidden, so a row shows the right state as
		// soon as edit mode turns on.
		if (selectMap.containsKey(position)) {
			holder.select.setBackgroundResource(R.drawable.branch_select);
		} else {
			holder.select.setBackgroundResource(R.drawable.branch_default);
		}
		return view;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * For example, selected ids 4 and 9 give "4,9" (in HashMap order); no selection gives "".
	 */
	public String getSelectIds() {
		String ids = "";
		Iterator<Map.Entry<Integer, MyCollectBean>> iter = selectMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, MyCollectBean> e = iter.next();
			MyCollectBean bean = e.getValue();
			ids += bean.getId() + ",";
		}
		if (ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	public void clearSelect() {
		selectMap.clear();
	}

	/**
	 * Removes the selected beans by equals(), then clears the position keys, because they would
	 * point at shifted rows.
	 */
	public void delSelect() {
		Iterator<Map.Entry<Integer, MyCollectBean>> iter = selectMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, MyCollectBean> e = iter.next();
			MyCollectBean bean = e.getValue();
			dataList.remove(bean);
		}
		clearSelect();
		notifyDataSetChanged();
	}

	class MyAddressHolder {
		TextView company_name;
		TextView time;
		TextView content;
		ImageView select;
		CircleImageView branch;
	}
}
