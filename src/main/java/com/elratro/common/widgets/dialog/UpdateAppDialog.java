/*
 * Offers an app update and, once it is accepted, downloads the package and hands it to the
 * installer. Accepting closes the offer, opens a progress AlertDialog and starts NetTask, whose
 * background thread runs DownApk: an HTTP GET whose body saveApk streams into filesDir/temp.apk.
 * Each chunk posts its percentage to handler1, which updates the bar and the label. When the
 * stream ends, the progress dialog is closed and TDevice.installAPK receives the file, while any
 * exception along the way ends in a short failure toast.
 */
package com.elratro.common.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.utils.TDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppDialog extends Dialog {
    private ProgressBar mProgressBar;
    private TextView mprogressview;
    private NetTask mNetTask;
    private AlertDialog alert1;

    public UpdateAppDialog(Context context, String message, final String url, String version) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_down);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Uses a 50 dip margin, so with windowWidth 1080 and dip 3 the width is 1080 - 150 = 930.
        p.width = (int) (App.windowWidth - 50 * App.dip);
        getWindow().setAttributes(p);

        TextView messageview = (TextView) findViewById(R.id.version_message);
        messageview.setText(message);
        TextView messageview1 = (TextView) findViewById(R.id.version_message1);
        messageview1.setText("最新版本：" + version);
        TextView bok = (TextView) findViewById(R.id.positive_ok);
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // showDialog must run before upData, because handler1 and saveApk use the progress
                // views and the alert1 dialog that it creates.
                showDialog();
                upData(url);
            }
        });

        TextView bcancle = (TextView) findViewById(R.id.positive_cancle);
        bcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        alert1 = builder.create();
        // The layout is set after show() so that it replaces the content AlertDialog installs when
        // it is created. Only taps outside the dialog are blocked from closing it.
        alert1.show();
        alert1.setCanceledOnTouchOutside(false);
        Window view = alert1.getWindow();
        view.setContentView(R.layout.dialog_downing);
        mProgressBar = (ProgressBar) view.findViewById(R.id.version_message);
        mProgressBar.setProgress(0);
        mprogressview = (TextView) view.findViewById(R.id.down_size);
    }

    /**
     * Created along with the dialog, so it is bound to that thread's Looper and applies progress
     * sent from the download thread there. msg.what holds the percentage.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressBar.setProgress(msg.what);
            mprogressview.setText(msg.what + "%");
        }
    };


    /**
     * Returns null on every path, so its outcome shows up only as the install or the failure
     * toast.
     */
    private String DownApk(String aurl) {
        String returnStr = null;
        try {
            URL url = new URL(aurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.getResponseCode();
            // Only an HTTP 200 response leads to saveApk; other status codes return without
            // saving.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                // If the length is unknown, getContentLength gives -1 and the percentages computed
                // from it come out negative.
                saveApk(inputStream, conn.getContentLength());
            }
        } catch (Exception e) {
            // This runs on the download task's thread; the notice is built on the main thread.
            handler1.post(new Runnable() {
                @Override
                public void run() {
                    alert1.dismiss();
                    final ToastDialog toastDialog = new ToastDialog(getContext(), "下载失败");
                    toastDialog.getWindow().setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    }, 1000);
                }
            });
        }
        return returnStr;
    }

    public void saveApk(InputStream inputStream, long alength) {
        String path = getContext().getFilesDir().getAbsolutePath() + "/";
        File f = new File(path, "temp.apk");
        // Deleting the old file first means each download starts from an empty temp.apk.
        if (f.exists()) {
            f.delete();
        }
        try {
            OutputStream out = new FileOutputStream(f);
            byte buf[] = new byte[1024];
            int len;
            long mfilelength = 0;
            int num = 0;
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
                mfilelength = mfilelength + len;
                // Multiplying in long before dividing keeps precision and avoids overflow. With
                // alength 2,000,000, after 500,000 bytes num is 50,000,000 / 2,000,000 = 25.
                num = (int) ((100 * mfilelength) / alength);
                Message msg = new Message();
                msg.what = num;
                // Byte counts above Integer.MAX_VALUE wrap when cast to int.
                msg.arg1 = (int) mfilelength;
                msg.arg2 = (int) alength;
                handler1.sendMessage(msg);
            }
            out.close();
            inputStream.close();
        } catch (Exception e) {
            // DownApk shows the failure; a partly written file is not handed to the installer.
            throw new RuntimeException(e);
        }
        // This line is reached only when the whole stream was copied without an exception.
        alert1.dismiss();
        TDevice.installAPK(getContext(), f);
    }

    private void upData(String url) {
        // A second call cancels the earlier task, with interrupt, before starting a new one.
        if (mNetTask != null) {
            mNetTask.cancel(true);
        }
        mNetTask = new NetTask(url);
        mNetTask.execute();
    }

    /**
     * All the work happens in doInBackground, and completion and failure are handled inside
     * saveApk and DownApk, so onPostExecute has nothing to do.
     */
    class NetTask extends AsyncTask<Object, Integer, String> {
        private String url;

        private NetTask(String url) {
            this.url = url;
        }


        @Override
        protected String doInBackground(Object... params) {
            String json = DownApk(url);
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
