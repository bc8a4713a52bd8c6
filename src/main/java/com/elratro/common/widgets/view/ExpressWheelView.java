/*
 * Fills BaseWheelView with SDHMemberAddress items, and each row shows its address. Scrolling,
 * snapping and selection all come from the base class.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elratro.module.water.bean.SDHMemberAddress;

/**
 * Wheel picker over SDHMemberAddress items, showing each address.
 */
public class ExpressWheelView extends BaseWheelView<SDHMemberAddress> {

    public ExpressWheelView(Context context) {
        super(context);
    }

    public ExpressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(SDHMemberAddress item) {
        // setItems calls this once for each real item; the blank offset rows never reach it.
        return item.getAddress();
    }
}
