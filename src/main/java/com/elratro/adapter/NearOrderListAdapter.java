/*
 * Binds ConfirmShopDetailsBean entries to order-confirmation rows. Each row shows a product, its
 * store, the freight, the quantity given to the constructor and a line total. Every bind also
 * moves the row's note text through the SharedPreferences file "NOTE", keyed by the bean's string
 * form, so a typed note follows its item when rows are recycled. Two switch icons toggle each
 * bean's type between "1" and "2" and adjust App's shared order total by deductionMoney, which is
 * recomputed from App's getPeachMaxNum on each bind.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.ConfirmShopDetailsBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.widgets.view.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearOrderListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Starts empty. setDataList replaces it by reference, and getCount needs it non-null.
     */
    public List<ConfirmShopDetailsBean> dataList = new ArrayList<>();
    private boolean isEdit;

    /**
     * Holds the note field's text as of the latest bind of any row; an empty value becomes "无" at
     * the start of the next bind.
     */
    private String note;
    /**
     * Recomputed on every bind as getPeachMaxNum divided by 100, rounded half-even to two places,
     * e.g. 250 gives 2.5.
     */
    private double deductionMoney;
    /**
     * 选中的数据
     */
    public HashMap<Integer, GoodsOrderBean> selectMap = new HashMap<Integer, GoodsOrderBean>();
    /**
     * The quantity as a decimal string, shown on every row. It must parse as an integer for the
     * line total.
     */
    private String num;
    private final DecimalFormat df = new DecimalFormat("0.00");

    public NearOrderListAdapter(Context context,String num) {
        super();
        this.context = context;
        this.num=num;
    }

    public void setDataList(List<ConfirmShopDetailsBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends only non-empty lists; null or empty input leaves both data and view untouched.
     */
    public void addDataList(List<ConfirmShopDetailsBean> list) {
        if(list != null && !list.isEmpty()) {

            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ConfirmShopDetailsBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MyAddressHolder holder;
        View row = view;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder from
        // the tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(R.layout.shop_order_item, null);
            holder = new MyAddressHolder();
            holder.iv_shop_img = (ImageView) row.findViewById(R.id.iv_shop_img);
            holder.tv_shop_title = (TextView) row.findViewById(R.id.tv_shop_title);
            holder.front = (RelativeLayout) row.findViewById(R.id.front);
            holder.iv_img = (CircleImageView) row.findViewById(R.id.img_icon);
            holder.iv_img.setIsCircle(false);
            holder.iv_img.setRoundRect(5);
            holder.name = (TextView) row.findViewById(R.id.tv_title);
            holder.price = (TextView) row.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) row.findViewById(R.id.tv_count);
            holder.et_note = (EditText) row.findViewById(R.id.et_note);
            holder.tv_postage = (TextView) row.findViewById(R.id.tv_postage);
            holder.tv_shop_num = (TextView) row.findViewById(R.id.tv_shop_num);
            holder.tv_shop_price = (TextView) row.findViewById(R.id.tv_shop_price);

            holder.rl_switch_peach = (RelativeLayout) row.findViewById(R.id.rl_switch_peach);

            holder.tv_peach_deduction = (TextView) row.findViewById(R.id.tv_peach_deduction);

            holder.iv_switch_open = (ImageView) row.findViewById(R.id.iv_switch_open);
            holder.iv_switch_close = (ImageView) row.findViewById(R.id.iv_switch_close);
            row.setTag(holder);
        } else {
            holder = (MyAddressHolder) row.getTag();
        }
        if("".equals(note)){
            note = "无";
        }
        // The EditText's tag remembers which key its current text belongs to. When a recycled row
        // is bound to another item, the old text is saved under the old key and the new item's
        // saved note is loaded. The current text is then written under the new key, and commit
        // writes everything synchronously.
        SharedPreferences sp = context.getSharedPreferences("NOTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key uses ConfirmShopDetailsBean's toString, so beans with equal string forms share
        // one note.
        String noteKey = "note" + dataList.get(position);
        Object lastKey = holder.et_note.getTag();
        if (lastKey != null && !noteKey.equals(lastKey)) {
            editor.putString((String) lastKey, holder.et_note.getText().toString().trim());
            holder.et_note.setText(sp.getString(noteKey, ""));
        }
        holder.et_note.setTag(noteKey);
        note = holder.et_note.getText().toString().trim();
        //利用editor 存入String类型字符串
        editor.putString(noteKey,holder.et_note.getText().toString().trim());
        editor.commit();

        final ConfirmShopDetailsBean bean = dataList.get(position);
        Glide.with(context).load(NetworkConstants.IMG_SERVE+bean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_img);
        deductionMoney = new BigDecimal(App.getInstance().getPeachMaxNum()).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        holder.name.setText(bean.getTitle());
        // Parses the price with Double.valueOf, then formats it with df. The span over index 0 to
        // 1 is the currency sign at scale 1.0.
        Spannable span = new SpannableString("\uffe5"+df.format(Double.valueOf(bean.getPref_price())));
        span.setSpan(new RelativeSizeSpan(1.0f),  0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(span);
        holder.tv_count.setText("x" + num);

        Glide.with(context).load(NetworkConstants.IMG_SERVE + bean.getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_shop_img);
        holder.tv_shop_title.setText(bean.getTitle());
        // Zero freight shows the free-shipping label; any other value is shown as a bare number
        // with no currency sign.
        if(bean.getFreight() == 0){
            holder.tv_postage.setText("包邮");
        } else {
            holder.tv_postage.setText(bean.getFreight()+"");
        }
        holder.tv_shop_num.setText("共" + num + "件"+"   合计：");
        // The line total is unit price times num, e.g. 12.5 and "3" give ￥37.50.
        Spannable span1 = new SpannableString("\uffe5"+ df.format(bean.getPref_price() * Integer.valueOf(num)));
        span1.setSpan(new RelativeSizeSpan(1.0f),  0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_shop_price.setText(span1);

        // Open icon: shows the close icon, sets the type to "1", and adds deductionMoney back only
        // if the type was "2", so repeated taps cannot add it twice.
        holder.iv_switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_switch_open.setVisibility(View.GONE);
                holder.iv_switch_close.setVisibility(View.VISIBLE);
                if ("2".equals(bean.getType())) {
                    App.getInstance().setOrder_sumPrice(App.getInstance().getOrder_sumPrice() + deductionMoney);
                }
                holder.tv_peach_deduction.setText("货到付款");
                notifyDataSetChanged();
                bean.setType("1");
            }
        });
        // Close icon: the mirror of the open handler. It subtracts only when the type is not
        // already "2", then sets "2". E.g. a total of 100 with deductionMoney 2.5 becomes 97.5,
        // and opening again restores 100.
        holder.iv_switch_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_switch_open.setVisibility(View.VISIBLE);
                holder.iv_switch_close.setVisibility(View.GONE);
                App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
                // A tap on the close icon subtracts deductionMoney from the app-wide order
                // total; the open icon adds it back.
                if (!"2".equals(bean.getType())) {
                    App.getInstance().setOrder_sumPrice(App.getInstance().getOrder_sumPrice() - deductionMoney);
                }
                holder.tv_peach_deduction.setText("货到付款");
                notifyDataSetChanged();
                bean.setType("2");
            }
        });
        return row;
    }

    /**
     * 清除全部选择项
     */
    public void clearSelect() {
        selectMap.clear();
    }

    /**
     * Holds one row's view lookups, stored as the row tag.
     */
    class MyAddressHolder {
        RelativeLayout front;
        ImageView iv_shop_img;
        TextView  tv_shop_title;
        CircleImageView iv_img;
        TextView price;
        TextView name;
        TextView tv_count;
        EditText et_note;
        TextView tv_postage;
        TextView tv_shop_num;
        TextView tv_shop_price;
        TextView old_price;

        RelativeLayout rl_switch_peach;
        ImageView iv_switch_open,iv_switch_close;
        TextView tv_peach_deduction;
    }


}
