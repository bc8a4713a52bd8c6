/*
 * A base fragment that only supplies the fruit_home_fragment layout; its view and data setup hooks
 * do nothing.
 */
package com.elratro.activity.houActivity;

import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;

public class FoodHomeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fruit_home_fragment;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData() {
    }
}
