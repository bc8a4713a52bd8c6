/*
 * Shows the installed version name and, on opening, asks the server whether a newer build exists,
 * offering an update dialog when it does. initView reads the version name and code from the
 * package manager, displays the name and sends the code to HomeModule.upgrade. The reply is
 * handled in successHandle.
 */
package com.elratro.module.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.widgets.dialog.UpdateAppDialog;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private String versionName;//版本名称
    private int versionCode;//版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleImg(0, getString(R.string.user_center_about_us), 0);
        initView();
    }

    private void initView() {
        TextView name = (TextView) findViewById(R.id.tv_version);
        String pkName = this.getPackageName();
        try {
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            // If getPackageInfo throws, versionCode keeps its default of 0, and that 0 is still
            // sent to the upgrade check below.
            versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        name.setText("V " + versionName);
        HomeModule.getInstance().upgrade(new BaseActivity.ResultHandler(0), versionCode, 1, 2);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        JSONObject object = (JSONObject) obj;
        // Only the exact string "Yes" opens the dialog. A missing key makes optString return an
        // empty string, so nothing is shown.
        if (object.optString("update").equals("Yes")) {
            String update_log = object.optString("update_log");
            String path = object.optString("path");
            // This local hides the field, so the dialog gets the server's version name, not the
            // installed one.
            String versionName = object.optString("versionName");
            UpdateAppDialog dialog = new UpdateAppDialog(AboutUsActivity.this, update_log, path, versionName);
            dialog.show();
            setFinishOnTouchOutside(false);
        }
    }
}
