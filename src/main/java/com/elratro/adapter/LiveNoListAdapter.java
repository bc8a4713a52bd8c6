/*
 * Feeds a grid of live rooms from a list of LiveRoomListBean items, reusing each cell's views
 * through a holder kept in the view's tag. A room with a non-empty icon gets its avatar and
 * picture from the image loader. The picture is also loaded a second time so its cell can be
 * resized to a square a third of the usable width. A room without an icon shows bundled drawables
 * instead. Lists come in through setList or setDataList, which replace the list, or addDataList,
 * which appends, and each call redraws the grid; a message handler shows short bottom-anchored
 * toast dialogs for two result codes.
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

public class LiveNoListAdapter extends BaseAdapter {

    private Context context;
    private boolean isEdit;
    private Handler handler;
    /**
     * Backing list for getCount, getItem and getView. setList and setDataList store the caller's
     * own list object, so later appends through addDataList also change that caller's list.
     */
    public List<LiveRoomListBean> dataList = new ArrayList<LiveRoomListBean>();
    public List<Integer> nodataList = new ArrayList<Integer>();
    public HashMap<Integer, MyAddressBean> selectMap = new HashMap<Integer, MyAddressBean>();
    public int delposition;
    private GridViewExtend swipeListView;
    private DisplayImageOptions options;
    /**
     * Formats numbers with exactly two decimals, for example 3.5 as 3.50.
     */
    private final DecimalFormat df;
    /**
     * Usable width in pixels, the screen width less 30dp, fixed at construction; getView makes the
     * picture cell a third of it on each side.
     */
    private final int width;

    public LiveNoListAdapter(Context context, GridViewExtend swipeListView) {
        super();
        this.context = context;
        this.swipeListView = swipeListView;
        df = new DecimalFormat("0.00");

        // Options for the second, listener-driven load of each room picture: cached in memory and
        // on disk, EXIF orientation applied, and the bitmap shown without effects.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        App.getInstance();
        int screenWidth = App.windowWidth;
        // Example: if 30dp is 90 px, a 1080 px wide screen gives 990, so each picture cell later
        // becomes 330 by 330 px.
        width = screenWidth
                - CommonUtils.dp2px(App.getInstance()
                .getApplicationContext(), 30);
    }

    public void setList(List<LiveRoomListBean> listdata) {
        this.dataList = listdata;
        notifyDataSetChanged();
    }

    public void setDataList(List<LiveRoomListBean> dataList, Handler handler) {
        this.handler = handler;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws. A null or empty batch is ignored entirely,
     * including its handler, so the handler set earlier stays in place.
     */
    public void addDataList(List<LiveRoomListBean> dataList, Handler handler) {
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
    public LiveRoomListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position and carries nothing that identifies the room.
        return position;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter, which must have one. SUCCESS and FAIELD each show a toast dialog at the
     * bottom of the screen and post its dismissal one second later; any other code is ignored.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyAddressHolder holder = null;
        // A new cell is inflated and its views looked up once; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_grid_view_item, null);
            holder = new MyAddressHolder();
            // 实例化控件
            holder.onlineNum = (TextView) convertView.findViewById(R.id.tv_online_num);
            holder.nickName = (TextView) convertView.findViewById(R.id.text_nickname);
            holder.live = (ImageView) convertView.findViewById(R.id.image_live);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.iv_head_pic = (CircleImageView) convertView.findViewById(R.id.iv_head_pic);
            holder.iv_head_pic.setIsCircle(true);
            convertView.setTag(holder);
        } else {
            holder = (MyAddressHolder) convertView.getTag();
        }

        final LiveRoomListBean bean = dataList.get(position);
        // The icon decides the branch: a non-null, non-empty icon means remote images, otherwise
        // the cell uses only local drawables.
        if ((bean.getIcon() != null) && (bean.getIcon().length() != 0)) {
            // The icon is a path joined onto the image server base, while the picture URL below is
            // used as given.
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + dataList.get(position).getIcon(), holder.iv_head_pic, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            holder.tv_nickname.setText(dataList.get(position).getNickname());
            holder.nickName.setText(dataList.get(position).getTitle());
            holder.onlineNum.setText(dataList.get(position).getLiveNUm() + "人");

            final MyAddressHolder listenerHolder = holder;
            // Tagging the picture view with its position lets the asynchronous callback tell
            // whether the cell has since been reused for another row.
            listenerHolder.live.setTag(position);
            // Shows the picture at once with a default video placeholder; the loadImage call below
            // fetches it again so the cell can be resized.
            ImageLoader.getInstance().displayImage(dataList.get(position).getPic(), listenerHolder.live, ImageLoaderUtils.createOptions(R.drawable.default_video));
            ImageLoader.getInstance().loadImage(dataList.get(position).getPic(), options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // Example: position 5 finishes loading but the cell now carries tag
                            // 12, or null for a local room, so the bitmap is dropped instead of
                            // overwriting the newer content.
                            if (!Integer.valueOf(position).equals(listenerHolder.live.getTag())) {
                                return;
                            }

                            float bitmapWidth = loadedImage
                                    .getWidth();
                            float bitmapHeight = loadedImage
                                    .getHeight();
                            float scale = (float) width
                                    / bitmapWidth;
                            float newHeight = scale
                                    * bitmapHeight;

                            android.view.ViewGroup.LayoutParams params = listenerHolder.live
                                    .getLayoutParams();
                            // The cell is forced square at a third of the usable width whatever
                            // the bitmap's proportions; CENTER_CROP then fills it by cropping the
                            // longer side.
                            params.width = width / 3;
                            params.height = width / 3;
                            listenerHolder.live
                                    .setLayoutParams(params);
                            listenerHolder.live
                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                            listenerHolder.live
                                    .setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });


        } else {
            // Cancels loads still aimed at these views from an earlier row, and clearing the tag
            // makes any in-flight loadImage callback return early.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_head_pic);
            ImageLoader.getInstance().cancelDisplayTask(holder.live);
            holder.live.setTag(null);
            holder.iv_head_pic.setImageResource(R.drawable.product_def_icon);
            holder.tv_nickname.setText(bean.getNickname());
            holder.nickName.setText(bean.getTitle());
            holder.onlineNum.setText(bean.getLiveNUm() + "人");
            // getIngurl is passed to setImageResource, so it must hold a drawable resource id
            // rather than a URL.
            holder.live.setImageResource(bean.getIngurl());
        }

        return convertView;
    }

    /**
     * Caches the cell's views so findViewById runs only when a cell is first inflated.
     */
    class MyAddressHolder {
        TextView nickName;
        ImageView live;
        TextView onlineNum;
        TextView tv_nickname;
        TextView tv_location;
        CircleImageView iv_head_pic;
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean flag) {
        this.isEdit = flag;
    }

}
