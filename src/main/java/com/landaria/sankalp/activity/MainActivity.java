/*
 * Single-activity shell: the dashboard fragment is added once under the tag "dashboard", and the
 * options menu, built from MENU, maps each item id to a fragment or an activity. Fragment screens
 * replace frameContent and are pushed on the back stack, so Back returns to the previous one,
 * while "Dashboard" pops the whole stack. The profile screens rely on the dashboard fragment still
 * being findable by its tag.
 */
package com.landaria.sankalp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landaria.sankalp.MainFragment;
import com.landaria.sankalp.R;
import com.landaria.sankalp.fragment.LeaveFragment;
import com.landaria.sankalp.fragment.MonthlyEssays;
import com.landaria.sankalp.fragment.MyDiary;
import com.landaria.sankalp.fragment.PersonalInfoFragment;
import com.landaria.sankalp.fragment.ProfileInfoFragment;
import com.landaria.sankalp.fragment.StipendInfo;
import com.landaria.sankalp.fragment.WorkReportFragment;
import com.landaria.sankalp.utility.SelectionOrder;

/**
 * Hosts the dashboard in frameContent; the action bar's menu opens every other screen. Fragments
 * replace frameContent and go on the back stack.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Position in this array is the menu item id and order, which onOptionsItemSelected switches
     * on; inserting or reordering entries shifts every case after it.
     */
    static final String[] MENU = {"Dashboard", "Leave", "Work Report", "My Diary", "Monthly Essays",
            "Stipend", "Profile", "Personal Details", "Bank Details", "Emergency Contact",
            "Attendance", "Holidays", "Schedule"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing dashboard, so adding it only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContent, new MainFragment(), "dashboard")
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            menu.add(Menu.NONE, i, i, MENU[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Popping with a null name and INCLUSIVE clears every back-stack entry, leaving the
            // dashboard, which was committed without addToBackStack.
            case 0: getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); break;
            case 1: show(new LeaveFragment()); break;
            case 2: show(new WorkReportFragment()); break;
            case 3: show(new MyDiary()); break;
            case 4: show(new MonthlyEssays()); break;
            case 5: show(new StipendInfo()); break;
            case 6: showWithProfile(new ProfileInfoFragment()); break;
            case 7: showWithProfile(new PersonalInfoFragment()); break;
            case 8: showWithProfile(new BankInfoFragment()); break;
            case 9: showWithProfile(new EmergencyContactFragment()); break;
            // Attendance, Holidays and Schedule open as separate activities instead of filling
            // frameContent.
            case 10: startActivity(new Intent(this, AttendanceActivity.class)); break;
            case 11: startActivity(new Intent(this, HolidayActivity.class)); break;
            case 12: startActivity(new Intent(this, SelectionOrder.class)); break;
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContent, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The details screens read the profile that the dashboard fetched, passed as "result". */
    private void showWithProfile(Fragment fragment) {
        // The dashboard is looked up by the tag it got in onCreate; its profile is turned into
        // text with String.valueOf, so a null profile arrives as the string "null".
        MainFragment dashboard = (MainFragment) getSupportFragmentManager().findFragmentByTag("dashboard");
        Bundle args = new Bundle();
        args.putString("result", String.valueOf(dashboard.profile));
        fragment.setArguments(args);
        show(fragment);
    }
}
