/*
 * Builds a three-level region choice by opening SelectRegionalActivity once per level and returns
 * the three picks to the caller. Each click records the level in grade and the parent region id,
 * then starts the picker for a result. onActivityResult uses grade to decide which of nation, city
 * and country the returned RegionBean replaces. The right title button sends all three beans back
 * as extras with RESULT_OK.
 */
package com.elratro.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.data.bean.RegionBean;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the picker's answer apart from other results.
     */
    private static final int SELECTADDRESS=0;

    private TextView select_address1, select_address2, select_address3;
    /**
     * The three levels start as empty beans, so the checks in onClick can call getRegionId before
     * anything is picked.
     */
    RegionBean nation = new RegionBean();
    RegionBean city = new RegionBean();
    RegionBean country = new RegionBean();
    private String regionId;
    /**
     * Level of the open picker, from 1 to 3. It is read again when the result arrives, so it must
     * still hold the level that started the picker.
     */
    private int grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_layout);
        setTitleContent(R.drawable.ali_feedback_common_back_btn_pressed, "地区", "完成");
        initContext();
    }

    @Override
    protected void rightClick() {
        // Levels the user never picked are returned as the empty beans they started as.
        Intent intent=new Intent();
        intent.putExtra("nation",nation);
        intent.putExtra("city", city);
        intent.putExtra("country", country);
        this.setResult(RESULT_OK,intent);
        finish();
    }

    private void initContext() {
        select_address1 = (TextView) findViewById(R.id.select_address1);
        select_address2 = (TextView) findViewById(R.id.select_address2);
        select_address3 = (TextView) findViewById(R.id.select_address3);

        select_address1.setOnClickListener(this);
        select_address2.setOnClickListener(this);
        select_address3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address1:
                // The first level has no parent, so regionId is not set here.
                grade=1;
                break;
            case R.id.select_address2:
                regionId = nation.getRegionId();
                grade=2;
                // Level 2 needs a chosen nation. Without one, a prompt is shown and the method
                // returns before any picker starts.
                if (TextUtils.isEmpty(nation.getRegionId())){
                    showText("请选择省份");
                    return;
                }
                break;
            case R.id.select_address3:
                regionId = city.getRegionId();
                grade=3;
                // Level 3 likewise needs a chosen city before its picker can open.
                if (TextUtils.isEmpty(city.getRegionId())){
                    showText("请选择城市");
                    return;
                }
                break;
        }

        Intent intent = new Intent(this,SelectRegionalActivity.class);
        intent.putExtra("grade",grade);
        intent.putExtra("regionId", regionId);
        startActivityForResult(intent,SELECTADDRESS);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SELECTADDRESS&&resultCode==RESULT_OK){
            RegionBean address= (RegionBean) data.getSerializableExtra("address");
            switch (grade) {
                case 1:
                    // A different first-level id clears city and country and their labels, because
                    // they belonged to the old parent. For example, switching from id A to id B
                    // empties both lower levels, while re-picking A keeps them. TextUtils.equals
                    // also treats two nulls as equal.
                    if (!TextUtils.equals(nation.getRegionId(), address.getRegionId())) {
                        city = new RegionBean();
                        country = new RegionBean();
                        select_address2.setText("");
                        select_address3.setText("");
                    }
                    nation=address;
                    select_address1.setText(nation.getRegionName());
                    break;
                case 2:
                    city=address;
                    select_address2.setText(city.getRegionName());
                    break;
                case 3:
                    country=address;
                    select_address3.setText(country.getRegionName());
                    break;
            }
        }
    }
}
