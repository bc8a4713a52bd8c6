/*
 * Callback contract through which an implementer receives a list of ShopBean items.
 */
package com.elratro.module.presell.shoppingCart.ipresenter;

import com.elratro.module.presell.shoppingCart.bean.ShopBean;

import java.util.List;

public interface ICallback {
    /**
     * 提供数据
     */
    void getDat(List<ShopBean> shopBeanList);
}
