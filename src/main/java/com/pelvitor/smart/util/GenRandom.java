/*
 * Wraps native frame generation: generateFrame seeds gen002 with a random value in 0..16777215 and
 * returns only the payload prefix. A null buffer passes through unchanged.
 */
package com.pelvitor.smart.util;

import java.util.Random;

public class GenRandom {
    static {
        System.loadLibrary("GenRandom");
    }

    public static byte[] generateFrame(byte type) {
        return trimFrame(gen002(new Random().nextInt(16777216), type));
    }

    // The native buffer keeps the payload length in its last byte
    private static byte[] trimFrame(byte[] frame) {
        if (frame != null) {
            // Byte 1023 is read signed, so the buffer needs at least 1024 bytes and a length of
            // 0..127.
            int length = frame[1023];
            byte[] trimmed = new byte[length];
            for (int i = 0; i < length; i++) {
                trimmed[i] = frame[i];
            }
            return trimmed;
        }
        return frame;
    }

    public static native byte[] gen002(int seed, byte type);
}
