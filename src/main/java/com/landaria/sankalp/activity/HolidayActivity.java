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

/**
 * Shows a fixed holiday list that onCreate builds.
 */
public class HolidayActivity extends Activity {
    ListView attendanceList;
    HolidayListAdapter holidayListAdapter;


    ArrayList<String> date;
    ArrayList<String> punchin;
    ArrayList<String> punchout;


    public HolidayActivity() {
        date = new ArrayList<>();
        punchin = new ArrayList<>();
        punchout = new ArrayList<>();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_sankalp);

        attendanceList = (ListView) findViewById(R.id.listView1);


        // The lists run in parallel despite their names: date holds holiday names, punchin dates
        // and punchout weekdays. All must have the same length, because getCount uses only the
        // first list.
        date.add("New Year");
        date.add("Good Friday");
        date.add("May Day");
        date.add("Memorial Day");
        date.add("Ramzon");

        punchin.add("1 Jan 2019");
        punchin.add("19 Apr 2019");
        punchin.add("1 May 2019");
        punchin.add("27 May 2019");
        punchin.add("26 Jun 2019");



        punchout.add("Tuesday");
        punchout.add("Friday");
        punchout.add("Wednesday");
        punchout.add("Monday");
        punchout.add("Wednesday");


        holidayListAdapter = new HolidayListAdapter(getApplicationContext(), date, punchin, punchout);

        attendanceList.setAdapter(holidayListAdapter);

    }


    /**
     * Same pattern as the attendance adapter: name holds holiday names, lengths dates and width
     * weekdays.
     */
    public class HolidayListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> name;
        ArrayList<String> lengths;
        ArrayList<String> width;

        LayoutInflater inflter;

        public HolidayListAdapter(Context applicationContext, ArrayList<String> aname,
                                    ArrayList<String> alength, ArrayList<String> awidth) {
            this.context = applicationContext;
            this.name = aname;
            this.lengths = alength;
            this.width = awidth;

            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return name.size();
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
            // A new holiday_screen row is inflated on every call, and the recycled view is
            // ignored.
            view = inflter.inflate(R.layout.holiday_screen, null); // inflate the layout
            TextView sno = (TextView) view.findViewById(R.id.sNo);
            TextView date = (TextView) view.findViewById(R.id.date);
            TextView punch_in = (TextView) view.findViewById(R.id.punch_in);
            TextView punch_out = (TextView) view.findViewById(R.id.punch_out);


            // Serial numbers start at 1, so position 0 shows "1.".
            sno.setText((i + 1) + ".");
            date.setText(name.get(i).toString());
            punch_in.setText(lengths.get(i).toString());
            punch_out.setText(width.get(i).toString());


            return view;
        }
    }

}
