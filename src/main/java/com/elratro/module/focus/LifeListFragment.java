/*
 * Shows the news channels as swiped pages under a tab row of titles. initView sets the adapter on
 * the pager and then binds the indicator to it; initData has nothing to load. ChannelAdapter maps
 * positions 0 to 8 to fixed channel fragments and any other position to TVListFragment. Its count
 * and titles come from TITLE, so the array and the switch must change together.
 */
package com.elratro.module.focus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;
import com.elratro.module.focus.list.CommunityFragment;
import com.elratro.module.focus.list.DomesticFragment;
import com.elratro.module.focus.list.EntertainmentFragment;
import com.elratro.module.focus.list.FashionFragment;
import com.elratro.module.focus.list.FinanceFragment;
import com.elratro.module.focus.list.InternationalFragment;
import com.elratro.module.focus.list.MilitaryFragment;
import com.elratro.module.focus.list.SportsFragment;
import com.elratro.module.focus.list.TVListFragment;
import com.elratro.module.focus.list.TechnologyFragment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 看报: a row of channel titles over a pager of the news channel lists.
 */
public class LifeListFragment extends BaseFragment {

    /**
     * Channel titles, in pager order: channels 70001 to 70009, then the live TV plans.
     */
    private static final String[] TITLE = new String[] { "社区", "国内", "国际", "军事",
            "娱乐", "体育", "科技", "时尚", "财经", "趣播" };

    @Override
    public int getLayoutId() {
        // Layout holding the pager and the indicator, which initView looks up by id.
        return R.layout.focus_life_list;
    }

    @Override
    protected void initView(View rootView) {
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The channels are children of this fragment, so they live and die with it
        pager.setAdapter(new ChannelAdapter(getChildFragmentManager()));
        // The indicator reads titles and count from the pager's adapter, so it is bound only after
        // setAdapter.
        TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    protected void initData() {
    }

    /**
     * One page per channel; the pager keeps a made page and asks again only for missing ones.
     */
    private class ChannelAdapter extends FragmentPagerAdapter {

        ChannelAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The order must match TITLE: position 0 is the first title and position 8 the ninth.
            switch (position) {
                case 0:
                    return new CommunityFragment();
                case 1:
                    return new DomesticFragment();
                case 2:
                    return new InternationalFragment();
                case 3:
                    return new MilitaryFragment();
                case 4:
                    return new EntertainmentFragment();
                case 5:
                    return new SportsFragment();
                case 6:
                    return new TechnologyFragment();
                case 7:
                    return new FashionFragment();
                case 8:
                    return new FinanceFragment();
                // Reached by position 9, the last title; getCount keeps positions below
                // TITLE.length.
                default:
                    return new TVListFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed directly; the pager only asks for positions below getCount.
            return TITLE[position];
        }

        @Override
        public int getCount() {
            // Ten titles give ten pages.
            return TITLE.length;
        }
    }
}
