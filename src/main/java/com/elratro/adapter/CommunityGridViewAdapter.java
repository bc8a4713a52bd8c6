package com.elratro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Picture entries shown as cells. The constructor replaces this list, so it is null if a
     * caller passes null, which getCount reports as zero cells.
     */
    List<CommunityDetailsBean.PicsEntity> list = new ArrayList<>();
    /**
     * The post the pictures belong to; its showflag, source_type and topicType strings pick the
     * layout branch in getView.
     */
    public CommunityDetailsBean bean = new CommunityDetailsBean();

    public CommunityGridViewAdapter(List<CommunityDetailsBean.PicsEntity> list, CommunityDetailsBean bean, Context context) {
        this.list = list;
        this.context = context;
        this.bean = bean;
        // Shared Universal Image Loader options for the single-picture loads: memory and disk
        // caching, EXIF orientation honoured, and a plain bitmap displayer.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Cap for single-picture cells when showflag is not "1": the box starts this many pixels
        // wide and is never taller than this.
        this.width = CommonUtils.dp2px(App.getInstance().getApplicationContext(), 250);
        // Screen width read once at construction; the full-width cells and the three-column cell
        // width are both derived from it.
        this.totalWidth = App.getInstance().windowWidth;
    }

    private DisplayImageOptions options;
    private int width;  //宽度
    private int totalWidth;  //宽度

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        CommunityDetailsBean.PicsEntity cBean = list.get(position);
        // Holder pattern: a new row inflates item_gridview_pic and caches both image views in its
        // tag, while a recycled row reuses them, so state set by an earlier bind stays unless a
        // later branch sets it again.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_pic, null);
            vHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            vHolder.imageView1 = (ImageView) convertView.findViewById(R.id.image1);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Exactly one picture gets the large single layout; any other count goes to the grid
        // branch at the bottom.
        if (list.size() == 1) {
            // showflag "1" sizes the single picture to full screen width; any other showflag uses
            // the capped box.
            if ("1".equals(bean.getShowflag())) {
                // imageView1 is visible only when source_type is "1"; the same check repeats in
                // the other showflag branch.
                if ("1".equals(bean.getSource_type())) {
                    vHolder.imageView1.setVisibility(View.VISIBLE);
                } else {
                    vHolder.imageView1.setVisibility(View.GONE);
                }
                if ("3".equals(bean.getTopicType())) {
                    // Final copy of the holder so the anonymous listener can reach it. The
                    // listener runs after the bitmap arrives, and only then are the layout params
                    // and the image applied.
                    final ViewHolder holder = vHolder;
                    ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + cBean.getPic(), options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            float ratio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
                            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                            // Height is three fifths of the screen width, with integer division
                            // first: width 1080 gives 1080 / 5 = 216, times 3 = 648; width 1081
                            // also gives 648.
                            layoutParams.width = totalWidth;
                            layoutParams.height = (totalWidth / 5) * 3;
                            holder.imageView.setLayoutParams(layoutParams);
                            // CENTER_CROP fills the fixed 5:3 box, cropping whatever part of the
                            // bitmap does not fit that shape.
                            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                } else {
                    // An empty picture string hides the main image instead of loading anything.
                    if (cBean.getPic().length() != 0) {
                        if (!cBean.getPic().startsWith("http://") && !cBean.getPic().startsWith("https://")) {
                            final ViewHolder holder = vHolder;
                            ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + cBean.getPic(), options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    float ratio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
                                    ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                                    layoutParams.width = totalWidth;
                                    layoutParams.height = (totalWidth / 5) * 3;
                                    holder.imageView.setLayoutParams(layoutParams);
                                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.imageView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                        // This load passes the picture value unchanged and, on completion, sizes
                        // the cell the same full-width 5:3 way.
                        final ViewHolder holder = vHolder;
                        ImageLoader.getInstance().loadImage(cBean.getPic(), options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                float ratio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
                                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                                layoutParams.width = totalWidth;
                                layoutParams.height = (totalWidth / 5) * 3;
                                holder.imageView.setLayoutParams(layoutParams);
                                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.imageView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        vHolder.imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                if ("1".equals(bean.getSource_type())) {
                    vHolder.imageView1.setVisibility(View.VISIBLE);
                } else {
                    vHolder.imageView1.setVisibility(View.GONE);
                }
                if (cBean.getPic().length() != 0) {
                    // Same path rule as above, but here the completion callback sizes the cell
                    // with the capped box instead of full width.
                    if (!cBean.getPic().startsWith("http://") && !cBean.getPic().startsWith("https://")) {
                        final ViewHolder holder = vHolder;
                        ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + cBean.getPic(), options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                float ratio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
                                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                                // Width starts at the cap and height follows the bitmap's aspect
                                // ratio: an 800x400 bitmap has ratio 2.0, giving 750 wide by 375
                                // high when the cap is 750.
                                layoutParams.width = width;
                                layoutParams.height = (int)(width / ratio);
                                // A tall bitmap would overflow the cap, so both sides shrink until
                                // height equals the cap: 400x800 has ratio 0.5 and height 1500, so
                                // realRatio = 750 / 1500 = 0.5 and the box becomes 375 wide by 750
                                // high.
                                if (layoutParams.height > width) {
                                    float realRatio = width * 1.0f / layoutParams.height;
                                    layoutParams.width = (int) (layoutParams.width * realRatio);
                                    layoutParams.height = width;
                                }
                                holder.imageView.setLayoutParams(layoutParams);
                                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.imageView.setImageBitmap(bitmap);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                    // Loads the picture value unchanged and, on completion, sizes it into the same
                    // capped box.
                    final ViewHolder holder = vHolder;
                    ImageLoader.getInstance().loadImage(cBean.getPic(), options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            float ratio = (1.0f * bitmap.getWidth()) / bitmap.getHeight();
                            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = (int)(width / ratio);
                            if (layoutParams.height > width) {
                                float realRatio = width * 1.0f / layoutParams.height;
                                layoutParams.width = (int) (layoutParams.width * realRatio);
                                layoutParams.height = width;
                            }
                            holder.imageView.setLayoutParams(layoutParams);
                            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                } else {
                    vHolder.imageView.setVisibility(View.GONE);
                }
            }
        } else {
            // showflag "3" uses the small_pic thumbnail in a 3:2 landscape cell; any other
            // showflag uses the full pic in a square cell.
            if ("3".equals(bean.getShowflag())) {
                ViewGroup.LayoutParams pp = vHolder.imageView.getLayoutParams();
                // A third of the screen after subtracting the dp2px(20) margin: with a screen of
                // 1080 and a margin of 60, the cell is 1020 / 3 = 340 wide.
                pp.width = (totalWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20)) / 3;
                // Height is the width divided by 1.5 and truncated, so 340 becomes 226.
                pp.height = (int) (pp.width * 1.0f / 1.5f);
                vHolder.imageView.setLayoutParams(pp);
                vHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Same scheme test as the single-picture path, applied to small_pic: values
                // without a scheme get the IMG_SERVE prefix.
                if (!cBean.getSmall_pic().startsWith("http://") && !cBean.getSmall_pic().startsWith("https://")) {
                    // Glide shows product_def_icon while loading and, with DiskCacheStrategy.ALL,
                    // caches both the source and the transformed image on disk.
                    Glide.with(context).load(NetworkConstants.IMG_SERVE + cBean.getSmall_pic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(vHolder.imageView);
                } else {
                    Glide.with(context).load(cBean.getSmall_pic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(vHolder.imageView);
                }
            } else {
                ViewGroup.LayoutParams pp = vHolder.imageView.getLayoutParams();
                pp.width = (totalWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 20)) / 3;
                // Square cell, so the 340 example gives 340 by 340.
                pp.height = pp.width;
                vHolder.imageView.setLayoutParams(pp);
                vHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pic values without a scheme get the IMG_SERVE prefix; absolute URLs pass through
                // as given.
                if (!cBean.getPic().startsWith("http://") && !cBean.getPic().startsWith("https://")) {
                    Glide.with(context).load(NetworkConstants.IMG_SERVE + cBean.getPic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(vHolder.imageView);
                } else {
                    Glide.with(context).load(cBean.getPic()).placeholder(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(vHolder.imageView);
                }
            }
        }
        return convertView;
    }

    /**
     * Views cached on the row tag: imageView holds the picture, while imageView1 is only toggled
     * by source_type in the single-picture path.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView imageView1;
    }
}
