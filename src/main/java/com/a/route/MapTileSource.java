/*
 * Contract for a map tile provider: zoom limits, tile size, format and density, a load address
 * built from tile x, y and zoom, and whether tiles are downloaded.
 */
package com.a.route;

public abstract interface MapTileSource
{
  public abstract int getBitDensityData();

  public abstract String getFileName();

  public abstract MapUtils getMapUtils();

  public abstract int getMaximumZoom();

  public abstract int getMinimumZoom();

  public abstract String getTileFormatData();

  public abstract int getTileSizeValue();

  public abstract String getUrlLoadData(int x, int y, int zoom);

  public abstract int getVIndexOrder();

  public abstract boolean isTileDownLoad();

  public abstract void setMinimumZoom(int minimumZoom);
}
