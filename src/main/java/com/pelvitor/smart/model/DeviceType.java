/*
 * Three constants; their declared order fixes each one's ordinal.
 */
package com.pelvitor.smart.model;

/**
 * 控件类型，DeviceView.typeIndex 是它的序号；电视的方向、频道、音量控件分两步学习
 */
public enum DeviceType {
	GYTVDIR, GYTVCH, GYTVVOL;
}
