/*
 * Keeps app data in an Android SQLite file named Sankalp.db. It creates six tables with TEXT
 * columns on first open, then offers insert, update, delete, count and select helpers over those
 * tables and over any table name a caller passes. Most helpers get a database from the shared
 * DatabaseHelper themselves, and many close it again before returning, so callers need not call
 * open() first. The get_LoginResponse methods instead read through the db field as last assigned.
 * Generic helpers paste table and column names into the SQL text and bind only the values as ?
 * arguments.
 */
package com.landaria.sankalp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;

/**
 * One DatabaseHelper is created per instance, and most methods reassign the db field from it.
 * Because DBHelper.close() or db.close() runs at the end of many methods, a database held in db
 * from an earlier call may already be closed when a later method uses it.
 */
public class DBHandler {
	
	/**
	 * Columns are declared TEXT, so a value such as "0012" is stored and read back as written.
	 */
	private static final String CREATE_PHOTO_TABLE  = "CREATE TABLE IF NOT EXISTS PHOTO_TABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT,BATCH_ID TEXT, ITI_CODE TEXT, CH_NAME TEXT, CH_ID TEXT, PHOTO_PATH TEXT, PHOTO_NAME TEXT, UPLOAD_STATUS TEXT, DELETE_STATUS TEXT);";
	
	/**
	 * Holds signature entries per batch. Its BATCH_ID column has the same name as SET_BATCHID and
	 * SET_USER_BATCH, so either constant addresses it.
	 */
	private static final String CREATE_SIGN_IMAGE  = "CREATE TABLE IF NOT EXISTS SIGN_IMAGE(ID INTEGER PRIMARY KEY AUTOINCREMENT,BATCH_ID TEXT, BATCH_ITICODE TEXT, TITLE TEXT, IMAGE TEXT, STATUS TEXT, DELETE_STATUS TEXT);";
	
	/**
	 * Dates and the day count are TEXT, so SQL comparisons on them are string comparisons: "10"
	 * sorts before "9".
	 */
	private static final String CREATE_LEAVE = "CREATE TABLE IF NOT EXISTS LEAVE(ID INTEGER PRIMARY KEY AUTOINCREMENT,TITLE TEXT, FROMDATE TEXT, TODATE TEXT, STATUS TEXT, REASON TEXT, DAYS TEXT);";
	
	private static final String CREATE_WORK = "CREATE TABLE IF NOT EXISTS WORK(ID INTEGER PRIMARY KEY AUTOINCREMENT,WORK_DATE TEXT, REMARKS TEXT, TYPE TEXT , HOURS TEXT); ";
	
	private static final String CREATE_JOB = "CREATE TABLE IF NOT EXISTS JOB(ID INTEGER PRIMARY KEY AUTOINCREMENT,COMPANYNAME TEXT, DESIGNATION TEXT, DATE TEXT, WORKSTATUS TEXT, SALARY TEXT);";
	
	/**
	 * The table name is spelled GRIEVANECS, and SET_USER_GRIEVANECS must match it letter for
	 * letter for inset_gri to find the table.
	 */
	private static final String CREATE_GRIEVANECS = "CREATE TABLE IF NOT EXISTS GRIEVANECS(ID INTEGER PRIMARY KEY AUTOINCREMENT,CHOOSE TEXT, VALUE TEXT);";
	
	
	/**
	 * Table name used by inset_Stringimage, the insert path for PHOTO_TABLE rows.
	 */
	public static final String PHOTO_TABLE_NAME = "PHOTO_TABLE";
	
	public static final String SET_PHOTONAME = "PHOTO_NAME";

	/**
	 * Also the text of SET_IMAGE_STATUS. Both constants resolve to a column named STATUS, which
	 * exists in both LEAVE and SIGN_IMAGE.
	 */
	public static final String SET_USER_STATUS = "STATUS";
	
	/**
	 * This is a table name, not a column, despite the SET_ prefix; inset_Leave passes it to
	 * insert().
	 */
	public static final String SET_USER_LEVAE   = "LEAVE";
	
	public static final String SET_USER_JOB   = "JOB";
	
	public static final String SET_USER_WORK   = "WORK";
	
	public static final String SET_USER_GRIEVANECS  = "GRIEVANECS";
	
	public static final String SET_BATCHID = "BATCH_ID";
	
	public static final String SET_ITICODE = "ITI_CODE";
	
	public static final String SET_CHNAME = "CH_NAME";
	
	public static final String SET_CHID = "CH_ID";
	
	public static final String SET_PHOTOPATH = "PHOTO_PATH";
	
	public static final String SET_UPLOADSTATUS = "UPLOAD_STATUS";
	
	/**
	 * SET_DELETE_STATUS holds the same column name. inset_Stringimage uses this one and
	 * inset_Signimage uses the other.
	 */
	public static final String SET_DELETESTATUS = "DELETE_STATUS";
	
