/*
 * Shows a loading dialog with a frame animation and reports to the caller's Handler. start()
 * resets it to the loading state and shows it. finish() switches to the success icon and, 500 ms
 * later, dismisses the dialog and sends code 26. The button closes the dialog while it is loading
 * and sends code 12 after finish(), so the caller's Handler must act on both codes.
 */
package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elratro.R;

/**
 * 加载动画
 *
 */
public class UpdateDialog extends Dialog {
    private static int theme = R.style.Dialog;
    private final Button cancle;
    private final TextView load_text;
    private final ImageView success;
    private final ProgressBar progress;
    private final ImageView image;
    private final AnimationDrawable anim;
    /**
     * Holds 0 while loading (set by start) and 1 after finish, and decides what the button does.
     */
    private int status = 0;

    private Handler myHandler;

    public UpdateDialog(Context context, Handler myhandler) {
        super(context, theme);
        setContentView(R.layout.load_wait_dialog);

        myHandler = myhandler;
        cancle = (Button) findViewById(R.id.cancle);
        load_text = (TextView) findViewById(R.id.load_text);
        success = (ImageView) findViewById(R.id.success);
        progress = (ProgressBar) findViewById(R.id.progress);
        cancle.setVisibility(View.VISIBLE);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (status == 0) {
                    dismiss();
                } else {
                    myhandler.sendEmptyMessage(12);
                }
            }
        });

        image = (ImageView) findViewById(R.id.loading_monkey);
        // The image's background in the layout must be an AnimationDrawable, or this cast throws
        // during construction.
        anim = (AnimationDrawable) image.getBackground();
    }

    public void start() {
        status = 0;
        success.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        anim.start();
        load_text.setText(getContext().getString(R.string.loading));
        cancle.setText("取消发布");
        show();
    }

    public void finish() {
        status = 1;
        success.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        load_text.setText("正在上传...");
        anim.stop();
        // The delayed message fires even if the dialog was closed in the meantime, so code 26 is
        // still sent.
        handler.sendEmptyMessageDelayed(0, 500);
        cancle.setText("返回首页");
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismiss();
                    myHandler.sendEmptyMessage(26);
                    break;
            }
        }

    };
}
