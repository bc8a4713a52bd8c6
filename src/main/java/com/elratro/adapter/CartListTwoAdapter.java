/*
 * Backs a cart list grouped by shop, in which each row shows a shop's name and picture above a
 * GridViewExtend of its goods. The goods are driven by a ShopListAdapter built anew on every bind.
 * Selection works per shop, with selectMap keyed by row position, and the shop's selection state
 * is passed into the goods adapter. Tapping a good opens SLLovwDetailsActivity with its product
 * id. Selection changes call back into the hosting ShoppingCartTwoActivity for totals and the
 * select-all state.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.houActivity.ShoppingCartTwoActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.CartGoodsOrderBean.PrpductListEntity;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.DialogCommen.DialogClick;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 按店铺分组的购物车列表
 */
public class CartListTwoAdapter extends BaseAdapter {
	public List<CartGoodsOrderBean> dataList = new ArrayList<CartGoodsOrderBean>();//购物车数据
	/**
	 * Keys are shop row positions and values are the CartGoodsOrderBean at that position, placed
	 * by a row click or by chooseAll.
	 */
	public HashMap<Integer, CartGoodsOrderBean> selectMap = new HashMap<Integer,CartGoodsOrderBean>();//选中的店铺
	private Handler handler;
	private Context context;
	private boolean isEdit;

	private List<PrpductListEntity> productList;
	/**
	 * Holds only the goods adapter built by the most recent getView call, which chooseAll reaches
	 * directly.
	 */
	private ShopListAdapter shopListAdapter;
	private String productId;
	private PrpductListEntity prpductListEntity;
	private SwipeListView swipeListView;

