/*
 * Binds NTbkItem products to mall_item rows with title, current price, struck-through reserve
 * price, monthly sales and a picture. Pictures are fetched with ImageLoader.loadImage and a
 * listener instead of being bound straight to the view. Each row therefore tags its ImageView with
 * its item, and the listener drops a bitmap whose row has since been rebound to another item.
 * setList replaces the list and addList appends to it; both refresh the view.
 */
package com.elratro.module.presell.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.utils.PxToDp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MallListAdapter<T> extends BaseAdapter{

	/**
	 * Starts empty, so addList works before setList. setList keeps the caller's list reference
	 * rather than copying it.
	 */
	public List<NTbkItem> list = new ArrayList<>();//添加数据集合

	private Context context;
	private final int width;
	private final DecimalFormat df;

	/**
	 * Turns on memory and disk caching and applies EXIF orientation. Both loadImage calls in
	 * getView use these options.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)//设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
	.considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
				.build();

	public MallListAdapter(Context context){
		width = App.getInstance().windowWidth;
		df = new DecimalFormat("0.00");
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
		final NTbkItem bean = getItem(position);
		ViewHolder vh = null;
		if(convertView==null){	
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_item, null);
			vh = new ViewHolder();	
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			vh.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			vh.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_offprice = (TextView) convertView.findViewById(R.id.tv_offprice);
			convertView.setTag(vh);
		}else{	
			vh = (ViewHolder) convertView.getTag();	
		}

		// Tagging the image with the current item and resetting it to the placeholder must happen
		// before loading starts. Otherwise a recycled row shows the previous item's picture until
		// the new one arrives. The tag is also what the listeners compare against.
		vh.image.setTag(list.get(position));
		vh.image.setImageResource(R.drawable.onloading_img);
		vh.tv_description.setText(bean.getTitle());
		// Prices are appended as raw strings with no decimal formatting. The 1f span over the
		// currency sign leaves its size unchanged.
		Spannable span1 = new SpannableString("￥"+bean.getZk_final_price());
		span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.tv_price.setText(span1);

		Spannable span = new SpannableString("￥"+bean.getReserve_price());
		span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.tv_offprice.setText(span);
		// setFlags replaces every paint flag with strike-through plus anti-aliasing. Because this
		// runs on each bind, recycled rows keep the strike-through.
		vh.tv_offprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

		vh.tv_from_readnum.setText("月销"+bean.getVolume()+"笔");

		// 加载网络图片，单独设置监听器
		if(!bean.getPict_url().startsWith("http://") && !bean.getPict_url().startsWith("https://")) {
			// Relative picture paths get IMG_SERVE prepended, while full http or https URLs are
			// used as given. The holder is copied to a final local so the anonymous listener can
			// capture it.
			final ViewHolder holder = vh;
			ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE+bean.getPict_url(), options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String paramString, View paramView) {
				}
				@Override
				public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
				}
				@Override
				public void onLoadingComplete(String paramString, View paramView, Bitmap bitmap) {
					// Compares by reference: if the row was rebound while loading, its tag is now
					// a different item and the bitmap is discarded. Failed or cancelled loads do
					// nothing, so the placeholder stays.
					if (holder.image.getTag() != bean) return;
					ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
					// Makes the image a square with side dip2px(context, 100) and centre-crops the
					// bitmap into it, so pictures of any aspect fill the same box.
					lp.height = PxToDp.dip2px(context, 100);
					lp.width = lp.height;
					holder.image.setLayoutParams(lp);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.image.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadingCancelled(String paramString, View paramView) {
				}
			});
		}else{
			// Handles the load the same way as the relative-path branch; only the URL differs.
			final ViewHolder holder = vh;
			ImageLoader.getInstance().loadImage(bean.getPict_url(), options, new ImageLoadingListener() {		
				@Override
				public void onLoadingStarted(String paramString, View paramView) {	
				}
				
				@Override
				public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
				}						
				@Override
				public void onLoadingComplete(String paramString, View paramView, Bitmap bitmap) {
					if (holder.image.getTag() != bean) return;
					ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
					lp.height = PxToDp.dip2px(context, 100);
					lp.width = lp.height;
					holder.image.setLayoutParams(lp);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.image.setImageBitmap(bitmap);				
				}
				
				@Override
				public void onLoadingCancelled(String paramString, View paramView) {
				}
			});	
		}

		return convertView;
	}
	
	/**
	 * Holds the child views of one mall_item row, found once at inflation and read back from the
	 * row's tag on reuse.
	 */
	private class ViewHolder{
		public ImageView image;
		public TextView tv_description;
		public TextView tv_from_readnum;
		public TextView tv_price;
		public TextView tv_offprice;
		LinearLayout root_layout;
		LinearLayout ll_below;
	}
}
