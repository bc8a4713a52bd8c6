/*
 * Binds EggType entries to recycler rows inflated from convernient_item. It builds on
 * BaseRecyclerAdapter, which calls onCreate for new rows and passes each row's real position and
 * data to onBind. onBind sets the type name, switches both images from circles to rounded
 * rectangles with radius 5, and loads the type picture into the main image.
 */
package com.elratro.module.water.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EggType;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

public class ConvernientAdapter extends BaseRecyclerAdapter<EggType> {
    private DisplayImageOptions options;
    private int width;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Rebuilt on every row creation, along with width, which is the window width minus 60dp
        // converted to pixels.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 60);
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.convernient_item, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, EggType data) {
        // Only MyHolder rows are bound; any other holder the base class creates is left as it is.
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).text.setText(data.getTypeName());
            ((MyHolder) viewHolder).civ_image.setIsCircle(false);
            ((MyHolder) viewHolder).civ_image.setRoundRect(5);
            ((MyHolder) viewHolder).civ_image_tran.setIsCircle(false);
            ((MyHolder) viewHolder).civ_image_tran.setRoundRect(5);
            // A relative picture path is prefixed with IMG_SERVE, for example "b.png" becomes
            // IMG_SERVE + "b.png", while a full http or https URL is used directly; a null path
            // throws here.
            if (!data.getTypePic().startsWith("http://") && !data.getTypePic().startsWith("https://")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + data.getTypePic(), ((MyHolder) viewHolder).civ_image, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
            } else {
                ImageLoader.getInstance().displayImage(data.getTypePic(), ((MyHolder) viewHolder).civ_image, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
            }
        }
    }

    /**
     * Finds the row's widgets once per created view; afterwards onBind only reads these fields.
     */
    class MyHolder extends BaseRecyclerAdapter.Holder {
        TextView text, tv;
        CircleImageView civ_image, civ_image_tran;

        public MyHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            civ_image = (CircleImageView) itemView.findViewById(R.id.civ_image);
            civ_image_tran = (CircleImageView) itemView.findViewById(R.id.civ_image_tran);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
