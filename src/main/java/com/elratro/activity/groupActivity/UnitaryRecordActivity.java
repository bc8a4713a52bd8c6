/*
 * Shows three record lists as swipeable pages, with a tab strip above them that follows the
 * swipes. onCreate wires the title bar: the left image closes the screen and the right text opens
 * TheSunRecordActivity. It sets a TabPageIndicatorAdapter on the pager and only then builds the
 * indicator, because the tab clicks and ViewPagerHelper.bind both use the pager field. TITLE
 * supplies the tab text, the page count and the "arg" string handed to each fragment.
 */
package com.elratro.activity.groupActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.listList.UnitaryLoveRecordFragment;
import com.elratro.activity.listList.UnitaryWinningRecordFragment;
import com.elratro.common.base.BaseFragmentActivity;
import com.elratro.module.water.activity.TheSunRecordActivity;
import com.elratro.module.water.fragment.TheSunRecordFragment;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class UnitaryRecordActivity extends BaseFragmentActivity {
    private ImageView iv_title_left;
    private TextView tv_title_right;

    /**
     * Reads TITLE although it is declared later: static fields are initialized before instance
     * fields, so the list is never built from null. Arrays.asList gives a fixed-size view over the
     * same array.
     */
    private List<String> mDataList = Arrays.asList(TITLE);
    public static UnitaryRecordActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points at the last created instance; it is cleared when that instance is destroyed.
        instance=this;
        setContentView(R.layout.layout_unitary_list);

        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UnitaryRecordActivity.this, TheSunRecordActivity.class));
            }
        });

        // Built on the support fragment manager, so every page is a support Fragment.
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
                getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        initMagicIndicator3();
    }
    @Override
    protected void onDestroy() {
        // Cleared only while still pointing at this instance, so destroying an older screen keeps
        // a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Must run after pager is assigned, since the title clicks and bind below both use that field.
     */
    private void initMagicIndicator3() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator3);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Three tabs, one per entry of TITLE.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title text fades from black to red as its page is scrolled into selection.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(mDataList.get(index));
                // index is final, so each listener keeps the position of its own tab; tapping a
                // title switches the pager to that page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the red underline to the title's content width rather
                // than to the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Feeds pager scroll events to the indicator, so swiping moves the underline and the title
        // colours together.
        ViewPagerHelper.bind(magicIndicator, pager);
    }





    private ViewPager pager;

    /**
     * Indices 0, 1 and 2 match the fragments created in getItem; the spaces around each title are
     * part of the text passed to the tabs and fragments.
     */
    private final static String[] TITLE = new String[]{"   抢宝记录   ", "   抢中记录   ", "   晒单记录   "};

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager and calls
     * getItem only when the one for a position is not there yet.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0, 1 and 2 return null; getCount keeps the pager within 0..2.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new UnitaryLoveRecordFragment();
                Bundle bundle = new Bundle();
                // Each fragment gets its own padded title under the key "arg".
                bundle.putString("arg", TITLE[position]);
                fragment.setArguments(bundle);
            } else if (position == 1) {
                fragment = new UnitaryWinningRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", TITLE[position]);
                fragment.setArguments(bundle);
            } else if (position == 2) {
                fragment = new TheSunRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", TITLE[position]);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE: position 4 would map to 1.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
