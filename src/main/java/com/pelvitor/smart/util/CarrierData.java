package com.pelvitor.smart.util;

public class CarrierData {
    public String name;
    public byte carrier;
    public boolean choose;

    /**
     * The type argument is stored in carrier, and nothing checks its value.
     */
    public CarrierData(String name, byte type, boolean choose) {
        this.name = name;
        this.carrier = type;
        this.choose = choose;
    }
}
