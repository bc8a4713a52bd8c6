/*
 * Feeds one intro section's picture entries to the NineGridViewAdapter base and loads them with
 * Glide, using product_def_icon as the placeholder. A lone picture loads its full pic path under
 * IMG_SERVE, while two or more load small_pic exactly as stored. Tapping any picture opens
 * CommunityDetailPicViewActivity with the whole section bean and the tapped index.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.widgets.view.NineGrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityIntroPicAdapter extends NineGridViewAdapter<CommunityIntroBean.PicsEntity>  {
    public CommunityIntroBean bean = new CommunityIntroBean();
    /**
     * The same list passed to the base constructor; its size picks which image variant is loaded.
     */
    List<CommunityIntroBean.PicsEntity> list = new ArrayList<>();

    public CommunityIntroPicAdapter(List<CommunityIntroBean.PicsEntity> array, CommunityIntroBean cBean) {
        super(array);
        this.bean = cBean;
        list = array;
    }

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, CommunityIntroBean.PicsEntity s) {
        // With an empty list nothing is loaded.
        if (list.size() != 0) {
            if (list.size() == 1) {
                Glide.with(context).load(NetworkConstants.IMG_SERVE + s.getPic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(context).load(s.getSmall_pic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        }
    }

    @Override
    protected void onImageItemClick(Context context, int index, List<CommunityIntroBean.PicsEntity> list) {
        // The base handling runs first, then the detail activity starts with the bean under
        // "intro" and the tapped index under "position".
        super.onImageItemClick(context, index, list);
        Intent intent = new Intent(context, CommunityDetailPicViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", bean);
        bundle.putInt("position", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
