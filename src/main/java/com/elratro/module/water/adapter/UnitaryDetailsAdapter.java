/*
 * Lists YetJoinBean participation records in item_yet_join rows, showing nickname, time and a join
 * count whose number is colored red. When the list is empty it still reports one row, which hides
 * the top section and shows only the bottom section. Otherwise the bottom section appears only
 * under the last record.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.YetJoinBean;

import java.util.ArrayList;
import java.util.List;

public class UnitaryDetailsAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	private int width;
	private List<YetJoinBean> hometownItems = new ArrayList<YetJoinBean>();

	public UnitaryDetailsAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.build();
		width = App.getInstance().windowWidth;
	}

	public void setList(List<YetJoinBean> hometownItems) {
		this.hometownItems = hometownItems;
		notifyDataSetChanged();
	}

	/**
	 * Appends into whichever list is held, the initial ArrayList or one passed to setList, so that
	 * list must accept additions.
	 */
	public void addList(List<YetJoinBean> hometownItems) {
		this.hometownItems.addAll(hometownItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 1 for an empty list so a single placeholder row is drawn; 0 items give 1 row, 3
		// items give 3 rows.
		return hometownItems.size() == 0 ? 1 : hometownItems.size();
	}

	@Override
	public Object getItem(int position) {
		// The placeholder row has no backing item, so it yields null.
		return hometownItems.size() == 0 ? null
				: hometownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yet_join, null);
			viewHolder.desc = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.people = (TextView) convertView
					.findViewById(R.id.tv_people);
			viewHolder.bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			viewHolder.top = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both top and bottom visibility because a recycled row may carry the
		// other state.
		if (hometownItems.size() != 0) {
			viewHolder.top.setVisibility(View.VISIBLE);
			YetJoinBean hometownItem = hometownItems.get(position);
			viewHolder.desc.setText(hometownItem.getNickname());
			viewHolder.time.setText(hometownItem.getAdd_time());
			SpannableStringBuilder builder = new SpannableStringBuilder("参与"
					+ hometownItem.getJoinNum() + "人次");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.red));
			// The span starts after the two-character prefix and stops before the two-character
			// suffix, so only the count is red; for joinNum 15 the text "参与15人次" has length 6 and
			// the span covers indices 2 to 4, which is "15".
			builder.setSpan(redSpan, 2, builder.length() - 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.people.setText(builder);
			// Only the last record shows its bottom section: with 4 records, only position 3 shows
			// it.
			if (position == hometownItems.size() - 1) {
				viewHolder.bottom.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom.setVisibility(View.GONE);
			}
		} else {
			viewHolder.bottom.setVisibility(View.VISIBLE);
			viewHolder.top.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView desc;
		TextView time;
		TextView people;
		LinearLayout top;
		LinearLayout bottom;
	}

}
