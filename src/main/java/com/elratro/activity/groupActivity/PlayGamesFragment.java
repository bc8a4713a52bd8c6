package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;
import com.elratro.module.all.details.GameWebAcivity;

/**
 * The games tab of the community page: opens the mini-games web page.
 */
public class PlayGamesFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.play_games_fragment;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.tv_play_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 22 of the web screen, as the local-life page's game entry opens it
                startActivity(new Intent(getActivity(), GameWebAcivity.class)
                        .putExtra("title", "小游戏").putExtra("webUrl", 22));
            }
        });
    }

    @Override
    protected void initData() {
    }
}
