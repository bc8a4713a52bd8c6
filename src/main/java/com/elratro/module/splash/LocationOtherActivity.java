/*
 * Fetches feature flags for the user's city and opens MainActivity with them, after location
 * succeeds or permission is refused. onCreate finishes any running MainActivity. Each onResume
 * with a network normalises App's city and derives a county from the address when missing. It
 * passes both to HomeModule, falling back to the city and county saved in the "LOCATION"
 * preferences when App has no city. The handler turns the reply into App settings and MainActivity
 * extras, and without a network MainActivity opens with every flag set to "0".
 */
package com.elratro.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.utils.NetworkUtil;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.main.MainActivity;

public class LocationOtherActivity extends Activity {
    /**
     * Set in onCreate, so other screens can reach this activity.
     */
    public static LocationOtherActivity instance = null;
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    private SharedPreferences sp;
    /**
     * Handles the reply like LocationActivity: SUCCESS copies the flags into App and the extras,
     * while FAIELD sends every flag as "0".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    ifToBean = (IfToBean) msg.obj;
                    if (ifToBean.getBackgroundPic() != null && ifToBean.getBackgroundPic().length() > 0) {
                        App.getInstance().setBackgroundImg(ifToBean.getBackgroundPic());
                    }
                    if (ifToBean.getIfToOne() != null && ifToBean.getIfToOne().length() > 0) {
                        App.getInstance().setIfToOne(ifToBean.getIfToOne());
                    }
                    App.getInstance().setIfToShopTwo(ifToBean.getIfToShop());
                    App.getInstance().setIfToSb(ifToBean.getIfToSb());
                    App.getInstance().setIfToNear(ifToBean.getIfToNear());
                    App.getInstance().setIfTest(ifToBean.getIfTest());
                    startActivity(new Intent(LocationOtherActivity.this, MainActivity.class).putExtra("ifToShop", ifToBean.getIfToShop()).putExtra("ifToOne", ifToBean.getIfToOne()).putExtra("ifToLife", ifToBean.getIfToLife()).putExtra("ifToNear", ifToBean.getIfToNear()).putExtra("ifToSb", ifToBean.getIfToSb()).putExtra("ifTest", ifToBean.getIfTest()));
                    break;
                case FAIELD:
                    startActivity(new Intent(LocationOtherActivity.this, MainActivity.class).putExtra("ifToShop", "0").putExtra("ifToOne", "0").putExtra("ifToLife", "0").putExtra("ifToNear", "0").putExtra("ifToSb", "0").putExtra("ifTest", "0"));
                    break;
                default:
                    break;
            }
        }
    };
    private IfToBean ifToBean;
    private String city;
    private String county;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            // Finishes an existing MainActivity so the one started by the handler replaces it; any
            // exception is printed and start-up continues.
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_location);
        sp = getSharedPreferences("LOCATION", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkAvailable(this)) {
            initData();
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("ifToShop", "0").putExtra("ifToOne", "0").putExtra("ifToLife", "0").putExtra("ifToNear", "0").putExtra("ifToSb", "0").putExtra("ifTest", "0"));
        }
    }

    private void initData() {
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            // An empty address is skipped here, leaving county as read from App.
            if (!StringUtils.isEmpty(address)) {
                int begin = address.indexOf("市") + 1;
                int end = address.indexOf("县") + 1;
                // With 市 but no 县, end < begin and the county stays as it was
                if (end >= begin) {
                    county = address.substring(begin, end);
                }
            }
        }
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().productIfToShop(handler, city, county);
        } else {
            // For example, if App has no city but a previous stop saved "杭州" with an empty county,
            // those are sent; on a first run both defaults are "".
            HomeModule.getInstance().productIfToShop(handler, sp.getString("city", ""), sp.getString("county", ""));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes to the same preferences LocationActivity uses, keeping the fallback current.
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("city", city);
            editor.putString("county", county);
            editor.commit();
        }
    }
}
