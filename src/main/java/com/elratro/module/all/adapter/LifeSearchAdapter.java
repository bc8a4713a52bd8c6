package com.elratro.module.all.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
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
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.widgets.dialog.DialogCommen;

import java.util.ArrayList;
import java.util.List;

public class LifeSearchAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Public and replaced by reference in setList, so the caller's list becomes the backing list
	 * and later changes to it appear on the next redraw.
	 */
	public List<AdLifeBean> list = new ArrayList<>();
	private final int width;
	/**
	 * Loading and failure both show onloading_img, so a reused ImageView shows the placeholder
	 * instead of the old row's picture.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.onloading_img)
			.showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	public LifeSearchAdapter(Context context) {
		App.getInstance();
		width = App.windowWidth;
		this.context = context;
	}

	public void setList(List<AdLifeBean> list) {
		// A null list is accepted here; getCount then reports zero rows.
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(List<AdLifeBean> list) {
		// Appends after the current items; the list must be non-null.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public AdLifeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup viewGroup) {
		final AdLifeBean bean = getItem(position);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topicsearch_item, null);
			vh = new ViewHolder();
			vh.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			vh.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.image_two = (ImageView) convertView.findViewById(R.id.image_two);
			vh.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			vh.tv_description_two = (TextView) convertView
					.findViewById(R.id.tv_description_two);
			vh.tv_from_readnum = (TextView) convertView
					.findViewById(R.id.tv_from_readnum);
			vh.tv_from_readnum_two = (TextView) convertView
					.findViewById(R.id.tv_from_readnum_two);
			vh.root_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			vh.ll_below= (LinearLayout) convertView.findViewById(R.id.ll_below);
			vh.iv_phone= (TextView) convertView.findViewById(R.id.iv_phone);
			vh.iv_accreditation = (ImageView) convertView.findViewById(R.id.iv_accreditation);
			// Keeps the drawable the layout gave iv_accreditation at inflate time, so a later row
			// can restore it after another row set R.drawable.common.
			vh.accreditationDrawable = vh.iv_accreditation.getDrawable();
			vh.iv_assure = (ImageView) convertView.findViewById(R.id.iv_assure);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Badges: both tags 1 shows both badges and restores the first accreditation drawable;
		// exactly one tag 1 shows only assure; neither shows accreditation with R.drawable.common
		// and hides assure. Each branch sets both visibilities because reused views keep the last
		// row's state.
		if (bean.getRzTag() == 1) {
			if (bean.getDbTag() == 1) {
				vh.iv_accreditation.setVisibility(View.VISIBLE);
				vh.iv_accreditation.setImageDrawable(vh.accreditationDrawable);
				vh.iv_assure.setVisibility(View.VISIBLE);
			} else {
				vh.iv_accreditation.setVisibility(View.GONE);
				vh.iv_assure.setVisibility(View.VISIBLE);
			}
		} else {
			if (bean.getDbTag() == 1) {
				vh.iv_accreditation.setVisibility(View.GONE);
				vh.iv_assure.setVisibility(View.VISIBLE);
			} else {
				vh.iv_accreditation.setVisibility(View.VISIBLE);
				vh.iv_accreditation.setImageResource(R.drawable.common);
				vh.iv_assure.setVisibility(View.GONE);
			}
		}

		// Tagging the view with its bean and resetting to the placeholder means a reused row does
		// not keep showing the old item's image.
		vh.image.setTag(list.get(position));
		vh.image.setImageResource(R.drawable.onloading_img);
		// ll_below is hidden for every row.
		vh.ll_below.setVisibility(View.GONE);
		vh.tv_description.setText(bean.getTitle());
		// Both title views get the same text; tv_from_readnum_two is never set here.
		vh.tv_description_two.setText(bean.getTitle());
		vh.tv_from_readnum.setText(bean.getAddress());
		if (vh.image.getTag() != null
				&& vh.image.getTag().equals(list.get(position))) {
			if(!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")){
				ImageLoader.getInstance().displayImage(
						NetworkConstants.IMG_SERVE + bean.getPic(), vh.image,
						options);
			}else{
				ImageLoader.getInstance().displayImage(
						bean.getPic(), vh.image,
						options);
			}
		}
		// The second image follows the same URL rule but uses a listener to resize its view.
		if(!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")){
			final ViewHolder holder=vh;
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + bean.getPic(), vh.image_two,
					options,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The height is three fifths of the width with integer division first:
							// width 1080 gives 1080/5 = 216, times 3 = 648; width 1082 also gives
							// 648.
							ViewGroup.LayoutParams lp =holder.image_two.getLayoutParams();
							lp.width=width;
							lp.height=lp.width/5*3;
							holder.image_two.setLayoutParams(lp);
							// CENTER_CROP fills the 5:3 box and crops whatever part of the bitmap
							// lies outside that ratio.
							holder.image_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
							holder.image_two.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}else{
			final ViewHolder holder=vh;
			ImageLoader.getInstance().displayImage(bean.getPic(), vh.image_two, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ViewGroup.LayoutParams lp =holder.image_two.getLayoutParams();
					lp.width=width;
					lp.height=lp.width/5*3;
					holder.image_two.setLayoutParams(lp);
					holder.image_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.image_two.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
		// A new listener is set on every bind so it captures this row's bean and replaces the one
		// left by the previous item.
		vh.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(bean.getPhone());
			}
		});
		return convertView;
	}
	/**
	 * A null or empty number shows nothing. Otherwise a dialog shows the number; confirm starts an
	 * ACTION_CALL intent for tel: plus the number when CALL_PHONE is granted and then dismisses,
	 * and cancel only dismisses.
	 */
	private void callPhone(final String tel) {
		if (tel == null || TextUtils.isEmpty(tel)) {
			return;
		}
		new DialogCommen(context)
				.setMessage(tel)
				.setTitle("拨打电话")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
					@Override
					public void okClick(DialogCommen dialog) {
						if (null != tel) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								// no call without the CALL_PHONE permission; the dialog stays open
								return;
							}
							context.startActivity(intent);
						}
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialog) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * View references kept as each row's tag; accreditationDrawable holds the inflate-time badge
	 * drawable used to undo R.drawable.common on reuse.
	 */
	private class ViewHolder {
		public ImageView iv_assure;
		public ImageView iv_accreditation;
		public Drawable accreditationDrawable;
		public TextView iv_phone;
		LinearLayout ll_one;
		LinearLayout ll_two;
		LinearLayout root_layout;
		LinearLayout ll_below;
		public ImageView image;
		public ImageView image_two;
		public TextView tv_description;
		public TextView tv_description_two;
		public TextView tv_from_readnum;
		public TextView tv_from_readnum_two;
	}
}
