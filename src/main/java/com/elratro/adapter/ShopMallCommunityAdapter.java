/*
 * Lists the 特产城 communities with a picture, the name plus a suffix and a subscriber count, and in
 * share mode lets at most one row be checked. Each bean's isChoosed string sets its checkbox when
 * the row is bound. In share mode, a check change resets every bean to "0" and clears check_group,
 * then marks only the touched row, and getCheck_groupId returns the chosen ids. The share-mode
 * listener casts the context given to setList to GroupShareActivity, so setList must be called
 * with that activity.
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

/**
 * description 商城模块--特产城列表
 */
public class ShopMallCommunityAdapter extends BaseAdapter {
    /**
     * Holds the ids of checked rows; in share mode it never holds more than one key.
     */
    private Map<String, Boolean> check_group = new HashMap<>();
    private List<CommunityBean> list;
    private Handler handler;
    private boolean isShare = false; //是否是分享的特产城
    private Context mContext;
    /**
     * Returns the map's live key set, so later check changes show through it.
     */
    public Set<String> getCheck_groupId() {
        return check_group.keySet();
    }

    /**
     * The handler receives the subscribe request; the other constructor leaves it null.
     */
    public ShopMallCommunityAdapter(BaseActivity.ResultHandler handler) {
        this.handler = handler;
    }

    public ShopMallCommunityAdapter(boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * The context is kept only for the share-mode listener's cast.
     */
    public void setList(List<CommunityBean> list1,Context context) {
        list = list1;
        mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CommunityBean bean = list.get(position);
        CommunityHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_community_item, null);
            holder = new CommunityHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.iv_pic = (CircleImageView) view.findViewById(R.id.iv_pic);
            holder.iv_pic.setIsCircle(false);
            holder.iv_pic.setRoundRect(5);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_explain = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_attention = (TextView) view.findViewById(R.id.tv_attention);
            holder.check = (CheckBox) view.findViewById(R.id.check_share);
            holder.iv_jiantou = (ImageView) view.findViewById(R.id.iv_jiantou);
            view.setTag(holder);
        } else {
            holder = (CommunityHolder) view.getTag();
        }
        // The picture URL is the image-server base, then the bean's pic path, then a fixed suffix.
        ImageCacheManager.CacheImage(NetworkConstants.IMG_SERVE + bean.getPic()+"@80h_80w_1e_1c.jpg", holder.iv_pic, R.drawable.default_ptr_rotate);
        holder.tv_name.setText(bean.getName() + "特产城");
        holder.tv_explain.setText(bean.getAttention_num() + "人订阅");
        // The subscribe view is hidden on every row, so its click listener cannot be tapped while
        // hidden.
        holder.tv_attention.setVisibility(View.GONE);
        holder.tv_attention.setText("订阅");
        holder.iv_jiantou.setVisibility(View.VISIBLE);
        holder.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeModule.getInstance().attentionCommunity(handler, bean.getId(), "1");
            }
        });
        // Clears the old listener before setChecked, so binding a recycled row does not fire the
        // previous row's listener with its old position.
        holder.check.setOnCheckedChangeListener(null);
        final String isCheck = bean.getIsChoosed();
        // Only "1" means checked; null or any other value shows unchecked.
        if (isCheck != null && "1".equals(isCheck)) {
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }
        // Only share mode attaches a listener and shows the checkbox; otherwise the checkbox keeps
        // the visibility set by the layout.
        if(isShare){
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ((GroupShareActivity)mContext).freshData();
                    // Single choice: with row 0 checked, checking row 2 resets row 0 to "0",
                    // empties the map and stores row 2, and the rebind then unchecks row 0.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsChoosed("0");//设置成0,即为不选中
                    }
                    check_group.clear();
                    if(isChecked){ //如果是选中状态
                        list.get(position).setIsChoosed("1");
                        check_group.put(bean.getId(),true);
                    }else{
                        list.get(position).setIsChoosed("0");
                        check_group.remove(bean.getId());
                    }
                    notifyDataSetChanged();
                }
            });
            holder.check.setVisibility(View.VISIBLE);
            holder.tv_attention.setVisibility(View.GONE);
        }
        return view;
    }

    private class CommunityHolder {
        CircleImageView iv_pic;
        RelativeLayout layout;
        TextView tv_name;
        TextView tv_explain;
        TextView tv_attention;
        CheckBox check;
        ImageView iv_jiantou;
    }

}