	public CartListTwoAdapter(Context context, SwipeListView swipeListView) {
		super();
		this.context = context;
		this.swipeListView = swipeListView;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public void setDataList(List<CartGoodsOrderBean> dataList, Handler handler) {
		this.handler = handler;
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void addDataList(List<CartGoodsOrderBean> list, Handler handler) {
		// A null or empty page changes nothing, not even the handler.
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
	public CartGoodsOrderBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class MyAddressHolder {
		LinearLayout ll_shop;//店铺
		LinearLayout ll_select_area_shop;//勾选领域
		ImageView iv_select_shop;//勾选标志
		CircleImageView img_icon_shop;//店铺标志
		TextView tv_shop_name;//店铺名称
		GridViewExtend ll_shop_cart_list;// 商品列表
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyAddressHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_cart_list_item, null);
			holder = new MyAddressHolder();
			holder.ll_shop=(LinearLayout) convertView.findViewById(R.id.ll_shop);
			holder.ll_select_area_shop=(LinearLayout) convertView.findViewById(R.id.ll_select_area_shop);
			holder.iv_select_shop=(ImageView) convertView.findViewById(R.id.iv_select_shop);
			holder.img_icon_shop=(CircleImageView) convertView.findViewById(R.id.img_icon_shop);
			holder.tv_shop_name=(TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.ll_shop_cart_list=(GridViewExtend) convertView.findViewById(R.id.ll_shop_cart_list);
			convertView.setTag(holder);
		} else {
			holder = (MyAddressHolder) convertView.getTag();
		}

		holder.tv_shop_name.setText(dataList.get(position).getStoreName());
		// The shop picture path is always appended to IMG_SERVE.
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +dataList.get(position).getStorePic(), holder.img_icon_shop, ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));
		
		if(dataList!=null&&holder.ll_shop_cart_list!=null){
			productList=  dataList.get(position).getProductList();
			// 该行店铺的商品，点击时按点中的位置取商品编号
			final List<PrpductListEntity> products = productList;
			// Each bind passes this shop's selection state to the new goods adapter's chooseAll
			// before the adapter is attached to the grid.
			shopListAdapter=new ShopListAdapter(context, productList);
			shopListAdapter.chooseAll(selectMap.containsKey(position));
			holder.ll_shop_cart_list.setAdapter(shopListAdapter);
			for (int i = 0; i < productList.size(); i++) {
				productId=(productList.get(i)).getProductId();
				holder.ll_shop_cart_list.requestDisallowInterceptTouchEvent(false);
				holder.ll_shop_cart_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							 int position, long id) {
						Intent intale=new Intent(context,SLLovwDetailsActivity.class);
						// Here position is the tapped cell in the goods grid, shadowing the shop
						// row's position.
						intale.putExtra("id",products.get(position).getProductId());
						intale.putExtra("from", 1);
					context.startActivity(intale);
			       }
			     });
			   }
		   }
		// Edit mode only toggles the shop selection area; setIsEdit does not redraw, so the caller
		// must refresh the list after changing it.
		if(isEdit){
			holder.ll_select_area_shop.setVisibility(View.VISIBLE);
		}else{
			holder.ll_select_area_shop.setVisibility(View.GONE);
		}

		if(selectMap.containsKey(position))
		{
			holder.iv_select_shop.setBackgroundResource(R.drawable.pay_select_true);
		}else{
			holder.iv_select_shop.setBackgroundResource(R.drawable.pay_select_false);
		}

		holder.ll_select_area_shop.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Toggles the whole shop; when every shop is selected, e.g. 2 of 2, the activity's
				// select-all is set, otherwise cleared. The context must be a
				// ShoppingCartTwoActivity.
				if(selectMap.containsKey(position)){
					selectMap.remove(position);
				}else{
					selectMap.put(position, dataList.get(position));
				}
				((ShoppingCartTwoActivity)context).freshBottomData();
				if(selectMap.size()==dataList.size()){
					((ShoppingCartTwoActivity)context).freshChooseAll(true);
					((ShoppingCartTwoActivity)context).isAll=true;
				}else{
					((ShoppingCartTwoActivity)context).freshChooseAll(false);
					((ShoppingCartTwoActivity)context).isAll=false;
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	/**
	 * 
	 * 删除弹屏
	 */
	private void deleteDialog(final String id){
		// The confirm button sends the delete with the stored handler; cancel only closes the
		// dialog.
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
	 * Shop row removed by freshList; nothing in this class assigns it, so the caller must set it
	 * first.
	 */
	public int delposition;
	public void freshList(){
		// Drops the shop row and passes selectMap and the removed position to Utils.dropPosition,
		// without calling the activity's freshBottomData.
		dataList.remove(delposition);
		Utils.dropPosition(selectMap, delposition);
		notifyDataSetChanged();
		swipeListView.closeOpenedItems();
	}
	//全选反选
	public void chooseAll(boolean isAll){
		// False ends with an empty selection; true maps every shop index to its bean before the
		// goods adapter is told.
		selectMap.clear();
		if(isAll){
		for (int i = 0; i < dataList.size(); i++) {
			selectMap.put(i, dataList.get(i));
		}
		}
		// This reaches the row drawn last at once; every row's goods follow their shop when
		// notifyDataSetChanged rebuilds the rows.
		shopListAdapter.chooseAll(isAll);
		notifyDataSetChanged();
	}
	
	public String getSelectIds(){
		String select="";
		// Returns the selected shops' ids joined by commas in HashMap order, with the final comma
		// cut, so 3 and 5 give "3,5".
		Iterator<Entry<Integer, CartGoodsOrderBean>> iter = selectMap.entrySet().iterator();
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
		// Removes each selected shop bean from dataList by equals and then clears the selection,
		// because the position keys no longer match the list; no server call is made.
		Iterator<Entry<Integer, CartGoodsOrderBean>> iter = selectMap.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry e = (Map.Entry) iter.next();
		    GoodsOrderBean bean = (GoodsOrderBean)e.getValue();
		    dataList.remove(bean);
		}
		clearSelect();
		notifyDataSetChanged();
	}
}
