/*
 * Shows the member's addresses in a swipeable list, where a tapped row can be returned to the
 * caller, and offers an edit mode for deleting several addresses at once. Requests go out through
 * HomeModule with a ResultHandler tagged by a request code, and each result comes back to
 * successHandle or faieldHandle under that code. The list is reloaded on every onResume and again
 * when the address editor returns RESULT_OK. The isEdit flag is the state shared by the title bar,
 * the row taps and the adapter. It decides whether a tap toggles a row's selection or returns that
 * address. A Handler passed to the adapter receives the messages coded SUCCESS, FAIELD,
 * ADDRESS_SET and ADDRESS_SET_FAIELD.
 */
package com.elratro.module.manage.myaddress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.BaseSwipeListViewListener;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.water.address.ExpressModifyAddressActivity;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.List;

import org.json.JSONObject;

public class NearMyAddressActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "MyAddress";
    /**
     * ADDRESS and ADDRESS_DEL tag ResultHandler requests and are matched in successHandle and
     * faieldHandle. The other four values are msg.what codes read only by the handler field, so
     * the two groups never meet in the same switch.
     */
    public static final int ADDRESS = 0;
    public static final int FAIELD = 2;
    public static final int SUCCESS = 1;
    public static final int ADDRESS_DEL = 3;
    public static final int ADDRESS_SET_FAIELD = 4;
    public static final int ADDRESS_SET = 5;

    private TextView left;
    private TextView right;
    /**
     * Holds the right button's text from the layout, so setDefaultTitleBar can restore it after
     * edit mode has replaced it with "删除".
     */
    private String rightTitle;
    private AllSwipeListView address_manage_listView;
    private Button add_address;
    private MyAddressAdapter adapter;
    /**
     * Member id from the starting intent, sent with the list request and passed to the address
     * editor for both adding and editing.
     */
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // A value of 1 puts the screen in pick mode, where tapping a row outside edit mode returns
        // that address as the result.
        from = getIntent().getIntExtra("from", 0);
        mid = getIntent().getStringExtra("mid");
        // Must run before setDefaultTitleBar, which writes to left, right and add_address and
        // reads rightTitle, all assigned in initContext.
        initContext();
        setDefaultTitleBar();
    }


    /**
     * True while rows are being selected for deletion; every change is copied into the adapter
     * through setIsEdit.
     */
    private boolean isEdit = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every later return to this screen, so the list is
        // refetched each time.
        initData();
    }

    private void initData() {
        HomeModule.getInstance().getAddressList(new ResultHandler(ADDRESS), mid, "1");
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ADDRESS:
                AddressData(obj);
                ProgressDialogUtil.dismiss(this);
                break;
            case ADDRESS_DEL:
                // Deleted rows are removed from the local list instead of refetching it. When
                // nothing is left, the screen drops out of edit mode and the normal title bar
                // comes back.
                adapter.delSelect();
                if (adapter.getCount() <= 0) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                }
                makeText("删除成功");
                ProgressDialogUtil.dismiss(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The base class handles the failure first, and then this method dismisses the progress
        // dialog for either request.
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case ADDRESS:
                ProgressDialogUtil.dismiss(this);
                break;
            case ADDRESS_DEL:
                makeText("删除失败");
                ProgressDialogUtil.dismiss(this);
                break;
            default:
                break;
        }
    }
    private void AddressData(Object obj) {
        // The list request is expected to deliver a List of MyAddressBean. The handler goes along
        // so the adapter can report its own actions back to this activity.
        adapter.setDataList((List<MyAddressBean>) obj, handler);
    }

    private void initContext() {

        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        right = (TextView) findViewById(R.id.tv_title_right);
        // Read before the title bar is changed, so it captures the layout's original text.
        rightTitle = right.getText().toString();
        right.setOnClickListener(this);
        address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
        add_address = (Button) findViewById(R.id.bt_add_address);
        adapter = new MyAddressAdapter(this, address_manage_listView);
        adapter.setIsEdit(isEdit);
        // Only onClickFrontView does any work. The other callbacks are left empty, and onStartOpen
        // only defers to the base listener.
        address_manage_listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);
            }

            @Override
            public void onStartClose(int position, boolean right) {

            }

            @Override
            public void onClickFrontView(int position) {

                // In edit mode a tap toggles the row. Its position is the key in selectMap and its
                // bean is the value, and the redraw shows the new check state.
                if (isEdit) {
                    if (adapter.selectMap.containsKey(position)) {
                        adapter.selectMap.remove(position);
                    } else {
                        adapter.selectMap.put(position, adapter.dataList.get(position));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Pick mode puts the chosen address, converted to an AddressBean, and the
                    // current row count into the result. Outside pick mode, a tap that is not in
                    // edit mode does nothing.
                    if (from == 1) {
                        Intent intent = new Intent();
                        MyAddressBean bean = adapter.getItem(position);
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
        address_manage_listView.setAdapter(adapter);
        // Rows swipe only to the left and reveal the back view, stopping at the left_offset
        // dimension. A long press also opens a row.
        address_manage_listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        address_manage_listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        address_manage_listView.setOffsetLeft(getResources().getDimension(R.dimen.left_offset));
        address_manage_listView.setAnimationTime(200);
        address_manage_listView.setSwipeOpenOnLongPress(true);
    }

    /**
     * Copies the id, content, address, name and mobile into the AddressBean form that goes back to
     * the caller in pick mode.
     */
    private AddressBean changeAddress(MyAddressBean bean) {
        AddressBean address = new AddressBean(bean.getId(),bean.getContent(), bean.getAddress(),
                bean.getName(), bean.getMobile());
        return address;
    }

    private void setDefaultTitleBar() {

        setMidTitle("我的地址");
        // Restores the left icon and clears the "取消" text that setEditTitleBar put there.
        setLeftImg(0, left);
        left.setText("");
        right.setText(rightTitle);
        add_address.setVisibility(View.VISIBLE);
    }

    private void setEditTitleBar() {
        setTitles("取消", left);
        setTitles("删除", right);
        add_address.setVisibility(View.GONE);
        // Removes the left drawables so only the text "取消" shows while editing.
        left.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                // Cancelling edit mode also clears the selection, so no row is still marked when
                // edit mode is next entered.
                if (isEdit) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                    adapter.clearSelect();
                    adapter.notifyDataSetChanged();
                } else {
                    // Both branches finish with RESULT_OK and report the number of addresses in
                    // "status", which is 0 when the list is empty.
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
                if (isEdit) {
                    // With nothing selected the delete button does nothing. Otherwise the user
                    // confirms before any request is sent.
                    if (adapter.selectMap.size() > 0) {
                        deleteDialog();
                    }
                } else {
                    isEdit = true;
                    setEditTitleBar();
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bt_add_address:
                startActivityForResult(
                        new Intent(this, ExpressModifyAddressActivity.class).putExtra("mid", mid).putExtra("modify", 0),
                        TO_MODIFY_ADDRESS);
                break;
            default:
                break;
        }
    }

    /**
     * Request code shared by adding (modify 0) and editing (modify 1), so either one reloads the
     * list when it returns RESULT_OK.
     */
    private static final int TO_MODIFY_ADDRESS = 1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_MODIFY_ADDRESS:
                if (resultCode == RESULT_OK) {
                    initData();
                }
                break;
            default:
                break;
        }
    }

    private void deleteDialog() {
        new DialogCommen(this).setMessage("您确定要删除地址吗?").setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialog) {
                        // Sends the comma-separated ids of the selected rows. The rows themselves
                        // are removed only after ADDRESS_DEL succeeds.
                        HomeModule.getInstance().getAddressDel(new ResultHandler(ADDRESS_DEL),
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
     * Opens the editor on an existing address. The bean's fields are copied into an
     * SDHMemberAddress: name becomes user name, content becomes the parent address, and the manage
     * address id is carried along. With modify set to 1, the editor treats this as an edit rather
     * than a new address.
     */
    public void editAddress(MyAddressBean bean) {
        Intent intent = new Intent(this, ExpressModifyAddressActivity.class);
        // the editor reads its address as an SDHMemberAddress
        SDHMemberAddress address = new SDHMemberAddress();
        address.setId(bean.getId());
        address.setUserName(bean.getName());
        address.setMobile(bean.getMobile());
        address.setAddress(bean.getAddress());
        address.setPrentAddress(bean.getContent());
        address.setSdhManagerAddressId(bean.getManageAddressId());
        intent.putExtra("address", address);
        intent.putExtra("id", bean.getId());
        intent.putExtra("modify", 1);
        intent.putExtra("mid",mid);
        startActivityForResult(intent, TO_MODIFY_ADDRESS);
    }

    private int from = 0;
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper. That lets
     * the adapter's messages update views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Only code "10000" counts as success: its message is shown and the
                        // adapter refreshes its list. Any other code is ignored, and a missing
                        // field or wrong type lands in the catch, which shows a data format error.
                        if ("10000".equals(code)) {
                            showText(message);
                            adapter.freshList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        makeText("数据格式错误");
                    }
                    break;
                case FAIELD:
                    // For FAIELD, msg.obj must be the VolleyError, which checkError turns into
                    // user feedback.
                    VolleyError add_err = (VolleyError) msg.obj;
                    checkError(add_err);
                    break;
                case ADDRESS_SET:
                    Toast.makeText(NearMyAddressActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
                    // After a default address is set, the screen closes right away without
                    // returning a result.
                    NearMyAddressActivity.this.finish();
                    break;
                case ADDRESS_SET_FAIELD:
                    showText("设置默认地址失败");
                    break;
                default:
                    break;
            }
        }
    };
}
