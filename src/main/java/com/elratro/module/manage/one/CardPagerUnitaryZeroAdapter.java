/*
 * Builds ViewPager pages that each show one image from a list of path strings on an elevated card.
 * The constructor keeps the list and sizes the position-indexed table mViews once. instantiateItem
 * inflates a page, applies the shared elevation, loads the image and records the CardView, and
 * destroyItem clears that slot. getCardViewAt reads those records by position.
 */
package com.elratro.module.manage.one;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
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
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.widgets.view.AvatarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager over image paths, one card per string, reporting one page per path.
 */
public class CardPagerUnitaryZeroAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per position, holding the card of each instantiated page or null.
     */
    private List<CardView> mViews;//卡片视图列表
    public List<String> list = new ArrayList<String>();
    private List<String> picList;
    private float mBaseElevation;//海拔
    private CardView cardView;
    private AvatarView avatarView;
    private TextView tv_title;
    private TextView tv_sale_num;
    private TextView tv_spec;
    private TextView tv_price;
    private RelativeLayout rl_user_name;
    private TextView tv_button;
    private int width;
    private DecimalFormat df=new DecimalFormat("0.00");
    private Context context;
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();


    public CardPagerUnitaryZeroAdapter(Context context, List<String> list) {
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        // The caller's list is kept by reference, and mViews, sized here only once, matches its
        // size at construction.
        this.list = list;
        this.context=context;
        mViews = new ArrayList<>();
        // One spare slot beyond list.size(), so instantiateItem can set any reported position.
        for (int i = 0; i < list.size() + 1; i++) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        CardView cardView = null;
        try {
            // Out-of-range positions are caught and give null, as do empty slots.
            cardView=mViews.get(position);//根据位置获取卡片视图
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardView;
    }

    @Override
    public int getCount() {
        // instantiateItem indexes list and mViews directly, so only positions below list.size()
        // are reported.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.sllove_null_adapter, container, false);
        container.addView(view);//把子view添加到ViewPager中

        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView= (AvatarView) view.findViewById(R.id.card_image_view);//会员头像
        avatarView.setIsCircle(false);
        avatarView.setRoundRect(5);
        tv_title = (TextView) view.findViewById(R.id.product_title);
        tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_spec= (TextView) view.findViewById(R.id.tv_spec);
        rl_user_name= (RelativeLayout) view.findViewById(R.id.rl_user_name);
        tv_button= (TextView) view.findViewById(R.id.tv_button);

        // The first card built fixes the base elevation, and every card gets a max elevation of
        // base * 8, e.g. 3 gives 24.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        //提升卡片高度
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        if (!list.get(position).startsWith("http://") && !list.get(position).startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+list.get(position), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }

        // Kept until destroyItem nulls it, so getCardViewAt sees only pages the pager currently
        // holds.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt no longer returns a destroyed card.
        mViews.set(position, null);
    }

}
