/*
 * Turns a list of PacketAdvertisingBean items into swipeable CardView pages, each showing a title,
 * an image and, when a preferential price is present, the price, sales count and origin. Tapping
 * the card body or the image opens SLLovwDetailsActivity with the item's id. mViews holds the
 * CardView of each page that is currently instantiated, so getCardViewAt can serve callers through
 * CardAdapter. instantiateItem fills a slot and destroyItem empties it again. The view fields are
 * overwritten on every instantiateItem call, so they always point at the most recently built page.
 */
package com.elratro.module.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.manage.one.CardAdapter;
import com.elratro.module.manage.one.UnitaryDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardPagerLoveAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per position, holding the live page's CardView or null while that page is not
     * instantiated.
     */
    private List<CardView> mViews;
    public List<PacketAdvertisingBean> list = new ArrayList<>();
    /**
     * Zero until the first page is inflated, then fixed at that card's elevation from the layout.
     */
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
    private ImageView tv_button;
    private TextView tv_title;
    private TextView tv_price;
    private AvatarView avatarView;
    private TextView tv_spec;
    private List<String> picList;
    private TextView tv_addres;
    private TextView tv_sale_num;
    private int width;
    public CardPagerLoveAdapter(Context context, List<PacketAdvertisingBean> list) {
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        this.list = list;
        this.context = context;
        mViews = new ArrayList<>();
        // Pre-fills size + 1 null slots so set(position) in instantiateItem and destroyItem never
        // grows the list; for example, 3 items give 4 slots.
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
     * Reports one page per item, and each position is used directly as an index into list and
     * mViews.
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
        // Inflated with attachToRoot false and then added by hand, so the pager receives this same
        // View back as the page key that isViewFromObject compares.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.sllove_adapter, container, false);

        container.addView(view);

        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView = (AvatarView) view.findViewById(R.id.card_image_view);

        avatarView.setIsCircle(false);
        avatarView.setRoundRect(5.0f);
        tv_title = (TextView) view.findViewById(R.id.tv_vip_title);
        tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_addres = (TextView) view.findViewById(R.id.tv_addres);
        tv_button = (ImageView) view.findViewById(R.id.tv_button);
        rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
        // The elevation is read only from the first card; later pages reuse that value so every
        // card gets the same maximum.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum is eight times the base, e.g. a base of 2 gives 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // position is captured as final when the page is built, so the tap opens the item
                // this page was created for.
                if (list.size() != 0) {
                    Intent in = new Intent(context, SLLovwDetailsActivity.class);
                    in.putExtra("id",list.get(position).getId());
                    context.startActivity(in);
                }
            }
        });


        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (list.size() != 0) {
                    Intent in = new Intent(context, SLLovwDetailsActivity.class);
                    in.putExtra("id", list.get(position).getId());
                    context.startActivity(in);
                }
            }
        });
        tv_title.setText(list.get(position).getTitle());
        // Relative paths get the image server prefix, e.g. "a/b.jpg" becomes IMG_SERVE +
        // "a/b.jpg"; full http or https URLs are loaded unchanged.
        if (!list.get(position).getImg().startsWith("http://") && !list.get(position).getImg().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + list.get(position).getImg(),
                    avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getImg(), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }

        // Price, sales count and origin are filled only when getPref_price is non-empty, and the
        // amount shown is pref_price, e.g. "12.5" shows as "￥12.50".
        if (list.get(position).getPref_price() != null && list.get(position).getPref_price().length() > 0) {
            // Double.valueOf throws NumberFormatException if pref_price is not numeric text.
            Spannable span = new SpannableString("￥" + df.format(Double.valueOf(list.get(position).getPref_price())));
            // A 1f relative size keeps the currency sign at the same size as the digits.
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.setText(span);
            tv_sale_num.setText("销量:" + list.get(position).getSale_num() + "笔");
            tv_addres.setText("产地:" + list.get(position).getShip_address());


        }

        // Registers the card so getCardViewAt can find it; a page without a price keeps the
        // layout's default text in those three views.
        mViews.set(position, cardView);
        return view;
    }


    private void initData(final int position) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (list.size() != 0) {
                    if (list.get(position).getId() != null && list.get(position).getId().length() > 0) {

                        Intent in = new Intent(context, UnitaryDetailsActivity.class);
                        in.putExtra("id", list.get(position).getId());
                        context.startActivity(in);
                    }
                }
            }
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Empties the slot so getCardViewAt returns null for a page the pager has dropped.
        mViews.set(position, null);
    }


}
