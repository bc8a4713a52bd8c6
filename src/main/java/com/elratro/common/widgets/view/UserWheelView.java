package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elratro.common.data.bean.PhoneAndUser;

/**
 * Wheel picker over PhoneAndUser items.
 */
public class UserWheelView extends BaseWheelView<PhoneAndUser> {

    public UserWheelView(Context context) {
        super(context);
    }

    public UserWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(PhoneAndUser item) {
        // The bean has no fields yet, so its own string stands in for a label.
        return String.valueOf(item);
    }
}
