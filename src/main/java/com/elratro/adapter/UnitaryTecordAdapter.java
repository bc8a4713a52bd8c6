/*
 * Lists JoinRecordBean entries, one row per draw the user joined, with a picture, title, period,
 * join count, status text and an action button. getView picks the status and the button text from
 * ifWining, syween and orderStatus. The button's click handler branches on the same fields to open
 * UnitaryDetailsActivity, UpdateTheSunActivity or TheSunRecordActivity. Images load through
 * Universal Image Loader with a single shared option set. setList keeps the caller's list object,
 * so addList appends into that same object.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.elratro.activity.listList.UpdateTheSunActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.JoinRecordBean;
import com.elratro.module.manage.one.UnitaryDetailsActivity;
import com.elratro.module.water.activity.TheSunRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class UnitaryTecordAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty so addList works before any setList; after setList(null), getCount returns 0.
	 */
	public List<JoinRecordBean> list = new ArrayList<JoinRecordBean>();
	private Context context;
	private final int width;
	/**
	 * The same placeholder is shown while loading and on failure; images are cached in memory and
	 * on disk and oriented by their EXIF data.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.onloading_img)
			.showImageOnFail(R.drawable.onloading_img).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

	public UnitaryTecordAdapter(Context context) {
		width = App.getInstance().windowWidth;
		this.context = context;
	}

	/**
	 * Keeps the caller's list object, not a copy.
	 */
	public void setList(List<JoinRecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, which is the object last passed to setList, so the caller's
	 * list grows as well.
	 */
	public void addList(List<JoinRecordBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public JoinRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final JoinRecordBean bean = getItem(position);
		UnitaryTecordAdapter<T>.ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.unitary_record_item, null);
			vh = new ViewHolder();
			
			vh.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			vh.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
			vh.tv_from_people = (TextView) convertView.findViewById(R.id.tv_from_people);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			vh.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			
			vh.ll_below = (LinearLayout) convertView.findViewById(R.id.ll_below);
			vh.tv_again_jion = (TextView) convertView.findViewById(R.id.tv_again_jion);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.image.setTag(list.get(position));
		// Resets a recycled image to the placeholder before the new load starts, so the previous
		// row's picture does not linger.
		vh.image.setImageResource(R.drawable.onloading_img);
		// ll_below is hidden for every row.
		vh.ll_below.setVisibility(View.GONE);
		vh.tv_description.setText(bean.getTitle());
		vh.tv_from_readnum.setText("第" + bean.getPeriod() + "期");
		vh.tv_from_people.setText("此单参与" + bean.getMyJoinNum() + "人次");

		// 图片展示
		if (vh.image.getTag() != null && vh.image.getTag().equals(list.get(position))) {
			if (!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
				ImageLoader.getInstance()
						.displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), vh.image, options);
			} else {
				ImageLoader.getInstance().displayImage(bean.getPic(), vh.image, options);
			}
		}
		
		// With ifWining "0", the not-won status shows and the button is hidden. With "1" and
		// syween above 0, the draw is still pending and rejoin is offered. With "1" and syween at
		// 0 or below, the won status shows and the button text follows orderStatus 2, 3 or 4; any
		// other orderStatus hides it. Any other ifWining value is shown as pending with rejoin.
		if("0".equals(bean.getIfWining())) {
			vh.tv_status.setText("未抢中");
			vh.tv_again_jion.setVisibility(View.INVISIBLE);
		} else if("1".equals(bean.getIfWining())) {
			if(bean.getSyween() > 0) {
				vh.tv_status.setText("等待揭晓");
				vh.tv_again_jion.setVisibility(View.VISIBLE);
				vh.tv_again_jion.setText("再次参与");
			} else {
				vh.tv_status.setText("已抢中");
				vh.tv_again_jion.setVisibility(View.VISIBLE);
				if(bean.getOrderStatus() == 2) {
					vh.tv_again_jion.setText("待发货");
				} else if(bean.getOrderStatus() == 3) {
					vh.tv_again_jion.setText("待收货");
				} else if(bean.getOrderStatus() == 4) {
					// For orderStatus 4, ifSun "0" gives one label and any other value the other;
					// the click handler uses the same split.
					if ("0".equals(bean.getIfSun())) {
						vh.tv_again_jion.setText("马上晒单");
					} else {
						vh.tv_again_jion.setText("已 晒 单");
					}
				} else {
					vh.tv_again_jion.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			vh.tv_again_jion.setVisibility(View.VISIBLE);
			vh.tv_again_jion.setText("再次参与");
			vh.tv_status.setText("等待揭晓");
		}
		
		// A prizeNo of "0" shows no number; any other value is shown after the label.
		if(!"0".equals(bean.getPrizeNo())) {
			vh.tv_num.setText("揭晓号码:" + bean.getPrizeNo());
		} else {
			vh.tv_num.setText("");
		}
		
		vh.tv_again_jion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the display branches. "0", and any value other than "1", open
				// UnitaryDetailsActivity with the record id. "1" acts only when orderStatus is 4;
				// otherwise the click does nothing.
				if("0".equals(bean.getIfWining())) {
					Intent intent = new Intent(context,UnitaryDetailsActivity.class);
					intent.putExtra("id", bean.getId());
					context.startActivity(intent);
					
				} else if("1".equals(bean.getIfWining())) {
					if(bean.getOrderStatus() == 4) {
						if ("0".equals(bean.getIfSun())) {
							// Carries the record's id, pic, title and period as extras.
							Intent intent = new Intent(context,UpdateTheSunActivity.class);
							intent.putExtra("id", bean.getId());
							intent.putExtra("pic", bean.getPic());
							intent.putExtra("title", bean.getTitle());
							intent.putExtra("period", bean.getPeriod());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,TheSunRecordActivity.class);
							intent.putExtra("oneyuanid", "");
							context.startActivity(intent);
						}
					}
					
				} else {
					Intent intent = new Intent(context,UnitaryDetailsActivity.class);
					intent.putExtra("id", bean.getId());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views found once on first inflate and kept in the row tag.
	 */
	private class ViewHolder {
		LinearLayout  ll_one;
		public ImageView image;
		public TextView tv_description, tv_from_readnum, tv_from_people,tv_status,tv_again_jion,tv_num;
		LinearLayout root_layout;
		LinearLayout  ll_below;
	}

}
