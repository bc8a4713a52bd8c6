/*
 * Fills list rows with past-round entries from a list of YetJoinBean. Each entry gets one row, and
 * inflated rows are reused through a ViewHolder stored in the row's tag. getView looks up the
 * entry by position and inflates item_ago only when it is not given a recycled view. It then
 * writes the open time, round number, prize number and nickname into four labels, each with a
 * Chinese prefix.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.YetJoinBean;

import java.util.List;

/**
 * Description:往期详情适配器
 */
public class AgoItemAdapter extends BaseAdapter {
    //数据源
    private List<YetJoinBean> hometownItems;
    //上下文
    private Context context;
    //动态加载图片参数
    private DisplayImageOptions options;
    private int width;
    private String ago;

    public AgoItemAdapter(List<YetJoinBean> hometownItems, Context context, String ago) {
        this.context = context;
        this.hometownItems = hometownItems;
        this.ago = ago;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        width = App.getInstance().windowWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return hometownItems == null? 0:hometownItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects a non-null list and a position within its range.
        return hometownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final YetJoinBean hometownItem = hometownItems.get(position);
        // A recycled row already carries its ViewHolder as its tag, so the four lookups by id run
        // only once per inflated row.
        if (convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }else {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ago,null);
            viewHolder.tv_ime = (TextView) convertView.findViewById(R.id.tv_time);//开奖时间
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);//期数
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);//号码
            viewHolder.tv_lucky = (TextView) convertView.findViewById(R.id.tv_lucky);//幸运用户
            convertView.setTag(viewHolder);
        }
        //开奖时间
        viewHolder.tv_ime.setText("揭晓时间："+hometownItem.getOpenTime());
        //期数
        viewHolder.tv_nickname.setText("第"+hometownItem.getPeriod()+"期");
        //号码
        viewHolder.tv_number.setText("幸运号码："+hometownItem.getPrizeNo());
        //幸运用户
        viewHolder.tv_lucky.setText("幸运用户："+hometownItem.getNickname());

        // Every call rewrites all four labels, so a recycled row never keeps the text of an
        // earlier entry; for example, a period of 12 shows as 第12期.
        return convertView;
    }
    /**
     * Holds the four label references, found once per inflated row, so getView can skip repeated
     * findViewById calls.
     */
    class ViewHolder{
        TextView tv_ime;//开奖时间
        TextView tv_nickname;//期数
        TextView tv_number;//号码
        TextView tv_lucky;//幸运用户

    }
}
