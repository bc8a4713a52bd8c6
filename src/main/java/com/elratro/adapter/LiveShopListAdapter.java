/*
 * Feeds a grid of IngShopContent shop items to a pull-to-refresh grid, reusing cell views through
 * a holder stored in each view's tag. Data arrives through setList or setDataList, which replace
 * the list, or addDataList, which appends, and each call triggers a redraw. getView fills in the
 * title, id and price text. It also loads the item picture twice through the image loader, once
 * into the rounded header image and once into the thumbnail. A message handler shows short
 * bottom-anchored toast dialogs for two result codes.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.IngshopBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshGridView;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveShopListAdapter extends BaseAdapter {

    private Context context;
    private boolean isEdit;
    private Handler handler;
    /**
     * After setList or setDataList this is the caller's own list object, so addDataList appends
     * into that same list.
     */
    public List<IngshopBean.IngShopContent> dataList = new ArrayList<IngshopBean.IngShopContent>();
    public HashMap<Integer, MyAddressBean> selectMap = new HashMap<Integer, MyAddressBean>();
    public int delposition;
    private PullToRefreshGridView swipeListView;

    public LiveShopListAdapter(Context context, PullToRefreshGridView swipeListView) {
        super();
        this.context = context;
        this.swipeListView = swipeListView;
    }

    public void setList(List<IngshopBean.IngShopContent> listdata) {
        this.dataList = listdata;
        notifyDataSetChanged();
    }

    public void setDataList(List<IngshopBean.IngShopContent> dataList, Handler handler) {
        this.handler = handler;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataList(List<IngshopBean.IngShopContent> dataList, Handler handler) {
        // A null or empty batch is ignored, leaving both the list and the stored handler
        // unchanged.
        if (dataList != null && !dataList.isEmpty()) {
            this.handler = handler;
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return dataList.size();
    }

    @Override
    public IngshopBean.IngShopContent getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, with no link to the item itself.
        return position;
    }

    /**
     * Runs on the looper of the thread that builds the adapter. Each known code shows a toast
     * dialog at the bottom and schedules its dismissal after 1000 ms; other codes fall through
     * silently.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:

                    final ToastDialog toastDialog1 = new ToastDialog(context, "设置默认地址成功");
                    Window window1 = toastDialog1.getWindow();
                    window1.setGravity(Gravity.BOTTOM);
                    toastDialog1.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog1.dismiss();
                        }
                    }, 1000);

                    break;
                case FAIELD:

                    final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址失败");
                    Window window = toastDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    toastDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    }, 1000);
                    break;

                default:
                    break;
            }
        }

        ;
    };
    public static final int SUCCESS = 0x01;
    public static final int FAIELD = 0x02;
    public static final int ADDRESS_SET = 4;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAddressHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_shop_item, null);
            holder = new MyAddressHolder();
            // 实例化控件
            holder.onlineNum = (TextView) convertView.findViewById(R.id.tv_online_num);
            holder.nickName = (TextView) convertView.findViewById(R.id.text_nickname);
            holder.live = (ImageView) convertView.findViewById(R.id.image_live);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.iv_head_pic = (CircleImageView) convertView.findViewById(R.id.iv_head_pic);
            // With circle mode off, the radius of 5 gives the header image rounded corners instead
            // of a circular crop.
            holder.iv_head_pic.setIsCircle(false);
            holder.iv_head_pic.setRoundRect(5);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_pre_price = (TextView) convertView.findViewById(R.id.tv_pre_price);

            convertView.setTag(holder);
        } else {
            holder = (MyAddressHolder) convertView.getTag();
        }

        final IngshopBean.IngShopContent bean = dataList.get(position);
        // The header image prefixes the picture path with the image server base, while the
        // thumbnail below uses the same value unprefixed; both fall back to the default product
        // icon.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + dataList.get(position).getPic(), holder.iv_head_pic, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        holder.tv_nickname.setText(dataList.get(position).getTitle());
        holder.nickName.setText(dataList.get(position).getTitle());
        holder.onlineNum.setText(dataList.get(position).getId());
        // The price is shown after a yuan sign, for example 12.5 becomes ￥12.5.
        holder.tv_price.setText("￥" + dataList.get(position).getPref_price());

        // No position tag is needed here, because the loader's displayImage ties each request to
        // its view, so a reused cell ends up with its latest row's picture.
        ImageLoader.getInstance().displayImage(dataList.get(position).getPic(), holder.live, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));

        return convertView;
    }

    /**
     * Caches the cell's views so they are looked up only once per inflated cell.
     */
    class MyAddressHolder {
        TextView nickName;
        ImageView live;
        TextView onlineNum;
        TextView tv_nickname;
        TextView tv_price;
        TextView tv_pre_price;
        CircleImageView iv_head_pic;
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean flag) {
        this.isEdit = flag;
    }

}