	public static final String SET_DELETE_STATUS = "DELETE_STATUS";
	
	public static final String SET_IMAGE = "IMAGE";
	
	public static final String SET_IMAGE_STATUS = "STATUS";
	
	public static final String SET_USER_VALUE = "VALUE";
	
	public static final String SET_USER_TITLE = "TITLE";
	
	public static final String SET_USER_LEAVE_TITLE = "TITLE";
	
	public static final String SET_USER_LEAVE_FROM = "FROMDATE";
	
	public static final String SET_USER_LEAVE_TO = "TODATE";
	
	public static final String SET_USER_REASON = "REASON";
	
	public static final String SET_USER_NO_DAYS  = "DAYS";
	
	public static final String SET_USER_COMPANY_NAME  = "COMPANYNAME";
	
	public static final String SET_USER_DESIGNATION  = "DESIGNATION";
	
	public static final String SET_USER_DATE_JOIN  = "DATE";
	
	public static final String SET_USER_CURRENT_STATUS  = "WORKSTATUS";
	
	public static final String SET_USER_SALARY = "SALARY";
	
	public static final String SET_USER_WORK_DATE  = "WORK_DATE";
	
	public static final String SET_USER_WORK_REMARKS  = "REMARKS";
	
	public static final String SET_USER_WORK_TYPE  = "TYPE";
	
	public static final String SET_USER_WORK_HOURS  = "HOURS";
	
	public static final String SET_USER_CHOOSE = "CHOOSE";
	
	/**
	 * Same text as SET_BATCHID; inset_Signimage uses it as the SIGN_IMAGE batch column.
	 */
	public static final String SET_USER_BATCH = "BATCH_ID";
	
	/**
	 * Column name in SIGN_IMAGE; PHOTO_TABLE's matching column is ITI_CODE (SET_ITICODE).
	 */
	public static final String SET_USER_ITICODE = "BATCH_ITICODE";
	
	/**
	 * A table name: inset_Signimage inserts into SIGN_IMAGE through it.
	 */
	public static final String SET_USER_IMAGE = "SIGN_IMAGE";
	
	public static final String TAG = "Sankalp";

	static final String DATABASE_NAME = "Sankalp.db";
	/**
	 * onUpgrade does nothing, so raising this number runs no migration and existing tables keep
	 * their original columns.
	 */
	static final int DATABASE_VERSION = 1;
	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Last database handed out by DBHelper; the get_LoginResponse methods query through it without
	 * fetching a new one.
	 */
	private SQLiteDatabase db;

	public DBHandler(Context ctx) {
		this.context = ctx;
		// Constructing the helper does not open the file. SQLiteOpenHelper opens it, and runs
		// onCreate if needed, on the first getWritableDatabase or getReadableDatabase call.
		DBHelper = new DatabaseHelper(context);

	}

	/**
	 * Opens Sankalp.db at version 1 and creates the schema when the file is new.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The statements run in order. If one throws, those after it are skipped and the
			// exception is printed, not rethrown. IF NOT EXISTS lets a statement run harmlessly
			// against a table already present.
			try {
				db.execSQL(CREATE_PHOTO_TABLE);
				db.execSQL(CREATE_SIGN_IMAGE);
				db.execSQL(CREATE_LEAVE);
				db.execSQL(CREATE_WORK);
				db.execSQL(CREATE_JOB);
				db.execSQL(CREATE_GRIEVANECS);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Empty, so moving to a new version number leaves the stored tables untouched.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	// ---opens the database---
	public DBHandler open() throws SQLException {
		// May create the file and trigger onCreate. Returning this allows chaining such as new
		// DBHandler(ctx).open().
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---opens the database---
	public DBHandler openToRead() throws SQLException {
		// getReadableDatabase usually returns the same writable instance; it falls back to
		// read-only only when the file cannot be opened for writing.
		db = DBHelper.getReadableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closes the database the helper opened, which is the object held in db.
		DBHelper.close();
	}
	
	/**
	 * Runs caller-supplied SQL. Each row overwrites status, so the result is the first column of
	 * the last row: for rows "A" then "B" it returns "B". It returns "" when there are no rows.
	 */
	public String getstatus(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		String status = "";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount()> 0) {
			cursor.moveToFirst();
			do {
				status = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closing the helper here means db now refers to a closed database until another method
		// reassigns it.
		DBHelper.close();
		return status;
	}
	
	/**
	 * insert() returns the new row ID, or -1 if the insert fails. The database is left open.
	 */
	public long inset_Leave(String title, String fromdate,String todate,String status,String reason,String noofdays) {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_USER_LEAVE_TITLE, title);
		cv.put(SET_USER_LEAVE_FROM, fromdate);
		cv.put(SET_USER_LEAVE_TO, todate);
		cv.put(SET_USER_STATUS, status);
		cv.put(SET_USER_REASON, reason);
		cv.put(SET_USER_NO_DAYS, noofdays);
		return db.insert(SET_USER_LEVAE, null, cv);
	}
	
