/*
 * Supplies list rows for notice entries, each showing a LiveRoomListBean's play time and content.
 * setList replaces the backing list and addList appends to it; both then notify the attached view
 * so it rebinds rows through getCount and getView. getView inflates ing_notice_item once per row
 * and caches its text views in a HometownHolder kept as the view tag. setIConSize is a separate
 * path: it fetches a bitmap through the App-wide Volley queue and sizes the given ImageView to a
 * square.
 */
package com.elratro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 直播间内通告适配器
 */
public class IngNoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts null. setList keeps the caller's list itself rather than a copy, so addList appends
     * into that same object, and addList needs setList to have run first.
     */
    private List<LiveRoomListBean> listbean;
    private DisplayImageOptions options;
    private int width = 0;
    private DecimalFormat df;

    public IngNoticeAdapter(Context context) {
        this.context = context;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        App.getInstance();
        // Row width in pixels: App.windowWidth less the value CommonUtils.dp2px gives for 30,
        // computed once here.
        width = App.windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30);
    }

    public void setList(List<LiveRoomListBean> list) {
        listbean = list;
        // Notifying makes the attached list re-query getCount and rebind the visible rows.
        this.notifyDataSetChanged();
    }

    public void addList(List<LiveRoomListBean> list) {
        listbean.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be attached before setList has supplied any data.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        HometownHolder holder = null;
        // A new row gets its text views looked up once and stored in the tag. A recycled row reads
        // the holder back, so only the binding below runs again.
        if (convertView == null) {
            holder = new HometownHolder();

            // With a null parent the XML root's layout_width and layout_height are not turned into
            // LayoutParams, so the list applies its own defaults.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ing_notice_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }
        LiveRoomListBean bean = listbean.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // text.
        holder.tv_time.setText(bean.getPlayTime());
        holder.tv_title.setText(bean.getContent());

        return convertView;
    }

    /**
     * 修改ICON尺寸
     *
     * @param imgview
     */
    private void setIConSize(final ImageView imgview, final float width, String url) {

        // url is appended to IMG_SERVE, so callers pass a server-relative path.
        String strUrl = NetworkConstants.IMG_SERVE + url;
        // Passing 0 for maxWidth and maxHeight asks Volley not to downscale. RGB_565 decodes at 2
        // bytes per pixel with no alpha channel.
        ImageRequest imageRequest = new ImageRequest(strUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                float bw = response.getWidth();
                float bh = response.getHeight();
                Float bl = width / bw;
                Float bh1 = bl * bh;
                ViewGroup.LayoutParams layoutParams = imgview.getLayoutParams();
                // The cast binds before the division, so the float is truncated and then halved in
                // integer math: width 991.7 becomes 991, then 495 pixels for both sides.
                layoutParams.width = (int) width / 2;
                layoutParams.height = (int) width / 2;
                imgview.setLayoutParams(layoutParams);

                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                imgview.setImageBitmap(response);

            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error a local placeholder is shown centred and never scaled up.
                imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgview.setImageResource(R.drawable.onloading_img);

            }
        });
        // Volley delivers both listeners on the main thread, which is why they can change imgview
        // directly.
        App.getInstance().getRequestQueue().add(imageRequest);
    }

    /**
     * getView assigns only tv_title and tv_time.
     */
    private class HometownHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView tv_price;
    }
}
