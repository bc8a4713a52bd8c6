package com.elratro.activity.houActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch of the community tab (GroupFragment only declares a field of it); a tap flips
 * its checked state.
 */
public class ToggleButton extends CompoundButton {

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
