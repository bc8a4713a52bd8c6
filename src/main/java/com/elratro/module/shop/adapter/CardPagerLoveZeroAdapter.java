/*
 * Shows each image path string as a swipeable CardView page holding only the image, with the title
 * row and the block below it hidden. Relative paths are loaded from the image server and full http
 * or https URLs as given. mViews tracks the CardView of each instantiated page for getCardViewAt:
 * instantiateItem sets a slot and destroyItem clears it. mBaseElevation is taken from the first
 * inflated card and sets each card's maximum elevation to eight times that value. No click
 * handling is attached to these pages.
 */
package com.elratro.module.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.elratro.module.manage.one.CardAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardPagerLoveZeroAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Indexed by page position; a slot is null while its page is not instantiated.
     */
    private List<CardView> mViews;
    public List<String> list = new ArrayList<>();
    private float mBaseElevation;
    private Context context;
    private DecimalFormat df = new DecimalFormat("0.00");//格式化小数
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private RelativeLayout rl_user_name;
    private RelativeLayout rl_card;
    private CardView cardView;
    private TextView tv_button;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_spec;
    private List<String> picList;
    private TextView tv_addres;
    private TextView tv_sale_num;
    private AvatarView avatarView;
    private int width;
    private LinearLayout ll_below_shop;
    public CardPagerLoveZeroAdapter(Context context, List<String> list) {
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        this.list = list;
        this.context = context;
        mViews = new ArrayList<>();
        // Pre-fills size + 1 null slots so later set(position) calls need no resizing; two paths
        // give three slots.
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
            cardView = mViews.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardView;
    }

    /**
     * One page per image path; the position is used as a direct index into list and mViews.
     */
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
        // Inflated unattached and added by hand, so the returned View is the page key that
        // isViewFromObject checks.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.sllove_null_adapter, container, false);

        container.addView(view);

        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView = (AvatarView) view.findViewById(R.id.card_image_view);
        avatarView.setIsCircle(false);

        tv_title = (TextView) view.findViewById(R.id.tv_vip_title);
        tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_addres = (TextView) view.findViewById(R.id.tv_addres);
        tv_button = (TextView) view.findViewById(R.id.tv_button);
        rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
        rl_user_name = (RelativeLayout) view.findViewById(R.id.rl_title);
        ll_below_shop = (LinearLayout) view.findViewById(R.id.ll_below_shop);
        // Captured once, from the first inflated card; every later card uses that same base.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // For example, a base elevation of 2 allows up to 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        if (!list.get(position).startsWith("http://") && !list.get(position).startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + list.get(position),
                    avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
       // Hiding the title row and the lower shop block leaves the image as the only visible
       // content.
       rl_user_name.setVisibility(View.GONE);
       ll_below_shop.setVisibility(View.GONE);

        // Stored so getCardViewAt can return this page's card until destroyItem clears it.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }


}
