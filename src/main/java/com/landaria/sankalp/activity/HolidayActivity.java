/*
 * Lists holidays in a ListView, one row per holiday with a serial number, name, date and weekday.
 * onCreate fills three parallel lists with five fixed entries, and the inner adapter reads index i
 * of each list to build row i. The lists are created in the constructor and shared by reference
 * with the adapter.
 */
package com.landaria.sankalp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landaria.sankalp.R;

import java.util.ArrayList;

public class HolidayActivity extends Activity {
    ListView holidayList;
    HolidayListAdapter holidayListAdapter;


    ArrayList<String> names;
    ArrayList<String> dates;
    ArrayList<String> weekdays;


    public HolidayActivity() {
        names = new ArrayList<>();
        dates = new ArrayList<>();
        weekdays = new ArrayList<>();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_sankalp);

        holidayList = findViewById(R.id.listView1);


        // The lists run in parallel: names holds holiday names, dates their dates and weekdays
        // their weekdays. All must have the same length, because getCount uses only the
        // first list.
        names.add("New Year");
        names.add("Good Friday");
        names.add("May Day");
        names.add("Memorial Day");
        names.add("Ramzon");

        dates.add("1 Jan 2019");
        dates.add("19 Apr 2019");
        dates.add("1 May 2019");
        dates.add("27 May 2019");
        dates.add("26 Jun 2019");



        // Weekdays are typed in, not worked out from the dates, so a changed date needs its
        // weekday changed by hand; for example, 1 May 2019 is a Wednesday.
        weekdays.add("Tuesday");
        weekdays.add("Friday");
        weekdays.add("Wednesday");
        weekdays.add("Monday");
        weekdays.add("Wednesday");


        // The adapter keeps these same lists, so entries added later appear only after
        // notifyDataSetChanged is called.
        holidayListAdapter = new HolidayListAdapter(getApplicationContext(), names, dates, weekdays);

        holidayList.setAdapter(holidayListAdapter);

    }


    /**
     * Same pattern as the attendance adapter: names holds holiday names, dates their dates and
     * weekdays their weekdays.
     */
    public class HolidayListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> names;
        ArrayList<String> dates;
        ArrayList<String> weekdays;

        LayoutInflater inflter;

        public HolidayListAdapter(Context applicationContext, ArrayList<String> names,
                                    ArrayList<String> dates, ArrayList<String> weekdays) {
            this.context = applicationContext;
            this.names = names;
            this.dates = dates;
            this.weekdays = weekdays;

            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows use the holiday_screen layout, but its views carry the attendance ids: the name
            // goes into R.id.date, the date into R.id.punch_in and the weekday into
            // R.id.punch_out. A new view is inflated on every call.
            view = inflter.inflate(R.layout.holiday_screen, null); // inflate the layout
            TextView sno = (TextView) view.findViewById(R.id.sNo);
            TextView nameText = view.findViewById(R.id.date);
            TextView dateText = view.findViewById(R.id.punch_in);
            TextView weekdayText = view.findViewById(R.id.punch_out);


            // The serial number is one-based: position 4, the last of the five holidays, shows
            // "5.".
            sno.setText((i + 1) + ".");
            nameText.setText(names.get(i));
            dateText.setText(dates.get(i));
            weekdayText.setText(weekdays.get(i));


            return view;
        }
    }

}
