/*
 * Backs a list of saved news items that can switch into an edit mode for multi-select deletion.
 * getView binds each row from dataList and loads the item's picture asynchronously through the
 * shared ImageLoader, resizing the thumbnail once the bitmap arrives. Selection lives in
 * selectMap, which is keyed by row position and filled from outside the adapter. getSelectIds
 * turns the selection into a comma-separated id string, and delSelect removes the selected items
 * from dataList, clears the map and refreshes. Callers toggle the selection markers with setIsEdit
 * and must trigger a redraw themselves.
 */
package com.elratro.adapter;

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

/**
 * The type parameter T is declared but never used; every member works on CommunityDetailsBean.
 */
public class NewsCollectAdapter<T> extends BaseAdapter {

    private final int width;
    private Context context;
    /**
     * One shared options instance is used for every row. Images are cached in memory and on disk,
     * so scrolling back to a row reuses the earlier download, and EXIF orientation is applied when
     * decoding.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

    /**
     * Public and possibly null until setDataList or addDataList runs; getCount treats null as an
     * empty list.
     */
    public List<CommunityDetailsBean> dataList;



    /**
     * 已选项目HashMap
     */
    public HashMap<Integer, CommunityDetailsBean> selectMap;
    /**
     * Only controls whether each row's selection marker is shown; it does not clear selectMap.
     */
    private boolean isEdit;

    /**
     * The screen width is read from the App singleton, so App must be initialised before any
     * adapter is built.
     */
    public NewsCollectAdapter(Context context){
        selectMap = new HashMap<>();
        width = App.getInstance().windowWidth;
        this.context = context;
    }

    /**
     * Replaces the list by reference, so later changes the caller makes to the same list show up
     * on the next redraw. A null list empties the view.
     */
    public void setDataList(List<CommunityDetailsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of results, creating the backing list on first use. A null or empty page
     * leaves the data unchanged and skips the redraw.
     */
    public void addDataList(List<CommunityDetailsBean> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CommunityDetailsBean getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled through the MyAddressHolder tag. The thumbnail is reset to a placeholder
     * before each load so a recycled row never briefly shows the previous item's picture.
     */
    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        MyAddressHolder holder;
        if (converView == null) {
            converView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_news_manage_item, null);
            holder = new MyAddressHolder();
            holder.company_name = (TextView) converView.findViewById(R.id.tv_company_name);
            holder.time = (TextView) converView.findViewById(R.id.tv_time);
            holder.content = (TextView) converView.findViewById(R.id.tv_content);
            holder.select = (ImageView) converView.findViewById(R.id.iv_select);
            holder.branch = (CircleImageView) converView.findViewById(R.id.branch_ic);
            holder.branch.setIsCircle(false);
            converView.setTag(holder);
        } else {
            holder = (MyAddressHolder) converView.getTag();
        }
        // Tags the thumbnail view with the bean it currently shows; the load callbacks compare
        // against this tag to detect that the row has been reused.
        holder.branch.setTag(dataList.get(position));
        holder.branch.setImageResource(R.drawable.onloading_img);
        final CommunityDetailsBean bean = dataList.get(position);
        if (holder.branch.getTag() != null && holder.branch.getTag().equals(dataList.get(position))) {

            if (bean.getPic() != null) {
                // 相对路径需拼接图片服务器地址
                if (!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
                    // loadImage does not bind the bitmap to a view, so the listener places it by
                    // hand, and only once the load succeeds.
                    ImageLoader.getInstance().loadImage(
                            NetworkConstants.IMG_SERVE + bean.getPic(),
                            options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // Identity check: if the view was recycled for another bean
                                    // while the download ran, the late bitmap is dropped instead
                                    // of overwriting the newer row.
                                    if (holder.branch.getTag() != bean) {
                                        return;
                                    }
                                    ViewGroup.LayoutParams lp = holder.branch.getLayoutParams();
                                    lp.height = (int) PxToDp.dip2px(context, 75);
                                    // Keeps a 4:3 box with integer math; if dip2px gives 150 px,
                                    // the width is 150 / 3 * 4 = 200, while 100 px would give 33 *
                                    // 4 = 132.
                                    lp.width = lp.height / 3 * 4;
                                    holder.branch.setLayoutParams(lp);
                                    holder.branch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.branch.setImageBitmap(loadedImage);
                                }


                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                } else {
                    // Same placement logic as the branch above, applied to a picture path that is
                    // already a full http or https URL.
                    ImageLoader.getInstance().loadImage(bean.getPic(),
                            options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    if (holder.branch.getTag() != bean) {
                                        return;
                                    }
                                    ViewGroup.LayoutParams lp = holder.branch.getLayoutParams();
                                    lp.height = (int) PxToDp.dip2px(context, 75);
                                    lp.width = lp.height / 3 * 4;
                                    holder.branch.setLayoutParams(lp);
                                    holder.branch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.branch.setImageBitmap(loadedImage);
                                }


                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });

                }
            }


        }


        holder.company_name.setText(bean.getTitle());

        // Source and publish time share one text view, separated by four spaces; the holder's time
        // view is left untouched.
        holder.content.setText(bean.getTopicSource()+"    "+bean.getPublishTime());
        if (isEdit) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }
        // Markers follow row positions, so after dataList is reordered or trimmed by other means
        // the stored keys may point at different items.
        if (selectMap.containsKey(position)) {
            holder.select.setBackgroundResource(R.drawable.branch_select);
        } else {
            holder.select.setBackgroundResource(R.drawable.branch_default);
        }


        return converView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class MyAddressHolder{
        public TextView company_name;
        public TextView time;
        public TextView content;
        public ImageView select;
        public CircleImageView branch;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Does not call notifyDataSetChanged; visible rows keep their marker state until the list is
     * redrawn.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }


    /**
     * Builds the id list in HashMap iteration order, which need not match row order; for selected
     * ids 5 and 9 the loop yields "5,9," before trimming.
     */
    public String getSelectIds() {
        String ids = "";
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            CommunityDetailsBean bean = (CommunityDetailsBean) entry.getValue();
            ids += bean.getId() + ",";
        }

        // Drops the trailing comma, so "5,9," becomes "5,9".
        return ids.substring(0, ids.length() - 1);
    }

    /**
     * 清除已选项目HashMap
     */
    public void clearSelect() {
        selectMap.clear();
    }


    /**
     * Removes every selected bean from dataList using List.remove(Object), which matches by the
     * bean's equals.
     */
    public void delSelect() {
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            CommunityDetailsBean bean = (CommunityDetailsBean) entry.getValue();
            dataList.remove(bean);
        }
        // Clearing is required because the remaining rows shift up, and position keys would
        // otherwise mark the wrong items.
        clearSelect();
        notifyDataSetChanged();
    }
}
