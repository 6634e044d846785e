/*
 * Serves one connection on mService.serverSocket by streaming SmartHome.db and then
 * SmartHomeIMAGE.db, each after a "Socket-...File=<length>\r\n" header line that DbFileDownloader
 * parses. It then closes the socket and broadcasts ACK 23 on mService.neighbourAction, and any
 * failure is only printed.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

final class DbFileServer extends Thread {
	
	final HeartBeatService mService;
	
	DbFileServer(HeartBeatService service) {
		mService = service;
	}
	
	@Override
	public final void run() {
		Socket socket = null;
		
		try {
			// accept blocks until a peer connects, and each run of this thread serves one peer.
			socket = mService.serverSocket.accept();
			OutputStream os = socket.getOutputStream();
        	// the two databases are internal files: no external storage is needed to send them
        	{
        		File dbFile = mService.getApplicationContext().getDatabasePath("SmartHome.db");
        		File imageFile = mService.getApplicationContext().getDatabasePath("SmartHomeIMAGE.db");
        		if (dbFile!= null) {
        			byte[] buffer = new byte[1024];
	    			RandomAccessFile raf = new RandomAccessFile(dbFile, "r");
	    			raf.seek(0L);
	    			// The header length is read from dbFile.length() before streaming, and the
	    			// receiver copies exactly that many bytes, so the file must not change during
	    			// the send.
	    			os.write(("Socket-DbFile=" + dbFile.length() + "\r\n").getBytes());
	    			// The receiver splits the stream by the announced lengths, not by these
	    			// pauses.
	    			Thread.sleep(300);
	    			int size = 0;
	    			while ((size = raf.read(buffer)) != -1) {
	    				os.write(buffer, 0, size);
	    			}
	    			raf.close();
        		}
        		Thread.sleep(500);
        		if (imageFile!= null) {
        			byte[] buffer = new byte[1024];
	    			RandomAccessFile raf2 = new RandomAccessFile(imageFile, "r");
	    			raf2.seek(0L);
	    			os.write(("Socket-ImgFile=" + imageFile.length() + "\r\n").getBytes());
	    			int size = 0;
	    			while ((size = raf2.read(buffer)) != -1) {
	    				os.write(buffer, 0, size);
	    			}
	    			raf2.close();
        		}
        	}
			// ACK 23 only once both files are written
			socket.close();
			Intent intent = new Intent(mService.neighbourAction);
			Bundle extras = new Bundle();
			extras.putByte("BROADCAST_ACK", (byte) 23);
			intent.putExtras(extras);
			mService.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
