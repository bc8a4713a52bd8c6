package com.elratro.module.manage.one;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.elratro.R;

/**
 * Page transformer of the card carousels: the centred card is full size and raised, the side
 * cards shrink and sink as they move away from the centre.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    // how much a side card shrinks
    private static final float SIDE_SHRINK = 0.1f;

    private ViewPager viewPager;
    private CardAdapter adapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    /**
     * Turns the shrinking of the side cards on or off; the pages on screen follow at once.
     */
    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
        int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (clientWidth <= 0) {
            return;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // the same page offset the pager hands to transformPage
            float position = (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft())
                    / (float) clientWidth;
            transformPage(page, position);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // 1 for the centred card, 0 for a card one page or more away
        float closeness = 1 - Math.min(1f, Math.abs(position));
        float scale = scalingEnabled ? 1 - SIDE_SHRINK * (1 - closeness) : 1;
        page.setScaleX(scale);
        page.setScaleY(scale);

        View card = page instanceof CardView ? page : page.findViewById(R.id.cardView);
        if (card instanceof CardView) {
            float base = adapter.getBaseElevation();
            ((CardView) card).setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * closeness);
        }
    }
}
