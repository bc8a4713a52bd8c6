/*
 * Binds news topics to list rows that come in two shapes. getView reuses inflated rows through a
 * ViewHolder and builds one line of source, read count and time. It picks the picture with
 * coverPic and shows one shape while hiding the other; showPic then loads or hides the image. The
 * list field is public, so other code can reach the rows too.
 */
package com.elratro.module.focus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * News row adapter of the channel lists: title, picture, source, read count and time. Showflag
 * "1" gives the big-picture row, any other value the small-picture row.
 */
public class TopicSearchAdapter<T> extends BaseAdapter {

    public List<CommunityDetailsBean> list = new ArrayList<CommunityDetailsBean>();
    private Context context;
    /**
     * Built once per adapter. Loading and failure show the same placeholder, and pictures are
     * cached in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img).showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public TopicSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list (not a copy), so rows the caller appends show after
     * notifyDataSetChanged.
     */
    public void setList(List<CommunityDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList shows as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CommunityDetailsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem indexes list directly; the ListView asks only for positions below getCount.
        CommunityDetailsBean bean = getItem(position);
        ViewHolder holder;
        // Inflated only when the ListView has no row to recycle; reused rows keep their held
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.focus_news_item, parent, false);
            holder = new ViewHolder();
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image_two = (ImageView) convertView.findViewById(R.id.image_two);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_description_two = (TextView) convertView.findViewById(R.id.tv_description_two);
            holder.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
            holder.tv_from_readnum_two = (TextView) convertView.findViewById(R.id.tv_from_readnum_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // "source   N阅读   time" under the title, in both row shapes
        String from = (bean.getTopicSource() == null ? "" : bean.getTopicSource())
                + "   " + bean.getReadnum() + "阅读"
                + (TextUtils.isEmpty(bean.getPublishTime()) ? "" : "   " + bean.getPublishTime());
        String pic = coverPic(bean);

        // The visibility of both shapes is set each time, since a recycled row may last have shown
        // the other one.
        if ("1".equals(bean.getShowflag())) {
            holder.ll_one.setVisibility(View.GONE);
            holder.ll_two.setVisibility(View.VISIBLE);
            holder.tv_description_two.setText(bean.getTitle());
            holder.tv_from_readnum_two.setText(from);
            showPic(pic, holder.image_two);
        } else {
            holder.ll_one.setVisibility(View.VISIBLE);
            holder.ll_two.setVisibility(View.GONE);
            holder.tv_description.setText(bean.getTitle());
            holder.tv_from_readnum.setText(from);
            showPic(pic, holder.image);
        }
        return convertView;
    }

    /** The cover picture, else the first of the topic's pictures; null when it has none. */
    private String coverPic(CommunityDetailsBean bean) {
        // pic wins when it is non-empty; otherwise the first entry of pics is used. For example,
        // an empty pic with pics [a, b] gives a's picture.
        if (!TextUtils.isEmpty(bean.getPic())) {
            return bean.getPic();
        }
        if (bean.getPics() != null && !bean.getPics().isEmpty()) {
            return bean.getPics().get(0).getPic();
        }
        return null;
    }

    /** Loads a picture path (relative paths go after IMG_SERVE); no picture hides the view. */
    private void showPic(String pic, ImageView view) {
        if (TextUtils.isEmpty(pic)) {
            // Hidden rather than left alone, so a recycled row does not keep the previous topic's
            // picture.
            view.setVisibility(View.GONE);
            return;
        }
        // Shown again, since a recycled view may have been hidden for an earlier row.
        view.setVisibility(View.VISIBLE);
        // Paths starting with http are used as they are; for example, "x/1.jpg" becomes IMG_SERVE
        // + "x/1.jpg".
        String url = pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic;
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /**
     * Views of one inflated row, stored as its tag so findViewById runs only once per row.
     */
    private class ViewHolder {
        LinearLayout ll_one;
        LinearLayout ll_two;
        ImageView image;
        ImageView image_two;
        TextView tv_description;
        TextView tv_description_two;
        TextView tv_from_readnum;
        TextView tv_from_readnum_two;
    }
}
