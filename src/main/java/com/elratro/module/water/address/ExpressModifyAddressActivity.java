/*
 * Collects a delivery address from the user, either new or prefilled for editing: a consignee
 * name, an 11-digit mobile number, a managed address picked from a server list and a free-text
 * detail line. onCreate reads the address, edit mode and origin from the launching Intent. Each
 * tap on a picker row starts a HomeModule request, and its ResultHandler carries one of the
 * request numbers below. successHandle routes each reply by that number to a drop-down pop, whose
 * listener writes the choice into shared fields. The commit case validates the form and sends
 * sdhMeberAddressAdd. Its reply sets the activity result and finishes the screen.
 */
package com.elratro.module.water.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.ExpressAddressRegionPop;
import com.elratro.common.widgets.pops.RegionPop;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.ArrayList;
import java.util.List;

public class ExpressModifyAddressActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the text of the chosen managed address. Despite its type, validateParams and
	 * setMyAddressBean read it as the required area/street value.
	 */
	private EditText tv_province;
	private TextView tv_city,tv_area,tv_adrsCategory,tv_workday;
	private RelativeLayout v_province,v_city,v_area,v_adrsCategory,v_workday;
	private EditText et_consignee,et_mobile,et_detailAddress;
	private Button bt_address_commit;
	/**
	 * Chained picks: choosing a province clears city and area. A city request needs rbProvince,
	 * and an area request needs rbCity.
	 */
	private RegionBean rbProvince,rbCity,rbArea,rbWorkDay ; //省 ，市 ，区 ，收货时间
	private RegionBean rbAdrsCategory;//地址类别
	/**
	 * Entry picked from the managed address list. setMyAddressBean copies its id into addressBean.
	 */
	private SDHMemberAddress rbAddress ;
	/**
	 * Non-null only when an "address" extra was passed, which switches the screen to edit mode.
	 * setMyAddressBean creates one on demand otherwise.
	 */
	private SDHMemberAddress addressBean;
	private String id ;
	private String mid;
	/**
	 * Defaults to -1 when the extra is absent. Only 1 makes saveAddress send the existing address
	 * id.
	 */
	private int modify;//修改标识 1时使用已有地址的id
	/**
	 * When 1, the success handlers put an AddressBean into the result Intent; any other value
	 * returns RESULT_OK with no data.
	 */
	private int from  = -1 ;
	private  View imbt_default;
	private ImageButton imbt_select;
	
	//请求编号
	public static final int PROVINCE = 1 ,CITY = 2 , AREA = 3 ,ADD_ADDRESS = 4 ,MODIFY_ADDRESS = 5,ADDRESS_LIST = 6;
	public static final int PHONEANDUSER = 7 ,ADDPHONEANDUSER=8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdh_modify_address_layout);
		
		initViews();
		Intent intent = getIntent();
		addressBean = (SDHMemberAddress)intent.getSerializableExtra("address");
		mid = intent.getStringExtra("mid");
		modify = intent.getIntExtra("modify", -1);
		id = intent.getStringExtra("id");
		from = intent.getIntExtra("from", -1);
    	// The title and the prefill depend only on whether an address extra was supplied.
    	if (addressBean != null) {
    		setTitleImg(0, "编辑地址", 0);
    		initViewsData();
		} else {
    		setTitleImg(0, "新增地址", 0);
		}
	}
	
	/**
	 * Location values taken from App when the address row is tapped, then normalised and used as
	 * the managed-address query.
	 */
	private  String city;
	private  String county;
	
	/**
	 * "1" when the default marker is shown selected, "0" otherwise; toggled by the two default
	 * image buttons.
	 */
	private String isdefault = "0";
	/**
	 * Id of the managed address picked in the list pop. In edit mode saveAddress falls back to the
	 * existing address's SdhManagerAddressId when nothing was picked.
	 */
	private String newAddressId;
	
	private List<SDHMemberAddress> newAddressBean;


	private void initViews(){
		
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
	/**
	 * Prefills the form from the passed address; the area field gets the parent address text.
	 */
	private void initViewsData()
	{
		et_consignee.setText(addressBean.getUserName());
		et_mobile.setText(addressBean.getMobile());
		et_detailAddress.setText(addressBean.getAddress());
		tv_province.setText(addressBean.getPrentAddress());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_province :
		case R.id.imbt_province:
			// A test flag of "1" bypasses location and queries a fixed city and district.
			if ("1".equals(App.getInstance().getIfTest())) {
				HomeModule.getInstance().getSdhManagerAddress(new ResultHandler(ADDRESS_LIST), "西安", "未央区");
			} else {
				city = App.getInstance().getMcity();
				county = App.getInstance().getmDistrict();
				String address = App.getInstance().getmAdress();
				
				// Strips administrative suffixes so the query uses the bare name, e.g. a city of
				// "西安市" becomes "西安".
				if (city != null && city.contains("市")) {
					city = city.replace("市", "");
				}
				if (city != null && city.contains("地区")) {
					city = city.replace("地区", "");
				}
				// Derives the county from the full address as the text after the first "市" up to
				// and including the first "县", e.g. "A市B县C" gives "B县". With "市" but no "县", end
				// is 0 and below begin, so county stays empty. With neither, both are 0 and county
				// becomes "".
				if (StringUtils.isEmpty(county) && !StringUtils.isEmpty(address)) {
					
					int begin = address.indexOf("市") + 1;
					int end = address.indexOf("县") + 1;
					if (end >= begin) {
						county = address.substring(begin, end);
					}
					
				}
				
				// Without a usable city, both query arguments are sent as empty strings.
				if (city != null && city.length() > 0) {
					HomeModule.getInstance().getSdhManagerAddress(new ResultHandler(ADDRESS_LIST), city, county);
				} else {
					HomeModule.getInstance().getSdhManagerAddress(new ResultHandler(ADDRESS_LIST), "", "");
				}
			}
						
			break;
		case R.id.rl_city :
		case R.id.imbt_city:
			// City lookup is keyed by the province region id, so it is refused until a province is
			// chosen.
			if (rbProvince == null) {
				makeText("请选择省份");
			} else {
				HomeModule.getInstance().getRegion(new ResultHandler(CITY), rbProvince.getRegionId());
			}
			break;
		case R.id.rl_area :
		case R.id.imbt_area:
			if (rbCity == null) {
				makeText("请选择市");
			} else {
				HomeModule.getInstance().getRegion(new ResultHandler(AREA), rbCity.getRegionId());
			}
			break;
		case R.id.rl_address_category :
		case R.id.imbt_category:
			popShowOther(v_adrsCategory,new AdddressCategoryListener(),initAddressCategory());
			break;
		case R.id.rl_workday :
		case R.id.imbt_time:
			popShowOther(v_workday,new WorkDayListener(),initWorkDay());
			break;
			
		// The two image buttons swap visibility so exactly one shows, and isdefault follows the
		// visible state.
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
			// Disables the button to block repeat submits while a request is pending. It is
			// re-enabled on validation failure and on the ADDPHONEANDUSER success or failure
			// reply.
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
		case PROVINCE :
			popShow(v_province,new ProvincePopListener(),obj);
			break;
		case CITY :
			popShow(v_city,new CityPopListener(),obj);
			break;
		case AREA :
			popShow(v_area,new AreaPopListener(),obj);
			break;
		case ADD_ADDRESS:
		case MODIFY_ADDRESS:
			// When from is 1, the caller receives the edited address as an AddressBean with an
			// empty id, then the progress dialog is dismissed and the screen closes.
			if (from == 1) {
				SDHMemberAddress ma = setMyAddressBean();
			
				AddressBean bean = new AddressBean("", ""
						, ma.getAddress(), ma.getUserName(), ma.getMobile());
				Intent intent = new Intent();
				intent.putExtra("address", bean);
				setResult(RESULT_OK, intent);
				
				showText("添加地址成功");
			} else {
				setResult(RESULT_OK);
				showText("修改地址成功");
			}
			ProgressDialogUtil.dismiss(this);
			finish();
			break;
			
		case ADDRESS_LIST:
			popNewShow(v_province,new AddressPopListener(),obj);
			
			break;
		// Same result handling as the add/modify branch, except that the returned AddressBean
		// carries the address id.
		case ADDPHONEANDUSER:
			showText("添加用户名和电话成功");
			if (from == 1) {
				SDHMemberAddress ma = setMyAddressBean();
			
				AddressBean bean = new AddressBean(ma.getId(), ""
						, ma.getAddress(), ma.getUserName(), ma.getMobile());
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
		}
	}
	
	/**
	 * Unchecked cast: obj must be a List of RegionBean, or a ClassCastException surfaces when the
	 * pop reads it. The pop is 200 wide and 300 high.
	 */
	private void popShow(View parent , RegionPop.RegionPopListener listener , Object obj){
		hideSoftKey(parent);
		RegionPop pop = new RegionPop(getApplicationContext(),parent,(List<RegionBean>) obj,200,300);
		pop.setListener(listener);
		pop.showAsDropDown();
	}
	
	/**
	 * Same as popShow, but for the managed-address list of SDHMemberAddress items.
	 */
	private void popNewShow(View parent , ExpressAddressRegionPop.RegionPopListener listener , Object obj){
		hideSoftKey(parent);
		ExpressAddressRegionPop pop = new ExpressAddressRegionPop(getApplicationContext(),parent,(List<SDHMemberAddress>) obj,200,300);
		pop.setListener(listener);
		pop.showAsDropDown();
	}
	
	/**
	 * Like popShow, but wraps its height to the short fixed lists built locally.
	 */
	private void popShowOther(View parent , RegionPop.RegionPopListener listener , Object obj){
		hideSoftKey(parent);
		RegionPop pop = new RegionPop(getApplicationContext(),parent,(List<RegionBean>) obj,200,ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setListener(listener);
		pop.showAsDropDown();
	}
	
	/**
	 * 收货地址类别
	 */
	private Object initAddressCategory(){
		// Two fixed entries: code "0" is personal and "1" is company.
		List<RegionBean> list = new ArrayList<RegionBean>(2);
		for (int i = 0; i <= 1; i++) {
			RegionBean bean = null;
			if (i == 0) bean = new RegionBean("0", "个人");
			else bean = new RegionBean("1", "公司");
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * 楼宇可收货时间
	 */
	private Object initWorkDay(){
		// Three fixed entries coded "0" to "2"; the list grows past its initial capacity of 2.
		List<RegionBean> list = new ArrayList<RegionBean>(2);
		for (int i = 0; i <= 2; i++) {
			RegionBean bean = null;
			if (i == 0) bean = new RegionBean("0", "收货时间不限");
			else if (i == 1) bean = new RegionBean("1", "周一至周五收货");
			else bean = new RegionBean("2", "周六日/节假日收货");
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Checks fields in order and shows only the first failing message. The mobile check tests
	 * trimmed length only, so exactly 11 characters of any kind pass.
	 */
	private boolean validateParams(){
		if (TextUtils.isEmpty(et_consignee.getText().toString().trim())) {
			makeText("请填写收货人");
		} else if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
			makeText("请填写手机号码");
		} else if (et_mobile.getText().toString().trim().length() != 11) {
			makeText("手机号码格式不正确");
		} else if (TextUtils.isEmpty(tv_province.getText().toString().trim())) {
			makeText("请选择区/街道");
		} else if (TextUtils.isEmpty(et_detailAddress.getText().toString().trim())) {
			makeText("请填写详细地址");
		} else return true;
		return false;
	}
	
	/**
	 * Writes form values into addressBean in place, creating it if absent. The address joins area
	 * and detail with no separator, e.g. "X区" + "5号" gives "X区5号".
	 */
	private SDHMemberAddress setMyAddressBean(){
		if (addressBean == null) {
			addressBean = new SDHMemberAddress();
		}
		addressBean.setUserName(et_consignee.getText().toString().trim());
		addressBean.setMobile(et_mobile.getText().toString().trim());
		if (rbAddress != null) {
			addressBean.setId(rbAddress.getId());
		}
		addressBean.setAddress(tv_province.getText().toString().trim() + et_detailAddress.getText().toString().trim());
		return addressBean;
	}
	
	/**
	 * On validation failure the button disabled in onClick is re-enabled here; otherwise it stays
	 * disabled until the reply arrives.
	 */
	private void saveAddress() {
		boolean flag = validateParams();
		if (!flag) {
			bt_address_commit.setClickable(true);
			bt_address_commit.setFocusable(true);
			return;
		}
		// Edit mode sends the existing address id. Otherwise an empty id is sent, presumably for a
		// new record, together with whatever newAddressId holds.
		if (modify == 1) {
			if (newAddressId == null) {
				newAddressId = addressBean.getSdhManagerAddressId();
			}
			
			HomeModule.getInstance().sdhMeberAddressAdd(new ResultHandler(ADDPHONEANDUSER), 
					addressBean.getId(), et_mobile.getText().toString().trim(),  et_consignee.getText().toString().trim(),
					et_detailAddress.getText().toString().trim(), newAddressId);
		} else {
			HomeModule.getInstance().sdhMeberAddressAdd(new ResultHandler(ADDPHONEANDUSER), 
					"", et_mobile.getText().toString().trim(),  et_consignee.getText().toString().trim(),
					et_detailAddress.getText().toString().trim(), newAddressId);
		}
	}
	
	/**
	 * Hides the keyboard before a pop opens; any exception is printed and ignored.
	 */
	private void hideSoftKey(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A new province invalidates the city and area picks, so both fields and selections are
	 * cleared.
	 */
	private class ProvincePopListener implements RegionPop.RegionPopListener{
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
	private class CityPopListener implements RegionPop.RegionPopListener{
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
	private class AreaPopListener implements RegionPop.RegionPopListener{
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
	
	private class AdddressCategoryListener implements RegionPop.RegionPopListener{
		@Override
		public void iDimiss(RegionPop pop) {
		}
		@Override
		public void region(RegionPop pop, RegionBean region) {
			rbAdrsCategory = region;
			tv_adrsCategory.setText(region.getRegionName());
			pop.dismiss();
		}
	}
	
	/**
	 * Picking a managed address sets both rbAddress and newAddressId, which saveAddress sends as
	 * the managed address id, and clears the city and area picks.
	 */
	private class AddressPopListener implements ExpressAddressRegionPop.RegionPopListener{
		@Override
		public void iDimiss(ExpressAddressRegionPop pop) {
		}
		@Override
		public void region(ExpressAddressRegionPop pop, SDHMemberAddress region) {
			rbAddress = region;
			tv_province.setText(region.getAddress());
			newAddressId = region.getId();
			tv_city.setText("");
			tv_area.setText("");
			rbCity = null;
			rbArea = null;
			pop.dismiss();
		}
	}
	
	/**
	 * Stores the chosen receiving-time option and shows its label.
	 */
	private class WorkDayListener implements RegionPop.RegionPopListener{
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

}
