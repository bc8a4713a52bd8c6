/*
 * Lists communities with picture, name and subscriber count, each with a subscribe button that
 * asks HomeModule to follow that community through the stored handler. One constructor supplies
 * that handler; the other turns on share mode, which hides the subscribe button and shows a
 * checkbox for picking at most one community. The pick is kept both in each bean's isChoosed flag
 * and in check_group, whose ids getCheck_groupId exposes. setList must run before drawing, and in
 * share mode it must pass a GroupShareActivity as context.
 */
package com.elratro.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.utils.imagecache.ImageCacheManager;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 社群列表
 */
public class CommunityAdapter extends BaseAdapter {
	private List<CommunityBean> list;
	private Context mContext;
	/**
	 * Ids of picked communities; every put follows a clear, so it holds at most one id.
	 */
	private Map<String, Boolean> check_group = new HashMap<String, Boolean>();
	private boolean isShare = false;
	private Handler handler;

	/**
	 * Returns the map's key set view, which reflects later picks without a new call.
	 */
	public Set<String> getCheck_groupId() {
		return check_group.keySet();
	}

	public CommunityAdapter(BaseActivity.ResultHandler handler) {
		this.handler = handler;
	}

	public CommunityAdapter(boolean isShare) {
		this.isShare = isShare;
	}

	public void setList(List<CommunityBean> list, Context con) {
		this.list = list;
		this.mContext = con;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports no rows until setList has supplied a list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class CommunityHolder {
		CheckBox check;
		CircleImageView iv_pic;
		TextView tv_name, tv_explain, tv_attention;
		RelativeLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommunityBean bean = list.get(position);
		CommunityHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item, null);
			holder = new CommunityHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.iv_pic = (CircleImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_pic.setIsCircle(false);
			holder.iv_pic.setRoundRect(5);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_attention = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_share);

			convertView.setTag(holder);
		} else {
			holder = (CommunityHolder) convertView.getTag();
		}

		ImageCacheManager.CacheImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_pic, R.drawable.default_video);
		holder.tv_name.setText(bean.getName());
		// An attention count of 12, for example, shows as "12人订阅".
		holder.tv_explain.setText(bean.getAttention_num() + "人订阅");
		holder.tv_attention.setText("订阅");
		holder.tv_attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeModule.getInstance().attentionCommunity(handler, bean.getId(), "1");

			}
		});
		// The old listener is detached before setChecked restores this row's state, so reusing a
		// view does not fire the previous row's listener with a stale position.
		holder.check.setOnCheckedChangeListener(null);
		String isCheck = bean.getIsChoosed();
		// Only "1" checks the box; null, "0" or any other value leaves it unchecked.
		if (isCheck != null && "1".equals(isCheck)) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}
		if (isShare) {
			holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
					((GroupShareActivity) mContext).freshData();
					// Every change first resets all beans to "0" and clears check_group, so
					// checking row 2 while row 0 was picked leaves only row 2 picked after the
					// redraw, and unchecking leaves none.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsChoosed("0");
					}
					check_group.clear();
					if (isCheck) {
						list.get(position).setIsChoosed("1");
						check_group.put(bean.getId(), true);
					} else {
						list.get(position).setIsChoosed("0");
						check_group.remove(bean.getId());
					}
					notifyDataSetChanged();
				}

			});
			holder.check.setVisibility(View.VISIBLE);
			holder.tv_attention.setVisibility(View.GONE);
		}
		return convertView;
	}

}
