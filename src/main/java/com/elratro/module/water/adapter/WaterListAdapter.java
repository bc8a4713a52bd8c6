/*
 * Binds EggType items to water_list_item rows. setList replaces the backing list and addList
 * appends to it, and both then call notifyDataSetChanged so that getCount and getView read the
 * list again. getView reuses rows through a HometownHolder kept as the view's tag, loads each
 * item's picture through the shared ImageLoader, and shows or hides a divider view based on list
 * size and row position. setIConSize takes a separate path: it fetches one picture with a Volley
 * request on the app's queue and resizes the target view when the picture arrives.
 */
package com.elratro.module.water.adapter;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EggType;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class WaterListAdapter extends BaseAdapter {
    private Context context = null;
    private List<EggType> listbean;
    private int width = 0;
    private int giveNum;
    private DisplayImageOptions options;
    private DecimalFormat df;

    public WaterListAdapter(Context context) {
        this.context = context;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Screen width taken from App, less 5 dp converted to pixels by CommonUtils.dp2px.
        width = App.getInstance().windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 5);
    }

    public void setList(List<EggType> list) {
        listbean = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list given to setList, so setList must first have received a non-null list
     * that can be changed; that same list object grows.
     */
    public void addList(List<EggType> list) {
        listbean.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so rows are not requested before setList supplies data.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HometownHolder holder = null;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in a holder set as the tag, which the else branch reads back. Only iv_img,
        // view and iv_share are filled in; the other holder fields stay null.
        if (convertView == null) {
            holder = new HometownHolder();
            LayoutInflater inflater = LayoutInflater
                    .from(parent.getContext());
            convertView = inflater.inflate(R.layout.water_list_item, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.view = convertView.findViewById(R.id.view);
            holder.iv_share = (ImageView) convertView
                    .findViewById(R.id.iv_share);
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    holder.iv_img.getLayoutParams());
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }

        final EggType bean = listbean.get(position);

        if (!bean.getTypePic().startsWith("http://") && !bean.getTypePic().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE + bean.getTypePic(),
                    holder.iv_img,
                    ImageLoaderUtils.createOptions(R.drawable.icon_family_on));
        } else {
            ImageLoader.getInstance().displayImage(
                    bean.getTypePic(),
                    holder.iv_img,
                    ImageLoaderUtils.createOptions(R.drawable.icon_family_on));
        }

        // The divider is hidden on every row when there are one or two items, on the last row only
        // when there are three, and on the last two rows otherwise. For example, with five items
        // rows 3 and 4 hide it and rows 0 to 2 show it. Each branch sets visibility explicitly
        // because a recycled row keeps its previous state.
        if (listbean.size() == 1) {
            holder.view.setVisibility(View.INVISIBLE);
        } else if (listbean.size() == 2) {
            holder.view.setVisibility(View.INVISIBLE);
        } else if (listbean.size() == 3) {
            if (position == listbean.size() || position == listbean.size() - 1) {
                holder.view.setVisibility(View.INVISIBLE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == listbean.size() - 2
                    || position == listbean.size() - 1) {
                holder.view.setVisibility(View.INVISIBLE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Requests IMG_SERVE plus url through Volley with no size limit and RGB_565 decoding. On
     * success the view becomes a square half the given width (720 gives 360 by 360), is stretched
     * with FIT_XY and shows the bitmap. On error it shows onloading_img with CENTER_INSIDE.
     */
    private void setIConSize(final ImageView imgview, final float width,
            String url) {
        String strUrl = NetworkConstants.IMG_SERVE + url;
        ImageRequest imageRequest = new ImageRequest(strUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        float bw = response.getWidth();
                        float bh = response.getHeight();
                        float scale = width / bw;
                        float f = scale * bh;
                        ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                        lp.width = (int) width / 2;
                        lp.height = (int) width / 2;
                        imgview.setLayoutParams(lp);
                        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                        imgview.setImageBitmap(response);

                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imgview.setImageResource(R.drawable.onloading_img);

                    }
                });
        App.getInstance().getRequestQueue().add(imageRequest);
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    private class HometownHolder {
        TextView tv_title;
        ImageView iv_img;
        ImageView iv_share;
        TextView tv_sales;
        TextView tv_price;
        TextView tv_price_img;
        View view;
        TextView iv_price_img;
    }
}
