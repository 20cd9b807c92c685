/*
 * Callback interface that receives the POIs found by a title search.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface FindTitlePoiListener
{
  public abstract void onFindTitlePOI(ArrayList<PoiInfo> poiList);
}
