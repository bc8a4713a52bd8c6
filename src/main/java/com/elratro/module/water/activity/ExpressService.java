/*
 * Shows the user's current pickup request and a pull-to-refresh list of sent parcels. Data comes
 * from HomeModule calls, each given a ResultHandler tagged with a request code that comes back as
 * netNum in successHandle or faieldHandle. initData asks for the default pickup record and page 1
 * of the list. Pull-down reloads page 1 and replaces the list, while pull-up requests the next
 * page and appends it. Choosing an address in the address list leads to setAddress, which submits
 * a pickup request; its success fetches the default record again so the bottom button and pickup
 * code update.
 */
package com.elratro.module.water.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.water.adapter.SendExpressListAdapter;
import com.elratro.module.water.address.ExpressSendAddressListActivity;
import com.elratro.module.water.bean.DefaultExpress;
import com.elratro.module.water.bean.SDHMemberAddress;
import com.elratro.module.water.bean.UserSendExpressList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 取件列表
 */
public class ExpressService extends BaseActivity {

	private LinearLayout ll_title_left;
	private TextView tv_phone_name, tv_address;
	private TextView tv_no_address;
	private TextView tv_get_num;
	private TextView tv_button;
	private TextView tv_delete;
	private PullToRefreshListView ptr;
	private ListView listView;
	private RelativeLayout rl_no_list;
	private RelativeLayout rl_address;
	/**
	 * Null until the first SEDAULT_ADDRESS response arrives. An id of 0 means no pickup address is
	 * set, and status then selects between showing the pickup code (0) and asking for an address
	 * (1).
	 */
	private DefaultExpress defaultExpress;
	/**
	 * Codes 0–3 and 6 tag ResultHandler responses and come back as netNum in successHandle. The
	 * codes 4, 5 and 7 are used for activity and permission requests.
	 */
	public static final int SEDAULT_ADDRESS = 0;
	/**
	 * Has the same value 0 as SEDAULT_ADDRESS, so a response tagged with it is handled by the
	 * SEDAULT_ADDRESS case.
	 */
	public static final int SEDAULT_ADDRESS_TWO = 0;
	public static final int ADDRESS_SEND = 1;
	public static final int ADDRESS_SEND_MORE = 2;
	public static final int DELETE_ORDER = 3;

