package com.elratro.activity.houActivity;

import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;

/**
 * Hometown-flavour page of the community tab; an empty page like its sibling FoodHomeFragment
 * (GroupFragment only declares a field of it).
 */
public class HomeFlavorFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.home_flavor_fragment;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData() {
    }
}
