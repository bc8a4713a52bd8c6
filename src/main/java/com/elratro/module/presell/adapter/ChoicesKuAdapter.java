/*
 * Feeds a list view with one text row per NTbkItem, showing the item's favorites title in the
 * ku_text_item layout. Callers hand data in through setList or addList, and each call refreshes
 * the view; getView recycles rows through a ViewHolder kept in the row's tag.
 */
package com.elratro.module.presell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.NTbkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：文字
 */
public class ChoicesKuAdapter<T> extends BaseAdapter{

	/**
	 * Starts as an empty list, so addList works before any setList. setList swaps in the caller's
	 * own list rather than a copy, so the caller's later changes show up on the next refresh.
	 */
	public List<NTbkItem> list = new ArrayList<NTbkItem>();//添加数据集合

	private Context context;
	private final int width;

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.onloading_img)//设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.onloading_img)//设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory(true)//设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
				.build();

	public ChoicesKuAdapter(Context context){
		width = App.getInstance().windowWidth;
		this.context = context;
	}
	
	/**设置数据集*/
	public void setList(List<NTbkItem> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**添加数据集*/
	public void addList(List<NTbkItem> list){
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list passed to setList counts as zero rows instead of throwing.
		return null == list ? 0 : list.size();
	}

	@Override
	public NTbkItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NTbkItem bean = getItem(position);
		ViewHolder vh = null;
		// Inflates the row and looks up the text view only for a fresh row. A recycled row reuses
		// the holder stored in its tag, so findViewById runs once per row view.
		if(convertView==null){	
			convertView = LayoutInflater.from(context).inflate(R.layout.ku_text_item, null);	
			vh = new ViewHolder();
			vh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_description.setText(bean.getFavorites_title());

		return convertView;
	}
	
	private class ViewHolder{
		public TextView tv_description;
	}
}
