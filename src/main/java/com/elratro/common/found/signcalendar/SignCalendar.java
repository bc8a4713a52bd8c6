/*
 * Draws one month as a row of weekday names above a fixed grid of six rows by seven TextView
 * cells. The grid is built once in init and refilled by render whenever the month, the marks or
 * the day backgrounds change. Marks and backgrounds are kept in two maps keyed by normalised
 * yyyy-MM-dd strings, so they survive month changes and appear whenever their date is shown. A
 * horizontal fling moves one month and then notifies the listener; a direct showCalendar call does
 * not notify.
 */
package com.elratro.common.found.signcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A month calendar of the sign-in: signed days marked, single days with a background. */
public class SignCalendar extends LinearLayout {

    // A horizontal swipe shows the next or the previous month.

    /** Told the year and month (1-12) shown after a swipe to another month. */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Six weeks fit any month: at most 6 leading blanks plus 31 days is 37 cells, within 42.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * Locale.US keeps the digits ASCII, so keys match what render formats on any device.
     * SimpleDateFormat is not thread-safe, so this shared instance must be used from one thread.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // yyyy-MM-dd -> mark drawable (0: the default dot)
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    // yyyy-MM-dd -> background resource
    private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
    private final TextView[][] cells = new TextView[ROWS][COLUMNS];
    private final LinearLayout[] rows = new LinearLayout[ROWS];
    /**
     * month runs 1-12, unlike the 0-based Calendar.MONTH; render subtracts 1.
     */
    private int year;
    private int month;
    private GestureDetector gestureDetector;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public SignCalendar(Context context) {
        super(context);
        init(context);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        Resources res = getResources();
        int rowHeight = res.getDimensionPixelSize(R.dimen.sign_calendar_row_height);
        float textSize = res.getDimension(R.dimen.sign_calendar_text_size);

        LinearLayout week = new LinearLayout(context);
        // The array needs at least seven names, Sunday first, to line up with render's columns.
        String[] names = res.getStringArray(R.array.sign_calendar_week);
        for (int i = 0; i < COLUMNS; i++) {
            TextView name = newCell(context, textSize);
            name.setText(names[i]);
            name.setTextColor(res.getColor(R.color.sign_calendar_week_text));
            // Width 0 with weight 1 splits each row into seven equal columns.
            week.addView(name, new LayoutParams(0, rowHeight, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        for (int r = 0; r < ROWS; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < COLUMNS; c++) {
                cells[r][c] = newCell(context, textSize);
                rows[r].addView(cells[r][c], new LayoutParams(0, rowHeight, 1));
            }
            addView(rows[r], new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that is more vertical than horizontal leaves the month unchanged, e.g.
                // velocities (300, -900).
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocityX) shows the next month, a rightward one the
                // previous month.
                if (velocityX < 0) {
                    nextMonth();
                } else {
                    lastMonth();
                }
                return true;
            }
        });

        Calendar today = Calendar.getInstance();
        // Starts on the current month; Calendar.MONTH is 0-based, hence the + 1.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private TextView newCell(Context context, float textSize) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return cell;
    }

    /** Shows a month (1-12) of a year. */
    public void showCalendar(int year, int month) {
        // There is no range check, so callers must pass 1-12. nextMonth and lastMonth wrap only at
        // exactly 12 and 1.
        this.year = year;
        this.month = month;
        render();
    }

    /** Today. */
    public Date getThisday() {
        return new Date();
    }

    /** Gives a day (yyyy-MM-dd) a background (drawable or colour resource). */
    public void setCalendarDayBgColor(String date, int bgRes) {
        // The date is normalised by key so it matches what render looks up. A later call for the
        // same day replaces the earlier background.
        dayBgs.put(key(date), bgRes);
        render();
    }

    /** Gives a day a background (drawable or colour resource). */
    public void setCalendarDayBgColor(Date date, int bgRes) {
        // Formatting with the shared pattern gives the same key that render uses, in the default
        // time zone.
        dayBgs.put(format.format(date), bgRes);
        render();
    }

