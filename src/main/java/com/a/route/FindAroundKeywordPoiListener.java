/*
 * Callback interface that receives POIs found around a point by keyword.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface FindAroundKeywordPoiListener
{
  public abstract void onFindAroundKeywordPOI(ArrayList<PoiInfo> poiList);
}
