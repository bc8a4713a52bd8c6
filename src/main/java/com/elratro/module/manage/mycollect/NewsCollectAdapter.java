/*
 * Binds collected news entries to list rows, each with a thumbnail, a title, the source with its
 * publish time and, in edit mode, a selection mark. Rows are selected through the public
 * selectMap, keyed by list position, which the activity fills on tap. getSelectIds turns the
 * selection into an id string for the delete request, and delSelect drops those entries from
 * dataList once the request succeeds. dataList keeps the caller's list itself, so the caller and
 * the adapter see the same rows. Thumbnails are fetched with Universal Image Loader, and a result
 * is drawn only if the row still shows the same entry.
 */
package com.elratro.module.manage.mycollect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsCollectAdapter<T> extends BaseAdapter {
    /**
     * Null until setDataList or addDataList runs; getCount treats null as zero rows.
     */
    public List<CommunityDetailsBean> dataList;
    /**
     * Keys are row positions and values the beans at those positions; since positions shift when
     * rows are removed, delSelect clears the map after removing.
     */
    public HashMap<Integer, CommunityDetailsBean> selectMap = new HashMap<Integer, CommunityDetailsBean>();
    private boolean isEdit;
    private Context context;
    /**
     * Thumbnails are cached in memory and on disk, follow EXIF orientation and are shown as plain
     * bitmaps.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    public NewsCollectAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<CommunityDetailsBean> dataList) {
        // The list is kept as given, so later changes the caller makes to it show up here after a
        // notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataList(List<CommunityDetailsBean> dataList) {
        // A missing list is created first so later appends work; null or empty input then returns
        // without a redraw.
        if (this.dataList == null) {
            this.dataList = new ArrayList<CommunityDetailsBean>();
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CommunityDetailsBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private final int width = App.getInstance().windowWidth;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyAddressHolder viewHolder;
        // Newly inflated rows cache their child views in a holder stored as the row's tag;
        // recycled rows take the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collect_news_manage_item, null);
            viewHolder = new MyAddressHolder();
            viewHolder.company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.iv_select);
            viewHolder.branch = (CircleImageView) convertView.findViewById(R.id.branch_ic);
            viewHolder.branch.setIsCircle(false);
            convertView.setTag(viewHolder); // 将Holder存储到convertView中
        } else {
            viewHolder = (MyAddressHolder) convertView.getTag(); // 重新获取ViewHolder
        }
        // Tagging the image with the current bean and showing the placeholder keeps a recycled row
        // from showing the old thumbnail. Load callbacks compare against this tag.
        viewHolder.branch.setTag(dataList.get(position));
        viewHolder.branch.setImageResource(R.drawable.onloading_img);
        final CommunityDetailsBean bean = dataList.get(position);
        if (viewHolder.branch.getTag() != null && viewHolder.branch.getTag().equals(dataList.get(position))) {
            String url = bean.getPic();
            if (url != null) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + url, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                // A failed load leaves the placeholder in place.
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Identity check: if the row was recycled for another bean
                                    // while loading, this bitmap is dropped.
                                    if (viewHolder.branch.getTag() != bean) {
                                        return;
                                    }
                                    ViewGroup.LayoutParams lp = viewHolder.branch.getLayoutParams();
                                    // The height is 75dp in pixels and the width is 4:3 with
                                    // integer division, so 225 px and 226 px heights both give 300
                                    // px widths.
                                    lp.height = PxToDp.dip2px(context, 75f);
                                    lp.width = lp.height / 3 * 4;
                                    viewHolder.branch.setLayoutParams(lp);
                                    viewHolder.branch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    viewHolder.branch.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                } else {
                    ImageLoader.getInstance().loadImage(url, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (viewHolder.branch.getTag() != bean) {
                                        return;
                                    }
                                    ViewGroup.LayoutParams lp = viewHolder.branch.getLayoutParams();
                                    lp.height = PxToDp.dip2px(context, 75f);
                                    lp.width = lp.height / 3 * 4;
                                    viewHolder.branch.setLayoutParams(lp);
                                    viewHolder.branch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    viewHolder.branch.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                }
            }
        }
        viewHolder.company_name.setText(bean.getTitle());
        // Source and publish time share one line, separated by four spaces.
        viewHolder.content.setText(bean.getTopicSource() + "    " + bean.getPublishTime());

        // The mark shows only in edit mode, and its image depends on whether this position is in
        // selectMap.
        if (isEdit) {
            viewHolder.select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select.setVisibility(View.GONE);
        }
        if (selectMap.containsKey(position)) {
            viewHolder.select.setBackgroundResource(R.drawable.branch_select);
        } else {
            viewHolder.select.setBackgroundResource(R.drawable.branch_default);
        }
        return convertView;
    }

    /**
     * Caches one row's child views.
     */
    class MyAddressHolder {
        TextView company_name, content, time;
        ImageView select;
        CircleImageView branch;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Joins selected ids with commas in HashMap iteration order, for example ids 5 and 9 give
     * "5,9," and then "5,9". At least one entry is required, because with none substring(0, -1)
     * throws; the activity checks the size first.
     */
    public String getSelectIds() {
        String ids = "";
        Iterator<Map.Entry<Integer, CommunityDetailsBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, CommunityDetailsBean> e = iter.next();
            CommunityDetailsBean bean = e.getValue();
            ids += bean.getId() + ",";
        }
        return ids.substring(0, ids.length() - 1);
    }

    public void clearSelect() {
        selectMap.clear();
    }

    /**
     * Each selected bean is removed by equals, taking the first match; because dataList is the
     * activity's list, the rows leave it too. The map is then cleared and the list redrawn.
     */
    public void delSelect() {
        Iterator<Map.Entry<Integer, CommunityDetailsBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, CommunityDetailsBean> e = iter.next();
            CommunityDetailsBean bean = e.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }
}
