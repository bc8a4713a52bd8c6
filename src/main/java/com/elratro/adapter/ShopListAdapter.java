/*
 * Shows the shopping-cart rows and tracks which rows are checked in selectMap, keyed by list
 * position. getView binds each row's image, name, price and quantity, and wires taps on the row,
 * name and image to open the product detail screen. It also wires plus and minus buttons that
 * rewrite the quantity string, a select area that toggles selection, and a delete button. Click
 * handlers cast the context to ShoppingCartTwoActivity to refresh its bottom data and its
 * select-all state. Deleting takes two steps: the delete button stores delposition and opens a
 * confirm dialog that sends the delete request, then freshList removes that row and renumbers the
 * selection keys.
 */
package com.elratro.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.activity.houActivity.ShoppingCartTwoActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车列表显示adapter
 */
public class ShopListAdapter extends BaseAdapter {
	/**
	 * Used to start activities and is cast to ShoppingCartTwoActivity in click handlers, so the
	 * adapter must be built with that activity as its context.
	 */
	private Context mContext;
	private List<CartGoodsOrderBean.PrpductListEntity> mList;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Set only by setDataList or addDataList and passed to the delete request, so it is null until
	 * one of those has run.
	 */
	private Handler handler;
	private ViewHolder viewHolder;
	private boolean isEdit;
	private SwipeListView swipeListView;
	/**
	 * Window width less 30dp in pixels; for example, 1080 px at density 3 gives 1080 - 90 = 990.
	 */
	private int width = 0;
	/**
	 * freshList removes exactly this index, so it must still point at the confirmed row when
	 * freshList runs.
	 */
	public int delposition;//要删除的位置
	/**
	 * Values are the same objects held in mList, so a quantity change reaches both, and keys must
	 * stay equal to current list indices.
	 */
	public HashMap<Integer, CartGoodsOrderBean.PrpductListEntity> selectMap = new HashMap<>();//选中的对象

