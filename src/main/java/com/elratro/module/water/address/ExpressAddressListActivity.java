/*
 * Shows the member's addresses and lets the user pick, delete, add or edit them. onResume calls
 * initData, which works out a city and district and asks HomeModule for the list. Replies return
 * through a ResultHandler tagged ADDRESS or ADDRESS_DEL into successHandle and faieldHandle, which
 * fill the ExpressSDHAddressAdapter or remove deleted rows. The isEdit flag, switched by the
 * title-bar buttons, decides whether a row tap returns the address to the caller (when from is 1)
 * or toggles it in the adapter's selectMap for deletion. Adding and editing open
 * ExpressModifyAddressActivity, and an OK result from it reloads the list.
 */
package com.elratro.module.water.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.android.volley.VolleyError;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.BaseSwipeListViewListener;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.water.adapter.ExpressSDHAddressAdapter;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.List;

import org.json.JSONObject;

/**
 * 地址
 *
 */
public class ExpressAddressListActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * False means pick mode. True is edit mode, where taps select rows for deletion and the title
     * bar shows cancel and delete.
     */
    private boolean isEdit = false;
    private TextView left, right;// 编辑和返回
    /**
     * Read from the launching intent; only the value 1 makes a row tap return that address with
     * RESULT_OK.
     */
    private int from = 0;

    private Button add_address;// 新建地址
    private AllSwipeListView address_manage_listView;
    private ExpressSDHAddressAdapter adapter;
    /**
     * Read from the intent and passed unchanged to ExpressModifyAddressActivity for both add and
     * edit.
     */
    private String mid;
    private static String TAG = "MyAddress";
    /**
     * ADDRESS and ADDRESS_DEL are the request numbers passed to ResultHandler and seen in
     * successHandle and faieldHandle. The other codes are message codes for the handler below.
     */
    public static final int ADDRESS = 0;// 获取地址列表
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    public static final int ADDRESS_DEL = 3;// 删除地址
    public static final int ADDRESS_SET_FAIELD = 4;
    public static final int ADDRESS_SET = 5;// 设置默认地址
    /**
     * Request code shared by add and edit; onActivityResult reloads the list when it returns with
     * RESULT_OK.
     */
    private static final int TO_MODIFY_ADDRESS = 6;
    /**
     * Reassigned from App's stored location on every initData call outside test mode.
     */
    private String city;
    private String county;
    private int currentPosition;

    /**
     * Handles messages by code; setDataList passes this handler to the adapter. FAIELD casts
     * msg.obj to VolleyError without a check, so it must hold one. ADDRESS_SET closes the screen
     * after its toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // delAddress hands true: the row is gone
                    showText("删除成功");
                    adapter.freshList();
                    break;
                case FAIELD:
                    VolleyError add_err = (VolleyError) msg.obj;
                    checkError(add_err);
                    break;
                case ADDRESS_SET_FAIELD:
                    showText("设置默认地址失败");
                    break;
                case ADDRESS_SET:
                    Toast.makeText(ExpressAddressListActivity.this, "设置默认地址成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        from = getIntent().getIntExtra("from", 0);
        mid = getIntent().getStringExtra("mid");
        // initContext must run before setDefaultTitleBar, which uses left and add_address, and
        // only initContext assigns those.
        initContext();
        setDefaultTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the screen comes to the front.
        initData();
    }

    private void initData() {
        // When App reports test mode "1", a fixed city and district are sent instead of the stored
        // location.
        if ("1".equals(App.getInstance().getIfTest())){
            HomeModule.getInstance(). getSdhMemberAddress(new ResultHandler(ADDRESS),"西安",
                    "未央区");
        }else {

            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Removes every 市 and then every 地区 from the city name, so X市 becomes X.
            if (city != null && city.contains("市")) {
                city = city.replace("市", "");
            }
            if (city != null && city.contains("地区")) {
                city = city.replace("地区", "");
            }
            // With no stored district, the district is cut from the address: the text after the
            // first 市 up to and including the first 县. For A市B县C, begin is 2 and end is 4, giving
            // B县. With no 县, end is 0 and county stays as it was; with no 市, begin is 0 and the
            // cut starts at the first character.
            if (StringUtils.isEmpty(county) && !StringUtils.isEmpty(address)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                if (end > begin) {
                    county = address.substring(begin, end);
                }
            }
            // An empty or null city sends empty strings for both values; otherwise county may
            // still be null or empty.
            if (city != null && city.length() > 0) {
                HomeModule.getInstance(). getSdhMemberAddress(new ResultHandler(ADDRESS),
                        city, county);
            } else {
                HomeModule.getInstance(). getSdhMemberAddress(new ResultHandler(ADDRESS),
                        "", "");
            }
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // ADDRESS replaces the adapter's rows with the returned list. ADDRESS_DEL removes the
        // selected rows locally with delSelect instead of reloading, and restores the default
        // title bar when no rows remain.
        switch (netNum) {
            case ADDRESS:
                AddressData(obj);
                ProgressDialogUtil.dismiss(this);
                break;

            case ADDRESS_DEL:
                adapter.delSelect();
                if (adapter.getCount() <= 0) {
                    setDefaultTitleBar();
                }
                makeText("删除成功");
                ProgressDialogUtil.dismiss(this);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The base class handles the failure first; after that this code only closes the progress
        // dialog and, for a failed delete, shows a toast.
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case ADDRESS:
                ProgressDialogUtil.dismiss(this);
                break;
            case ADDRESS_DEL:
                makeText("删除失败");
                ProgressDialogUtil.dismiss(this);
                break;
        }
    }

    private void AddressData(Object obj) {
        // obj must be a List of SDHMemberAddress. The cast is unchecked, so a wrong element type
        // fails only when a row is read.
        adapter.setDataList((List<SDHMemberAddress>) obj, handler);
    }

    private void initContext() {
        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        right = (TextView) findViewById(R.id.tv_title_right);
        right.setOnClickListener(this);

        address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
        add_address = (Button) findViewById(R.id.bt_add_address);

        // The adapter receives the list view as well as the activity, and starts in pick mode to
        // match isEdit.
        adapter = new ExpressSDHAddressAdapter(this, address_manage_listView);
        adapter.setIsEdit(isEdit);
        // Only onStartOpen, which passes to the base class, and onClickFrontView do anything; the
        // other callbacks are empty.
        address_manage_listView
                .setSwipeListViewListener(new BaseSwipeListViewListener() {
                    @Override
                    public void onStartOpen(int position, int action,
                                            boolean right) {


                        super.onStartOpen(position, action, right);
                    }

                    @Override
                    public void onStartClose(int position, boolean right) {


                    }

                    @Override
                    public void onClickFrontView(int position) {

                        // In edit mode a tap toggles the row in selectMap, keyed by position and
                        // holding that row's bean; notifyDataSetChanged then redraws the
                        // selection.
                        if (isEdit) {
                            if (adapter.selectMap.containsKey(position)) {
                                adapter.selectMap.remove(position);
                            } else {
                                adapter.selectMap.put(position,
                                        adapter.dataList.get(position));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Outside edit mode a tap acts only when from is 1: it returns a copy
                            // of the row's address, with the row count as status.
                            if (from == 1) {// 将所选地址返回给调用方
                                Intent intent = new Intent();
                                SDHMemberAddress bean = adapter.getItem(position);
                                intent.putExtra("address", changeAddress(bean));
                                intent.putExtra("status", adapter.getCount());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onClickBackView(int position) {
                    }

                    @Override
                    public void onDismiss(int[] reverseSortedPositions) {

                    }

                    @Override
                    public void onListChanged() {
                    }

                });
        // Rows swipe left only to reveal their back view, use left_offset as the left offset,
        // animate in 200 ms and also open on a long press.
        address_manage_listView.setAdapter(adapter);
        address_manage_listView
                .setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        address_manage_listView
                .setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        address_manage_listView.setOffsetLeft(getResources().getDimension(
                R.dimen.left_offset));
        address_manage_listView.setAnimationTime(200);
        address_manage_listView.setSwipeOpenOnLongPress(true);
    }

    /**
     * Builds a new SDHMemberAddress from ten of the row's getters, so the result intent carries a
     * separate object rather than the adapter's own item.
     */
    private SDHMemberAddress changeAddress(SDHMemberAddress bean) {
        SDHMemberAddress address = new SDHMemberAddress(bean.getMid(),
                bean.getRegionId(), bean.getId(), bean.getUid(),
                bean.getSdhManagerAddressId(), bean.getUserName(),
                bean.getMobile(), bean.getCreateDate(), bean.getAddress(),
                bean.getPrentAddress());
        return address;
    }

    /**
     * Restores the normal title and shows the add button; the right title text is not changed
     * here.
     */
    private void setDefaultTitleBar() {
        setMidTitle("我的地址");
        setLeftImg(0, left);
        left.setText("");
        add_address.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the left view's drawables so only the cancel text is shown.
     */
    private void setEditTitleBar() {
        setTitles("取消", left);
        setTitles("删除", right);
        add_address.setVisibility(View.GONE);
        left.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Left button: in edit mode it leaves edit mode and clears the selection. Otherwise it
        // finishes with RESULT_OK and status set to the row count, which is 0 when the list is
        // empty.
        switch (v.getId()) {
            case R.id.tv_title_left:
                if (isEdit) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                    adapter.clearSelect();
                    adapter.notifyDataSetChanged();
                } else {
                    if (adapter.getCount() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("status", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("status", adapter.getCount());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;

            case R.id.tv_title_right:
                // In edit mode the right button opens the delete confirmation only when something
                // is selected, and returns so that edit mode is not entered again. Outside edit
                // mode it switches into edit mode.
                if (isEdit) {
                    if (adapter.selectMap.size() > 0) {
                        deleteDialog();
                    }
                    return;
                }
                isEdit = true;
                setEditTitleBar();
                adapter.setIsEdit(isEdit);
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_add_address:
                // Opens the modify screen with modify 0 and no address, which marks it as an add.
                startActivityForResult(
                        new Intent(this, ExpressModifyAddressActivity.class)
                                .putExtra("mid", mid).putExtra("modify", 0),
                        TO_MODIFY_ADDRESS);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add/edit screen reloads the list; any other result leaves it
        // unchanged.
        if (requestCode == TO_MODIFY_ADDRESS && resultCode == RESULT_OK) {
            initData();
        }
    }

    private void deleteDialog() {
        new DialogCommen(this).setMessage("您确定要删除地址吗?").setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialog) {
                // Sends the ids of the current selection; the reply goes to the ADDRESS_DEL
                // branches.
                HomeModule.getInstance(). getAddressDel(new ResultHandler(ADDRESS_DEL),
                        adapter.getSelectIds());
                dialog.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the modify screen with modify 1, the address, its id and mid; the reply comes back
     * through onActivityResult under TO_MODIFY_ADDRESS.
     */
    public void editAddress(SDHMemberAddress bean) {
        Intent intent = new Intent(this, ExpressModifyAddressActivity.class);
        intent.putExtra("address", bean);
        intent.putExtra("id", bean.getId());
        intent.putExtra("modify", 1);
        intent.putExtra("mid", mid);
        startActivityForResult(intent, TO_MODIFY_ADDRESS);
    }

}
