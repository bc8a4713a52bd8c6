/*
 * Backs a list of nearby AdLifeBean entries; each row shows one image, a title, an address,
 * accreditation and assure badges and a phone field. setList replaces the data and addList appends
 * to it, and both call notifyDataSetChanged so the list redraws. getView reuses rows through a
 * ViewHolder tag, resets the image to a placeholder, and loads the pic as a full http or https URL
 * or as a path joined to IMG_SERVE. Tapping the phone field runs callPhone, which asks for
 * confirmation in a dialog before starting a call.
 */
package com.elratro.module.all.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.widgets.dialog.DialogCommen;

import java.util.ArrayList;
import java.util.List;

public class LocationLifeAdapter<T> extends BaseAdapter {
	public static final int REQUEST_CODE = 0;
	private Context context;
	/**
	 * Public and swapped by reference in setList; a null list makes getCount report zero, while
	 * addList needs a non-null list.
	 */
	public List<AdLifeBean> list = new ArrayList<>();
	private final int width;
	/**
	 * The same placeholder covers loading and failure, so a failed load still leaves the row with
	 * an image.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.onloading_img)
			.showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();


	/**
	 * The width is read from App.windowWidth when the adapter is built.
	 */
	public LocationLifeAdapter(Context context) {
		App.getInstance();
		width = App.windowWidth;
		this.context = context;
	}

	public void setList(List<AdLifeBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(List<AdLifeBean> list) {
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
					R.layout.locationlife_item, null);
			vh = new ViewHolder();
			vh.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			vh.tv_from_readnum = (TextView) convertView
					.findViewById(R.id.tv_from_readnum);
			vh.root_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			vh.iv_phone= (TextView) convertView.findViewById(R.id.iv_phone);

			vh.iv_accreditation = (ImageView) convertView.findViewById(R.id.iv_accreditation);
			vh.iv_assure = (ImageView) convertView.findViewById(R.id.iv_assure);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Resetting to the placeholder before loading keeps a reused row from showing the previous
		// item's picture.
		vh.image.setTag(list.get(position));
		vh.image.setImageResource(R.drawable.onloading_img);
		// Set again on every bind so the click dials the number of the bean now shown, not the one
		// from an earlier item.
		vh.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(bean.getPhone());
			}
		});
		 vh.tv_description.setText(bean.getTitle());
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
		// The badge rules here differ from LifeSearchAdapter. When rzTag is 1, accreditation
		// shows. When dbTag is 1, assure shows. When neither is 1, only assure shows, with the
		// common drawable; a guaranteed row sets the assure drawable back on a recycled view.
		if (bean.getRzTag() == 1) {
			if (bean.getDbTag() == 1) {
				vh.iv_accreditation.setVisibility(View.VISIBLE);
				vh.iv_assure.setImageResource(R.drawable.life_assure);
				vh.iv_assure.setVisibility(View.VISIBLE);
			} else {
				// Assure is hidden here but keeps whatever drawable it last had; the next visible
				// branch sets it again.
				vh.iv_accreditation.setVisibility(View.VISIBLE);
				vh.iv_assure.setVisibility(View.GONE);
			}
		} else {
			if (bean.getDbTag() == 1) {
				vh.iv_accreditation.setVisibility(View.GONE);
				vh.iv_assure.setImageResource(R.drawable.life_assure);
				vh.iv_assure.setVisibility(View.VISIBLE);
			} else {
				vh.iv_accreditation.setVisibility(View.GONE);
				vh.iv_assure.setImageResource(R.drawable.common);
				vh.iv_assure.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * A null or empty number returns before any dialog. Otherwise the dialog shows the number, and
	 * confirm starts an ACTION_CALL intent for tel: plus the number when CALL_PHONE is granted,
	 * then dismisses; cancel only dismisses.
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
	 * View references found once per inflated row and kept as its tag for reuse.
	 */
	private class ViewHolder {
	    public  TextView iv_phone;
		LinearLayout ll_one;
		LinearLayout root_layout;
		public ImageView iv_assure;
		public ImageView iv_accreditation;
		public ImageView image;
		public TextView tv_description;
		public TextView tv_from_readnum;
	}
}
