/*
 * Shows the member's saved addresses in a swipe list and reloads them on every resume and whenever
 * the add/edit screen returns OK. A title-bar toggle switches between normal mode and a
 * multi-select edit mode. In edit mode, row taps mark entries in the adapter's selectMap, and the
 * right button deletes the marked ids in one request. When opened with "from" equal to 1, tapping
 * a row returns that address to the caller and closes the screen. List and batch-delete replies
 * arrive through successHandle/faieldHandle keyed by request number, while per-row actions started
 * inside the adapter report back through the local handler.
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

import java.util.List;

import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "MyAddress";
    /**
     * Edit-mode flag; every place that changes it also passes the new value to adapter.setIsEdit
     * so rows and activity agree.
     */
    private boolean isEdit = false;
    private MyAddressAdapter adapter;
    private TextView left;
    private TextView right;
    /**
     * Captured in initContext before edit mode overwrites the right title, so setDefaultTitleBar
     * can put the original text back.
     */
    private CharSequence rightDefaultText;
    private Button add_address;
    private AllSwipeListView address_manage_listView;
    /**
     * 修改地址请求码
     */
    private static final int TO_MODIFY_ADDRESS = 1;
    /**
     * ADDRESS and ADDRESS_DEL are request numbers given to ResultHandler and matched in
     * successHandle/faieldHandle; the other four are message codes matched in handler.
     */
    public static final int ADDRESS = 0;
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    public static final int ADDRESS_DEL = 3;
    public static final int ADDRESS_SET = 5;
    public static final int ADDRESS_SET_FAIELD = 4;
    /**
     * Read from the launching intent; sent with the list request and forwarded to
     * ModifyAddressActivity for both add and edit.
     */
    private String mid;
    /**
     * Only the value 1 changes behaviour: a row tap outside edit mode then returns the address and
     * finishes.
     */
    private int from = 0;// 从哪个页面进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        from = getIntent().getIntExtra("from", 0);
        mid = getIntent().getStringExtra("mid");
        // Must run before setDefaultTitleBar, which uses left, right, add_address and
        // rightDefaultText that initContext assigns.
        initContext();
        setDefaultTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the front.
        initData();
    }

    private void initData() {
        // The reply is routed to successHandle or faieldHandle with netNum ADDRESS.
        HomeModule.getInstance().getAddressList(new ResultHandler(ADDRESS), mid, "0");
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ADDRESS:
                AddressData(obj);
                ProgressDialogUtil.dismiss(this);
                break;
            case ADDRESS_DEL:
                // Removes every marked bean from the list; if nothing is left, edit mode is
                // dropped, since there is nothing to select.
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
        // The base class sees the failure first; this switch only adds the toast and closes the
        // progress dialog.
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
        // The reply object is cast unchecked to a list; the local handler goes with it so the
        // adapter's row-level delete and default requests answer here.
        adapter.setDataList((List<MyAddressBean>) obj, handler);
    }

    private void initContext() {

        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        right = (TextView) findViewById(R.id.tv_title_right);
        // Read once, before any edit-mode text is written, so the layout's own label is kept.
        rightDefaultText = right.getText();
        right.setOnClickListener(this);
        address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
        add_address = (Button) findViewById(R.id.bt_add_address);
        adapter = new MyAddressAdapter(this, address_manage_listView);
        adapter.setIsEdit(isEdit);
        // Of these callbacks only onClickFrontView acts; onStartOpen just defers to the base
        // listener.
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
                if (isEdit) {
                    // Toggles selection keyed by row position: tapping row 2 once stores
                    // dataList.get(2) under 2, tapping it again removes it.
                    if (adapter.selectMap.containsKey(position))
                        adapter.selectMap.remove(position);
                    else
                        adapter.selectMap.put(position, adapter.dataList.get(position));
                    // Redraw so getView swaps the row's select icon to match selectMap.
                    adapter.notifyDataSetChanged();
                } else if (from == 1) {
                    Intent intent = new Intent();
                    MyAddressBean bean = adapter.getItem(position);
                    // Sends the tapped address as an AddressBean plus the current address count
                    // under "status".
                    intent.putExtra("address", changeAddress(bean));
                    intent.putExtra("status", adapter.getCount());
                    setResult(RESULT_OK, intent);
                    finish();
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

        //编辑功能
        address_manage_listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        address_manage_listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        address_manage_listView.setOffsetLeft(getResources().getDimension(R.dimen.left_offset)); // left side offset
        address_manage_listView.setAnimationTime(200); // animation time
        address_manage_listView.setSwipeOpenOnLongPress(true); // enable or disable SwipeOpenOnLongPress
    }

    private AddressBean changeAddress(MyAddressBean bean) {
        // Copies id, content, address, name and mobile, in the order this constructor takes them.
        AddressBean address = new AddressBean(bean.getId(), bean.getContent(), bean.getAddress(), bean.getName(), bean.getMobile());
        return address;
    }

    @SuppressWarnings("deprecation")
    private void setDefaultTitleBar() {
        setMidTitle("我的地址");
        setLeftImg(0, left);
        left.setText("");
        // Restores the label saved in initContext, replacing the delete text set by
        // setEditTitleBar.
        right.setText(rightDefaultText);
        add_address.setVisibility(View.VISIBLE);
    }

    private void setEditTitleBar() {
        setTitles("取消", left);
        setTitles("删除", right);
        add_address.setVisibility(View.GONE);
        // Clears the left view's drawables so only the cancel text shows in edit mode.
        left.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                // In edit mode the left button cancels: leaves edit mode and drops all selections
                // without deleting anything.
                if (isEdit) {
                    setDefaultTitleBar();
                    isEdit = false;
                    adapter.setIsEdit(isEdit);
                    adapter.clearSelect();
                    adapter.notifyDataSetChanged();
                } else {
                    // Both branches return the current count under "status"; for an empty list
                    // that count is 0.
                    if(adapter.getCount() == 0){
                        Intent intent = new Intent();
                        intent.putExtra("status", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("status", adapter.getCount());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                break;
            case R.id.tv_title_right:
                if (isEdit) {
                    // With no rows marked the delete button does nothing; the confirmation opens
                    // only for at least one selection.
                    if (adapter.selectMap.size() > 0)
                        deleteDialog();
                } else {
                    // Switches to edit mode: flag, title bar and adapter are updated together, and
                    // the redraw shows select icons.
                    isEdit = true;
                    setEditTitleBar();
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bt_add_address://添加地址
                // "modify" 0 asks ModifyAddressActivity to add; editAddress sends 1 for an
                // existing address.
                startActivityForResult(new Intent(this, ModifyAddressActivity.class).putExtra("mid", mid).putExtra("modify", 0), TO_MODIFY_ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add/edit screen triggers a reload; a cancelled edit leaves
        // the list as it is.
        if (requestCode == TO_MODIFY_ADDRESS) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        }
    }

    /**
     * Receives replies to the adapter's per-row delete and set-default requests, since the adapter
     * uses this handler.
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
                        // Only code "10000" shows the server message and drops the row at
                        // adapter.delposition; other codes are ignored silently. A missing key or
                        // a non-JSON payload throws and is caught, showing the format-error toast.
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
                    // FAIELD carries a VolleyError, which is handed to checkError.
                    VolleyError add_err = (VolleyError) msg.obj;
                    checkError(add_err);
                    break;
                case ADDRESS_SET:
                    Toast.makeText(MyAddressActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
                    // Setting a default address closes the screen after the toast.
                    finish();
                    break;
                case ADDRESS_SET_FAIELD:
                    showText("设置默认地址失败");

                    break;
            }
        }
    };

    private void deleteDialog() {
        new DialogCommen(this).setMessage("您确定要删除地址吗?")
                .setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        // Sends all marked ids in one request, comma-joined by getSelectIds, and
                        // tags the reply as ADDRESS_DEL.
                        HomeModule.getInstance().getAddressDel(new ResultHandler(ADDRESS_DEL), adapter.getSelectIds());
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    /**
     * Called from the adapter's edit icons. It opens the edit screen in modify mode 1 with the
     * bean, its id and mid, and reuses TO_MODIFY_ADDRESS so a save reloads the list.
     */
    public void editAddress(MyAddressBean bean) {
        Intent intent = new Intent(MyAddressActivity.this, ModifyAddressActivity.class);
        intent.putExtra("address", bean);
        intent.putExtra("id", bean.getId());
        intent.putExtra("modify", 1);
        intent.putExtra("mid", mid);
        startActivityForResult(intent, TO_MODIFY_ADDRESS);
    }
}
