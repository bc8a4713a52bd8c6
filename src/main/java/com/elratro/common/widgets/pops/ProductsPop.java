/*
 * Shows a full-window popup below an anchor view, holding a ListView. Tapping any row closes it,
 * and any close is reported to the optional PopListener. The constructor stores the given list and
 * wires the row tap before the PopupWindow exists.
 */
package com.elratro.common.widgets.pops;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elratro.R;
import com.elratro.common.data.bean.TopicSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友搜索
 */

public class ProductsPop {

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private View v;
    private Context context;

    private ListView listView;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<TopicSearchBean> search_list = new ArrayList<>();//动态搜索人员

    public ProductsPop(Context context, View v, List<TopicSearchBean> search_list) {
        this.v = v;
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.search_list = search_list;
        View view = inflater.inflate(R.layout.topic_search_user_pop, null);

        initViews(view);

        popupWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.iDimiss(ProductsPop.this);
                }
            }
        });
    }

    public void setListener(PopListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown() {
        // Unlike the sibling popups, this one uses showAsDropDown, so it is positioned below v
        // rather than placed by gravity in v's window.
        popupWindow.showAsDropDown(v, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is not passed on; closing alone triggers iDimiss through the
                // dismiss listener.
                dismiss();
            }
        });

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface PopListener {
        void iDimiss(ProductsPop popupWindow);

    }

    /**
     * Null until setListener is called; the dismiss callback checks for that.
     */
    private PopListener listener;
}
