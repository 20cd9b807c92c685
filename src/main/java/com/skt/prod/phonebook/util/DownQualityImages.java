/*
 * Sets a drawable resource on a view and, if that throws OutOfMemoryError, asks DeviceInfo for a
 * system GC and retries with a bitmap decoded as RGB_565. RGB_565 uses two bytes per pixel instead
 * of the four of the default ARGB_8888, so the retry needs half the memory. The retry decodes
 * through the inherited decodeResource with the application's Resources, so TpdApplication must
 * already be initialized.
 */
package com.skt.prod.phonebook.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.BitmapUtils;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.image.ImageLoadListener2;

public final class DownQualityImages extends BitmapUtils {
    public static void setImageViewBackgroundWithDownQualityInOOM(View imageView, int imageResource) {
        try {
            imageView.setBackgroundResource(imageResource);
        } catch (OutOfMemoryError error) {
            // The GC is requested before the second decode so that memory left over from the
            // failed attempt can be reclaimed first.
            DeviceInfo.getInstance().launchSystemGC();

            imageView.setBackgroundDrawable(createDownQualityDrawable(imageResource));
        }
    }

    public static void setImageViewWithDownQualityInOOM(ImageView imageView, int imageResource,
            ImageLoadListener2 listener) {
        try {
            imageView.setImageResource(imageResource);
        } catch (OutOfMemoryError error) {
            DeviceInfo.getInstance().launchSystemGC();

            imageView.setImageDrawable(createDownQualityDrawable(imageResource));

            // The listener is notified only on the fallback path; when setImageResource succeeds,
            // onComplete is not called here.
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public static void setImageViewWithDownQualityInOOM(ImageView imageView, int imageResource) {
        setImageViewWithDownQualityInOOM(imageView, imageResource, null);
    }

    private static Drawable createDownQualityDrawable(int imageResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        // RGB_565 has no alpha channel, so transparent areas lose their transparency, and
        // dithering softens the banding caused by the reduced colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Resources resources = TpdApplication.getInstance().getResources();
        Bitmap bitmap = decodeResource(resources, imageResId, options);
        return new BitmapDrawable(resources, bitmap);
    }

    public static int getTargetDensity() {
    	return 320;
    }
}
