/*
 * Captures a View as a Bitmap, either from its drawing cache or by drawing it onto a new canvas,
 * copying the result through DownQualityImages. Exceptions are caught and show up only as a null
 * return.
 */
package com.skt.prod.phonebook.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.skt.prod.phonebook.R;

public final class ViewShotUtils {

	private static String emptyText = "";
	
    public static Bitmap getViewShotImage(View view){
    	Bitmap b = null;
    	try{
    	view.setDrawingCacheEnabled(true);
 	    view.buildDrawingCache(true);
 	    if(view.getDrawingCache() != null) {
 		   b = DownQualityImages.createBitmap(view.getDrawingCache());
 		   // If the copy returns null, falls back to a copy resized to half the measured size,
 		   // e.g. 1080x1920 becomes 540x960.
 		   if(b == null) b = DownQualityImages.resizePhoto(view.getDrawingCache(), view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
	    	
	    } else {
	    	try{
	    		b= DownQualityImages.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    	} catch (Exception e) {
			}
	        
	        // Without a usable cache the view is drawn straight into a bitmap of its full measured
	        // size.
	        Canvas canvas = new Canvas(b); 
	        view.draw(canvas);
	    }
     	// Runs after either branch, leaving the view with its drawing cache disabled, unless an
     	// exception skipped it.
     	view.setDrawingCacheEnabled(false);
    	
    	} catch (Exception e) {
		}
	    
        return b;
    }
    
    public static Bitmap getActivityShotImage(View view){
    	Bitmap b = null;
    	try{
    		// Searches from the root view for main_layout, so the capture covers that layout
    		// rather than the view passed in; null is returned when it is absent.
    		View v = view.getRootView().findViewById(R.id.main_layout);
        	if (v != null) {

        		v.setDrawingCacheEnabled(true);

        		if(v.getDrawingCache() != null)
        			b = DownQualityImages.createBitmap(v.getDrawingCache());
        		v.setDrawingCacheEnabled(false);

        	}
    	} catch (Exception e) {
		}

        return b;
    }
    
    
}
