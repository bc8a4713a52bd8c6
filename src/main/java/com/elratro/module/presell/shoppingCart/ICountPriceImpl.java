package com.elratro.module.presell.shoppingCart;

import com.elratro.module.presell.shoppingCart.adapter.ExpandableListViewAdapter;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForCartId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForIsShares;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectSum;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;

import de.greenrobot.event.EventBus;

/**
 * Counts the cart shop by shop for select-all: posts each shop's price and its id, quantity,
 * cart id and share lists, and returns the shop's part of each list.
 */
public class ICountPriceImpl {
    private ExpandableListViewAdapter adapter;
    // the lists built so far, from the first shop up to the last one counted
    private String productIds = "";
    private String sums = "";
    private String cartIds = "";
    private String isShares = "";

    public ICountPriceImpl(ExpandableListViewAdapter adapter) {
        this.adapter = adapter;
    }

    private ShopBean shop(int i) {
        return adapter.getmList().get(i);
    }

    /** Posts the id, quantity, cart id and share lists of just the ticked goods, in cart order. */
    public static void postTicked(ExpandableListViewAdapter adapter) {
        String ids = "", sums = "", carts = "", shares = "";
        for (ShopBean shop : adapter.getmList()) {
            for (GoodsBean g : shop.getProductList()) {
                if (g.getChecked()) {
                    ids += g.getProductId() + ",";
                    sums += g.getNum() + ",";
                    carts += g.getId() + ",";
                    shares += g.getIsShare() + ",";
                }
            }
        }
        EventBus.getDefault().post(new PayForProdectId("groupid", ids));
        EventBus.getDefault().post(new PayForProdectSum("groupsum", sums));
        EventBus.getDefault().post(new PayForCartId("cartid", carts));
        EventBus.getDefault().post(new PayForIsShares("isshare", shares));
    }

    /** Number of shops in the cart. */
    public int getShopBeanNum() {
        return adapter.getmList().size();
    }

    /** Adds shop i's goods total to the cart total. */
    public void setChooseShopBeanPrice(int i) {
        EventBus.getDefault().post(new PayForTotalMoney("+", shop(i).getGroup_price()));
    }

    /** Shop i's product ids, each followed by a comma. */
    public String setChooseShopBeanProductId(int i) {
        String s = shop(i).getGroup_productid();
        productIds += s;
        EventBus.getDefault().post(new PayForProdectId("groupid", productIds));
        return s;
    }

    /** Shop i's quantities, each followed by a comma. */
    public String setChooseShopBeanSum(int i) {
        String s = shop(i).getGroup_sum();
        sums += s;
        EventBus.getDefault().post(new PayForProdectSum("groupsum", sums));
        return s;
    }

    /** Shop i's cart ids, each followed by a comma. */
    public String setChooseShopBeanCartId(int i) {
        String s = shop(i).getGroup_cartid();
        cartIds += s;
        EventBus.getDefault().post(new PayForCartId("cartid", cartIds));
        return s;
    }

    /** Shop i's share flags, each followed by a comma. */
    public String setChooseShopBeanIsShares(int i) {
        String s = shop(i).getGroup_isShares();
        isShares += s;
        EventBus.getDefault().post(new PayForIsShares("isshare", isShares));
        return s;
    }
}
