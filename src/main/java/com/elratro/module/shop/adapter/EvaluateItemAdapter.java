/*
 * Binds evaluation entries to list rows: avatar, review text, an optional reply, time, nickname or
 * an anonymous label, and a 4-column grid of review pictures. setList replaces the backing list
 * and addList appends to it, both followed by a refresh. addList calls addAll on the current list,
 * so setList must first supply a list that accepts additions. Rows are recycled through a
 * ViewHolder stored as the view tag, so every branch in getView sets each view's state again.
 * Tapping a grid picture opens EvaluatePicViewActivity with the whole entry and a 1-based picture
 * index.
 */
package com.elratro.module.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.module.shop.evaluate.EvaluatePicViewActivity;
import com.elratro.module.water.adapter.TheSunGridViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateItemAdapter<T> extends BaseAdapter {
    private List<EvaluateListBean> hometownItems;
    private Context context;
    private DisplayImageOptions options;
    private TheSunGridViewAdapter gAdapter;
    /**
     * Shared across getView calls and replaced for each row bound, so they only hold the last
     * row's pictures.
     */
    private String[] contextPics;
    List listPic = new ArrayList();
    private int width;

    public EvaluateItemAdapter(Context context) {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        width = App.getInstance().windowWidth;
    }

    public void setList(List<EvaluateListBean> hometownItems) {
        this.hometownItems = hometownItems;
        notifyDataSetChanged();
    }

    public void addList(List<EvaluateListBean> hometownItems) {
        this.hometownItems.addAll(hometownItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setList is called.
        return hometownItems == null ? 0 : hometownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return hometownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EvaluateListBean hometownItem = hometownItems.get(position);
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views in a holder; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_evaluate, null);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.image);

            viewHolder.imageView.setIsCircle(true);
            viewHolder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            viewHolder.tv_ime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_reply_comment= (TextView) convertView.findViewById(R.id.tv_reply_comment);
            viewHolder.ll_reply= (LinearLayout) convertView.findViewById(R.id.ll_reply);
            viewHolder.my_gridview = (GridViewExtend) convertView.findViewById(R.id.my_gridview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null avatar cancels any pending Glide load and clears the image, so a recycled row
        // does not keep the previous entry's avatar.
        if (hometownItem.getPic() != null){
            // Relative avatar paths get the image server prefix; http and https URLs load
            // directly. Both keep the source in Glide's disk cache.
            if(!hometownItem.getPic().startsWith("http://") && !hometownItem.getPic().startsWith("https://")){

                Glide.with(context)
                        .load(NetworkConstants.IMG_SERVE + hometownItem.getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.imageView);
            }else {
                Glide.with(context)
                        .load(hometownItem.getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.imageView);
            }

        }else {
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }

        // Content must not be null; empty content shows a default positive-review text instead.
        if(hometownItem.getContent().length() > 0){
            viewHolder.desc.setText(hometownItem.getContent().toString().trim());
        }else {
            viewHolder.desc.setText("好评");
        }

        // Reply must not be null; after trimming, any non-empty text shows the reply block with a
        // fixed prefix, and blank text hides it.
        if(hometownItem.getReply().toString().trim()!=null&&hometownItem.getReply().toString().trim().length()!=0) {
            viewHolder.ll_reply.setVisibility(View.VISIBLE);
            viewHolder.tv_reply_comment.setText("小甩回复:" + hometownItem.getReply().toString().trim());
        }else {
            viewHolder.ll_reply.setVisibility(View.GONE);
        }
        viewHolder.tv_ime.setText(hometownItem.getCreateTime());

        // "0" shows the nickname; "1" and any other value, including null, show the anonymous
        // label.
        if("0".equals(hometownItem.getIsAnonymous())){
            viewHolder.tv_nickname.setText(hometownItem.getNickname());
        }else if("1".equals(hometownItem.getIsAnonymous())){
            viewHolder.tv_nickname.setText("匿名");
        }else {
            viewHolder.tv_nickname.setText("匿名");
        }

        // The empty string splits into one empty element, so the length check below, not the array
        // size, decides whether the grid is shown.
        contextPics = EvaluateItemAdapter.convertStrToArray(hometownItem.getEvaPic());
        listPic = Arrays.asList(contextPics);
        if(hometownItem.getEvaPic().length()==0){
            viewHolder.my_gridview.setVisibility(View.GONE);

        }else {
            // Each pass sets the same visibility, 4 columns and a new adapter over the same list,
            // so the grid ends up as after a single pass.
            for (int i = 0;i < listPic.size();i++){
                viewHolder.my_gridview.setVisibility(View.VISIBLE);
                viewHolder.my_gridview.setNumColumns(4);
                gAdapter = new TheSunGridViewAdapter(listPic, context);
                viewHolder.my_gridview.setAdapter(gAdapter);
                viewHolder.my_gridview.setSelection(0);
            }

        }
        // Set on every bind so the listener captures this row's entry; picture position 2 is sent
        // as 3.
        viewHolder.my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(context,EvaluatePicViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", hometownItem);
                intent.putExtras(bundle);
                intent.putExtra("position",position+1);
                context.startActivity(intent);

            }

        });
        return convertView;
    }



    /**
     * Holds the views found once per inflated row so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView desc, tv_ime;
        LinearLayout bottom;
        CircleImageView imageView;
        TextView tv_nickname,tv_reply_comment;
        LinearLayout ll_reply;
        private GridViewExtend my_gridview;
    }

    private void setPicsView(String avatar_url, final ImageView imgview) {
        int width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20);
        com.android.volley.toolbox.ImageRequest imageRequest = new com.android.volley.toolbox.ImageRequest(
                avatar_url, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap arg0) {
                //按比例缩小
                float bw = arg0.getWidth();
                float bh = arg0.getHeight();

                float scale = (width) / bw;
                float vH = scale * bh;

                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                lp.width = width;
                lp.height = (int) vH;

                imgview.setLayoutParams(lp);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);

                // 按大小缩小
                Bitmap bitmap = BitmapUtil.comp(arg0, width, (int) vH);
                if (bitmap != null) {
                    imgview.setImageBitmap(bitmap);
                }
            }
        }, width, 600, Bitmap.Config.RGB_565, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }

        }
        );

        App.getInstance().getRequestQueue().add(imageRequest);
    }

    /**
     * Splits on commas and drops trailing empty strings, e.g. "a.jpg,b.jpg," gives two entries; a
     * null str throws NullPointerException.
     */
    public static String[] convertStrToArray(String str){
        String[] strArray = null;
        strArray = str.split(",");
        return strArray;
    }


}
