package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A head or shop-logo picture: a CircleImageView (round, or rounded corners after
 * setIsCircle(false) and setRoundRect).
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
