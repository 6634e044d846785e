/*
 * Stores background images as blobs in a SQLCipher-encrypted database and reads them back as
 * Bitmaps. createDataBase must run first, because it opens the one db handle that every other
 * method uses; close releases it. The id returned by the insert method is the key the read and
 * delete methods take.
 */
package com.pelvitor.smart.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/*
 * 背景图片数据库操作类
 */
public class IMGDBHelper
{
	private SQLiteDatabase db;
	
	public IMGDBHelper()
	{
		super();
	}
	
	/**
	 * 关闭数据库
	 */
	public void close()
	{
		// Throws NullPointerException if createDataBase has not run, since db is only assigned
		// there.
		db.close();
	}
	
	/**
	 * 创建数据库
	 * @param path:
	 * database路径
	 * @param isExist:
	 * 数据库是否存在
	 * @return:
	 * nothing
	 */
	public void createDataBase(File path, boolean isExist)
	{
		//打开数据库
		db = SQLiteDatabase.openOrCreateDatabase(path, "YOUR_DB_PASSWORD", null);
		
		// The table is created only when the caller reports a new file, and IF NOT EXISTS makes a
		// false flag for an existing table harmless.
		if(!isExist)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS IMAGE_DATA(" +
				"`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT," +
				"`img` BLOB," +
				"`extra` INTEGER NOT NULL DEFAULT  '0'" +
				")");
		}
	}
	
	/**
	 * 判断表是否存在
	 * @param tableName:
	 * 表名
	 * @return:
	 * true:表存在  false:表不存在
	 */
	public boolean isTableExist(String tableName)
	{
		boolean result = false;

	    if(tableName == null)
	    {
	        return false;
	    }
	    try
        {
	        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
	        // Counts sqlite_master rows of type table with the trimmed name; any exception leaves
	        // result false.
	        Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
	        if(cursor.moveToNext())
	        {
	            int count = cursor.getInt(0);
	            
	            if(count>0)
	            {
	                result = true;
	            }
	        }
	        cursor.close();
        }
	    catch (Exception e)
        {
        }
	    return result;
	}
	
	/**
	 * 插入新图片到数据库
	 * @param img:
	 * 图片对象
	 * @return:
	 * 表中最大的ID值
	 */
	public int insertToIMAGE_DATA(ByteArrayOutputStream img)
	{		
        //ContentValue 绑定值
        ContentValues values = new ContentValues();
        values.put("img", img.toByteArray());
        db.insert("IMAGE_DATA", null, values);
        
        // The id comes from max(id) rather than from insert's return value; AUTOINCREMENT ids only
        // grow, so the newest row has the largest.
        Cursor cursor = db.rawQuery("select max(id) from IMAGE_DATA", null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        
		return result;  //返回值，最新插入的ID值
	}
	
	/**
	 * 通过索引读取图片
	 * @param index
	 * 图片资源索引
	 * @return
	 */
	public Bitmap getFromIMAGE_DATA(int index)
	{
		Bitmap map = null;
		
        // The id is bound as a decimal string parameter, and null is returned when no row matches.
        String str = String.format("%d", index);
        Cursor cursor = db.query("IMAGE_DATA", new String[]{"img"}, "id=?", new String[]{str}, null, null, null);
        if(cursor.moveToNext())
        {
        	byte[] in = cursor.getBlob(cursor.getColumnIndex("img"));
        	cursor.close();
        	
			// decodeByteArray returns null when the bytes are not a decodable image.
			map = BitmapFactory.decodeByteArray(in, 0, in.length);
        }
        else
        {
        	cursor.close();
        }
        
        return map;
	}
	
	/**
	 * 删除指定ID号图片资源
	 * @param index
	 * 图片资源索引
	 */
	public void deleteFromIMGDATA(int index)
	{
        String str = String.format("%d", index);       
        db.delete("IMAGE_DATA", "id = ?", new String[]{str});
	}
}
