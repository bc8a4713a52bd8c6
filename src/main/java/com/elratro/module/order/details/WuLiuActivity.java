/*
 * Shows the tracking history of one shipment. onCreate must call initViews before initData,
 * because initData toggles the views and the lookup result fills the adapter. initData reads the
 * tracking number, carrier id and send time from the launching Intent. If a value is missing it
 * shows the "no information" text; otherwise it starts a lookup whose result comes back through
 * successHandle or faieldHandle under request code WULIU. On success, setWuLiuContent fills the
 * status, carrier and send-time lines and the list, then the scroll view returns to the top.
 */
package com.elratro.module.order.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.WuLiuBean;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.adapter.WuLiuAdapter;

/**
 * 这个是物流查询的展示页,展示物流查询信息
 */
public class WuLiuActivity extends BaseActivity {

	private ListView wulius;
	
	/**
	 * Request code that ties the lookup to its branches in successHandle and faieldHandle.
	 */
	private static final int WULIU=0x000;
	private TextView tv_wuliu_state;
	private TextView tv_wuliu_company;
	private TextView tv_wuliu_num;
	private WuLiuAdapter adapter;
	private ScrollView sv_wuliu;
	private TextView tv_no;//没有物流信息时展示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wu_liu_layout);
		setTitleImg(0, "快件追踪",0);
		initViews();
		initData();
	}

	private void initData() {
		//获得物流单号和物流公司的id
		String expressNumber = getIntent().getStringExtra("expressNumber");
		String expressId = getIntent().getStringExtra("expressId");
		
		// Both extras must be non-null and non-empty. Otherwise the scroll view is hidden, tv_no
		// is shown and no request is sent.
		if(expressNumber==null||TextUtils.isEmpty(expressNumber)//判断是否为空,如果为空就没有物流信息
				||expressId==null||TextUtils.isEmpty(expressId)){
			//显示没有物流信息的界面
			sv_wuliu.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
			return;
		}
		if(expressNumber==null){
			sv_wuliu.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
		}else{
			//显示物流信息界面
			sv_wuliu.setVisibility(View.VISIBLE);
			// The lookup takes the tracking number first and the carrier id second; its result
			// arrives asynchronously under WULIU.
			tv_no.setVisibility(View.GONE);
			//通过物流单号和物流公司id来查询物流信息
			HomeModule.getInstance().lookWuLiu(new ResultHandler(WULIU),expressNumber, expressId);
		}
	}

	@Override
	protected void successHandle(Object resultInfo, int netNum) {
		switch (netNum) {
		case WULIU:
			//存放物流信息的实体类
			WuLiuBean bean = (WuLiuBean) resultInfo;
			// A null bean is treated like having no tracking data, so the empty text replaces the
			// scroll view.
			if(bean==null){
				sv_wuliu.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
			}else{
				sv_wuliu.setVisibility(View.VISIBLE);
				tv_no.setVisibility(View.GONE);
				//显示内容
				setWuLiuContent(bean);
				//移动到顶部
				sv_wuliu.smoothScrollTo(0, 0);
			}
			// The progress dialog is dismissed whether or not the bean was null.
			ProgressDialogUtil.dismiss(this);
			break;
		}
	}

	/**
	 * 设置物流信息内容
	 * @param bean
	 */
	private void setWuLiuContent(WuLiuBean bean) {
		// The send time comes from the "time" Intent extra, which checkWuliu in the order list
		// supplies, not from the bean. adapter.setList replaces whatever rows the list held
		// before.
		if(bean!=null){
			//设置物流信息状态
			setWuLiuState(bean.getState());
			//设置物流公司和单号
			tv_wuliu_company.setText(bean.getExpressName()+"  运单号:"+bean.getExpressId());
			//从传入的数据中获得发件时间
			tv_wuliu_num.setText("发件时间："+getIntent().getStringExtra("time"));
			//向适配器中添加物流信息列表
			adapter.setList(bean.getData());
		}
	}

	/**
	 * 设置物流状态
	 * @param state
	 */
	private void setWuLiuState(String state) {
		// Only "2", "3" and "4" write a label. null, "0", "1" and any other value leave
		// tv_wuliu_state as it was.
		if(state!=null&&!TextUtils.equals(state, "0")&&!TextUtils.equals(state, "1")){
			if(TextUtils.equals(state, "2")){
				stateStyle("在途中");
			}else if(TextUtils.equals(state, "3")){
				stateStyle("已签收");
			}else if(TextUtils.equals(state, "4")){
				stateStyle("疑难件");
			}
		}
	}
	//显示物流状态文字
	private void stateStyle(String content){
		String sourceString = "物流状态："+content;
		tv_wuliu_state.setText(content);
	}
	
	@Override
	protected void faieldHandle(Object resultInfo, int netNum) {
		switch (netNum) {
		case WULIU:
			ProgressDialogUtil.dismiss(this);
			break;
		}
		// super.faieldHandle runs for every request code, after the dialog has been dismissed.
		super.faieldHandle(resultInfo, netNum);
	}
	/**
	 * 初始化views
	 */
	private void initViews() {
		sv_wuliu = (ScrollView) findViewById(R.id.sv_wuliu);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_wuliu_state = (TextView) findViewById(R.id.tv_wuliu_state);
		tv_wuliu_company = (TextView) findViewById(R.id.tv_wuliu_company);
		tv_wuliu_num = (TextView) findViewById(R.id.tv_wuliu_num);
		wulius = (ListView) findViewById(R.id.lv_wuliu);
		// The adapter is created and attached once here; setWuLiuContent later only swaps its
		// data.
		adapter=new WuLiuAdapter();
		wulius.setAdapter(adapter);
	}

}
