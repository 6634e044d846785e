package com.pelvitor.smart.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

import com.pelvitor.smart.Configure;
import com.pelvitor.smart.services.NodeInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Wraps one SQLCipher database. It holds the fixed tables built in createDataBase plus per-rc and
 * per-scene tables whose names are passed in by callers. Table and column names given as String
 * are spliced into the SQL text, so they must be plain identifiers; only selection arguments are
 * bound. Integer keys are bound as decimal strings, and since the id, state, addr and choose
 * columns have INTEGER affinity, SQLite converts that text and compares numerically.
 */
public class DBHelper {
	
	/**
	 * db is null until createDataBase runs, and every other method dereferences it. createDataBase
	 * must therefore be called first, and no other method may be called after close.
	 */
	private SQLiteDatabase db;
	
	/**
	 * To open a transaction on the database,use {@link DBHelper#end()} to
	 * commit it
	 * 
	 */
	public void begin() {
		
		// Pair each begin with one end on the same thread. end always commits. If an exception
		// escapes between the two calls, end is never reached and the transaction stays open.
		db.beginTransaction();
		
	}
	
	/**
	 * To mark the transaction successful and end it
	 */
	public void end() {
		
		// Success is marked first so that endTransaction commits rather than rolls back.
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}
	
	/**
	 * To close the database
	 */
	public void close() {
		
		db.close();
		
	}
	
	/**
	 * To get the version of the database,you may use it if you modify the old
	 * database
	 * 
	 * @return The version of the database
	 */
	public int getVersion() {
		
		// Returns SQLite's user_version, which is 0 for a newly created file.
		return db.getVersion();
		
	}
	
	/**
	 * To set the version of the database,you may use it if you modify the old
	 * database
	 * 
	 * @param version
	 *            The version of the database
	 */
	public void setVersion(int version) {
		
		db.setVersion(version);
		
	}
	
