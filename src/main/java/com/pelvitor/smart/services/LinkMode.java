/*
 * Link path set by the timer task on each run; INVALID means no usable network.
 */
package com.pelvitor.smart.services;

public enum LinkMode
{
  WIFI_REMOTE, GPRS_REMOTE, WIFI_LOCAL, INVALID;
}
