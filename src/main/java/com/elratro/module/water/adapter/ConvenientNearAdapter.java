/*
 * Builds card pages for a view pager from a list of PacketAdvertisingBean. Each created CardView
 * is stored by position, so CardAdapter callers can fetch it with getCardViewAt and read the
 * shared base elevation. instantiateItem inflates a card and fills its title, image, price, sales
 * and origin from the entry at that position. It also wires two click targets that open detail
 * screens with the entry's id. destroyItem removes the page and clears its slot.
 */
package com.elratro.module.water.adapter;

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
import com.elratro.module.water.iSLSpring.HomeRoarDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConvenientNearAdapter extends PagerAdapter implements CardAdapter {
    /**
     * Stays zero until the first page is built; after that it holds that card's elevation from the
     * layout and is reused for every later page.
     */
    private float mBaseElevation;
    /**
     * Holds one slot per position, null while no page is instantiated there; instantiateItem fills
     * a slot and destroyItem clears it.
     */
    private List<CardView> mViews;
    private List<String> picList;
    public List<PacketAdvertisingBean> list = new ArrayList<>();
    /**
     * These widget fields point only at the most recently instantiated page; each instantiateItem
     * call overwrites them.
     */
    private TextView tv_title, tv_sale_num, tv_price, tv_addres, tv_spec; //标题
    private ImageView tv_button;
    private AvatarView avatarView;
    private CardView cardView;
    private RelativeLayout rl_card, rl_user_name;
    private Context context;
    private int width;
    /**
     * Always two decimals, so 9 becomes "9.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public ConvenientNearAdapter(Context context, List<PacketAdvertisingBean> list) {
        // Stores the window width minus 90dp, converted to pixels for this context's density.
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        this.list = list;
        this.context = context;
        // Pre-filled with list.size() + 1 null slots, so mViews.set(position, ...) never grows the
        // list for any position below list.size().
        mViews = new ArrayList<>();
        for (int i = 0; i < list.size() + 1; i++)
            mViews.add(null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null when no card is held at the position; an out-of-range index is also caught,
        // printed and answered with null.
        CardView cardView = null;
        try {
            cardView = mViews.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardView;
    }

    @Override
    public int getCount() {
        // The pager is told of list.size() pages, because instantiateItem reads
        // list.get(position) directly, so only positions below list.size() have data to build a
        // page.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.convenient_adapter, container, false);
        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(view);
        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView = (AvatarView) view.findViewById(R.id.card_image_view);
        avatarView.setIsCircle(false);
        avatarView.setRoundRect(5);
        tv_title = (TextView) view.findViewById(R.id.tv_vip_title);
        tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_addres = (TextView) view.findViewById(R.id.tv_addres);
        tv_button = (ImageView) view.findViewById(R.id.tv_button);
        rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
        // Only the first page's elevation is captured; later pages reuse it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Allows for elevations up to eight times the base (a base of 2 gives 16), so the card's
        // padding already makes room for a shadow that large.
        cardView.setMaxCardElevation(mBaseElevation * 8);

        // The text area opens HomeRoarDetailsActivity and the image opens SLLovwDetailsActivity,
        // each with the entry id under "id"; the captured position picks the entry when the click
        // happens.
        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() != 0) {
                    Intent intent2 = new Intent(context, HomeRoarDetailsActivity.class);
                    intent2.putExtra("id", list.get(position).getId());
                    context.startActivity(intent2);
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() != 0) {
                    Intent intent2 = new Intent(context, SLLovwDetailsActivity.class);
                    intent2.putExtra("id", list.get(position).getId());
                    context.startActivity(intent2);
                }

            }
        });
        //初始化显示
        tv_title.setText(list.get(position).getTitle());

        if (!list.get(position).getImg().startsWith("http://") && !list.get(position).getImg().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + list.get(position).getImg(), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getImg(), avatarView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
        // Price, sales and origin are set only when getPref_price is non-empty; otherwise those
        // views keep the layout's text. A pref price of "12.5" shows as "￥12.50", and a non-numeric
        // one throws NumberFormatException.
        if (list.get(position).getPref_price() != null && list.get(position).getPref_price().length() > 0) {
            Spannable span = new SpannableString("￥" + df.format(Double.valueOf(list.get(position).getPref_price())));
            span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(span);
            tv_sale_num.setText("销量:" + list.get(position).getSale_num() + "笔");
            tv_addres.setText("产地:" + list.get(position).getShip_address());
        }
        // Recorded so getCardViewAt(position) returns this card until destroyItem clears the slot.
        mViews.set(position, cardView);
        return view;
    }

    /**
     * Sets a click on the current cardView field that opens UnitaryDetailsActivity with the entry
     * id, but only when the list is non-empty and the id is non-null and non-empty.
     */
    private void initData(final int position) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() != 0 && list.get(position).getId() != null && list.get(position).getId().length() > 0) {
                    Intent intent = new Intent(context, UnitaryDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes instantiateItem: removes the page from the container and nulls its card slot.
        container.removeView((View) object);
        mViews.set(position, null);
    }

}
