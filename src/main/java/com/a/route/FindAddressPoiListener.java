/*
 * Callback interface that receives the POIs found by an address search.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface FindAddressPoiListener
{
  public abstract void onFindAddressPOI(ArrayList<PoiInfo> poiList);
}
