/*
 * Lists group-buy records, drawing the first record as the highlighted opener and every later one
 * as a joiner. The top and bottom views act as timeline connectors. The first row hides its top
 * connector, the last row hides its bottom connector, and a single row hides both. Row styling is
 * set in every branch, because convertView recycling would otherwise carry one row's colours into
 * another.
 */
package com.elratro.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.data.bean.GroupRecordBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.List;

public class MyGroupDetailAdapter extends BaseAdapter {
	private List<GroupRecordBean> list;

	public void setList(List<GroupRecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public GroupRecordBean getItem(int position) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_groupdetail_item, null);
			vh = new ViewHolder();
			vh.icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.parent = convertView.findViewById(R.id.rl_parent);
			vh.top = convertView.findViewById(R.id.v_top);
			vh.bottom = convertView.findViewById(R.id.v_bottom);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GroupRecordBean bean = getItem(position);
		// The head picture URL is used as given, with no server prefix added.
		ImageLoader.getInstance().displayImage(bean.getHeadpic(), vh.icon,
				ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		vh.name.setText(bean.getUname());
		// The first row gets white text, a grey background and the opener suffix after its time.
		if (position==0) {
			vh.time.setTextColor(0xffffffff);
			vh.name.setTextColor(0xffffffff);
			vh.parent.setBackgroundColor(Color.parseColor("#ababab"));
			vh.top.setVisibility(View.GONE);
			// With only one record, the first row is also the last, so its bottom connector is
			// hidden too.
			vh.bottom.setVisibility(position == getCount() - 1 ? View.GONE
					: View.VISIBLE);
			vh.time.setText(bean.getAdd_time()+"  开团");
		} else if (position == 0 || position != getCount() - 1) {
			vh.time.setTextColor(Color.parseColor("#4b4b4b"));
			vh.name.setTextColor(Color.parseColor("#4b4b4b"));
			vh.parent.setBackgroundColor(0x00000000);
			vh.top.setVisibility(View.VISIBLE);
			vh.bottom.setVisibility(View.VISIBLE);
			vh.time.setText(bean.getAdd_time()+"  参团");
		} else {
			vh.time.setTextColor(Color.parseColor("#4b4b4b"));
			vh.name.setTextColor(Color.parseColor("#4b4b4b"));
			vh.parent.setBackgroundColor(0x00000000);
			vh.top.setVisibility(View.VISIBLE);
			vh.bottom.setVisibility(position == getCount() - 1 ? View.GONE
					: View.VISIBLE);
			vh.time.setText(bean.getAdd_time()+"  参团");
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView icon;
		TextView time;
		TextView name;
		View parent;
		View top;
		View bottom;
	}
}
