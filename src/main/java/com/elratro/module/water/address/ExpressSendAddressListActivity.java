/*
 * Shows the member's saved pickup addresses in a swipe list, lets the user add, edit, multi-select
 * and delete them, and can hand one address back to the caller when opened with from set to 1.
 * Each onResume runs initData, which builds a city and county from App and asks HomeModule for the
 * list. The reply comes back to successHandle tagged ADDRESS and fills the adapter. The right
 * title button turns on edit mode, where taps toggle adapter.selectMap, and a second press
 * confirms and sends the selected ids for deletion. Add and edit open ExpressModifyAddressActivity
 * for a result, and an OK result reloads the list.
 */
package com.elratro.module.water.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.android.volley.VolleyError;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.BaseSwipeListViewListener;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.water.adapter.ExpressSDHAddressAdapter;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.List;

import org.json.JSONObject;

public class ExpressSendAddressListActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "MyAddress";
	private AllSwipeListView address_manage_listView;
	private ExpressSDHAddressAdapter adapter;
	private Button add_address;
	/**
	 * True while the list is in multi-select delete mode; every change is copied to the adapter
	 * with setIsEdit.
	 */
	private boolean isEdit = false;
	private TextView left,right;
	/**
	 * Row tapped in pick mode, read by confirmDialog once the user confirms.
	 */
	private int currentPosition;
	/**
	 * ADDRESS and ADDRESS_DEL tag ResultHandler requests and come back as netNum in successHandle
	 * and faieldHandle; SUCCESS, FAIELD, ADDRESS_SET and ADDRESS_SET_FAIELD are message codes read
	 * by handler.
	 */
	public static final int ADDRESS = 0, SUCCESS = 1, FAIELD = 2, ADDRESS_DEL = 3, ADDRESS_SET_FAIELD = 4,
			ADDRESS_SET = 5;
	private static final int TO_MODIFY_ADDRESS = 6;
	/**
	 * Intent extra, 0 when absent; only the value 1 makes a tap outside edit mode offer the row
	 * for pickup.
	 */
	private int from;
	private String city;
	private String mid;
	private String county;
	/**
	 * Takes messages the adapter posts, since setDataList hands this handler over. On SUCCESS the
	 * deleted row leaves the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// delAddress hands true: the row is gone
				showText("删除成功");
				adapter.freshList();
				break;
			case FAIELD:
				VolleyError add_err = (VolleyError) msg.obj;
				checkError(add_err);
				break;
			case ADDRESS_SET:
				Toast.makeText(ExpressSendAddressListActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case ADDRESS_SET_FAIELD:
				showText("设置默认地址失败");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		from = getIntent().getIntExtra("from",0);
		mid = getIntent().getStringExtra("mid");
		initContext();
		setDefaultTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// 测试时使用固定的城市和区
		if ("1".equals(App.getInstance().getIfTest())) {
			HomeModule.getInstance().getSdhMemberAddress(new ResultHandler(ADDRESS),"西安","未央区");
		} else {
			// 取app关于地址的数据
			city = App.getInstance().getMcity();
			county = App.getInstance().getmDistrict();
			String address = App.getInstance().getmAdress();
			// 如果city带市字样，则截取，防止搜不到
			if(city != null && city.contains("市")){
			    city= city.replace("市", "");
            }
            // Strips 地区 the same way, so the query carries the bare place name.
            if(city != null && city.contains("地区")){
                city= city.replace("地区", "");
            }
			if (StringUtils.isEmpty(county) && !StringUtils.isEmpty(address)) {
				//取区名
				int begin = address.indexOf("市") + 1;
				int end = address.indexOf("县") + 1;
				// begin is just past the first 市 and end is just past the first 县, so 西安市周至县X
				// gives begin 3, end 6 and 周至县. With no 县, end is 0 and county keeps its empty
				// value.
				if (end > begin) {
					county = address.substring(begin, end);
				}
			}
			if (null != city && city.length() > 0) {
				HomeModule.getInstance().getSdhMemberAddress(new ResultHandler(ADDRESS), city,county);
			} else {// 没有城市时不加参数
				HomeModule.getInstance().getSdhMemberAddress(new ResultHandler(ADDRESS), "","");
			}
		}
	}
	
	/**
	 * 请求成功，返回数据
	 */
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		// The list reply goes to the adapter together with handler, then the progress dialog
		// closes.
		case ADDRESS:
			AddressData(obj);
			ProgressDialogUtil.dismiss(this);
			break;
		case ADDRESS_DEL:
			// delSelect drops the selected rows locally once the server has accepted the ids; if
			// the list is now empty, the default title bar comes back.
			adapter.delSelect();
			if (adapter.getCount() <= 0) {
				setDefaultTitleBar();
			}
			makeText("删除成功");
			ProgressDialogUtil.dismiss(this);
			break;
		}
	}

	/**
	 * 网络请求失败
	 */
	protected void faieldHandle(Object obj, int netNum) {
		// The base class handles the failure first; here only the dialog is closed, plus a toast
		// for a failed delete.
		super.faieldHandle(obj, netNum);
		switch (netNum) {
		case ADDRESS:
			ProgressDialogUtil.dismiss(this);
			break;
		case ADDRESS_DEL:
			makeText("删除失败");
			ProgressDialogUtil.dismiss(this);
			break;
		}
	}

	// 获取地址列表
	private void AddressData(Object obj) {
		// The ADDRESS reply must be a List of SDHMemberAddress, since the cast is unchecked.
		adapter.setDataList((List<SDHMemberAddress>) obj, handler);
	}

	// 初始化控件
	private void initContext() {
		left= (TextView) findViewById(R.id.tv_title_left);
		left.setOnClickListener(this);
		right= (TextView) findViewById(R.id.tv_title_right);
		right.setOnClickListener(this);
		address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
		add_address = (Button) findViewById(R.id.bt_add_address);
		adapter = new ExpressSDHAddressAdapter(this, address_manage_listView);
		// The adapter starts in the same non-edit mode as isEdit.
		adapter.setIsEdit(isEdit);
		address_manage_listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onClickFrontView(int position) {
				if (isEdit) {
					// selectMap is keyed by list position, so a second tap on the same row
					// unselects it.
					if (adapter.selectMap.containsKey(position)) {
						// 包含，删除
						adapter.selectMap.remove(position);
					} else {
						adapter.selectMap.put(position, adapter.dataList.get(position));
					}
					adapter.notifyDataSetChanged();
				} else if (from == 1){
                    currentPosition=position;
					confirmDialog();
                }
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

			@Override
			public void onListChanged() {

			}

			@Override
			public void onClickBackView(int position) {

			}

		});
		address_manage_listView.setAdapter(adapter);
		// 滑动模式与左滑动作
		address_manage_listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		address_manage_listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		address_manage_listView.setOffsetLeft(getResources().getDimension(R.dimen.left_offset));
		address_manage_listView.setAnimationTime(200);
		// A long press also opens a row's swipe, besides the left swipe.
		address_manage_listView.setSwipeOpenOnLongPress(true);
	}

	private SDHMemberAddress changeAddress(SDHMemberAddress bean) {
		// Copies the ten listed fields into a new SDHMemberAddress, so the result intent carries a
		// separate object rather than the adapter's row.
		SDHMemberAddress address = new SDHMemberAddress(bean.getMid(), bean.getRegionId(), bean.getId(), bean.getUid(),
			bean.getSdhManagerAddressId(), bean.getUserName(), bean.getMobile(), bean.getCreateDate(),
			bean.getAddress(),bean.getPrentAddress());
		return address;
	}

	// 默认的title
	private void setDefaultTitleBar() {
		setMidTitle("我的地址");
		setLeftImg(0, left);
		// Clears the 取消 text that setEditTitleBar put on the left button.
		left.setText("");
		add_address.setVisibility(View.VISIBLE);
	}

	// 编辑状态下的titlebar
	private void setEditTitleBar() {
		String cancel = "取消";
		setTitles(cancel,left);
		setTitles("删除", right);
		add_address.setVisibility(View.GONE);
		// Removes the left drawable so only the 取消 text shows.
		left.setCompoundDrawables(null,null,null,null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_address:
			 startActivityForResult(new Intent(this, ExpressModifyAddressActivity.class).putExtra("mid",mid).putExtra("modify",0),TO_MODIFY_ADDRESS);
			break;
		case R.id.tv_title_right:
			if (isEdit) {//删除逻辑
				// With nothing selected the press does nothing.
				if (adapter.selectMap.size() > 0) {
					deleteDialog();
				} else {
					return;
				}
			} else {// 编辑逻辑
				isEdit = true;
				setEditTitleBar();
				adapter.setIsEdit(isEdit);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_title_left://返回逻辑
			// Leaving edit mode drops every selection before the list is redrawn.
			if (isEdit) {
				setDefaultTitleBar();
				isEdit = false;
				adapter.setIsEdit(isEdit);
				adapter.clearSelect();
				adapter.notifyDataSetChanged();
			} else {
                // Both branches return status as the row count, so a caller sees 0 when no address
                // remains.
                if(adapter.getCount()==0){
                    Intent intent=new Intent();
                    intent.putExtra("status",0);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                Intent intent=new Intent();
                intent.putExtra("status",adapter.getCount());
                setResult(RESULT_OK,intent);
				finish();}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK from the add/edit screen reloads the list.
		if (requestCode == TO_MODIFY_ADDRESS && resultCode == RESULT_OK) {
			initData();
		}
	}

	private void deleteDialog() {

		new DialogCommen(this).setMessage("您确定要删除地址吗?").setDialogClick("删除", "取消", new DialogCommen.DialogClick() {

			@Override
			public void okClick(DialogCommen dialogCommen) {
				// Sends the ids of all selected rows; the ADDRESS_DEL reply then removes them in
				// successHandle.
				HomeModule.getInstance().getAddressDel(new ResultHandler(ADDRESS_DEL), adapter.getSelectIds());
				dialogCommen.dismiss();
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}
		}).show();
	}
	
	/**
	 * Opens the editor with modify 1, the row and its id, where the add button passes modify 0 and
	 * no row; an OK result reloads the list.
	 */
	public void editAddress(SDHMemberAddress bean){
		Intent intent = new Intent(this, ExpressModifyAddressActivity.class);
		// 传值
		intent.putExtra("address", bean);
		intent.putExtra("id", bean.getId());
		intent.putExtra("modify", 1);
		intent.putExtra("mid",mid);
		startActivityForResult(intent,TO_MODIFY_ADDRESS);
	}

	private void confirmDialog() {

		new DialogCommen(this).setMessage("您确定让取件员到该地址取件吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

			@Override
			public void okClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
				Intent intent=new Intent();
				// currentPosition was set by onClickFrontView just before this dialog opened.
				SDHMemberAddress bean= adapter.getItem(currentPosition);
				intent.putExtra("address",changeAddress(bean));
				// status carries the row count, as on the back button.
				intent.putExtra("status",adapter.getCount());
				setResult(RESULT_OK,intent);
                finish();
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}
		}).show();
	}
}
