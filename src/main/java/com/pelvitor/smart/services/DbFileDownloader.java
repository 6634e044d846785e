/*
 * Fetches two database files from another device over TCP. It connects to host on
 * mService.tcpPort, reads a "Socket-DbFile=<length>" line and copies exactly that many bytes into
 * smart_copy.db. It then reads a "Socket-ImgFile=<length>" line and copies the image bytes into
 * smart_img_copy.db, both under the app's database path, matching the format DbFileServer writes.
 * ACK 30 is broadcast on mService.neighbourAction only when both lengths are nonzero; any other
 * outcome ends without it.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.util.TextLineReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class DbFileDownloader extends Thread {
	
	private final String host;
	
	final HeartBeatService mService;
    
    DbFileDownloader(final HeartBeatService service, String host) {
    	mService = service;
        this.host = host;
    }
    
    @Override
    public final void run() {
        
        try {
            final Socket socket = new Socket(this.host, mService.tcpPort);
            socket.getOutputStream();
            
            PushbackInputStream is = new PushbackInputStream(socket.getInputStream());
            
            long dataLength = 0L;
            
            File dbFile = mService.getApplicationContext().getDatabasePath("smart_copy.db");
            // Both output files are opened, and so truncated, before any header is read, which
            // means an aborted transfer leaves them empty or partial.
            FileOutputStream dbOut = new FileOutputStream(dbFile);
            File imageFile = mService.getApplicationContext().getDatabasePath("smart_img_copy.db");
            FileOutputStream imageOut = new FileOutputStream(imageFile);
            
            byte[] buffer = new byte[1024];
            
            // header line "Socket-DbFile=<length>" precedes the database bytes
            String line = TextLineReader.readLine(is);
            String[] array = null;
            if (line != null) {
            	// Splitting "Socket-DbFile=2500" gives the name and "2500"; any other first line
            	// leaves dataLength at 0, and then nothing is copied or broadcast.
            	array = line.split("=");
            	if (array[0] != null && array[0].equals("Socket-DbFile")) {
            		if (array[1] != null) {
            			dataLength = Long.parseLong(array[1]);
            		}
            	}
            }
            if (dataLength != 0L) {
            	long len = 0L;
            	int r = 0;
            	do {
            		// never past the announced length: the next header may follow at once
            		r = is.read(buffer, 0, (int) Math.min(buffer.length, dataLength - len));
            		// End of stream stops the copy early, but the code still goes on to read the
            		// image header.
            		if (r == -1) {
            			break;
            		}
            		dbOut.write(buffer, 0, r);
            		len += r;
            	} while (len < dataLength);
            	long imageLength = 0L;
            	String line2 = TextLineReader.readLine(is);
            	String[] array2 = null;
        		if (line2 != null) {
        			array2 = line2.split("=");
        			if (array2[0] != null && array2[0].equals("Socket-ImgFile")) {
        				if (array2[1] != null) {
        					imageLength = Long.parseLong(array2[1]);
        				}
        			}
        		}
            	if (imageLength != 0L) {
            		long imgLen = 0L;
            		do {
                		r = is.read(buffer, 0, (int) Math.min(buffer.length, imageLength - imgLen));
                		if (r == -1) {
                			break;
                		}
                		imageOut.write(buffer, 0, r);
                		imgLen += r;
                	} while (imgLen < imageLength);
            	}
            	else {
            		// A missing or zero image header ends the transfer without the ACK broadcast.
            		dbOut.close();
            		imageOut.close();
            		socket.close();
            		return;
            	}
            	dbOut.close();
            	imageOut.close();
            	socket.close();
            	Intent intent = new Intent(mService.neighbourAction);
            	Bundle extras = new Bundle();
            	extras.putByte("BROADCAST_ACK", (byte) 30);
            	intent.putExtras(extras);
            	mService.sendBroadcast(intent);
            }
            
        } catch (UnknownHostException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
}
