/*
 * Checks the app's list screens against the portal server: leave, work report, diary, essays and
 * stipend. Each test opens a screen by menu id and waits through Portal.waitFor until its
 * RecyclerView has an adapter and the loading dialog has closed. Rows are then read as the
 * visible, trimmed text cells of each laid-out row, header first. The add tests type into a form,
 * submit it and find the new row by a unique cell, while the form tests count requests in the
 * server log to show what was sent.
 */
package com.landaria.sankalp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.sankalp.activity.MainActivity;
import com.landaria.sankalp.fragment.AddNewDiary;
import com.landaria.sankalp.fragment.LeaveApplyFragment;
import com.landaria.sankalp.fragment.LeaveFragment;
import com.landaria.sankalp.fragment.MonthlyEssays;
import com.landaria.sankalp.fragment.MyDiary;
import com.landaria.sankalp.fragment.StipendInfo;
import com.landaria.sankalp.fragment.WorkAddFragment;
import com.landaria.sankalp.fragment.WorkReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Menu item ids passed to clickMenuItem, with 0 used below for the dashboard entry;
     * scrolledListsShowNoWhiteDataCells indexes an array by them, so they must stay 1 to 5 in this
     * order.
     */
    private static final int LEAVE = 1, WORK = 2, DIARY = 3, ESSAYS = 4, STIPEND = 5;
    /**
     * Kept so a test can recreate the activity, as a rotation would.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // The sign-in values go to the preferences before the activity is built.
        signIn("SK1001", "14-05-1998");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForDashboard();
    }

    @Test
    public void appliedLeaveAppearsInLeaveList() throws Exception {
        // nanoTime makes the reason unique, so rowWith finds this row even though one portal
        // server serves the whole JVM and may already hold rows from earlier tests.
        String reason = "Trip " + System.nanoTime();
        // Dates are typed as yyyy-MM-dd and expected back in the list as dd-MM-yyyy.
        addThrough(LEAVE, R.id.addleave, LeaveApplyFragment.class, R.id.leave_type, "Casual Leave",
                R.id.from_date, "2026-04-20", R.id.to_date, "2026-04-21", R.id.no_days, "2", R.id.leave_reason, reason);
        RecyclerView leaves = list(LeaveFragment.class);
        // The toast is read only after list() has waited, so the submit reply has been handled by
        // then.
        assertEquals("Leave applied", ShadowToast.getTextOfLatestToast());
        // A new leave is listed as Pending, after its type, dates, day count and reason.
        assertEquals(Arrays.asList("Casual Leave", "20-04-2026", "21-04-2026", "2", reason, "Pending"),
                rowWith(leaves, reason));
    }

    @Test
    public void addedWorkAppearsInWorkReport() throws Exception {
        String forenoon = "Lathe practice " + System.nanoTime(), afternoon = "Safety drill " + System.nanoTime();
        addThrough(WORK, R.id.addworks, WorkAddFragment.class, R.id.work_date, "2026-04-22",
                R.id.forenoon_work, forenoon, R.id.afternoon_work, afternoon, R.id.work_hours, "7");
        assertEquals(Arrays.asList("22-04-2026", forenoon, afternoon, "7"),
                rowWith(list(WorkReportFragment.class), forenoon));
    }

    @Test
    public void addedDiaryEntryAppearsInMyDiary() throws Exception {
        String title = "Diary " + System.nanoTime();
        // The diary and essays screens share the AddNewDiary form and the addleave button id.
        addThrough(DIARY, R.id.addleave, AddNewDiary.class, R.id.diary_date, "2026-04-23",
                R.id.diary_title, title, R.id.diary_report, "Practised gas welding");
        assertEquals(Arrays.asList("23-04-2026", title, "Practised gas welding"), rowWith(list(MyDiary.class), title));
    }

    @Test
    public void addedEssayAppearsInMonthlyEssays() throws Exception {
        String title = "Essay " + System.nanoTime();
        addThrough(ESSAYS, R.id.addleave, AddNewDiary.class, R.id.diary_date, "2026-04-24",
                R.id.diary_title, title, R.id.diary_report, "What I learned in April");
        assertEquals(Arrays.asList("24-04-2026", title, "What I learned in April"),
                rowWith(list(MonthlyEssays.class), title));
    }

    @Test
    public void stipendColumnsAndReloadsDoNotRepeatRows() throws Exception {
        List<List<String>> stipend = Arrays.asList(
                Arrays.asList("Payment Date", "Payment Type", "Amount", "Remarks"),
                Arrays.asList("31-01-2026", "NEFT", "5000", "January stipend"),
                Arrays.asList("28-02-2026", "NEFT", "5000", "February stipend"),
                Arrays.asList("31-03-2026", "NEFT", "5500", "March stipend with allowance"));
        open(STIPEND);
        // The stipend rows must match exactly, header first, so any row repeated by a reload would
        // fail.
        assertEquals(stipend, rows(list(StipendInfo.class)));
        open(DIARY);
        List<List<String>> diary = rows(list(MyDiary.class));
        assertEquals(Arrays.asList("Date", "Topic", "Descripition"), diary.get(0));
        assertTrue(diary.contains(Arrays.asList("09-03-2026", "First welding session",
                "Learned arc welding basics and safety gear use.")));
        // Opening the add form and leaving through its back control must bring back the same diary
        // rows, not a second copy.
        activity.findViewById(R.id.addleave).performClick();
        idle();
        activity.findViewById(R.id.back).performClick();
        assertEquals(diary, rows(list(MyDiary.class)));
        // System back returns to the stipend list, and opening it again from the dashboard must
        // still show each row once.
        activity.onBackPressed();
        assertEquals(stipend, rows(list(StipendInfo.class)));
        shadowOf(activity).clickMenuItem(0);
        waitForDashboard();
        open(STIPEND);
        assertEquals(stipend, rows(list(StipendInfo.class)));
    }

    @Test
    public void addFormsRefuseEmptyFieldsAndWrongDates() throws Exception {
        // from_date is typed day first, so the server refuses it; leave_reason starts empty so the
        // first check is hit.
        checkForm(LEAVE, R.id.addleave, "add_leave.php", R.id.leave_reason, "Please fill all the fields",
                "Dates must be yyyy-MM-dd", R.id.leave_type, "Casual Leave", R.id.from_date, "01-04-2026",
                R.id.to_date, "2026-04-02", R.id.no_days, "2");
        // For work only the timesheet endpoint is counted, and work_hours starts empty.
        checkForm(WORK, R.id.addworks, "view_timesheet.php", R.id.work_hours,
                "Please enter the date and working hours", "Date must be yyyy-MM-dd",
                R.id.work_date, "01-04-2026", R.id.forenoon_work, "Drilling");
        checkForm(DIARY, R.id.addleave, "add_mydiary.php", R.id.diary_report, "Please fill all the fields",
                "Date must be yyyy-MM-dd", R.id.diary_date, "01-04-2026", R.id.diary_title, "Title");
    }

    @Test
    public void missingSessionShowsEmptyCell() throws Exception {
        open(WORK);
        // A row with no afternoon work keeps that column as an empty cell rather than dropping it.
        assertTrue(rows(list(WorkReportFragment.class))
                .contains(Arrays.asList("10-03-2026", "Machine maintenance", "", "3.5")));
    }

    @Test
    public void failureStatusShowsNoDataRows() throws Exception {
        // A regno the portal answers with a failure status; each screen must then show at most its
        // header.
        signIn("SK9999", "01-01-2000");
        for (int id : new int[]{LEAVE, WORK, DIARY, ESSAYS, STIPEND}) {
            open(id);
            RecyclerView rv = current().getView().findViewById(R.id.list);
            // getItemCount minus one leaves out the header row, and a screen with no adapter
            // counts as zero data rows.
            assertEquals("menu " + id, 0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1);
        }
    }

    @Test
    public void scrolledListsShowNoWhiteDataCells() throws Exception {
        // Indexed by menu id, so slot 0 is unused.
        Class<?>[] screens = {null, LeaveFragment.class, WorkReportFragment.class, MyDiary.class, MonthlyEssays.class,
                StipendInfo.class};
        for (int id = LEAVE; id <= STIPEND; id++) {
            open(id);
            RecyclerView rv = list(screens[id]);
            rv.setItemViewCacheSize(0); // rows that scroll out go to the shared pool at once, as in a long list
            // A viewport 40 pixels high shows only a few rows, and each 10-pixel scroll step
            // brings new ones in on recycled views.
            rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 3000, 40);
            do {
                rv.scrollBy(0, 10);
                for (int c = 0; c < rv.getChildCount(); c++) {
                    ViewGroup row = (ViewGroup) rv.getChildAt(c);
                    // Position 0 is the header and is skipped, so only data cells must avoid white
                    // text; a recycled view keeps its old color unless binding sets it again.
                    for (int i = 0; rv.getChildAdapterPosition(row) > 0 && i < row.getChildCount(); i++) {
                        assertNotEquals("menu " + id, Color.WHITE, ((TextView) row.getChildAt(i)).getCurrentTextColor());
                    }
                }
            } while (rv.canScrollVertically(1));
        }
    }

    @Test
    public void aListThatFailsAfterRotationShowsItsError() throws Throwable {
        // Every request waits on the latch, so the essays request is still open when the activity
        // is recreated.
        CountDownLatch held = new CountDownLatch(1);
        Portal.answering(path -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }, () -> {
            shadowOf(activity).clickMenuItem(ESSAYS);
            idle();
            // Toasts are counted from here, after the click, so only the two failure toasts below
            // are awaited.
            int shown = ShadowToast.shownToastCount();
            activity = controller.recreate().get();
            // Released only after recreation, so both requests end with the 503 that a null answer
            // gives.
            held.countDown();
            // the old screen's request fails after it has gone, then the new screen's
            Portal.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        });
    }

    /** Opens the empty-field case first (nothing sent), then a wrong date (server refuses, form stays). */
    private void checkForm(int menu, int addButton, String endpoint, int emptyField, String emptyToast,
                           String dateMessage, Object... fields) throws Exception {
        open(menu);
        activity.findViewById(addButton).performClick();
        idle();
        Class<?> form = current().getClass();
        // The count is taken before any submit, and in the end exactly one more must be logged:
        // the second submit sends it, while the empty-field submit sends nothing.
        long sent = requests(endpoint);
        fill(fields);
        activity.findViewById(R.id.submit).performClick();
        idle();
        // Empty fields are caught in the app, so the toast shows without waiting on HTTP.
        assertEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        fill(emptyField, "filled");
        activity.findViewById(R.id.submit).performClick();
        // The date error comes from a reply, so this waits for it rather than idling once.
        Portal.waitFor(() -> dateMessage.equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // The form must still be showing after the refusal.
        assertEquals(form, current().getClass());
        assertEquals(sent + 1, requests(endpoint));
    }

    /**
     * Does not wait after submit; the caller's list() waits for the updated list.
     */
    private void addThrough(int menu, int addButton, Class<?> form, Object... fields) throws Exception {
        open(menu);
        activity.findViewById(addButton).performClick();
        idle();
        assertEquals(form, current().getClass());
        fill(fields);
        activity.findViewById(R.id.submit).performClick();
    }

    private void waitForDashboard() throws Exception {
        // rc1 having an adapter while no dialog is showing means the dashboard has finished
        // loading.
        Portal.waitFor(() -> activity.findViewById(R.id.rc1) != null
                && ((RecyclerView) activity.findViewById(R.id.rc1)).getAdapter() != null
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private void open(int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the list screen is back with its loaded list. */
    private RecyclerView list(Class<?> screen) throws Exception {
        Portal.waitFor(() -> screen.isInstance(current()) && current().getView() != null
                && ((RecyclerView) current().getView().findViewById(R.id.list)).getAdapter() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return current().getView().findViewById(R.id.list);
    }

    /** The visible cells of every row, header first. */
    private static List<List<String>> rows(RecyclerView rv) {
        // A viewport 100000 pixels tall lays out every row at once, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 3000, 100000);
        List<List<String>> rows = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            ViewGroup row = (ViewGroup) rv.findViewHolderForAdapterPosition(p).itemView;
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < row.getChildCount(); i++) {
                // Hidden cells are left out, so a row lists only the columns it shows.
                if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                    cells.add(((TextView) row.getChildAt(i)).getText().toString().trim());
                }
            }
            rows.add(cells);
        }
        return rows;
    }

    private static List<String> rowWith(RecyclerView rv, String text) {
        for (List<String> row : rows(rv)) {
            // Matches a whole cell exactly and returns the first row that has one.
            if (row.contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private void fill(Object... idsAndTexts) {
        // Arguments alternate id and text, so (R.id.work_date, text, R.id.work_hours, "7") fills
        // two fields.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static long requests(String endpoint) throws Exception {
        // Counts log lines that start with "HTTP " and mention the endpoint anywhere as a
        // substring.
        return Portal.log().stream().filter(l -> l.startsWith("HTTP ") && l.contains(endpoint)).count();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    private static void idle() {
        // Runs every task queued on the main looper, fragment transactions included, but does not
        // wait for HTTP replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(String regno, String dob) {
        // commit writes synchronously, so the values are stored before this returns.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .edit().putString("regno", regno).putString("dob", dob).commit();
    }
}
