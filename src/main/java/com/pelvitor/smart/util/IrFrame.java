package com.pelvitor.smart.util;

public final class IrFrame {
    public byte channel,device,extra,level,mode,type;
    public byte[] payloadA, payloadB;
}
