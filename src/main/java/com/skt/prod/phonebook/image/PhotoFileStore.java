/*
 * Stores profile, group and contact photos as files at paths that PhotoLoader2 builds from a
 * source, an id and a photo type. It keeps the loader's in-memory bitmap cache in step when files
 * are deleted or renamed. Profile and group writes copy a stream into the full-size file and then
 * derive a thumbnail file from it. Contact writes store only the full-size bytes, with a retry
 * wrapper available. Writes report failure as 0 or false instead of throwing, and deletes and
 * renames ignore whether the file operation succeeded.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Rect;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class PhotoFileStore implements PhotoStorage
{
    PhotoFileStore(PhotoLoader2 cache)
    {
        this.cache = cache;
    }
    
    @Override
    public final long writeProfilePhotos(long id, InputStream inputStream)
    {
        // Without external storage nothing is written and 0 is returned, the same value as for a
        // failed write.
        if (!TextUtils2.isExternalStorageAvailable()) {
			return 0;
		}
        
        String fullPathName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, id, PhotoType.FULL));
        
        File target = new File(fullPathName);
        FileOutputStream outputStream = null;
        
        // inputStream is read to its end but never closed here, so closing it is left to the
        // caller. outputStream is closed in finally on every path, including the early return.
        try {
            // Opening the stream replaces any existing file at this path.
            outputStream = new FileOutputStream(target);
            
            byte[] buffer = new byte[1024];
            
            int readSize = 0;
            
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read; for example, a 2500-byte photo is copied as 1024, 1024 and 452.
            while ((readSize = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readSize);
            }
            
            String thumbnailPathName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, id, PhotoType.THUMBNAIL));
            
            // The thumbnail is derived from the full file just written, so it is made only after
            // the copy succeeded. An exception here also returns 0, although the full file may
            // already be on disk.
            DownQualityImages.rotateImageFileToZero(TpdApplication.getInstance(), fullPathName, thumbnailPathName, 150, 100, -1, new Rect(0, 0, 0, 0));
						
        } catch (Exception e)
        {
            return 0;
        } finally
        {
            PhoneBookUtils.closeCloseable(outputStream);
        }
        
        // The id itself signals success.
        return id;
    }
    
    @Override
    public final long writeGroupPhotos(long id, InputStream inputStream)
    {
        if (!TextUtils2.isExternalStorageAvailable()) {
			return 0;
		}
        
        // Same flow as writeProfilePhotos, but the full file and the thumbnail both use GROUP
        // keys.
        String fullPathName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, id, PhotoType.FULL));
        File target = new File(fullPathName);

        FileOutputStream outputStream = null;
        
        try {
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];

            int readSize = 0;
            
            while ((readSize = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readSize);
            }
            
            String thumbnailPathName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, id, PhotoType.THUMBNAIL));
            
            DownQualityImages.rotateImageFileToZero(TpdApplication.getInstance(), fullPathName, thumbnailPathName, 150, 100, -1, new Rect(0, 0, 0, 0));
       
        } catch (Exception e)
        {
            return 0;
        } finally
        {
            PhoneBookUtils.closeCloseable(outputStream);
        }
       
        return id;
    }
    
    @Override
    public final boolean writeFullContactPhotoWithRetry(long id, byte[] inputByteArray)
    {
        // Makes up to three attempts with no pause between them and stops at the first success.
        // For example, a failure then a success calls writeFullContactPhoto twice and returns
        // true; three failures return false.
        int retryCount = 0;
       
        boolean result = false;
      
        while (retryCount < 3 && !result)
        {
            result = writeFullContactPhoto(id, inputByteArray);
        
            retryCount++;
        }
        
        return result;
    }
    
    @Override
    public final boolean writeFullContactPhoto(long id, byte[] inputByteArray)
    {
        if (!TextUtils2.isExternalStorageAvailable()) {
			return false;
		}
        
        // Only the full-size CONTACT file is written; no thumbnail is derived.
        String fullPathName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.CONTACT, id, PhotoType.FULL));
        File target = new File(fullPathName);
        
        FileOutputStream outputStream = null;
        
        try {
            outputStream = new FileOutputStream(target);
            // A null array throws a NullPointerException inside the try, and the catch turns it
            // into false.
            outputStream.write(inputByteArray, 0, inputByteArray.length);

        } catch (Exception e)
        {
            return false;
        } finally {
            PhoneBookUtils.closeCloseable(outputStream);
        }
        return true;
    }
    
    @Override
    public final void deleteProfilePhotos(long id)
    {
        // Both files are deleted with their results ignored, so a missing file is not an error.
        // Only the thumbnail key is evicted from bitmapCache.
        String cacheKey = PhotoLoader2.getCacheKey(PhotoSource.PROFILE, id, PhotoType.THUMBNAIL);
      
        File f = new File(PhotoLoader2.getProfilePhotoFilePath(cacheKey));
        f.delete();
        
        f = new File(PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, id, PhotoType.FULL)));
        f.delete();
      
        this.cache.bitmapCache.remove(cacheKey);
    }
    
    @Override
    public final void renameProfilePhotos(long prevId, long newId)
    {
        // Equal ids would rename a file onto itself, so the method does nothing.
        if (prevId == newId) {
			return;
		}
      
        String prevKey = PhotoLoader2.getCacheKey(PhotoSource.PROFILE, prevId, PhotoType.THUMBNAIL);
      
        String prevFileName = PhotoLoader2.getProfilePhotoFilePath(prevKey);

        String newFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, newId, PhotoType.THUMBNAIL));

        File prevFile = new File(prevFileName);
        File newFile = new File(newFileName);

        // Thumbnail and full-size files are renamed separately and renameTo results are ignored,
        // so one may move while the other does not.
        prevFile.renameTo(newFile);
       
        prevFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, prevId, PhotoType.FULL));
       
        newFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.PROFILE, newId, PhotoType.FULL));
       
        prevFile = new File(prevFileName);
       
        newFile = new File(newFileName);

        prevFile.renameTo(newFile);
        // Drops the bitmap cached under the old thumbnail key; no cache entry for the new id is
        // touched.
        this.cache.bitmapCache.remove(prevKey);
    }
    
    @Override
    public final void deleteGroupPhotos(long id)
    {
        // Id 0 is skipped, so no files or cache entry are touched for it.
        if (id == 0L) {
			return;
		}
       
        String cacheKey = PhotoLoader2.getCacheKey(PhotoSource.GROUP, id, PhotoType.THUMBNAIL);
       
        File f = new File(PhotoLoader2.getProfilePhotoFilePath(cacheKey));
       
        f.delete();
        f = new File(PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, id, PhotoType.FULL)));
       
        f.delete();

        this.cache.bitmapCache.remove(cacheKey);
    }
    
    @Override
    public final void renameGroupPhotos(long prevId, long newId)
    {
        if (prevId == newId) {
			return;
		}
       
        String prevKey = PhotoLoader2.getCacheKey(PhotoSource.GROUP, prevId, PhotoType.THUMBNAIL);
      
        String prevFileName = PhotoLoader2.getProfilePhotoFilePath(prevKey);
       
        String newFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, newId, PhotoType.THUMBNAIL));

        File prevFile = new File(prevFileName);
       
        File newFile = new File(newFileName);

        prevFile.renameTo(newFile);
      
        prevFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, prevId, PhotoType.FULL));
       
        newFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.GROUP, newId, PhotoType.FULL));

        prevFile = new File(prevFileName);
      
        newFile = new File(newFileName);
       
        prevFile.renameTo(newFile);
      
        // As with profiles, only the old thumbnail key leaves the memory cache.
        this.cache.bitmapCache.remove(prevKey);
    }
    
    @Override
    public final void deleteFullContactPhoto(long prevId, long contactId)
    {
        // The file is located by contactId while the memory cache is cleared for prevId; the two
        // ids play different roles here.
        File f = new File(PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.CONTACT, contactId, PhotoType.FULL)));
      
        f.delete();
        this.cache.clearContactPhotoMemCache(prevId);
    }
    
    @Override
    public final void renameFullContactPhoto(long prevId, long newId)
    {
        if (prevId == newId) {
			return;
		}
       
        // Contact photos have only the full-size file, so one rename and one eviction of the old
        // key cover them.
        String prevKey = PhotoLoader2.getCacheKey(PhotoSource.CONTACT, prevId, PhotoType.FULL);
      
        String prevFileName = PhotoLoader2.getProfilePhotoFilePath(prevKey);
      
        String newFileName = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(PhotoSource.CONTACT, newId, PhotoType.FULL));

        File prevFile = new File(prevFileName);
      
        File newFile = new File(newFileName);

        prevFile.renameTo(newFile);
        this.cache.bitmapCache.remove(prevKey);
    }
    
    /**
     * Loader whose bitmapCache and contact photo memory cache are evicted after file deletes and
     * renames.
     */
    final PhotoLoader2 cache;
}
