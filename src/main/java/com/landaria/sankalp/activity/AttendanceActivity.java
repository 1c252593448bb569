/*
 * Shows an attendance table in a ListView. onCreate fills four parallel lists with fixed sample
 * values, one entry per day, and the inner adapter turns index i of each list into row i. The
 * lists are created in the constructor, so they exist before onCreate adds to them, and the
 * adapter keeps references to these same lists.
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

public class AttendanceActivity extends Activity {
    ListView attendanceList;
    AttendanceListAdapter attendanceListAdapter;


    /**
     * Parallel lists indexed by row: date, punch-in time, punch-out time and worked-hours text.
     * They must stay the same length, because the row count comes from date alone.
     */
    ArrayList<String> date;
    ArrayList<String> punchin;
    ArrayList<String> punchout;
    ArrayList<String> production;



    /**
     * Runs once for each Activity instance, before onCreate, so the lists are empty and ready when
     * onCreate fills them.
     */
    public AttendanceActivity(){
        date = new ArrayList<>();
        punchin = new ArrayList<>();
        punchout = new ArrayList<>();
        production = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_sankalp);

        attendanceList=(ListView)findViewById(R.id.listView1);

        // Each list gets exactly ten entries, so the four stay in step. Adding to one list without
        // the others would make getView throw IndexOutOfBoundsException for the extra rows.
        date.add("01-2-2020");
        date.add("02-2-2020");
        date.add("03-2-2020");
        date.add("04-2-2020");
        date.add("05-2-2020");
        date.add("06-2-2020");
        date.add("07-2-2020");
        date.add("08-2-2020");
        date.add("09-2-2020");
        date.add("10-2-2020");

        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");
        punchin.add("9:30am");

        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");
        punchout.add("6:30pm");


        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");
        production.add("9 hours");


        // Built with the application context, whose LayoutInflater is then used to inflate every
        // row.
        attendanceListAdapter =new AttendanceListAdapter(getApplicationContext(),date,punchin,punchout,production);

        attendanceList.setAdapter(attendanceListAdapter);

    }


    /**
     * Each row shows one index of the four lists: dates, punchIns (punch-in times), punchOuts
     * (punch-out times) and productions.
     */
    public class AttendanceListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> dates;
        ArrayList<String> punchIns;
        ArrayList<String> punchOuts;
        ArrayList<String> productions;
        LayoutInflater inflter;

        public AttendanceListAdapter(Context applicationContext, ArrayList<String> dates,
                              ArrayList<String> punchIns, ArrayList<String> punchOuts, ArrayList<String> productions) {
            this.context = applicationContext;
            this.dates = dates;
            this.punchIns = punchIns;
            this.punchOuts = punchOuts;
            this.productions = productions;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            // The row count is dates.size(), 10 here, and the other three lists are assumed to be
            // at least as long.
            return dates.size();
        }

        /**
         * No item objects are provided; rows are reached only by their index inside getView.
         */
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
            // A new row view is inflated on every call and the recycled view passed in is not
            // reused, so scrolling keeps creating fresh views.
            view = inflter.inflate(R.layout.leave_details, null); // inflate the layout
            TextView sno=(TextView)view.findViewById(R.id.sNo);
            TextView date=(TextView)view.findViewById(R.id.date);
            TextView punch_in=(TextView)view.findViewById(R.id.punch_in);
            TextView punch_out=(TextView)view.findViewById(R.id.punch_out);
            TextView production=(TextView)view.findViewById(R.id.production);

            // The serial number is one-based: index 0 shows "1." and index 9 shows "10.".
            sno.setText((i+1)+".");
            date.setText(dates.get(i));
            punch_in.setText(punchIns.get(i));
            punch_out.setText(punchOuts.get(i));
            production.setText(productions.get(i));




            return view;
        }
    }

}
