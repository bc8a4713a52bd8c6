/*
 * Lets the user fill in or edit a delivery address (consignee, mobile, district and detail) and
 * submit it through HomeModule. Taps on the selector rows start network requests, each tagged with
 * a request code. successHandle routes each reply to a dropdown popup whose listener stores the
 * pick and updates the matching text field. Saving validates the form, disables the commit button
 * and sends one request whose reply sets the activity result and finishes. When the caller passes
 * from == 1, the result carries an AddressBean built from the current form.
 */
package com.elratro.module.manage.myaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.NewAddressBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.AddressRegionPop;
import com.elratro.common.widgets.pops.RegionPop;

import java.util.ArrayList;
import java.util.List;

public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {
	// 地区
	public static final int PROVINCE = 1;
	public static final int CITY = 2;
	public static final int AREA = 3;
	// 新增地址
	public static final int ADD_ADDRESS = 4;
	public static final int MODIFY_ADDRESS = 5;
	// 新地址列表
	public static final int ADDRESS_LIST = 6;
	/**
	 * Both save branches in saveAddress send this code, so its case in successHandle is what
	 * finishes a save.
	 */
	public static final int ADDPHONEANDUSER = 8;
	// 联系电话
	public static final int PHONEANDUSER = 7;

	private RelativeLayout v_province;
	private EditText tv_province;
	private RelativeLayout v_city;
	private RelativeLayout v_area;
	private RelativeLayout v_adrsCategory;
	private RelativeLayout v_workday;
	private TextView tv_city;
	private TextView tv_area;
	private TextView tv_adrsCategory;
	private TextView tv_workday;
	private Button bt_address_commit;
	private EditText et_consignee;
	private EditText et_mobile;

	private EditText et_detailAddress;

	private ImageButton imbt_select;
	private View imbt_default;

	/**
	 * The user's current picks from the popups. rbProvince and rbCity must be set before the next
	 * level can be requested; picking a higher level resets the lower ones to null.
	 */
	private RegionBean rbProvince;
	private RegionBean rbCity;
	private RegionBean rbArea;
	private RegionBean rbAdress;
	private RegionBean rbWorkDay;
	private NewAddressBean rbAddress;

	/**
	 * Null means a new address; otherwise the screen opens in edit mode, and setMyAddressBean
	 * writes the form back into this same object.
	 */
	private MyAddressBean addressBean;
	private List<NewAddressBean> newAddressBean;
	/**
	 * Only the value 1 takes the edit branch of saveAddress; any other value, including the
	 * default -1, takes the add branch.
	 */
	private int modify;
	private String mid;
	private String id;
	/**
	 * With the value 1, successHandle puts an AddressBean in the result intent instead of
	 * returning a bare RESULT_OK.
	 */
	private int from = -1;

	private String isdefault = "0";
	/**
	 * Set by the address popup; in edit mode saveAddress falls back to addressBean's manage
	 * address id when nothing was picked.
	 */
	private String newAddressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_address_layout);
		// Views must be bound before initViewsData writes into them, so this call has to come
		// first.
		initViews();
		Intent intent = getIntent();
		addressBean = (MyAddressBean) intent.getSerializableExtra("address");
		mid = intent.getStringExtra("mid");
		modify = intent.getIntExtra("modify", -1);
		id = intent.getStringExtra("id");
		from = intent.getIntExtra("from", -1);
		if (addressBean != null) {
			setTitleImg(0, "编辑地址", 0);

			initViewsData();
		} else {
			setTitleImg(0, "新增地址", 0);
		}
	}

	/**
	 * Only the five selector rows get this activity as their click listener here.
	 */
	private void initViews() {
		v_province = (RelativeLayout) findViewById(R.id.rl_province);
		tv_province = (EditText) findViewById(R.id.tv_province);
		v_city = (RelativeLayout) findViewById(R.id.rl_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		v_area = (RelativeLayout) findViewById(R.id.rl_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
		v_adrsCategory = (RelativeLayout) findViewById(R.id.rl_address_category);
		tv_adrsCategory = (TextView) findViewById(R.id.tv_address_category);
		v_workday = (RelativeLayout) findViewById(R.id.rl_workday);
		tv_workday = (TextView) findViewById(R.id.tv_workday);
		v_province.setOnClickListener(this);
		v_city.setOnClickListener(this);
		v_area.setOnClickListener(this);
		v_adrsCategory.setOnClickListener(this);
		v_workday.setOnClickListener(this);

		bt_address_commit = (Button) findViewById(R.id.bt_address_commit);

		et_consignee = (EditText) findViewById(R.id.et_consignee);
		et_mobile = (EditText) findViewById(R.id.et_mobile);

		et_detailAddress = (EditText) findViewById(R.id.et_detail_address);

		imbt_select = (ImageButton) findViewById(R.id.imbt_select);
		imbt_default = findViewById(R.id.imbt_default);

	}

	private void initViewsData() {
		et_consignee.setText(addressBean.getName());
		et_mobile.setText(addressBean.getMobile());
		et_detailAddress.setText(addressBean.getAddress());

		// The stored content string is shown in the district field, and the detail goes into its
		// own field.
		tv_province.setText(addressBean.getContent());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_province:
		case R.id.imbt_province:
			// The reply comes back as ADDRESS_LIST and opens an AddressRegionPop under the
			// province row.
			HomeModule.getInstance().addressList(
					new ResultHandler(ADDRESS_LIST), mid, "0");
			break;

		case R.id.rl_city:
		case R.id.imbt_city:

			// The city list is fetched by the chosen province's region id, so it cannot be
			// requested before a province is picked.
			if (rbProvince == null) {
				makeText("请选择省份");
				break;
			}
			HomeModule.getInstance().getRegion(new ResultHandler(CITY),
					rbProvince.getRegionId());
			break;
		case R.id.rl_area:
		case R.id.imbt_area:
			if (rbCity == null) {
				makeText("请选择市");
				break;
			}
			HomeModule.getInstance().getRegion(new ResultHandler(AREA),
					rbCity.getRegionId());
			break;
		case R.id.rl_address_category:
		case R.id.imbt_category:
			popShowOther(v_adrsCategory, new AdddressCategoryListener(),
					initAddressCategory());
			break;
		case R.id.rl_workday:
		case R.id.imbt_time:
			popShowOther(v_workday, new WorkDayListener(), initWorkDay());
			break;

		// The two buttons swap visibility so that exactly one shows, and isdefault mirrors which
		// one the user last tapped.
		case R.id.imbt_select:
			imbt_default.setVisibility(View.VISIBLE);
			imbt_select.setVisibility(View.GONE);
			isdefault = "0";
			break;
		case R.id.imbt_default:
			imbt_default.setVisibility(View.GONE);
			imbt_select.setVisibility(View.VISIBLE);
			isdefault = "1";
			break;

		case R.id.bt_address_commit:
			// Stops a double submit while the request runs. The button is enabled again when
			// validation fails in saveAddress, or in the ADDPHONEANDUSER cases of both handlers.
			bt_address_commit.setClickable(false);
			bt_address_commit.setFocusable(false);
			saveAddress();
			break;
		default:
			break;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case ADDRESS_LIST:
			popNewShow(v_province, new AddressPopListener(), obj);
			break;
		case PROVINCE:
			popShow(v_province, new ProvincePopListener(), obj);
			break;
		case CITY:
			popShow(v_city, new CityPopListener(), obj);
			break;
		case AREA:
			popShow(v_area, new AreaPopListener(), obj);
			break;
		case ADD_ADDRESS:
		case MODIFY_ADDRESS:
			if (from == 1) {
				MyAddressBean ma = setMyAddressBean();
				// The server's reply string becomes the AddressBean's id, and the other fields
				// come from the form.
				AddressBean bean = new AddressBean((String) obj, "", ma.getAddress(), ma.getName(),
						ma.getMobile());
				Intent intent = new Intent();
				intent.putExtra("address", bean);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_OK);
			}
			ProgressDialogUtil.dismiss(this);
			finish();
			break;
		case ADDPHONEANDUSER:
			showText("添加用户名和电话成功");
			if (from == 1) {
				// The id is rbAddress's id when the user picked from the popup; otherwise
				// addressBean keeps the id it already had.
				MyAddressBean ma = setMyAddressBean();
				AddressBean bean = new AddressBean(ma.getId(), "", ma.getAddress(), ma.getName(),
						ma.getMobile());
				Intent intent = new Intent();
				intent.putExtra("address", bean);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}

			bt_address_commit.setClickable(true);
			bt_address_commit.setFocusable(true);

			
			break;

		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		switch (netNum) {
		case ADD_ADDRESS:
		case MODIFY_ADDRESS:
			ProgressDialogUtil.dismiss(this);
			break;
		case ADDPHONEANDUSER:
			bt_address_commit.setClickable(true);
			bt_address_commit.setFocusable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * List popups get a fixed 200 by 300 size, whereas popShowOther uses WRAP_CONTENT height for
	 * the short local lists.
	 */
	private void popShow(View parent, RegionPop.RegionPopListener listener,
			Object obj) {
		hideSoftKey(parent);
		RegionPop pop = new RegionPop(getApplicationContext(), parent,
				(List<RegionBean>) obj, 200, 300);
		pop.setListener(listener);
		pop.showAsDropDown();
	}
	
	private void popNewShow(View parent, AddressRegionPop.RegionPopListener listener, Object obj) {
		hideSoftKey(parent);
		AddressRegionPop pop = new AddressRegionPop(getApplicationContext(), parent, (List<NewAddressBean>) obj, 200, 300);
		pop.setListener(listener);
		pop.showAsDropDown();
	}

	private void popShowOther(View parent, RegionPop.RegionPopListener listener,
			Object obj) {
		hideSoftKey(parent);
		RegionPop pop = new RegionPop(getApplicationContext(), parent,
				(List<RegionBean>) obj, 200, LayoutParams.WRAP_CONTENT);
		pop.setListener(listener);
		pop.showAsDropDown();
	}

	/**
	 * Picking an address fills the district field, records its id for saving and clears any city
	 * and area picks.
	 */
	private class AddressPopListener implements AddressRegionPop.RegionPopListener {

		@Override
		public void iDimiss(AddressRegionPop pop) {

		}

		@Override
		public void region(AddressRegionPop pop, NewAddressBean region) {
			rbAddress = region;
			tv_province.setText(region.getContent());
			newAddressId = region.getId();
			
			tv_city.setText("");
			tv_area.setText("");
			rbCity = null;
			rbArea = null;
			pop.dismiss();
		}

	}
	
	private class ProvincePopListener implements RegionPop.RegionPopListener {

		@Override
		public void iDimiss(RegionPop pop) {

		}

		@Override
		public void region(RegionPop pop, RegionBean region) {

			rbProvince = region;
			tv_province.setText(region.getRegionName());
			tv_city.setText("");
			tv_area.setText("");

			rbCity = null;
			rbArea = null;
			pop.dismiss();
		}

	}

	/**
	 * Choosing a city leaves the area pick as it is; only a new province or address selection
	 * clears it.
	 */
	private class CityPopListener implements RegionPop.RegionPopListener {

		@Override
		public void iDimiss(RegionPop pop) {

		}

		@Override
		public void region(RegionPop pop, RegionBean region) {

			rbCity = region;
			tv_city.setText(region.getRegionName());
			pop.dismiss();
		}

	}

	private class AreaPopListener implements RegionPop.RegionPopListener {

		@Override
		public void iDimiss(RegionPop pop) {

		}

		@Override
		public void region(RegionPop pop, RegionBean region) {
			rbArea = region;
			tv_area.setText(region.getRegionName());
			pop.dismiss();
		}

	}

	private class AdddressCategoryListener implements RegionPop.RegionPopListener {

		@Override
		public void iDimiss(RegionPop pop) {

		}

		@Override
		public void region(RegionPop pop, RegionBean region) {
			rbAdress = region;
			tv_adrsCategory.setText(region.getRegionName());
			pop.dismiss();
		}

	}

	private class WorkDayListener implements RegionPop.RegionPopListener {

		@Override
		public void iDimiss(RegionPop pop) {

		}

		@Override
		public void region(RegionPop pop, RegionBean region) {
			rbWorkDay = region;
			tv_workday.setText(region.getRegionName());
			pop.dismiss();
		}

	}

	/**
	 * Builds two local entries with ids "0" and "1", so no network call is needed for the category
	 * popup.
	 */
	private Object initAddressCategory() {
		List<RegionBean> list = new ArrayList<RegionBean>(2);
		for (int i = 0; i <= 1; i++) {
			RegionBean bean;
			if (i == 0) {
				bean = new RegionBean("0", "个人");
			} else {
				bean = new RegionBean("1", "公司");
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * Builds three local entries with ids "0" to "2" for the delivery time popup.
	 */
	private Object initWorkDay() {
		List<RegionBean> list = new ArrayList<RegionBean>(2);
		for (int i = 0; i <= 2; i++) {
			RegionBean bean;
			if (i == 0) {
				bean = new RegionBean("0", "收货时间不限");
			} else if (i == 1) {
				bean = new RegionBean("1", "周一至周五收货");
			} else {
				bean = new RegionBean("2", "周六日/节假日收货");
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * Checks the fields in order and shows only the first failing message. The mobile check counts
	 * trimmed characters only: "1380000000" (10 characters) is rejected, and any 11-character
	 * string passes.
	 */
	private boolean validateParams() {
		boolean ok = false;
		if (TextUtils.isEmpty(et_consignee.getText().toString().trim())) {
			makeText("请填写收货人");
		} else if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
			makeText("请填写手机号码");
		} else if (et_mobile.getText().toString().trim().length() != 11) {
			makeText("手机号码格式不正确");
		} else if (TextUtils.isEmpty(tv_province.getText().toString().trim())) {
			makeText("请选择区/街道");
		} else if (TextUtils.isEmpty(et_detailAddress.getText().toString()
				.trim())) {
			makeText("请填写详细地址");
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Creates addressBean if the screen was opened for a new address, so later reads of
	 * addressBean are non-null after this call.
	 */
	private MyAddressBean setMyAddressBean() {
		if (addressBean == null) {
			addressBean = new MyAddressBean();
		}
		addressBean.setName(et_consignee.getText().toString().trim());
		addressBean.setMobile(et_mobile.getText().toString().trim());
		if (rbAddress != null) {
			addressBean.setId(rbAddress.getId());
		}
		// Joins the district text and the detail with no separator; "A" and "B" give "AB".
		addressBean
				.setAddress(tv_province.getText().toString().trim()
						+ et_detailAddress.getText().toString().trim());
		return addressBean;
	}

	/**
	 * Both branches send the same request. Edit mode passes the existing record id and adds the
	 * manage address id fallback, while add mode passes an empty record id.
	 */
	private void saveAddress() {
		if (!validateParams()) {
			bt_address_commit.setClickable(true);
			bt_address_commit.setFocusable(true);
		} else if (modify == 1) {
			// In edit mode this reads addressBean, which is only set when the "address" extra was
			// supplied.
			if (newAddressId == null) {
				newAddressId = addressBean.getManageAddressId();
			}
			// 修改个人信息
			HomeModule.getInstance().addPhoneAndUser(
					new ResultHandler(ADDPHONEANDUSER),
					et_consignee.getText().toString().trim(),
					et_mobile.getText().toString().trim(), newAddressId,
					addressBean.getId(),
					et_detailAddress.getText().toString().trim());

		} else {

			// 新增地址
			HomeModule.getInstance().addPhoneAndUser(
					new ResultHandler(ADDPHONEANDUSER),
					et_consignee.getText().toString().trim(),
					et_mobile.getText().toString().trim(), newAddressId,
					"",
					et_detailAddress.getText().toString().trim());

		}

	}

	private void hideSoftKey(View v) {
		// Failures are printed and swallowed, so the popup that follows still opens.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
