/*
 * Callback interface that receives a found route as a RoutePath.
 */
package com.a.route;

public abstract interface FindPathDataListener
{
  public abstract void onFindPathData(RoutePath routePath);
}
