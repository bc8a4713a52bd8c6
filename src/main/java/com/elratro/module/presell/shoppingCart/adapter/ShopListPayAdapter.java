/*
 * Binds cart product entries to list rows showing an image, title, price and quantity. Each row
 * can open a detail screen chosen by the product's type, step its quantity up or down, and toggle
 * its selection. Selection lives in the public selectMap, keyed by row position and holding the
 * same entity objects taken from mList, which lets delSelect remove selected items by value. When
 * the hosting context is a ShoppingCartTwoActivity, quantity and selection changes call back into
 * it to refresh its bottom data and select-all state. Callers set delposition before freshList,
 * and the Handler passed with the data carries delete-request results.
 */
package com.elratro.module.presell.shoppingCart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.activity.houActivity.ShoppingCartTwoActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewHolder", "DefaultLocale" })
public class ShopListPayAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private List<CartShopDetailsBean.ProductListEntity> mList;
	private DisplayImageOptions options;
	private boolean isEdit;
	private Handler handler;
	private ViewHolder viewHolder;
	private int width = 0;
	// Index that freshList removes; the caller must set it to a valid position first.
	public int delposition;
	// Keys are row positions at the time of selection, and values are the entity objects from
	// mList at those positions.
	public HashMap<Integer, CartShopDetailsBean.ProductListEntity>selectMap=new HashMap<>();
	// Formats prices to exactly two decimals, for example 12.5 becomes "12.50" and 3 becomes
	// "3.00".
	private final DecimalFormat df = new DecimalFormat("0.00");
	private SwipeListView swipeListView;
	public ShopListPayAdapter(Context context, List<CartShopDetailsBean.ProductListEntity> mList) {
		mContext = context;
		this.mList = mList;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		App.getInstance();
		// Derived width is the window width minus 30dp in pixels, for example 1080 minus 90 at
		// density 3 gives 990.
		width = App.windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30);
		inflater = LayoutInflater.from(context);
	}

	// Keeps the caller's list reference rather than a copy, so later adds and removals through
	// this adapter show up in that list too.
	public void setDataList(List<CartShopDetailsBean.ProductListEntity> data, Handler hl){
		handler=hl;
		mList = data;
		notifyDataSetChanged();
	}

	public void addDataList(List<CartShopDetailsBean.ProductListEntity> data, Handler hl){
		// Null or empty input returns early, so neither the list nor the handler is updated.
		if (data == null || data.isEmpty())
			return;
		handler=hl;
		if (mList == null)
			mList = new ArrayList<>();
		mList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null ? null : mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Resets the shared holder field so each call works only with the holder of the row being
		// bound; the click listeners capture the final position, not the holder.
		viewHolder=null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.pay_cart_list_item, null);
			viewHolder.back = (RelativeLayout) view.findViewById(R.id.back);
			viewHolder.iv_img = (CircleImageView) view.findViewById(R.id.img_icon);
			viewHolder.iv_img.setIsCircle(false);
			viewHolder.iv_img.setRoundRect(5);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.btn_add = (TextView) view.findViewById(R.id.button_in);
			viewHolder.btn_reduce = (TextView) view.findViewById(R.id.button_out);
			viewHolder.old_price=(TextView) view.findViewById(R.id.tv_old_price);
			viewHolder.tv_count=(TextView) view.findViewById(R.id.tv_count);
			viewHolder.ll_select_area=(LinearLayout) view.findViewById(R.id.ll_select_area);
			viewHolder.select=(ImageView) view.findViewById(R.id.iv_select);
			viewHolder.btDelete=(Button) view.findViewById(R.id.bt_delete);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Image URL is the IMG_SERVE prefix joined to the product's pic path, with
		// product_def_icon shown while it loads or on failure.
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + mList.get(position).getPic(), viewHolder.iv_img, ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));
		viewHolder.name.setText(mList.get(position).getTitle());
		// Double.valueOf throws on a non-numeric price string and on null, so each entry needs a
		// numeric pref_price.
		viewHolder.price.setText("￥"+df.format(Double.valueOf(mList.get(position).getPref_price())));
		// Shows the buy count with an "x" prefix, for example "x3".
		viewHolder.tv_count.setText("x" + mList.get(position).getBuyNum());
		// Type "0" opens SLLovwDetailsActivity and type "1" opens PresellRoarDetailsActivity, each
		// with the product id and from=1. Any other type does nothing. The title and image below
		// repeat the same routing.
		viewHolder.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(mList.get(position).getType())) {
					Intent intent1 = new Intent(mContext, SLLovwDetailsActivity.class);
					intent1.putExtra("id", mList.get(position).getId());
					intent1.putExtra("from", 1);
					mContext.startActivity(intent1);
				}else if("1".equals(mList.get(position).getType())){
					Intent intent2 = new Intent(mContext, PresellRoarDetailsActivity.class);
					intent2.putExtra("id", mList.get(position).getId());
					intent2.putExtra("from", 1);
					mContext.startActivity(intent2);
				}
			}
		});
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(mList.get(position).getType())) {
					Intent intent1 = new Intent(mContext, SLLovwDetailsActivity.class);
					intent1.putExtra("id", mList.get(position).getId());
					intent1.putExtra("from", 1);
					mContext.startActivity(intent1);
				}else if("1".equals(mList.get(position).getType())){
					Intent intent2 = new Intent(mContext, PresellRoarDetailsActivity.class);
					intent2.putExtra("id", mList.get(position).getId());
					intent2.putExtra("from", 1);
					mContext.startActivity(intent2);
				}
			}
		});
		viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(mList.get(position).getType())) {
					Intent intent1 = new Intent(mContext, SLLovwDetailsActivity.class);
					intent1.putExtra("id", mList.get(position).getId());
					intent1.putExtra("from", 1);
					mContext.startActivity(intent1);
				}else if("1".equals(mList.get(position).getType())){
					Intent intent2 = new Intent(mContext, PresellRoarDetailsActivity.class);
					intent2.putExtra("id", mList.get(position).getId());
					intent2.putExtra("from", 1);
					mContext.startActivity(intent2);
				}
			}
		});
		viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Quantity is stored as a string, so it is parsed, incremented and written back,
				// for example "2" becomes "3". A non-numeric value makes parseInt throw.
				int count_num = Integer.parseInt(mList.get(position).getNum());
				count_num++;
				mList.get(position).setNum(count_num + "");
				if (selectMap.containsKey(position)) {//当选中了商品后，数量管理与选中商品数量一致
					selectMap.get(position).setNum(count_num+"");
					// Bottom totals are recomputed only when the row is shown inside the cart
					// activity.
					if (mContext instanceof ShoppingCartTwoActivity)
					((ShoppingCartTwoActivity) mContext).freshBottomData();
				}
				notifyDataSetChanged();
			}
		});

		viewHolder.btn_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int count_num = Integer.parseInt(mList.get(position).getNum());
				// One is the floor: pressing minus at 1 shows a toast and keeps the value, while
				// at 3 it drops to 2.
				if(count_num==1){
					showText("数量不能小于1");
				}else{
					count_num--;
					mList.get(position).setNum(count_num + "");
					if (selectMap.containsKey(position)) {
						selectMap.get(position).setNum(count_num+"");
						if (mContext instanceof ShoppingCartTwoActivity)
						((ShoppingCartTwoActivity) mContext).freshBottomData();
					}
					notifyDataSetChanged();
				}
			}
		});

		//勾选选择的商品
		if (selectMap.containsKey(position)) {
			// The icon reflects selectMap on every bind, so recycled rows never keep a stale
			// checkmark.
			viewHolder.select.setBackgroundResource(R.drawable.pay_select_true);
		} else {
			viewHolder.select.setBackgroundResource(R.drawable.pay_select_false);
		}
		// Tapping toggles this position in selectMap. The activity's bottom data and select-all
		// flag are refreshed after each toggle when the context is a ShoppingCartTwoActivity.
		viewHolder.ll_select_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectMap.containsKey(position)) {
					selectMap.remove(position);
				} else {
					selectMap.put(position, mList.get(position));
				}
				// The confirm-order screen (PayOrderCartActivity) also shows this list; only the
				// cart screen has a bottom bar and a select-all flag to refresh.
				if (mContext instanceof ShoppingCartTwoActivity) {
				((ShoppingCartTwoActivity) mContext).freshBottomData();
				// All rows count as chosen when the map size equals the list size, for example 4
				// selected out of 4 rows.
				if (selectMap.size() == mList.size()) {
					((ShoppingCartTwoActivity) mContext).freshChooseAll(true);
					((ShoppingCartTwoActivity) mContext).isAll=true;
				} else {
					((ShoppingCartTwoActivity) mContext).freshChooseAll(false);
					((ShoppingCartTwoActivity) mContext).isAll=false;
				}
				}
				// Rebinds every row so the toggled icon and any dependent views redraw.
				notifyDataSetChanged();
			}
		});
		viewHolder.btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		return view;
	}


	public boolean isEdit() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}


	// Holds the views looked up once per inflated row; it is stored as the row's tag and reused
	// when the row is recycled.
	class ViewHolder {
		RelativeLayout back;
		CircleImageView iv_img;
		TextView name;
		TextView price;
		TextView btn_add;
		TextView btn_reduce;
		TextView old_price;
		TextView tv_count;
		LinearLayout ll_select_area;//选择
		ImageView select;//选择
		Button btDelete;//删除
	}

	public void freshList() {
		// Removes by index, so a delposition outside the list throws IndexOutOfBoundsException.
		mList.remove(delposition);
		notifyDataSetChanged();
		if (swipeListView != null)
		swipeListView.closeOpenedItems();
	}

	// With isAll true, keys 0 to size-1 are filled with the matching entries. With false, the map
	// ends empty.
	public void chooseAll(boolean isAll) {
		selectMap.clear();
		if (isAll) {
			for (int i = 0; i < mList.size(); i++) {
				selectMap.put(i, mList.get(i));
			}
		} else {
			selectMap.clear();
		}
		notifyDataSetChanged();
	}


	public void clearSelect() {
		selectMap.clear();
	}

	// Removes each selected entity from mList by value using List.remove(Object), so index shifts
	// during removal do not affect which items go. The selection is then cleared.
	public void delSelect() {
		Iterator iter = selectMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry e = (Map.Entry) iter.next();
			CartShopDetailsBean.ProductListEntity goodsDetail = (CartShopDetailsBean.ProductListEntity) e.getValue();
			mList.remove(goodsDetail);
		}
		clearSelect();
		notifyDataSetChanged();
	}


	// Asks for confirmation first. On OK, sends the delete request for id through HomeModule, and
	// the result is delivered to the handler last passed to setDataList or addDataList.
	private void deleteDialog(final String id) {

		new DialogCommen(mContext).setMessage("您确定要删除选购的商品吗?")
				.setDialogClick("删除", "取消", new DialogCommen.DialogClick() {
					@Override
					public void okClick(DialogCommen dialogCommen) {
						HomeModule.getInstance().deleteCartItem(handler, id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();

	}


	// Shows a bottom-anchored ToastDialog and dismisses it after 1000 ms. The Handler is created
	// on the calling thread's looper, which is the main thread when called from the click
	// listeners.
	public void showText(String string) {
		final ToastDialog toastDialog = new ToastDialog(mContext, string);
		toastDialog.getWindow().setGravity(Gravity.BOTTOM);
		toastDialog.show();
		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {
				toastDialog.dismiss();
			}
		}, 1000);
	}

}
