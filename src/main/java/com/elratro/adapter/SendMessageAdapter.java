/*
 * Drives a RecyclerView of photo cells from photoList, with one holder type. addPhoto(file)
 * inserts before the last cell, so addPhoto() must have placed the "+" cell first. removePhoto
 * takes out any cell by index. Each change is reported with a matching notifyItem call, so only
 * the affected cells rebind.
 */
package com.elratro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.adapter.BaseHolder;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the publish screen: the picked photos, then an empty "+" cell that adds more.
 */
public class SendMessageAdapter extends BaseRecyclerAdapter {

    /** The cells in order; a file with no path is the "+" cell, kept last. */
    public List<LocalImageHelper.LocalFile> photoList = new ArrayList<LocalImageHelper.LocalFile>();
    private Context mContext;

    public SendMessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.send_message_photo_item, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        // Three square cells a row, 10dp apart, as the screen sizes the grid
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) photoHolder.rl_send_photo.getLayoutParams();
        layout.width = (int) ((App.windowWidth - 30 * App.dip) / 3);
        layout.height = layout.width;
        photoHolder.rl_send_photo.setLayoutParams(layout);
        LocalImageHelper.LocalFile file = photoList.get(position);
        // An empty path marks the "+" cell. Its drawable is cleared so a recycled cell drops any
        // photo it showed before.
        if (TextUtils.isEmpty(file.getPath())) {
            photoHolder.tv_send_add.setVisibility(View.VISIBLE);
            photoHolder.iv_send_photo.setImageDrawable(null);
        } else {
            photoHolder.tv_send_add.setVisibility(View.GONE);
            String uri = file.getThumbnailUri() != null ? file.getThumbnailUri() : "file://" + file.getPath();
            ImageLoader.getInstance().displayImage(uri, photoHolder.iv_send_photo,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
        photoHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /** Adds the "+" cell at the end. */
    public void addPhoto() {
        photoList.add(new LocalImageHelper.LocalFile());
        notifyItemInserted(photoList.size() - 1);
    }

    /** Adds a picked photo before the "+" cell. */
    public void addPhoto(LocalImageHelper.LocalFile file) {
        // Example: [a, +] gives index 1, so the list becomes [a, file, +] and row 1 is reported as
        // inserted. With an empty list the index is −1 and add throws.
        int index = photoList.size() - 1;
        photoList.add(index, file);
        notifyItemInserted(index);
    }

    public void removePhoto(int i) {
        // i must be a valid index. Removing the "+" cell would make the next addPhoto(file) place
        // the photo before the last photo instead.
        photoList.remove(i);
        notifyItemRemoved(i);
    }

    private class PhotoHolder extends BaseHolder {

        private RelativeLayout rl_send_photo;
        private ImageView iv_send_photo;
        private TextView tv_send_add;

        PhotoHolder(View view) {
            super(view);
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
            rl_send_photo = (RelativeLayout) view.findViewById(R.id.rl_send_photo);
            iv_send_photo = (ImageView) view.findViewById(R.id.iv_send_photo);
            tv_send_add = (TextView) view.findViewById(R.id.tv_send_add);
        }

        /**
         * Returns the adapter's listener field at each call, so a listener set after the holder
         * was made still applies.
         */
        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            return onRecyclerViewListener;
        }
    }
}
