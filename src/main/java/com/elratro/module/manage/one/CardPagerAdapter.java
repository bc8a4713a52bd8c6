/*
 * Supplies ViewPager pages that each show one OneGradTreasureBean as a card with a title, a
 * remaining-count label and an image, and open a detail activity when tapped. setList replaces the
 * data, rebuilds the position-indexed card table mViews and notifies the pager, and
 * getItemPosition then makes every page rebuild. instantiateItem fills a page and records its
 * CardView in mViews, destroyItem clears that slot, and getCardViewAt reads the live card at a
 * position. The first card built fixes the base elevation that all later cards use.
 */
package com.elratro.module.manage.one;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.OneGradTreasureBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.widgets.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Indexed by page position, holding the CardView of each instantiated page and null for the
     * rest.
     */
    private List<CardView> mViews;//卡片视图列表
    public List<OneGradTreasureBean> list = new ArrayList<OneGradTreasureBean>();
    /**
     * Zero until the first page is built, then the elevation read from that card's layout.
     */
    private float mBaseElevation;//海拔
    /**
     * This and the view fields below are overwritten by every instantiateItem call, so they refer
     * to the most recently built page.
     */
    private CardView cardView;
    private AvatarView avatarView;
    private TextView tv_title,tv_see,tv_time;
    private RelativeLayout rl_all;
    private int width;
    private Context context;
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();


    public CardPagerAdapter(Context context) {
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        this.context=context;
    }

    public void setList(List<OneGradTreasureBean> list) {
        this.list=list;//更新卡片列表数据
        // A fresh table with one slot more than there are items, so instantiateItem can set any
        // position below list.size().
        mViews = new ArrayList<>();
        for (int i = 0; i < list.size() + 1; i++) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as gone, so after notifyDataSetChanged the pager
        // destroys and re-creates it from the new list instead of keeping stale content.
        return POSITION_NONE;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        CardView cardView = null;
        // Gives null for an empty slot, an out-of-range position, or a null mViews before setList
        // has run, because the exception is caught and only printed.
        try {
            cardView=mViews.get(position);//根据位置获取卡片视图
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.unitary_adapter, container, false);
        container.addView(view);//把子view添加到ViewPager中

        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView= (AvatarView) view.findViewById(R.id.card_image_view);//会员头像
        avatarView.setIsCircle(false);
        avatarView.setRoundRect(5);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_see = (TextView) view.findViewById(R.id.tv_see);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        // Only the first card built sets the base, e.g. a card elevation of 2 gives every card a
        // max elevation of 2 * 8 = 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        //提升卡片高度
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        // The listener captures position and reads list at tap time; it does nothing on an empty
        // list or an item with a null or empty id, and otherwise stores the position in
        // UnitaryFragment.oprate_position before opening the detail screen.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size()!=0) {
                    if(list.get(position).getId()!=null&&list.get(position).getId().length()>0){
                        UnitaryFragment.oprate_position=position;
                        Intent intent = new Intent(context, UnitaryDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Same behaviour as the row listener, so tapping the image also opens the detail screen.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size()!=0) {
                    if(list.get(position).getId()!=null&&list.get(position).getId().length()>0){
                        UnitaryFragment.oprate_position=position;
                        Intent intent = new Intent(context, UnitaryDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }
                }
            }
        });
        tv_title.setText(list.get(position).getTitle());//设置会员称号
        // needNum is compared as a string, so only exactly "0" shows the full label.
        if("0".equals(list.get(position).getNeedNum())) {//如果还需人次为0
            tv_time.setText("已满");
        }else {
            SpannableStringBuilder style=new SpannableStringBuilder("还需"+list.get(position).getNeedNum()+"人次");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
            // Colours only the number between the two-character prefix and suffix, e.g. needNum
            // "15" gives "还需15人次" of length 6, and span 2 to 4 covers "15".
            style.setSpan(redSpan, 2, style.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_time.setText(style);
        }
        // Relative paths get NetworkConstants.IMG_SERVE prepended, while http and https URLs are
        // loaded as they are.
        if (!list.get(position).getPic().startsWith("http://") && !list.get(position).getPic().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+list.get(position).getPic(), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getPic(), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }

        // Records the card so getCardViewAt can find it until destroyItem clears the slot.
        mViews.set(position, cardView);
        return view;
    }

    private void initData(final int position) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size()!=0) {
                    if(list.get(position).getId()!=null&&list.get(position).getId().length()>0){
                        Intent intent = new Intent(context, UnitaryDetailsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // setList may have replaced mViews with a shorter table since this page was built, so
        // positions past its end are skipped.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

}
