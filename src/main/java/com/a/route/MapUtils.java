/*
 * Static map helpers. setInitMap reads a bundled properties asset once, passes the base URLs to
 * TileSources, GeoSearchClient and TileCache, and records the SDK mode. The other methods do
 * haversine distance and centroid math, wrap and clamp coordinates, convert between coordinates
 * and Web Mercator tile numbers at a possibly fractional zoom, and format distances for display.
 * The tile-number and pixel helpers are instance methods, and the rest are static.
 */
package com.a.route;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Properties;

public class MapUtils {
	
    public static String mApiKey = null;

    
    protected static String mSdkKey = null;
    
    public static String mVersion = null;		//SDK버전 정보
    
    /**
     * Set to true by setInitMap when sdkType is neither "OP" nor "Pickat", including when the key
     * is absent.
     */
    public static boolean isVerifyApiKey = false;	//	API KEY 검증 여부	
    
    public static boolean mIsMapOp = false;		//	OP 연동 여부	
    public static boolean mIsMapPickat = false;	//	mPickat 연동 여부	
    
    private static boolean mInitialized = false;   //SDK초기화 정보
    
    public static String mStrTileType = null;	//이미지 종류
    
    /**
     * Fixed bounds, in degrees. boundaryInLongitude and boundaryInLatitude return a coordinate
     * unchanged when zoom is at least 4 and the value lies inside them.
     */
    private static double mLongitudeMax = 157.5;
    private static double mLongitudeMin = 112.5;

    private static double mLatitudeMax = 55.776573;
    private static double mLatitudeMin = 21.943045;
    
    
    public static final String anCertifi = "anCertifi";
    public static final String anTileBi = "anTileBi";
    public static final String anTileCnHd = "anTileCnHd";
    public static final String anTileEnHd = "anTileEnHd";
    public static final String anTileKoHc = "anTileKoHc";
    public static final String anTileKoHd = "anTileKoHd";
    public static final String anTileKoSd = "anTileKoSd";
    public static final String anTileRtti = "anTileRtti";
    
    /**
     * 초기화 작업 <br>
     * (config.properties의 URL, SDK 종류, 버전 설정)
     * @param context
     */
    public static void setInitMap(Context context){
    	// Runs only once. The flag is set only after the config loads, so a later call tries again
    	// if the config could not be read.
    	if(!mInitialized){
    		Properties props = loadConfig(context);
    		if (props == null) {
    			return;
    		}
    		mInitialized = true;
    	
		    String strTileUrl = props.getProperty("tileUrl");
		    String strRestUrl = props.getProperty("restUrl");
		    String strPathUrl = props.getProperty("pathUrl");
		    String strSdkType = props.getProperty("sdkType");
		    String version = props.getProperty("version");
    		
    		TileSources.setBaseUrl(strTileUrl);
    		GeoSearchClient.setBaseUrl(strRestUrl);
    		TileCache.setBaseUrl(strPathUrl);
    		
    		mVersion = version;
    		
    		// The literal is the receiver, so a missing sdkType (null) does not throw and falls
    		// through to the last branch.
    		if("OP".equalsIgnoreCase(strSdkType)) {
    			mIsMapOp = true;
    		} else if("Pickat".equalsIgnoreCase(strSdkType)) {
    			mIsMapPickat = true;
    		} else {
    			isVerifyApiKey = true;
    		}
    	}
    }
    
    /**
     * Tile Type 설정
     * @param string
     */
    public static void setTileType(String string)
    {
    	mStrTileType=string;
    }

