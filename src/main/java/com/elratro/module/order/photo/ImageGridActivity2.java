/*
 * Lists the device's videos in a grid. onCreate sets the grid up with an empty adapter, then a
 * task on Util.SERVICE runs loadVideos and posts the result to the main thread, where it replaces
 * the adapter's list and toggles the empty text. loadVideos queries the media store by
 * modification date and skips rows with an empty or missing file. The adapter draws each cell's
 * thumbnail through ImageResizer and shows the duration as minutes and seconds.
 */
package com.elratro.module.order.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.data.bean.VideoEntity;
import com.elratro.common.utils.ImageResizer;
import com.elratro.common.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频: the device's videos in a grid, newest first; a tap returns it as "entity"
 * (VideoEntity) with RESULT_OK.
 */
public class ImageGridActivity2 extends BaseActivity {

    private GridView gridView;
    private TextView tv_null;
    private VideoAdapter adapter;
    private ImageResizer mImageResizer;
    /**
     * Bound to the main looper, so the background result is applied to views only on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_video_grid_layout);
        setTitleImg(0, "选择视频", 0);
        gridView = (GridView) findViewById(R.id.gv_orders_video);
        tv_null = (TextView) findViewById(R.id.tv_orders_video_null);
        // The thumbnail size comes from a dimension resource, so the resizer scales images to that
        // size.
        mImageResizer = new ImageResizer(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.default_video);
        adapter = new VideoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // putExtra takes the entity only because VideoEntity is Serializable or
                // Parcelable.
                intent.putExtra("entity", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // the media store may be large, so it is read off the main thread
        Util.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                final List<VideoEntity> videos = loadVideos();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is swapped on the main thread, where the grid reads it during
                        // layout.
                        adapter.list = videos;
                        adapter.notifyDataSetChanged();
                        // The empty text shows when no video survives the file check, including
                        // when the query returns null.
                        tv_null.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private List<VideoEntity> loadVideos() {
        List<VideoEntity> videos = new ArrayList<>();
        // This order fixes the cursor indexes used below: 0 id, 1 title, 2 duration, 3 path, 4
        // size.
        String[] columns = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE
        };
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // The content resolver can return null, which leaves the list empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(3);
                    // rows whose file is gone are left out
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    VideoEntity entity = new VideoEntity();
                    entity.ID = cursor.getInt(0);
                    entity.title = cursor.getString(1);
                    entity.duration = cursor.getInt(2);
                    entity.filePath = path;
                    entity.size = cursor.getLong(4);
                    videos.add(entity);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        return videos;
    }

    private class VideoAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount is 0 until the background load finishes.
         */
        List<VideoEntity> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VideoEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity2.this)
                        .inflate(R.layout.orders_video_grid_item, parent, false);
                // square cells, three to a row
                convertView.getLayoutParams().height = (int) ((App.windowWidth - 4 * App.dip) / 3);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_orders_video);
            TextView duration = (TextView) convertView.findViewById(R.id.tv_orders_video_duration);
            VideoEntity entity = getItem(position);
            // Recycled cells are given the new position's path, so the resizer reloads the right
            // thumbnail.
            mImageResizer.loadImage(entity.filePath, image);
            // Duration is in milliseconds, so 125000 becomes 125 seconds and shows as "2:05".
            int seconds = entity.duration / 1000;
            duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            return convertView;
        }
    }
}
