/*
 * Binds a list of MyAddressBean to rows of a SwipeListView, each row with edit, delete and
 * set-default actions. Edit clicks hand the row's bean to the hosting MyAddressActivity. Delete
 * and set-default open a DialogCommen, and on confirm they call HomeModule with the Handler last
 * passed to setDataList or addDataList, so the results arrive at that handler, not here. A delete
 * click stores its row in delposition, which freshList later removes from the list. selectMap maps
 * row positions to beans; getSelectIds joins their ids and delSelect drops those beans from the
 * list.
 */
package com.elratro.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.DialogCommen.DialogClick;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.manage.myaddress.MyAddressActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MyAddressAdapter extends BaseAdapter {

	/**
	 * setDataList stores the caller's list itself, so the adapter and the caller share one list
	 * object.
	 */
	public List<MyAddressBean> dataList = new ArrayList<MyAddressBean>();
	/**
	 * Keyed by row position; getView checks only the key to choose the selected or default icon.
	 */
	public HashMap<Integer, MyAddressBean> selectMap = new HashMap<Integer, MyAddressBean>();
	private Context context;
	private boolean isEdit;
	/**
	 * Target of the HomeModule delete and set-default calls; stays null until setDataList or a
	 * non-empty addDataList supplies one.
	 */
	private Handler handler;
	public static final int SUCCESS = 1;
	public static final int FAIELD = 2;
	private SwipeListView swipeListView;
	private TextView tv_select;
	private TextView tv_default;
	/**
	 * Row index of the last delete or set-default click, read later by freshList.
	 */
	public int delposition;
	public static final int ADDRESS_SET = 4;

	public MyAddressAdapter(Context context, SwipeListView swipeListView) {
		this.context = context;
		this.swipeListView = swipeListView;
	}

	/**
	 * getCount calls size() without a null check, so the list passed here must not be null.
	 */
	public void setDataList(List<MyAddressBean> dataList, Handler handler) {
		this.handler = handler;
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * A null or empty list returns early, which also leaves the previous handler in place.
	 */
	public void addDataList(List<MyAddressBean> dataList, Handler handler) {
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
	public MyAddressBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		MyAddressHolder holder;
		// Inflating with a null root means the item layout's own layout params are not applied
		// against the list.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.address_manage_item, null);
			holder = new MyAddressHolder();
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.address = (TextView) view.findViewById(R.id.tv_address);
			holder.select = (ImageView) view.findViewById(R.id.iv_select);
			holder.edit = (ImageView) view.findViewById(R.id.iv_edit);
			holder.branch = (ImageView) view.findViewById(R.id.branch_ic);
			holder.btDelete = (Button) view.findViewById(R.id.bt_delete);

			holder.iv_addressType = (ImageView) view
					.findViewById(R.id.iv_addressType);
			holder.tv_write = (TextView) view.findViewById(R.id.tv_write);
			holder.delete = (TextView) view.findViewById(R.id.delete);
			holder.tv_default = (TextView) view.findViewById(R.id.tv_default);
			holder.tv_select = (TextView) view.findViewById(R.id.tv_select);

			view.setTag(holder);
		} else {
			holder = (MyAddressHolder) view.getTag();
		}
		// the row's own buttons, also when the view is recycled
		this.tv_default = holder.tv_default;
		this.tv_select = holder.tv_select;

		// 调用以下，自动复用。注意此处，必须是父控件是ListView的类型。
		((SwipeListView) parent).recycle(view, position);
		final MyAddressBean bean = dataList.get(position);
		holder.name.setText(bean.getName());
		holder.phone.setText(bean.getMobile());
		holder.address.setText(bean.getContent() + "  " + bean.getAddress());

		if (selectMap.containsKey(position)) {
			holder.select.setBackgroundResource(R.drawable.branch_select);
		} else {
			holder.select.setBackgroundResource(R.drawable.branch_default);
		}
		// The edit icon and the tv_write text both open the editor for the same bean.
		holder.edit.setOnClickListener(new EditAddressListener(bean));
		holder.btDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The swipe button and the delete text both record the position and ask for
				// confirmation with the bean's id.
				delposition = position;
				deleteDialog(bean.getId());
			}

		});
		holder.tv_write.setOnClickListener(new EditAddressListener(bean));
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delposition = position;
				deleteDialog(bean.getId());
			}

		});
		tv_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_default.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The set-default click also stores delposition, so a later freshList call would
				// remove this row.
				delposition = position;
				SetAddressDialog(bean.getId());
			}
		});
		return view;
	}

	/**
	 * On SUCCESS or FAIELD, shows a ToastDialog at the bottom of the screen and dismisses it 1000
	 * ms later; ADDRESS_SET does nothing.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				final ToastDialog toastDialog = new ToastDialog(context, "设置默认地址成功");
				Window dialogWindow = toastDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				toastDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						toastDialog.dismiss();
					}
				}, 1000);
				break;
			case FAIELD:
				final ToastDialog toastDialog1 = new ToastDialog(context,
						"设置默认地址失败");
				Window dialogWindow1 = toastDialog1.getWindow();
				dialogWindow1.setGravity(Gravity.BOTTOM);
				toastDialog1.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						toastDialog1.dismiss();
					}
				}, 1000);
				break;
			case ADDRESS_SET:
				break;
			}

		}
	};

	// 删除地址
	private void deleteDialog(final String id) {
		new DialogCommen(context).setMessage("您确定要删除地址吗?")
				.setDialogClick("删除", "取消", new DialogClick() {

					@Override
					public void okClick(DialogCommen d) {
						HomeModule.getInstance().getAddressDel(handler, id);
						d.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen d) {
						d.dismiss();
					}
				}).show();
	}

	// 设置默认地址
	private void SetAddressDialog(final String id) {
		new DialogCommen(context).setMessage("您确定要设置默认地址吗?")
				.setDialogClick("设置", "取消", new DialogClick() {

					@Override
					public void okClick(DialogCommen d) {
						HomeModule.getInstance().setAddressDefault(handler, id);
						d.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen d) {
						d.dismiss();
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
	 * Removes the row at delposition, refreshes the list and closes any swiped-open row. If the
	 * list changes between the click and this call, a different row is removed.
	 */
	public void freshList() {
		dataList.remove(delposition);
		notifyDataSetChanged();
		swipeListView.closeOpenedItems();
	}
	/**
	 * Refreshes the list and closes swiped-open rows without removing anything.
	 */
	public void setFreshList() {
		notifyDataSetChanged();
		swipeListView.closeOpenedItems();
	}

	/**
	 * Joins the selected beans' ids with commas and cuts the trailing comma; for example, ids 3
	 * and 7 give "3,7". The order follows HashMap iteration, not row order, and an empty selection
	 * gives "".
	 */
	public String getSelectIds() {
		String ids = "";
		Iterator<Entry<Integer, MyAddressBean>> iter = selectMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, MyAddressBean> e = iter.next();
			MyAddressBean bean = e.getValue();
			ids += bean.getId() + ",";
		}
		if (ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	public void clearSelect() {
		selectMap.clear();
	}

	/**
	 * List.remove(Object) removes each bean by equals(). The map is then cleared, because its
	 * position keys no longer match the shortened list.
	 */
	public void delSelect() {
		Iterator<Entry<Integer, MyAddressBean>> iter = selectMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, MyAddressBean> e = iter.next();
			MyAddressBean bean = e.getValue();
			dataList.remove(bean);
		}
		clearSelect();
		notifyDataSetChanged();
	}

	class MyAddressHolder {
		TextView name;
		TextView phone;
		TextView address;
		ImageView select;
		ImageView edit;
		ImageView branch;
		ImageView iv_addressType;
		TextView tv_write;
		TextView delete;
		TextView tv_select;
		TextView tv_default;
		Button btDelete;
	}

	/**
	 * Holds the bean bound when the row was drawn; the cast requires context to be a
	 * MyAddressActivity.
	 */
	private class EditAddressListener implements OnClickListener {

		private MyAddressBean bean;

		public EditAddressListener(MyAddressBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyAddressActivity) context).editAddress(bean);
		}

	}

}
