/*
 * Shows the shopping cart as an expandable list of shops and their products, with a select-all
 * box, an edit mode for deleting, a checkout button and a grid of recommended items. The cart list
 * comes from JsonByVolley through the getDat callback. Selection changes arrive as EventBus
 * events, which update static comma-separated strings of product ids, quantities, cart ids and
 * share flags, plus a running item count and total amount. Checkout and delete send these strings
 * through HomeModule with request codes 11 and 18, and the replies come back through
 * successHandle. Codes 10 and 12 fill the recommendation grid.
 */
package com.elratro.activity.houActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.AddPopWindowActivity;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.activity.hongBaoActivity.ShopPandoraDetailActivity;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.utils.StringUtils;
import com.android.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.MycartListView;
import com.elratro.module.presell.adapter.VideoShopAdapter;
import com.elratro.module.presell.pay.PayOrderCartActivity;
import com.elratro.module.presell.shoppingCart.ICountPriceImpl;
import com.elratro.module.presell.shoppingCart.adapter.ExpandableListViewAdapter;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.business.JsonByVolley;
import com.elratro.module.presell.shoppingCart.eventbusc.CBoxAllChoose;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForCartId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForIsShares;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectSum;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForZongShu;
import com.elratro.module.presell.shoppingCart.ipresenter.ICallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements ICallback, View.OnClickListener {
    /**
     * Comma-separated lists of the chosen products' ids, quantities, cart ids and share flags. The
     * onEventMainThread handlers build them up, and checkout and delete rebuild them in full when
     * select-all is checked. They are static, so every instance shares them and they outlive the
     * fragment; onResume zeroes the counters but does not clear these.
     */
    public static String PRODUCTID = "";//商品id
    public static String SUM = "";//商品数量
    public static String CARTID = "";//购物车id
    public static String ISSHARES = "";

    private ExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Running total amount and number of selected items. PayForTotalMoney and PayForZongShu events
     * change them, and onResume, the select-all box and a finished delete zero them. ZONGSHU gates
     * both checkout and delete, which refuse when it is zero or less.
     */
    private double ZONGJINE = 0;
    private int ZONGSHU = 0;
    private LinearLayout btn_back;
    private TextView btn_pay;
    private ICountPriceImpl mICountPriceImpl;
    /**
     * Scratch strings for joining per-shop pieces in checkout and deleteItem. Each is set to null
     * before joining, so the joined text starts with "null", which the later substring(4, ...)
     * cuts off.
     */
    private String shopBeanSum;
    private String shopbeanProductid;
    private String shopBeanCartid;
    private String shopBeanIsShare;

    private CheckBox cball_choose;
    private List<ShopBean> shopBeanList;
    private MycartListView epdablelistview;
    private PullToRefreshScrollView ptr;
    private View layout_gridviewextend;
    private GridViewExtend gridView_extend;

    private List<HometownBean> hometownBeanList;

    private TextView tv_edit, tv_end;
    private LinearLayout ll_bottom;
    private ImageView img_add;
    private ScrollView ptrRefreshableView;
    private Button btn_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Failure callback for requests started with a ResultHandler; the result is cast to
     * VolleyError. It turns the pay button back on after checkout disabled it, so a failed
     * checkout can be retried.
     */
    @Override
    protected void faieldHandle(Object res, int what) {
        super.faieldHandle(res, what);
        VolleyError error = (VolleyError) res;
        checkError(error);
        ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
        btn_pay.setClickable(true);
        btn_pay.setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_cart_new;
    }

    /**
     * Looks up views and wires listeners. Pull-to-refresh works in both directions, but each
     * direction only ends the refresh animation. The recommendation grid is inflated without a
     * parent and stays detached until recommendation data arrives in successHandle code 10 or in
     * handler.
     */
    @Override
    protected void initView(View rootView) {
        img_add = (ImageView) rootView.findViewById(R.id.iv_right);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddPopWindowActivity.class));
            }
        });
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_end.setOnClickListener(this);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
        ptrRefreshableView = ptr.getRefreshableView();
        ptrRefreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onLoad();
            }
        });
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        bt_pintuan = (Button) findViewById(R.id.bt_pintuan);
        bt_pintuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getActivity(), ShopInterestedCommunityActivity.class);//潜在拼团
                startActivity(intents);
            }
        });
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        tvtotal_money = (TextView) findViewById(R.id.tvtotal_money);
        cball_choose = (CheckBox) findViewById(R.id.cball_choose);
        epdablelistview = (MycartListView) findViewById(R.id.expandablelistview);

        ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);

        layout_gridviewextend = getActivity().getLayoutInflater().inflate(R.layout.layout_gridviewextend, null);
        gridView_extend = (GridViewExtend) layout_gridviewextend
                .findViewById(R.id.gridView_extend);

        videoShopAdapter = new VideoShopAdapter(getActivity());
        gridView_extend.setAdapter(this.videoShopAdapter);
        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            // The position indexes hometownBeanList directly, so it relies on the list set by a
            // recommendation response matching what the adapter shows.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopPandoraDetailActivity.class);
                intent.putExtra("packetId", hometownBeanList.get(position).getId());//packetid
                intent.putExtra("adType", hometownBeanList.get(position).getAdType());
                startActivity(intent);
            }
        });
        view_bottom = findViewById(R.id.view_bottom);
    }


    @Override
    protected void initData() {
    }

    /**
     * Both pull callbacks only stop the refresh indicator; no data is reloaded here.
     */
    public void onRefresh() {
        ptr.onRefreshComplete();
    }

    public void onLoad() {
        ptr.onRefreshComplete();
    }


    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for posted events of
     * the parameter type, and only while registered between onResume and onPause. "cartid"
     * replaces CARTID with the value alone, "+" replaces it with the value and a comma, and "-"
     * removes one entry; any other message leaves it unchanged. The result is copied to
     * cartShopCartId either way, and a "+" with 7 makes CARTID "7," whatever it held before.
     */
    public void onEventMainThread(PayForCartId event) {
        if (event.getMsg().equals("cartid")) {
            CARTID = "";
            CARTID = CARTID + event.getTemp();
        } else if (event.getMsg().equals("-")) {
            // The first entry equal to the id is removed together with its comma, so removing
            // "34" from "12,34,56" gives "12,56". If the id is not found, the string stays as it
            // is.
            CARTID = StringUtils.removeEntry(CARTID, String.valueOf(event.getTemp()));

        } else if (event.getMsg().equals("+")) {
            CARTID = "";
            CARTID = CARTID + event.getTemp() + ",";
        }
        cartShopCartId = CARTID;
    }

    /**
     * Same message scheme as the cart id handler, with a fallback: a message other than
     * "groupsum", "-" or "+" appends the value and a comma. So "1," followed by an append of 4
     * becomes "1,4,".
     */
    public void onEventMainThread(PayForProdectSum event) {
        if (event.getMsg().equals("groupsum")) {
            SUM = "";
            SUM = SUM + event.getTemp();
        } else if (event.getMsg().equals("-")) {
            // The first whole entry equal to the quantity is removed. Removing "2" from "1,2,3"
            // gives "1,3".
            SUM = StringUtils.removeEntry(SUM, String.valueOf(event.getTemp()));
        } else if (event.getMsg().equals("+")) {
            SUM = "";
            SUM = SUM + event.getTemp() + ",";

        } else {
            SUM = SUM + event.getTemp() + ",";

        }
        cartShopProductSum = SUM;
    }

    /**
     * Same scheme for the share flags, with "isshare" setting the bare value.
     */
    public void onEventMainThread(PayForIsShares event) {
        if (event.getMsg().equals("isshare")) {
            ISSHARES = "";
            ISSHARES = ISSHARES + event.getTemp();
        } else if (event.getMsg().equals("-")) {
            // The first whole entry equal to the value is removed. Removing "202" from
            // "101,202,303" gives "101,303".
            ISSHARES = StringUtils.removeEntry(ISSHARES, String.valueOf(event.getTemp()));
        } else if (event.getMsg().equals("+")) {
            ISSHARES = "";
            ISSHARES = ISSHARES + event.getTemp() + ",";

        } else {
            ISSHARES = ISSHARES + event.getTemp() + ",";

        }
        cartShopIsShare = ISSHARES;
    }

    /**
     * Same scheme for product ids, with "groupid" setting the bare value.
     */
    public void onEventMainThread(PayForProdectId event) {
        if (event.getMsg().equals("groupid")) {
            PRODUCTID = "";
            PRODUCTID = PRODUCTID + event.getTemp();
        } else if (event.getMsg().equals("-")) {
            // Same whole-entry removal as ISSHARES. "101,202,303" minus "202" gives "101,303".
            PRODUCTID = StringUtils.removeEntry(PRODUCTID, String.valueOf(event.getTemp()));
        } else if (event.getMsg().equals("+")) {
            PRODUCTID = "";
            PRODUCTID = PRODUCTID + event.getTemp() + ",";

        } else {
            PRODUCTID = PRODUCTID + event.getTemp() + ",";

        }
        cartShopProductid = PRODUCTID;
    }

    /**
     * Copies of the four static lists, set by the event handlers or by select-all. Checkout sends
     * cartShopIsShare rather than ISSHARES, and onResume clears only the product id and sum
     * copies.
     */
    private String cartShopProductid = "";
    private String cartShopProductSum = "";
    private String cartShopCartId = "";
    private String cartShopIsShare = "";

    /**
     * Changes the selected-item count by one for "+" or "-", or by the event value for "groupadd";
     * from 2, a "groupadd" of 3 gives 5. Any other message shows an error toast and leaves the
     * count alone, but the button label is rewritten in every case.
     */
    public void onEventMainThread(PayForZongShu event) {
        if (event.getMsg().equals("+")) {
            ZONGSHU++;
        } else if (event.getMsg().equals("-")) {
            ZONGSHU--;
        } else if (event.getMsg().equals("groupadd")) {
            ZONGSHU += event.getTemp();
        } else {
            showText("总数出错");
        }
        btn_pay.setText("结算(" + ZONGSHU + ")");
    }

    /**
     * Only "-" subtracts; "+" and every other message add the value. The label shows the absolute
     * value to two decimals.
     */
    public void onEventMainThread(PayForTotalMoney event) {
        if (event.getMsg().equals("+")) {
            ZONGJINE += event.getTemp();
        } else if (event.getMsg().equals("-")) {
            ZONGJINE -= event.getTemp();
        } else {
            ZONGJINE += event.getTemp();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("总金额:" + "¥" + String.format("%.2f", Math.abs(ZONGJINE)));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The span starts at index 4 because "总金额:" is four characters, so only the currency sign
        // and amount turn red. A total of 12.5 gives "总金额:¥12.50", with "¥12.50" coloured.
        builder.setSpan(redSpan, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvtotal_money.setText(builder);
    }

    /**
     * Keeps the select-all box in step with the adapter; successHandle posts this event with false
     * after a delete.
     */
    public void onEventMainThread(CBoxAllChoose event) {
        cball_choose.setChecked(event.isB());
    }

    /**
     * Rebuilds the adapter from the current shopBeanList and asks JsonByVolley for the cart again,
     * with this fragment as the callback so the data lands in getDat. Used after a delete;
     * onResume repeats the same steps inline.
     */
    private void initwidget() {

        expandableListViewAdapter = new ExpandableListViewAdapter(
                getActivity(), shopBeanList);
        JsonByVolley jsonByVolley = new JsonByVolley(getActivity());
        jsonByVolley.setCallback(this);
        jsonByVolley.getJSONByVolley();

        epdablelistview.setGroupIndicator(null);
        btn_pay.setOnClickListener(this);
        btn_back.setOnClickListener(this);

    }

    /**
     * Callback with the loaded cart. An empty list hides the list, bottom bar and edit button and
     * shows the empty-cart panel; a non-empty list does the reverse. A fresh adapter is attached
     * each time and every group is expanded.
     */
    @Override
    public void getDat(List<ShopBean> mList) {
        cball_choose.setOnClickListener(this);
        shopBeanList = mList;
        if (shopBeanList.size() == 0) {
            ll_order_null.setVisibility(View.VISIBLE);
            epdablelistview.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        } else {
            epdablelistview.setVisibility(View.VISIBLE);
            ll_order_null.setVisibility(View.GONE);
            view_bottom.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        }
        expandableListViewAdapter = new ExpandableListViewAdapter(
                getActivity(), shopBeanList);
        epdablelistview.setAdapter(expandableListViewAdapter);
        // The count is read right after setAdapter, before any group is expanded, so it stands for
        // the number of shops.
        int groupCount = epdablelistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            epdablelistview.expandGroup(i);
        }
        // Returning true consumes group clicks, so the expanded shops cannot be collapsed.
        epdablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


    }


    /**
     * Shared click handler for the edit and done labels, the select-all box, pay and delete. Edit
     * mode swaps the pay button for the delete button, and done swaps them back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_edit:
                tv_end.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                break;
            case R.id.tv_end:
                btn_pay.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                tv_end.setVisibility(View.GONE);
                tv_edit.setVisibility(View.VISIBLE);
                break;
            // Totals are zeroed first, then allTrue adds one to ZONGSHU for every product of every
            // shop, so shops of 2 and 3 products make the button read 结算(5). Unchecking clears all
            // flags and leaves the count at zero. The ICountPriceImpl calls run once per shop
            // index, and their return values are not used here.
            case R.id.cball_choose:
                ZONGJINE = 0;
                ZONGSHU = 0;
                if (cball_choose.isChecked()) {
                    allTrue();
                    mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
                    for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
                        mICountPriceImpl.setChooseShopBeanPrice(i);
                        mICountPriceImpl.setChooseShopBeanProductId(i);
                        mICountPriceImpl.setChooseShopBeanSum(i);
                        mICountPriceImpl.setChooseShopBeanCartId(i);
                    }

                } else {
                    allFalse();
                }
                // The amount is formatted from ZONGJINE as it stands after the branch above.
                btn_pay.setText("结算(" + ZONGSHU + ")");
                SpannableStringBuilder builder2 = new SpannableStringBuilder("总金额:" + "¥" + String.format("%.2f", ZONGJINE));

                ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                builder2.setSpan(redSpan2, 4, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvtotal_money.setText(builder2);
                expandableListViewAdapter.notifyDataSetChanged();
                break;
            // Checkout needs ZONGSHU above zero. With select-all checked, the four lists are
            // rebuilt from every shop; otherwise the lists already collected from events are sent
            // as they are.
            case R.id.btn_pay:
                if (ZONGSHU <= 0) {
                    ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                    showText("亲，请选择好宝贝再删除哦！");
                } else {
                    if (cball_choose.isChecked()) {
                        allTrue();
                        mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
                        shopbeanProductid = null;
                        shopBeanSum = null;
                        shopBeanIsShare = null;
                        for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
                            // Appending to null gives text that starts with "null", and
                            // substring(4, length - 1) cuts those four characters and the final
                            // character. If the pieces were "12," and "34,", the text is
                            // "null12,34," and the result is "12,34".
                            shopbeanProductid = shopbeanProductid + mICountPriceImpl.setChooseShopBeanProductId(i);
                            shopBeanSum = shopBeanSum + mICountPriceImpl.setChooseShopBeanSum(i);
                            shopBeanIsShare = shopBeanIsShare + mICountPriceImpl.setChooseShopBeanIsShares(i);
                        }
                        PRODUCTID = shopbeanProductid.substring(4, shopbeanProductid.length() - 1);
                        SUM = shopBeanSum.substring(4, shopBeanSum.length() - 1);
                        ISSHARES = shopBeanIsShare.substring(4, shopBeanIsShare.length() - 1);
                        cartShopProductid = PRODUCTID;
                        cartShopProductSum = SUM;
                        cartShopIsShare = ISSHARES;
                    } else {
                        allFalse();
                    }
                    // Only PRODUCTID is tested, but SUM and cartShopIsShare are cut by one
                    // character along with it. The pay button is disabled before the request and
                    // turned back on in successHandle code 11 or in faieldHandle, which blocks a
                    // second request while one is pending. Code 11 routes the reply to the payment
                    // branch of successHandle.
                    if (PRODUCTID.endsWith(",")) {
                        btn_pay.setClickable(false);
                        btn_pay.setFocusable(false);
                        HomeModule.getInstance().forthwithBuy(new ResultHandler(11), PRODUCTID.substring(0, PRODUCTID.length() - 1), SUM.substring(0, SUM.length() - 1), cartShopIsShare.substring(0, cartShopIsShare.length() - 1));
                    } else {
                        btn_pay.setClickable(false);
                        btn_pay.setFocusable(false);
                        HomeModule.getInstance().forthwithBuy(new ResultHandler(11), PRODUCTID, SUM, cartShopIsShare);
                    }
                }
                break;
            // Asks for confirmation through DialogCommen and runs deleteItem only on the OK
            // button; either button closes the dialog.
            case R.id.btn_delete:
                if (ZONGSHU <= 0) {
                    ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                    showText("亲，请选择好宝贝再删除哦！");
                } else {
                    new DialogCommen(getActivity()).setMessage("确定删除选中商品?".toString()).setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
                        @Override
                        public void okClick(DialogCommen dialogCommen) {
                            deleteItem();
                            dialogCommen.dismiss();
                        }

                        @Override
                        public void calcelClick(DialogCommen dialogCommen) {
                            dialogCommen.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Works like checkout, but when select-all is checked it also rebuilds CARTID from every shop.
     * It then sends the cart ids with request code 18, whose success reloads the cart. A single
     * trailing comma is dropped before sending, as in checkout.
     */
    private void deleteItem() {
        if (cball_choose.isChecked()) {
            allTrue();
            mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
            shopbeanProductid = null;
            shopBeanSum = null;
            shopBeanCartid = null;
            shopBeanIsShare = null;
            for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
                shopbeanProductid = shopbeanProductid + mICountPriceImpl.setChooseShopBeanProductId(i);
                shopBeanSum = shopBeanSum + mICountPriceImpl.setChooseShopBeanSum(i);
                shopBeanCartid = shopBeanCartid + mICountPriceImpl.setChooseShopBeanCartId(i);
                shopBeanIsShare = shopBeanIsShare + mICountPriceImpl.setChooseShopBeanIsShares(i);
            }

            PRODUCTID = shopbeanProductid.substring(4, shopbeanProductid.length() - 1);
            SUM = shopBeanSum.substring(4, shopBeanSum.length() - 1);
            CARTID = shopBeanCartid.substring(4, shopBeanCartid.length() - 1);
            ISSHARES = shopBeanIsShare.substring(4, shopBeanIsShare.length() - 1);

            cartShopProductid = PRODUCTID;//productid
            cartShopProductSum = SUM;//sum
            cartShopCartId = CARTID;//cartid
            cartShopIsShare = ISSHARES;//isshare
        } else {
            allFalse();
        }
        if (CARTID.endsWith(",")) {
            HomeModule.getInstance().deleteCartItem(new ResultHandler(18), CARTID.substring(0, CARTID.length() - 1));
        } else {
            HomeModule.getInstance().deleteCartItem(new ResultHandler(18), CARTID);
        }
    }

    /**
     * Marks every shop and product as checked and sets each shop's goodsspecies to its product
     * count. It adds to ZONGSHU rather than setting it, so callers that want a fresh count must
     * zero it first. With a null list the message is shown, and the loop's exception is caught and
     * printed, so the method returns with nothing changed.
     */
    public void allTrue() {
        if (expandableListViewAdapter.getmList() == null) {
            showText("请先登录再结算");
        }
        try {
            for (int i = 0; i < expandableListViewAdapter.getmList().size(); i++) {
                expandableListViewAdapter.getmList().get(i).setIsChecked(true);
                expandableListViewAdapter.getmList().get(i).setGoodsspecies(expandableListViewAdapter.getmList().get(i).getProductList().size());
                ZONGSHU = ZONGSHU + expandableListViewAdapter.getmList().get(i).getProductList().size();
                for (int j = 0; j < expandableListViewAdapter.getmList().get(i).getProductList().size(); j++) {
                    expandableListViewAdapter.getmList().get(i).getProductList().get(j).setIsChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every shop and product flag and sets goodsspecies to 0; ZONGSHU and ZONGJINE are left
     * to the caller.
     */
    public void allFalse() {
        for (int i = 0; i < expandableListViewAdapter.getmList().size(); i++) {
            expandableListViewAdapter.getmList().get(i).setIsChecked(false);
            expandableListViewAdapter.getmList().get(i).setGoodsspecies(0);
            for (int j = 0; j < expandableListViewAdapter.getmList().get(i).getProductList().size(); j++) {
                expandableListViewAdapter.getmList().get(i).getProductList().get(j).setIsChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers for events and reloads the cart each time the fragment comes to the front. It then
     * zeroes the totals and labels so the counts start fresh with the reloaded list. The register
     * here pairs with the unregister in onPause, which keeps one registration at a time.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        expandableListViewAdapter = new ExpandableListViewAdapter(
                getActivity(), shopBeanList);
        JsonByVolley jsonByVolley = new JsonByVolley(getActivity());
        jsonByVolley.setCallback(this);
        jsonByVolley.getJSONByVolley();
        epdablelistview.setGroupIndicator(null);
        btn_pay.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // 滚动到顶部
        ptrRefreshableView.smoothScrollTo(0, 20);

        ShopBean shopBean = new ShopBean();
        shopBean.setGroup_productid("");
        shopBean.setGroup_sum("");
        cartShopProductid = "";
        cartShopProductSum = "";
        cball_choose.setChecked(false);
        ZONGJINE = 0;
        ZONGSHU = 0;
        tvtotal_money.setText("总金额:" + "¥" + "0.00");
        btn_pay.setText("结算(" + "0" + ")");

    }

    /**
     * Stops event delivery while the fragment is not in front, so selection events posted then are
     * not counted.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success callback keyed by request code; the refresh indicator is stopped first, whatever the
     * code.
     */
    @Override
    protected void successHandle(Object res, int what) {
        ptr.onRefreshComplete();
        switch (what) {
            // Code 12 appends another page to the list set by code 10, so it depends on code 10
            // having run first.
            case 12:
                ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                hometownBeanList1 = (List<HometownBean>) res;
                hometownBeanList.addAll(hometownBeanList1);
                videoShopAdapter.setList(hometownBeanList);
                ptr.onRefreshComplete();
                break;
            // Code 10 replaces the recommendation list and attaches the grid layout to the
            // products area.
            case 10:
                ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                hometownBeanList = (List<HometownBean>) res;
                videoShopAdapter.setList(hometownBeanList);
                ll_products_area.addView(layout_gridviewextend);
                ptr.onRefreshComplete();
                break;
            // Code 11 opens the order page with the returned bean and the PRODUCTID string, and
            // turns the pay button back on.
            case 11:
                ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                forthwithBuyShopBean = (ForthwithBuyShopBean) res;
                Intent it = new Intent(getActivity(), PayOrderCartActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", forthwithBuyShopBean);
                it.putExtras(mBundle);
                it.putExtra("productId", PRODUCTID);
                startActivity(it);
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;
            // Code 18 follows a delete. Totals are zeroed, and the posted CBoxAllChoose(false)
            // reaches this fragment's own handler and unchecks select-all. initwidget then fetches
            // the cart again so getDat redraws it.
            case 18:
                ProgressDialogUtil.dismiss(ShoppingCartFragment.this);
                ZONGJINE = 0;
                ZONGSHU = 0;
                tvtotal_money.setText("￥0.00");
                EventBus.getDefault().post(new CBoxAllChoose(false));
                expandableListViewAdapter.notifyDataSetChanged();
                tv_end.setVisibility(View.GONE);
                initwidget();
                break;
        }

    }

    private List<HometownBean> hometownBeanList1;
    private VideoShopAdapter videoShopAdapter;
    private ForthwithBuyShopBean forthwithBuyShopBean;
    /**
     * Takes a recommendation list from msg.obj and shows it the same way as successHandle code 10,
     * attaching the grid layout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hometownBeanList = (List<HometownBean>) msg.obj;
            videoShopAdapter.setList(hometownBeanList);
            ll_products_area.addView(layout_gridviewextend);
        }
    };

    private LinearLayout ll_products_area, ll_order_null;
    private TextView tvtotal_money;
    private View view_bottom;
    private Button bt_pintuan;

}
