/*
 * Mutable device record whose setData overwrites all six fields at once.
 */
package com.pelvitor.smart.util;

public class DeviceData {
    public int id;
    public String name;
    public String key;         //主机秘钥
    public String mac;         //主机地址
    public int choose;      //choose == 1该项被选中
    public int passwd;         //是否修改过主机秘钥，0表示没有修改，1表示修改

    /**
     * Values are stored exactly as given; choose and passwd are not range-checked.
     */
    public void setData(int id, String name, String key, String mac, int choose, int passwd) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.mac = mac;
        this.choose = choose;
        this.passwd = passwd;
    }
}
