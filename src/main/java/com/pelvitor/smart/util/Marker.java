package com.pelvitor.smart.util;

/**
 * 空的标记接口
 *
 */
public interface Marker {

}
