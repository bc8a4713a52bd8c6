/*
 * Supplies a list of fragments to a ViewPager as pages and, through CardAdapter, exposes each
 * page's CardView and a base elevation shared by all cards. The list is kept by reference, so its
 * size and order decide the pages.
 */
package com.elratro.module.manage.one;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.View;

import com.elratro.R;

import java.util.List;

/**
 * Card carousel whose pages are fragments; each fragment's view holds a CardView (id cardView).
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<Fragment> cards;
    /**
     * One value for every card; getBaseElevation returns it unchanged.
     */
    private float baseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, List<Fragment> cards, float baseElevation) {
        super(fm);
        this.cards = cards;
        this.baseElevation = baseElevation;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // null while the card's fragment has no view yet
        View view = cards.get(position).getView();
        // The CardView is looked up by id in the fragment's view on each call.
        return view == null ? null : (CardView) view.findViewById(R.id.cardView);
    }

    @Override
    public Fragment getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }
}
