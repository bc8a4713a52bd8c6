/*
 * Lists CommunityDetailsBean items as topicsearch_item rows, each with a title, a "source
 * readcount" line, a thumbnail from the item's first picture and a hidden ll_below section.
 * setList and addList replace or extend the list and notify the view. getView recycles rows
 * through a ViewHolder, loads the thumbnail with Universal Image Loader's loadImage, and sizes it
 * in the completion callback. The URL stored in the ImageView's tag lets a late callback recognise
 * that the row now shows another item. A size-based chain decides the single position where
 * ll_below is shown.
 */
package com.elratro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.utils.PxToDp;

import java.util.ArrayList;
import java.util.List;

public class LifeListAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Replaced by reference in setList. getCount handles null, but addList needs a non-null list.
     */
    public List<CommunityDetailsBean> list = new ArrayList<CommunityDetailsBean>();
    /**
     * Images are cached in memory and on disk, rotated according to their EXIF data, and shown
     * without animation.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

    public LifeListAdapter(Context context) {
        App.getInstance();
        // Read from App.windowWidth once at construction, into the final field declared at the
        // bottom of the class.
        width = App.windowWidth;
        this.context = context;
    }

    public void setList(List<CommunityDetailsBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<CommunityDetailsBean> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CommunityDetailsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CommunityDetailsBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topicsearch_item, null);
            holder = new ViewHolder();
            //初始化View
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
            holder.ll_below = (LinearLayout) convertView.findViewById(R.id.ll_below);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden by default. The chain further down then decides per position whether this row
        // shows it.
        holder.ll_below.setVisibility(View.GONE);
        //设置标题
        holder.tv_description.setText(bean.getTitle());
        //设置来源和阅读
        holder.tv_from_readnum.setText(bean.getTopicSource() + "   " + bean.getReadnum() + "阅读");
        // Only the first picture is used, so getPics() must hold at least one entry. A path
        // without an http or https scheme gets IMG_SERVE prefixed, and a full URL is used as is.
        if (!bean.getPics().get(0).getPic().startsWith("http://") && !bean.getPics().get(0).getPic().startsWith("https://")) {
            final ViewHolder finalHolder = holder;
            // The tag holds the exact URL passed to loadImage, so the callback can compare against
            // it.
            holder.image.setTag(NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic());
            ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // loadImage is not bound to the view. If the row was recycled for another item
                    // while loading, its tag now holds a different URL and this result is dropped.
                    if (!s.equals(finalHolder.image.getTag())) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = finalHolder.image.getLayoutParams();
                    layoutParams.height = PxToDp.dip2px(context, 75.0F);
                    // Integer division runs first: a 225 px height gives 225/3*4 = 300 px, while
                    // 224 px gives 74*4 = 296 px, not 298.
                    layoutParams.width = layoutParams.height / 3 * 4;

                    finalHolder.image.setLayoutParams(layoutParams);
                    // CENTER_CROP fills the fixed 4:3 box and trims whatever overflows.
                    finalHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    finalHolder.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            final ViewHolder finalHolder = holder;
            // Same flow as the branch above, but the URL is used as given.
            holder.image.setTag(bean.getPics().get(0).getPic());
            ImageLoader.getInstance().loadImage(bean.getPics().get(0).getPic(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!s.equals(finalHolder.image.getTag())) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = finalHolder.image.getLayoutParams();
                    layoutParams.height = PxToDp.dip2px(context, 75.0F);
                    layoutParams.width = layoutParams.height / 3 * 4;

                    finalHolder.image.setLayoutParams(layoutParams);
                    finalHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    finalHolder.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // ll_below is shown on exactly one row. For 1 to 20 items that is the last row (size 12 →
        // position 11). For more than 20 items it is position 20, the 21st row, whatever the
        // total.
        if (list.size() > 20) {
            if (position == 20) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 20) {
            if (position == 19) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 19) {
            if (position == 18) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 18) {
            if (position == 17) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 17) {
            if (position == 16) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 16) {
            if (position == 15) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 15) {
            if (position == 14) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 14) {
            if (position == 13) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 13) {
            if (position == 12) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 12) {
            if (position == 11) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 11) {
            if (position == 10) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 10) {
            if (position == 9) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 9) {
            if (position == 8) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 8) {
            if (position == 7) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 7) {
            if (position == 6) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 6) {
            if (position == 5) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 5) {
            if (position == 4) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 4) {
            if (position == 3) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 3) {
            if (position == 2) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 2) {
            if (position == 1) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 1) {
            if (position == 0) {
                holder.ll_below.setVisibility(View.VISIBLE);
            } else {
                holder.ll_below.setVisibility(View.GONE);
            }
        } else if (list.size() == 0) {
            holder.ll_below.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * root_layout is looked up in getView but not read afterwards.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView tv_description, tv_from_readnum;
        LinearLayout root_layout, ll_below;
    }

    /**
     * Final, and assigned in the constructor.
     */
    private final int width;

}
