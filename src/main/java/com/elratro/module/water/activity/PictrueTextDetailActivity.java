/*
 * Shows the PicList rows passed in the "comments" extra as a list: onCreate reads the list once
 * and builds one set of image options, and PicTextAdapter binds each row. A row hides its picture
 * when the path is empty and hides its text when the content is empty, so a row may show either
 * part, both or neither.
 */
package com.elratro.module.water.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PicList;
import com.elratro.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture-and-text detail of a one-yuan treasure: the "comments" extra (ArrayList of PicList),
 * each picture at full width with its text under it.
 */
public class PictrueTextDetailActivity extends BaseActivity {

    /**
     * Null when the extra is missing; getCount then reports no rows instead of failing.
     */
    private List<PicList> list;
    private DisplayImageOptions options;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictrue_text_detail_layout);
        setTitleImg(0, "图文详情", 0);
        // Only the List type is checked by this cast; each element is cast to PicList when
        // getItem's result is used in getView.
        list = (List<PicList>) getIntent().getSerializableExtra("comments");
        // Built once with the product default icon and reused for every row's image load.
        options = ImageLoaderUtils.createOptions(R.drawable.product_def_icon);
        ((ListView) findViewById(R.id.lv_pictrue_text)).setAdapter(new PicTextAdapter());
    }

    private class PicTextAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public PicList getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is given; with no holder, the two views are
            // looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(PictrueTextDetailActivity.this).inflate(
                        R.layout.pictrue_text_item, parent, false);
            }
            PicList item = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_pictrue);
            TextView text = (TextView) convertView.findViewById(R.id.tv_pictrue_text);
            // TextUtils.isEmpty treats null and "" alike, so either hides the picture.
            if (TextUtils.isEmpty(item.getPic())) {
                image.setVisibility(View.GONE);
            } else {
                // Reset on every bind, because a recycled row may have been hidden for an earlier
                // item.
                image.setVisibility(View.VISIBLE);
                // The path is appended to the image server base; the options supply the
                // placeholder.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + item.getPic(), image, options);
            }
            // Rows are recycled, so the text is shown or hidden on every bind
            if (TextUtils.isEmpty(item.getContent())) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(item.getContent());
            }
            return convertView;
        }
    }
}
