/*
 * Checks the local SQLite handler inside a Robolectric application. Rows written by the insert
 * methods are read back through each query style, then updated and deleted. It also shows that ids
 * behave one way after a single row is deleted and another way after the whole table is cleared.
 */
package com.landaria.sankalp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landaria.sankalp.database.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own handler; the counts
     * asserted below assume the tables start empty.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void rowsRoundTripThroughInsertQueryUpdateAndDelete() {
        // The insert returns the new row id as a long; it is narrowed to int because the lookup
        // below takes an int id.
        int leave = (int) db.inset_Leave("Casual", "2026-03-10", "2026-03-11", "Pending", "Family event", "2");
        db.inset_diary("Built the attendance report", "2026-03-12", "Office", "7.5");
        db.inset_gri("Hostel", "Water supply");
        db.insert_Job("Acme Tools", "Trainee", "2026-04-01", "Working", "15000");

        assertEquals(1, db.getcount("LEAVE"));
        assertEquals("Family event", db.getColumnValueByColumnValue("LEAVE", "ID", leave, "REASON"));
        assertEquals(Collections.singletonList("Built the attendance report"), db.getFullColumnValues("WORK", "REMARKS"));
        assertEquals(Collections.singletonList("Water supply"),
                db.getFullColumnValuesByColumnvalue("GRIEVANECS", "CHOOSE", "Hostel", "VALUE"));
        assertEquals("Trainee", db.getColumnvalueByColumnValue("JOB", "COMPANYNAME", "Acme Tools", "DESIGNATION"));

        db.UpdateOneColumnValue("LEAVE", "ID", String.valueOf(leave), "STATUS", "Approved");
        assertEquals(Arrays.asList("Approved"), db.getFullColumnValues("LEAVE", "STATUS"));

        db.DeleteSingleRow("LEAVE", "ID", String.valueOf(leave));
        assertEquals(0, db.getcount("LEAVE"));
        // A lookup by an id that no longer exists gives null rather than throwing.
        assertNull(db.getColumnValueByColumnValue("LEAVE", "ID", leave, "REASON"));
        assertEquals(1, db.getcount("JOB"));
    }

    @Test
    public void clearingATableRestartsItsIdsWhileDeletingRowsDoesNot() {
        db.inset_gri("Mess", "Food");
        long second = db.inset_gri("Transport", "Bus late");
        db.DeleteSingleRow("GRIEVANECS", "ID", String.valueOf(second));
        // Deleted ids are not handed out again: with ids 1 and 2, deleting 2 makes the next insert
        // get 3.
        assertEquals(second + 1, db.inset_gri("Library", "Closed early"));

        db.clearTable("GRIEVANECS");
        assertEquals(0, db.getcount("GRIEVANECS"));
        // Clearing the table, unlike deleting rows, starts the ids over at 1.
        assertEquals(1, db.inset_gri("Hostel", "No water"));
    }
}
