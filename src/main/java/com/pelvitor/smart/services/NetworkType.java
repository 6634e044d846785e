/*
 * Network kinds the timer task branches on; NONETWORK leads to LinkMode.INVALID.
 */
package com.pelvitor.smart.services;

public enum NetworkType
{
  NONETWORK, WIFI, GPRS;
}
