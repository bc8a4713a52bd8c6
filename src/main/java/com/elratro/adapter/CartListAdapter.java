/*
 * Backs a swipeable cart list in which each row binds one NearShopCartListBean. A row lets the
 * user raise or lower the quantity, toggle the good into selectMap while in edit mode, or delete
 * it after a confirm dialog. selectMap is keyed by row position and holds the same bean objects as
 * dataList, so quantity changes reach both. Changes that touch the selection call back into the
 * hosting ShoppingCartActivity to refresh its totals and select-all state. A delete goes to
 * HomeModule with the stored Handler, and freshList later removes the row recorded in delposition.
 */
package com.elratro.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.houActivity.ShoppingCartActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.DialogCommen.DialogClick;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 购物车列表
 */
public class CartListAdapter extends BaseAdapter {
	/**
	 * Public, and replaced wholesale by setDataList, which keeps the caller's list rather than a
	 * copy, so outside edits appear after notifyDataSetChanged.
	 */
	public List<NearShopCartListBean> dataList = new ArrayList<NearShopCartListBean>();//购物车数据
	/**
	 * Keys are positions in dataList and values are the beans at those positions, so removing a
	 * row leaves higher keys pointing at old positions.
	 */
	public HashMap<Integer, NearShopCartListBean> selectMap = new HashMap<Integer, NearShopCartListBean>();//选中的商品
	/**
	 * Passed to HomeModule.deleteCartItem; only setDataList or a non-empty addDataList sets it,
	 * and it stays null until then.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Shows each row's selection area; setIsEdit does not redraw, so the caller must refresh the
	 * list after changing it.
	 */
	private boolean isEdit;

	private SwipeListView swipeListView;

	public CartListAdapter(Context context, SwipeListView swipeListView) {
		super();
		this.context = context;
		this.swipeListView = swipeListView;
	}

