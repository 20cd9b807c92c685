/*
 * Plain holder for one label: id, name and its latitude and longitude as text.
 */
package com.a.route;

public final class ReverseLabelInfo
{
  public String id;
  public String labelName;
  public String labelLat;
  public String labelLon;
}
