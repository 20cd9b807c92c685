/*
 * Puts a group's key visual on an ImageView: either the group's own photo, through
 * PhotoImageHelper, or a built-in icon decoded by KeyVisualIconLoader. It also starts background
 * tasks that delete or replace the user image. The view's R.id.key_keyvisual_image_tag tag holds
 * the icon type, photo key or media key last requested. tryClaimTag and setLoadingTag lock the
 * view, so a repeat request for the same value is ignored and loaders can tell when their result
 * is stale.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.comm.lib.utils.FileUtils;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.image.PhotoImageHelper;

public final class KeyVisualManager {
    private static String TAG;
    
    Handler mainHandler;
    
    private static class ImageCacheHolder {
        static final KeyVisualManager instance = new KeyVisualManager();
    }
    
    // Holder 클래스에서 사용하는 생성자
    KeyVisualManager(byte unused) {
        this();
    }

    public static KeyVisualManager getInstance() {
        return ImageCacheHolder.instance;
    }
    
    private KeyVisualManager() {
        mainHandler = TpdApplication.getInstance().getMainHandler();
    }
    
    /**
     * Only recycles the bitmap, if there is one, and deletes the file; no view or tag is changed.
     */
    static void setBitmapAndClearTag(Bitmap bitmap, String filePath) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        FileUtils.deleteFile(filePath);
    }
    
    /**
     * The tag is set before the thread starts, so the loader's first check finds it matching
     * unless a newer request replaced it.
     */
    private void loadKeyVisualIcon(ImageView imageView, int iconType) {
        if (tryClaimTag(imageView, iconType) == true) {
            setLoadingTag(imageView, iconType);
            new Thread(new KeyVisualIconLoader(this, imageView, iconType)).start();
        }
    }
    
    /**
     * Returns true when the view's key-visual tag is null or not equal to tagObj. Values are
     * boxed, so icon type 5 (an Integer) never equals photo key 5L (a Long).
     */
    static boolean tryClaimTag(View view, Object tagObj) {
        boolean isClaimed = true;
        synchronized (view) {
            final Object curTag = view.getTag(R.id.key_keyvisual_image_tag);
            if (curTag != null && curTag.equals(tagObj) == true) {
                isClaimed = false;
            }
        }
        return isClaimed;
    }
    
    private static void setLoadingTag(View view, Object tagObj) {
        synchronized (view) {
            setViewTag(view, R.id.key_keyvisual_image_tag, tagObj);
        }
    }
    
    
    static void setViewTag(View v, int keyId, Object tag) {
        if (v != null) {
            v.setTag(keyId, tag);
        }
    }
    
    /**
     * A group missing from the cache gets icon type 1.
     */
    public final void setKeyVisualImage(ImageView imageView, long groupId) {
        GroupModel group = ContactCache.getInstance().getGroupById(groupId);
        if (group == null) {
            loadKeyVisualIcon(imageView, 1);
        } else {
            if (group.getIsUseImg() == 1) {
                long loadPhotoKey = 0;
                if (group != null) {
                    try {
                        // A photo key that doesn't parse as a long throws, and the request is
                        // silently dropped, leaving the view unchanged.
                        loadPhotoKey = Long.parseLong(group.getPhotoKey());
                        
                        if (tryClaimTag(imageView, loadPhotoKey) == true) {
                            PhotoImageHelper.setGroupFullImage(
                                imageView, 
                                loadPhotoKey, 
                                group.getSourceId(), 
                                group.getPhotoSync(), 
                                -3);
                            // Recording the photo key makes the check above ignore a later request
                            // for the same key.
                            setLoadingTag(imageView, loadPhotoKey);
                        } else {
                            Logger.i(TAG, "setKeyVisualWithUserImage / duplicate keyvisual user image request so ignore the request!!");
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                loadKeyVisualIcon(imageView, group.getIconType());
            }
        }
    }
    
    /**
     * True only when the cached group exists and its isUseImg is 1; the photo key isn't checked.
     */
    public final boolean hasKeyVisual(long groupId) {
        boolean has = false;
        GroupModel group = ContactCache.getInstance().getGroupById(groupId);
        if (group != null) {
            if (group.getIsUseImg() == 1) {
                has = true;
            }
        }
        return has;
    }
    
    /**
     * deleteKeyVisual sets this tag to the group id before starting the delete task.
     */
    public final boolean isDeleting(ImageView imageView) {
        return imageView.getTag(R.id.image_deleting_group_id) != null;
    }
    
    /**
     * Acts only when the group exists and its photo key parses to a nonzero long. Otherwise
     * nothing starts and the listener isn't called.
     */
    public final void deleteKeyVisual(Context context, ImageView imageView, long groupId, ImageDeleteListener listener) {
        GroupModel group = ContactCache.getInstance().getGroupById(groupId);
        if (group != null) {
            long loadPhotoKey = 0;
            try {
                loadPhotoKey = Long.parseLong(group.getPhotoKey());
            } catch (Exception e) {
            }
            
            if (loadPhotoKey != 0) {
                setViewTag(imageView, R.id.image_deleting_group_id, group.getId());
                new Thread(new ProcessGroupImageTask(this, context, group, imageView, listener)).start();
            }
        }
    }
    
    /**
     * The media key becomes the view tag, so a second call with the same key is ignored while that
     * tag stands.
     */
    public final void setAndSaveKeyVisualWithUserImage(Context context, ImageView imageView, GroupModel group, ProdMedia prodMedia, String mediaKey) {
        if (tryClaimTag(imageView, mediaKey) == true) {
            setLoadingTag(imageView, mediaKey);
            new Thread(new ImageChangeTask(this, context, prodMedia, mediaKey, group, imageView)).start();
        }
    }
}