	public ShopListAdapter(Context context, List<CartGoodsOrderBean.PrpductListEntity> list) {
		mContext = context;
		mList = list;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		width = App.getInstance().windowWidth
				- CommonUtils.dp2px(App.getInstance()
				.getApplicationContext(), 30);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself rather than a copy, and leaves selectMap as it is, so its keys
	 * carry over to the new list.
	 */
	public void setDataList(List<CartGoodsOrderBean.PrpductListEntity> dataList,
	                        Handler handler) {
		this.handler = handler;
		mList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place; null or empty input changes neither the list nor the
	 * handler.
	 */
	public void addDataList(List<CartGoodsOrderBean.PrpductListEntity> dataList,
	                        Handler handler) {
		if (dataList != null && !dataList.isEmpty()) {
			this.handler = handler;
			mList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row builds a holder; recycled rows reuse the one stored in their
		// tag.
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cart_list_item, null);
			viewHolder.back = (RelativeLayout) convertView.findViewById(R.id.back);
			viewHolder.iv_img = (CircleImageView) convertView.findViewById(R.id.img_icon);
			// Draws the product image as a rectangle with rounded corners of 5 instead of a
			// circle.
			viewHolder.iv_img.setIsCircle(false);
			viewHolder.iv_img.setRoundRect(5);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.btn_add = (TextView) convertView.findViewById(R.id.button_in);
			viewHolder.btn_reduce = (TextView) convertView.findViewById(R.id.button_out);
			viewHolder.old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.ll_select_area = (LinearLayout) convertView.findViewById(R.id.ll_select_area);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.iv_select);
			viewHolder.btDelete = (Button) convertView.findViewById(R.id.bt_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the image-server base followed by the product's pic path, with a
		// placeholder shown while loading.
		Glide.with(mContext).load(NetworkConstants.IMG_SERVE + mList.get(position).getPic()).placeholder
				(R.drawable.product_def_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_img);
		viewHolder.name.setText(mList.get(position).getName());
		viewHolder.price.setText(mList.get(position).getPrice());
		viewHolder.tv_count.setText(mList.get(position).getNum());
		// The row background, name and image open the same detail screen, passing the product id
		// and from = 1.
		viewHolder.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SLLovwDetailsActivity.class);
				intent.putExtra("id", mList.get(position).getProductId());
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
			}
		});
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SLLovwDetailsActivity.class);
				intent.putExtra("id", mList.get(position).getProductId());
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
			}
		});
		viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SLLovwDetailsActivity.class);
				intent.putExtra("id", mList.get(position).getProductId());
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
			}
		});
		viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is kept as a string and parsed on each tap, so "3" becomes "4"; a
				// non-numeric value throws NumberFormatException.
				int count_num = Integer.parseInt(mList.get(position).getNum());
				mList.get(position).setNum((++count_num) + "");
				// The activity is told to refresh its bottom data only when this row is in the
				// selection.
				if (selectMap.containsKey(position)) {
					selectMap.get(position).setNum(count_num + "");
					((ShoppingCartTwoActivity) mContext).freshBottomData();
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.btn_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count_num = Integer.parseInt(mList.get(position).getNum());
				// Quantity never goes below 1: at "1" a toast is shown and nothing changes.
				if (count_num == 1) {
					showText("数量不能小于1");
				} else {
					mList.get(position).setNum((--count_num) + "");
					if (selectMap.containsKey(position)) {
						selectMap.get(position).setNum(count_num + "");
						((ShoppingCartTwoActivity) mContext).freshBottomData();
					}
					notifyDataSetChanged();
				}
			}
		});
		// Listeners are rebuilt on each bind because they capture this position; the checkmark is
		// drawn from selectMap.
		if (selectMap.containsKey(position)) {
			viewHolder.select.setBackgroundResource(R.drawable.pay_select_true);
		} else {
			viewHolder.select.setBackgroundResource(R.drawable.pay_select_false);
		}

		viewHolder.ll_select_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectMap.containsKey(position)) {
					selectMap.remove(position);
				} else {
					selectMap.put(position, mList.get(position));
				}
				((ShoppingCartTwoActivity) mContext).freshBottomData();
				// With 3 rows all selected the sizes match and select-all is turned on;
				// unselecting any one of them turns it off.
				if (selectMap.size() == mList.size()) {
					((ShoppingCartTwoActivity) mContext).freshChooseAll(true);
					((ShoppingCartTwoActivity) mContext).isAll = true;
				} else {
					((ShoppingCartTwoActivity) mContext).freshChooseAll(false);
					((ShoppingCartTwoActivity) mContext).isAll = false;
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the dialog so that freshList later knows which row to remove.
				delposition = position;
				deleteDialog(mList.get(position).getProductId());
			}
		});
		return convertView;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	class ViewHolder {
		RelativeLayout back;
		CircleImageView iv_img;
		TextView name;
		TextView price;
		TextView old_price;
		TextView tv_count;
		TextView btn_add;
		TextView btn_reduce;
		LinearLayout ll_select_area;
		ImageView select;
		Button btDelete;
	}

	/**
	 * Removes the row at delposition, fixes the selection keys, then refreshes the activity's
	 * bottom data so it sees the new selection, and closes any swiped-open row.
	 */
	public void freshList() {
		mList.remove(delposition);
		// Drops the removed row from the selection and moves later selected positions up by one.
		Utils.dropPosition(selectMap, delposition);
		((ShoppingCartTwoActivity) mContext).freshBottomData();
		notifyDataSetChanged();//刷新改变后的List
		if (swipeListView != null) {
			swipeListView.closeOpenedItems();
		}
	}

	/**
	 * 全选
	 *
	 * @param isAll 是否选中全部
	 */
	public void chooseAll(boolean isAll) {
		// Rebuilds the keys as 0 to size-1 so they match positions; with false the selection is
		// left empty.
		selectMap.clear();
		if (isAll) {
			for (int i = 0; i < mList.size(); i++) {
				selectMap.put(i, mList.get(i));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空选择
	 */
	public void clearSelect() {
		// Does not call notifyDataSetChanged, so the caller must refresh the rows.
		selectMap.clear();
	}

	/**
	 * 删除已经选择的
	 */
	public void delSelect() {
		// Removes the selected values from the list by object, not by index, so earlier removals
		// do not shift the later ones; the selection is cleared afterwards.
		Set<Map.Entry<Integer, CartGoodsOrderBean.PrpductListEntity>> entrySet = selectMap.entrySet();
		Iterator<Map.Entry<Integer, CartGoodsOrderBean.PrpductListEntity>> iter = entrySet
				.iterator();
		while (iter.hasNext()) {
			Map.Entry e = (Map.Entry) iter.next();
			GoodsOrderBean bean = (GoodsOrderBean) e.getValue();
			mList.remove(bean);
		}
		clearSelect();
		notifyDataSetChanged();
	}

	/**
	 * OK sends the delete request for this product id through the stored handler and closes the
	 * dialog; Cancel only closes it, and the list is not changed here.
	 */
	private void deleteDialog(final String id) {
		new DialogCommen(mContext)
				.setMessage("您确定要删除选购的商品吗?")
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

	/**
	 * Shows a bottom toast dialog and closes it 1000 ms later on the calling thread's looper.
	 */
	public void showText(String msg) {
		final ToastDialog toastDialog = new ToastDialog(mContext, msg);
		toastDialog.getWindow().setGravity(Gravity.BOTTOM);
		toastDialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toastDialog.dismiss();
			}
		}, 1000);
	}

}
