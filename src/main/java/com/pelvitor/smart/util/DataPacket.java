/*
 * Mutable field bag pairing frame bytes with an address and a delay value.
 */
package com.pelvitor.smart.util;

public final class DataPacket {
    public byte[] bytes;
    public int addr, delay;
}
