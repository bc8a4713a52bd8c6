/*
 * Shows one row per ShopBean in a flat list, using only the first product of each shop for the
 * image, name, price and description. The quantity exists only as row text: each bind parses the
 * displayed number into a one-element array that the plus and minus listeners capture. Those
 * listeners change the text alone and never write back to any bean.
 */
package com.elratro.module.presell.shoppingCart.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;

import java.util.List;

//适配器类，把数据放入View展示出来
public class ShopAdapter extends BaseAdapter{
    private Context mContext;
    private List<ShopBean> mList;
    private LayoutInflater mInflater;

    public ShopAdapter(Context context, List<ShopBean> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);    //将上下文传递进去
    }
    /**
     * With no list, getCount returns 0, so a list view using this adapter shows no rows.
     */
    public ShopAdapter() {

    }
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {

        // A one-element array lets the anonymous listeners change a count that a captured local
        // could not; each bind makes a new array and new listeners, so the listeners from a view's
        // earlier bind are replaced.
        final int GOODSNUM[] = {
                0
        };

        ViewHolder holder;
        if (mView == null) {
            holder = new ViewHolder();
            mView = mInflater.inflate(R.layout.shop_main, null);
            holder.tvshopname = (TextView) mView.findViewById(R.id.tvshopname);
            holder.ivgoods = (ImageView) mView.findViewById(R.id.ivgoods);
            holder.tvgoodsname = (TextView) mView.findViewById(R.id.tvgoodsname);
            holder.tvprice = (TextView) mView.findViewById(R.id.tvprice);
            holder.tvgoodsmsg = (TextView) mView.findViewById(R.id.tvgoodsmsg);
            holder.tv_laji=(TextView)mView.findViewById(R.id.tv_laji);
            holder.tv_goods_num= (TextView) mView.findViewById(R.id.tv_goods_num);
            // Read when a view is inflated and again when it is recycled. Integer.valueOf
            // throws if the layout text is not a whole number.
            GOODSNUM[0] = Integer.valueOf(holder.tv_goods_num.getText().toString());//读取当前显示的数量
            holder.cbshop= (CheckBox) mView.findViewById(R.id.cbshop);
            holder.cbgoods= (CheckBox) mView.findViewById(R.id.cbgoods);
            holder.btn_reduce=(ImageButton)mView.findViewById(R.id.btn_reduce);
            holder.btn_add=(ImageButton)mView.findViewById(R.id.btn_add);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
            GOODSNUM[0] = Integer.valueOf(holder.tv_goods_num.getText().toString());
        }
        holder.tvshopname.setText(mList.get(position).getSeller_name());
        // Each shop needs at least one product, since get(0) supplies the image, name, price and
        // description and throws on an empty productList.
        ImageLoader.getInstance().displayImage(mList.get(position).getProductList().get(0).getGoods_img(), holder.ivgoods);
        holder.tvgoodsname.setText(mList.get(position).getProductList().get(0).getGoods_name());

        // Price is joined without formatting, so 9.9 shows as ￥9.9; the size span covers only the
        // ￥ sign at scale 1.
        Spannable span = new SpannableString("￥"+mList.get(position).getProductList().get(0).getPrice());
        span.setSpan(new RelativeSizeSpan(1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvprice.setText(span);
        holder.tvgoodsmsg.setText(mList.get(position).getProductList().get(0).toString());


        //减少/增加商品数量
        holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floor is 0: a count of 2 goes to 1, then 0, then stays 0.
                if(GOODSNUM[0]<=0){
                    GOODSNUM[0] = 0;
                }else {
                    GOODSNUM[0]--;
                }
                holder.tv_goods_num.setText(""+ GOODSNUM[0]);
            }
        });
        // No upper bound applies here, and only the displayed text changes.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GOODSNUM[0]++;
                holder.tv_goods_num.setText(""+ GOODSNUM[0]);
            }
        });

        return mView;
    }

    /**
     * Holds every view the product layout provides; tv_laji and both check boxes are looked up but
     * get no listeners in this adapter.
     */
    class ViewHolder {
        public  TextView tvshopname;
        public ImageView ivgoods;
        public  TextView  tvgoodsname;
        public  TextView tvprice;
        public  TextView tvgoodsmsg;
        public TextView tv_laji;
        public  ImageButton btn_reduce;
        public TextView tv_goods_num;
        public ImageButton btn_add;
        public CheckBox cbshop,cbgoods;
    }
}
