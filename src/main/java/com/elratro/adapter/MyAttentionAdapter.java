/*
 * Shows a list of CommunityBean entries as rows with a rounded image, a name and a blog count.
 * Clicking a row starts CommunityDetail and passes it the bean and an "isattention" flag of "2".
 * setList supplies both the data and the Context used to start that activity, so it must be called
 * before any row can be clicked.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {

	/**
	 * Starts out empty, but setList can replace it with null, which getCount turns into zero rows.
	 */
	private List<CommunityBean> list = new ArrayList<CommunityBean>();
	private Context mContext;

	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public CommunityBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Stores the caller's list itself, not a copy, and keeps the context for click handling.
	 */
	public void setList(List<CommunityBean> list, Context context) {
		this.mContext = context;
		this.list = list;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyAttentionHolder holder;
		final CommunityBean bean = list.get(position);
		if (convertView == null) {
			holder = new MyAttentionHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_attention_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.iv_pic = (CircleImageView) convertView
					.findViewById(R.id.iv_pic);
			// Set only when the view is first inflated, because recycled views keep the square
			// shape with a corner radius of 5.
			holder.iv_pic.setIsCircle(false);
			holder.iv_pic.setRoundRect(5);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (MyAttentionHolder) convertView.getTag();
		}
		// The bean's pic is treated as a path and always prefixed with NetworkConstants.IMG_SERVE.
		ImageLoader.getInstance().displayImage(
				NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_pic,
				ImageLoaderUtils.createOptions(R.drawable.default_ptr_flip));
		holder.tv_name.setText(bean.getName());
		holder.tv_num.setText(bean.getBlog_num());
		// A new listener is set on each bind, so a recycled row always opens the bean it currently
		// shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommunityDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putString("isattention", "2");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class MyAttentionHolder {
		RelativeLayout layout;
		CircleImageView iv_pic;
		TextView tv_name;
		TextView tv_num;
	}
}
