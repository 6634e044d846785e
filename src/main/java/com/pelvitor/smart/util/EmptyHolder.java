package com.pelvitor.smart.util;

/**
 * 无成员的占位类
 *
 */
public final class EmptyHolder {

}
