package com.elratro.common.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elratro.R;

import java.io.File;

/**
 * Bottom sheet to take a photo or pick one from the album, then crop it to a square file.
 * Results come back to the activity's onActivityResult with request codes
 * REQUEST_CROP (0), REQUEST_CAMERA (1) and REQUEST_ALBUM (2). The files reach the camera and the
 * crop screen through the FileProvider of authority AUTHORITY (declared in the manifest with the
 * paths of res/xml/dlg_photo_paths.xml).
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    public static final int REQUEST_CROP = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;

    public static final String AUTHORITY = "com.elratro.fileprovider";

    // Side of the cropped picture, in pixels
    private static final int CROP_SIZE = 200;

    private Activity activity;
    private String file_savepath;
    // Where the camera writes its picture
    private Uri origUri;
    // Where the crop writes its result
    private String photoPath = "";

    public SelectPhotoDialog(Activity activity) {
        super(activity, R.style.DlgCommenTheme);
        this.activity = activity;
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        findViewById(R.id.tv_dlg_camera).setOnClickListener(this);
        findViewById(R.id.tv_dlg_album).setOnClickListener(this);
        findViewById(R.id.tv_dlg_photo_cancel).setOnClickListener(this);
    }

    /** The activity that receives the camera, album and crop results. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The folder the camera picture and the cropped picture are written to. */
    public void setFile_savepath(String file_savepath) {
        this.file_savepath = file_savepath;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_dlg_camera) {
            startCamera();
        } else if (id == R.id.tv_dlg_album) {
            startAlbum();
        }
    }

    private void startCamera() {
        File file = newFile("camera_");
        origUri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Asks the system to crop the picture at data into a square file; the result comes as REQUEST_CROP. */
    public void startActionCrop(Uri data) {
        if (data == null) {
            return;
        }
        File file = newFile("crop_");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri output = FileProvider.getUriForFile(activity, AUTHORITY, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags reach the output only through the clip data
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The camera picture's uri (null before a photo is taken). */
    public Uri getOrigUri() {
        return origUri;
    }

    /** The cropped picture's path, or "" while there is no cropped file. */
    public String getPhotoPath() {
        if (TextUtils.isEmpty(photoPath) || !new File(photoPath).isFile()) {
            return "";
        }
        return photoPath;
    }

    /** The cropped picture scaled down to about width x height, or null when there is none. */
    public Bitmap getPhotoBitmap(int width, int height) {
        String path = getPhotoPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    // A new file in the save folder, named by prefix and time
    private File newFile(String prefix) {
        File dir = new File(file_savepath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