	public void setDataList(List<NearShopCartListBean> dataList, Handler handler) {
		this.handler = handler;
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void addDataList(List<NearShopCartListBean> list, Handler handler) {
		// A null or empty page leaves both the list and the handler untouched.
		if (list == null || list.isEmpty()) return;
		this.handler = handler;
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public NearShopCartListBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached in each row's tag so findViewById runs once per inflated row, not on every bind.
	 */
	class MyAddressHolder {
		CircleImageView iv_img;// 商品图片
		TextView name;// 商品名称
		TextView price;// 商品价格
		TextView old_price;// 商品原价格
		TextView btn_add;// 数量增加
		TextView tv_count;//商品数量
		TextView btn_reduce;// 数量减少
		LinearLayout ll_select_area;//勾选地方
		ImageView select;//勾选标志
		Button btDelete;//删除按钮
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyAddressHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, null);
			holder = new MyAddressHolder();
			holder.iv_img = (CircleImageView) convertView.findViewById(R.id.img_icon);
			holder.iv_img.setIsCircle(false);
			holder.iv_img.setRoundRect(5);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.btn_add = (TextView) convertView.findViewById(R.id.button_in);
			holder.btn_reduce = (TextView) convertView.findViewById(R.id.button_out);
			holder.old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.ll_select_area = (LinearLayout) convertView.findViewById(R.id.ll_select_area);
			holder.select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.btDelete = (Button) convertView.findViewById(R.id.bt_delete);

			convertView.setTag(holder);
		} else {
			holder = (MyAddressHolder) convertView.getTag();
		}

		((SwipeListView) parent).recycle(convertView, position);
		final NearShopCartListBean bean = dataList.get(position);
		if (!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
			ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		} else {
			ImageLoader.getInstance().displayImage(bean.getPic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		}
		holder.name.setText(bean.getTitle());
		// The span covers only the leading ￥ and scales it by 1.0, so the sign stays the same size
		// as the amount.
		Spannable s = new SpannableString("￥" + bean.getPref_price());
		s.setSpan(new RelativeSizeSpan(1.0f), 0, 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		
		Spannable s1 = new SpannableString("￥" + bean.getPrice());
		s1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
		holder.price.setText(s);
		holder.old_price.setText(s1);
		holder.tv_count.setText(String.valueOf(bean.getNum()));
		holder.btn_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Counts up from the bean read at this position when the row was bound; there is
				// no upper limit, so 3 becomes 4 on each tap.
				int count_num = bean.getNum();
				count_num++;
				dataList.get(position).setNum(count_num);
				// Only a selected good changes the activity's totals, so freshBottomData runs only
				// then; the context must be a ShoppingCartActivity.
				if(selectMap.containsKey(position)){
					NearShopCartListBean bean=selectMap.get(position);
					bean.setNum(count_num);
					((ShoppingCartActivity)context).freshBottomData();
				}
				notifyDataSetChanged();
			}
		});
		holder.btn_reduce.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int count_num = bean.getNum();
				// The quantity never drops below 1: 2 goes to 1, and the next tap shows a bottom
				// toast instead.
				if (count_num == 1) {
					final ToastDialog toast=new ToastDialog(context, "数量不能小于1");
					toast.getWindow().setGravity(Gravity.BOTTOM);
					toast.show();
					// The Handler is created on the click's thread, the main thread, and hides the
					// toast after 1000 ms.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							toast.dismiss();
						}
					}, 1000);
				} else {
					count_num--;
					dataList.get(position).setNum(count_num);
					if(selectMap.containsKey(position)){
						NearShopCartListBean bean=selectMap.get(position);
						bean.setNum(count_num);
						((ShoppingCartActivity)context).freshBottomData();
					}
					notifyDataSetChanged();
				}
			}
		});
		if(isEdit){
			holder.ll_select_area.setVisibility(View.VISIBLE);
		}else{
			holder.ll_select_area.setVisibility(View.GONE);
		}

		// Set on every bind because recycled views carry the previous row's check image.
		if(selectMap.containsKey(position))
		{
			holder.select.setBackgroundResource(R.drawable.pay_select_true);
		}else{
			holder.select.setBackgroundResource(R.drawable.pay_select_false);
		}

		holder.ll_select_area.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Toggles this position, then compares sizes to sync the activity's select-all
				// flag: with 3 rows, selecting the third makes 3 == 3 and calls
				// freshChooseAll(true).
				if(selectMap.containsKey(position)){
					selectMap.remove(position);
				}else{
					selectMap.put(position, bean);
				}
				((ShoppingCartActivity)context).freshBottomData();
				if(selectMap.size()==dataList.size()){
					((ShoppingCartActivity)context).freshChooseAll(true);
					((ShoppingCartActivity)context).isAll=true;
				}else{
					((ShoppingCartActivity)context).freshChooseAll(false);
					((ShoppingCartActivity)context).isAll=false;
				}
				notifyDataSetChanged();
			}
		});
		
		holder.btDelete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// Remembers the row for freshList, which removes whichever position was tapped
				// last.
				delposition=position;
				deleteDialog(bean.getId());
			}
		});

		return convertView;
	}
	
	/**
	 * 
	 * 删除弹屏
	 */
	private void deleteDialog(final String id){
		// Only the 删除 button contacts the server; cancelling just closes the dialog and leaves the
		// list as is.
		DialogCommen commen = new DialogCommen(context);
		commen.setMessage("您确定要删除选购的商品吗?").setDialogClick("删除", "取消", new DialogClick() {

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

	public void setIsEdit(boolean edit) {
		this.isEdit = edit;
	}

	/**
	 * Row dropped by freshList; public, starts at 0, and set by a row's delete button.
	 */
	public int delposition;
	public void freshList(){
		// The row is removed first, and wasSelected is read before the map goes to
		// Utils.dropPosition, so it reflects the selection as it stood for the removed row.
		dataList.remove(delposition);
		boolean wasSelected = selectMap.containsKey(delposition);
		Utils.dropPosition(selectMap, delposition);
		if (wasSelected) {
			((ShoppingCartActivity)context).freshBottomData();
		}
		notifyDataSetChanged();
		swipeListView.closeOpenedItems();
	}
	//全选反选
	public void chooseAll(boolean isAll){
		// Clearing first means false leaves nothing selected, while true maps every index to its
		// bean; the activity is not notified here.
		selectMap.clear();
		if(isAll){
		for (int i = 0; i < dataList.size(); i++) {
			selectMap.put(i, dataList.get(i));
		}
		}
		notifyDataSetChanged();
	}
	
	public String getSelectIds(){
		String select="";
		// Ids come out in HashMap iteration order, not list order, and the trailing comma is cut,
		// so ids 7 and 9 give "7,9," and then "7,9".
		Iterator<Entry<Integer, NearShopCartListBean>> iter = selectMap.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry e = (Map.Entry) iter.next();
		    GoodsOrderBean bean = (GoodsOrderBean)e.getValue();
		    select+=bean.getId()+",";
		}
		return select.subSequence(0, select.length()-1).toString();
	}
	
	public void clearSelect(){
		selectMap.clear();
	}
	
	public void delSelect(){
		// Removes each selected bean from dataList by equals, then clears selectMap so no position
		// keys outlive the shifted list; nothing is sent to the server.
		Iterator<Entry<Integer, NearShopCartListBean>> iter = selectMap.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry e = (Map.Entry) iter.next();
		    GoodsOrderBean bean = (GoodsOrderBean)e.getValue();
		    dataList.remove(bean);
		}
		clearSelect();
		notifyDataSetChanged();
	}
}
