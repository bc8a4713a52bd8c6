/*
 * Supplies BaseWheelView, through the getText override, with each RegionBean's region name as its
 * label; the constructors only pass through to the superclass.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elratro.common.data.bean.RegionBean;

/**
 * Wheel picker over RegionBean items, showing each region's name.
 */
public class WheelView extends BaseWheelView<RegionBean> {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getText(RegionBean item) {
        return item.getRegionName();
    }
}
