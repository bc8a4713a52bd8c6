/*
 * Shows a list of CommunityBean rows, each with a rounded picture, a name, a status label taken
 * from the ifStore flag and a checkbox. Callers feed data through setList, which also supplies the
 * Context used for colors and, in share mode, for the GroupShareActivity callback. In share mode
 * the checkbox acts as a single choice. Each change clears the isChoosed flag on every bean and
 * empties check_group, then marks at most the clicked row, so getCheck_groupId yields zero or one
 * id.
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

public class ShopMallMoreCommunityAdapter extends BaseAdapter {

	private List<CommunityBean> list;
	private Context mContext;
	private Handler handler;
	/**
	 * Keys are the community ids of checked rows; the value is always true, and only the key set
	 * is ever read.
	 */
	private Map<String, Boolean> check_group = new HashMap<String, Boolean>();

	/**
	 * Returns the map's live key-set view, so later checkbox changes show through a set obtained
	 * earlier.
	 */
	public Set<String> getCheck_groupId() {
		return check_group.keySet();
	}

	/**
	 * Leaves isShare false, so getView attaches no checkbox listener; the handler is passed to
	 * attentionCommunity from the subscribe click.
	 */
	public ShopMallMoreCommunityAdapter(BaseActivity.ResultHandler handler){
		this.handler = handler;
	}

	private boolean isShare = false;

	/**
	 * Leaves handler null; this is the constructor that enables the single-choice checkbox.
	 */
	public ShopMallMoreCommunityAdapter(boolean isShare) {
		this.isShare = isShare;
	}

	/**
	 * Must run before rows are drawn, because getView reads mContext for colors and, in share
	 * mode, casts it to GroupShareActivity.
	 */
	public void setList(List<CommunityBean> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CommunityBean bean = list.get(position);
		CommunityHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled view is offered; later binds reuse the holder stored
			// in the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_community_item, null);
			holder = new CommunityHolder();

			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.iv_pic = (CircleImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_pic.setIsCircle(false);
			holder.iv_pic.setRoundRect(5);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_attention = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_share);
			holder.iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_jiantou);
			holder.iv_jiantou.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CommunityHolder) convertView.getTag();
		}
		// 加载图片
		ImageCacheManager.CacheImage(NetworkConstants.IMG_SERVE + bean.getPic() + "@80h_80w_1e_1c.jpg",
				holder.iv_pic, R.drawable.default_ptr_rotate);
		holder.tv_name.setText(bean.getName());
		// ifStore "0" and "1" each get a red label; null or any other value clears the text so a
		// recycled row shows no stale label.
		if("0".equals(bean.getIfStore())){
			holder.tv_explain.setText("已开放");
			holder.tv_explain.setTextColor(mContext.getResources().getColor(R.color.main_red_color));
		}else if("1".equals(bean.getIfStore())){
			holder.tv_explain.setText("招募中");
			holder.tv_explain.setTextColor(mContext.getResources().getColor(R.color.main_red_color));
		}else{
			holder.tv_explain.setText("");
		}
		// Hidden on every bind, whatever a recycled view showed before.
		holder.tv_attention.setVisibility(View.GONE);
		holder.iv_jiantou.setVisibility(View.GONE);
		holder.tv_attention.setText("订阅");
		holder.tv_attention.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeModule.getInstance().attentionCommunity(handler, bean.getId(),"1");
			}
		});
		// Removes the listener a recycled view may still carry before setChecked, so restoring
		// this row's state does not run the previous row's selection logic.
		holder.check.setOnCheckedChangeListener(null);
		String isCheck = bean.getIsChoosed();
		// Only isChoosed "1" checks the box; null or any other value unchecks it.
		if (isCheck != null && "1".equals(isCheck)) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}
		if (isShare) {
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				// Uses the position captured at bind time; notifyDataSetChanged afterwards redraws
				// every row so the other boxes appear unchecked.
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					((GroupShareActivity) mContext).freshData();
					// Reset every row's flag, then set only this row. Example: checking row 2 while
					// row 0 is checked leaves only row 2 at "1".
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
			holder.check.setVisibility(View.VISIBLE);
			holder.tv_attention.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class CommunityHolder {
		RelativeLayout layout;
		CircleImageView iv_pic;
		TextView tv_name;
		TextView tv_explain;
		TextView tv_attention;
		ImageView iv_jiantou;
		CheckBox check;
	}

}
