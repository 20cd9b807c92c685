/*
 * Callback interface that receives the result of a reverse geocoding request.
 */
package com.a.route;

public abstract interface ReverseGeocodingListener
{
  public abstract void onReverseGeocoding(ReverseGeocodeResult result);
}
