/*
 * Shows a list of LifeDetailPic items, each row an image stretched to the window width with an
 * optional caption under it. getView reuses row views through a ViewHolder kept in the view's tag,
 * asks Universal Image Loader for the bitmap, and on completion resizes the ImageView so its
 * height keeps the bitmap's aspect ratio. The image URL is the IMG_SERVE prefix joined with the
 * item's pic path, and it is also the ImageView's tag. A bottom layout is shown only under the
 * last row.
 */
package com.elratro.module.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LifeDetailPic;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.BitmapUtil;

import java.util.List;

public class LifeDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<LifeDetailPic> lifeDetailPics;
	/**
	 * Target width in pixels for every image, read once from App.windowWidth when the adapter is
	 * built.
	 */
	private int width;
	private DisplayImageOptions options;

	public LifeDetailsAdapter(List<LifeDetailPic> lifeDetailPics,Context context){
		this.context=context;
		this.lifeDetailPics=lifeDetailPics;
		// Caches in memory and on disk and honours EXIF orientation; no placeholder is set, so a
		// reused row keeps its old bitmap until the new one is applied.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		App.getInstance();
		width=App.windowWidth;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return lifeDetailPics == null ? 0 : lifeDetailPics.size();
	}

	@Override
	public Object getItem(int position) {
		return lifeDetailPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		final LifeDetailPic lifeDetailPic=lifeDetailPics.get(position);
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_roar_details, null);
			viewHolder.desc=(TextView)convertView.findViewById(R.id.tv_description);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.image);
			viewHolder.bottom=(LinearLayout)convertView.findViewById(R.id.ll_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder=viewHolder;
		final String picUrl=NetworkConstants.IMG_SERVE+lifeDetailPic.getPic();
		// Set on every bind, including reuse, so the tag always holds the URL of the item the row
		// now shows.
		holder.imageView.setTag(picUrl);
		// loadImage only fetches the bitmap and does not bind it to a view, so the listener must
		// set it on the ImageView itself; start, failure and cancel do nothing.
		ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE+lifeDetailPic.getPic(), options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				// the row may have been reused for another item while this image was loading
				if(!picUrl.equals(holder.imageView.getTag())){
					return;
				}
				// scale the image to the full window width, keeping its aspect ratio
				float bw=loadedImage.getWidth();
				float bh=loadedImage.getHeight();
				// Example: a 540 x 360 bitmap on a 1080 pixel window gives scale 2.0 and a height
				// of 720; the int cast drops any fraction.
				float scace=width/bw;
				float vH=scace*bh;
				ViewGroup.LayoutParams lp= holder.imageView.getLayoutParams();
				lp.width=width;
				lp.height=(int)vH;
				holder.imageView.setLayoutParams(lp);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imageView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		// The caption shows only for non-empty content; null and empty both hide it.
		if(lifeDetailPic.getContent() == null){
			viewHolder.desc.setVisibility(View.GONE);
		}else if(lifeDetailPic.getContent().length()>0){
			viewHolder.desc.setText(lifeDetailPic.getContent());
			viewHolder.desc.setVisibility(View.VISIBLE);
		}else{
			viewHolder.desc.setVisibility(View.GONE);
		}
		// Visibility is set both ways because a reused view may carry the other state.
		if(position==lifeDetailPics.size()-1){
			viewHolder.bottom.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Loads through Volley instead. The width is the window width less 20 dp, and Volley decodes
	 * within that width and 600 pixels in RGB_565. On success the view gets that width and a
	 * proportional height, then the bitmap from BitmapUtil.comp unless it is null. Errors are
	 * ignored.
	 */
	private void setPicsView(String url,final ImageView imgview) {
		App.getInstance();
		final int width = App.windowWidth
				- CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20.0F);
		ImageRequest imageRequest=new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				float bw=response.getWidth();
				float bh=response.getHeight();
				float scace=width/bw;
				float vH=scace*bh;
				ViewGroup.LayoutParams lp=imgview.getLayoutParams();
				lp.width=width;
				lp.height=(int)vH;
				imgview.setLayoutParams(lp);
				imgview.setScaleType(ImageView.ScaleType.FIT_XY);

				Bitmap bitmap=BitmapUtil.comp(response, width,(int)vH);
				if(null!=bitmap){
					imgview.setImageBitmap(bitmap);
				}
			}
		}, width, 600, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		App.getInstance().getRequestQueue().add(imageRequest);
	}
	
	/**
	 * View references found once per inflated row and stored as that row's tag.
	 */
	class ViewHolder{
		TextView desc;
		LinearLayout bottom;
		ImageView imageView;
	}

}
