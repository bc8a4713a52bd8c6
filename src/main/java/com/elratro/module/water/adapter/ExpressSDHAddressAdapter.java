/*
 * Binds a list of saved delivery addresses to swipeable rows, showing name, phone and the parent
 * address joined with the detail address. Each row's edit controls hand the address to whichever
 * address-list activity is the context. Each row's delete and set-default controls ask for
 * confirmation, then call HomeModule with the handler given to setDataList or addDataList. So one
 * of those setters must run before any confirmation, and the outcome arrives on that handler. A
 * delete or set-default tap records its row in delposition, which freshList later removes by
 * index. A position-keyed selection map drives the row's select icon and the bulk helpers
 * getSelectIds and delSelect.
 */
package com.elratro.module.water.adapter;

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
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.water.address.ExpressAddressListActivity;
import com.elratro.module.water.address.ExpressSendAddressListActivity;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressSDHAddressAdapter extends BaseAdapter
{
    /**
     * Public and replaced by reference in setDataList, so freshList and delSelect change the very
     * list the caller passed in.
     */
    public List<SDHMemberAddress> dataList = new ArrayList<SDHMemberAddress>();
    private Context context;
    private AllSwipeListView swipeListView;
    private boolean isEdit;
    /**
     * Index of the row whose delete or set-default control was last tapped; freshList removes
     * exactly this index, so it must still point at the deleted row when freshList runs.
     */
    public int delposition;

    /**
     * Keyed by list position, not by id: getView tests the key to choose the select icon, and the
     * values supply the ids and the objects to remove in getSelectIds and delSelect.
     */
    public HashMap<Integer, SDHMemberAddress> selectMap = new HashMap<Integer, SDHMemberAddress>();
    /**
     * Overwritten on every getView call, so outside getView it holds the view of whichever row was
     * bound last.
     */
    private TextView tv_default;

    private TextView tv_select;

    public ExpressSDHAddressAdapter(Context context, AllSwipeListView swipeListView)
    {
        this.context = context;
        this.swipeListView = swipeListView;
    }

    /**
     * @Description: 设置地址信息
     */
    public void setDataList(List<SDHMemberAddress> dataList, Handler uiHandler)
    {
        this.handler = uiHandler;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns before the handler is assigned, so an earlier handler, or none,
     * stays in place.
     */
    public void addDataList(List<SDHMemberAddress> dataList, Handler uiHandler)
    {
        if (dataList == null || dataList.isEmpty())
        {
            return;
        }
        this.handler = uiHandler;
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Reacts to the SUCCESS and FAIELD codes by showing a bottom-aligned toast dialog and
     * scheduling its dismissal 1000 ms later on a fresh Handler; ADDRESS_SET does nothing. The
     * no-argument Handler binds to the looper of the thread that builds the adapter.
     */
    private Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case SUCCESS:
                    final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址成功");
                    Window dialogWindow = toastDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    android.os.Handler handler1 = new android.os.Handler();
                    handler1.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            toastDialog.dismiss();
                        }
                    }, 1000);
                    break;
                case FAIELD:
                    final ToastDialog toastDialog1 = new ToastDialog(context, "设置默认地址失败");
                    Window dialogWindow1 = toastDialog1.getWindow();
                    dialogWindow1.setGravity(Gravity.BOTTOM);
                    toastDialog1.show();
                    android.os.Handler handler2 = new android.os.Handler();
                    handler2.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            toastDialog1.dismiss();
                        }
                    }, 1000);
                    break;
                case ADDRESS_SET:
                    break;
            }

        }
    };

    @Override
    /**
     * @Description: 获取数量
     */
    public int getCount()
    {
        return dataList.size();
    }

    @Override
    /**
     * @Description: 根据位置获取地址bean
     */
    public SDHMemberAddress getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    /**
     * @Description: 根据位置获取对应的index
     */
    public long getItemId(int position)
    {
        // The id is the position itself, so it shifts whenever rows before it are removed.
        return position;
    }

    /**
     * Assigned only by setDataList and addDataList; it is null until one of them runs with a
     * handler, and that value is what the HomeModule calls receive.
     */
    private Handler handler;

    @Override
    /**
     * @Description:获取列表上每一项的视图
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        MyAddressHolder addressHolder = null;
        // A fresh row inflates the layout and caches its views in a holder stored as the tag; a
        // recycled row reuses that holder. So every listener and image below must be rebound on
        // each call.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_manage_item, null);

            addressHolder = new MyAddressHolder();
            addressHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            addressHolder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            addressHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            addressHolder.select = (ImageView) convertView.findViewById(R.id.iv_select);
            addressHolder.edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            addressHolder.branch = (ImageView) convertView.findViewById(R.id.branch_ic);
            addressHolder.btDelete = (Button) convertView.findViewById(R.id.bt_delete);
            addressHolder.iv_addressType = (ImageView)convertView.findViewById(R.id.iv_addressType);
            addressHolder.tv_write = (TextView)convertView.findViewById(R.id.tv_write);
            addressHolder.delete = (TextView)convertView.findViewById(R.id.delete);
            addressHolder.tv_default = (TextView)convertView.findViewById(R.id.tv_default);
            addressHolder.tv_select = (TextView)convertView.findViewById(R.id.tv_select);
            convertView.setTag(addressHolder);
        }
        else
        {
            addressHolder = (MyAddressHolder) convertView.getTag();
        }
        tv_default = addressHolder.tv_default;
        tv_select = addressHolder.tv_select;
       ((SwipeListView)parent).recycle(convertView, position);

        final SDHMemberAddress bean = dataList.get(position);
        addressHolder.name.setText(bean.getUserName());
        addressHolder.phone.setText(bean.getMobile());
        addressHolder.address.setText(bean.getPrentAddress()+bean.getAddress());

        // Selection follows the position, so after rows are removed an entry can mark a different
        // address than the one chosen.
        if (selectMap.containsKey(position))
        {
           addressHolder.select.setBackgroundResource(R.drawable.branch_select);

        }
        else
        {
            addressHolder.select.setBackgroundResource(R.drawable.branch_default);
        }

        addressHolder.edit.setOnClickListener(new EditAddressListener(bean));

        // The button and the delete text view both record the row and open the same delete
        // confirmation, as the edit icon and tv_write both open editing.
        addressHolder.btDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                delposition = position;
                deleteDialog(bean.getId());
            }
        });
        addressHolder.tv_write.setOnClickListener(new EditAddressListener(bean));
        addressHolder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                delposition = position;
                deleteDialog(bean.getId());
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        tv_default.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                delposition = position;
                SetAddressDialog(bean.getId());
            }
        });

        return convertView;
    }
    /**
     * Only the OK button calls HomeModule.delAddress with the adapter's handler and the row id;
     * cancel just closes the dialog. Nothing is removed locally here: freshList does that.
     */
    private void deleteDialog(final String id) {
        new DialogCommen(context).setMessage("您确定要删除地址吗?").setDialogClick(
                "删除", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen dialog) {
                        HomeModule.getInstance().delAddress(handler,id);
                        dialog.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * On OK, HomeModule.setAddressDefault is called with the handler and the id; the caller then
     * refreshes the rows with setFreshList.
     */
    private void SetAddressDialog(final String id) {
        new DialogCommen(context).setMessage("您确定要设置默认地址吗?").setDialogClick(
                "设置", "取消", new DialogCommen.DialogClick() {

            @Override
            public void okClick(DialogCommen dialog) {// 设置
                HomeModule.getInstance().setAddressDefault(handler,id);
                dialog.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialog) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * @Description:地址管理界面单个地址视图holder
     */
    class MyAddressHolder
    {
        TextView name;
        TextView phone;
        TextView address;
        ImageView select;
        ImageView edit;
        ImageView branch;
        Button btDelete;
        ImageView iv_addressType;
        TextView tv_write,delete,tv_default,tv_select;
    }

    /**
     * Holds the bean of the row it was attached to, so a recycled row gets a new listener on each
     * bind.
     */
    private class EditAddressListener implements View.OnClickListener
    {
        private SDHMemberAddress bean;

        public EditAddressListener(SDHMemberAddress bean)
        {
            this.bean = bean;
        }

        @Override
        public void onClick(View v)
        {
            // both address lists use this adapter
            if (context instanceof ExpressSendAddressListActivity) {
                ((ExpressSendAddressListActivity) context).editAddress(bean);
            } else {
                ((ExpressAddressListActivity) context).editAddress(bean);
            }
        }
    }


    /**
     * @return the isEdit
     */
    public boolean isEdit()
    {
        return isEdit;
    }

    /**
     * @param isEdit
     *            the isEdit to set
     */
    public void setIsEdit(boolean isEdit)
    {
        this.isEdit = isEdit;
    }

    //刷新列表，主要是删除某个地址
    public void freshList()
    {
        dataList.remove(delposition);
        notifyDataSetChanged();
        swipeListView.closeOpenedItems();
    }

    //设置默认地址，刷新列表
    public void setFreshList()
    {
        notifyDataSetChanged();
        swipeListView.closeOpenedItems();
    }

    /**
     * Message codes that handler1 switches on.
     */
    public final static int SUCCESS = 1;

    public final static int FAIELD = 2;

    public final static int ADDRESS_SET = 4;

    /**
     * Joins the selected ids with commas in HashMap iteration order, not list order. For example,
     * entries with ids "a" and "b" build "a,b,", which the trailing trim turns into "a,b". An
     * empty map yields "".
     */
    public String getSelectIds()
    {
        String ids = "";
        Set<?> set = selectMap.entrySet();
        for (Iterator<?> iter = set.iterator(); iter.hasNext();)
        {
            @SuppressWarnings("unchecked")
            Map.Entry<Integer, SDHMemberAddress> e = (Map.Entry<Integer, SDHMemberAddress>) iter.next();
            SDHMemberAddress bean = e.getValue();

            ids = ids + bean.getId() + ",";
        }
        if (ids.length() > 0)
        {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    public void clearSelect()
    {
        selectMap.clear();
    }

    /**
     * Removes each selected bean by equals, not by its stored position, then clears the map
     * because its position keys no longer match the shortened list.
     */
    public void delSelect()
    {
        Set<?> set = selectMap.entrySet();
        for (Iterator<?> iter = set.iterator(); iter.hasNext();)
        {
            @SuppressWarnings("unchecked")
            Map.Entry<Integer, SDHMemberAddress> e = (Map.Entry<Integer, SDHMemberAddress>) iter.next();
            SDHMemberAddress bean = e.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }
}
