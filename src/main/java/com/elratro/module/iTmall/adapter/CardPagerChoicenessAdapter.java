/*
 * Builds the card pages of a ViewPager from a list of NTbkItem products and opens a product's
 * detail page through the Alibaba trade SDK when its card or image is tapped. setList stores the
 * list, resets the mViews slots and notifies the pager, and every page is then rebuilt through
 * instantiateItem. Each instantiateItem call inflates one card, fills it from list.get(position)
 * and records its CardView in mViews, and destroyItem clears that slot again. getCardViewAt reads
 * these slots for CardAdapter callers, while the view fields hold only the views of the card
 * inflated most recently.
 */
package com.elratro.module.iTmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.PxToDp;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.manage.one.CardAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPagerChoicenessAdapter extends PagerAdapter implements CardAdapter {
    /**
     * One slot per page position; a slot holds that page's CardView while the page is instantiated
     * and null otherwise.
     */
    private List<CardView> mViews;
    public List<NTbkItem> list = new ArrayList<>();
    private NTbkItem nTbkItem;
    /**
     * Zero until the first card is inflated, then fixed to that card's elevation for the rest of
     * the adapter's life.
     */
    private float mBaseElevation;
    private Context context;
    /**
     * These view fields are overwritten by every instantiateItem call, so once several pages exist
     * they refer to the last page built; the click listeners do not read them.
     */
    private CardView cardView;
    private RelativeLayout rl_all, rl_card;
    private TextView iv_price_img;
    private AvatarView avatarView;
    private TextView tv_title;
    private TextView tv_sale_num;
    private TextView tv_price;
    private TextView tv_addres;
    private ImageView tv_button;
    private TextView tv_see;
    private int width;
    private LinearLayout ll_one, ll_two, ll_three;
    private TextView tv_one, tv_two, tv_three;
    private TextView tv_time;
    /**
     * Always two decimals and at least one integer digit, so "12.5" shows as 12.50 and ".3" as
     * 0.30.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The context must be an Activity, because showItemDetailPage casts it to one when a card is
     * tapped.
     */
    public CardPagerChoicenessAdapter(Context context) {
        // Screen width minus 90dp in pixels; for example, with windowWidth 1080 and dip2px giving
        // 270 for 90dp, width is 810.
        width = App.getInstance().windowWidth - PxToDp.dip2px(context, 90);
        this.context = context;
    }

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)
            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Replaces the data and forgets every recorded CardView; the pages themselves are rebuilt on
     * the notify that follows.
     */
    public void setList(List<NTbkItem> list) {
        this.list = list;
        mViews = new ArrayList<>();
        // Creates list.size() + 1 slots, one more than getCount(), so mViews.set(position) never
        // runs past the end for a page of this list.
        for (int i = 0; i < list.size() + 1; i++) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create all pages on each
        // notifyDataSetChanged, so no card from an earlier list survives setList.
        return POSITION_NONE;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for an empty slot, and also when position is outside mViews or setList has
        // not run yet, because the lookup's exception is caught and only printed.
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
        // Counts the list only, not the extra slot in mViews.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the inflated root view itself, so an
        // identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and then added by hand, so the value returned is the
        // page root and not the container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.home_shop_adapter, container, false);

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
        ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        iv_price_img = (TextView) view.findViewById(R.id.iv_price_img);

        // The first card's layout elevation becomes the base; later cards reuse it, and each card
        // may rise to MAX_ELEVATION_FACTOR from CardAdapter times that base.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        // The card area and the image both open the detail page. The listeners read list when
        // tapped, so they use whichever list is current at that moment.
        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDetailPage(list.get(position).getNum_iid());
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDetailPage(list.get(position).getNum_iid());
            }
        });

        tv_title.setText(list.get(position).getTitle());

        // A picture path without an http or https scheme is loaded from NetworkConstants.IMG_SERVE
        // plus the path, so "a/b.jpg" becomes IMG_SERVE + "a/b.jpg"; full URLs load as given.
        if (!list.get(position).getPict_url().startsWith("http://")
                && !list.get(position).getPict_url().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE
                            + list.get(position).getPict_url(), avatarView,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img)); // 加载网络图片
        } else {
            ImageLoader.getInstance().displayImage(
                    list.get(position).getPict_url(), avatarView,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img)); // 加载网络图片
        }

        // With an empty final price, the price, sales and origin views keep their layout text.
        // Otherwise the price is parsed as a double and formatted, so "19.9" shows as ￥19.90.
        if (!"".equals(list.get(position).getZk_final_price())
                && list.get(position).getZk_final_price().length() > 0) {
            Spannable span = new SpannableString("￥"
                    + df.format(Double.valueOf(list.get(position).getZk_final_price())));// 定义需要显示的内容
            // The span covers only the currency sign (0 to 1). A factor of 1.0f keeps its size.
            span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 第二个参数表示开始位置，第三个表示结束位置
            tv_price.setText(span);
            tv_sale_num.setText("销量:" + list.get(position).getVolume() + "笔");
            tv_addres.setText("产地:" + list.get(position).getProvcity());
        }

        // An item_url of "0" gets shop_logo beside the title and the first set of three labels;
        // any other value gets mall_logo and the second set. Both branches make all three label
        // rows and texts visible.
        if ("0".equals(list.get(position).getItem_url())) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.shop_logo);
            // The bounds must be set before setCompoundDrawables, which draws the drawable at its
            // bounds; here they are its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(drawable, null, null, null);
            tv_one.setText("正品保证");
            tv_two.setText("送货上门");
            tv_three.setText("当面退换");
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
            tv_three.setVisibility(View.VISIBLE);
            iv_price_img.setText("产地自营");
        } else {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.mall_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(drawable, null, null, null);
            tv_one.setText("天猫推荐");
            tv_two.setText("正品保证");
            tv_three.setText("七天退换");
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_two.setVisibility(View.VISIBLE);
            tv_three.setVisibility(View.VISIBLE);
            iv_price_img.setText("天猫推荐");
        }

        // Recorded after the card is filled, so getCardViewAt returns a finished card. The
        // position fits because setList made mViews one longer than the list.
        mViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The check matters after setList: a page from an earlier, longer list can be destroyed
        // after mViews has been rebuilt for a shorter one.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    /**
     * Opens the product page for the given item id natively rather than in a web view, passing the
     * taoke pid and an isv_code extra; the trade callbacks take no action on success or failure.
     */
    public void showItemDetailPage(String openId){
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcBasePage page = new AlibcDetailPage(openId);

        // 直接打开type传Native
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

        String pid = "YOUR_TAOKE_PID";
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, "", "");
        taokeParams.pid = pid;
        AlibcTrade.show((Activity) context, page, showParams, taokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


}
