package com.elratro.common.found.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos on the device grouped by folder, and the photo picker's shared state.
 */
public class LocalImageHelper {

    private static final LocalImageHelper instance = new LocalImageHelper();

    // The photos ticked in the album or taken with the camera, read by the screen that asked
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    // All photos on the device, newest first, and the same photos by folder name
    private final List<LocalFile> allFiles = new ArrayList<LocalFile>();
    private final Map<String, List<LocalFile>> folders = new LinkedHashMap<String, List<LocalFile>>();

    // Photos the asking screen already holds; they count toward its limit
    private int currentSize;
    // Set when the picker returned a choice that the asking screen has not read yet
    private boolean resultOk;
    // Where the camera writes the photo being taken
    private String cameraImgPath;

    private LocalImageHelper() {
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    /** The live list of picked photos; callers read and clear it. */
    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /**
     * Picks a new file for the camera's photo (DCIM/Camera on external storage) and returns its
     * path; "" when the storage is not mounted or the folder cannot be made.
     */
    public String setCameraImgPath() {
        cameraImgPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            if (folder.isDirectory() || folder.mkdirs()) {
                cameraImgPath = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg")
                        .getAbsolutePath();
            }
        }
        return cameraImgPath;
    }

    /** The path set by the last setCameraImgPath(); null before any. */
    public String getCameraImgPath() {
        return cameraImgPath;
    }

    /**
     * Reads the device's photos from the media store, newest first, and groups them by folder.
     * Slow on a large library: run it off the main thread.
     */
    public void initImage(Context context) {
        List<LocalFile> all = new ArrayList<LocalFile>();
        Map<String, List<LocalFile>> byFolder = new LinkedHashMap<String, List<LocalFile>>();
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION
        };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows whose file is gone are left out
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    LocalFile file = new LocalFile();
                    file.setPath(path);
                    file.setOriginalUri(uri.toString());
                    file.setThumbnailUri(uri.toString());
                    file.setOrientation(cursor.getInt(3));
                    all.add(file);
                    String folder = cursor.getString(2);
                    if (TextUtils.isEmpty(folder)) {
                        folder = new File(path).getParentFile().getName();
                    }
                    List<LocalFile> list = byFolder.get(folder);
                    if (list == null) {
                        list = new ArrayList<LocalFile>();
                        byFolder.put(folder, list);
                    }
                    list.add(file);
                }
            } finally {
                cursor.close();
            }
        }
        synchronized (this) {
            allFiles.clear();
            allFiles.addAll(all);
            folders.clear();
            folders.putAll(byFolder);
        }
    }

    /** A copy of the photos read by the last initImage(), newest first. */
    public synchronized List<LocalFile> getAllFiles() {
        return new ArrayList<LocalFile>(allFiles);
    }

    /** A copy of the folders read by the last initImage(): name to its photos. */
    public synchronized Map<String, List<LocalFile>> getFolderMap() {
        return new LinkedHashMap<String, List<LocalFile>>(folders);
    }

    /** One picture: a file on the device, or a picture on the server (path is then its URL). */
    public static class LocalFile {
        // File path, or the picture's URL
        private String path;
        private String originalUri;
        private String thumbnailUri;
        // Rotation in degrees the picture must be shown with
        private int orientation;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }
}
