/*
 * Fills BaseWheelView with NewAddressBean items, and each row shows its content text. Scrolling,
 * snapping and selection all come from the base class.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elratro.common.data.bean.NewAddressBean;

/**
 * Wheel picker over NewAddressBean items, showing each one's content.
 */
public class NewWheelView extends BaseWheelView<NewAddressBean> {

    public NewWheelView(Context context) {
        super(context);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(NewAddressBean item) {
        // setItems calls this once for each real item; the blank offset rows never reach it.
        return item.getContent();
    }
}
