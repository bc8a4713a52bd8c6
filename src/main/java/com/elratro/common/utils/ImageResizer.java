/*
 * Loads a picture or a video's first frame into an ImageView on a pool thread. loadImage shows the
 * placeholder, records the source for the view in requests, and submits work to Util.SERVICE. That
 * work waits while paused, decodes, and posts the bitmap back to the main thread. The main thread
 * shows the bitmap only if the view still wants that source. decode chooses remote or local:
 * pictures are subsampled through BitmapUtil, and anything else is read as a video frame that
 * scaleDown shrinks. requests is touched only on the main thread, by loadImage and the posted
 * runnable.
 */
package com.elratro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a picture or a video's first frame into an ImageView off the main thread,
 * scaled down to about imageSize x imageSize. The source is a local file path or
 * an http(s) address.
 */
public class ImageResizer {

    private static final String TAG = "ImageResizer";

    /**
     * Target edge in pixels; scaleDown returns bitmaps unchanged when it is 0 or less.
     */
    private final int imageSize;
    /**
     * 0 means no placeholder is shown.
     */
    private int loadingImage;
    private boolean pauseWork = false;
    /**
     * Guards pauseWork; waiting workers block on this monitor.
     */
    private final Object pauseLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Latest source asked for each view; a finished load shows only if it is still the latest.
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

    public ImageResizer(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Drawable shown while loading and when loading fails.
     */
    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    /**
     * While paused, queued loads wait before decoding; false lets them go on.
     */
    public void setPauseWork(boolean pause) {
        // Setting true only raises the flag, so loads already past the wait keep decoding.
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every waiting worker; each rechecks the flag in its loop.
                pauseLock.notifyAll();
            }
        }
    }

    /**
     * Shows the loading image at once, then the decoded source when it is ready.
     * Call on the main thread.
     */
    public void loadImage(final String data, final ImageView imageView) {
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        // A null source drops the pending request, so an earlier load for this view will not be
        // shown.
        if (data == null) {
            requests.remove(imageView);
            return;
        }
        // Replaces the view's older request: a reused row asked for a, then b, shows only b.
        requests.put(imageView, data);
        Util.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    // The loop rechecks after each wake, so a worker that wakes while the flag is
                    // still set waits again.
                    while (pauseWork) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupted worker drops the load; the view keeps its
                            // placeholder.
                            return;
                        }
                    }
                }
                // Runs on the pool thread; decode returns null instead of throwing.
                final Bitmap bitmap = decode(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; a result for an outdated source is discarded.
                        if (!data.equals(requests.get(imageView))) {
                            return;
                        }
                        // Removing only on a match leaves a newer request in place.
                        requests.remove(imageView);
                        // On failure the placeholder stays.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    // A picture is decoded with sampling; anything else is read as a video frame.
    private Bitmap decode(String data) {
        try {
            if (data.startsWith("http://") || data.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(data).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try {
                    String type = conn.getContentType();
                    // A non-200 status or a type other than image/ falls through to read the
                    // address as a video.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
                            && type != null && type.startsWith("image/")) {
                        return decodeBytes(readAll(conn.getInputStream()));
                    }
                } finally {
                    conn.disconnect();
                }
                // The connection is already closed here; the retriever opens the address again
                // itself.
                return videoFrame(data, true);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data, options);
            // No size means BitmapFactory could not read the file as a picture, so it is tried as
            // a video.
            if (options.outWidth > 0 && options.outHeight > 0) {
                options.inSampleSize = BitmapUtil.calculateInSampleSize(options.outWidth,
                        options.outHeight, imageSize, imageSize);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(data, options);
            }
            return videoFrame(data, false);
        } catch (Exception e) {
            Log.w(TAG, "Cannot load " + data, e);
            return null;
        }
    }

    private Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Unreadable bytes give null, with no video attempt.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options.outWidth,
                options.outHeight, imageSize, imageSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private Bitmap videoFrame(String data, boolean remote) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                // The form taking a header map reads the address over the network.
                retriever.setDataSource(data, new HashMap<String, String>());
            } else {
                retriever.setDataSource(data);
            }
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null : scaleDown(frame);
        } finally {
            // Frees the retriever even when setDataSource throws.
            retriever.release();
        }
    }

    // Scales so the shorter side is imageSize; smaller bitmaps stay as they are.
    private Bitmap scaleDown(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int shorter = Math.min(w, h);
        if (imageSize <= 0 || shorter <= imageSize) {
            return bitmap;
        }
        // A 1920x1080 frame with imageSize 200 gives scale 200/1080, about 0.185, so the result is
        // 356x200.
        float scale = (float) imageSize / shorter;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        // createScaledBitmap can return the same bitmap, and recycling it would break the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closes only the stream; decode's finally disconnects the connection.
            in.close();
        }
    }
}
