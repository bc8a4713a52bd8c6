/*
 * Shows CommunityDetailsBean entries in item_want_details rows with a thumbnail, title, source and
 * read count, plus a bottom section only under the last row. Thumbnails load asynchronously
 * through ImageLoader. The image view is tagged with its item, so a callback that arrives after
 * the row was recycled for another item is dropped. setDataList swaps both the data and the
 * context before redrawing.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.PxToDp;

import java.util.List;

public class WantDetailsAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	private int width;
	public List<CommunityDetailsBean> hometownItems;

	public WantDetailsAdapter(List<CommunityDetailsBean> hometownItems,
			Context context) {
		this.context = context;
		this.hometownItems = hometownItems;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.build();
		width = App.getInstance().windowWidth;
	}

	public void setDataList(List<CommunityDetailsBean> hometownItems,
			Context context) {
		this.hometownItems = hometownItems;
		this.context = context;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hometownItems == null ? 0 : hometownItems.size();
	}

	@Override
	public Object getItem(int position) {
		// No null or range check here, unlike getCount, so callers must pass a valid position on a
		// non-null list.
		return hometownItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final CommunityDetailsBean hometownItem = hometownItems.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_want_details, null);
			viewHolder.desc = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			viewHolder.tv_from_readnum = (TextView) convertView
					.findViewById(R.id.tv_from_readnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Clearing the drawable keeps a recycled row from showing the previous item's picture
		// until the new load finishes.
		viewHolder.imageView.setImageDrawable(null);
		viewHolder.imageView.setTag(hometownItem);

		// loadImage only fetches the bitmap and the listener below applies it, so a failed or
		// cancelled load leaves the view empty.
		ImageLoader.getInstance().loadImage(hometownItem.getImg(), options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Identity check against the tag set above: if the view now belongs to
						// another item, this late result is ignored.
						if (viewHolder.imageView.getTag() != hometownItem) {
							return;
						}
						ViewGroup.LayoutParams lp = viewHolder.imageView
								.getLayoutParams();
						// Fixes a 4:3 thumbnail 75dp high; the integer division runs first, so 150
						// px gives a width of 150 / 3 * 4 = 200, and 151 px also gives 200.
						lp.height = PxToDp.dip2px(context, 75f);
						lp.width = lp.height / 3 * 4;
						viewHolder.imageView.setLayoutParams(lp);
						viewHolder.imageView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						viewHolder.imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// An empty title hides the description. The source line is always rewritten for this item.
		viewHolder.tv_from_readnum.setText(hometownItem.getTopicSource()
				+ "  " + hometownItem.getReadnum() + "阅读");
		// getTitle must not be null here, since length() is called on it.
		if (hometownItem.getTitle().length() > 0) {
			viewHolder.desc.setVisibility(View.VISIBLE);
			viewHolder.desc.setText(hometownItem.getTitle());
		} else {
			viewHolder.desc.setVisibility(View.GONE);
		}
		if (position == hometownItems.size() - 1) {
			viewHolder.bottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView desc;
		LinearLayout bottom;
		TextView tv_from_readnum;
	}

	/**
	 * Loads url with Volley into imgview at full content width, keeping the picture's aspect
	 * ratio; errors are ignored and leave the view unchanged.
	 */
	private void setPicsView(String url, final ImageView imgview) {
		// This local width, the window width minus 20dp, shadows the field of the same name.
		final int width = App.getInstance().windowWidth
				- CommonUtils.dp2px(
						App.getInstance().getApplicationContext(), 20);
		// The request decodes the image to at most width by 600 pixels in RGB_565 before the
		// listener rescales it.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						float bw = response.getWidth();
						float bh = response.getHeight();
						// Height scales by the same factor as width; for example, width 1040 and a
						// 520 x 300 bitmap give scale 2 and height 600.
						float scale = width / bw;
						float vH = scale * bh;
						ViewGroup.LayoutParams lp = imgview.getLayoutParams();
						lp.width = width;
						lp.height = (int) vH;
						imgview.setLayoutParams(lp);
						imgview.setScaleType(ImageView.ScaleType.FIT_XY);
						// The bitmap goes through BitmapUtil.comp at the target size, and only a
						// non-null result is shown.
						Bitmap bitmap = BitmapUtil.comp(response, width,
								(int) vH);
						if (bitmap != null)
							imgview.setImageBitmap(bitmap);
					}
				}, width, 600, Bitmap.Config.RGB_565, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		App.getInstance().getRequestQueue().add(imageRequest);
	}
	
}
