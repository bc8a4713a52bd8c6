/*
 * Backs the address list. It binds each MyAddressBean to a recycled row, draws the selection icon
 * from selectMap, and wires each row's edit, delete and set-default controls. Single-row delete
 * and set-default confirmations call HomeModule with the Handler supplied through setDataList, so
 * the hosting activity receives the reply and calls freshList to remove the row remembered in
 * delposition. Batch selection lives in the public selectMap, which the activity fills;
 * getSelectIds and delSelect read it for multi-delete. Edit taps are forwarded to whichever of two
 * activities hosts the adapter.
 */
package com.elratro.module.manage.myaddress;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *管理地址适配器
 *
 */
public class MyAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and replaced wholesale by setDataList; the activity reads it directly when marking
     * selections.
     */
    public List<MyAddressBean> dataList = new ArrayList<MyAddressBean>();
    private boolean isEdit;
    /**
     * Keys are row positions at selection time; values are the beans, so delSelect can remove by
     * object even after positions shift.
     */
    public HashMap<Integer, MyAddressBean> selectMap = new HashMap<Integer, MyAddressBean>();
    /**
     * Assigned by setDataList or addDataList; every per-row delete and set-default request is sent
     * with it.
     */
    private Handler handler;
    private AllSwipeListView swipeListView;
    /**
     * Position of the last row whose delete or default control was tapped; freshList removes this
     * index.
     */
    public int delposition;
    /**
     * Message codes matched by handler1.
     */
    public static final int FAIELD = 2;
    public static final int SUCCESS = 1;
    public static final int ADDRESS_SET = 4;


    public MyAddressAdapter(Context context, AllSwipeListView swipeListView) {
        this.context = context;
        this.swipeListView = swipeListView;
    }

    public void setDataList(List<MyAddressBean> dataList, Handler handler) {
        this.handler = handler;
        // The caller's list is stored as given, not copied, so later removals here change that
        // same list.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataList(List<MyAddressBean> dataList, Handler handler) {
        // A null or empty page is ignored entirely; in that case the handler is not updated
        // either.
        if (dataList == null || dataList.isEmpty())
            return;
        this.handler = handler;
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MyAddressBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        MyAddressHolder holder;
        // A row is inflated only for a new view; its child views are cached in a holder on the tag
        // and reused when the view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_manage_item, null);
            holder = new MyAddressHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.branch = (ImageView) convertView.findViewById(R.id.branch_ic);
            holder.btDelete = (Button) convertView.findViewById(R.id.bt_delete);
            holder.iv_addressType = (ImageView) convertView.findViewById(R.id.iv_addressType);
            holder.tv_write = (TextView) convertView.findViewById(R.id.tv_write);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (MyAddressHolder) convertView.getTag();
        }

        ((SwipeListView) parent).recycle(convertView, position);
        final MyAddressBean bean = dataList.get(position);
        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getMobile());
        holder.address.setText(bean.getContent() + "  " + bean.getAddress());
        // Both branches are needed: a recycled view would otherwise keep the previous row's icon.
        if(selectMap.containsKey(position)){
            holder.select.setBackgroundResource(R.drawable.branch_select);
        }else{
            holder.select.setBackgroundResource(R.drawable.branch_default);
        }

        // Listeners are rebuilt on every bind so they capture this row's bean and position, not
        // those of the view's earlier row.
        holder.edit.setOnClickListener(new EditAddressListener(bean));
        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the dialog opens, so freshList can later remove the row the user
                // confirmed.
                delposition = position;
                deleteDialog(bean.getId());
            }

        });
        holder.tv_write.setOnClickListener(new EditAddressListener(bean));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delposition = position;
                deleteDialog(bean.getId());
            }

        });
        holder.tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        holder.tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delposition = position;
                // Also sets delposition, so a success reply handled by freshList would remove this
                // row as well.
                SetAddressDialog(bean.getId());
            }

        });
        return convertView;
    }


    /**
     * Deletes one address by id; the reply goes to the handler from setDataList, not to the
     * activity's ResultHandler path.
     */
    private void deleteDialog(final String id) {
        new DialogCommen(context).setMessage("您确定要删除地址吗?")
                .setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        HomeModule.getInstance().getAddressDel(handler, id);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    /**
     * Confirms, then asks HomeModule to make this id the default, again replying through the
     * stored handler.
     */
    private void SetAddressDialog(final String id) {
        new DialogCommen(context).setMessage("您确定要设置默认地址吗?")
                .setDialogClick("设置", "取消", new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        HomeModule.getInstance().setAddressDefault(handler, id);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }
    /**
     * Caches a row's child views so getView skips repeated findViewById calls.
     */
    class MyAddressHolder {
        TextView name;
        TextView phone;
        TextView address;
        TextView tv_write;
        ImageView select;
        ImageView edit;
        ImageView branch;
        Button btDelete;
        ImageView iv_addressType;
        TextView delete;
        TextView tv_default;
        TextView tv_select;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Removes by index, e.g. delete tapped on row 3 sets delposition 3 and remove(3) drops that
     * entry, then any swiped-open rows are closed.
     */
    public void freshList() {
        dataList.remove(delposition);
        notifyDataSetChanged();
        swipeListView.closeOpenedItems();
    }

    /**
     * Redraws and closes swiped-open rows without removing anything.
     */
    public void setFreshList() {
        notifyDataSetChanged();
        swipeListView.closeOpenedItems();
    }

    private class EditAddressListener implements View.OnClickListener {
        private MyAddressBean bean;

        public EditAddressListener(MyAddressBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The context must be NearMyAddressActivity or MyAddressActivity; any other host fails
            // the cast here.
            if (context instanceof NearMyAddressActivity) {
                ((NearMyAddressActivity) context).editAddress(bean);
            } else {
                ((MyAddressActivity) context).editAddress(bean);
            }
        }
    }

    /**
     * Joins the selected beans' ids with commas, e.g. ids a and b become "a,b," then "a,b". Order
     * follows HashMap iteration, not row order; with no selection the result is "".
     */
    public String getSelectIds() {
        String ids = "";
        Iterator<Map.Entry<Integer, MyAddressBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, MyAddressBean> e = iter.next();
            MyAddressBean bean = e.getValue();
            ids += bean.getId() + ",";
        }
        if (ids.length() > 0)
            ids = ids.substring(0, ids.length() - 1);
        return ids;
    }

    public void clearSelect() {
        selectMap.clear();
    }

    /**
     * Removes each marked bean by object rather than by its stored position, so earlier removals
     * cannot shift which rows go. It then clears the selection and redraws.
     */
    public void delSelect() {
        Iterator<Map.Entry<Integer, MyAddressBean>> iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, MyAddressBean> e = iter.next();
            MyAddressBean bean = e.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }


    /**
     * Shows a bottom-aligned ToastDialog for success or failure and dismisses it 1000 ms later.
     */
    private Handler handler1 = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址成功");
                    Window dialogWindow = toastDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toastDialog.dismiss();
                        }

                    }, 1000);
                    break;
                case FAIELD:
                    final ToastDialog toastDialog1 = new ToastDialog(context, "设置默认地址失败");
                    Window dialogWindow1 = toastDialog1.getWindow();
                    dialogWindow1.setGravity(Gravity.BOTTOM);
                    toastDialog1.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toastDialog1.dismiss();
                        }

                    }, 1000);
                    break;
            }
        }
    };

}
