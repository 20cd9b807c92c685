/*
 * Converts a latitude and longitude in decimal degrees into projected plane coordinates in two
 * steps that share the mRetX and mRetY fields. applyDatumShift adds small latitude and longitude
 * corrections and leaves the shifted degrees in those fields. projectToKatec then reads them back
 * as its input and overwrites them with the projected X and Y. Both ConvDDD2Kal overloads run the
 * steps in that order, and callers read the result from the fields afterwards, so each call
 * replaces the previous result.
 */
package com.a.route;

public final class CoordinateConverter
{
  /**
   * These hold the shifted latitude and longitude between the two steps, then the final X
   * (falseEasting plus the east offset) and Y (falseNorthing plus the north offset).
   */
  public double mRetX;
  public double mRetY;
  double pi = 3.141592653589793D;
  double semiMajorAxis = 6377397.155D;
  double eSquare = 0.006674372231315D;
  double falseEasting = 400000.0D;
  double falseNorthing = 600000.0D;
  double k0 = 0.9999D;
  double central_meredian = 128.0D;
  double A = 1.005037306048555D;
  double B = 0.005047849240300D;
  double C = 0.000010563786831D;
  double D = 0.000000020633322D;

  /**
   * Double.parseDouble throws NumberFormatException on text that is not a number, and
   * NullPointerException on null, before any field changes.
   */
  public final void ConvDDD2Kal(String latitude, String longitude)
  {
    double d1 = Double.parseDouble(latitude);
    double d2 = Double.parseDouble(longitude);
    applyDatumShift(d1, d2);
    projectToKatec(this.mRetX, this.mRetY);
  }

  public final void ConvDDD2Kal(double latitude, double longitude)
  {
    applyDatumShift(latitude, longitude);
    projectToKatec(this.mRetX, this.mRetY);
  }

  private double degreesToRadians(double degrees)
  {
    return degrees * this.pi / 180.0D;
  }

  private double meridianArcLength(double latitudeRad)
  {
    // Meridian arc length from the equator to the latitude in radians, as a sine series with
    // coefficients A to D scaled by (1 - eSquare) times semiMajorAxis; at 0 radians every term is
    // zero.
    return (1.0D - this.eSquare) * this.semiMajorAxis * (this.A * latitudeRad - 0.500000D * this.B * Math.sin(latitudeRad * 2.0D) + 0.250000D * this.C * Math.sin(latitudeRad * 4.0D) - 0.16666666666666666D * this.D * Math.sin(latitudeRad * 6.0D));
  }

  private void projectToKatec(double latitude, double longitude)
  {
    // Northing is measured from 38 degrees: subtracting that latitude's arc length makes d4 zero
    // when the shifted latitude is exactly 38.
    double d1 = degreesToRadians(38.0D);
    double d2 = degreesToRadians(longitude - this.central_meredian);
    double d3 = degreesToRadians(latitude);
    double d4 = meridianArcLength(d3) - meridianArcLength(d1);
    // d5 is the radius of curvature in the prime vertical, d6 is eSquare/(1 - eSquare) times cos
    // squared of the latitude, and d7 is its tangent; both series below use all three.
    double d5 = this.semiMajorAxis / Math.sqrt(1.0D - this.eSquare * Math.pow(Math.sin(d3), 2.0D));
    double d6 = this.eSquare / (1.0D - this.eSquare) * Math.pow(Math.cos(d3), 2.0D);
    double d7 = Math.tan(d3);
    // d8 is the east offset from odd powers of the longitude difference d2, scaled by k0; at a
    // shifted longitude of 128, d2 is 0, so d8 is 0 and mRetX is exactly 400000.
    double d8 = this.k0 * (d2 * d5 * Math.cos(d3) + Math.pow(d2, 3.0D) / 6.0D * d5 * Math.pow(Math.cos(d3), 3.0D) * (1.0D - d7*d7 + d6) + Math.pow(d2, 5.0D) / 120.0D * d5 * Math.pow(Math.cos(d3), 5.0D) * (5.0D - 18.0D * d7*d7 + Math.pow(d7, 4.0D)));
    // d9 adds even powers of d2 to the arc difference d4, so on the central meridian Y is k0 times
    // d4 plus falseNorthing.
    double d9 = this.k0 * (d4 + Math.pow(d2, 2.0D) / 2.0 * d5 * Math.sin(d3) * Math.cos(d3) + Math.pow(d2, 4.0D) / 24.0D * d5 * Math.sin(d3) * Math.pow(Math.cos(d3), 3.0D) * (5.0D - d7*d7 + 9.0D * d6));
    this.mRetX = (this.falseEasting + d8);
    this.mRetY = (d9 + this.falseNorthing);
  }

  private void applyDatumShift(double latitude, double longitude)
  {
    double d1 = this.pi / 180.0D * latitude;
    double d2 = this.pi / 180.0D * longitude;
    // d3 and d4 are the prime vertical and meridian radii of curvature at the input latitude for
    // these ellipsoid constants; they divide the numerators below to give angular corrections in
    // radians.
    double d3 = 6.378137E06 / Math.pow(1.0D - 0.0066943799901413165D * (Math.sin(d1) * Math.sin(d1)), 0.5D);
    double d4 = 6.3354393272928195E06 / Math.pow(1.0D - 0.0066943799901413165D * (Math.sin(d1) * Math.sin(d1)), 1.5D);
    double d5 = (-664.0D * Math.cos(d1) - 128.0D * Math.sin(d1) * Math.cos(d2) + 481.0D * Math.sin(d1) * Math.sin(d2) + -66.50099918989025D * Math.sin(2.0D * d1)) / d4;
    double d6 = (-481.0D * Math.cos(d2) - 128.0D * Math.sin(d2)) / (d3 * Math.cos(d1));
    // The corrections are converted from radians to degrees before being added, so at this point
    // mRetX and mRetY hold degrees, not plane coordinates.
    double d7 = 180.0D / this.pi * d5;
    d6 *= 180.0D / this.pi;
    this.mRetX = (latitude + d7);
    this.mRetY = (d6 + longitude);
  }
}
