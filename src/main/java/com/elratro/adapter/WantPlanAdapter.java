/*
 * Binds PublicListBean entries to want_item rows that show a circular icon loaded from IMG_SERVE,
 * the public name and its description. Data arrives through setDataList, which replaces the list,
 * or through addDataList, which appends to it. Both call notifyDataSetChanged, except when
 * addDataList receives nothing. Each row's close icon flips the bean's ifBan flag between "0" and
 * "1" in place.
 */
package com.elratro.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PublicListBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WantPlanAdapter extends BaseAdapter {
	public static final int OPEN = 2;
	public static final int CLOSE = 3;
	public static final int OPEN_FAILE = 0;
	public static final int CLOSE_FAILE = 1;
	public List<PublicListBean> dataList;
	public HashMap<Integer, PublicListBean> selectMap = new HashMap<Integer, PublicListBean>();
	private boolean isEdit;

	private Context context;

	/**
	 * Replaces the list by reference; getView takes its inflater from the parent view rather than
	 * from this context.
	 */
	public void setDataList(List<PublicListBean> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use so that appending works before setDataList; a null or empty
	 * batch returns early without a redraw.
	 */
	public void addDataList(List<PublicListBean> dataList) {
		if (this.dataList == null)
			this.dataList = new ArrayList<PublicListBean>();
		if (dataList == null || dataList.isEmpty())
			return;
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public PublicListBean getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyAddressHolder holder;
		if (view == null) {
			// Inflated only when no recycled view is offered; recycled views reuse the holder from
			// their tag.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.want_item, null);
			holder = new MyAddressHolder();
			holder.iv_want_icon = (CircleImageView) view.findViewById(R.id.iv_want_icon);
			holder.iv_want_icon.setIsCircle(true);
			holder.tv_want_nickname = (TextView) view.findViewById(R.id.tv_want_nickname);
			holder.tv_want_title = (TextView) view.findViewById(R.id.tv_want_title);
			holder.iv_want_gread = (ImageView) view.findViewById(R.id.iv_want_gread);
			holder.iv_want_close = (ImageView) view.findViewById(R.id.iv_want_close);
			view.setTag(holder);
		} else {
			holder = (MyAddressHolder) view.getTag();
		}
		final PublicListBean bean = dataList.get(position);
		// Uses product_def_icon as the placeholder through ImageLoaderUtils.createRGBOptions.
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPublicPic(), holder.iv_want_icon,
				ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));
		holder.tv_want_nickname.setText(bean.getPublicName());
		holder.tv_want_title.setText(bean.getPublicDescribe());
		if ("0".equals(bean.getIfBan())) {
		}
		if ("0".equals(bean.getPublicOrg())) {
		} else if ("1".equals(bean.getPublicOrg())) {

		}
		holder.iv_want_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "0" becomes "1"; "1", null or any other value becomes "0". Only the bean changes
				// here, and the row is not rebound.
				if ("0".equals(bean.getIfBan())) {
					bean.setIfBan("1");
				} else {
					bean.setIfBan("0");
				}
			}
		});
		return view;

	}

	/**
	 * Every message reaches the default branch and is ignored after the base handling.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	/**
	 * Holds the row views found once at inflate time.
	 */
	class MyAddressHolder {
		CircleImageView iv_want_icon;
		TextView tv_want_nickname;
		TextView tv_want_title;
		ImageView iv_want_gread;
		ImageView iv_want_close;
	}
}
