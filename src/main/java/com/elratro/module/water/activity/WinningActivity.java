/*
 * Shows the numbers a user took part with, drawn from the serialized PrizeNumList list in the
 * "comments" extra, as a three-column grid. Above the grid is a header with the "myYetBuyNum"
 * count in red. The RecyclerView's height is calculated from the item count, so the whole grid is
 * laid out at once. Closing goes through onBackPressed.
 */
package com.elratro.module.water.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.data.bean.PrizeNumList;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.recyclerView.DividerItemDecoration;
import com.elratro.common.widgets.view.recyclerView.OnRecyclerViewScrollLocationListener;
import com.elratro.module.water.adapter.WinningAdapter;

import java.util.List;

public class WinningActivity extends BaseActivity
        implements BaseRecyclerAdapter.OnRecyclerViewListener {
    private TextView people;
    private String myYetBuyNum;
    private List<PrizeNumList> comments;
    private WinningAdapter adapter;
    private RecyclerView rec;
    private Button close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning);
        initView();
    }

    private void initView() {
        myYetBuyNum = getIntent().getStringExtra("myYetBuyNum");
        comments = (List<PrizeNumList>) getIntent().getSerializableExtra("comments");
        people = (TextView) findViewById(R.id.tv_people);
        close = (Button) findViewById(R.id.button_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rec = (RecyclerView) findViewById(R.id.recycler_view_grid);
        rec.setHasFixedSize(true);
        // The grid has three columns and scrolls vertically. The top and bottom scroll callbacks
        // are left empty.
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        layoutManager.setOnRecyclerViewScrollListener(rec,
                new OnRecyclerViewScrollLocationListener() {
                    @Override
                    public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                    }

                    @Override
                    public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                    }
                });
        rec.setLayoutManager(layoutManager);
        adapter = new WinningAdapter(comments, this);
        adapter.setOnRecyclerViewListener(this);
        ViewGroup.LayoutParams layout = rec.getLayoutParams();
        // The rows are ceil(count / 3), so 7 items give 2 + 1 = 3 rows. Each row is (windowWidth -
        // 50dp) / 4 plus two 12dp gaps. For example, a width of 1080px at dip 3 gives (930 / 4 +
        // 36), cut to 268, plus 36, which is 304px per row, or 912px for 3 rows.
        int dividle = (int) (12 * App.dip);
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line = line + 1;
        }
        layout.height = ((int) ((App.windowWidth - 50 * App.dip) / 4 + dividle) + dividle) * line;
        rec.setLayoutParams(layout);
        rec.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, R.color.main_color));
        rec.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        rec.setAdapter(adapter);
        // The 5 opening characters and 3 closing characters of the fixed text bound the span, so
        // only the count is coloured. For "12" the text is 10 long and the span covers 5 to 7. A
        // null count is shown as "null".
        SpannableStringBuilder builder = new SpannableStringBuilder("参与号码（"+ myYetBuyNum +"人次）");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder.setSpan(redSpan, 5, builder.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        people.setText(builder);
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

}
