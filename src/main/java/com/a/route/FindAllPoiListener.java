/*
 * Callback interface that receives the POIs found by an all-POI search.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface FindAllPoiListener
{
  public abstract void onFindAllPOI(ArrayList<PoiInfo> poiList);
}