	public int TileType = 2; 

    
    /**
     * Returns null if the asset cannot be opened or parsed. The stream is closed in finally either
     * way, and a failure on close is only logged and does not discard properties that were already
     * loaded.
     */
    private static Properties loadConfig(Context context) {
		AssetManager am = null;
		InputStream is = null;
		Properties props = null;
	
		try {
			am = context.getAssets();
			is = am.open("properties/config.properties");
			props = new Properties();
			props.load(is);
		} catch (IOException ex) {
			Log.e("IOException occur", ex.toString());
			props = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					Log.e("IOException occur", ex.toString());
				}
			}
		}
		return props;
    }
 
    /**
     * Ignores a null argument and swallows any IOException from close.
     */
    public static void closeStream(Closeable c) {
		if (c == null) return;
		try {
		    c.close();
		} catch (IOException e) {
		    // eat it
		}
	}
    
    /**
     * longX is used as the second point's latitude and longY as its longitude.
     */
    public static double getDistance(GeoPoint a, double longX, double longY) {
        return MapUtils.getDistance(a.getLatitude(), a.getLongitude(), longX, longY);
    }
    
    /**
     * Haversine formula on a 6371 km sphere, returned in metres. For two points one degree of
     * latitude apart: dLat=0.017453, a≈7.615e-5, c≈0.017453, d≈111195 m.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6371; // km
        double dLat = Math.toRadians(lat2-lat1);
        double dLon = Math.toRadians(lon2-lon1);
        
        // The latitudes are overwritten only after dLat has been taken from the original degree
        // values.
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(lat1) * Math.cos(lat2) * 
                Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = R * c * 1000;
        return d;
    }
    
    public static double getDistance(GeoPoint a, GeoPoint b) {
        return getDistance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /**
     * Plain arithmetic mean of the latitudes and longitudes. Returns null for an empty collection.
     */
    public static GeoPoint getWeightCenter(Collection<GeoPoint> pts) {
        if (pts.isEmpty()) return null;
        double x = 0, y = 0;
        for(GeoPoint pt : pts) {
            y += pt.getLongitude();
            x += pt.getLatitude();
        }
        return new GeoPoint(x / pts.size(), y / pts.size());
    }
    
    /**
     * 경도 표시 범위를 정의하여 조건에 맞도록 return (-180~180)
     * @param double
     * @return double
     */
    public static double checkLongitude(double lon) {
        // Steps by 360 until the value is in [-180, 180]. For example, 190 becomes -170, and -540
        // becomes -180.
        while (lon < -180 || lon > 180) {
            if (lon < 0) {
                lon += 360;
            } else {
                lon -= 360;
            }
        }
        return lon;
    }
    
    /**
     * 위도 표시 범위를 정의하여 조건에 맞도록 return (-90~90)
     * @param double
     * @return double
     */
    public static double checkLatitude(double lat) {
        // Shifts by 180 rather than reflecting, so 100 becomes -80.
        while (lat < -90 || lat > 90) {
            if (lat < 0) {
                lat += 180;
            } else {
                lat -= 180;
            }
        }
        return lat;
    }

    /**
     * 타일의 최대, 최소 경도 초과값 확인
     * @param float, double
     * @return double
     */
    public static double boundaryInLongitude(float zoom, double originalLongitude) {
        // countTile is 2^(zoom-2). The limits come from tile columns 3·countTile+1 and
        // 4·countTile-1. At zoom 4 these are columns 13 and 15, which give 112.5 and 157.5, the
        // same as the fixed bounds. An out-of-range value is moved 0.0001 inside the nearer limit.
        if (zoom < 4 || originalLongitude < mLongitudeMin || originalLongitude > mLongitudeMax) {
            final int countTile = (int) Math.pow(2, zoom - 2);
            double minimumLongitude = getLongitudeFromTile(zoom, countTile * 3 + 1);
            double maximumLongitude = getLongitudeFromTile(zoom, countTile * 3 + countTile - 1);

            if (originalLongitude < minimumLongitude || originalLongitude > maximumLongitude) {
                if (originalLongitude < minimumLongitude) {
                    originalLongitude = minimumLongitude + 0.0001d;
                } else {
                    originalLongitude = maximumLongitude - 0.0001d;
                }
            }
        }
        return originalLongitude;
    }
    
    /**
     * 원형의 최대, 최소 위도 초과값 확인
     * @param double, double
     * @return double
     */
    public static double boundaryInLatitude(float zoom, double originalLatitude) {
        // dimention is the equator row, 2^(zoom-1). Rows below it map to negative latitudes, which
        // abs mirrors north. At zoom 4, rows 9 and 11 give about 21.943 and 55.777, the same as
        // the fixed bounds.
        if (zoom < 4 || originalLatitude < mLatitudeMin || originalLatitude > mLatitudeMax) {
            final int countTile = (int) Math.pow(2, zoom - 2);
            final int dimention = (int) Math.pow(2, zoom - 1);
            double minimumLatitude = Math.abs(getLatitudeTile(zoom, dimention + 1));
            double maximumLatitude = Math.abs(getLatitudeTile(zoom, dimention + countTile - 1));

            if (originalLatitude < minimumLatitude || originalLatitude > maximumLatitude) {
                if (originalLatitude < minimumLatitude) {
                    originalLatitude = minimumLatitude + 0.0001d;
                } else {
                    originalLatitude = maximumLatitude - 0.0001d;
                }
            }
        }

        return originalLatitude;
    }

    
    /**
     * Fractional tile column after wrapping the longitude. The latitude is ignored. At zoom 4,
     * longitude 127 gives 307/360·16 ≈ 13.64.
     */
    public double getTileNumberX(float zoom, double longitude, double latitude) {
        double x = (checkLongitude(longitude) + 180) / 360 * getPowZoom(zoom);
        
        return x;
    }
    
    /**
     * Web Mercator row (1 - ln(sec φ + tan φ)/π)/2 · 2^zoom. The longitude is ignored. Latitude 0
     * gives half the row count.
     */
    public double getTileNumberY(float zoom, double longitude, double latitude) {
        latitude = checkLatitude(latitude);
        double latRad = Math.toRadians(latitude);
        double merc = 1 / Math.cos(latRad) + Math.tan(latRad);
        double ln = Math.log(merc);
        
        // Near ±90 degrees, sec and tan can cancel or blow up, so the row is recomputed at ±89.9
        // degrees.
        if (Double.isInfinite(ln) || Double.isNaN(ln)) {
            // latRad holds degrees here, and they are converted on the next line.
            latRad = (latitude < 0 ? -89.9 : 89.9);
            merc = 1 / Math.cos(Math.toRadians(latRad)) + Math.tan(Math.toRadians(latRad));
            ln = Math.log(merc);
        }
        
        return (1 - ln / Math.PI) / 2 * getPowZoom(zoom);
    }

    
    /**
     * Inverse of getTileNumberX. At zoom 4, column 13 gives 112.5.
     */
    public static double getLongitudeFromTile(float zoom, double dblPixelX) {
        return dblPixelX / getPowZoom(zoom) * 360 - 180;
    }
    
    public double getLongitudeFromTile(float zoom, double dblPixelX, double dblPixelY) {
        return dblPixelX / getPowZoom(zoom) * 360 - 180;
    }
    
    /**
     * A zoom that is non-negative and less than 0.05 above a whole number is treated as that whole
     * number and uses a bit shift, so 3.04 gives 8. Otherwise Math.pow is used, so 3.5 gives about
     * 11.31.
     */
    public static double getPowZoom(float zoom) {
        if (zoom >= 0 && (zoom - Math.floor(zoom) < 0.05f)) {
            return 1 << (int) zoom;
        }
        
        return Math.pow(2, zoom);
    }
    
    /**
     * Inverse Mercator, atan(sinh(π(1 - 2y/2^zoom))). At zoom 4, row 8 gives 0. The sign is
     * flipped for a negative row.
     */
    public static double getLatitudeTile(float zoom, double dblPixelY) {
        boolean sign = dblPixelY < 0;
        double dblRef = (1 - 2 * dblPixelY / getPowZoom(zoom)) * Math.PI;
        double sinh = Math.sinh(dblRef);
        
        return (sign ? -1 : 1) * Math.atan(sinh) * 180 / Math.PI;
    }

    
    public double getLatitudeTile(float zoom, double dblPixelX, double dblPixelY) {
        double dblRef = (1 - 2 * dblPixelY / getPowZoom(zoom)) * Math.PI;
        double sinh = Math.sinh(dblRef);
        
        return Math.atan(sinh) * 180 / Math.PI;
    }
    
    /**
     * Takes a span of screenwidth pixels centred on the point, with dimention pixels per tile,
     * converts both ends to longitudes and measures the span in metres along the point's latitude.
     * It returns how many pixels px metres cover. For example, 500 px spanning 1000 m with px=100
     * gives 50.
     */
    public int getLengthXMeters(float zoom, double latitude, double longitude, double px, float dimention, int screenwidth) {
        double marginPx = screenwidth;
        double x = getTileNumberX(zoom, longitude, latitude);
        double y = getTileNumberY(zoom, longitude, latitude);
        
        double dblLeftX = x - marginPx / (dimention * 2);
        double dblRightX = x + marginPx / (dimention * 2);
        double dblLeftLong = getLongitudeFromTile(zoom, dblLeftX, y);
        double dblRightLong = getLongitudeFromTile(zoom, dblRightX, y);
        
        double distance = MapUtils.getDistance(latitude, dblLeftLong, latitude, dblRightLong);
        
        return (int) (marginPx / distance * px);
    }
    
    public int getPixelX(int zoom, double longitude, double centerLongitude, int dimention) {
        return (int) ((getTileNumberX(zoom, longitude, 0) - getTileNumberX(zoom, centerLongitude, 0)) * dimention);
    }
    
    /**
     * A point further south has a larger row, so a positive result means below the centre.
     */
    public int getPixelY(int zoom, double latitude, double centerLatitude, int dimention) {
        return (int) ((getTileNumberY(zoom, 0, latitude) - getTileNumberY(zoom, 0, centerLatitude)) * dimention);
    }


    
    /**
     * 거리(m)를 표시용 문자열로 변환
     * @param distance 거리(m)
     * @return 표시 문자열
     */
    public static String getFormattedDistance(int distance) {
        // At 100 km or more, integer kilometres are used, so 123456 gives "123 KM". Above 1500 m,
        // one decimal is used, so 12345 gives "12.3 KM". Above 900 m, two decimals are used, so
        // 1234 gives "1.23 KM". Otherwise the value is shown in metres, such as "850 M".
        // MessageFormat uses the default locale's decimal separator.
        if (distance >= 100 * 1000) {
             return distance / 1000 + " KM";
        }
        
        if (distance >= 10 * 1000) {
            return MessageFormat.format("{0,number,#.#} KM", (float) distance / 1000);
        } 
        
        if (distance > 1500) {
            return MessageFormat.format("{0,number,#.#} KM", (float) distance / 1000);
        } 
        
        if (distance > 900) {
            return MessageFormat.format("{0,number,#.##} KM", (float) distance / 1000);
        } 
        
        return distance + " M";
    }
}
