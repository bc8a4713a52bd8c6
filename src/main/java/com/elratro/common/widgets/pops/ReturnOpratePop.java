package com.elratro.common.widgets.pops;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.listList.UpdateTheSunActivity;
import com.elratro.module.order.applyForRefund.UpdateOrderApplyReturnActivity;

/**
 * 退货选项: list of choices for a return (its type or its reason); the picked one goes back to the
 * screen with the caller's tag.
 */
public class ReturnOpratePop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View v;
    private Activity activity;
    private String tag;

    /** tag "1" lists return types, "2" return reasons; it is handed back with the choice. */
    public ReturnOpratePop(Activity activity, View v, String tag, final String[] items) {
        this.activity = activity;
        this.v = v;
        this.tag = tag;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_return_oprate, null);
        TextView title = (TextView) view.findViewById(R.id.tv_pop_return_title);
        title.setText("2".equals(tag) ? "请选择退货原因" : "请选择退货类型");
        ListView list = (ListView) view.findViewById(R.id.lv_pop_return);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.pop_return_item,
                R.id.tv_pop_return_item, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                dismiss();
                choose(items[position]);
            }
        });
        view.findViewById(R.id.v_pop_bg).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
        // MATCH_PARENT both ways: the dimmed background fills the window
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void showAsDropDown() {
        // v only supplies the window, so it must be attached
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    // Hands the choice to the screen that opened the list
    private void choose(String value) {
        if (activity instanceof UpdateTheSunActivity) {
            ((UpdateTheSunActivity) activity).setApplyReturnValue(tag, value);
        } else if (activity instanceof UpdateOrderApplyReturnActivity) {
            ((UpdateOrderApplyReturnActivity) activity).setApplyReturnValue(tag, value);
        }
    }

    @Override
    public void onClick(View view) {
        // Background and cancel only close the list
        dismiss();
    }
}
