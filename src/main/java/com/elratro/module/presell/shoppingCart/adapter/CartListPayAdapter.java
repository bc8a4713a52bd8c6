/*
 * Binds one cart payment row per shop: shop header, postage, item count and total, a nested
 * product grid whose taps open a detail screen by product type, and a per-shop switch that moves a
 * deduction amount into and out of the order total held on App. Callers supply rows through
 * setDataList or addDataList, which also store the Handler that deleteDialog later passes to
 * HomeModule. Row selection lives in selectMap, keyed by row position; getSelectIds, delSelect and
 * clearSelect read or reset it, and isEdit controls whether the selection area is visible. Each
 * bind also copies the shop's note text into the "NOTE" preferences and onto the bean.
 */
package com.elratro.module.presell.shoppingCart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartListPayAdapter extends BaseAdapter {
    /**
     * Row index that freshList removes; the caller sets it before calling, since nothing in this
     * class assigns it.
     */
    public int delposition;
    /**
     * Keys are list positions, so they stop matching rows once dataList shrinks or is replaced
     * without clearSelect; the values are what getSelectIds reads ids from.
     */
    public HashMap<Integer, CartShopDetailsBean.ProductListEntity> selectMap = new HashMap<>();
    public List<CartShopDetailsBean> dataList = new ArrayList<>();
    private Context context;
    private AllSwipeListView swipeListView;
    private boolean isEdit;
    private Handler handler;
    private String productId;
    private String note;
    /**
     * Recomputed from App's peach count on every getView and read by the switch listeners, so a
     * click uses the value from the latest bind of any row.
     */
    private double deductionMoney;


    public CartListPayAdapter(Context context, AllSwipeListView swipeListView) {
        this.context = context;
        this.swipeListView = swipeListView;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up after the
     * next notifyDataSetChanged.
     */
    public void setDataList(List<CartShopDetailsBean> dataList, Handler handler) {
        this.handler = handler;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns before the handler is updated, so the earlier handler stays in
     * place.
     */
    public void addDataList(List<CartShopDetailsBean> dataList, Handler handler) {
        if (dataList == null || dataList.isEmpty())
            return;
        this.handler = handler;
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CartShopDetailsBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private final DecimalFormat df = new DecimalFormat("0.00");

    private List<CartShopDetailsBean.ProductListEntity> productList;
    private ShopListPayAdapter shopListAdapter;// 店铺里商品列表
    private CartShopDetailsBean.ProductListEntity prpductListEntity;
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        MyAddressHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag; recycled rows skip the
        // lookups and are only rebound below.
        if (view == null) {
            view = LayoutInflater.from(arg2.getContext()).inflate(R.layout.pay_shop_cart_list_item, null);
            holder = new MyAddressHolder();
            holder.ll_shop = (LinearLayout) view.findViewById(R.id.ll_shop);
            holder.ll_select_area_shop = (LinearLayout) view.findViewById(R.id.ll_select_area_shop);
            holder.iv_select_shop = (ImageView) view.findViewById(R.id.iv_select_shop);
            holder.img_icon_shop = (CircleImageView) view.findViewById(R.id.img_icon_shop);
            holder.img_icon_shop.setIsCircle(false);
            holder.img_icon_shop.setRoundRect(5);
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.ll_shop_cart_list = (GridViewExtend)view.findViewById(R.id.ll_shop_cart_list);
            holder.et_buyers_message = (TextViewContent) view.findViewById(R.id.et_buyers_message);
            holder.tv_postage = (TextView) view.findViewById(R.id.tv_postage);
            holder.tv_shop_num = (TextView) view.findViewById(R.id.tv_shop_num);
            holder.tv_shop_price = (TextView) view.findViewById(R.id.tv_shop_price);
            holder.rl_switch_peach = (RelativeLayout) view.findViewById(R.id.rl_switch_peach);
            holder.tv_peach_shop = (TextView) view.findViewById(R.id.tv_peach_shop);
            holder.iv_switch_open = (ImageView) view.findViewById(R.id.iv_switch_open);
            holder.iv_switch_close = (ImageView) view.findViewById(R.id.iv_switch_close);
            view.setTag(holder);
        } else {
            holder = (MyAddressHolder) view.getTag();
        }
        // 金币数量换算成抵扣金额（除以100，保留两位小数）
        deductionMoney =  new BigDecimal(App.getInstance().getPeachMaxNum()).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_EVEN).doubleValue();


        // Listeners are attached again on every bind, so a recycled view always acts on its
        // current position.
        final MyAddressHolder finalHolder = holder;
        //开关
        finalHolder.iv_switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开
                finalHolder.iv_switch_open.setVisibility(View.GONE);
                finalHolder.iv_switch_close.setVisibility(View.VISIBLE);
                finalHolder.tv_peach_shop.setText("是否货到付款");

                notifyDataSetChanged();

                // The total changes only on a real transition: reopening adds the deduction back
                // only if the row was in type "2". Example: total 100.00, deduction 12.34, row in
                // "2": this tap gives 112.34, and the row is then "1".
                if ("2".equals(dataList.get(position).getType())) {
                    App.getInstance().setOrder_sumPrice(App.getInstance().getOrder_sumPrice() + deductionMoney);
                }
                // notifyDataSetChanged above only schedules the redraw, so this type change is
                // already in place when getView rebinds the row and picks the icon.
                dataList.get(position).setType("1");

            }

        });

        finalHolder.iv_switch_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关
                finalHolder.iv_switch_open.setVisibility(View.VISIBLE);
                finalHolder.iv_switch_close.setVisibility(View.GONE);

                App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
                // A tap on the close switch subtracts deductionMoney from the shared order
                // total unless the shop is already closed.
                if (!"2".equals(dataList.get(position).getType())) {
                    App.getInstance().setOrder_sumPrice(App.getInstance().getOrder_sumPrice() - deductionMoney);
                }

                finalHolder.tv_peach_shop.setText("是否货到付款");

                notifyDataSetChanged();

                dataList.get(position).setType("2");
            }
        });
        // Icon visibility is set from the bean's type alone, which overrides whatever a listener
        // set directly; type "2" shows the open icon.
        if ("2".equals(dataList.get(position).getType())) {
            finalHolder.iv_switch_open.setVisibility(View.VISIBLE);
            finalHolder.iv_switch_close.setVisibility(View.GONE);
        } else {
            finalHolder.iv_switch_open.setVisibility(View.GONE);
            finalHolder.iv_switch_close.setVisibility(View.VISIBLE);
        }
        //备注
        note = (holder.et_buyers_message.getText().toString().trim());
        // commit writes synchronously on the UI thread on every bind, and the key joins "note"
        // with the bean's string form.
        SharedPreferences sp = context.getSharedPreferences("NOTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("note" + dataList.get(position), (holder.et_buyers_message.getText().toString().trim()));
        editor.commit();
        // The bean's notes are refreshed from whatever text the row's view holds each time the row
        // binds.
        dataList.get(position).setNotes(holder.et_buyers_message.getText().toString().trim());
        holder.tv_shop_name.setText(dataList.get(position).getStoreName());
        // A freight of exactly 0 shows the free-shipping label; any other value is shown raw after
        // the currency sign, without df, while the shop total uses df for two decimals.
        if (dataList.get(position).getFreight() == 0){
            holder.tv_postage.setText("免运费");
        }else{
            holder.tv_postage.setText("￥" + dataList.get(position).getFreight());

        }
        holder.tv_shop_num.setText("共" + dataList.get(position).getStoreNum() + "件商品     合计：");
        holder.tv_shop_price.setText("￥" + df.format(dataList.get(position).getStore_sumPrice()));
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + dataList.get(position).getStorePic(), holder.img_icon_shop, ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));

        // A new ShopListPayAdapter is built on each bind; the productList and shopListAdapter
        // fields keep only the most recently bound row's values.
        if (dataList != null && holder.ll_shop_cart_list != null){
            productList = dataList.get(position).getProductList();
            shopListAdapter = new ShopListPayAdapter(context, productList);
            holder.ll_shop_cart_list.setAdapter(shopListAdapter);
            // 本店铺的商品列表，点击时不受后续行覆盖字段的影响
            final List<CartShopDetailsBean.ProductListEntity> shopProducts = productList;

            for (int i = 0; i < productList.size(); i++) {
                productId = productList.get(i).getId();
                holder.ll_shop_cart_list.requestDisallowInterceptTouchEvent(false);
                // Each pass replaces the grid's single listener with an equivalent one, so one
                // listener remains and productId ends as the last product's id.
                holder.ll_shop_cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the grid cell index and shadows the row position; type
                        // "0" opens SLLovwDetailsActivity, "1" opens PresellRoarDetailsActivity,
                        // any other type does nothing, and both pass the product id with from set
                        // to 1.
                        CartShopDetailsBean.ProductListEntity product = shopProducts.get(position);
                        if ("0".equals(product.getType())) {
                            Intent intent = new Intent(context, SLLovwDetailsActivity.class);
                            intent.putExtra("id",product.getId());
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        } else if ("1".equals(product.getType())) {
                            Intent intent = new Intent(context, PresellRoarDetailsActivity.class);
                            intent.putExtra("id",product.getId());
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        }
                    }
                });
            }

        }
        // setIsEdit does not notify, so the caller refreshes the list for a change to show.
        if (isEdit) {
            holder.ll_select_area_shop.setVisibility(View.VISIBLE);
        } else {
            holder.ll_select_area_shop.setVisibility(View.GONE);
        }
        // The mark reflects selectMap only; this adapter never adds entries, so the selection is
        // filled in from outside.
        if (selectMap.containsKey(position)) {
            holder.iv_select_shop.setBackgroundResource(R.drawable.pay_select_true);
        }else {
            holder.iv_select_shop.setBackgroundResource(R.drawable.pay_select_false);
        }
        return view;
    }


    /**
     * Asks before deleting: OK sends the id to HomeModule.deleteCartItem with the stored handler,
     * which is null until setDataList or addDataList has run; either button dismisses the dialog.
     */
    private void deleteDialog(final String id) {
        final DialogCommen dialog = new DialogCommen(context);
        dialog.setMessage("您确定要删除选购的商品吗?").setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialog) {
                HomeModule.getInstance().deleteCartItem(handler, id);
                dialog.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    public boolean isEdit() {
        return isEdit;
    }
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
    /**
     * Removing shifts every later row up by one, so selectMap keys above delposition then point at
     * different shops.
     */
    public void freshList() {
        dataList.remove(delposition);
        notifyDataSetChanged();
    }

    /**
     * Joins the selected products' ids with commas and drops the trailing comma, e.g. ids "7" and
     * "9" give "7,9" or "9,7", since HashMap order is unspecified. With nothing selected ids is
     * empty and substring(0, -1) throws, so callers need at least one selection.
     */
    public String getSelectIds() {
        String ids = "";
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();

            CartShopDetailsBean.ProductListEntity bean = (CartShopDetailsBean.ProductListEntity) e.getValue();
            ids += bean.getId() + ",";
        }
        return ids.substring(0, ids.length() - 1);
    }
    public void clearSelect() {
        selectMap.clear();
    }
    /**
     * Every key must be a valid position in the current dataList, or get throws.
     */
    public void delSelect() {
        List<CartShopDetailsBean> removeList = new ArrayList<>();
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            CartShopDetailsBean bean = dataList.get((Integer) e.getKey());
            // Rows are collected by their position key first, so removing one does not shift the
            // others.
            removeList.add(bean);
        }
        // removeAll drops by equals, so any other row equal to a selected bean is removed too.
        dataList.removeAll(removeList);
        clearSelect();
        notifyDataSetChanged();
    }


    /**
     * Per-row view cache that getView stores in the view tag; each field holds the view with the
     * matching layout id.
     */
    class MyAddressHolder {
        TextViewContent et_buyers_message;
        ImageView iv_select_shop,iv_switch_open,iv_switch_close;
        CircleImageView img_icon_shop;
        LinearLayout ll_select_area_shop,ll_shop;
        RelativeLayout rl_switch_peach;
        TextView tv_shop_name,tv_postage,tv_shop_num,tv_shop_price,tv_peach_shop;
        GridViewExtend ll_shop_cart_list;
    }


}
