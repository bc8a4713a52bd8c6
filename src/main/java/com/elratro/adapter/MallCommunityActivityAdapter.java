/*
 * Lists community entries with a picture, a name, a subscriber count and a checkbox, in one of two
 * modes chosen by the constructor. With a result handler, tapping the subscribe label asks
 * HomeModule to subscribe to that community and reports back through the handler. In share mode
 * the checkbox is a single choice: ticking one clears all others, records the chosen id in
 * check_group and tells the hosting GroupShareActivity to refresh. setList must run before
 * display, because it supplies both the list and the context that share mode casts.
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

public class MallCommunityActivityAdapter extends BaseAdapter {

    private List<CommunityBean> list;
    private Handler handler;
    /**
     * Ids of the chosen communities; share mode leaves at most one key in it.
     */
    private Map<String, Boolean> check_group = new HashMap<String, Boolean>();
    private Context mContext;
    private boolean isShare = false;

    /**
     * Returns the live key set of check_group, so later selections appear in it without calling
     * again.
     */
    public Set<String> getCheck_groupId() {
        return check_group.keySet();
    }

    /**
     * Share mode stays off here, so the checkbox never gets a listener.
     */
    public MallCommunityActivityAdapter(BaseActivity.ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * No handler is stored in this mode.
     */
    public MallCommunityActivityAdapter(boolean isShare) {
        this.isShare = isShare;

    }

    public void setList(List<CommunityBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list, as before setList, shows as an empty list.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommunityBean bean = list.get(position);
        CommunityHolder holder = null;
        if (convertView == null) {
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
            convertView.setTag(holder);
        } else {
            holder = (CommunityHolder) convertView.getTag();
        }

        // 图片

        ImageCacheManager.CacheImage(NetworkConstants.IMG_SERVE
                        + bean.getPic(), holder.iv_pic,
                R.drawable.default_ptr_rotate);

        holder.tv_name.setText(bean.getName() + "特产城");
        holder.tv_explain.setText(bean.getAttention_num() + "人订阅");
        // The subscribe label starts hidden and share mode hides it again, so its click listener
        // below only matters if the label is made visible.
        holder.tv_attention.setVisibility(View.GONE);
        holder.tv_attention.setText("订阅");
        holder.iv_jiantou.setVisibility(View.VISIBLE);

        holder.tv_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends a subscribe request with flag "1" for this row's id; the reply goes to the
                // handler given at construction.
                HomeModule.getInstance().attentionCommunity(handler, bean.getId(), "1");

            }
        });


        // The old listener is detached before the saved state is restored; otherwise setChecked on
        // a reused cell would fire the previous row's listener and change the selection.
        holder.check.setOnCheckedChangeListener(null);
        String isCheck = bean.getIsChoosed();
        // Only the exact string "1" counts as chosen; null or any other value shows unchecked.
        if (isCheck != null && "1".equals(isCheck)) {
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }


        if (isShare) {
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    ((GroupShareActivity) mContext).freshData();
                    // Example: A is chosen and the user ticks B. Every item resets to "0" and
                    // check_group empties, then B becomes "1" and is the only key. Unticking B
                    // afterwards leaves nothing chosen.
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

                    // Redraws so rows whose flag was just reset show as unchecked.
                    notifyDataSetChanged();
                }
            });
            holder.check.setVisibility(View.VISIBLE);
            holder.tv_attention.setVisibility(View.GONE);
        }

        return convertView;
    }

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
