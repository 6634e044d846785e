/*
 * Field bag whose fields HeartBeatBinder passes to the timer and data command builders.
 */
package com.pelvitor.smart.util;

public final class IrFrame {
    public byte repeat,mode,codeType,hour,minute,index;
    public byte[] name, code;
}
