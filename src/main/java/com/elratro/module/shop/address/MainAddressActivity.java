/*
 * Lets the user choose a province, city and district and returns them to the caller with RESULT_OK
 * as three RegionBean extras named nation, city and country. Each of the three address fields
 * launches SelectRegionalActivity with a grade from 1 to 3 and, for grades 2 and 3, the id of the
 * level above. onActivityResult then uses the grade saved before launch to decide which level the
 * returned region fills. Two shortcuts skip the picker: one returns the current location's city
 * and district, the other returns a hot region picked from a three-column grid. That grid is built
 * in successHandle once the HomeModule request delivers its list.
 */
package com.elratro.module.shop.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.recyclerView.DividerItemDecoration;
import com.elratro.common.widgets.view.recyclerView.OnRecyclerViewScrollLocationListener;
import com.elratro.module.manage.SelectRegionalActivity;
import com.elratro.module.shop.address.adapter.AddressHotAdapter;

import java.util.List;

public class MainAddressActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnRecyclerViewListener {
    private TextView button_finish,select_address1,select_address2,select_address3,tv_native;
    /**
     * The three selected levels start as beans built from two empty strings. The picker replaces
     * them wholesale, while the location and hot-region shortcuts change them in place.
     */
    RegionBean nation = new RegionBean("", "");
    RegionBean city = new RegionBean("", "");
    RegionBean country = new RegionBean("", "");
    /**
     * Level last sent to the picker: 1 for province, 2 for city, 3 for district. onActivityResult
     * reads it to pick the field to fill, so it must be set before startActivityForResult.
     */
    private int grade;
    /**
     * Parent id sent to the picker with grades 2 and 3.
     */
    private String regionId;
    private static final int SELECTADDRESS = 0;//选择地址请求码
    private RecyclerView rec;
    private AddressHotAdapter adapter;
    /**
     * Request number given to ResultHandler for the hot-region call and matched in successHandle.
     */
    private static final int HOTREGION = 1;
    private List<TheSunItem> hotRegions;


