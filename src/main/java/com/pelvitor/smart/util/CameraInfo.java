/*
 * Mutable record pairing three zero-initialised ints with two strings.
 */
package com.pelvitor.smart.util;

public class CameraInfo {
    public int
            id = 0,//cameraid
            rcId = 0,//requestcode
            extra = 0;
    public String uid;
    public String name;
}
