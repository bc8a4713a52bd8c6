/*
 * Extends the base fragment activity and listens for clicks, but its id switch has only a default
 * branch, so clicks are ignored.
 */
package com.elratro.activity.houActivity;

import android.view.View;

import com.elratro.common.base.BaseFragmentActivity;

public class FoodChinaFlavourFragment extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }

    }
}
