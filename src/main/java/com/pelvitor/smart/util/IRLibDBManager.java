/*
 * Reads an infrared code library that ships as a prebuilt SQLite file. The constructor copies the
 * asset into the databases folder before building the open helper, whose onCreate is empty, so
 * every table comes from the copied file. Each query method opens a readable handle, reads its
 * rows, closes cursor and handle, and returns an int or a result object, with -1 or an unfilled
 * object when nothing matches.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IRLibDBManager
{
	private DatabaseHelper mDbHelper;
	
	public IRLibDBManager(Context ctx)
	{
	   copyLibrary(ctx);
	   mDbHelper = new DatabaseHelper(ctx);	
	}
	
	/**
	 * The library ships as the asset irlib.db; it is copied to the databases folder before the
	 * helper first opens it, so the helper never creates an empty file in its place.
	 */
	private static void copyLibrary(Context ctx)
	{
		File file = ctx.getDatabasePath("irlib.db");
		// An existing file is kept as it is, so the asset is copied only when no file is there
		// yet.
		if (file.exists())
		{
			return;
		}
		// mkdirs makes sure the databases folder exists before the output stream is opened.
		file.getParentFile().mkdirs();
		try
		{
			InputStream in = ctx.getAssets().open("irlib.db");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of stream, and each pass writes up to 4096 bytes.
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		}
		catch (IOException e)
		{
			// An IOException is only printed, so the constructor still goes on to build the
			// helper.
			e.printStackTrace();
		}
	}
	
	public static final String TABLE_BRAND = "brand";
	public static final String TABLE_MODEL = "model";
	public static final String TABLE_FORMATS = "formats";
	public static final String TABLE_P3000 = "P3000";
	public static final String TABLE_P15000 = "P15000";
	
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		private static final String DB_FILE = "irlib.db";
		private static final int DB_VERSION = 1;

		public DatabaseHelper(Context context)
		{
			// The file name matches the one copyLibrary writes, so the helper opens the copied
			// library.
			super(context, DB_FILE, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// An upgrade only calls the empty onCreate, so the tables stay as copied.
			onCreate(db);
		}
	}
	
	public SQLiteDatabase getReadableDatabase()
	{
		// Returns the helper's handle without closing it, leaving that to the caller.
		return mDbHelper.getReadableDatabase();
	}
	
	public List<IRLibBrandData> getAllBrand()
	{
		List<IRLibBrandData> infos = new ArrayList<IRLibBrandData>();
		
		// 只读方式打开文件
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		// A null selection reads every brand row, each becoming one IRLibBrandData in cursor
		// order.
		Cursor cursor = db.query(TABLE_BRAND, new String[] { "brandname", "model_list" }, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			IRLibBrandData info = new IRLibBrandData();
			info.brandName = cursor.getString(cursor.getColumnIndex("brandname"));
			info.modelList = cursor.getString(cursor.getColumnIndex("model_list"));
			
			infos.add(info);
		}
		cursor.close();
		
		db.close();
       
        return infos;
	}
	
	public int getP15000Index(int index)
	{
		int result = -1;
		
		// 只读方式打开文件
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
        String str = String.format("%d", index);
        // Returns -1 when no row has this id.
        Cursor cursor = db.query(TABLE_P15000, new String[]{"pid"}, "id=?", new String[]{str}, null, null, null);
        if(cursor.moveToNext())
        {
        	result = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();

		db.close();
		
		return result;
	}
	
	public int getP3000Index(int index)
	{
		int result = -1;
		
		// 只读方式打开文件
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
        String str = String.format("%d", index);
        Cursor cursor = db.query(TABLE_P3000, new String[]{"pid"}, "id=?", new String[]{str}, null, null, null);
        if(cursor.moveToNext())
        {
        	result = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();

		db.close();
		
		return result;
	}
	
	/**
	 * 根据型号代码获得格式ID索引
	 * @param modelCode
	 * @return
	 */
	public ModelTableData getFormatId(String modelCode)
	{
		// Returned with all fields 0 when no model row matches modelCode.
		ModelTableData result = new ModelTableData();

		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		// One element of comma-joined names works because the columns are joined into the SELECT
		// text; the column spelled m_key_squency fills m_key_sequence.
		Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_format_id,m_keyfile,m_key_squency"}, 
				"m_code=?", new String[] { modelCode }, null, null, null);
		if (cursor.moveToNext())
		{
			result.m_format_id = cursor.getInt(cursor.getColumnIndex("m_format_id"));
		
			result.m_key_sequence = cursor.getInt(cursor.getColumnIndex("m_key_squency"));
			result.m_keyfile = cursor.getInt(cursor.getColumnIndex("m_keyfile"));
		}
		cursor.close();
		
		db.close();
		
		return result;
	}
	public FormatsTableData getFormatString(int index)
	{
		FormatsTableData result = new FormatsTableData();
		
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		// The same comma-joined column form; the c3rv column is copied into the crv3 field.
		Cursor cursor = db.query(TABLE_FORMATS, new String[]{"format_string,c3rv"}, 
				"id=?", new String[] { String.format("%d", index) }, null, null, null);
		if (cursor.moveToNext())
		{
			result.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
			result.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
		}
		cursor.close();
		
		db.close();
		
		return result;
	}
}
