/*
 * Drives the signed-in dashboard of MainActivity against the portal server and checks what each
 * screen shows. setUp stores a regno and dob in the user_details preferences before the activity
 * is built, then waits until the welcome line appears. Menu entries are chosen through the
 * activity's own options-menu callbacks, and fragments are found either in the frameContent
 * container or by tag. List rows are bound straight from the adapters. Portal.waitFor pumps the
 * main looper while HTTP replies arrive, so every check that follows a request goes through it or
 * through an idle.
 */
package com.landaria.sankalp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.landaria.sankalp.activity.AttendanceActivity;
import com.landaria.sankalp.activity.BankInfoFragment;
import com.landaria.sankalp.activity.EmergencyContactFragment;
import com.landaria.sankalp.activity.HolidayActivity;
import com.landaria.sankalp.activity.MainActivity;
import com.landaria.sankalp.fragment.EventsFragmet;
import com.landaria.sankalp.fragment.LeaveFragment;
import com.landaria.sankalp.fragment.MonthlyEssays;
import com.landaria.sankalp.fragment.MyDiary;
import com.landaria.sankalp.fragment.NotificationFragment;
import com.landaria.sankalp.fragment.PersonalInfoFragment;
import com.landaria.sankalp.fragment.ProfileInfoFragment;
import com.landaria.sankalp.fragment.StipendInfo;
import com.landaria.sankalp.fragment.WorkReportFragment;
import com.landaria.sankalp.utility.SelectionOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // commit writes synchronously, so the values are in place before the activity is built on
        // the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("regno", "SK1001").putString("dob", "14-05-1998").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome text arrives with a reply, so setUp waits for it instead of asserting on an
        // empty dashboard.
        awaitDashboard();
    }

    @Test
    public void dashboardShowsNotificationsEventsAndWelcome() {
        View view = dashboard().getView();
        assertEquals("Welcome , Asha Verma", text(view, R.id.username));
        RecyclerView rc = view.findViewById(R.id.rc);
        // rc holds the notifications and rc1 the events; each row is bound directly, so no layout
        // pass is needed.
        assertEquals(3, rc.getAdapter().getItemCount());
        View row = bind(rc, 0);
        assertEquals("ACME-ADMIN-CIRCULAR- Orientation session for new trainees on Monday at 10 AM", text(row, R.id.image));
        assertEquals("Created at : 2026-03-02", text(row, R.id.image1));

        RecyclerView rc1 = view.findViewById(R.id.rc1);
        assertEquals(3, rc1.getAdapter().getItemCount());
        // Each event row splits its date into an upper-case three-letter month and a two-digit
        // day, so day 5 shows as 05.
        String[][] expected = {{"Induction programme", "MAR", "05"}, {"Safety workshop", "APR", "14"},
                {"Mid-term assessment", "MAY", "20"}};
        for (int i = 0; i < 3; i++) {
            View event = bind(rc1, i);
            assertEquals(expected[i][0], text(event, R.id.title));
            assertEquals(expected[i][1], text(event, R.id.month));
            assertEquals(expected[i][2], text(event, R.id.date));
        }
        // The start date cell joins the start and end timestamps with " to ".
        assertEquals("2026-03-05 10:00:00 to 2026-03-05 13:00:00", text(bind(rc1, 0), R.id.startdate));
    }

    @Test
    public void bellAndEventsIconOpenFullListsAndBackReturns() throws Exception {
        // The bell and events icons each replace the dashboard with a full-list fragment tagged
        // notification or events; both the back control and the system back return to the
        // dashboard.
        dashboard().getView().findViewById(R.id.notify).performClick();
        RecyclerView notes = awaitList("notification", NotificationFragment.class);
        assertEquals(3, notes.getAdapter().getItemCount());
        assertEquals("ACME-ADMIN-CIRCULAR- Stipend for March has been credited", text(bind(notes, 2), R.id.image));
        assertEquals("Notifications", text(current().getView(), R.id.heading));
        current().getView().findViewById(R.id.back).performClick();
        awaitDashboard();

        dashboard().getView().findViewById(R.id.eventss).performClick();
        RecyclerView events = awaitList("events", EventsFragmet.class);
        assertEquals(3, events.getAdapter().getItemCount());
        View last = bind(events, 2);
        assertEquals("Mid-term assessment", text(last, R.id.title));
        assertEquals("MAY", text(last, R.id.month));
        assertEquals("Training Cell", text(last, R.id.createby));
        activity.getOnBackPressedDispatcher().onBackPressed();
        awaitDashboard();
        // Going back pops the entry, which leaves an empty back stack rather than a second
        // dashboard on it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void detailsEntriesShowTheFetchedProfile() {
        // open does not wait for HTTP, so these details screens must fill from the profile data
        // the dashboard has already loaded.
        View v = open("Profile", ProfileInfoFragment.class);
        assertEquals("Asha Verma", text(v, R.id.name));
        assertEquals("Pune", text(v, R.id.city));
        assertEquals("411001", text(v, R.id.pincode));
        v = open("Personal Details", PersonalInfoFragment.class);
        assertEquals("1234 5678 9012", text(v, R.id.uidno));
        assertEquals("Indian", text(v, R.id.nationality));
        v = open("Bank Details", BankInfoFragment.class);
        assertEquals("Example Bank", text(v, R.id.bankname));
        assertEquals("EXMP0001234", text(v, R.id.ifsc));
        v = open("Emergency Contact", EmergencyContactFragment.class);
        assertEquals("Ramesh Verma", text(v, R.id.em1name));
        assertEquals("Sunita Verma", text(v, R.id.em2name));
        assertEquals("9822000002", text(v, R.id.em2contact));
    }

    @Test
    public void listEntriesReplaceContentAndDashboardPopsBack() throws Exception {
        String[] titles = {"Leave", "Work Report", "My Diary", "Monthly Essays", "Stipend"};
        Class<?>[] types = {LeaveFragment.class, WorkReportFragment.class, MyDiary.class, MonthlyEssays.class, StipendInfo.class};
        for (int i = 0; i < titles.length; i++) {
            open(titles[i], types[i]);
            // Each list screen shows a loading dialog while its request runs; waiting for it to
            // close means each screen has finished loading before the next entry is chosen.
            Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The Dashboard entry clears every screen stacked by the entries above, rather than adding
        // another.
        select("Dashboard");
        // Idling commits the pending fragment transaction before the back stack is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        awaitDashboard();
    }

    @Test
    public void attendanceHolidaysAndScheduleStartTheirScreens() {
        ListView attendance = startList("Attendance", AttendanceActivity.class);
        assertEquals(10, attendance.getAdapter().getCount());
        // Position 9 shows the serial "10.": the number is the position plus one, followed by a
        // dot.
        View row = attendance.getAdapter().getView(9, null, attendance);
        assertEquals("10.", text(row, R.id.sNo));
        assertEquals("10-2-2020", text(row, R.id.date));

        ListView holidays = startList("Holidays", HolidayActivity.class);
        assertEquals(5, holidays.getAdapter().getCount());
        // The holiday's name is shown in the view whose id is date.
        assertEquals("New Year", text(holidays.getAdapter().getView(0, null, holidays), R.id.date));
        for (int i = 0; i < 5; i++) {
            View holiday = holidays.getAdapter().getView(i, null, holidays);
            // punch_in holds the holiday date as d MMM yyyy and punch_out its weekday; the weekday
            // is worked out again from the date with java.time, so every row is checked without a
            // fixed list.
            LocalDate day = LocalDate.parse(text(holiday, R.id.punch_in), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
            assertEquals(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(holiday, R.id.punch_out));
        }

        SelectionOrder schedule = (SelectionOrder) start("Schedule", SelectionOrder.class);
        assertTrue(schedule.findViewById(R.id.pdf_viewer) instanceof PDFView);
        // The back control finishes SelectionOrder instead of going to another screen.
        schedule.findViewById(R.id.back).performClick();
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void qrResultOpensLinkAndScanErrorShowsDialog() {
        MainFragment dashboard = dashboard();
        // 101 is the request code the dashboard handles; a result that holds the scanned text
        // opens that text with ACTION_VIEW.
        dashboard.onActivityResult(101, Activity.RESULT_OK,
                new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", "https://example.org/qr?id=7"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/qr?id=7"), view.getData());
        // A successful result with no scanned text starts nothing.
        dashboard.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A cancelled result with a decoding error shows the error as a toast and also shows an
        // alert dialog with a fixed message.
        dashboard.onActivityResult(101, Activity.RESULT_CANCELED,
                new Intent().putExtra("com.blikoon.qrcodescanner.error_decoding_image", "Image not decodable"));
        assertEquals("Image not decodable", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("QR Code could not be scanned", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void badRepliesCloseTheDashboardLoaders() throws Throwable {
        // Each reply comes back with HTTP status 200, one carrying an error httpStatus and one
        // empty; the loading dialog must still close for both.
        for (String reply : new String[]{"{\"httpStatus\":500}", "{}"}) {
            Portal.answering(path -> reply, () -> {
                Robolectric.buildActivity(MainActivity.class).setup();
                Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            });
        }
        // notifications and events load, the profile request fails, then the selfie reply lacks its result
        Portal.answering(path -> path.endsWith("view_notifications.php") ? "{\"httpStatus\":200,\"result\":{\"my_notifications\":[]}}"
                : path.endsWith("view_events.php") ? "{\"httpStatus\":200,\"result\":{\"my_events\":[]}}"
                : path.endsWith("view_gpsattendance.php") ? "{\"httpStatus\":200}" : null, () -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait needs a toast to have appeared and the dialog to be closed, so the failed
            // profile request has been handled before the selfie button is pressed.
            Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
            main.findViewById(R.id.selfiecamera).performClick();
            Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With no result in the attendance reply, pressing the selfie camera must start no
            // activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }

    /**
     * Ready means the frameContent fragment is the dashboard, its view exists and the profile
     * reply has filled the username line; waitFor gives up after 15 seconds.
     */
    private void awaitDashboard() throws InterruptedException {
        Portal.waitFor(() -> current() instanceof MainFragment && current().getView() != null
                && ((TextView) current().getView().findViewById(R.id.username)).getText().toString().startsWith("Welcome , "));
    }

    private MainFragment dashboard() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("dashboard");
    }

    /**
     * Whatever fragment currently fills frameContent, or null until a transaction has been
     * committed.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    private void select(String title) {
        // The menu is built fresh through onCreateOptionsMenu, so the entries found are the ones
        // the activity itself adds.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles must match exactly, case included; contentEquals accepts the CharSequence
            // title.
            if (title.contentEquals(item.getTitle())) {
                // onOptionsItemSelected must report the item as handled, and a title that is never
                // found fails the test below.
                assertTrue(activity.onOptionsItemSelected(item));
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private View open(String title, Class<?> type) {
        select(title);
        // Idling the main looper commits the fragment transaction, so current() returns the new
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(title, type.isInstance(current()));
        return current().getView();
    }

    private RecyclerView awaitList(String tag, Class<?> type) throws InterruptedException {
        // The fragment is checked both by tag and as the frameContent fragment, so it must be the
        // one showing, not only added.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(type.isInstance(fragment));
        assertTrue(fragment == current());
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // The adapter can still be null right after the fragment appears, so the list is only
        // returned once one is set.
        Portal.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private Activity start(String title, Class<? extends Activity> type) {
        select(title);
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // takes it off that record, and the target is then built by hand with the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(title, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ListView startList(String title, Class<? extends Activity> type) {
        return start(title, type).findViewById(R.id.listView1);
    }

    /**
     * Creates and binds a holder straight from the adapter, so any position can be read without a
     * layout pass or scrolling; the unchecked cast is needed because getAdapter returns a wildcard
     * type.
     */
    private static View bind(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The id must name a TextView under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
