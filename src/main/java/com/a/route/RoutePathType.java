/*
 * The kinds of route that can be requested: car, pedestrian or bicycle.
 */
package com.a.route;

public enum RoutePathType
{
  CAR_PATH, 
  PEDESTRIAN_PATH, 
  BICYCLE_PATH;
}
