/*
 * Reads one line of bytes from a PushbackInputStream and ends it at CR, LF or CRLF; the pushback
 * keeps the byte after a lone CR for the next call. Each byte becomes one char of the same value,
 * so no multibyte decoding is done.
 */
package com.pelvitor.smart.util;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * 读取文本行的类
 *
 */
public final class TextLineReader {

	/**
	 * 从读取流读取一行字符
	 * @return 一行文本（不含回车、换行），流已结束且未读到字符时返回null
	 */
	public static String readLine(PushbackInputStream stream) throws IOException {		
		char[] buffer = new char[128];
		int availableLength = buffer.length;
		int charIndex = 0;
		
		for(;;) {
			int readByte;
			switch(readByte = stream.read()) {
			// After a CR, peeks at the next byte and pushes it back unless it is LF or end of
			// stream; the missing break lets CR fall into the return below.
			case 13:
				int nextByte = stream.read();
				if(nextByte != 10 && nextByte != -1)
					stream.unread(nextByte);
			case -1:
			case 10:
				// Returns null only at end of stream with nothing read; an empty line returns an
				// empty string.
				if(readByte == -1 && charIndex == 0)
					return null;
				
				return String.copyValueOf(buffer, 0, charIndex);
			}
			
			// Grows the buffer when it is full. With 128 chars stored, the 129th byte makes the
			// buffer 128 + 128 = 256 chars with 256 − 128 − 1 = 127 free slots, since this char
			// takes one.
			if(--availableLength < 0) {
				char[] newBuffer = new char[128 + charIndex];
				availableLength = newBuffer.length - charIndex - 1;
				System.arraycopy(buffer, 0, newBuffer, 0, charIndex);
				buffer = newBuffer;
			}
			
			buffer[charIndex++] = (char) readByte;
		}
	}
}
