/*
 * Binds a list of live-room beans to list rows, one inflated tvlist_item layout per row, reused
 * through a ViewHolder kept in the row's tag. Callers replace the data with setList or append to
 * it with addList, and each call triggers a redraw. getView then fills in the title, play count
 * and evaluate count. It also starts an asynchronous image load through Universal Image Loader,
 * using the display options built once in the constructor. Picture paths that are not absolute
 * http(s) URLs are resolved against the image server base.
 */
package com.elratro.module.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LiveRoomListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * View适配器
 * 
 */
public class TVListAdapter<T> extends BaseAdapter {
	/**
	 * Public, and replaced by reference in setList, so later addList calls append into whatever
	 * list the caller handed over.
	 */
	public List<LiveRoomListBean> list = new ArrayList<LiveRoomListBean>();
	private final DisplayImageOptions options;
	private final int width;
	private Context context;
    public TVListAdapter(Context context) {
    	App app = App.getInstance();
		width = app.windowWidth;
		this.context = context;
		// One options instance is shared by all rows. The loading drawable also serves as the
		// failure image, and bitmaps are cached in memory and on disk, so rows that scroll back in
		// can be served from cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.onloading_img)
				.showImageOnFail(R.drawable.onloading_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

    public void setList(List<LiveRoomListBean> list){
    	this.list = list;
    	notifyDataSetChanged();
	}

	public void addList(List<LiveRoomListBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, possible after setList(null), counts as empty instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public LiveRoomListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LiveRoomListBean bean = getItem(position);
		ViewHolder vh = null;
		// Only a fresh row inflates its layout and looks up its views; a recycled convertView
		// reuses the ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tvlist_item, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
		    vh.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			vh.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
			vh.tv_from_search = (TextView) convertView.findViewById(R.id.tv_from_search);
			vh.ll_below = (LinearLayout) convertView.findViewById(R.id.ll_below);
			vh.rl_tv_list = (RelativeLayout) convertView.findViewById(R.id.rl_tv_list);
			vh.image_background = (ImageView) convertView.findViewById(R.id.image_background);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();
		vh.ll_below.setVisibility(View.GONE);
		vh.image.setTag(list.get(position));
		// Resets the picture before loading, because a recycled row still shows the previous
		// item's image.
		vh.image.setImageResource(R.drawable.default_video);
		vh.tv_description.setText(bean.getTitle());
		// Rows with zero plays hide the play-count block; otherwise a count of 12, for example,
		// shows 播放12次.
		if(bean.getPlayCount() == 0){
			vh.rl_tv_list.setVisibility(View.GONE);
		}else{
			vh.rl_tv_list.setVisibility(View.VISIBLE);
			vh.tv_from_search.setText("播放"+bean.getPlayCount()+"次");
		}
		vh.tv_from_readnum.setText(bean.getEvaluateCount());
		if (vh.image.getTag() != null
				&& vh.image.getTag().equals(list.get(position))) {
            // Absolute URLs are used as they are; any other value, such as a relative path, is
            // prefixed with IMG_SERVE.
            if (bean.getPic().startsWith("http://") || bean.getPic().startsWith("https://")) {
				ImageLoader.getInstance().displayImage(bean.getPic(), vh.image, options);
			} else
			ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getPic(), vh.image, options);
		}
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView image,image_background;
		public TextView tv_description,tv_from_search,tv_from_readnum;
		LinearLayout root_layout,ll_below;
		RelativeLayout rl_tv_list;
	}
}
