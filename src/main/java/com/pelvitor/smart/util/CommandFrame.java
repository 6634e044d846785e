/*
 * Mutable field bag for one command frame: address, type, subtype, length, name and payload.
 */
package com.pelvitor.smart.util;

public final class CommandFrame {
    public int address;
    public byte[] payload;
    public int subType, type, length;
    public String name;
}