	/**
	 * To open or create the encrypted database in a file
	 * 
	 * @param file
	 *            The database file
	 * @param exists
	 *            If false,the tables and initial rows are created
	 */
	public void createDataBase(File file, boolean exists) {
		
		// open database
		db = SQLiteDatabase.openOrCreateDatabase(file, "YOUR_DB_PASSWORD", null);
		
		// When exists is true the file is only opened: no table is created and no row is inserted,
		// so the schema must already be present. SETTING and INFO each get exactly one row here.
		// Their update methods use no where clause and their getters read the first row, so both
		// rely on that single row. textsize is left out of the SETTING insert and takes its
		// default of 1.
		if (!exists)
		{
			
			// create RC_MAIN table for save rc information
			db.execSQL("CREATE TABLE IF NOT EXISTS RC_MAIN("
					+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`name` VARCHAR( 40 ) NOT NULL ,"
					+ "`icon` INTEGER NOT NULL DEFAULT '0',"
					+ "`type` INTEGER UNSIGNED NOT NULL DEFAULT '0', "
					+ "`pages` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`addr` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`theme` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
			// index for rc name
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_name` ON RC_MAIN (`name`)");
			// create SCENE_MAIN table for save scene settings
			db.execSQL("CREATE TABLE IF NOT EXISTS SCENE_MAIN("
					+ "`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`name` VARCHAR( 40 ) NOT NULL ,"
					+ "`icon` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`study` INTEGER NOT NULL DEFAULT  '0',"
					+ "`count` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
			// index for scene name
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_scene_name` ON SCENE_MAIN (`name`)");
			// create DEVICE_LIST table for saving devices list
			db.execSQL("CREATE TABLE IF NOT EXISTS DEVICE_LIST("
					+ "`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`name` VARCHAR( 40 ) NOT NULL ,"
					+ "`key` VARCHAR( 60 ) NOT NULL ,"
					+ "`mac` VARCHAR( 60 ) NOT NULL ,"
					+ "`choose` INTEGER NOT NULL DEFAULT '0',"
					+ "`passwd` INTEGER NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER NOT NULL DEFAULT '0');");
			// index for device key
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_key` ON DEVICE_LIST (`key`)");
			// index for device name
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_name` ON DEVICE_LIST (`name`)");
			// create SLAVE_LIST table for saving device's slave address
			db.execSQL("CREATE TABLE IF NOT EXISTS SLAVE_LIST("
					+ "`addr` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,"
					+ "`name` VARCHAR( 40 ) NOT NULL ,"
					+ "`type` INTEGER NOT NULL DEFAULT '0',"
					+ "`passwd` INTEGER NOT NULL DEFAULT '0',"
					+ "`lock` INTEGER NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER NOT NULL DEFAULT '0');");
			// indexes for slave name and addr
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_name` ON SLAVE_LIST (`name`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_addr` ON SLAVE_LIST (`addr`)");
			// create SETTING table for saving settings of the database
			db.execSQL("CREATE TABLE IF NOT EXISTS SETTING("
					+ "`vibrate` INTEGER NOT NULL DEFAULT '0',"
					+ "`img` INTEGER NOT NULL DEFAULT '0',"
					+ "`ding` INTEGER NOT NULL DEFAULT '0',"
					+ "`last` INTEGER NOT NULL DEFAULT '0',"
					+ "`textsize` INTEGER NOT NULL DEFAULT '1',"
					+ "`frame` INTEGER NOT NULL DEFAULT '0',"
					+ "`shake` INTEGER NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER NOT NULL DEFAULT '0');");
			// insert initial data to setting table
			db.execSQL("INSERT INTO SETTING(vibrate,img,ding,last,frame,shake) VALUES(1,0,1,0,0,0);");
			// create INFO table for saving screen width and height
			db.execSQL("CREATE TABLE IF NOT EXISTS INFO("
					+ "`width` INTEGER NOT NULL DEFAULT '0',"
					+ "`height` INTEGER NOT NULL DEFAULT '0',"
					+ "`realw` INTEGER NOT NULL DEFAULT '0',"
					+ "`realh` INTEGER NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER NOT NULL DEFAULT '0');");
			// insert data to info table
			db.execSQL("INSERT INTO INFO(width,height,realw,realh,extra) VALUES(0,0,0,0,0);");
			// create alarm data table
			db.execSQL("CREATE TABLE IF NOT EXISTS ALARM_DATA("
					+ "`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,"
					+ "`sum` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
					+ "`altern` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`alarm` INTEGER NOT NULL DEFAULT '0',"
					+ "`time` INTEGER NOT NULL DEFAULT '0',"
					+ "`name` VARCHAR( 24 ) NOT NULL,"
					+ "`extra` INTEGER NOT NULL DEFAULT '0');");
			// create CAMERA_DATA table for cameras information
			db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA("
					+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`uid` VARCHAR( 40 ) NOT NULL ,"
					+ "`rcId` INTEGER NOT NULL DEFAULT '0',"
					+ "`name` VARCHAR( 40 ) NOT NULL ,"
					+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
			// create index for CAMERA_DATA table
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");
			// create RC_CODE table
			db.execSQL("CREATE TABLE IF NOT EXISTS RC_CODE("
					+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
					+ "`model` VARCHAR( 256 ) NOT NULL ,"
					+ "`file` INTEGER NOT NULL DEFAULT '0',"
					+ "`rules` VARCHAR( 128 ) NOT NULL ,"
					+ "`squency` UNSIGNED INTEGER NOT NULL DEFAULT '0',"
					+ "`sswitch` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
					+ "`smode` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`stemp` INTEGER UNSIGNED NOT NULL DEFAULT '24',"
					+ "`swind` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`swinddir` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
					+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
		}
		
	}
	
	/**
	 * Repeats the RC_CODE definition from createDataBase. IF NOT EXISTS makes this a no-op when
	 * the table is already present, so the two definitions have to be kept identical.
	 */
	public void createRCCodeTable() {
		
		db.execSQL("CREATE TABLE IF NOT EXISTS RC_CODE("
				+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
				+ "`model` VARCHAR( 256 ) NOT NULL ,"
				+ "`file` INTEGER NOT NULL DEFAULT '0',"
				+ "`rules` VARCHAR( 128 ) NOT NULL ,"
				+ "`squency` UNSIGNED INTEGER NOT NULL DEFAULT '0',"
				+ "`sswitch` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
				+ "`smode` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
				+ "`stemp` INTEGER UNSIGNED NOT NULL DEFAULT '24',"
				+ "`swind` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
				+ "`swinddir` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
				+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
		
	}
	
	/**
	 * Repeats the CAMERA_DATA table and index_uid definitions from createDataBase. Both statements
	 * are no-ops when the objects already exist.
	 */
	public void createCameraTable() {
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA("
				+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
				+ "`uid` VARCHAR( 40 ) NOT NULL ,"
				+ "`rcId` INTEGER NOT NULL DEFAULT '0',"
				+ "`name` VARCHAR( 40 ) NOT NULL ,"
				+ "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
		// create index for CAMERA_DATA table
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");
		
	}
	
	/**
	 * id is taken from info rather than generated, so a row whose id already exists is rejected by
	 * the primary key. The status columns are not set here and take their defaults: sswitch 1,
	 * smode 0, stemp 24, swind 0, swinddir 0.
	 */
	public void insertRCCodeInfo(RCTemplate info) {
		
		ContentValues cv = new ContentValues();
		cv.put("id", info.id);
		cv.put("model", info.model);
		cv.put("file", info.file);
		cv.put("rules", info.rules);
		cv.put("squency", info.squency);
		db.insert("RC_CODE", null, cv);
		
	}
	
	/**
	 * id is left to AUTOINCREMENT. uid has an index but no unique constraint, so inserting the
	 * same uid twice adds a second row, and getCameraInfo returns only one of them.
	 */
	public void insertCameraInfo(CameraInfo info) {
		
		ContentValues cv = new ContentValues();
		cv.put("uid", info.uid);
		cv.put("rcId", info.rcId);
		cv.put("name", info.name);
		cv.put("extra", info.extra);
		db.insert("CAMERA_DATA", null, cv);
		
	}
	
	/**
	 * Changes only the template columns, with id as the match key. The status columns are written
	 * by updateRCCodeStatus.
	 */
	public void updateRCCodeInfo(RCTemplate info) {
		
		ContentValues cv = new ContentValues();
		cv.put("model", info.model);
		cv.put("file", info.file);
		cv.put("rules", info.rules);
		cv.put("squency", info.squency);
		String[] args = { String.format("%d", info.id) };
		db.update("RC_CODE", cv, "id=?", args);
		
	}
	
	/**
	 * Writes only the status columns and leaves model, file, rules and squency unchanged.
	 */
	public void updateRCCodeStatus(RCTemplate info) {
		
		ContentValues cv = new ContentValues();
		cv.put("sswitch", info.sswitch);
		cv.put("smode", info.smode);
		cv.put("stemp", info.stemp);
		cv.put("swind", info.swind);
		cv.put("swinddir", info.swinddir);
		String[] args = { String.format("%d", info.id) };
		db.update("RC_CODE", cv, "id=?", args);
		
	}
	
	/**
	 * Rows are matched by uid rather than id, so every row with this uid is updated.
	 */
	public void updateCameraInfo(CameraInfo info) {
		
		ContentValues cv = new ContentValues();
		cv.put("rcId", info.rcId);
		cv.put("name", info.name);
		cv.put("extra", info.extra);
		String[] args = { info.uid };
		db.update("CAMERA_DATA", cv, "uid=?", args);
		
	}
	
	public void deleteRCCodeInfo(int id) {
		
		String ID = String.format("%d", id);
		db.delete("RC_CODE", "id = ?", new String[] { ID });
		
	}
	
	public void deleteCameraInfo(String uid) {
		
		db.delete("CAMERA_DATA", "uid = ?", new String[] { uid });
		
	}
	
	/**
	 * Returns null when no row has this id.
	 */
	public RCTemplate getRCCodeInfo(int id) {
		
		String ID = String.format("%d", id);
		RCTemplate info = new RCTemplate();
		Cursor cursor = db.query("RC_CODE", new String[] { "id", "model",
				"file", "rules", "squency", "sswitch", "smode", "stemp",
				"swind", "swinddir", "extra" }, "id=?", new String[] { ID },
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			
			info.id = cursor.getInt(cursor.getColumnIndex("id"));
			info.model = cursor.getString(cursor.getColumnIndex("model"));
			info.file = cursor.getInt(cursor.getColumnIndex("file"));
			info.rules = cursor.getString(cursor.getColumnIndex("rules"));
			info.squency = cursor.getInt(cursor.getColumnIndex("squency"));
			info.sswitch = cursor.getInt(cursor.getColumnIndex("sswitch"));
			info.smode = cursor.getInt(cursor.getColumnIndex("smode"));
			info.stemp = cursor.getInt(cursor.getColumnIndex("stemp"));
			info.swind = cursor.getInt(cursor.getColumnIndex("swind"));
			info.swinddir = cursor.getInt(cursor.getColumnIndex("swinddir"));
			info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
			cursor.close();
			
		} else
		{
			
			cursor.close();
			info = null;
			
		}
		return info;
		
	}
	
	/**
	 * Returns null when no row has this uid. With duplicate uids, the first row the query yields
	 * is returned.
	 */
	public CameraInfo getCameraInfo(String uid) {
		
		CameraInfo info = new CameraInfo();
		Cursor cursor = db.query("CAMERA_DATA", new String[] { "id", "uid",
				"name", "rcId", "extra" }, "uid=?", new String[] { uid }, null,
				null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			
			info.id = cursor.getInt(cursor.getColumnIndex("id"));
			info.rcId = cursor.getInt(cursor.getColumnIndex("rcId"));
			info.name = cursor.getString(cursor.getColumnIndex("name"));
			info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
			info.uid = cursor.getString(cursor.getColumnIndex("uid"));
			cursor.close();
			
		} else
		{
			
			cursor.close();
			info = null;
			
		}
		return info;
		
	}
	
	/**
	 * Reads only id, model, file, rules, squency and extra. The status fields keep the values a
	 * new RCTemplate starts with; getRCCodeInfo reads them. An empty table gives an empty list,
	 * never null.
	 */
	public List<RCTemplate> getAllRCCodeInfo() {
		
		List<RCTemplate> infos = new ArrayList<RCTemplate>();
		Cursor cursor = db.query("RC_CODE", new String[] { "id", "model",
				"file", "rules", "squency", "extra" }, null, null, null, null,
				null);
		while (cursor.moveToNext())
		{
			
			RCTemplate info = new RCTemplate();
			info.id = cursor.getInt(cursor.getColumnIndex("id"));
			info.model = cursor.getString(cursor.getColumnIndex("model"));
			info.file = cursor.getInt(cursor.getColumnIndex("file"));
			info.rules = cursor.getString(cursor.getColumnIndex("rules"));
			info.squency = cursor.getInt(cursor.getColumnIndex("squency"));
			info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
			infos.add(info);
			
		}
		cursor.close();
		return infos;
		
	}
	
	/**
	 * An empty table gives an empty list, never null.
	 */
	public List<CameraInfo> getAllCameraInfo() {
		
		List<CameraInfo> infos = new ArrayList<CameraInfo>();
		Cursor cursor = db.query("CAMERA_DATA", new String[] { "id", "uid",
				"name", "rcId", "extra" }, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			
			CameraInfo info = new CameraInfo();
			info.id = cursor.getInt(cursor.getColumnIndex("id"));
			info.rcId = cursor.getInt(cursor.getColumnIndex("rcId"));
			info.name = cursor.getString(cursor.getColumnIndex("name"));
			info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
			info.uid = cursor.getString(cursor.getColumnIndex("uid"));
			infos.add(info);
			
		}
		cursor.close();
		return infos;
		
	}
	
	/**
	 * Create a table for specific RC
	 * 
	 * @param tablename
	 *            The name of the table you want to create
	 */
	public void createComponentTable(String tablename) {
		
		// create a table to save components' rect information
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tablename
				+ " ("
				+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
				+ "`type` INTEGER NOT NULL DEFAULT  '-1',"
				+ "`lleft` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`ltop` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`lright` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`lbottom` INTEGER NOT NULL DEFAULT NULL,"
				+ "`pleft` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`ptop` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`pright` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`pbottom` INTEGER NOT NULL DEFAULT NULL ,"
				+ "`page` INTEGER NOT NULL DEFAULT  '0',"
				+ "`state` INTEGER NOT NULL DEFAULT '1',"
				+ "`img` INTEGER NOT NULL DEFAULT  '0',"
				+ "`extra` INTEGER NOT NULL DEFAULT  '0')");
		// create a index for easily searching
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_type` ON " + tablename
				+ " (`type`)");
		// create a index for easily searching
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_page` ON " + tablename
				+ " (`page`)");
		
	}
	
	/**
	 * Create a key table for specific RC
	 * 
	 * @param tablename
	 *            The name of the table which will be created
	 */
	public void createKeyTable(String tablename) {
		
		// create a table to save keys' information
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ tablename
				+ " ("
				+ "`state` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY,"
				+ "`name` VARCHAR( 40 ) NOT NULL ,"
				+ "`vcount` INTEGER NOT NULL DEFAULT  '0',"
				+ "`pos` INTEGER NOT NULL DEFAULT  '0',"
				+ "`study` INTEGER NOT NULL DEFAULT  '0',"
				+ "`code` INTEGER UNSIGNED NOT NULL DEFAULT  '0',"
				+ "`extra` INTEGER NOT NULL DEFAULT  '0')");
		// create a index for easily searching
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_key_name` ON "
				+ tablename + " (`name`)");
		
	}
	
	/**
	 * Create a table for specific RC to save learned data of the key
	 * 
	 * @param tablename
	 *            The name of the table which will be created,usually be call as
	 *            "DATA_id_state"
	 */
	public void createDataTable(String tablename) {
		
		// create a table to save learned data of specific key
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tablename + " ("
				+ "`data` VARCHAR( 2000 ) NOT NULL ,"
				+ "`extra` INTEGER NOT NULL DEFAULT  '0')");
		
	}
	
	/**
	 * deleteSCENEDATA drops SCENE_DATA_<id>, so a scene table has to carry that name to be removed
	 * there. data is NOT NULL, so every insertToSceneData call must pass a non-null array.
	 * description is the only nullable column.
	 */
	public void createSceneDataTable(String name) {
		
		// SQLite does not enforce VARCHAR lengths. data is written as a blob by insertToSceneData
		// and read back with getBlob.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " ("
				+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
				+ "`delay` INTEGER UNSIGNED NOT NULL DEFAULT  '0',"
				+ "`data` VARCHAR( 2000 ) NOT NULL ,"
				+ "`addr` INTEGER NOT NULL DEFAULT  '0',"
				+ "`code` INTEGER NOT NULL DEFAULT  '0',"
				+ "`extra` INTEGER NOT NULL DEFAULT  '0',"
				+ "`description` VARCHAR(40))");
		
	}
	
	/**
	 * Add a rc to RC_MAIN
	 * 
	 * @param type
	 *            The type of the rc
	 * @param iconid
	 *            The resource id of the rc's icon
	 * @param rcname
	 *            The name of the rc
	 * @param pages
	 *            The count of the rc pages
	 * @param slaveaddr
	 *            The slave addr of the rc
	 * @param bg
	 *            The background resource id of the rc
	 * @param theme
	 *            The theme id of the rc
	 * @param sequence
	 *            The sequence number of the rc
	 * @return The id of the rc
	 */
	public int insertToRC_MAIN(int type, int iconid, String rcname, int pages,
			byte slaveaddr, int bg, int theme, int sequence) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", rcname);
		cv.put("icon", iconid);
		cv.put("type", type);
		// Every new rc starts with carrier 0x07; updateRCCarrier changes it later.
		cv.put("carrier", (byte) 0x07);
		cv.put("pages", pages);
		// The byte is stored as a signed integer, so 0x80 lands in the column as -128. Readers
		// cast it back with (byte).
		cv.put("addr", slaveaddr);
		// The background id is kept in the extra column, and getAllFromRC_MAIN reads it back as
		// bgpic.
		cv.put("extra", bg);
		cv.put("theme", theme);
		cv.put("sequence", sequence);
		db.insert("RC_MAIN", null, cv);
		// AUTOINCREMENT never reuses an id, so max(id) is the id of the row just inserted,
		// provided no other insert on RC_MAIN comes between the two statements. If the insert
		// fails, the previous largest id is returned instead. On an empty table max(id) is NULL,
		// which getInt reads as 0.
		Cursor c = db.rawQuery("select max(id) from RC_MAIN", null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
		
	}
	
	/**
	 * this function is used for adding a component to a component table which
	 * has been created
	 * 
	 * <p>
	 * when the components are added into the table each time,it is recommended
	 * to use {@link #begin()} to start a database transaction and
	 * {@link #end()}to close the transaction to improve the speed of
	 * this function
	 * 
	 * @param Table
	 *            The component table name
	 * @param type
	 *            The type of the component
	 * @param LeftRect
	 *            Left page's rect of the component
	 * @param PortRect
	 *            Portrait page's rect of the component
	 * @param page
	 *            The place of the component
	 * @param state
	 *            The state of the component
	 * @return The id of the component
	 * @see DBHelper#createComponentTable(String)
	 */
	public int insertToComponent(String Table, int type, Rect LeftRect,
			Rect PortRect, int page, int state) {
		
		// LeftRect and PortRect must both be non-null. All eight rect columns are NOT NULL with a
		// NULL default, so a row missing any one of them is rejected. img and extra start at 0.
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("page", page);
		cv.put("lleft", LeftRect.left);
		cv.put("ltop", LeftRect.top);
		cv.put("lright", LeftRect.right);
		cv.put("lbottom", LeftRect.bottom);
		cv.put("pleft", PortRect.left);
		cv.put("ptop", PortRect.top);
		cv.put("pright", PortRect.right);
		cv.put("pbottom", PortRect.bottom);
		cv.put("state", state);
		db.insert(Table, null, cv);
		// Same max(id) rule as in insertToRC_MAIN. Table has to be a component table from
		// createComponentTable, whose id is AUTOINCREMENT.
		Cursor c = db.rawQuery("select max(id) from " + Table, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
		
	}
	
	/**
	 * Insert a key to the key table
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @param name
	 *            The specific key name in the table
	 */
	public void insertToKey(String Table, int state, String name) {
		
		// state is the primary key of a key table, so a second insert with the same state is
		// rejected and the existing name stays. vcount, pos, study and code start at 0.
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		cv.put("name", name);
		db.insert(Table, null, cv);
		
	}
	
	/**
	 * Change a key's name
	 * 
	 * @param Table
	 *            The key table name
	 * @param name
	 *            The new key name
	 * @param state
	 *            The state of the key
	 */
	public void updateKeyName(String Table, String name, int state) {
		
		// state is the primary key, so at most one key row changes.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String sta = String.format("%d", state);
		String[] args = { sta };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * Change a device's name
	 * 
	 * @param id
	 *            The id of the device
	 * @param name
	 *            The new name of the device
	 */
	public void updateDeviceName(int id, String name) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("DEVICE_LIST", cv, "id=?", args);
	}
	
	/**
	 * Sets choose on this row only. updateCheckForDeviceList is the method that also clears the
	 * other rows.
	 */
	public void updateDeviceChoose(int id, int choose) {
		
		ContentValues cv = new ContentValues();
		cv.put("choose", choose);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("DEVICE_LIST", cv, "id=?", args);
		
	}
	
	public void updateDevicePasswd(int id, int passwd) {
		
		ContentValues cv = new ContentValues();
		cv.put("passwd", passwd);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("DEVICE_LIST", cv, "id=?", args);
		
	}
	
	/**
	 * Readers treat any lock value above 0 as locked.
	 */
	public void updateSlaveLock(int slaveaddr, int lock) {
		
		ContentValues cv = new ContentValues();
		cv.put("lock", lock);
		String addr = String.format("%d", slaveaddr);
		String[] args = { addr };
		db.update("SLAVE_LIST", cv, "addr=?", args);
		
	}
	
	public void updateSlavePasswd(int slaveaddr, int passwd) {
		
		ContentValues cv = new ContentValues();
		cv.put("passwd", passwd);
		String addr = String.format("%d", slaveaddr);
		String[] args = { addr };
		db.update("SLAVE_LIST", cv, "addr=?", args);
		
	}
	
	/**
	 * Change a slave device's name by its addr
	 * 
	 * @param slaveaddr
	 *            The addr of the slave
	 * @param name
	 *            The new name of the slave
	 */
	public void updateSlaveName(int slaveaddr, String name) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String addr = String.format("%d", slaveaddr);
		String[] args = { addr };
		db.update("SLAVE_LIST", cv, "addr=?", args);
		
	}
	
	/**
	 * Refresh the position of the key
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 */
	public void refreshKeyPos(String Table, int state) {
		
		// The projection "vcount,pos" is one string placed into the select list as is.
		// getColumnIndex still finds each column separately.
		String sta = String.format("%d", state);
		int pos = 0, vcount = 0;
		Cursor cursor = db.query(Table, new String[] { "vcount,pos" }, "state=?",
				new String[] { sta }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			pos = cursor.getInt(cursor.getColumnIndex("pos"));
			vcount = cursor.getInt(cursor.getColumnIndex("vcount"));
		}
		// pos cycles through 1..vcount. With vcount 3, pos 1 becomes 2 and pos 3 wraps to 1. A
		// missing row or a vcount of 0 leaves both at 0, so pos becomes 1; when the key row does
		// not exist, the update below changes nothing.
		if (pos < vcount)
		{
			pos++;
		} else
		{
			pos = 1;
		}
		ContentValues cv = new ContentValues();
		cv.put("pos", pos);
		String[] args = { String.format("%d", state) };
		db.update(Table, cv, "state=?", args);
		cursor.close();
		
	}
	
	/**
	 * Get the name of the key
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @return The name of the key
	 */
	public String getKeyName(String Table, int state) {
		
		// Returns null when the key table has no row with this state.
		String sta = String.format("%d", state);
		String result = null;
		Cursor cursor = db.query(Table, new String[] { "name" }, "state=?",
				new String[] { sta }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();
		} else
		{
			cursor.close();
			result = null;
		}
		return result;
		
	}
	
	/**
	 * Get the screen's image id
	 * 
	 * @return The screen's image id
	 */
	public int getSettingImg() {
		
		// Returns 0 when SETTING has no row. The other SETTING getters below behave the same way.
		int img = 0;
		Cursor cursor = db.query("SETTING", new String[] { "img" }, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			img = cursor.getInt(cursor.getColumnIndex("img"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return img;
		
	}
	
	/**
	 * Get the mac address of the bitx
	 * 
	 * @return The mac address of the bitx
	 */
	public String getDeviceListMac() {
		
		// DEVICE_LIST can hold several rows. This returns the mac of the first row the query
		// yields, or null when the list is empty.
		String result = null;
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "mac" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getString(cursor.getColumnIndex("mac"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the screen information
	 * 
	 * @return The screen information
	 */
	public Configure getInfo() {
		
		// Never returns null. Without an INFO row, the returned Configure keeps its initial field
		// values.
		Configure info = new Configure();
		Cursor cursor = db.query("INFO",
				new String[] { "width", "height", "realw", "realh" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			info.screenWidth = cursor.getInt(cursor.getColumnIndex("width"));
			info.screenHeight = cursor.getInt(cursor.getColumnIndex("height"));
			info.realScreenWidth = cursor.getInt(cursor.getColumnIndex("realw"));
			info.realScreenHeight = cursor.getInt(cursor.getColumnIndex("realh"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return info;
		
	}
	
	/**
	 * Update the key press tone information
	 * 
	 * @param ding
	 *            The information you want to set
	 */
	public void updateSettingDing(int ding) {
		
		// There is no where clause, so this relies on SETTING holding the single row inserted in
		// createDataBase. With no row, nothing is stored. The other SETTING update methods work
		// the same way.
		ContentValues cv = new ContentValues();
		cv.put("ding", ding);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the key press tone information
	 * 
	 * @return The key press tone information
	 */
	public int getSettingDing() {
		
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "ding" }, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("ding"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the key frame information
	 * 
	 * @param frame
	 *            The information you want to set
	 */
	public void updateSettingFrame(int frame) {
		
		ContentValues cv = new ContentValues();
		cv.put("frame", frame);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the key frame information
	 * 
	 * @return The key frame information
	 */
	public int getSettingFrame() {
		
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "frame" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("frame"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the screen shake information
	 * 
	 * @param shake
	 *            The information you want to set
	 */
	public void updateSettingShake(int shake) {
		
		ContentValues cv = new ContentValues();
		cv.put("shake", shake);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the screen shake information
	 * 
	 * @return The screen shake information
	 */
	public int getSettingShake() {
		
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "shake" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("shake"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the last selected device information
	 * 
	 * @param last
	 *            The selected device information
	 */
	public void updateSettingLast(int last) {
		
		ContentValues cv = new ContentValues();
		cv.put("last", last);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the last selected device information
	 * 
	 * @return The last selected device information
	 */
	public int getSettingLast() {
		
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "last" }, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("last"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the screen image
	 * 
	 * @param img
	 *            The image you want to set,this is a resource R's id
	 */
	public void updateSettingImg(int img) {
		
		ContentValues cv = new ContentValues();
		cv.put("img", img);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Update the mac address of the bitx
	 * 
	 * @param mac
	 *            The mac address of the bitx
	 */
	public void updateDeviceListMac(String mac) {
		
		// There is no where clause, so every row of DEVICE_LIST gets this mac, not only the chosen
		// device.
		ContentValues cv = new ContentValues();
		cv.put("mac", mac);
		db.update("DEVICE_LIST", cv, null, null);
		
	}
	
	/**
	 * Update the key of the bitx
	 * 
	 * @param key
	 *            The key of the bitx
	 */
	// TODO: this function may update all id's key
	public void updateDeviceListKey(String key) {
		
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		db.update("DEVICE_LIST", cv, null, null);
		
	}
	
	/**
	 * Update the screen information
	 * 
	 * @param width
	 *            The virtual screen width
	 * @param height
	 *            The virtual screen height
	 * @param realw
	 *            The real screen width
	 * @param realh
	 *            The real screen height
	 */
	public void updateInfo(int width, int height, int realw, int realh) {
		
		// Updates the single INFO row that createDataBase inserts with all zeros.
		ContentValues cv = new ContentValues();
		cv.put("width", width);
		cv.put("height", height);
		cv.put("realw", realw);
		cv.put("realh", realh);
		db.update("INFO", cv, null, null);
		
	}
	
	/**
	 * Get the textsize information
	 * 
	 * @return The textsize information
	 */
	public int getSettingTextsize() {
		
		// The textsize column defaults to 1, but this method returns 0 when SETTING has no row.
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "textsize" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("textsize"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the textsize information
	 * 
	 * @param size
	 *            The textsize information
	 */
	public void updateSettingTextsize(int size) {
		
		ContentValues cv = new ContentValues();
		cv.put("textsize", size);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the vibrate information
	 * 
	 * @return The vibrate information
	 */
	public int getSettingVibrate() {
		
		int result = 0;
		Cursor cursor = db.query("SETTING", new String[] { "vibrate" }, null,
				null, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("vibrate"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the vibrate information
	 * 
	 * @param vibrate
	 *            The vibrate information
	 */
	public void updateSettingVibrate(int vibrate) {
		
		ContentValues cv = new ContentValues();
		cv.put("vibrate", vibrate);
		db.update("SETTING", cv, null, null);
		
	}
	
	/**
	 * Get the image id of the component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The id of the component
	 * @return The image id of the component,may returns 0 it the image id is
	 *         not set
	 */
	public int getComponentImgId(String Table, int id) {
		
		// Returns 0 both for a missing row and for an img that was never set, because the column
		// defaults to 0.
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query(Table, new String[] { "img" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("img"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the extra information of the component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The id of the component
	 * @return The extra information of the component,may returns 0 it the extra
	 *         information is not set
	 */
	public int getComponentExtra(String Table, int id) {
		
		// Returns 0 both for a missing row and for an extra that was never set.
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query(Table, new String[] { "extra" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("extra"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the max sequence of a table
	 * 
	 * @param Table
	 *            The table name
	 * @return The max sequence number
	 */
	public int getSequenceMax(String Table) {
		
		// max over an empty table is NULL, which getInt reads as 0. Table needs a sequence column,
		// as RC_MAIN and SCENE_MAIN have.
		Cursor c = db.rawQuery("select max(sequence) from " + Table, null);
		c.moveToFirst();
		int sequence = c.getInt(0);
		c.close();
		return sequence;
		
	}
	
	/**
	 * Get the sequence of a device or scene
	 * 
	 * @param Table
	 *            The table name
	 * @param id
	 *            The id of a device or scene
	 * @return The sequence of a device or scene
	 */
	public int getSequence(String Table, int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		// Returns 0 for a missing id, which is also the column default.
		Cursor cursor = db.query(Table, new String[] { "sequence" }, "id=?",
				new String[] { ID }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(cursor.getColumnIndex("sequence"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the carrier of the specific rc
	 * 
	 * @param id
	 *            The id of the rc want to get
	 * @return The carrier of the specific rc
	 */
	public int getRCCarrier(int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		// Returns 0 for a missing rc. New rcs are stored with 0x07, so 0 here means either that no
		// row exists or that 0 was set explicitly.
		Cursor cursor = db.query("RC_MAIN", new String[] { "carrier" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("carrier"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the carrier of the specific scene
	 * 
	 * @param id
	 *            The id of the scene want to get
	 * @return The carrier of the specific scene
	 */
	public int getSceneCarrier(int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query("SCENE_MAIN", new String[] { "carrier" },
				"id=?", new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("carrier"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * To set the carrier of the rc
	 * 
	 * @param id
	 *            The id of the rc want to set
	 * @param carrier
	 *            The carrier to be set
	 */
	public void updateRCCarrier(int id, int carrier) {
		
		ContentValues cv = new ContentValues();
		cv.put("carrier", carrier);
		String ID = String.format("%d", id);
		String[] args = { ID };
		db.update("RC_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Get the infrared data's type
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @return The infrared data's type
	 */
	public int getKeyDataType(String Table, int state) {
		
		// The data type is stored in the code column of the key table.
		int result = 0;
		String State = String.format("%d", state);
		Cursor cursor = db.query(Table, new String[] { "code" }, "state=?",
				new String[] { State }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("code"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Update the infrared data's type
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @param code
	 *            The code of the infrared data's type
	 */
	public void updateKeyDataType(String Table, int state, int code) {
		
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		String State = String.format("%d", state);
		String[] args = { State };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * To set the carrier of the scene
	 * 
	 * @param id
	 *            The id of the scene want to set
	 * @param carrier
	 *            The carrier to be set
	 */
	public void updateSceneCarrier(int id, int carrier) {
		
		ContentValues cv = new ContentValues();
		cv.put("carrier", carrier);
		String ID = String.format("%d", id);
		String[] args = { ID };
		db.update("SCENE_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Get the state of the specific component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @return The state of the specific component
	 */
	public int getComponentState(String Table, int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query(Table, new String[] { "state" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("state"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the study status of a whole rc
	 * 
	 * @param Table
	 *            The key table name
	 * @return The study status of the first key in the table
	 */
	public int getKeyStudy(String Table) {
		
		// There is no where clause and no order, so this returns the study value of whichever row
		// the query yields first, or 0 for an empty table.
		int result = 0;
		Cursor cursor = db.query(Table, new String[] { "study" }, null, null,
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("study"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the study status of a specific key
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @return The study status of the key
	 */
	public int getKeyStudy(String Table, int state) {
		
		int result = 0;
		String sta = String.format("%d", state);
		Cursor cursor = db.query(Table, new String[] { "study" }, "state=?",
				new String[] { sta }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("study"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * Get the study status of a scene
	 * 
	 * @param id
	 *            The id of the scene
	 * @return The study status of the scene
	 */
	public int getSceneStudy(int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query("SCENE_MAIN", new String[] { "study" },
				"id=?", new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("study"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * To get the count that the specific key table has study keys
	 * 
	 * @param Table
	 *            The key table name
	 * @return The count of study keys
	 */
	public int isThisComponentStudied(String Table) {
		
		int result = 0;
		// study is compared with the bound text "0". The column's INTEGER affinity turns that text
		// into the number 0, so this counts rows with study above zero. The result is a count, not
		// a flag.
		String zero = String.format("%d", 0);
		Cursor cursor = db.query(Table, new String[] { "count(*)" },
				"study>?", new String[] { zero }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(0);
			
		}
		cursor.close();
		return result;
		
	}
	
	/**
	 * To get all the entries in the scene data table
	 * 
	 * @param Table
	 *            The scene data table
	 * @return The stored SceneData's List
	 */
	public List<SceneData> getAllSceneDataInfo(String Table) {
		
		List<SceneData> list = new ArrayList<SceneData>();
		// A single projection string, as in refreshKeyPos. The code column is returned as type.
		Cursor cursor = db.query(Table, new String[] { "id,delay,code,addr" },
				null, null, null, null, null);
		while (cursor.moveToNext())
		{
			SceneData data = new SceneData();
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.delay = cursor.getInt(cursor.getColumnIndex("delay"));
			data.type = cursor.getInt(cursor.getColumnIndex("code"));
			data.addr = cursor.getInt(cursor.getColumnIndex("addr"));
			list.add(data);
		}
		cursor.close();
		return list;
		
	}
	
	public List<SceneDataEx> getAllSceneElement(String Table) {
		
		List<SceneDataEx> list = new ArrayList<SceneDataEx>();
		// data is read as a blob. description is null for rows added by an insertToSceneData
		// overload that does not set it.
		Cursor cursor = db.query(Table, new String[] { "id,delay,data,code,addr,description" },
				null, null, null, null, null);
		while (cursor.moveToNext())
		{
			SceneDataEx data = new SceneDataEx();
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.delay = cursor.getInt(cursor.getColumnIndex("delay"));
			data.data = cursor.getBlob(cursor.getColumnIndex("data"));
			data.type = cursor.getInt(cursor.getColumnIndex("code"));
			data.addr = cursor.getInt(cursor.getColumnIndex("addr"));
			data.description = cursor.getString(cursor.getColumnIndex("description"));
			list.add(data);
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get the binary stream of a specific entry in the scene data table
	 * 
	 * @param Table
	 *            The scene data table name
	 * @param id
	 *            The id of the entry
	 * @return The binary stream of the specific entry
	 */
	public byte[] getSceneIrData(String Table, int id) {
		
		// Returns null when no row has this id.
		byte[] data = null;
		String ID = String.format("%d", id);
		Cursor cursor = db.query(Table, new String[] { "data" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			data = cursor.getBlob(cursor.getColumnIndex("data"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return data;
		
	}
	
	/**
	 * To get the binary stream from the first row of the specific data table
	 * 
	 * @param Table
	 *            The data table name
	 * @return The binary stream,or null if there is none
	 */
	public byte[] getIrData(String Table) {
		
		byte[] data = null;
		// Any exception, such as a missing table, is printed and gives null, the same result as an
		// empty table.
		try
		{
			Cursor cursor = db.query(Table, new String[] { "data" }, null,
					null, null, null, null);
			if (cursor.moveToNext())
			{
				data = cursor.getBlob(cursor.getColumnIndex("data"));
				cursor.close();
				return data;
			} else
			{
				cursor.close();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * To judge the specific table is exist or not
	 * 
	 * @param Table
	 *            The table you want to judge
	 * @return If the table exist
	 */
	public boolean isTableExist(String Table) {
		
		boolean result = false;
		// A null name gives false without querying.
		if (Table == null)
		{
			return false;
		}
		try
		{
			Cursor cursor = null;
			// The trimmed name is compared with = against sqlite_master, which is case-sensitive
			// even though SQL table names are not. A table created as RC_1 is not found when asked
			// for as rc_1. Any exception also yields false.
			String sql = "select count(*) as c from Sqlite_master "
					+ " where type ='table' and name =?";
			cursor = db.rawQuery(sql, new String[] { Table.trim() });
			if (cursor.moveToNext())
			{
				int count = cursor.getInt(0);
				if (count > 0)
				{
					result = true;
				}
				
			}
			cursor.close();
			
		} catch (Exception e)
		{
		}
		return result;
		
	}
	
	/**
	 * Update the name of the specific rc
	 * 
	 * @param id
	 *            The rc id
	 * @param name
	 *            The new name of the rc
	 */
	public void updateRC_MAIN(int id, String name) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("RC_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * To set the sequence of a rc or scene
	 * 
	 * @param Table
	 *            The table name
	 * @param id
	 *            The id of the rc or scene
	 * @param sequence
	 *            The sequence number you want to set
	 */
	public void updateSequence(String Table, int id, int sequence) {
		
		// Table must have both id and sequence columns, as RC_MAIN and SCENE_MAIN do.
		ContentValues cv = new ContentValues();
		cv.put("sequence", sequence);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * Update the information of the specific rc
	 * 
	 * @param id
	 *            The id of the rc
	 * @param name
	 *            The new name of the rc
	 * @param icon
	 *            The new icon id of the rc
	 * @param type
	 *            The new type of the rc
	 * @param addr
	 *            The slave address of the rc
	 * @param bg
	 *            The new background id of the rc
	 * @param theme
	 *            The new theme id of the rc
	 */
	public void updateRC_MAIN(int id, String name, int icon, int type,
			byte addr, int bg, int theme) {
		
		// Leaves pages, carrier and sequence unchanged. bg goes to the extra column, as in
		// insertToRC_MAIN.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("icon", icon);
		cv.put("type", type);
		cv.put("addr", addr);
		cv.put("extra", bg);
		cv.put("theme", theme);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("RC_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Update the information of the specific rc
	 * 
	 * @param id
	 *            The id of the rc
	 * @param name
	 *            The new name of the rc
	 * @param icon
	 *            The new icon id of the rc
	 * @param type
	 *            The new type of the rc
	 * @param addr
	 *            The slave address of the rc
	 */
	public void updateRC_MAIN(int id, String name, int icon, int type, byte addr) {
		
		// Leaves extra (the background) and theme unchanged, unlike the seven-argument overload.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("icon", icon);
		cv.put("type", type);
		cv.put("addr", addr);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("RC_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Update the pages of the specific rc
	 * 
	 * @param id
	 *            The id of the specific rc
	 * @param pages
	 *            The new pages of the specific rc
	 */
	public void updateRC_MAINPages(int id, int pages) {
		
		ContentValues cv = new ContentValues();
		cv.put("pages", pages);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("RC_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * To get the max scene id in the database
	 * 
	 * @return The max id in the scene table
	 */
	public int getSceneMax() {
		
		// Returns 0 when SCENE_MAIN is empty, because max(id) is NULL there.
		Cursor c = db.rawQuery("select max(id) from SCENE_MAIN", null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
		
	}
	
	/**
	 * Add a scene to SCENE_MAIN
	 * 
	 * @param iconid
	 *            The resource id of the scene's icon
	 * @param scename
	 *            The name of the scene
	 * @param sequence
	 *            The sequence number of the scene
	 * 
	 * @return The id of the scene
	 */
	public int insertToSCENE_MAIN(int iconid, String scename, int sequence) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", scename);
		cv.put("icon", iconid);
		// New scenes start with carrier 0x07, like new rcs. study and count take their default of
		// 0.
		cv.put("carrier", (byte) 0x07);
		cv.put("sequence", sequence);
		db.insert("SCENE_MAIN", null, cv);
		// Same max(id) rule as in insertToRC_MAIN, applied to SCENE_MAIN.
		Cursor c = db.rawQuery("select max(id) from SCENE_MAIN", null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
		
	}
	
	/**
	 * To add a binary stream to the specific table in the database
	 * 
	 * @param Table
	 *            The table you want to add to
	 * @param data
	 *            The binary stream to be added
	 */
	public void insertToData(String Table, byte[] data) {
		
		ContentValues cv = new ContentValues();
		// The array is stored as a blob, and getIrData reads the first row back with getBlob. data
		// is NOT NULL, so a null array is not stored.
		cv.put("data", data);
		db.insert(Table, null, cv);
		
	}
	
	/**
	 * To add a binary stream to the specific table in the database
	 * 
	 * @param Table
	 *            The table you want to add to
	 * @param data
	 *            The binary stream to be added
	 * @param delay
	 *            The delay time to run this order
	 */
	public void insertToSceneData(String Table, byte[] data, int delay) {
		
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		// addr and code keep their default of 0, and description stays null.
		cv.put("delay", delay);
		db.insert(Table, null, cv);
		
	}
	
	public void insertToSceneData(String Table, byte[] data, int delay,
			int type, int addr) {
		
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		cv.put("delay", delay);
		cv.put("addr", addr);
		// type is written to the code column, which the readers return as type.
		cv.put("code", type);
		db.insert(Table, null, cv);
		
	}
	
	public void insertToSceneData(String Table, byte[] data, int delay,
			int type, int addr, String description) {
		
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		cv.put("delay", delay);
		cv.put("addr", addr);
		cv.put("code", type);
		cv.put("description", description);
		db.insert(Table, null, cv);
		
	}
	
	/**
	 * Update the name of the specific scene
	 * 
	 * @param id
	 *            The id of the scene
	 * @param name
	 *            The new name of the scene
	 * 
	 */
	public void updateScene_MAIN(int id, String name) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("SCENE_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Update the name and icon of the specific scene
	 * 
	 * @param id
	 *            The id of the scene
	 * @param name
	 *            The new name of the scene
	 * @param icon
	 *            The new icon id of the scene
	 */
	public void updateScene_MAIN(int id, String name, int icon) {
		
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("icon", icon);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("SCENE_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * Update the portrait rect of the component,this will change the component
	 * size when displaying in the main screen
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @param r
	 *            The new portrait rect of the component
	 */
	public void updateComponentRect(String Table, int id, Rect r) {
		
		// Only the portrait rect changes. The l-prefixed columns keep the rect given to
		// insertToComponent.
		ContentValues cv = new ContentValues();
		cv.put("pleft", r.left);
		cv.put("ptop", r.top);
		cv.put("pright", r.right);
		cv.put("pbottom", r.bottom);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * To update the value that how many keys the key learned
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state stand for the key
	 * @param vcount
	 *            How many keys learned
	 */
	public void updateKeyCount(String Table, int state, int vcount) {
		
		ContentValues cv = new ContentValues();
		cv.put("vcount", vcount);
		String State = String.format("%d", state);
		String[] args = { State };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * Set the position of the key which will be shown next time
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key
	 * @param pos
	 *            The posiiton to be shown next tiem
	 */
	public void updateKeyPos(String Table, int state, int pos) {
		
		// refreshKeyPos wraps any pos at or above vcount back to 1 on its next call, so a value
		// set here outside 1..vcount lasts only until that refresh.
		ContentValues cv = new ContentValues();
		cv.put("pos", pos);
		String State = String.format("%d", state);
		String[] args = { State };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * To set the image id of a component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @param imgid
	 *            The image id of the component
	 */
	public void updateComponentImg(String Table, int id, int imgid) {
		
		ContentValues cv = new ContentValues();
		cv.put("img", imgid);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * To set the page id of a component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @param page
	 *            The page id of the component
	 */
	public void updateComponentPage(String Table, int id, int page) {
		
		ContentValues cv = new ContentValues();
		cv.put("page", page);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * To set the extra information of a component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @param extra
	 *            The extra information of the component
	 */
	public void updateComponentExtra(String Table, int id, int extra) {
		
		ContentValues cv = new ContentValues();
		cv.put("extra", extra);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * To set the state of a component
	 * 
	 * @param Table
	 *            The component table name
	 * @param id
	 *            The component id
	 * @param state
	 *            The state of the component
	 */
	public void updateComponentState(String Table, int id, int state) {
		
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update(Table, cv, "id=?", args);
		
	}
	
	/**
	 * To set the study status of the specific key
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the specific key
	 * @param study
	 *            The study status to set
	 * @see DBHelper#isThisComponentStudied(String)
	 */
	public void updateKeyStudy(String Table, int state, int study) {
		
		ContentValues cv = new ContentValues();
		cv.put("study", study);
		String State = String.format("%d", state);
		String[] args = { State };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * To set the study status of the scene
	 * 
	 * @param id
	 *            The id of the specific scene
	 * @param study
	 *            The study status to set
	 */
	public void updateSceneStudy(int id, int study) {
		
		ContentValues cv = new ContentValues();
		cv.put("study", study);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("SCENE_MAIN", cv, "id=?", args);
		
	}
	
	/**
	 * To clear all the key's information in the key table
	 * 
	 * @param Table
	 *            The key table name
	 */
	public void updateKeyForClear(String Table) {
		
		// Resets vcount, pos and study on every key, keeping name and code.
		ContentValues cv = new ContentValues();
		cv.put("vcount", 0);
		cv.put("pos", 0);
		cv.put("study", 0);
		db.update(Table, cv, null, null);
		
	}
	
	/**
	 * To clear the key's information int the key table
	 * 
	 * @param Table
	 *            The key table name
	 * @param state
	 *            The state of the key want to clear
	 */
	public void updateKeyForClear(String Table, int state) {
		
		// Same reset as the one-argument overload, limited to the single key with this state.
		ContentValues cv = new ContentValues();
		cv.put("vcount", 0);
		cv.put("pos", 0);
		cv.put("study", 0);
		String State = String.format("%d", state);
		String[] args = { State };
		db.update(Table, cv, "state=?", args);
		
	}
	
	/**
	 * Delete the specific rc from RC_MAIN
	 * 
	 * @param id
	 *            The id of the rc
	 */
	public void deleteFromRC_MAIN(int id) {
		
		// delete from database
		String ID = String.format("%d", id);
		// Removes only the RC_MAIN row. The rc's own tables are dropped by deleteRC.
		db.delete("RC_MAIN", "id = ?", new String[] { ID });
		
	}
	
	/**
	 * Delete the specific scene from SCENE_MAIN
	 * 
	 * @param id
	 *            The id of the scene
	 */
	public void deleteFromSCENE_MAIN(int id) {
		
		// delete from database
		String ID = String.format("%d", id);
		// Removes only the SCENE_MAIN row. Its SCENE_DATA_<id> table is dropped by
		// deleteSCENEDATA.
		db.delete("SCENE_MAIN", "id = ?", new String[] { ID });
		
	}
	
	public void deleteSCENEDATA(int id) {
		
		// There is no IF EXISTS, so this throws when SCENE_DATA_<id> is missing.
		db.execSQL("drop table SCENE_DATA_" + id);
		
	}
	
	/**
	 * Delete a device from the device list
	 * 
	 * @param id
	 *            The id of the device
	 */
	public void deleteDeviceList(int id) {
		
		// delete from database
		String ID = String.format("%d", id);
		db.delete("DEVICE_LIST", "id = ?", new String[] { ID });
		
	}
	
	/**
	 * Delete a slave from the list
	 * 
	 * @param addr
	 *            The addr of the slave will be deleted
	 */
	public void deleteSlaveList(int addr) {
		
		// delete from database
		String ADDR = String.format("%d", addr);
		db.delete("SLAVE_LIST", "addr = ?", new String[] { ADDR });
		
	}
	
	/**
	 * Drop the component table of the rc and all its key and data tables
	 * 
	 * @param rcId
	 *            The id of the rc
	 */
	public void deleteRC(int rcId) {
		
		// RC_<rcId> is dropped before its key and data tables are looked up. DROP TABLE without IF
		// EXISTS throws when that table is missing, and then none of the rc's KEY_ or DATA_ tables
		// are dropped.
		db.execSQL("drop table RC_" + rcId);
		// drop all the key and data tables of this rc
		String sql = "select name from Sqlite_master "
				+ " where type ='table' and (name like 'KEY\\_" + rcId + "\\_%' escape '\\' or name like 'DATA\\_" + rcId
				+ "\\_%' escape '\\')";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext())
		{
			// The name comes from sqlite_master, so it always names a table that exists at query
			// time.
			db.execSQL("drop table "
					+ cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		
	}
	
	/**
	 * Delete all devices from list,clear the list
	 */
	public void deleteAllDeviceList() {
		
		// delete all from database
		db.delete("DEVICE_LIST", null, null);
		
	}
	
	/**
	 * To delete all the whole rc's infrared data table
	 * 
	 * @param headname
	 *            The head name of the table you want to delete
	 */
	public void deleteRCDATA(String headname) {
		
		String sql = "select name from Sqlite_master "
				+ " where type ='table' and (name like ? escape '\\')";
		// Only '%' is appended, so headname is used as a LIKE pattern as given. An unescaped '_'
		// in it matches any single character, so "DATA_5_" also matches DATA_51_2. Because of the
		// escape clause, a literal underscore must be passed as "\_".
		Cursor cursor = db.rawQuery(sql, new String[] { headname + "%" });
		while (cursor.moveToNext())
		{
			db.execSQL("drop table "
					+ cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		
	}
	
	/**
	 * Delete a table from database
	 * 
	 * @param Table
	 *            The table you want to delete
	 */
	public void deleteATable(String Table) {
		
		// There is no IF EXISTS, so this throws when the table is missing.
		db.execSQL("drop table " + Table);
		
	}
	
	/**
	 * Delete a component from database
	 * 
	 * @param id
	 *            The id of the component
	 */
	public void deleteComponent(String Table, int id) {
		
		// delete from database
		String ID = String.format("%d", id);
		db.delete(Table, "id = ?", new String[] { ID });
		
	}
	
	/**
	 * Delete all components of a page from database
	 * 
	 * @param page
	 *            The page of the components
	 */
	public void deleteComponentByPage(String Table, int page) {
		
		String PAGE = String.format("%d", page);
		// Removes every component on this page in one statement. The ids of the remaining rows do
		// not change.
		db.delete(Table, "page = ?", new String[] { PAGE });
		
	}
	
	/**
	 * To get all the data from RC_MAIN,ordered by sequence
	 * 
	 * @return Data list in the menu
	 */
	public List<LeftItemData> getAllFromRC_MAIN() {
		
		List<LeftItemData> list = new ArrayList<LeftItemData>();
		// Rows are ordered by sequence. Rows with equal sequence come back in no fixed order.
		Cursor cursor = db.query("RC_MAIN", new String[] { "id", "name", "icon", "type",
				"pages", "addr", "extra", "theme", "sequence" }, null,
				null, null, null, "sequence asc");
		while (cursor.moveToNext())
		{
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int pages = cursor.getInt(cursor.getColumnIndex("pages"));
			int addr = cursor.getInt(cursor.getColumnIndex("addr"));
			int bgpic = cursor.getInt(cursor.getColumnIndex("extra"));
			int theme = cursor.getInt(cursor.getColumnIndex("theme"));
			int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			// The (byte) cast undoes the signed storage from insertToRC_MAIN, turning -128 back
			// into 0x80.
			LeftItemData data = new LeftItemData(id, type, iconid, name, pages,
					(byte) addr, bgpic, theme, sequence);
			list.add(data);
			
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get a data from RC_MAIN by id
	 * 
	 * @param id
	 *            The rc information you want to get
	 * @return Data in the menu
	 */
	public LeftItemData getOneFromRC_MAIN(int id) {
		
		LeftItemData data;
		String ID = String.format("%d", id);
		Cursor cursor = db.query("RC_MAIN", new String[] { "id", "name", "icon", "type",
				"pages", "addr", "extra", "theme", "sequence" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int dbId = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int pages = cursor.getInt(cursor.getColumnIndex("pages"));
			int addr = cursor.getInt(cursor.getColumnIndex("addr"));
			int bgpic = cursor.getInt(cursor.getColumnIndex("extra"));
			int theme = cursor.getInt(cursor.getColumnIndex("theme"));
			int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			data = new LeftItemData(dbId, type, iconid, name, pages, (byte) addr,
					bgpic, theme, sequence);
			cursor.close();
		} else
		{
			cursor.close();
			data = null;
		}
		return data;
		
	}
	
	/**
	 * To get a data from RC_MAIN by name
	 * 
	 * @param name
	 *            The rc information you want to get
	 * @return Data in the menu
	 */
	public LeftItemData getOneFromRC_MAIN(String name) {
		
		LeftItemData data;
		// name is not unique in RC_MAIN. With duplicates, the first row the query yields is
		// returned; with none, null.
		Cursor cursor = db.query("RC_MAIN", new String[] { "id", "name", "icon", "type",
				"pages", "addr", "extra", "theme", "sequence" }, "name=?",
				new String[] { name }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			String ownname = cursor.getString(cursor.getColumnIndex("name"));
			int dbId = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int pages = cursor.getInt(cursor.getColumnIndex("pages"));
			int addr = cursor.getInt(cursor.getColumnIndex("addr"));
			int bgpic = cursor.getInt(cursor.getColumnIndex("extra"));
			int theme = cursor.getInt(cursor.getColumnIndex("theme"));
			int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			data = new LeftItemData(dbId, type, iconid, ownname, pages,
					(byte) addr, bgpic, theme, sequence);
			cursor.close();
		} else
		{
			cursor.close();
			data = null;
		}
		return data;
		
	}
	
	/**
	 * To get the first data from RC_MAIN
	 * 
	 * @return Data in the menu,or null if there is none
	 */
	public LeftItemData getOneFromRC_MAIN() {
		
		LeftItemData data;
		// No order is given, so "first" is whatever row the query yields first, not the lowest
		// sequence.
		Cursor cursor = db.query("RC_MAIN", new String[] { "id", "name", "icon", "type",
				"pages", "addr", "extra", "theme", "sequence" }, null, null, null,
				null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int dbId = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int pages = cursor.getInt(cursor.getColumnIndex("pages"));
			int addr = cursor.getInt(cursor.getColumnIndex("addr"));
			int bgpic = cursor.getInt(cursor.getColumnIndex("extra"));
			int theme = cursor.getInt(cursor.getColumnIndex("theme"));
			int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			data = new LeftItemData(dbId, type, iconid, name, pages, (byte) addr,
					bgpic, theme, sequence);
			cursor.close();
		} else
		{
			cursor.close();
			data = null;
		}
		return data;
		
	}
	
	/**
	 * To get a device information from database
	 * 
	 * @param addr
	 *            The device addr
	 * @return The device information
	 */
	public NodeInfo getOneFromSlaveList(byte addr) {
		
		NodeInfo data;
		Cursor cursor = db.query("SLAVE_LIST", new String[] { "addr", "name",
				"type", "passwd", "lock", "extra" }, "addr=?", new String[] { String.format("%d", addr) },
				null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			data = new NodeInfo();
			data.label = cursor.getString(cursor.getColumnIndex("name"));
			// addr, type and extra are cut to a byte, and lock becomes true for any value above 0.
			data.address = (byte) cursor.getInt(cursor.getColumnIndex("addr"));
			data.flags = (byte) cursor.getInt(cursor.getColumnIndex("type"));
			data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
			data.level = (byte) cursor.getInt(cursor.getColumnIndex("extra"));
			int lock = cursor.getInt(cursor.getColumnIndex("lock"));
			data.locked = lock > 0 ? true : false;
			cursor.close();
		} else
		{
			cursor.close();
			data = null;
		}
		return data;
		
	}
	
	/**
	 * To get all the data from SCENE_MAIN,with sequence set to 0
	 * 
	 * @return Data list in the menu
	 */
	public List<RightItemData> getAllFromSCENE_MAINX() {
		
		List<RightItemData> list = new ArrayList<RightItemData>();
		// There is no ordering, and sequence is set to 0 for every item regardless of the stored
		// value.
		Cursor cursor = db.query("SCENE_MAIN", new String[] { "id", "name", "icon" },
				null, null, null, null, null);
		while (cursor.moveToNext())
		{
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int sequence = 0;
			RightItemData data = new RightItemData(id, iconid, name, sequence);
			list.add(data);
			
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get all the data from SCENE_MAIN,ordered by sequence
	 * 
	 * @return Data list in the menu
	 */
	public List<RightItemData> getAllFromSCENE_MAIN() {
		
		List<RightItemData> list = new ArrayList<RightItemData>();
		Cursor cursor = db.query("SCENE_MAIN", new String[] { "id", "name", "icon",
				"sequence" }, null, null, null, null, "sequence asc");
		while (cursor.moveToNext())
		{
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int iconid = cursor.getInt(cursor.getColumnIndex("icon"));
			int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			RightItemData data = new RightItemData(id, iconid, name, sequence);
			list.add(data);
			
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get all the components from the table
	 * 
	 * @param Table
	 *            The component table want to get from
	 * @return The data list in the table
	 */
	public List<ComponentData> getAllFromComponentTable(String Table) {
		
		List<ComponentData> list = new ArrayList<ComponentData>();
		// state, img and extra are not read here. getComponentState, getComponentImgId and
		// getComponentExtra read them.
		Cursor cursor = db
				.query(Table, new String[] { "id", "type", "lleft", "ltop", "lright",
						"lbottom", "pleft", "ptop", "pright", "pbottom",
						"page" }, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			ComponentData c = new ComponentData();
			c.id = cursor.getInt(cursor.getColumnIndex("id"));
			c.type = cursor.getInt(cursor.getColumnIndex("type"));
			c.lrect = new Rect(cursor.getInt(cursor.getColumnIndex("lleft")),
					cursor.getInt(cursor.getColumnIndex("ltop")),
					cursor.getInt(cursor.getColumnIndex("lright")),
					cursor.getInt(cursor.getColumnIndex("lbottom")));
			c.prect = new Rect(cursor.getInt(cursor.getColumnIndex("pleft")),
					cursor.getInt(cursor.getColumnIndex("ptop")),
					cursor.getInt(cursor.getColumnIndex("pright")),
					cursor.getInt(cursor.getColumnIndex("pbottom")));
			c.page = cursor.getInt(cursor.getColumnIndex("page"));
			list.add(c);
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get how many pages of the specific rc
	 * 
	 * @param id
	 *            The id of the rc
	 * @return The pages of the rc
	 */
	public int getPagesFromRC_MAIN(int id) {
		
		int result = 0;
		String ID = String.format("%d", id);
		Cursor cursor = db.query("RC_MAIN", new String[] { "pages" }, "id=?",
				new String[] { ID }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			result = cursor.getInt(cursor.getColumnIndex("pages"));
			cursor.close();
		} else
		{
			cursor.close();
		}
		return result;
		
	}
	
	/**
	 * To get the information of the specific keys by the state
	 * 
	 * @param Table
	 *            The key table from which is got the information
	 * @param state
	 *            The state of the key you want to get
	 * @return The information of the specific key
	 */
	public KeyData getOneRecordFromKey(String Table, int state) {
		
		KeyData data = null;
		String State = String.format("%d", state);
		Cursor cursor = db.query(Table, new String[] { "state", "name", "vcount", "pos",
				"study" }, "state=?", new String[] { State }, null, null, null);
		// Never returns null. Without a matching row, the fields keep their initial values.
		data = new KeyData();
		if (cursor.moveToNext())
		{
			data.name = cursor.getString(cursor.getColumnIndex("name"));
			data.state = cursor.getInt(cursor.getColumnIndex("state"));
			data.vcount = cursor.getInt(cursor.getColumnIndex("vcount"));
			data.pos = cursor.getInt(cursor.getColumnIndex("pos"));
			data.study = cursor.getInt(cursor.getColumnIndex("study"));
		}
		cursor.close();
		return data;
		
	}
	
	/**
	 * To get the information of the checked item of the device list
	 * 
	 * @return The information of the checked item
	 */
	public DeviceData getCheckRecordFromDevieList() {
		
		// Unlike getChooseFromDevieList, this never returns null. With no chosen device, the
		// fields keep their initial values.
		String choose = String.format("%d", 1);
		DeviceData data = new DeviceData();
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "id", "name", "key",
				"mac" }, "choose=?", new String[] { choose }, null, null, null);
		if (cursor.moveToNext())
		{
			data.key = cursor.getString(cursor.getColumnIndex("key"));
			data.mac = cursor.getString(cursor.getColumnIndex("mac"));
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.name = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return data;
		
	}
	
	/**
	 * To get all the devices in the device list
	 * 
	 * @return The device list
	 */
	public List<DeviceData> getAllFromDevieList() {
		
		List<DeviceData> list = new ArrayList<DeviceData>();
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "id", "name", "key",
				"mac", "choose", "passwd" }, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			DeviceData data = new DeviceData();
			data.key = cursor.getString(cursor.getColumnIndex("key"));
			data.mac = cursor.getString(cursor.getColumnIndex("mac"));
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.choose = cursor.getInt(cursor.getColumnIndex("choose"));
			data.name = cursor.getString(cursor.getColumnIndex("name"));
			data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
			list.add(data);
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * To get the chosen device in the device list
	 * 
	 * @return The chosen device,or null if there is none
	 */
	public DeviceData getChooseFromDevieList() {
		
		DeviceData data;
		String choose = String.format("%d", 1);
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "id", "name", "key",
				"mac", "choose", "passwd" }, "choose=?", new String[] { choose },
				null, null, null);
		// Returns null when no row has choose = 1. With several such rows, the first one the query
		// yields is returned.
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			data = new DeviceData();
			data.key = cursor.getString(cursor.getColumnIndex("key"));
			data.mac = cursor.getString(cursor.getColumnIndex("mac"));
			data.id = cursor.getInt(cursor.getColumnIndex("id"));
			data.choose = cursor.getInt(cursor.getColumnIndex("choose"));
			data.name = cursor.getString(cursor.getColumnIndex("name"));
			data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
			cursor.close();
		} else
		{
			cursor.close();
			data = null;
		}
		return data;
		
	}
	
	/**
	 * To get all the timers in the alarm table
	 * 
	 * @return The timer list
	 */
	public List<IrFrame> getAllFromAlarmData() {
		
		List<IrFrame> list = new ArrayList<IrFrame>();
		Cursor cursor = db.query("ALARM_DATA", new String[] { "id", "sum", "altern",
				"alarm", "time", "name" }, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			IrFrame data = new IrFrame();
			// id, altern and alarm are cut to a byte, so stored values above 127 come back
			// negative.
			data.index = (byte) cursor.getInt(cursor.getColumnIndex("id"));
			data.mode = (byte) cursor.getInt(cursor.getColumnIndex("altern"));
			data.repeat = (byte) cursor.getInt(cursor.getColumnIndex("alarm"));
			int minutes = cursor.getInt(cursor.getColumnIndex("time"));
			// time holds minutes since midnight. For example, 450 splits into hour 450 / 60 = 7
			// and minute 450 - 420 = 30.
			data.hour = (byte) (minutes / 60);
			data.minute = (byte) (minutes - data.hour * 60);
			try
			{
				// Every Java platform supports UTF-8, so this catch does not run in practice.
				data.name = cursor.getString(
						cursor.getColumnIndex("name")).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			list.add(data);
		}
		cursor.close();
		return list;
		
	}
	
	public void deleteAlarmData(int id) {
		
		db
				.delete("ALARM_DATA", "id = ?",
						new String[] { String.format("%d", id) });
		
	}
	
	public void deleteAlarmData() {
		
		// There is no where clause, so every timer is removed.
		db.delete("ALARM_DATA", null, null);
		
	}
	
	public void insertToAlarmDataFaster(List<IrFrame> list) {
		
		// The whole list goes in one transaction. Any exception skips setTransactionSuccessful, so
		// endTransaction rolls back every row of the list instead of keeping part of it.
		db.beginTransaction();
		try
		{
			for (int i = 0; i < list.size(); ++i)
			{
				IrFrame data = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("id", data.index);
				cv.put("altern", data.mode);
				cv.put("alarm", data.repeat);
				// Hour and minute are packed as minutes since midnight, so 7:30 is stored as 7 *
				// 60 + 30 = 450. getAllFromAlarmData splits it back.
				cv.put("time", data.hour * 60 + data.minute);
				try
				{
					cv.put("name", new String(data.name, "UTF-8"));
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// insert reports a failure such as a duplicate id by returning -1 rather than
				// throwing. That row is then absent while the rest of the list still commits.
				db.insert("ALARM_DATA", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
		
	}
	
	public void insertToAlarmData(IrFrame data) {
		
		ContentValues cv = new ContentValues();
		cv.put("id", data.index);
		cv.put("altern", data.mode);
		cv.put("alarm", data.repeat);
		// Same minutes-since-midnight packing as in insertToAlarmDataFaster, e.g. 23:59 gives
		// 1439.
		cv.put("time", data.hour * 60 + data.minute);
		try
		{
			cv.put("name", new String(data.name, "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		db.insert("ALARM_DATA", null, cv);
		
	}
	
	/**
	 * Get all the slaves from database
	 * 
	 * @return All slaves in this device
	 */
	public List<NodeInfo> getAllFromSlaveList() {
		
		List<NodeInfo> list = new ArrayList<NodeInfo>();
		// Same byte casts and lock rule as in getOneFromSlaveList.
		Cursor cursor = db.query("SLAVE_LIST", new String[] { "addr", "name",
				"type", "passwd", "lock", "extra" }, null, null, null, null,
				null);
		while (cursor.moveToNext())
		{
			NodeInfo data = new NodeInfo();
			data.address = (byte) cursor.getInt(cursor.getColumnIndex("addr"));
			data.flags = (byte) cursor.getInt(cursor.getColumnIndex("type"));
			data.label = cursor.getString(cursor.getColumnIndex("name"));
			data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
			data.level = (byte) cursor.getInt(cursor.getColumnIndex("extra"));
			int lock = cursor.getInt(cursor.getColumnIndex("lock"));
			data.locked = lock > 0 ? true : false;
			list.add(data);
			
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * Get the slave name from database
	 * 
	 * @param addr
	 *            The addr of the slave
	 * @return The name of the slave got by its addr
	 */
	public String getNameFromSlaveList(int addr) {
		
		String name;
		// addr is an int here, so the lookup text is the plain decimal value, unlike the byte
		// overload getOneFromSlaveList. Returns null when no row matches.
		Cursor cursor = db.query("SLAVE_LIST", new String[] { "name" },
				"addr=?", new String[] { String.format("%d", addr) }, null, null, null);
		boolean hasNext = cursor.moveToNext();
		if (hasNext)
		{
			name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();
		} else
		{
			cursor.close();
			name = null;
		}
		return name;
		
	}
	
	/**
	 * To add a BITX to the  list
	 * 
	 * @param key
	 *            The key of the BITX
	 * @param mac
	 *            The mac address of the BITX
	 * @param check
	 *            Whether the BITX is checked
	 * @return The id of the BITX
	 */
	public int insertToDeviceList(String key, String mac, int check, int passwd) {
		
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("mac", mac);
		cv.put("choose", check);
		// Every new device gets the name "blank" until updateDeviceName changes it. choose is
		// stored as given; call updateCheckForDeviceList to keep a single chosen device.
		cv.put("name", "blank");
		cv.put("passwd", passwd);
		db.insert("DEVICE_LIST", null, cv);
		// Same max(id) rule as in insertToRC_MAIN, applied to DEVICE_LIST.
		Cursor c = db.rawQuery("select max(id) from DEVICE_LIST", null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
		
	}
	
	/**
	 * Insert a slave to data list
	 * 
	 * @param addr
	 *            The addr of the slave
	 * @param name
	 *            The name of the slave
	 * @param type
	 *            The type of the slave
	 * @return If the slave was inserted
	 */
	public boolean insertToSlaveList(int addr, String name, int type,
			int passwd, int lock, int extra) {
		
		ContentValues cv = new ContentValues();
		cv.put("addr", addr);
		cv.put("name", name);
		cv.put("type", type);
		cv.put("passwd", passwd);
		cv.put("lock", lock);
		cv.put("extra", extra);
		Cursor c = db
				.rawQuery("SELECT count(*) FROM SLAVE_LIST where addr=" + addr,
						null);
		int count = 0;
		if (c.moveToNext())
			count = c.getInt(0);
		// addr is the primary key of SLAVE_LIST, so count is 0 or 1. The insert runs only when no
		// slave has this address yet. A false result means the existing row was left untouched.
		if (count != 1)
		{
			db.insert("SLAVE_LIST", null, cv);
			c.close();
			return true;
		}
		c.close();
		return false;
		
	}
	
	/**
	 * Update the check for BITX list
	 * 
	 * @param id
	 *            The id of the BITX
	 */
	public void updateCheckForDeviceList(int id) {
		
		// choose is cleared on every row first and then set on one, so at most one device ends up
		// with choose = 1. An id with no row leaves no device chosen.
		ContentValues cv = new ContentValues();
		cv.put("choose", 0);
		db.update("DEVICE_LIST", cv, null, null);
		ContentValues cv2 = new ContentValues();
		cv2.put("choose", 1);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("DEVICE_LIST", cv2, "id=?", args);
		
	}
	
	/**
	 * To get how many BITX in device list
	 * 
	 * @return The BITX count in device list
	 */
	public int getDeviceListCount() {
		
		int count = 0;
		Cursor c = db.rawQuery("SELECT count(*) FROM DEVICE_LIST", null);
		if (c.moveToNext())
			count = c.getInt(0);
		c.close();
		return count;
		
	}
	
	/**
	 * Judge if the name of the rc is exist
	 * 
	 * @param name
	 *            The name need to check
	 * @return If the rc currently exist
	 */
	public int isRCExist(String name) {
		
		int result = 0;
		// Returns a count rather than a flag. name has an index but no unique constraint, so the
		// count can exceed 1.
		Cursor cursor = db.query("RC_MAIN", new String[] { "count(*)" }, "name=?",
				new String[] { name }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(0);
			
		}
		cursor.close();
		return result;
		
	}
	
	/**
	 * To get how many BITX has been checked
	 * 
	 * @return How many BITX has been checked
	 */
	public int getChooseDeviceCount() {
		
		int result = 0;
		String choose = String.format("%d", 1);
		// This stays at 0 or 1 while only updateCheckForDeviceList sets choose. updateDeviceChoose
		// and insertToDeviceList can push it higher.
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "count(*)" },
				"choose=?", new String[] { choose }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(0);
			
		}
		cursor.close();
		return result;
		
	}
	
	/**
	 * Judge if the name of the scene is exist
	 * 
	 * @param name
	 *            The name need to check
	 * @return If the scene currently exist
	 */
	public int isSceneExist(String name) {
		
		int result = 0;
		Cursor cursor = db.query("SCENE_MAIN", new String[] { "count(*)" },
				"name=?", new String[] { name }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
		
	}
	
	/**
	 * Judge if the key of the BITX is exist
	 * 
	 * @param key
	 *            The key of the BITX
	 * @return If the key is existed
	 */
	public int isKeyInDeviceList(String key) {
		
		int result = 0;
		// key has an index but no unique constraint, so the count can exceed 1.
		Cursor cursor = db.query("DEVICE_LIST", new String[] { "count(*)" },
				"key=?", new String[] { key }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
		
	}
	
	/**
	 * To check if a column is exist in a specific table
	 * 
	 * @param tableName
	 *            The table want to check
	 * @param columnName
	 *            The column want to check
	 * @return If the column exist
	 */
	public boolean checkColumnExist(String tableName, String columnName) {
		
		Cursor cursor = null;
		boolean result = false;
		try
		{
			// LIMIT 0 returns no rows, but the cursor still lists every column, so the check needs
			// no data. A missing table throws, and the result stays false.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0;",
					null);
			result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
			// Each close is guarded by isClosed, so the finally block never closes the cursor a
			// second time.
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		} catch (Exception e)
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
			return result;
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return result;
		
	}
	
	/**
	 * To add a new integer column to a table
	 * 
	 * @param table
	 *            The table you want to alter
	 * @param column
	 *            The column you want to add
	 * @return Always true
	 */
	public boolean addIntColumn(String table, String column) {
		
		// An added NOT NULL column needs a non-null default when the table already has rows;
		// existing rows get 0. Adding a column that already exists throws, so test with
		// checkColumnExist first.
		db.execSQL("ALTER TABLE " + table
				+ " ADD "
				+ column + " INTEGER UNSIGNED NOT NULL DEFAULT '0';");
		return true;
		
	}
	
	/**
	 * To add a new string column to a table
	 * 
	 * @param table
	 *            The table you want to alter
	 * @param column
	 *            The column you want to add
	 * @return Always true
	 */
	public boolean addColumn(String table, String column) {
		
		// The new column is nullable, so existing rows hold null in it.
		db.execSQL("ALTER TABLE " + table
				+ " ADD " + column
				+ " VARCHAR(40);");
		return true;
		
	}
	
	/**
	 * To clear the learned data of a key before it is learned again
	 * 
	 * @param Table
	 *            The data table name, "DATA_id_device_key_step"; it is created when missing
	 */
	public void deleteData(String Table) {
		
		createDataTable(Table);
		db.delete(Table, null, null);
		
	}
	
	/**
	 * To switch a timer on or off
	 * 
	 * @param id
	 *            The id of the timer
	 * @param altern
	 *            The mode to set, 1 on and 0 off
	 */
	public void updateAlarmDataAltern(int id, int altern) {
		
		ContentValues cv = new ContentValues();
		cv.put("altern", altern);
		String Id = String.format("%d", id);
		String[] args = { Id };
		db.update("ALARM_DATA", cv, "id=?", args);
		
	}
	
}
