/*
 * Binds a list of TheSunItem posts to rows of item_the_sun, each showing an avatar, author, time,
 * period, title, content and a four-column grid of pictures. getView resolves the avatar URL,
 * splits the item's comma-separated pics into listPic and feeds them to a TheSunGridViewAdapter.
 * It also wires grid taps to open TheSunRecordPicViewActivity with the whole item and a one-based
 * picture index. setList replaces the backing list, addList appends to it, and both trigger a
 * redraw.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.module.water.activity.TheSunRecordPicViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TheSunAdapter extends BaseAdapter {

	public List<TheSunItem> list;
	public Context context;
	/**
	 * Shared by all rows: each getView call overwrites listPic and contextPics with the current
	 * item's pictures, so they hold only the last bound row's data.
	 */
	List listPic = new ArrayList();
	private String[] contextPics;

	public TheSunAdapter(Context context, List<TheSunItem> list) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<TheSunItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list object currently held, so that list must be non-null and must accept
	 * additions; a fixed-size list such as one from Arrays.asList would throw
	 * UnsupportedOperationException.
	 */
	public void addList(List<TheSunItem> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private CircleImageView avatar;
		private TextView tv_username;
		private TextView tv_time;
		private TextView tv_period;
		private TextView tv_title;
		private TextView tv_content;
		private GridViewExtend my_gridview;
		private LinearLayout ll_all;
	}

	private TheSunGridViewAdapter gAdapter;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// getImg and getPics are dereferenced below without null checks, so each item needs both
		// set, even if only to empty strings.
		final TheSunItem bean = list.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_the_sun, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.avatar.setIsCircle(true);
			holder.avatar.setRoundRect(5);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_period = (TextView) convertView
					.findViewById(R.id.tv_period);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.my_gridview = (GridViewExtend) convertView
					.findViewById(R.id.my_gridview);
			holder.ll_all = (LinearLayout) convertView
					.findViewById(R.id.ll_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载图片
		if (!bean.getImg().startsWith("http://") && !bean.getImg().startsWith("https://")) {
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + bean.getImg(), holder.avatar,
					ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		} else {
			ImageLoader.getInstance().displayImage(
					bean.getImg(), holder.avatar,
					ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		}
		// split drops trailing empty strings, so a value made of commas gives size 0, and an empty
		// string gives no entries.
		contextPics = bean.getPics().isEmpty() ? new String[0] : convertStrToArray(bean.getPics());
		// Arrays.asList wraps contextPics in a fixed-size list backed by that array.
		listPic = Arrays.asList(contextPics);

		holder.tv_username.setText(bean.getNickname());
		holder.tv_time.setText(bean.getCreateDate());
		holder.tv_period.setText("第" + bean.getPeriod() + "期");
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		
		// With no pictures the grid is hidden; because row views are recycled, the other branch
		// must make it visible again each time.
		if (listPic.size() == 0) {
			holder.my_gridview.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < listPic.size(); i++) {
				holder.my_gridview.setVisibility(View.VISIBLE);
				holder.my_gridview.setNumColumns(4);
				// The grid adapter is rebuilt from this row's pictures, and the gAdapter field
				// keeps only the most recent one.
				gAdapter = new TheSunGridViewAdapter(listPic, context);
				holder.my_gridview.setAdapter(gAdapter);   //设置gridview的数据源
				holder.my_gridview.setSelection(0);
			}
		}
		
		holder.my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,TheSunRecordPicViewActivity.class);
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("bean", bean); 
	    		intent.putExtras(bundle);
	    		// The picture index is sent one-based: tapping the first thumbnail, position 0,
	    		// sends 1.
	    		intent.putExtra("position", position+1);
				context.startActivity(intent);
			}
		});
		return convertView;

	}
	/**
	 * 按逗号拆分字符串。
	 * @param str
	 * @return
	 */
	public static String[] convertStrToArray(String str) {
		// String.split keeps leading empty entries, so ",a.jpg" gives two entries with the first
		// empty, while "a.jpg,b.jpg" gives "a.jpg" and "b.jpg".
		String[] strArray = null;
		strArray = str.split(",");
		return strArray;
	}
}
