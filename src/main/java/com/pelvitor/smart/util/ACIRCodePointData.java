/*
 * Plain holder of six public int fields, all defaulting to zero.
 */
package com.pelvitor.smart.util;

public class ACIRCodePointData {
    public int cKey;
    public int cWind;
    public int cWinddir;
    public int cOnoff;
    public int cTemp;
    public int cMode;
}
