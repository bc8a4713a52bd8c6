package com.elratro.common.widgets.view.textcontext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box of notes, reviews and posts; callers read it with getText().
 */
public class TextViewContent extends EditText {

    public TextViewContent(Context context) {
        super(context);
    }

    public TextViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
