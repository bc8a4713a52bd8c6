/*
 * Shows a map image and eight region buttons, and each tap opens the food list screen. The base
 * class gets its layout from getLayoutId, and initView looks up every view and makes this fragment
 * the click listener for all nine. onClick then picks a branch by view id. A region button first
 * shows that region's label, then starts FoodChinaListActivity with a string "areaState" code and
 * request code 0. Tapping the map itself starts the same screen with no code and no result
 * request. initData loads nothing.
 */
package com.elratro.activity.houActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elratro.R;
import com.elratro.common.base.BaseFragment;

public class FoodChinaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private, unlike the buttons. A tap on it opens the list without a region filter.
     */
    ImageView iv_map;
    /**
     * Each button maps to one fixed areaState code in onClick, from "0" to "7", and no two buttons
     * share a code.
     */
    private ImageButton image_button_north_west,image_button_north_china,image_button_manchuria,image_button_south_west,
            image_button_center_china,image_button_east_china,image_button_south_china,image_button_taiwan;

    @Override
    public int getLayoutId() {
        return R.layout.foot_china_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Every lookup runs before any listener is set. If the layout lacks one of these ids, the
        // lookup returns null and the matching setOnClickListener call below throws.
        iv_map = (ImageView)findViewById(R.id.iv_map);
        image_button_north_west = (ImageButton)findViewById(R.id.image_button_north_west);
        image_button_north_china = (ImageButton)findViewById(R.id.image_button_north_china);
        image_button_manchuria = (ImageButton)findViewById(R.id.image_button_manchuria);
        image_button_south_west = (ImageButton)findViewById(R.id.image_button_south_west);
        image_button_center_china = (ImageButton)findViewById(R.id.image_button_center_china);
        image_button_east_china = (ImageButton)findViewById(R.id.image_button_east_china);
        image_button_south_china = (ImageButton)findViewById(R.id.image_button_south_china);
        image_button_taiwan = (ImageButton)findViewById(R.id.image_button_taiwan);
        // One listener serves all nine views, so any new button needs both a setOnClickListener
        // call here and a case in onClick.
        iv_map.setOnClickListener(this);
        image_button_north_west.setOnClickListener(this);
        image_button_north_china.setOnClickListener(this);
        image_button_manchuria.setOnClickListener(this);
        image_button_south_west.setOnClickListener(this);
        image_button_center_china.setOnClickListener(this);
        image_button_east_china.setOnClickListener(this);
        image_button_south_china.setOnClickListener(this);
        image_button_taiwan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Example: tapping the east China button shows "华东" and sends areaState "3", while the
        // south-west button sends "5". The codes do not follow the order of the cases.
        switch (view.getId()) {
            case R.id.image_button_north_west:
                showText("西北");
                // The code is a String extra, so the receiver must read it with getStringExtra;
                // getIntExtra would not find it. All regions share request code 0, so a result
                // cannot tell which region was opened.
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","2"),0);
                break;
            case R.id.image_button_north_china:
                showText("华北");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","1"),0);
                break;
            case R.id.image_button_manchuria:
                showText("东北");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","0"),0);
                break;
            case R.id.image_button_south_west:
                showText("西南");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","5"),0);
                break;
            case R.id.image_button_center_china:
                showText("华中");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","4"),0);
                break;
            case R.id.image_button_east_china:
                showText("华东");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","3"),0);
                break;
            case R.id.image_button_south_china:
                showText("华南");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","6"),0);
                break;
            case R.id.image_button_taiwan:
                showText("台湾");
                startActivityForResult(new Intent(getContext(),FoodChinaListActivity.class).
                        putExtra("areaState","7"),0);
                break;
            // Uses plain startActivity with no extra, so the list screen gets no areaState and no
            // result comes back here.
            case R.id.iv_map:
                startActivity(new Intent(getContext(),FoodChinaListActivity.class));
                break;
            default:
                break;
        }

    }
}
