/*
 * Callback interface that receives POIs found around a point by name.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface FindAroundNamePoiListener
{
  public abstract void onFindAroundNamePOI(ArrayList<PoiInfo> poiList);
}