	/**
	 * Writes one JOB row with every value stored as text; returns the row ID or -1, and leaves the
	 * database open.
	 */
	public long insert_Job(String companyname, String designation,String date,String currentstatus,String salary) {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_USER_COMPANY_NAME, companyname);
		cv.put(SET_USER_DESIGNATION, designation);
		cv.put(SET_USER_DATE_JOIN, date);
		cv.put(SET_USER_CURRENT_STATUS, currentstatus);
		cv.put(SET_USER_SALARY, salary);
		return db.insert(SET_USER_JOB, null, cv);
	}
	
	/**
	 * Returns the row ID, or -1.
	 */
	public long inset_diary(String remarks, String workDate,String type,String hours) {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_USER_WORK_REMARKS, remarks);
		cv.put(SET_USER_WORK_DATE, workDate);
		cv.put(SET_USER_WORK_TYPE, type);
		cv.put(SET_USER_WORK_HOURS, hours);
		return db.insert(SET_USER_WORK, null, cv);
	}
	
	/**
	 * Returns the row ID, or -1.
	 */
	public long inset_gri(String choice, String value) {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_USER_CHOOSE, choice);
		cv.put(SET_USER_VALUE, value);
		return db.insert(SET_USER_GRIEVANECS, null, cv);
	}
	
	/**
	 * Returns how many rows the query yields, 0 when none; the row contents are not read.
	 */
	public int getcredential(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		int status = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount()> 0) {
			status = cursor.getCount();
		}
		cursor.close();
		DBHelper.close();
		return status;
	}
	
	/**
	 * Returns the first column of the first row, or "" if the query yields nothing. Later rows are
	 * ignored.
	 */
	public String get_Job_Status(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		String status = "";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			status = cursor.getString(0);
		}
		cursor.close();
		DBHelper.close();
		return status;
	}
	
	/**
	 * Same single-value read as get_Job_Status: first column of the first row, or "".
	 */
	public String getSignPath(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		String signPath = "";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			signPath = cursor.getString(0);
		}
		cursor.close();
		DBHelper.close();
		return signPath;
	}
	
	/**
	 * First column of the first row, or "" when empty; the helper is closed afterwards.
	 */
	public String getFieldName(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		String field_name = "";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			field_name = cursor.getString(0);
		}
		cursor.close();
		DBHelper.close();
		return field_name;
	}
	
	/**
	 * First column of the first row, or "" when empty.
	 */
	public String getPhotoPath(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		String photo = "";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			photo = cursor.getString(0);
		}
		cursor.close();
		DBHelper.close();
		return photo;
	}
	
	/**
	 * True when the query returns at least one row, otherwise false; never null.
	 */
	public Boolean isThisAnUseFulImage(String selectQuery) throws SQLException {
		db = DBHelper.getReadableDatabase();
		Boolean isThisUseFul = false;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			isThisUseFul=true;
		}
		cursor.close();
		DBHelper.close();
		return isThisUseFul;
	}
	
	/**
	 * Sets column_1 to Col_1_value in every row whose Where_coulum equals status_Id. The column
	 * name is concatenated into the WHERE text, so it must be a bare identifier. The count of
	 * updated rows is discarded.
	 */
	public void Update_Status(String TableName, String column_1,
			String Col_1_value, String Where_coulum, String status_Id)
			throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(column_1, Col_1_value);
		db.update(TableName, cv, Where_coulum + "= ?",
				new String[] { status_Id });
		DBHelper.close();
	}

	/**
	 * Identical steps to Update_Status: one column set, one equality filter, then the helper is
	 * closed.
	 */
	public void Update_Saveremarks(String TableName, String column_1,
			String Col_1_value, String Where_coulum, String status_Id)
			throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(column_1, Col_1_value);
		db.update(TableName, cv, Where_coulum + "= ?",
				new String[] { status_Id });
		DBHelper.close();
	}

	/**
	 * Writes PHOTO, FORM_DETAILS and DESCRIPTION and sets DELETE_ID to the string "0" in every
	 * PHOTO_TABLE row whose FIELD_NAME equals Fld_Name.
	 */
	public void Update_ServiceStatus(String image,String Details,
			String Fld_Name, String Descrpt) throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("PHOTO", image);
		cv.put("FORM_DETAILS", Details);
		cv.put("DESCRIPTION", Descrpt);
		cv.put("DELETE_ID", "0");
		db.update("PHOTO_TABLE", cv, "FIELD_NAME =?",
				new String[] { Fld_Name });
		DBHelper.close();
	}


	/**
	 * Sets FORM_DETAILS and resets DELETE_ID to "0" for rows matching FIELD_NAME.
	 */
	public void Update_SaveDetails(String Details,  String Fld_Name)
			throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("FORM_DETAILS", Details);
		cv.put("DELETE_ID", "0");
		db.update("PHOTO_TABLE", cv, "FIELD_NAME =?",
				new String[] { Fld_Name });
		DBHelper.close();
	}
	
	/**
	 * Sets DESCRIPTION and resets DELETE_ID to "0" for rows matching FIELD_NAME.
	 */
	public void Update_description(String Fld_Name, String Descrpt) throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("DESCRIPTION", Descrpt);
		cv.put("DELETE_ID", "0");
		db.update("PHOTO_TABLE", cv, "FIELD_NAME =?",
				new String[] { Fld_Name });
		DBHelper.close();
	}
	/**
	 * Blanks PHOTO to an empty string and marks DELETE_ID "2", only where both FIELD_NAME and
	 * JOB_ID match.
	 */
	public void Update_status2(String Fld_Name, String job_id)
			throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("PHOTO", "");
		cv.put("DELETE_ID", "2");
		db.update("PHOTO_TABLE", cv, "FIELD_NAME =? AND JOB_ID =?",
				new String[] { Fld_Name, job_id });
		DBHelper.close();
	}

	/**
	 * The status argument lands in DELETE_ID and the path in PHOTO. SQLite column names are
	 * case-insensitive, so Field_name matches FIELD_NAME.
	 */
	public void Update_path(String Fld_Name, String job_id, String status,
			String path) throws SQLException {
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("DELETE_ID", status);
		cv.put("PHOTO", path);

		db.update("PHOTO_TABLE", cv, "Field_name=? AND JOB_ID=?",
				new String[] { Fld_Name, job_id });
		DBHelper.close();
	}
	
	/**
	 * The target value is bound first and the filter value second, matching the order of the ?
	 * marks. For example, ("WORK","ID","3","HOURS","8") runs "update WORK set HOURS=? where ID=?"
	 * with ["8","3"]. A null String passed through String.valueOf becomes the text "null", not SQL
	 * NULL. It always returns 1, whatever the number of rows changed.
	 */
	public long UpdateOneColumnValue(String tablename, String srcColumn,
			String srcCloumnValue, String targetcolumn, String targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?"
				+ " where " + srcColumn + "=?";
		db.execSQL(query, new Object[] { String.valueOf(targetValue), String.valueOf(srcCloumnValue) });
		// Closes the helper's shared database instance, the same object other methods obtain.
		db.close();
		return 1;

	}
	
	/**
	 * The int is turned into text before binding, so 5 is stored as "5". Otherwise it behaves as
	 * UpdateOneColumnValue.
	 */
	public long UpdateOneColumnValue1(String tablename, String srcColumn,
			String srcCloumnValue, String targetcolumn, int targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?"
				+ " where " + srcColumn + "=?";
		db.execSQL(query, new Object[] { String.valueOf(targetValue), String.valueOf(srcCloumnValue) });
		db.close();
		return 1;

	}
	
	/**
	 * Both filters must match (AND). Binding order is target, then srcCloumnValue, then
	 * srcCloumnValue1. It returns 1 unconditionally.
	 */
	public long UpdatetwoColumnValue(String tablename, String srcColumn,
			String srcCloumnValue, String srcColumn1, String srcCloumnValue1, String targetcolumn, String targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?"
				+ " where " + srcColumn + "=?"
				+ " and " + srcColumn1 + "=?";
		db.execSQL(query, new Object[] { String.valueOf(targetValue), String.valueOf(srcCloumnValue),
				String.valueOf(srcCloumnValue1) });
		db.close();
		return 1;
	}
	
	/**
	 * Six AND-ed equality filters (srcColumn through srcColumn5) and seven bound values, with the
	 * target value first. A row changes only when all six columns match.
	 */
	public long UpdateSixColumnValue(String tablename, String srcColumn,
			String srcCloumnValue, String srcColumn1, String srcCloumnValue1, String srcColumn2,
			String srcCloumnValue2, String srcColumn3, String srcCloumnValue3, String srcColumn4,
			String srcCloumnValue4,String srcColumn5, String srcCloumnValue5,String targetcolumn, String targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?"
				+ " where " + srcColumn + "=?"
				+ " and " + srcColumn1 + "=? and "+ srcColumn2 + "=? and "+ srcColumn3 + "=? and "+ srcColumn4 + "=? and "+ srcColumn5 + "=?";
		db.execSQL(query, new Object[] { String.valueOf(targetValue), String.valueOf(srcCloumnValue),
				String.valueOf(srcCloumnValue1), String.valueOf(srcCloumnValue2), String.valueOf(srcCloumnValue3),
				String.valueOf(srcCloumnValue4), String.valueOf(srcCloumnValue5) });
		db.close();
		return 1;
	}

	/**
	 * Reads through the db field without fetching a database. Takes the first row's column as
	 * bytes and decodes them with the platform default charset; returns "" when the table has no
	 * rows.
	 */
	public String get_LoginResponse() throws SQLException {
		String response = "";
		String selectQuery = "SELECT SERVER_VALUE FROM JOB_MASTER_TABLE";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(0);
			response = new String(data);

		}
		return response;
	}

	/**
	 * Same read as get_LoginResponse, against JOB_MASTER_TABLE1.SERVER_VALUE1.
	 */
	public String get_LoginResponse1() throws SQLException {
		String response = "";
		String selectQuery = "SELECT SERVER_VALUE1 FROM JOB_MASTER_TABLE1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(0);
			response = new String(data);
		}
		return response;
	}

	/**
	 * Same read, against PENDING_OFFLINE.SERVER_VALUE2.
	 */
	public String get_LoginResponse2() throws SQLException {
		String response = "";
		String selectQuery = "SELECT SERVER_VALUE2 FROM PENDING_OFFLINE";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(0);
			response = new String(data);

		}
		return response;
	}

	/**
	 * Same read, against COMPLETE_OFFLINE.SERVER_VALUE3.
	 */
	public String get_LoginResponse3() throws SQLException {
		String response = "";
		String selectQuery = "SELECT SERVER_VALUE3 FROM COMPLETE_OFFLINE";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(0);
			response = new String(data);
		}
		return response;
	}

	/**
	 * Same read, against LATLONG.SERVER_VALUE4.
	 */
	public String get_LoginResponse4() throws SQLException {
		String response = "";
		String selectQuery = "SELECT SERVER_VALUE4 FROM LATLONG";

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(0);
			response = new String(data);
		}
		return response;
	}
	
	/**
	 * Returns columnName from the table's first row, or null when the table is empty. There is no
	 * WHERE clause, so which row counts as first is up to SQLite.
	 */
	public String getColumnValue(String tablename, String columnName)
	{
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String q = "SELECT "+columnName+" FROM "+ tablename;
		
		String value = null;
		Cursor cursor = db.rawQuery(q, null);
		if (cursor != null && cursor.moveToFirst()) {
			// The lookup is by the returned column's name, so columnName must be a plain column,
			// not an expression.
			value = cursor.getString(cursor.getColumnIndex(columnName));
		}
		cursor.close();
		db.close();
		return value;
	}
	

	/**
	 * Inserts one PHOTO_TABLE row with all eight values as text, and returns the new row ID or -1.
	 * The database stays open.
	 */
	public long inset_Stringimage(String batchid, String iticode,String chname,String chid, String photopath, String photoname,String uploadstatus,String deletestatus) {
	
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_BATCHID, batchid);
		cv.put(SET_ITICODE, iticode);
		cv.put(SET_CHNAME, chname);
		cv.put(SET_CHID, chid);
		cv.put(SET_PHOTOPATH, photopath);
		cv.put(SET_PHOTONAME, photoname);
		cv.put(SET_UPLOADSTATUS, uploadstatus);
		cv.put(SET_DELETESTATUS, deletestatus);
		return db.insert(PHOTO_TABLE_NAME, null, cv);
	}
	
	/**
	 * photopath is stored as IMAGE and uploadstatus as STATUS in SIGN_IMAGE.
	 */
	public long inset_Signimage(String batchid, String iticode,String title,String photopath,String uploadstatus,String deletestatus) {
		
		db = DBHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SET_USER_BATCH, batchid);
		cv.put(SET_USER_ITICODE, iticode);
		cv.put(SET_USER_TITLE, title);
		cv.put(SET_IMAGE, photopath);
		cv.put(SET_IMAGE_STATUS, uploadstatus);
		cv.put(SET_DELETE_STATUS, deletestatus);
		return db.insert(SET_USER_IMAGE, null, cv);
	}

	/**
	 * Collects column 0 of every row in cursor order; returns an empty list when nothing matches.
	 */
	public ArrayList<String> get_all_Stringimage(String selectQuery)
			throws SQLException {
		db = DBHelper.getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		DBHelper.close();
		return list;
	}

	/**
	 * Same loop as get_all_Stringimage: the first column of each row, in order.
	 */
	public ArrayList<String> get_all_Field(String selectQuery)
			throws SQLException {
		db = DBHelper.getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		DBHelper.close();
		return list;
	}

	/**
	 * Deletes every row whose colname equals job_id. Any exception is swallowed, and the helper is
	 * then left open because close() sits inside the try.
	 */
	public void delete_image(String tablename, String colname, String job_id) {

		db = DBHelper.getWritableDatabase();
		try {
			db.delete(tablename, colname + " = ?", new String[] { job_id });
			DBHelper.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Deletes rows matching both columns; job_id binds to colname and Field_name to colname2.
	 * Returns the number of rows removed, 0 if none.
	 */
	public int delete_fieldname(String tablename, String colname,
			String colname2, String job_id, String Field_name) {
		int count;
		db = DBHelper.getWritableDatabase();

		count = db.delete(tablename, colname + " = ?  AND " + colname2
				+ "= ?", new String[] { job_id, Field_name }
				);

		DBHelper.close();

		return count;
	}
	
	/**
	 * Same two-column delete as delete_fieldname; returns the deleted-row count.
	 */
	public int delete_signature(String tablename, String colname,
			String colname2, String job_id, String Field_name) {
		int count;
		db = DBHelper.getWritableDatabase();

		count = db.delete(tablename, colname + " = ?  AND " + colname2
				+ "= ?", new String[] { job_id, Field_name }
				);

		DBHelper.close();

		return count;
	}
	

	/**
	 * Returns -1 without touching the database when the arrays differ in length: names {"A","B"}
	 * with values {"x"} gives -1. Otherwise it pairs names and values by index, inserts, and
	 * returns 1 even if insert() itself reported -1.
	 */
	public long InsertTableValues(String tableName, String[] columnNames,
			String[] columnValues) {
		int valueCount = columnValues.length;
		if (valueCount == columnNames.length) {

			SQLiteDatabase db = DBHelper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			for (int i = 0; i < valueCount; i++) {
				initialValues.put(columnNames[i], columnValues[i]);
			}
			db.insert(tableName, null, initialValues);
			db.close();
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * Two-column delete: job_Id binds to colname and path to colname2. Returns the number of rows
	 * removed.
	 */
	public int delete_path(String tablename, String colname, String colname2,
			String job_Id, String path) {
		int count;
		db = DBHelper.getWritableDatabase();

		count = db.delete(tablename, colname + " = ?  AND " + colname2
				+ "= ?", new String[] { job_Id, path });

		DBHelper.close();

		return count;
	}

	/**
	 * Returns every value of one column across the whole table. An exception such as an unknown
	 * table is swallowed, so the caller gets whatever was collected, possibly an empty list. The
	 * cursor is closed in finally, but the database is left open.
	 */
	public ArrayList<String> getFullColumnValues(String tableName,
			String columnName) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select " + columnName + " from "
					+ tableName, null);

			// On an empty result the cursor is already after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				array_list.add(cursor.getString(cursor
						.getColumnIndex(columnName)));
				cursor.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return array_list;
	}
	
	/**
	 * Two AND-ed equality filters with bound values. Errors are swallowed as in
	 * getFullColumnValues, so a bad column name yields an empty list rather than an exception.
	 */
	public ArrayList<String> getFullColumnValuesByTwoColumnvalue(
			String tableName, String srccolumn, String srcColumnValue,
			String srccolumn1, String srcColumnValue1,

			String targetColumn) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor cursor = null;
		try {

			cursor = db.rawQuery("select " + targetColumn + " from "
					+ tableName + " where " + srccolumn + "=?"
					+ " and " + srccolumn1 + "=?",
					new String[] { String.valueOf(srcColumnValue), String.valueOf(srcColumnValue1) });

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				array_list.add(cursor.getString(cursor
						.getColumnIndex(targetColumn)));
				cursor.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return array_list;
	}
	

	/**
	 * Has no try block, so a bad table or column name throws to the caller. On success it closes
	 * the database.
	 */
	public ArrayList<String> getFullColumnValuesByColumnvalue(
			String tableName, String srccolumn, String srcColumnValue, String targetColumn) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();

		Cursor res = db.rawQuery("select " + targetColumn + " from "
				+ tableName + " where " + srccolumn + "=?",
				new String[] { String.valueOf(srcColumnValue) });
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(targetColumn)));

			res.moveToNext();

		}
		res.close();
		db.close();
		return array_list;
	}

	/**
	 * All values of targetColumnValue from rows matching both filters; an empty list when none
	 * match.
	 */
	public ArrayList<String> getColumnValueByTwoColumnValue(String tablename,
			String srccolumn1, String srcColumnValue1, String srccolumn2,
			String srcColumnValue2, String targetColumnValue) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT " + targetColumnValue + " FROM "
				+ tablename + " WHERE " + srccolumn1 + "=?"
				+ " and " + srccolumn2 + "=?",
				new String[] { String.valueOf(srcColumnValue1), String.valueOf(srcColumnValue2) });
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(targetColumnValue)));
			res.moveToNext();

		}
		res.close();
		db.close();
		return array_list;
	}

	/**
	 * Three AND-ed filters, values bound in argument order; returns every match of the target
	 * column.
	 */
	public ArrayList<String> getColumnValueByThreeColumnValue(String tablename,
			String srccolumn1, String srcColumnValue1, String srccolumn2,
			String srcColumnValue2, String srccolumn3, String srcColumnValue3,
			String targetColumnValue) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT " + targetColumnValue + " FROM "
				+ tablename + " WHERE " + srccolumn1 + "=?"
				+ " and " + srccolumn2 + "=? and "
				+ srccolumn3 + "=?",
				new String[] { String.valueOf(srcColumnValue1), String.valueOf(srcColumnValue2),
						String.valueOf(srcColumnValue3) });
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(targetColumnValue)));
			res.moveToNext();

		}
		res.close();
		db.close();
		return array_list;
	}
	
	/**
	 * Six AND-ed filters, bound in the same order as their columns. The result lists the target
	 * column of each matching row.
	 */
	public ArrayList<String> getColumnValueBySixColumnValue(String tablename,
			String srccolumn1, String srcColumnValue1, String srccolumn2,
			String srcColumnValue2, String srccolumn3, String srcColumnValue3,
			String srccolumn4, String srcColumnValue4, String srccolumn5,
			String srcColumnValue5, String srccolumn6, String srcColumnValue6,String targetColumnValue) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT " + targetColumnValue + " FROM "
				+ tablename + " WHERE " + srccolumn1 + "=?"
				+ " and " + srccolumn2 + "=? and "
				+ srccolumn3 + "=? and "+ srccolumn4 + "=? and "+ srccolumn5 + "=? and "+ srccolumn6 + "=?",
				new String[] { String.valueOf(srcColumnValue1), String.valueOf(srcColumnValue2),
						String.valueOf(srcColumnValue3), String.valueOf(srcColumnValue4),
						String.valueOf(srcColumnValue5), String.valueOf(srcColumnValue6) });
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(targetColumnValue)));
			res.moveToNext();
		}
		res.close();
		db.close();
		return array_list;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst and getInt(0) are safe here; an empty
	 * table gives 0.
	 */
	public int getcount(String table) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		int getcount;
		String query = "SELECT count(*) FROM " + table;
		Cursor mcursor = db.rawQuery(query, null);
		mcursor.moveToFirst();
		getcount = mcursor.getInt(0);
		mcursor.close();
		db.close();
		Log.d("count", "" + getcount);
		return getcount;
	}

	/**
	 * Counts rows whose DELETE_ID is the text '1' and whose srccolumn1 equals columnValue. The
	 * table must have a DELETE_ID column.
	 */
	public int getcountWithCondition(String table, String srccolumn1,String columnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		int getcount;
		String query = "SELECT count(DELETE_ID) FROM " + table + " WHERE DELETE_ID = '1' and " + srccolumn1 + "=?";
		
		Cursor mcursor = db.rawQuery(query, new String[] { String.valueOf(columnValue) });
		mcursor.moveToFirst();
		getcount = mcursor.getInt(0);
		mcursor.close();
		db.close();
		Log.d("count", "" + getcount);
		return getcount;
	}
	
	/**
	 * Differs from getcountWithCondition by one letter of case in its name. It has no DELETE_ID =
	 * '1' filter, but count(DELETE_ID) still skips NULLs: three matching rows, one with a NULL
	 * DELETE_ID, gives 2.
	 */
	public int getcountWithcondition(String table, String srccolumn1,String columnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		int getcount;
		String query = "SELECT count(DELETE_ID) FROM " + table + " where " + srccolumn1 + "=?";
		
		Cursor mcursor = db.rawQuery(query, new String[] { String.valueOf(columnValue) });
		mcursor.moveToFirst();
		getcount = mcursor.getInt(0);
		mcursor.close();
		db.close();
		Log.d("count", "" + getcount);
		return getcount;
	}

	/**
	 * Removes every row where the column matches, not just one, and always returns 1. The database
	 * is not closed.
	 */
	public long DeleteSingleRow(String tableName, String columnName,
			String columnValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "delete from " + tableName + " where " + columnName
				+ "=?";
		db.execSQL(query, new Object[] { String.valueOf(columnValue) });
		return 1;

	}
	
	/**
	 * Deletes rows matching both columns and always returns 1; the database stays open.
	 */
	public long DeleteSingleRow1(String tableName, String columnName,
			String columnValue, String coluname,
			String columvalue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "delete from " + tableName + " where " + columnName
				+ "=? and "+ coluname + "=?";
		db.execSQL(query, new Object[] { String.valueOf(columnValue), String.valueOf(columvalue) });
		return 1;

	}

	/**
	 * There is no WHERE clause: every row in the table gets targetValue.
	 */
	public long UpdateColumnValue(String tablename, String targetcolumn,
			String targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?";
		Log.d("query", "" + query);

		db.execSQL(query, new Object[] { String.valueOf(targetValue) });
		db.close();
		return 1;

	}

	/**
	 * Int variant of UpdateColumnValue; the value is stored as its decimal text across all rows.
	 */
	public long UpdateColumnValue1(String tablename, String targetcolumn,
			int targetValue) {
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		String query = "update " + tablename + " set " + targetcolumn + "=?";
		Log.d("query", "" + query);
		db.execSQL(query, new Object[] { String.valueOf(targetValue) });
		db.close();
		return 1;

	}

	/**
	 * Deletes all rows, then drops the table's entry from SQLITE_SEQUENCE so its AUTOINCREMENT
	 * counter restarts. For example, after IDs 1 to 5 are cleared, the next insert gets ID 1.
	 */
	public long clearTable(String tablename) {

		SQLiteDatabase db = DBHelper.getWritableDatabase();

		String query1 = "DELETE FROM SQLITE_SEQUENCE WHERE name= ?";
		String query = "DELETE FROM " + tablename;

		db.execSQL(query);
		db.execSQL(query1, new Object[] { String.valueOf(tablename) });
		db.close();
		return 1;
	}

	/**
	 * The int id is bound as text, so 7 is sent as "7". Returns the target column of the first
	 * matching row, or null.
	 */
	public String getColumnValueByColumnValue(String tablename,
			String srccolumn, int id, String targetColumnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String q = "SELECT " + targetColumnValue + " FROM " + tablename
				+ " WHERE " + srccolumn + "=?";
		Log.d("query", "" + q);
		String value = null;
		Cursor cursor = db.rawQuery(q, new String[] { String.valueOf(id) });
		if (cursor != null && cursor.moveToFirst()) {
			value = cursor.getString(cursor
					.getColumnIndex(targetColumnValue));

		}
		cursor.close();
		db.close();
		return value;
	}

	/**
	 * First match's target column, or null when no row matches. The query text is logged before it
	 * runs.
	 */
	public String getColumnvalueByColumnValue(String tablename,
			String srccolumn, String srcColumnValue, String targetColumnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String q = "SELECT " + targetColumnValue + " FROM " + tablename
				+ " WHERE " + srccolumn + "=?";
		Log.d("query", "" + q);
		String value = null;
		Cursor cursor = db.rawQuery(q, new String[] { String.valueOf(srcColumnValue) });
		if (cursor != null && cursor.moveToFirst()) {
			value = cursor.getString(cursor
					.getColumnIndex(targetColumnValue));

		}
		cursor.close();
		db.close();
		return value;
	}

	/**
	 * Both filters must match. Returns the first matching row's target column, or null.
	 */
	public String getColumnvalueBytwoColumnValue(String tablename,
			String srccolumn, String srcColumnValue, String srccolumn1,
			String srcColumnValue1, String targetColumnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String q = "SELECT " + targetColumnValue + " FROM " + tablename
				+ " WHERE " + srccolumn + "=? and "
				+ srccolumn1 + "=?";
		Log.d("query", "" + q);
		String value = null;
		Cursor cursor = db.rawQuery(q, new String[] { String.valueOf(srcColumnValue), String.valueOf(srcColumnValue1) });
		if (cursor != null && cursor.moveToFirst()) {
			value = cursor.getString(cursor
					.getColumnIndex(targetColumnValue));

		}
		cursor.close();
		db.close();
		return value;
	}

	/**
	 * Reads the first match as a blob and decodes it into a Bitmap. decodeByteArray returns null
	 * when the bytes are not an image. The method also returns null when no row matches. On a
	 * match it returns before db.close(), so only the no-match path closes the database.
	 */
	public Bitmap getImageByTwoColumns(String tablename,
			String srccolumn, String srcColumnValue, String srccolumn1,
			String srcColumnValue1, String targetColumnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String qu = "SELECT " + targetColumnValue + " FROM " + tablename
				+ " WHERE " + srccolumn + "=? and "
				+ srccolumn1 + "=?";
		Cursor cur = db.rawQuery(qu, new String[] { String.valueOf(srcColumnValue), String.valueOf(srcColumnValue1) });
		if (cur.moveToFirst()) {
			byte[] imgByte = cur.getBlob(0);
			cur.close();
			return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		db.close();
		return null;

	}

	/**
	 * Single-filter version of getImageByTwoColumns: first matching blob decoded to a Bitmap, or
	 * null. The database is closed only when nothing matches.
	 */
	public Bitmap getImageByColumn(String tablename, String srcColumnName,
			String column_value, String targetColumnValue) {
		SQLiteDatabase db = DBHelper.getReadableDatabase();
		String q = "SELECT " + targetColumnValue + " FROM " + tablename
				+ " WHERE " + srcColumnName + "=?";
		Cursor cur = db.rawQuery(q, new String[] { String.valueOf(column_value) });
		if (cur.moveToFirst()) {
			byte[] imgByte = cur.getBlob(0);
			cur.close();
			return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		db.close();
		return null;
	}

}
