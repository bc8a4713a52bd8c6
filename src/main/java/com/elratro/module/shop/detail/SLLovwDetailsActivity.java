/*
 * Loads a product by the "id" extra and shows it in a ListView. The list header holds the picture
 * pager with its dots, the title, prices, sales, origin, a sold-out mark and the first reviews,
 * and the list rows are the detail pictures. onCreate requests the product details and the first
 * review page together; both answers arrive in successHandle, keyed by the request constants. The
 * product bean is stored in temp, and clicks, price refreshes and sharing wait for it. onResume
 * redraws the prices, because the app-wide share flag decides which price is paid. For a logged-in
 * user it also asks whether the product was already bought, and buy now checks that answer.
 */
package com.elratro.module.shop.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownListMainItem;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.elratro.module.shop.adapter.RoarDetailsAdapter;
import com.elratro.module.shop.evaluate.EvaluateListPicViewActivity;
import com.elratro.module.shop.evaluate.ValuateListActivity;
import com.elratro.module.shop.share.MallShareActivity;
import com.elratro.module.shop.share.ShopDetailPopWindowActivity;
import com.elratro.module.water.adapter.TheSunGridViewAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Product page of a mall product (extras "id", and "from" 1 when opened from an order being
 * confirmed): pictures, prices, reviews and detail pictures; add to cart, buy now, share, call.
 */
