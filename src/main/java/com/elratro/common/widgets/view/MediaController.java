package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The control bar (play/pause, seek bar, times) of the app's VideoViews; the framework's bar,
 * shown on touch and hidden by hide().
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