	private SendExpressListAdapter mAdapter;
	/**
	 * The ADDRESS_SEND response replaces this reference rather than filling it, and item clicks
	 * index into whatever list it holds at that moment.
	 */
	private List<UserSendExpressList> userSendExpressLists = new ArrayList<UserSendExpressList>();
	private UserSendExpressList bean;
	/**
	 * Page counter starting at 1. onLoad increments it before requesting, and a failed load-more
	 * decrements it so the same page is asked for again on the next pull-up.
	 */
	private int pageNumber;
	public static int delete = 0;
	/**
	 * addressId keeps the id of the last address sent with a pickup request in setAddress.
	 */
	private String addressId, expressNumber;
	public static final int SEND_EXPRESS = 6;
	private static final int TO_MYADDRESSACTIVITY = 4;
	/**
	 * Request code for the address list, checked in onActivityResult together with RESULT_OK.
	 */
	private static final int TO_SELECT_ADDRESS = 5;
	public static final int REQUEST_CODE = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_service);
		delete = 0;
		// initView must run first because the response handlers write into the views and list it
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		ll_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);

		// The address row, the address text and the no-address prompt all open the same address
		// list with the same request code, so every path ends in onActivityResult.
		rl_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent selectAddress = new Intent(ExpressService.this,
						ExpressSendAddressListActivity.class);
				selectAddress.putExtra("from", 1);
				startActivityForResult(selectAddress, TO_SELECT_ADDRESS);
			}
		});
		tv_phone_name = (TextView) findViewById(R.id.tv_phone_name);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent selectAddress = new Intent(ExpressService.this,
						ExpressSendAddressListActivity.class);
				selectAddress.putExtra("from", 1);
				startActivityForResult(selectAddress, TO_SELECT_ADDRESS);
			}
		});

		tv_no_address = (TextView) findViewById(R.id.tv_no_address);
		tv_no_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent selectAddress = new Intent(ExpressService.this,
						ExpressSendAddressListActivity.class);
				selectAddress.putExtra("from", 1);
				startActivityForResult(selectAddress, TO_SELECT_ADDRESS);
			}
		});
		tv_get_num = (TextView) findViewById(R.id.tv_get_num);
		tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until the default record has loaded. With id 0 or status 1
				// the address list opens, with status 0 the number from getWangwang is offered for
				// a call, and any other status does nothing.
				if (defaultExpress == null) {
					return;
				}
				if (defaultExpress.getId() == 0) {
					Intent selectAddress = new Intent(ExpressService.this,
							ExpressSendAddressListActivity.class);
					selectAddress.putExtra("from", 1);
					startActivityForResult(selectAddress, TO_SELECT_ADDRESS);
				} else {
					if (defaultExpress.getStatus() == 0) {
						callPhone(defaultExpress.getWangwang());
					} else if (defaultExpress.getStatus() == 1) {
						Intent selectAddress = new Intent(ExpressService.this,
								ExpressSendAddressListActivity.class);
						selectAddress.putExtra("from", 1);
						startActivityForResult(selectAddress,
								TO_SELECT_ADDRESS);
					}
				}
			}
		});

		ptr = (PullToRefreshListView) findViewById(R.id.listview);
		// Adapter, divider and item clicks are set on the inner ListView, while refresh mode and
		// listeners are set on the wrapper.
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked row's waybill number, company id and time are passed to
				// WuLiuActivity as extras.
				bean = userSendExpressLists.get(position);
				startActivity(new Intent(ExpressService.this,
						WuLiuActivity.class).putExtra("expressNumber", bean
						.getWaybillNum()).putExtra("expressId",
						bean.getExpressCompanyId()).putExtra("time", bean.getTime()));
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});

		rl_no_list = (RelativeLayout) findViewById(R.id.rl_no_list);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty list the button is only grayed, and the edit state is left as it
				// was.
				if (userSendExpressLists == null
						|| userSendExpressLists.size() == 0) {
					tv_delete.setTextColor(getResources().getColor(R.color.gray));
				} else {
					// delete is static, so its 0/1 edit state is shared by every instance; onCreate
					// resets it.
					if (delete == 0) {
						tv_delete.setText("完成");
						tv_delete.setTextColor(getResources().getColor(R.color.main_wx_blue_color));
						try {
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						delete = 1;
					} else {
						tv_delete.setText("编辑");
						tv_delete.setTextColor(getResources().getColor(R.color.main_wx_blue_color));
						try {
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						delete = 0;
					}
				}
			}
		});

	}

	private void callPhone(final String tel) {
		// A null or empty number returns without showing the dialog.
		if (tel == null || TextUtils.isEmpty(tel)) {
			return;
		}
		new DialogCommen(this)
				.setMessage(tel)
				.setTitle("客服电话")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						if (tel != null) {
							// Confirming builds an ACTION_CALL intent with a tel: URI, which
							// places the call directly when the permission is held.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + tel));
							// CALL_PHONE is a runtime permission. Without it the dialog closes and
							// the request is made. The grant comes back in
							// onRequestPermissionsResult under REQUEST_CODE.
							if (ActivityCompat.checkSelfPermission(
									ExpressService.this,
									Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								dialogCommen.dismiss();
								// Whether or not a rationale should be shown, the same permission
								// request is made and the method returns without calling.
								if (ActivityCompat.shouldShowRequestPermissionRationale(ExpressService.this, Manifest.permission.CALL_PHONE)) {
								} else {
									ActivityCompat
											.requestPermissions(
													ExpressService.this,
													new String[]{Manifest.permission.CALL_PHONE},
													REQUEST_CODE);

									return;
								}

								ActivityCompat
										.requestPermissions(
												ExpressService.this,
												new String[]{Manifest.permission.CALL_PHONE},
												REQUEST_CODE);
								return;
							}
							startActivity(intent);

						}

						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {

						dialogCommen.dismiss();
					}
				}).show();
	}



	/**
	 * For example, with page 1 loaded a pull-up requests page 2; if that request fails,
	 * faieldHandle sets the counter back to 1.
	 */
	private void onLoad() {
		pageNumber++;
		HomeModule.getInstance().getUserEcpressList(
				new ResultHandler(ADDRESS_SEND_MORE), pageNumber);
	}

	/**
	 * Resets to page 1 and tags the request ADDRESS_SEND, so its response replaces the whole list
	 * and rebuilds the adapter.
	 */
	private void onFresh() {
		pageNumber = 1;
		HomeModule.getInstance().getUserEcpressList(
				new ResultHandler(ADDRESS_SEND), pageNumber);
	}

	/**
	 * The default record and page 1 are requested separately, and their responses are handled in
	 * successHandle in whatever order they arrive.
	 */
	private void initData() {
		HomeModule.getInstance().getDefaultExpress(
				new ResultHandler(SEDAULT_ADDRESS));
		pageNumber = 1;
		HomeModule.getInstance().getUserEcpressList(
				new ResultHandler(ADDRESS_SEND), pageNumber);
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
			case SEDAULT_ADDRESS:
				defaultExpress = (DefaultExpress) obj;
				// An id of 0 and status 1 lead to the same screen: a prompt to add an address and
				// a button to contact the courier.
				if (defaultExpress.getId() == 0) {
					rl_address.setVisibility(View.GONE);
					tv_no_address.setVisibility(View.VISIBLE);
					tv_get_num.setVisibility(View.GONE);
					tv_button.setText("联系取件员");
				} else {
					if (defaultExpress.getStatus() == 0) {
						tv_no_address.setVisibility(View.GONE);
						tv_get_num.setVisibility(View.VISIBLE);
						rl_address.setVisibility(View.GONE);
						SpannableString sb = new SpannableString("取件码  " + defaultExpress.getId());
						// The prefix is three characters followed by two spaces, so index 4 is the
						// second space. For id 123 the text is eight characters long and positions
						// 4 to 8 are colored red, covering that space and "123".
						sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 4, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_get_num.setText(sb, TextView.BufferType.SPANNABLE);
						tv_button.setText("客服电话");
					} else if (defaultExpress.getStatus() == 1) {
						rl_address.setVisibility(View.GONE);
						tv_no_address.setVisibility(View.VISIBLE);
						tv_get_num.setVisibility(View.GONE);
						tv_button.setText("联系取件员");
					}
				}
				break;
			case ADDRESS_SEND_MORE:
				ptr.onRefreshComplete();
				// Rows are appended to userSendExpressLists, the list last given to the adapter
				// through setList, and the adapter is notified even when the page is empty.
				List<UserSendExpressList> bean = (List<UserSendExpressList>) obj;
				if (bean.size() > 0) {
					userSendExpressLists.addAll((Collection<? extends UserSendExpressList>) obj);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case ADDRESS_SEND:
				ptr.onRefreshComplete();
				ptr.onRefreshComplete();
				// The old list is cleared before the reference is replaced by the response. A null
				// response falls into the empty branch, which hides the list and shows the
				// empty-state layout.
				userSendExpressLists.clear();
				userSendExpressLists = (List<UserSendExpressList>) obj;
				if (userSendExpressLists == null || userSendExpressLists.size() == 0) {
					rl_no_list.setVisibility(View.VISIBLE);
					ptr.setVisibility(View.GONE);
					tv_delete.setTextColor(getResources().getColor(R.color.gray));
				} else {
					rl_no_list.setVisibility(View.GONE);
					ptr.setVisibility(View.VISIBLE);
					// Each non-empty refresh builds a fresh adapter and attaches it, so load-more
					// appends later go to the list it was given.
					mAdapter = new SendExpressListAdapter(this);
					listView.setAdapter(mAdapter);
					mAdapter.setList(userSendExpressLists);
					tv_delete.setTextColor(getResources().getColor(R.color.main_wx_blue_color));
				}
				break;
			case DELETE_ORDER:
				// A successful delete only shows a message; the list is not requested again here.
				showText("删除成功");
				break;
			case SEND_EXPRESS:
				showText("取件员正在飞奔而来");
				// The default record is fetched again so the pickup code and button reflect the
				// newly submitted request.
				HomeModule.getInstance().getDefaultExpress(
						new ResultHandler(SEDAULT_ADDRESS));
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// Only load-more failures roll back the page counter; other failures are left to the base
		// class.
		if (netNum == ADDRESS_SEND_MORE) {
			pageNumber -= 1;
		}
	}

	// event-----删除单个订单
	public void delOrder(String orderId) {
		deleteDialog(orderId);
	}

	// 删除确认的Dialog
	private void deleteDialog(final String id) {
		new DialogCommen(this)
				.setMessage("您确定要删除吗?")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						HomeModule.getInstance().delExpress(
								new ResultHandler(DELETE_ORDER), id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {

						dialogCommen.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SELECT_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			// A missing status extra reads as 0 and clears the address view through
			// setAddress(null). A positive status without an address extra returns without
			// changing anything.
			int status = data.getIntExtra("status", 0);
			if (status > 0) {
				SDHMemberAddress bean = (SDHMemberAddress) data.getSerializableExtra("address");
				if (bean == null) {
					return;
				}
				initAddress(data);
			} else {
				setAddress(null);
			}
		}
		// The base class sees every result, including the address-list result already handled
		// above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAddress(final Intent data) {

		SDHMemberAddress bean = (SDHMemberAddress) data.getSerializableExtra("address");
		setAddress(bean);

	}

	// 设置取件地址并提交取件请求
	private void setAddress(SDHMemberAddress adrs) {
		// A null address or the id "0" counts as no address. Otherwise all three address views
		// stay hidden while the pickup request is pending, until the SEND_EXPRESS success fetches
		// the default record and successHandle sets the views again.
		if (adrs == null || TextUtils.equals(adrs.getId(), "0")) {
			tv_no_address.setVisibility(View.VISIBLE);
			tv_get_num.setVisibility(View.GONE);
			rl_address.setVisibility(View.GONE);
		} else {
			tv_get_num.setVisibility(View.GONE);
			tv_no_address.setVisibility(View.GONE);
			rl_address.setVisibility(View.GONE);

			addressId = adrs.getId();

			HomeModule.getInstance().expressEventAdd(new ResultHandler(SEND_EXPRESS), addressId);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case REQUEST_CODE: {
				// A denial, or an empty result when the request was cancelled, leaves the screen
				// as it is.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// After a grant, the call dialog is reopened with getWangwang.
					callPhone(defaultExpress.getWangwang());
				}
			}
			break;
		}
	}
}
