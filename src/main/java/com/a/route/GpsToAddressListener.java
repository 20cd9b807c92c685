/*
 * Callback interface that receives the address converted from a GPS position.
 */
package com.a.route;

public abstract interface GpsToAddressListener
{
  public abstract void onConvertToGPSToAddress(String address);
}
