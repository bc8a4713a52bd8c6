/*
 * Shows up to five locally picked photos as square tiles in a RecyclerView grid laid out three to
 * a row. photoList is the backing list, also returned by getList, and the add and remove methods
 * change it and then send RecyclerView notifications so bound tiles are refreshed.
 * onBindViewHolder sizes each tile from the screen width, sets margins from the tile's row and
 * column, and loads the image from its file path with Glide. Each holder receives its position and
 * the adapter's onRecyclerViewListener at bind time.
 */
package com.elratro.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.adapter.BaseHolder;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.found.album.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

public class CitySecondPicAdapter extends BaseRecyclerAdapter {

    private static final int column = 4;

    /**
     * Public and mutable, and getList returns this same object, so a caller that changes it
     * directly must send the adapter notifications itself.
     */
    public List<LocalImageHelper.LocalFile> photoList = new ArrayList<LocalImageHelper.LocalFile>();
    ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
            .build();
    private Context mContext;

    public CitySecondPicAdapter(Context context) {
        this.mContext = context;
    }

    public List<LocalImageHelper.LocalFile> getList() {
        return photoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.send_message_photo_image, null);
        // Inflated without a parent, the root gets no layout params from its XML, so full width
        // and wrap-content height are set here.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhotoHolder photoHolder = (PhotoHolder) holder;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) photoHolder.add_advert_phote_image
                .getLayoutParams();
        // 根据屏幕计算出图片大小
        layout.width = (int) ((App.windowWidth - 60 * App.dip) / 3.0f);
        // Height equals width, giving a square tile; with windowWidth 1080 and dip 3, (1080 - 180)
        // / 3 gives 300 px each way.
        layout.height = layout.width;
        // 每行最后一个之外加右边距
        if (position % 3 != 2) {
            // Positions 0, 1, 3 and 4 take this 10dp gap; position 2, the third column, gets none.
            layout.rightMargin = (int) (10 * App.dip);
        } else {
            layout.rightMargin = 0;
        }
        // 加下边距
        if (position / 3 != (getItemCount() - 1) / 3) {
            // Every position outside the last row gets a bottom margin. With 5 photos,
            // positions 3 and 4 go without.
            layout.bottomMargin = (int) (10 * App.dip);
        } else {
            layout.bottomMargin = 0;
        }
        // The params object is set back on the view so the new size and margins are applied.
        photoHolder.add_advert_phote_image.setLayoutParams(layout);
        // 图片
        Glide.with(mContext).load(photoList.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoHolder.add_advert_phote_image);
        // The position is stored at bind time, which is why inserts and removals also send
        // range-changed notices: later tiles must rebind to get their new positions and row
        // margins.
        photoHolder.setPosition(position);
        photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);

    }

    @Override
    public int getItemCount() {
        // Capped at five: with seven entries in photoList, only the first five are ever bound and
        // shown.
        return photoList.size() <= 5 ? photoList.size() : 5;
    }


    private class PhotoHolder extends BaseHolder {

        private ImageView add_advert_phote_image;

        public PhotoHolder(View view) {
            super(view);
            add_advert_phote_image = (ImageView) view
                    .findViewById(R.id.add_advert_phote_image);
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            return null;
        }
    }

    /**
     * Appends a LocalFile with no path set here, then rebinds from the new slot so last-row
     * margins are recomputed.
     */
    public void addPhoto() {
        int offest = photoList.size();
        photoList.add(new LocalImageHelper.LocalFile());
        notifyItemInserted(offest);
        notifyItemRangeChanged(offest, getItemCount());
    }

    /**
     * Inserts just before the current last entry, so whatever is last stays last; with three
     * entries the new file lands at index 2. The list must not be empty, since add(-1, ...)
     * throws.
     */
    public void addPhoto(LocalImageHelper.LocalFile picFiles) {
        int offest = photoList.size();
        photoList.add(offest - 1, picFiles);
        notifyItemInserted(offest - 1);
        notifyItemRangeChanged(offest, getItemCount());
    }

    /**
     * Removes index i and rebinds from i onward so stored positions and row-based margins shift;
     * notifyDataSetChanged then refreshes every tile as well.
     */
    public void removePhoto(int i) {
        photoList.remove(i);
        notifyItemRemoved(i);//通知删除
        notifyItemRangeChanged(i, getItemCount());
        notifyDataSetChanged();
    }
}
