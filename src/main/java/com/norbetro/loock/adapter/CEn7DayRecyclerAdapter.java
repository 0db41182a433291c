/*
 * Shows one cell per CalendarDate, with seven cells filling the list's width. Click state and
 * video markers are stored as positions: mChosen holds one position and mHaveDays holds every
 * marked one. Each bind derives background, text colour and dot visibility from those two fields.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.CalendarDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The day strip of the video history, seven days to a screen: weekday and day number, the chosen
 * day highlighted, a dot under the days that have videos.
 */
public class CEn7DayRecyclerAdapter extends RecyclerView.Adapter<CEn7DayRecyclerAdapter.DayHolder> {

    public interface CEn7DayListener {
        void onClickItem(int position, View view);
    }

    private final LayoutInflater mInflater;
    private final List<CalendarDate> mDays;
    private final Set<Integer> mHaveDays = new HashSet<Integer>();
    /**
     * -1 means no day is highlighted.
     */
    private int mChosen = -1;
    private CEn7DayListener mListener;

    public CEn7DayRecyclerAdapter(Context context, List<CalendarDate> days) {
        mInflater = LayoutInflater.from(context);
        mDays = days;
    }

    public void setListener(CEn7DayListener listener) {
        mListener = listener;
    }

    public void chooseDate(int position) {
        mChosen = position;
        notifyDataSetChanged();
    }

    /** Marks the day at position as having videos. */
    public void setHaveDay(int position) {
        // This does not refresh the list, so the dot appears only the next time the position is
        // bound, for example after chooseDate.
        mHaveDays.add(position);
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cen7day_item, parent, false);
        if (parent.getWidth() > 0) {
            // The width is set only once the parent has been measured: a 1080 px list gives 154 px
            // cells. Cells inflated before that keep the layout's own width.
            view.getLayoutParams().width = parent.getWidth() / 7;
        }
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        CalendarDate day = mDays.get(position);
        // The weekday pattern "EEE" yields "星期一" in a Chinese locale, shortened here to "周一".
        holder.week.setText(day.getDateFormat("EEE").replace("星期", "周"));
        holder.day.setText(day.getDay());
        boolean chosen = position == mChosen;
        holder.day.setBackgroundResource(chosen ? R.drawable.cen7day_chosen_bg : 0);
        holder.day.setTextColor(chosen ? Color.WHITE : Color.parseColor("#FF333333"));
        // INVISIBLE rather than GONE keeps the cell height the same whether or not a dot is shown.
        holder.dot.setVisibility(mHaveDays.contains(position) ? View.VISIBLE : View.INVISIBLE);
        final int pos = position;
        // The click first highlights this position and redraws the whole list, then tells the
        // listener; pos is a final copy of position so the listener can use it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate(pos);
                if (mListener != null) {
                    mListener.onClickItem(pos, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView week;
        final TextView day;
        final View dot;

        DayHolder(View itemView) {
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.cen7day_week);
            day = (TextView) itemView.findViewById(R.id.cen7day_day);
            dot = itemView.findViewById(R.id.cen7day_dot);
        }
    }
}
