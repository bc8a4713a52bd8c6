/*
 * Shows a grid of names passed in through the "list" extra, after dropping entries whose account
 * id repeats in the parallel "accountList" extra, and closes when the cancel button is tapped. The
 * two lists are kept index-aligned, so a grid position maps back to its account.
 */
package com.elratro.activity.groupActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.elratro.R;
import com.elratro.adapter.IngNoNextAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.IngshopBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class NoNextActivity extends BaseActivity implements View.OnClickListener {
    private Button cancle;
    private ArrayList<String> stringArrayList;
    private IngshopBean bean;
    private List<String> liveRoomListBean = new ArrayList<String>();
    private List<IngshopBean.IngShopContent> list;
    private String isAdmin;
    private PullToRefreshGridView shop_grid_view;
    private ArrayList<String> accountList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stringArrayList = getIntent().getStringArrayListExtra("list");
        accountList = getIntent().getStringArrayListExtra("accountList");
        isAdmin = getIntent().getStringExtra("isAdmin");
        //去掉重复选项
        for (int i = 0; i < accountList.size() - 1; i++) {
            for (int j = accountList.size() - 1; j > i; j--) {

                if (accountList.get(j).equals(accountList.get(i))) {
                    stringArrayList.remove(j);
                    accountList.remove(j);
                }
            }
        }
        setContentView(R.layout.activity_no_next);
        shop_grid_view = (PullToRefreshGridView) findViewById(R.id.shop_grid_view);
        IngNoNextAdapter adapter = new IngNoNextAdapter(this, shop_grid_view);
        adapter.setList(stringArrayList);
        shop_grid_view.setAdapter(adapter);
        shop_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                UserPrivacyModule modle = new UserPrivacyModule(new Handler());
                UserPrivacy user = modle.Load();
                // position indexes accountList because the adapter shows the aligned, deduplicated
                // names.
                if (accountList.get(position).equals(user.getAccountId())) {

                }
            }
        });
        // The R.id.cancel button closes the screen through its own listener.
        cancle = (Button) findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
        }
    }
}
