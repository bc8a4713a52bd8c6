/*
 * Binds a post's pictures to the nine-grid widget: NineGridViewAdapter calls onDisplayImage for
 * each cell and onImageItemClick on a tap. The list is kept to tell a lone picture from several,
 * and the post bean is kept to hand on to the viewer.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.NineGrid.NineGridViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Nine-grid of a post's pictures; a tap opens the full picture viewer at that picture.
 */
public class CommunityPicAdapter extends NineGridViewAdapter<CommunityDetailsBean.PicsEntity> {

    /**
     * Sent whole to the picture viewer on a tap.
     */
    private CommunityDetailsBean bean;
    private List<CommunityDetailsBean.PicsEntity> list;

    public CommunityPicAdapter(List<CommunityDetailsBean.PicsEntity> list, CommunityDetailsBean bean) {
        super(list);
        this.list = list;
        this.bean = bean;
    }

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, CommunityDetailsBean.PicsEntity pic) {
        // A lone picture is shown large, so it loads the full picture; several load the small one
        String path = list.size() == 1 || TextUtils.isEmpty(pic.getSmall_pic())
                ? pic.getPic() : pic.getSmall_pic();
        // An http path is absolute; any other is joined to IMG_SERVE, and null stays null.
        if (path != null && !path.startsWith("http")) {
            path = NetworkConstants.IMG_SERVE + path;
        }
        ImageLoader.getInstance().displayImage(path, imageView,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
    }

    @Override
    protected void onImageItemClick(Context context, int index, List<CommunityDetailsBean.PicsEntity> list) {
        // The viewer receives the whole post under "bean" and the tapped index under "position",
        // so it gets every picture of the post along with the one to start at.
        Intent intent = new Intent(context, CommunityDetailPicViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
