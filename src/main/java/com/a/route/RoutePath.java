/*
 * Describes a route to draw: an ordered list of line points, a separate list of pass points, and
 * drawing styles for an inner line and an outline around it. Each style has a color, an alpha, a
 * width and an optional dash effect. getDistance walks the line points in order and sums
 * MapUtils.getDistance over each consecutive pair. The getters return the internal lists
 * themselves, so points added through them belong to the route.
 */
package com.a.route;

import android.graphics.DashPathEffect;

import java.util.ArrayList;

public final class RoutePath
{
  private String id;
  private int lineColor;
  private int lineAlpha;
  private float lineWidth;
  private DashPathEffect pathEffect;
  private int outLineColor;
  private int outLineAlpha;
  private float outLineWidth;
  private DashPathEffect outLinePathEffect;
  private ArrayList<GeoPoint> linePoints;
  private ArrayList<GeoPoint> passPoints;

  public RoutePath()
  {
    this.linePoints = new ArrayList<GeoPoint>();
    this.id = "";
    this.lineColor = -65536;
    this.lineAlpha = 200;
    this.lineWidth = 7.0F;
    this.pathEffect = null;
    this.outLineColor = -16776961;
    this.outLineAlpha = 200;
    this.outLineWidth = 10.0F;
    this.outLinePathEffect = null;
    this.passPoints = new ArrayList<GeoPoint>();
  }

  public final void setID(String id)
  {
    this.id = id;
  }

  public final String getID()
  {
    return this.id;
  }

  public final void addLinePoint(GeoPoint point)
  {
    this.linePoints.add(point);
  }

  /**
   * This returns the live list, not a copy, so changes made by the caller change the route and its
   * distance.
   */
  public final ArrayList<GeoPoint> getLinePoint()
  {
    return this.linePoints;
  }

  public final double getDistance()
  {
    double d = 0.0D;
    // With zero or one point there is no segment, so the result is 0.
    if (this.linePoints.size() > 1)
    {
      // sum of the distances between consecutive line points
      for (int i = 0; i < this.linePoints.size(); i++)
      {
        d += MapUtils.getDistance(this.linePoints.get(i), this.linePoints.get(i + 1));
        // The break stops before get(i + 1) would pass the end: with 3 points, i = 0 adds p0 to
        // p1, and i = 1 adds p1 to p2, then 2 equals size - 1, so 2 segments are summed.
        if (i + 1 == this.linePoints.size() - 1)
          break;
      }
      return d;
    }
    return 0.0D;
  }

  public final void setLineColor(int lineColor)
  {
    this.lineColor = lineColor;
  }

  public final int getLineColor()
  {
    return this.lineColor;
  }

  public final void setLineWidth(float lineWidth)
  {
    this.lineWidth = lineWidth;
  }

  public final float getLineWidth()
  {
    return this.lineWidth;
  }

  public final void setLineAlpha(int lineAlpha)
  {
    this.lineAlpha = lineAlpha;
  }

  public final int getLineAlpha()
  {
    return this.lineAlpha;
  }

  public final void setPathEffect(DashPathEffect pathEffect)
  {
    this.pathEffect = pathEffect;
  }

  public final DashPathEffect getPathEffect()
  {
    return this.pathEffect;
  }

  public final void setOutLineColor(int outLineColor)
  {
    this.outLineColor = outLineColor;
  }

  public final int getOutLineColor()
  {
    return this.outLineColor;
  }

  public final void setOutLineAlpha(int outLineAlpha)
  {
    this.outLineAlpha = outLineAlpha;
  }

  public final int getOutLineAlpha()
  {
    return this.outLineAlpha;
  }

  public final void setOutLineWidth(float outLineWidth)
  {
    this.outLineWidth = outLineWidth;
  }

  public final float getOutLineWidth()
  {
    return this.outLineWidth;
  }

  public final void setOutLinePathEffect(DashPathEffect outLinePathEffect)
  {
    this.outLinePathEffect = outLinePathEffect;
  }

  public final DashPathEffect getOutLinePathEffect()
  {
    return this.outLinePathEffect;
  }

  public final void addPassPoint(GeoPoint point)
  {
    this.passPoints.add(point);
  }

  public final ArrayList<GeoPoint> getPassPoint()
  {
    return this.passPoints;
  }
}
