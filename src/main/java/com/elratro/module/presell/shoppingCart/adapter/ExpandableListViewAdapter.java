/*
 * Binds a list of ShopBean groups, each holding a productList of GoodsBean children, to an
 * expandable list: a header row per shop with a tick box, and a row per product with price,
 * quantity stepper, tick box and delete link. Tick boxes hand their clicks to ShopBeanCheckBox and
 * GoodsBeanCheckBox, built with this adapter and the row's positions. The quantity buttons and
 * deleteItem change the shared beans in place, post money and count changes on EventBus, have
 * ICountPriceImpl.postTicked republish the ticked selection, then call notifyDataSetChanged so
 * every visible row rebinds from the beans.
 */
package com.elratro.module.presell.shoppingCart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommencart;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.presell.shoppingCart.GoodsBeanCheckBox;
import com.elratro.module.presell.shoppingCart.ICountPriceImpl;
import com.elratro.module.presell.shoppingCart.ShopBeanCheckBox;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.eventbusc.CBoxAllChoose;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForZongShu;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter
{
    private Context mContext;
    /**
     * Groups in display order; every group and child position used here is an index into this
     * list, so removing a group shifts the positions of all later groups.
     */
    private List<ShopBean> mList;
    private LayoutInflater mInflater;
    /**
     * Leaves mContext, mList and mInflater null, and every list callback below dereferences mList
     * or mInflater.
     */
    public ExpandableListViewAdapter() {

    }
    public ExpandableListViewAdapter(Context context, List<ShopBean> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }
    public Context getmContext() {
        return mContext;
    }

    /**
     * Returns the same list instance the adapter renders, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public List<ShopBean> getmList() {
        return mList;
    }


    public int getGroupCount() {
        return mList.size();
    }

    /**
     * Child count is the size of the shop's productList, so a shop with an empty list shows a
     * header with no rows.
     */
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).productList.size();
    }

    public Object getGroup(int groupPosition) {

        return mList.get(groupPosition);
    }
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).productList.get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false: a deletion moves later
     * items onto lower ids.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns true for an empty list because the loop never runs; deleteItem relies on a second
     * post to cover that case.
     */
    public boolean isGroupAllTrue(){
        for(int i=0;i<getGroupCount();i++){
            if(!mList.get(i).getChecked()){
                return false;
            }
        }
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //第一级标签布局
        final ViewHolder holder;
        // The bean is read on every bind, new or recycled, so all values below reflect the current
        // shop rather than the one the recycled view last showed.
        final ShopBean shopBean = mList.get(groupPosition);

        if(convertView==null){
            holder = new ViewHolder();
            convertView=mInflater.inflate(R.layout.shopname_main,null);

            holder.img_icon_shop=  convertView.findViewById(R.id.img_icon_shop);
            holder.img_icon_shop.setIsCircle(false);
            holder.img_icon_shop.setRoundRect(5);
            holder.home_discount=convertView.findViewById(R.id.home_discount);

            // Seller uid 1147 shows home_discount; the same test is repeated in the recycled
            // branch because a reused header may have shown a shop with a different uid.
            if(mList.get(groupPosition).getSeller_uid() == 1147){//自营
                holder.home_discount.setVisibility(View.VISIBLE);
            }else{
                holder.home_discount.setVisibility(View.GONE);
            }

            holder.tvshopname = (TextView) convertView.findViewById(R.id.tvshopname);
            holder.tvgoodsspecies= (TextView) convertView.findViewById(R.id.tvgoodsspecies);
            holder.cbshop= (CheckBox) convertView.findViewById(R.id.cbshop);
            convertView.setTag(holder);


            //按指定组顺序设置CHeckBox监听器
            holder.cbshop.setOnClickListener(new ShopBeanCheckBox(this, groupPosition));
        }else{
            holder= (ViewHolder) convertView.getTag();
            if(mList.get(groupPosition).getSeller_uid() == 1147){//自营
                holder.home_discount.setVisibility(View.VISIBLE);
            }else{
                try {
                    holder.home_discount.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The store picture path is appended to NetworkConstants.IMG_SERVE to form the image
        // address.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + shopBean.getStorePic(),
                holder.img_icon_shop,ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));

        // Species count is wrapped in full-width parentheses, for example 3 shows as "（3）";
        // deleteItem lowers this count when a ticked product is removed.
        holder.tvgoodsspecies.setText("（"+shopBean.getGoodsspecies()+"）");
        holder.tvshopname.setText(shopBean.getStoreName());

        //按指定组顺序设置CHeckBox监听器
        holder.cbshop.setOnClickListener(new ShopBeanCheckBox(this, groupPosition));


        // The tick comes from the bean on each bind, and the listener just above is rebuilt with
        // the current groupPosition, so a recycled box never keeps another shop's state or
        // position.
        holder.cbshop.setChecked(shopBean.getChecked());

        return convertView;
    }

    public View getChildView( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        //第二级标签布局
        final ViewHolder holderChild;
        // The listeners below capture this bean, so the quantity buttons change this exact object
        // even though the row's positions are only valid until the next data change.
        final GoodsBean goodsBean= mList.get(groupPosition).getProductList().get(childPosition);
        if(convertView==null){
            holderChild = new ViewHolder();
            convertView=mInflater.inflate(R.layout.shop_main,null);
            holderChild.rl_shop_item=(RelativeLayout)convertView.findViewById(R.id.rl_shop_item);
            holderChild.ivgoods=(ImageView)convertView.findViewById(R.id.ivgoods);
            holderChild.tvgoodsname= (TextView) convertView.findViewById(R.id.tvgoodsname);
            holderChild.tvprice= (TextView) convertView.findViewById(R.id.tvprice);
            holderChild.tvprice_old= (TextView) convertView.findViewById(R.id.tvprice_old);
            holderChild.tvgoodsmsg= (TextView) convertView.findViewById(R.id.tvgoodsmsg);
            holderChild.tv_laji=(TextView)convertView.findViewById(R.id.tv_laji);
            holderChild.tv_goods_num= (TextView) convertView.findViewById(R.id.tv_goods_num);
            holderChild.cbgoods= (CheckBox) convertView.findViewById(R.id.cbgoods);
            holderChild.btn_reduce=(ImageButton)convertView.findViewById(R.id.btn_reduce);
            holderChild.btn_add=(ImageButton)convertView.findViewById(R.id.btn_add);
            holderChild.view_line=convertView.findViewById(R.id.view_line);
            holderChild.view_line_two=convertView.findViewById(R.id.view_line_two);
            convertView.setTag(holderChild);
        }else{
            holderChild= (ViewHolder) convertView.getTag();
        }

        // Only a shop's last product shows view_line_two instead of view_line; with 3 products,
        // child 2 gets view_line_two and children 0 and 1 get view_line.
        if(mList.get(groupPosition).getProductList().size()-1 == childPosition){
            holderChild.view_line.setVisibility(View.GONE);
            holderChild.view_line_two.setVisibility(View.VISIBLE);
        }else{
            holderChild.view_line.setVisibility(View.VISIBLE);
            holderChild.view_line_two.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+goodsBean.getPic(), holderChild.ivgoods);

        holderChild.tvgoodsname.setText(goodsBean.getName());
        // 保留两位小数
        df = new DecimalFormat("0.00");
        // df pads and rounds to two decimals, so a price of 12.5 shows as ￥12.50; the size span
        // covers only index 0 to 1, the ￥ sign, at scale 1.
        Spannable span = new SpannableString("￥"+df.format(goodsBean.getPrice()));
        span.setSpan(new RelativeSizeSpan(1), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderChild.tvprice.setText(span);


        // isShare is compared as a string; "0" hides the old price and "1" fills it with the
        // unformatted NotSharePrice in strike-through, while any other value, null included,
        // leaves the view as the recycled row had it.
        if("0".equals(goodsBean.getIsShare())){
            holderChild.tvprice_old.setVisibility(View.GONE);
        }else if("1".equals(goodsBean.getIsShare())){
            holderChild.tvprice_old.setVisibility(View.GONE);
            Spannable span_old= new SpannableString("￥"+goodsBean.getNotSharePrice());
            span_old.setSpan(new RelativeSizeSpan(1), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderChild.tvprice_old.setText(span_old);
            holderChild.tvprice_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线 设置删除线
        }


        if(goodsBean.getNum() != 0){
            holderChild.tv_goods_num.setText(""+goodsBean.getNum());
        }

        holderChild.tvgoodsmsg.setText(goodsBean.toString());



        // The product tick listener gets both positions from this bind, and the checked state is
        // reset from the bean so recycled rows stay in step.
        holderChild.cbgoods.setOnClickListener(new GoodsBeanCheckBox(this, groupPosition, childPosition));
        holderChild.cbgoods.setChecked(goodsBean.getChecked());

        // Deletion happens only from okClick after confirmation; either button dismisses the
        // dialog.
        holderChild.tv_laji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DialogCommencart(mContext)
                        .setMessage("确定删除选中商品?")
                        .setDialogClick("确定", "取消", new DialogCommencart.DialogClick() {
                            @Override
                            public void okClick(DialogCommencart dialogCommen) {
                                deleteItem(groupPosition,childPosition);
                                dialogCommen.dismiss();
                            }
                            @Override
                            public void calcelClick(DialogCommencart dialogCommen) {
                                dialogCommen.dismiss();

                            }
                        }).show();
            }
        });

        // The floor is 1: at 1 or below the count is held at 1 with a toast and no money event;
        // otherwise it drops by one and a ticked row posts one unit price as "-", so 3 at 9.90
        // becomes 2 and subtracts 9.90.
        holderChild.btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num;
                num = goodsBean.getNum();
                if (num <= 1){
                    num = 1;
                    final ToastDialog toastDialog=new ToastDialog(mContext,"亲，宝贝不能再少了！");
                    toastDialog.getWindow().setGravity(Gravity.BOTTOM);
                    toastDialog.show();

                    // The Handler is made on the click thread, so the toast is dismissed on that
                    // thread about 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    } ,1000);
                }else {
                    num --;
                    if(goodsBean.getChecked()){
                        EventBus.getDefault().post(new PayForTotalMoney("-", goodsBean.getPrice()));
                    }
                }
                // The bean is updated before postTicked so the republished selection carries the
                // new count.
                goodsBean.setNum(num);
                holderChild.tv_goods_num.setText(""+num);
                // a ticked row's new count is what 结算 orders
                if (goodsBean.getChecked()) {
                    ICountPriceImpl.postTicked(ExpandableListViewAdapter.this);
                }
                notifyDataSetChanged();
            }
        });
        // The ceiling is the stock count from getKcNum: below it the count rises by one and a
        // ticked row posts one unit price as "+"; at or above it the count is held at stock, so 5
        // of 5 stays 5 with a toast naming the stock.
        holderChild.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num;
                num = goodsBean.getNum();
                int kcNum = goodsBean.getKcNum();
                if (num < kcNum){
                    num++;

                    if(goodsBean.getChecked()){
                        EventBus.getDefault().post(new PayForTotalMoney("+", goodsBean.getPrice()));
                    }

                    if (num != 0) {
                        holderChild.tv_goods_num.setText(""+num);
                    }
                }else {
                    num= kcNum;
                    final ToastDialog toastDialog=new ToastDialog(mContext,"现库存仅有"+kcNum);
                    toastDialog.getWindow().setGravity(Gravity.BOTTOM);
                    toastDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastDialog.dismiss();
                        }
                    } ,1000);


                    holderChild.tv_goods_num.setText("" + kcNum);
                    // Zero stock removes the product entirely through deleteItem, which also
                    // handles the group and totals.
                    if(kcNum == 0){//移除当前的商品
                        deleteItem(groupPosition,childPosition);
                    }
                }
                goodsBean.setNum(num);
                if (goodsBean.getChecked()) {
                    ICountPriceImpl.postTicked(ExpandableListViewAdapter.this);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Removes one product: a ticked product first subtracts its whole line total, lowers the
     * shop's species count and posts a "-" count event; then it removes the row, refreshes the
     * shop and list tick states, drops an emptied shop, and asks HomeModule to delete the cart
     * entry with the handler below for the reply.
     */
    private void deleteItem(int groupPosition, int childPosition){
        final ShopBean shopBean = getmList().get(groupPosition);
    final GoodsBean goodsBean = getmList().get(groupPosition).getProductList().get(childPosition);

        if(goodsBean.getChecked()){

            EventBus.getDefault().post(new PayForTotalMoney("-", goodsBean.getGoodsTotalPrice()));

            int temp = shopBean.getGoodsspecies();
            temp--;
            shopBean.setGoodsspecies(temp);

            EventBus.getDefault().post(new PayForZongShu("-", 0));
        }
        // Removal by int index, so childPosition must still match this bean's place in the list.
        shopBean.getProductList().remove(childPosition);


        // Must run while groupPosition still names this shop; after the group removal below, the
        // index would point at the next shop or past the end.
        childrenAllIsChecked(groupPosition);

        if(shopBean.getProductList().size() == 0){
            getmList().remove(groupPosition);
        }
        ICountPriceImpl.postTicked(this);

        // When the last shop is gone, isGroupAllTrue gives true on the empty list, so the
        // following post of false settles the select-all box unticked.
        EventBus.getDefault().post(new CBoxAllChoose(isGroupAllTrue()));
        if(getmList().size() == 0){
            EventBus.getDefault().post(new CBoxAllChoose(false));
        }
        notifyDataSetChanged();

        //同步删除购物车条目
        HomeModule.getInstance().deleteCartItem(handler, goodsBean.getId());
    }

    /**
     * Reply handler passed to HomeModule.deleteCartItem; a Handler made this way attaches to the
     * Looper of the thread that constructs the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
        }
    };

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    /*
     * 子项全部选中时将该组设为选中，否则设为未选中
     */
    public void childrenAllIsChecked(final int groupPosition){
        // Stops at the first unticked product; an empty product list leaves isChecked true.
        int childNumber = getmList().get(groupPosition).getProductList().size();
        boolean isChecked = true;
        for(int i=0;i< childNumber ;i++){
            if(!getmList().get(groupPosition).getProductList().get(i).getChecked()){
                isChecked = false;
                break;
            }
        }
        getmList().get(groupPosition).setIsChecked(isChecked);
    }
    /**
     * Shared formatter, replaced with a new "0.00" instance on each child bind.
     */
    private DecimalFormat df;
    /**
     * One holder type serves both row kinds: header rows fill the shop fields and product rows the
     * goods fields, leaving the rest null.
     */
    class ViewHolder{
        public RelativeLayout rl_shop_item;

        public  TextView tvshopname;
        public ImageView ivgoods;
        public  TextView  tvgoodsname;
        public  TextView tvprice;
        public TextView tvprice_old;
        public  TextView tvgoodsmsg;
        public TextView tv_laji;
        public  ImageButton btn_reduce;
        public TextView tv_goods_num;
        public ImageButton btn_add;
        public CheckBox cbshop,cbgoods;
        public TextView tvgoodsspecies;
        LinearLayout home_discount;
        public CircleImageView img_icon_shop;

        public View view_line;
        public View view_line_two;
    }

}
