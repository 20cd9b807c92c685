/*
 * Holds a latitude and longitude in degrees, and at construction also stores their
 * CoordinateConverter projection in mKatecLat and mKatecLon. Equality and hashing use only the two
 * degree values. getKatechLat and getKatechLon run a fresh conversion on the current values each
 * time they are called.
 */
package com.a.route;

public final class GeoPoint
{
  private double latitude;
  private double longitude;
  /**
   * The constructor fills these once from mRetX and mRetY, so mKatecLat holds the projected X and
   * mKatecLon the projected Y; the setters leave both unchanged.
   */
  public double mKatecLat;
  public double mKatecLon;

  public GeoPoint(double latitude, double longitude)
  {
    this.latitude = latitude;
    this.longitude = longitude;

    CoordinateConverter coordinateConverter = new CoordinateConverter();
    coordinateConverter.ConvDDD2Kal(latitude, longitude);
    this.mKatecLat = coordinateConverter.mRetX;
    this.mKatecLon = coordinateConverter.mRetY;
  }

  @Override
  public final int hashCode()
  {
    long l1 = Double.doubleToLongBits(this.latitude);
    // Each field is folded like Double.hashCode and combined with 31, so points that are equal
    // give equal hashes; changing a coordinate through a setter changes the hash.
    int i = 31 + (int)(l1 ^ l1 >>> 32);
    long l2 = Double.doubleToLongBits(this.longitude);
    return i * 31 + (int)(l2 ^ l2 >>> 32);
  }

  @Override
  public final boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;
    GeoPoint other = (GeoPoint)o;
    // Comparing raw bits makes NaN equal to NaN and 0.0 differ from -0.0, which matches hashCode.
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(other.latitude))
      return false;
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(other.longitude))
      return false;
    return true;
  }

  @Override
  public final String toString()
  {
    return "Lat " + this.latitude + " Lon " + this.longitude;
  }

  public final double getLatitude()
  {
    return this.latitude;
  }

  public final double getLongitude()
  {
    return this.longitude;
  }

  public final void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }

  public final void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }

  public final double getKatechLat()
  {
    CoordinateConverter coordinateConverter = new CoordinateConverter();
    coordinateConverter.ConvDDD2Kal(this.latitude, this.longitude);
    return coordinateConverter.mRetX;
  }

  public final double getKatechLon()
  {
    CoordinateConverter coordinateConverter = new CoordinateConverter();
    coordinateConverter.ConvDDD2Kal(this.latitude, this.longitude);
    return coordinateConverter.mRetY;
  }
}
