/*
 * Shows a list of strings in chat_room_shop_item rows, putting each string into the row's nickname
 * text and leaving the other views as inflated. setList and setDataList replace the list, the
 * latter also storing a Handler, and addDataList appends non-empty batches. handler1 reacts to
 * SUCCESS or FAIELD messages by showing a bottom-aligned ToastDialog that dismisses itself after
 * one second.
 */
package com.elratro.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshGridView;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IngNoNextAdapter extends BaseAdapter {
    private Context context;

    /**
     * Public, and replaced by reference in setList and setDataList. Passing null there makes
     * getCount throw on the next layout.
     */
    public List<String> dataList = new ArrayList<String>();
    public HashMap<Integer, MyAddressBean> selectMap = new HashMap<Integer, MyAddressBean>();
    /**
     * SUCCESS and FAIELD choose the toast text in handler1. ADDRESS_SET has no case there and
     * falls through to default.
     */
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    public static final int ADDRESS_SET = 4;
    private boolean isEdit;
    public int delposition;
    /**
     * The last Handler given to setDataList or addDataList.
     */
    private Handler handler;
    private PullToRefreshGridView swipeListView;

    /**
     * 设置默认地址结果提示，底部显示一秒
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS: {
                    final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址成功");
                    Window dialogWindow = toastDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    // This Handler is created on handler1's thread and dismisses the dialog 1000
                    // ms after show. The dialog is final so the Runnable can capture it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    }, 1000);
                    break;
                }
                case FAIELD: {
                    final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址失败");
                    Window dialogWindow = toastDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    }, 1000);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public IngNoNextAdapter(Context context, PullToRefreshGridView swipeListView) {
        this.context = context;
        this.swipeListView = swipeListView;
    }

    public void setList(List<String> listBean) {
        this.dataList = listBean;
        this.notifyDataSetChanged();
    }

    public void setDataList(List<String> listBean, Handler handler) {
        this.handler = handler;
        this.dataList = listBean;
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty batch is ignored completely, so the stored handler also stays unchanged.
     */
    public void addDataList(List<String> listBean, Handler handler) {
        if (null != listBean && !listBean.isEmpty()) {
            this.handler = handler;
            // Appends into the current dataList object, which may be the very list the caller
            // passed to setList or setDataList.
            this.dataList.addAll(listBean);
            this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyAddressHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.chat_room_shop_item, null);
            holder = new MyAddressHolder();
            holder.onlineNum = (TextView) view.findViewById(R.id.tv_online_num);
            holder.nickName = (TextView) view.findViewById(R.id.text_nickname);
            holder.live = (ImageView) view.findViewById(R.id.image_live);
            holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            holder.iv_head_pic = (CircleImageView) view.findViewById(R.id.iv_head_pic);
            // Rounded-rectangle mode with radius 5 is set once at inflation, so reused rows keep
            // it without setting it again.
            holder.iv_head_pic.setIsCircle(false);
            holder.iv_head_pic.setRoundRect(5);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_pre_price = (TextView) view.findViewById(R.id.tv_pre_price);
            view.setTag(holder);
        } else {
            holder = (MyAddressHolder) view.getTag();
        }
        // Only the nickname text is bound per row. The price, online count, live icon and head
        // picture keep whatever the layout or an earlier bind left.
        holder.tv_nickname.setText(dataList.get(position));
        return view;
    }

    class MyAddressHolder {
        TextView tv_nickname;
        TextView tv_price;
        TextView tv_pre_price;
        TextView onlineNum;
        ImageView live;
        TextView nickName;
        CircleImageView iv_head_pic;
    }

    /**
     * The edit flag is only stored and returned here. getView does not read it.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

}
