/*
 * Groups four string fields, all null after the empty constructor.
 */
package com.pelvitor.smart.util;

public class CameraRawInfo {
    public String uid;
    public String account;
    public String password;
    public String nickName;

    public CameraRawInfo() {
    }
}
