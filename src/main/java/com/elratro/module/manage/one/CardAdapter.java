/*
 * Contract for pagers whose cards can be fetched by position, with a shared base elevation.
 */
package com.elratro.module.manage.one;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

}
