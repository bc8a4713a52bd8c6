/*
 * Renders WaterInfo news entries from water_info_item, which holds two alternative layouts: ll_one
 * for type "1" and rl_two for type "2". getView writes the title and source into both layouts and
 * loads the same main picture into both image views. The item's type then decides which layout is
 * visible. setList replaces the backing list and addList appends to it, each followed by a redraw.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.common.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 * 
 * @param <T>
 */
public class WaterInfoAdapter<T> extends BaseAdapter {
	private Context context;
	private final int width;
	private final DisplayImageOptions options;
	public List<WaterInfo> list = new ArrayList<WaterInfo>();
	private final DecimalFormat df;

	public WaterInfoAdapter(Context context) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		width = App.getInstance().windowWidth;
		df = new DecimalFormat("0.00");
		this.context = context;
	}

	public void setList(List<WaterInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the held list, which setList may have replaced with the caller's list, so that
	 * list must be non-null and accept additions.
	 */
	public void addList(List<WaterInfo> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public WaterInfo getItem(int position) {
		// Unlike getCount, this does not guard against a null list, and getView relies on it for
		// every row.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView tv_description;
		public TextView tv_from_readnum;
		public LinearLayout root_layout;
		public TextView tv_price;
		public TextView tv_offprice;
		LinearLayout ll_one,rl_two;
		public ImageView video_image,image_background;
		public TextView tv_video_description,tv_from_readnum_video;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		final WaterInfo bean = getItem(position);

		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.water_info_item, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			vh.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			vh.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			vh.tv_from_readnum = (TextView) convertView
					.findViewById(R.id.tv_from_readnum);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_offprice = (TextView) convertView
					.findViewById(R.id.tv_offprice);
			vh.rl_two = (LinearLayout) convertView.findViewById(R.id.rl_two);
			vh.video_image = (ImageView) convertView.findViewById(R.id.video_image);
			vh.image_background = (ImageView) convertView.findViewById(R.id.image_background);
			vh.tv_video_description = (TextView) convertView
					.findViewById(R.id.tv_video_description);
			vh.tv_from_readnum_video = (TextView) convertView
					.findViewById(R.id.tv_from_readnum_video);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.image.setTag(list.get(position));
		// Resetting to the loading placeholder keeps a recycled row from showing the prior item's
		// picture.
		vh.image.setImageResource(R.drawable.onloading_img);
		// A type other than "1" or "2" changes neither layout's visibility, so the row keeps
		// whatever state the recycled view last had.
		if ("1".equals(bean.getType())) {
			vh.ll_one.setVisibility(View.VISIBLE);
			vh.rl_two.setVisibility(View.GONE);
		} else if("2".equals(bean.getType())){
			vh.ll_one.setVisibility(View.GONE);
			vh.rl_two.setVisibility(View.VISIBLE);
		}
		// Both layouts get the title and source, so a change of type needs no extra binding.
		vh.tv_description.setText(bean.getTitle());
		vh.tv_video_description.setText(bean.getTitle());
		vh.tv_from_readnum.setText("来源：" + bean.getSource());
		vh.tv_from_readnum_video.setText("来源：" + bean.getSource());

		// 加载图片
		if (!bean.getMainPic().startsWith("http://") && !bean.getMainPic().startsWith("https://")) {
			// The video image uses options from ImageLoaderUtils with the loading placeholder,
			// while the plain image uses this adapter's own caching options.
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + bean.getMainPic(), vh.video_image,
					ImageLoaderUtils.createOptions(R.drawable.onloading_img));
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + bean.getMainPic(), vh.image, options);
		} else {
			ImageLoader.getInstance().displayImage(
					bean.getMainPic(), vh.video_image,
					ImageLoaderUtils.createOptions(R.drawable.onloading_img));
			ImageLoader.getInstance().displayImage(
					bean.getMainPic(), vh.image, options);
		}
		return convertView;
	}

}
