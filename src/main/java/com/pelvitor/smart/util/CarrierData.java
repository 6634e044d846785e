package com.pelvitor.smart.util;

public class CarrierData {
    public String name;
    public byte carrier;
    public boolean choose;

    /**
     * The carrier is stored as given, and nothing checks its value.
     */
    public CarrierData(String name, byte carrier, boolean choose) {
        this.name = name;
        this.carrier = carrier;
        this.choose = choose;
    }
}