    /** Marks the days (yyyy-MM-dd) with the drawable id; 0 marks them with the default dot. */
    public void addMarks(List<String> dates, int id) {
        // Each date overwrites any earlier mark id for it. The grid is redrawn once after the
        // whole list, not once per date.
        for (String date : dates) {
            marks.put(key(date), id);
        }
        render();
    }

    public void removeAllMarks() {
        // Only marks are cleared; backgrounds set with setCalendarDayBgColor stay.
        marks.clear();
        render();
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so the detector also gets the move and up
        // events it needs to recognise a fling.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void nextMonth() {
        // December wraps to January of the next year, e.g. 2016-12 becomes 2017-1.
        if (month == 12) {
            showCalendar(year + 1, 1);
        } else {
            showCalendar(year, month + 1);
        }
        // Notified after showCalendar, so the listener receives the new year and month.
        monthChanged();
    }

    private void lastMonth() {
        // January wraps back to December of the previous year.
        if (month == 1) {
            showCalendar(year - 1, 12);
        } else {
            showCalendar(year, month - 1);
        }
        monthChanged();
    }

    private void monthChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    // A date written as yyyy-MM-dd (e.g. "2016-3-5" becomes "2016-03-05")
    private String key(String date) {
        try {
            // The format is lenient by default, so an out-of-range date such as 2016-02-30 rolls
            // over to 2016-03-01. A string that cannot be parsed is stored unchanged and matches
            // no cell.
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    // Fills the cells of the shown month, Sunday first
    private void render() {
        Resources res = getResources();
        Calendar day = Calendar.getInstance();
        // clear() drops the current time fields, so the set below builds midnight on the 1st of
        // the shown month (month - 1 for Calendar).
        day.clear();
        day.set(year, month - 1, 1);
        // Zero-based column of the 1st, with Sunday as 0; a month starting on a Wednesday gives
        // first = 3.
        int first = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        String today = format.format(getThisday());
        int markSize = res.getDimensionPixelSize(R.dimen.sign_calendar_mark_size);
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = cells[r][c];
                // With first = 3, cell (0,3) is day 1 and cell (1,0) is day 5.
                int number = r * COLUMNS + c - first + 1;
                // Cells are reused across months, so cells outside the month also lose their text,
                // background and mark.
                if (number < 1 || number > days) {
                    cell.setText("");
                    cell.setBackgroundResource(0);
                    cell.setCompoundDrawables(null, null, null, null);
                    continue;
                }
                // Only the day moves; the year and month stay, so date is this cell's map key.
                day.set(Calendar.DAY_OF_MONTH, number);
                String date = format.format(day.getTime());
                cell.setText(String.valueOf(number));
                cell.setTextColor(res.getColor(date.equals(today)
                        ? R.color.sign_calendar_today_text : R.color.sign_calendar_day_text));
                Integer bg = dayBgs.get(date);
                // 0 clears any background left over from the month shown before.
                cell.setBackgroundResource(bg == null ? 0 : bg);
                // marks.get gives null for an unmarked day, and markDrawable turns that into a
                // transparent dot.
                cell.setCompoundDrawables(null, null, null, markDrawable(marks.get(date), markSize));
            }
            // The sixth row is needed only by months that span six weeks
            rows[r].setVisibility(r * COLUMNS - first + 1 > days ? GONE : VISIBLE);
        }
    }

    // The mark under a day's number; unmarked days get a clear one, so numbers stay aligned
    private Drawable markDrawable(Integer id, int size) {
        Drawable mark;
        // A non-zero id loads that drawable. 0 means marked with the default dot in
        // sign_calendar_mark; null means unmarked.
        if (id != null && id != 0) {
            mark = getResources().getDrawable(id);
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(id == null ? Color.TRANSPARENT : getResources().getColor(R.color.sign_calendar_mark));
            mark = dot;
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, unlike the
        // WithIntrinsicBounds variant. That is why every mark, visible or clear, gets size by size
        // bounds here.
        mark.setBounds(0, 0, size, size);
        return mark;
    }
}
