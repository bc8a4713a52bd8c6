package com.elratro.module.focus;

import android.os.Bundle;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseFragmentActivity;

/**
 * 看报 as a screen: the title bar over the channel pager of LifeListFragment.
 */
public class LifeListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_life_list_activity);
        ((TextView) findViewById(R.id.tv_title)).setText("看报");
        // A recreated screen gets its fragment back from the fragment manager
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_news, new LifeListFragment()).commit();
        }
    }
}
