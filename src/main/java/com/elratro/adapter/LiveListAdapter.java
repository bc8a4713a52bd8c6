/*
 * Feeds a grid of live rooms from LiveRoomListBean items. Each cell shows an avatar, nickname,
 * title, an online count ending in "人" and a cover image. setList, setDataList and addDataList
 * replace or extend dataList and notify the grid; the last two also store a Handler. In getView,
 * an item without an icon only clears the cell and shows a local image. Otherwise the cover is
 * both displayed and loaded a second time, so the completion callback can resize it to the row
 * width. A private Handler shows a bottom toast for message codes SUCCESS and FAIELD and dismisses
 * it after a second.
 */
package com.elratro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播列表Item适配器
 */
public class LiveListAdapter extends BaseAdapter {
    private Context context;
    private GridViewExtend swipeListView;
    /**
     * getCount reads this without a null check, so every list passed to setList or setDataList
     * must be non-null.
     */
    public List<LiveRoomListBean> dataList = new ArrayList<>();
    private DisplayImageOptions options;
    public List<Integer> nodataList = new ArrayList<>();
    public HashMap<Integer, MyAddressBean> selectMap = new HashMap<>();
    private final int width;
    private final DecimalFormat df;

    public void setList(List<LiveRoomListBean> list) {
        this.dataList = list;
        this.notifyDataSetChanged();
    }

    public void setDataList(List<LiveRoomListBean> dataList, Handler handler) {
        // The handler and the list are replaced together before the grid is notified.
        this.handler = handler;
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public void addDataList(List<LiveRoomListBean> dataList, Handler handler) {
        // A null or empty page returns before the handler is stored, so the earlier handler stays
        // in place.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.handler = handler;
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public LiveListAdapter(Context context, GridViewExtend listView) {
        this.context = context;
        this.swipeListView = listView;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        App.getInstance();
        // Row width in pixels: App.windowWidth less the value CommonUtils.dp2px gives for 30. It
        // is computed once and later sets both width and height of the cover.
        width = App.windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public LiveRoomListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * handler1 acts on SUCCESS and FAIELD only; ADDRESS_SET, or any other what value, does nothing
     * there.
     */
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    public static final int ADDRESS_SET = 4;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so that
     * thread must have one, such as the main thread.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    final ToastDialog toastDialog1 = new ToastDialog(context, "设置默认地址成功");
                    Window dialogWindow = toastDialog1.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    toastDialog1.show();

                    final Handler handler1 = new Handler();
                    // Dismisses the toast 1000 ms after it is shown, using a Handler created on
                    // the same thread.
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog1.dismiss();

                        }
                    }, 1000);

                    break;

                case FAIELD:
                    final ToastDialog toastDialog11 = new ToastDialog(context, "设置默认地址失败");
                    Window dialogWindow1 = toastDialog11.getWindow();
                    dialogWindow1.setGravity(Gravity.BOTTOM);
                    toastDialog11.show();

                    final Handler handler11 = new Handler();
                    handler11.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog11.dismiss();
                        }
                    }, 1000);
                    break;

            }

        }
    };
    public int delposition;
    private Handler handler;


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyAddressHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_grid_view_item, null);
            holder = new MyAddressHolder();

            holder.onlineNum = (TextView) view.findViewById(R.id.tv_online_num);
            holder.nickName = (TextView) view.findViewById(R.id.text_nickname);
            holder.live = (ImageView) view.findViewById(R.id.image_live);
            holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
            holder.iv_head_pic = (CircleImageView) view.findViewById(R.id.iv_head_pic);
            holder.iv_head_pic.setIsCircle(true);
            view.setTag(holder);
        } else {
            holder = (MyAddressHolder) view.getTag();
        }
        LiveRoomListBean bean = dataList.get(position);
        // With no icon, only the live image is set, from getIngurl() used as a drawable resource
        // id. Avatar and texts are cleared.
        if(bean.getIcon()==null || bean.getIcon().length()==0) {
            // Cancelling pending display tasks keeps an earlier item's avatar or cover from
            // landing on this recycled cell.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_head_pic);
            ImageLoader.getInstance().cancelDisplayTask(holder.live);
            holder.iv_head_pic.setImageDrawable(null);
            holder.tv_nickname.setText("");
            holder.nickName.setText("");
            holder.onlineNum.setText("");
            // A null picUrl makes any pending loadImage callback for this cell discard its bitmap
            // through the check in onLoadingComplete.
            holder.picUrl = null;
            holder.live.setImageResource(bean.getIngurl());
        }else {
            // The icon is always treated as server-relative and prefixed with IMG_SERVE, with
            // product_def_icon as the placeholder.
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + dataList.get(position).getIcon(), holder.iv_head_pic, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            holder.tv_nickname.setText(dataList.get(position).getNickname());
            holder.nickName.setText(dataList.get(position).getTitle());
            holder.onlineNum.setText(dataList.get(position).getLiveNUm() + "人");
            // Shows the cover at once with the default_video placeholder. The loadImage below then
            // replaces it with a resized copy.
            ImageLoader.getInstance().displayImage(dataList.get(position).getPic(), holder.live, ImageLoaderUtils.createOptions(R.drawable.default_video));
            MyAddressHolder holder1 = holder;
            // Records which cover this cell now expects. The check in the callback compares
            // against it.
            holder.picUrl = dataList.get(position).getPic();
            ImageLoader.getInstance().loadImage(dataList.get(position).getPic(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Drops the result if the cell was cleared or rebound to a different picture
                    // while loading.
                    if (holder1.picUrl == null || !holder1.picUrl.equals(s)) {
                        return;
                    }
                    float bw = bitmap.getWidth();
                    float bh = bitmap.getHeight();
                    Float bl = width / bw;
                    Float bh1 = bl * bh;
                    ViewGroup.LayoutParams layoutParams = holder1.live.getLayoutParams();
                    layoutParams.width = width;
                    // Integer division first: width 990 gives 198*3 = 594 px, and width 993 also
                    // gives 594 px.
                    layoutParams.height = (width / 5) * 3;

                    holder1.live.setLayoutParams(layoutParams);
                    // CENTER_CROP fills the fixed width-by-3/5 box and trims the overflow,
                    // whatever the bitmap's own ratio.
                    holder1.live.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder1.live.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }


        return view;
    }

    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * picUrl is the only state beyond the cached views. It holds the cover URL the cell currently
     * expects, or null when no icon is set.
     */
    class MyAddressHolder {
        ImageView live;
        CircleImageView iv_head_pic;
        TextView onlineNum, nickName, tv_nickname, tv_location;
        String picUrl;
    }
}
