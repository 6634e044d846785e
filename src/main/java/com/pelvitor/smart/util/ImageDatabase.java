/*
 * Stores images as blobs in the IMAGE_DATA table of a SQLCipher database. Call open first, because
 * every other method uses the database field that open sets. insertImage returns the new row's id,
 * getImage decodes a stored row back into a Bitmap, and deleteImage removes a row by id.
 */
package com.pelvitor.smart.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 图片数据管理类
 *
 */
public final class ImageDatabase {
	
	private SQLiteDatabase database;
	
	/**
	 * 插入图片数据
	 * 
	 * @param stream
	 *            图片数据流
	 * @return id
	 */
	public final int insertImage(ByteArrayOutputStream stream) {
		ContentValues values = new ContentValues();
		values.put("img", stream.toByteArray());
		database.insert("IMAGE_DATA", null, values);
		
		// Reads the new id back as the largest id in the table; with AUTOINCREMENT the row just
		// inserted holds the largest id.
		Cursor cursor = database.rawQuery("select max(id) from IMAGE_DATA", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		
		return id;
	}

	/**
	 * 获取图片数据
	 * 
	 * @param id
	 *            id
	 * @return 图片，不存在时为null
	 */
	public final Bitmap getImage(int id) {
		// The integer id becomes a decimal string because selection arguments are passed as
		// strings.
		String imageId = String.format("%d", id);
		Cursor cursor = database.query("IMAGE_DATA", new String[] { "img" }, "id=?", new String[] { imageId },
				null, null, null);
		if (cursor.moveToNext()) {
			System.out.println("cursor.getCount():" + cursor.getCount());
			byte[] bis = cursor.getBlob(cursor.getColumnIndex("img"));
			cursor.close();
			// BitmapFactory returns null when the blob does not decode as an image, so callers get
			// null both for a missing row and for bad data.
			return BitmapFactory.decodeByteArray(bis, 0, bis.length);
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * 关闭数据库
	 */
	public final void close() {
		database.close();
	}
	
	/**
	 * 根据路径打开或创建数据库
	 * 
	 * @param path
	 *            数据库文件路径
	 * @param tableExists
	 *            为true时不创建表
	 */
	public final void open(File path, boolean tableExists) {
		// Opens the file with the given passphrase, creating it when absent; the same passphrase
		// is needed to read an existing file.
		database = SQLiteDatabase.openOrCreateDatabase(path,
				"DB_PASSWORD_PLACEHOLDER", null);
		
		// CREATE TABLE IF NOT EXISTS makes passing false harmless even when the table already
		// exists.
		if(!tableExists) {
			String sql = "CREATE TABLE IF NOT EXISTS IMAGE_DATA(`id` INTEGER NOT NULL DEFAULT  '0' " +
			"PRIMARY KEY AUTOINCREMENT," +
			"`img` BLOB," +
			"`extra` INTEGER NOT NULL DEFAULT  '0'" +
			")";
	
			database.execSQL(sql);
		}
	}
	
	/**
	 * 判断表是否存在
	 * @param tableName 表名
	 */
	public final boolean tableExists(String tableName) {
		boolean result = false;
		if(tableName == null) {
			return false;
		}
		
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			// The name is trimmed before matching, so surrounding spaces do not affect the lookup.
			Cursor cursor = database.rawQuery(sql, new String[] { tableName.trim() });
			if(cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if(count > 0) {
					result = true;
				}
			}

			cursor.close();
		}
		catch(Exception ex) {
			
		}
		
		// Returns false for a null name, a missing table, or any exception thrown by the query,
		// including one thrown before open has been called.
		return result;
	}

	/**
	 * 删除指定图像
	 * 
	 * @param id
	 *            id
	 */
	public final void deleteImage(int id) {
		String imageId = String.format("%d", id);
		database.delete("IMAGE_DATA",
				"id = ?", new String[] { imageId });
	}
}
