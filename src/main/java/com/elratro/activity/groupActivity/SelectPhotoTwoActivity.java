/*
 * A picker sheet for photos or one video. Photos go through AlbumListActivity with the photo
 * limit. When that returns OK and LocalImageHelper reports a good result, the sheet ends with
 * RESULT_OK and type "1", and the photos stay in LocalImageHelper. A video comes from the system
 * picker; readVideo reads its id, title, duration, path and size from the media store. The sheet
 * then ends with result code 200 instead of RESULT_OK, so callers must check the result code as
 * well as "type".
 */
package com.elratro.activity.groupActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.data.bean.VideoEntity;
import com.elratro.common.found.album.AlbumListActivity;
import com.elratro.common.found.album.LocalImageHelper;

/**
 * Picker sheet of the publish screen: photos through the album picker, or one video.
 */
public class SelectPhotoTwoActivity extends BaseActivity implements View.OnClickListener {

    // Extras: in "num" (how many photos a post holds) and "type" (what the post holds so far:
    // "1" photos); out "type" ("1" photos, "2" video) and, with result code 200, the video as
    // VideoEntity under "key_photo_path". Picked photos are in LocalImageHelper's checked items.
    public static final String KEY_PHOTO_PATH = "key_photo_path";
    /**
     * Kept apart from RESULT_OK (-1), so a caller can tell a video result from a photo result by
     * its code.
     */
    public static final int RESULT_VIDEO = 200;

    private static final int PICK_PHOTO = 1;
    private static final int PICK_VIDEO = 2;

    /**
     * Photo limit passed on to the album picker.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo_two_layout);
        getWindow().setBackgroundDrawableResource(R.color.progress);
        // The limit defaults to 9 when the caller passes none.
        num = getIntent().getIntExtra("num", 9);
        findViewById(R.id.select_from_pick).setOnClickListener(this);
        findViewById(R.id.select_cancel).setOnClickListener(this);
        View video = findViewById(R.id.select_vedio);
        video.setOnClickListener(this);
        // A post holds photos or one video, so a post with photos takes no video
        if ("1".equals(getIntent().getStringExtra("type"))) {
            video.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_from_pick:
                Intent album = new Intent(this, AlbumListActivity.class);
                album.putExtra("num", num);
                startActivityForResult(album, PICK_PHOTO);
                break;
            case R.id.select_vedio:
                // Asks any app that can pick from the external video collection.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent, PICK_VIDEO);
                } catch (ActivityNotFoundException e) {
                    showText("没有可选择视频的应用");
                }
                break;
            case R.id.select_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the sheet open for another choice.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The album's OK alone is not enough; LocalImageHelper must also report a good result, or
        // nothing happens.
        if (requestCode == PICK_PHOTO && LocalImageHelper.getInstance().isResultOk()) {
            Intent intent = new Intent();
            intent.putExtra("type", "1");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == PICK_VIDEO && data != null && data.getData() != null) {
            VideoEntity video = readVideo(data.getData());
            if (video == null) {
                showText("视频获取失败");
                // When the video cannot be read, the sheet stays open so another choice can be
                // made.
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra(KEY_PHOTO_PATH, video);
            setResult(RESULT_VIDEO, intent);
            finish();
        }
    }

    // The picked video's details from the media store; null when it has no file
    private VideoEntity readVideo(Uri uri) {
        // readVideo reads the cursor by index 0 to 4 in this order, so reordering these columns
        // would mix up the fields.
        String[] columns = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE
        };
        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
        // The resolver can return no cursor at all, and that is handled the same as an unreadable
        // video.
        if (cursor == null) {
            return null;
        }
        try {
            // No row, or a row without a file path, gives null.
            if (!cursor.moveToFirst() || cursor.getString(3) == null) {
                return null;
            }
            VideoEntity video = new VideoEntity();
            video.ID = cursor.getInt(0);
            video.title = cursor.getString(1);
            video.duration = cursor.getInt(2);
            video.filePath = cursor.getString(3);
            video.size = cursor.getLong(4);
            return video;
        } finally {
            // The cursor is closed on every path out of the try, the early null return included.
            cursor.close();
        }
    }
}
