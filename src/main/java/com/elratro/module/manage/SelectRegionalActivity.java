/*
 * Shows one level of a region picker and returns the tapped region to the caller. onCreate reads
 * grade and regionId from the launching intent. Grade 1, which is also the default, requests
 * provinces; any other grade requests the children of regionId, and no request is made when that
 * id is empty. successHandle refills addressList, the same list the adapter was built on, and
 * refreshes the list. A row tap returns that RegionBean as "address" with RESULT_OK.
 */
package com.elratro.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.adapter.SelectRegionalAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.RegionBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectRegionalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter holds this exact instance, so the list is cleared and refilled in place rather
     * than reassigned.
     */
    private ArrayList<RegionBean> addressList = new ArrayList<>();
    private ListView select_regional_list;
    private SelectRegionalAdapter adapter;
    private TextView select_all;

    private int grade;//表示地址等级
    private String regionId;//表示下一级地址的父级寄存ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_regional_layout);
        setTitleContent(0, "地区", "");
        // initContext must run before either request is started, because successHandle calls
        // notifyDataSetChanged on the adapter it creates.
        initContext();
        grade = getIntent().getIntExtra("grade", 1);
        regionId = getIntent().getStringExtra("regionId");
        if (grade == 1) {
            HomeModule.getInstance().getProvince(new ResultHandler(0));
        } else {
            if (!TextUtils.isEmpty(regionId)) {
                HomeModule.getInstance().getRegion(new ResultHandler(1), regionId);
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Both request types land here alike, since netNum is not checked; any obj that is not a
        // list of RegionBean throws ClassCastException.
        ArrayList<RegionBean> temp = (ArrayList<RegionBean>) obj;
        addressList.clear();
        addressList.addAll(temp);
        adapter.notifyDataSetChanged();
    }

    private void initContext() {

        select_regional_list = (ListView) findViewById(R.id.select_regional_list);
        select_all = (TextView) findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        adapter = new SelectRegionalAdapter(addressList);
        select_regional_list.setAdapter(adapter);
        select_regional_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The cast requires RegionBean to implement Serializable; the caller reads it back
                // under the key "address".
                intent.putExtra("address", (Serializable) addressList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No setResult is called, so the caller receives RESULT_CANCELED and no address.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