    /***
     * 选择地址
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_address_layout);
        setTitleContent(R.drawable.ali_feedback_common_back_btn_pressed, "地区定位", "");
        // initContext runs first because successHandle sizes and fills rec, which initContext
        // looks up.
        initContext();
        initData();
    }

    @Override
    protected void rightClick() {
    }


    private void initData() {
        HomeModule.getInstance().getHotRegion(new BaseActivity.ResultHandler(HOTREGION));
    }


    /***
     * 初始化内容
     */
    private void initContext() {
        tv_native=(TextView)findViewById(R.id.tv_native);
        // Shows the location city followed by the district. Tapping it returns those two names
        // with empty ids for all three levels.
        tv_native.setText(App.getInstance().getLocationCity()+App.getInstance().getLocationDistrict());
        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nation.setRegionId("");
                nation.setRegionName("");
                city.setRegionName(App.getInstance().getLocationCity());
                city.setRegionId("");
                country.setRegionId("");
                country.setRegionName(App.getInstance().getLocationDistrict());
                Intent intent = new Intent();
                intent.putExtra("nation", nation);
                intent.putExtra("city", city);
                intent.putExtra("country", country);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //完成
        button_finish = (TextView) findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing requires a district name. Otherwise the prompt names the highest level
                // still blank: for example, a chosen province with no city gives the city prompt.
                if (!"".equals(country.getRegionName().trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("nation", nation);
                    intent.putExtra("city", city);
                    intent.putExtra("country", country);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if ("".equals(nation.getRegionName().trim())){
                        showText("请选择省份");
                    }else if ("".equals(city.getRegionName().trim())){
                        showText("请选择城市");
                    }else {
                        showText("请选择地区");
                    }
                }
            }
        });

        rec = (RecyclerView) findViewById(R.id.recycler_view_grid);
        rec.setHasFixedSize(true);
        //每行3个的网格LayoutManager
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both scroll-edge callbacks are left empty.
        layoutManager.setOnRecyclerViewScrollListener(rec, new OnRecyclerViewScrollLocationListener() {

            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
            }
        });
        rec.setLayoutManager(layoutManager);

        //地址的控件初始化
        select_address1 = (TextView)findViewById(R.id.select_address1);
        select_address2 = (TextView)findViewById(R.id.select_address2);
        select_address3 = (TextView)findViewById(R.id.select_address3);
        select_address1.setOnClickListener(this);
        select_address2.setOnClickListener(this);
        select_address3.setOnClickListener(this);
    }


    /***
     * 选择地址
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A province needs no parent. City and district need the id of the level above, so asking
        // for a district before a city is chosen shows a prompt and launches nothing.
        switch (v.getId()) {
            case R.id.select_address1:
                grade = 1;
                break;
            case R.id.select_address2:
                regionId=nation.getRegionId();
                grade = 2;
                if (TextUtils.isEmpty( nation.getRegionId())){
                    showText("请选择省份");
                    return;
                }
                break;
            case R.id.select_address3:
                regionId=city.getRegionId();
                grade = 3;
                if (TextUtils.isEmpty( city.getRegionId())){
                    showText("请选择城市");
                    return;
                }
                break;
        }
        Intent intent = new Intent(this, SelectRegionalActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("regionId",regionId);
        startActivityForResult(intent,SELECTADDRESS);
    }


    /***
     * 地址回调结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECTADDRESS is the only request this screen starts.
        if (requestCode == SELECTADDRESS) {
            if (resultCode == RESULT_OK) {
                // The picker returns one RegionBean under the address key. A null extra leaves the
                // field unchanged.
                RegionBean address = (RegionBean)data.getSerializableExtra("address");
                switch (grade) {
                    case 1:
                        if (address!=null){
                            // Replacing one level does not reset the lower levels, so they keep
                            // their earlier selections.
                            nation = address;
                            select_address1.setText(nation.getRegionName());
                        }
                        break;
                    case 2:
                        if (address!=null){
                            city = address;
                            select_address2.setText(city.getRegionName());
                        }
                        break;
                    case 3:
                        if (address!=null){
                            country = address;
                            select_address3.setText(country.getRegionName());
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum){
            case HOTREGION:
                // The list is kept so onItemClick can look items up by position.
                hotRegions = (List<TheSunItem>) obj;
                adapter = new AddressHotAdapter(hotRegions,this);
                adapter.setOnRecyclerViewListener(this);
                ViewGroup.LayoutParams layout = rec.getLayoutParams();
                int dividle = (int)(12 * App.dip);
                // The row count is the item count divided by three, rounded up. For example, 7
                // items give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
                int line = adapter.getItemCount() / 3;
                if (adapter.getItemCount() % 3!=0)
                    line++;
                // Each row is a quarter of the window width less 50 dip, plus two 12-dip gaps,
                // truncated to int after the first gap. For example, width 1080 and dip 3 give
                // (930 / 4 + 36 = 268) + 36 = 304 per row, so 912 for 3 rows.
                layout.height = ((int)((App.windowWidth - 50 * App.dip) / 4 + dividle) + dividle) * line;
                rec.setLayoutParams(layout);
                // Both divider directions are added each time a HOTREGION result arrives.
                rec.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
                rec.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
                rec.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A hot item clears the province and takes the city from the item's parent fields and the
        // district from the item itself.
        nation.setRegionId("");
        nation.setRegionName("");
        city.setRegionName(hotRegions.get(position).getParentName());
        city.setRegionId(hotRegions.get(position).getParentID());
        country.setRegionId(hotRegions.get(position).getRegion_id());
        country.setRegionName(hotRegions.get(position).getRegion_name());
        // A result is set only when the parent id is not blank. The screen finishes either way, so
        // an item with a blank parent id closes without returning the three regions.
        if (!"".equals(city.getRegionId().trim())) {
            Intent intent = new Intent();
            intent.putExtra("nation", nation);
            intent.putExtra("city", city);
            intent.putExtra("country", country);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

}