public class SLLovwDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags passed to ResultHandler and switched on in successHandle and faieldHandle. They only
     * need to differ from one another.
     */
    public static final int PRODUCT_DETAIL = 0;
    public static final int ADD_TO_CART = 1;
    public static final int EVALUATE_PROEVA_LIST = 3;
    public static final int IF_BUY = 4;
    // CALL_PHONE permission request
    public static final int REQUEST_CODE = 0;

    private String id;
    // 1: opened from an order being confirmed, so buying again only goes back there
    private int from = -1;
    /**
     * Null until the detail request succeeds; onClick, showPrices and rightClick return early
     * while it is null.
     */
    private HometownBean temp;
    // "1": this product is limited to one per person and was bought already
    private String ifBuy;
    /**
     * Two decimals, so 39.9 shows as 39.90.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private ListView listView;
    private View header;
    private ViewPager viewPager;
    private LinearLayout ll_detail_points;
    private TextView title, productDescription, price, tv_share_price, tv_sale_num, tv_addres, tv_sold_out;
    private TextView tv_more, tv_no_sea;
    private LinearLayout ll_reviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sllovw_details);
        setTitleContent(0, "商品详情", "分享");
        id = getIntent().getStringExtra("id");
        // A missing extra leaves -1, so only an explicit 1 changes what buy now does.
        from = getIntent().getIntExtra("from", -1);
        initView();
        ProgressDialogUtil.showLoading(this);
        // The two requests run side by side and only the detail answer dismisses the loading
        // dialog, so the reviews may arrive before or after the product.
        HomeModule.getInstance().getProductsDetails(new ResultHandler(PRODUCT_DETAIL), id);
        HomeModule.getInstance().getEvaluateProEvaList(new ResultHandler(EVALUATE_PROEVA_LIST), id, 10, 1);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        // Inflated with the list as parent but not attached, so it gets list-view layout
        // parameters; addHeaderView attaches it.
        header = getLayoutInflater().inflate(R.layout.sllovw_details_header, listView, false);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_topimg);
        // square pictures across the window
        viewPager.getLayoutParams().height = App.windowWidth;
        ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        title = (TextView) header.findViewById(R.id.tv_title);
        productDescription = (TextView) header.findViewById(R.id.tv_description);
        price = (TextView) header.findViewById(R.id.tv_price);
        tv_share_price = (TextView) header.findViewById(R.id.tv_share_price);
        tv_sale_num = (TextView) header.findViewById(R.id.tv_sale_num);
        tv_addres = (TextView) header.findViewById(R.id.tv_addres);
        tv_sold_out = (TextView) header.findViewById(R.id.tv_sold_out);
        tv_more = (TextView) header.findViewById(R.id.tv_more);
        tv_no_sea = (TextView) header.findViewById(R.id.tv_no_sea);
        ll_reviews = (LinearLayout) header.findViewById(R.id.ll_reviews);
        header.findViewById(R.id.tv_ispost).setOnClickListener(this);
        header.findViewById(R.id.ll_group_play).setOnClickListener(this);
        header.findViewById(R.id.ll_list_sea).setOnClickListener(this);
        listView.addHeaderView(header);
        // An empty adapter lets the header show before the product arrives; setData replaces it
        // with the real pictures.
        listView.setAdapter(new RoarDetailsAdapter(null, this));

        findViewById(R.id.ll_kefu).setOnClickListener(this);
        findViewById(R.id.ll_gouwuche).setOnClickListener(this);
        findViewById(R.id.ll_add_purchase).setOnClickListener(this);
        findViewById(R.id.ll_pay).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a share made meanwhile changes the price
        showPrices();
        // The purchase check needs a logged-in user. Without a token, ifBuy keeps the value from
        // the product details.
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            HomeModule.getInstance().ifBuy(new ResultHandler(IF_BUY), id);
        }
    }

    /** The screen that picks the quantity before buying now. */
    protected Class<?> quantityScreen() {
        // Protected, so a subclass may return another screen; buyNow starts whatever class this
        // gives.
        return shopsActivity.class;
    }

    private void setData() {
        // onResume also sets ifBuy from the IF_BUY answer, so whichever of the two answers arrives
        // last decides.
        ifBuy = temp.getIfBuy();
        setPictures(temp.getTitleTop());
        // Title and spec are joined by three spaces.
        title.setText(temp.getTitle() + "   " + temp.getSpec());
        productDescription.setText(temp.getContent());
        showPrices();
        // When sales or origin is empty, the layout's own text stays.
        if (!TextUtils.isEmpty(temp.getSale_num())) {
            tv_sale_num.setText("销量:" + temp.getSale_num() + "笔");
        }
        if (!TextUtils.isEmpty(temp.getShip_address())) {
            tv_addres.setText("产地:" + temp.getShip_address());
        }
        // The sold-out mark is computed once per load, using the same rule that the cart and buy
        // buttons check.
        tv_sold_out.setVisibility(onSale() ? View.GONE : View.VISIBLE);
        listView.setAdapter(new RoarDetailsAdapter(temp.getItems(), this));
    }

    /**
     * Before a share the regular price is the one to pay and the preferential price is struck
     * through; after a share (App isShare 1) it is the other way round.
     */
    private void showPrices() {
        if (temp == null) {
            return;
        }
        // Any non-zero value counts as shared.
        boolean shared = App.getInstance().getIsShare() != 0;
        // Example: a price of 59 and a preferential price of 39.9 before sharing show ￥59.00 in
        // large red and ￥39.90 in small gray, struck through. After sharing the two styles swap.
        setPrice(price, temp.getPrice(), !shared);
        setPrice(tv_share_price, temp.getPref_price(), shared);
    }

    private void setPrice(TextView view, double value, boolean toPay) {
        view.setText("￥" + df.format(value));
        if (toPay) {
            // setFlags replaces every paint flag, which clears a strike-through left over from the
            // other state.
            view.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            view.setTextColor(getResources().getColor(R.color.red));
            view.setTextSize(20);
        } else {
            view.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            view.setTextColor(getResources().getColor(R.color.main_light_gray_color));
            view.setTextSize(15);
        }
    }

    /** On sale while the status is "2" and some stock is left. */
    private boolean onSale() {
        // Stock is compared as text, so only the exact string "0" means none left. A missing
        // status fails the first test, so it means not on sale.
        return TextUtils.equals(temp.getStatus(), "2") && !TextUtils.equals(temp.getSurplus_num(), "0");
    }

    /** The picture pager and one dot per picture. */
    private void setPictures(List<HometownListMainItem> pics) {
        final List<ImageView> images = new ArrayList<>();
        // setPictures can run again on a later load, so old dots are removed before new ones are
        // added.
        ll_detail_points.removeAllViews();
        if (pics != null) {
            // 6 dp dots, each 6 dp to the right of the one before.
            int dot = CommonUtils.dp2px(this, 6);
            for (HometownListMainItem pic : pics) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pic.getPic(), imageView,
                        ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
                images.add(imageView);
                View point = new View(this);
                point.setBackgroundResource(R.drawable.gray_point);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
                lp.leftMargin = dot;
                point.setLayoutParams(lp);
                ll_detail_points.addView(point);
            }
        }
        // All picture views are made up front. The pager adds each one when its page appears and
        // removes it when the page goes.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPoint(position);
            }
        });
        // The first page shows without a selection event, so its dot is marked here. With no
        // pictures there are no dots to mark.
        markPoint(0);
    }

    /**
     * The dot at the selected index is fully opaque and every other dot is at 30 percent.
     */
    private void markPoint(int position) {
        for (int i = 0; i < ll_detail_points.getChildCount(); i++) {
            ll_detail_points.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    /** The first two reviews; the whole list opens from the reviews bar. */
    private void setReviews(List<EvaluateListBean> list) {
        // Cleared first so that a second answer replaces the reviews instead of adding to them.
        ll_reviews.removeAllViews();
        boolean none = list == null || list.isEmpty();
        tv_no_sea.setVisibility(none ? View.VISIBLE : View.GONE);
        tv_more.setVisibility(none ? View.GONE : View.VISIBLE);
        if (none) {
            return;
        }
        // At most two: 10 fetched reviews show 2, and a single review shows 1.
        for (int i = 0; i < Math.min(2, list.size()); i++) {
            ll_reviews.addView(reviewView(list.get(i)));
        }
    }

    private View reviewView(final EvaluateListBean bean) {
        View row = getLayoutInflater().inflate(R.layout.sllovw_review_item, ll_reviews, false);
        CircleImageView avatar = (CircleImageView) row.findViewById(R.id.image_one);
        // A null picture becomes an empty path that still gets the image server prefix. A full
        // http address is used as it is.
        String pic = bean.getPic() == null ? "" : bean.getPic();
        ImageLoader.getInstance().displayImage(pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic,
                avatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        // only "0" shows who wrote it
        ((TextView) row.findViewById(R.id.tv_nickname_one))
                .setText("0".equals(bean.getIsAnonymous()) ? bean.getNickname() : "匿名");
        ((TextView) row.findViewById(R.id.tv_time_one)).setText(bean.getCreateTime());
        ((TextView) row.findViewById(R.id.tv_description_sea_one))
                .setText(TextUtils.isEmpty(bean.getContent()) ? "好评" : bean.getContent());
        // A reply made only of spaces counts as no reply, so the reply box stays hidden.
        if (!TextUtils.isEmpty(bean.getReply()) && bean.getReply().trim().length() > 0) {
            row.findViewById(R.id.ll_reply).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.tv_reply_comment)).setText("小甩回复:" + bean.getReply().trim());
        }
        // evaPic is a comma-separated list of pictures, split for the grid; the viewer receives
        // the same unsplit string.
        if (!TextUtils.isEmpty(bean.getEvaPic())) {
            GridViewExtend grid = (GridViewExtend) row.findViewById(R.id.my_gridview);
            grid.setVisibility(View.VISIBLE);
            grid.setAdapter(new TheSunGridViewAdapter(Arrays.asList(bean.getEvaPic().split(",")), this));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    // the viewer takes all the pictures and a 1-based position
                    startActivity(new Intent(SLLovwDetailsActivity.this, EvaluateListPicViewActivity.class)
                            .putExtra("pic", bean.getEvaPic()).putExtra("position", position + 1));
                }
            });
        }
        return row;
    }

    @Override
    public void onClick(View v) {
        // nothing to act on before the product has loaded
        if (temp == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_kefu:
                // Customer service and the cart need a login; without a token only the login
                // screen opens.
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    toLogin();
                } else {
                    callPhone(temp.getWangwang());
                }
                break;
            case R.id.ll_gouwuche:
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    toLogin();
                } else {
                    startActivity(new Intent(this, ShopCartNewActivity.class));
                }
                break;
            case R.id.ll_add_purchase:
                // Sold-out is checked before login, so a logged-out user still sees that message
                // first.
                if (!onSale()) {
                    showText("已售罄");
                } else if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    toLogin();
                } else {
                    // Adds a quantity of one; the answer is reported as a toast by successHandle
                    // or faieldHandle.
                    HomeModule.getInstance().addToCart(new ResultHandler(ADD_TO_CART), temp.getId(), "1");
                }
                break;
            case R.id.ll_pay:
                buyNow();
                break;
            case R.id.tv_ispost:
                // a share made there lowers the price to pay (App isShare)
                startActivity(new Intent(this, MallShareActivity.class)
                        .putExtra("pic", firstPicture())
                        .putExtra("pics", firstPicture())
                        .putExtra("title", temp.getTitle())
                        .putExtra("content", temp.getContent())
                        .putExtra("uid", temp.getId())
                        .putExtra("aid", temp.getAid())
                        .putExtra("type", "4"));
                break;
            case R.id.ll_group_play:
                // Without a group-buy address the click does nothing.
                if (!TextUtils.isEmpty(temp.getUrl())) {
                    startActivity(new Intent(this, GroupPlayActivity.class).putExtra("url", temp.getUrl()));
                }
                break;
            case R.id.ll_list_sea:
                // Passes the id extra this page was opened with, not temp's id.
                startActivity(new Intent(this, ValuateListActivity.class).putExtra("id", id));
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first match wins: opened from an order, sold out, not logged in,
     * already bought. For example, a logged-out user on a sold-out product is told it is sold out.
     */
    private void buyNow() {
        if (from == 1) {
            // the order being confirmed is still open behind this page
            finish();
        } else if (!onSale()) {
            showText("已售罄");
        } else if (TextUtils.isEmpty(App.getInstance().getToken())) {
            toLogin();
        } else if ("1".equals(ifBuy)) {
            showText("甩宝限购壹份，更多去产地购");
        } else {
            // Uses the same share rule as showPrices, so the quantity screen gets the price the
            // page marks as the one to pay; oldPrice is always the regular price. Numbers go as
            // text, so 39.9 becomes "39.9".
            boolean shared = App.getInstance().getIsShare() != 0;
            startActivity(new Intent(this, quantityScreen())
                    .putExtra("title", temp.getTitle())
                    .putExtra("oldPrice", String.valueOf(temp.getPrice()))
                    .putExtra("price", String.valueOf(shared ? temp.getPref_price() : temp.getPrice()))
                    .putExtra("percent", temp.getSale_num())
                    .putExtra("pic", firstPicture())
                    .putExtra("sum", temp.getNum())
                    .putExtra("surplus_num", temp.getSurplus_num())
                    .putExtra("productId", temp.getId())
                    .putExtra("productUrl", temp.getPic())
                    .putExtra("storeName", temp.getStoreName())
                    .putExtra("storePic", temp.getStorePic()));
        }
    }

    /** The first picture of the pager, or the product's own picture. */
    private String firstPicture() {
        List<HometownListMainItem> pics = temp.getTitleTop();
        // An empty or missing picture list falls back to the product's own picture.
        return pics != null && pics.size() > 0 ? pics.get(0).getPic() : temp.getPic();
    }

    /** Share of the product page (title bar right). */
    @Override
    protected void rightClick() {
        if (temp != null) {
            startActivity(new Intent(this, ShopDetailPopWindowActivity.class)
                    .putExtra("pic", firstPicture())
                    .putExtra("title", temp.getTitle())
                    .putExtra("content", temp.getContent())
                    .putExtra("id", temp.getId()));
        }
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
    }

    private void callPhone(final String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        // The number is both the dialog's message and the number that is dialled.
        new DialogCommen(this).setMessage(tel).setTitle("客服电话").setDialogClick("确定", "取消",
                new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                        if (ActivityCompat.checkSelfPermission(SLLovwDetailsActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // the grant comes back to onRequestPermissionsResult
                            ActivityCompat.requestPermissions(SLLovwDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            // ACTION_CALL dials at once without another system prompt, which is
                            // why the CALL_PHONE check comes first.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
                        }
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After the grant the confirm dialog is shown again rather than dialling straight
            // away. temp is set here, because callPhone is only reached through onClick after the
            // product has loaded.
            callPhone(temp.getWangwang());
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case PRODUCT_DETAIL:
                ProgressDialogUtil.dismiss(this);
                // A null result leaves temp null, so the page stays empty and the buttons do
                // nothing.
                temp = (HometownBean) obj;
                if (temp != null) {
                    setData();
                }
                break;
            case EVALUATE_PROEVA_LIST:
                // The result object is cast straight to a review list; setReviews treats null or
                // empty as no reviews.
                setReviews((List<EvaluateListBean>) obj);
                break;
            case ADD_TO_CART:
                showText("加入购物车成功");
                break;
            case IF_BUY:
                // Overwrites the value taken from the product details; see setData.
                ifBuy = (String) obj;
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case PRODUCT_DETAIL:
                ProgressDialogUtil.dismiss(this);
                // Only a failed detail load gets the base class's failure handling, after the
                // loading dialog is closed.
                super.faieldHandle(obj, netNum);
                break;
            case ADD_TO_CART:
                showText("加入购物车失败");
                break;
            default:
                // reviews and the purchase check fail quietly
                break;
        }
    }

    /** Leaving the page drops the shared price. */
    @Override
    protected void back() {
        // The flag lives in App, so resetting it here means the shared price only lasts while this
        // page is open.
        App.getInstance().setIsShare(0);
        finish();
    }

    @Override
    protected void leftClick() {
        // The title bar's back button leaves the same way and also resets the share flag.
        back();
    }
}
