/*
 * Binds CommunityBean items to list rows. Each row shows a cached picture, the plain name and an
 * ifStore-based status label, with the arrow image and attention text hidden. setList provides the
 * list and a Context, both of which getView depends on for label colors and the share callback.
 * When built in share mode, each checkbox toggle notifies GroupShareActivity, resets isChoosed on
 * all beans, marks the toggled bean, stores its id in check_group and redraws. As a result at most
 * one community is chosen, and callers read it through getCheck_groupId.
 */
package com.elratro.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.utils.imagecache.ImageCacheManager;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class MallMoreCommunityAdapter extends BaseAdapter {
	/**
	 * Maps the chosen community id to true. Each toggle clears it first, so it has zero or one
	 * entry.
	 */
	private Map<String, Boolean> check_group = new HashMap<String, Boolean>();

	/**
	 * Returns the map's backing key view rather than a snapshot.
	 */
	public Set<String> getCheck_groupId() {
		return check_group.keySet();
	}

	private boolean isShare = false;
	private Handler handler;
	private Context mContext;

	/**
	 * Takes a fragment's result handler; share mode stays off.
	 */
	public MallMoreCommunityAdapter(BaseFragment.ResultHandler ha) {
		handler = ha;
	}

	/**
	 * Enables share mode only; handler stays null.
	 */
	public MallMoreCommunityAdapter(boolean sh) {
		isShare = sh;
	}

	private List<CommunityBean> list;

	/**
	 * Must run before getView, which reads both fields. The caller's list itself is kept, so
	 * toggles mutate its beans.
	 */
	public void setList(List<CommunityBean> list, Context context) {
		this.list = list;
		mContext = context;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows while the list is null.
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final for the anonymous listeners below.
		final CommunityBean bean = list.get(position);
		CommunityHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shop_community_item, null);
			holder = new CommunityHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			holder.iv_pic = (CircleImageView) convertView
					.findViewById(R.id.iv_pic);
			holder.iv_pic.setIsCircle(false);
			holder.iv_pic.setRoundRect(5);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_explain = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_attention = (TextView) convertView
					.findViewById(R.id.tv_attention);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_share);
			holder.iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_jiantou);
			// Hidden at inflation and again on every bind.
			holder.iv_jiantou.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CommunityHolder) convertView.getTag();
		}
		// Image URL is the server prefix joined to the bean's pic path, with a placeholder
		// drawable.
		ImageCacheManager.CacheImage(
				NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_pic,
				R.drawable.default_ptr_rotate);
		holder.tv_name.setText(bean.getName());
		// Only "0" and "1" set text, both in red. Other values clear tv_explain.
		if (("0").equals(bean.getIfStore())) {
			holder.tv_explain.setText("已开放");
			// The deprecated Resources.getColor(int) form, covered by the method's suppression.
			holder.tv_explain.setTextColor(mContext.getResources().getColor(R.color.main_red_color));
		}else if (("1").equals(bean.getIfStore())) {
			holder.tv_explain.setText("招募中");
			holder.tv_explain.setTextColor(mContext.getResources().getColor(R.color.main_red_color));
		} else {
			holder.tv_explain.setText("");
		}
		// The attention text is hidden on every bind, in both modes.
		holder.tv_attention.setVisibility(View.GONE);
		holder.iv_jiantou.setVisibility(View.GONE);
		holder.tv_attention.setText("订阅");
		holder.tv_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeModule.getInstance().attentionCommunity(handler,
						bean.getId(), "1");
			}
		});
		// Clearing the listener first stops setChecked from firing the listener a recycled row
		// kept from its old position.
		holder.check.setOnCheckedChangeListener(null);
		String isCheck = bean.getIsChoosed();
		// Unchecked for null or any value other than "1".
		if (isCheck != null && "1".equals(isCheck)) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}
		// Trace: four rows with row 1 checked. Checking row 3 sets all four to "0", empties the
		// map, marks row 3 "1" and maps its id. notifyDataSetChanged redraws row 1 unchecked.
		if (isShare) {
			holder.check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((GroupShareActivity) mContext).freshData();
							// only one community can be chosen at a time
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setIsChoosed("0");
							}
							check_group.clear();
							if (isChecked) {
								list.get(position).setIsChoosed("1");
								check_group.put(bean.getId(), true);
							} else {
								list.get(position).setIsChoosed("0");
								check_group.remove(bean.getId());
							}
							notifyDataSetChanged();
						}
					});
			// Visibility is set only in share mode; otherwise the checkbox keeps its inflated
			// state.
			holder.check.setVisibility(View.VISIBLE);
			holder.tv_attention.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds child views found once per inflated row, stored as the row's tag.
	 */
	private class CommunityHolder {
		RelativeLayout layout;
		CircleImageView iv_pic;
		TextView tv_name;
		TextView tv_explain;
		TextView tv_attention;
		CheckBox check;
		ImageView iv_jiantou;
	}
}
