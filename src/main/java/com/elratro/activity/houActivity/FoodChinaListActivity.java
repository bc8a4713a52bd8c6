/*
 * Lists products of a food-map region page by page, ten at a time, with the region from the
 * "areaState" extra ("" for all) and a title from the overridable pageTitle. Pull-down reloads
 * page 1 as GET_LIST. Pull-up asks for pageNum + 1 as GET_LIST_MORE. successHandle either replaces
 * or extends the shared list, and advances pageNum only when a further page brought items. The
 * adapter and the click handler both read that list. A tapped row opens SLLovwDetailsActivity with
 * the product's id.
 */
package com.elratro.activity.houActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Products of a region of the food map (extra "areaState": "0" 东北 … "7" 台湾; "" or none for
 * all regions), page by page; a product opens its product page.
 */
public class FoodChinaListActivity extends BaseActivity {

    /**
     * Request ids that tell successHandle whether to replace the list or append to it.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;

    // region names by areaState, as on the food map
    private static final String[] AREAS = {"东北", "华北", "西北", "华东", "华中", "西南", "华南", "台湾"};

    /**
     * Last page loaded so far; starts at 1 and changes only on pull-down or on a non-empty further
     * page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String areaState;
    private PullToRefreshListView ptr;
    private TextView tv_empty;
    /**
     * Shared by the adapter and the click handler; changed only in successHandle.
     */
    private List<HometownBean> list = new ArrayList<>();
    private ProductAdapter adapter = new ProductAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_china_list);
        areaState = getIntent().getStringExtra("areaState");
        if (areaState == null) {
            areaState = "";
        }
        setTitleContent(0, pageTitle(), "");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ptr = (PullToRefreshListView) findViewById(R.id.listview);
        ListView listView = ptr.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view counts its header rows too
                int index = position - ((ListView) parent).getHeaderViewsCount();
                // Header and footer rows fall outside the list and are ignored; with one header,
                // position 1 is product 0.
                if (index >= 0 && index < list.size()) {
                    startActivity(new Intent(FoodChinaListActivity.this, SLLovwDetailsActivity.class)
                            .putExtra("id", list.get(index).getId()));
                }
            }
        });
        // BOTH enables pull-down to reload and pull-up to load more.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before reloading so the next pull-up asks for page 2.
                pageNum = 1;
                HomeModule.getInstance().getProductsLists(new ResultHandler(GET_LIST), pageNum, pageSize, areaState);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is not advanced here, so a failed or empty load asks for the same page
                // next time; e.g. after page 1, a pull-up asks for page 2 and only a non-empty
                // reply makes pageNum 2.
                HomeModule.getInstance().getProductsLists(new ResultHandler(GET_LIST_MORE), pageNum + 1, pageSize, areaState);
            }
        });
        HomeModule.getInstance().getProductsLists(new ResultHandler(GET_LIST), pageNum, pageSize, areaState);
    }

    /** Title: the region's name, or all regions. */
    protected String pageTitle() {
        // The extra is matched against "0" to "7", e.g. "3" gives "华东特产"; "" or any other value
        // gives "各地特产".
        for (int i = 0; i < AREAS.length; i++) {
            if (String.valueOf(i).equals(areaState)) {
                return AREAS[i] + "特产";
            }
        }
        return "各地特产";
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Stops the pull indicator for either request.
        ptr.onRefreshComplete();
        List<HometownBean> page = (List<HometownBean>) obj;
        switch (netNum) {
            case GET_LIST:
                list.clear();
                if (page != null) {
                    list.addAll(page);
                }
                // The empty hint is updated only on a full reload; a further page never changes
                // it.
                tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case GET_LIST_MORE:
                // An empty page means no more products; the list and page number stay as they are.
                if (page != null && !page.isEmpty()) {
                    pageNum++;
                    list.addAll(page);
                }
                break;
            default:
                break;
        }
        // Refreshes the rows in every case, including after a reload that came back empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The pull indicator also stops on failure, before the base class handles it.
        ptr.onRefreshComplete();
        super.faieldHandle(obj, netNum);
    }

    private class ProductAdapter extends BaseAdapter {

        /**
         * Prices always show two decimals, e.g. 12.5 becomes "12.50".
         */
        private DecimalFormat df = new DecimalFormat("0.00");

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field is set below, including both branches of the
            // group label, so no old values carry over.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodChinaListActivity.this)
                        .inflate(R.layout.food_china_list_item, parent, false);
            }
            HometownBean bean = list.get(position);
            // The product picture path is always prefixed with the image server.
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),
                    (ImageView) convertView.findViewById(R.id.iv_product),
                    ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + df.format(bean.getPrice()));
            TextView group = (TextView) convertView.findViewById(R.id.tv_group);
            // A group count that is empty or "0" hides the group label; otherwise it reads e.g.
            // "3人团 ￥" followed by the group price.
            if (TextUtils.isEmpty(bean.getGroup_num()) || "0".equals(bean.getGroup_num())) {
                group.setVisibility(View.GONE);
            } else {
                group.setVisibility(View.VISIBLE);
                group.setText(bean.getGroup_num() + "人团 ￥" + bean.getGroup_price());
            }
            ((TextView) convertView.findViewById(R.id.tv_addres)).setText(
                    TextUtils.isEmpty(bean.getShip_address()) ? "" : "产地:" + bean.getShip_address());
            return convertView;
        }
    }
}
