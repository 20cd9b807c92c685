/*
 * Fixed folder path strings, each ending in "/". One set sits under a hidden package-named folder
 * in external storage, the other under the app's internal files folder. They are computed once,
 * when a field is first read. CommApplication.getInstance() must be ready by then, and the paths
 * do not change afterwards.
 */
package com.skt.prod.comm.lib.common;

import com.skt.prod.comm.lib.app.CommApplication;

public interface StoragePaths {

    String PACKAGE_NAME = CommApplication.getInstance().getPackageNameString();

    String EXTERNAL_ROOT_FOLDER_PATH = CommApplication.getInstance().getExternalStorageDirectory() + "/." + PACKAGE_NAME + "/";
    String INVISIBLE_MEDIA_FOLDER_PATH = EXTERNAL_ROOT_FOLDER_PATH + ".media/";
    /**
     * Both watermark paths are a ".nomedia/" folder inside their parent folder.
     */
    String INVISIBLE_MEDIA_FOLDER_WATERMARK_PATH = INVISIBLE_MEDIA_FOLDER_PATH + ".nomedia/";
    String INVISIBLE_PROFILE_FOLDER_PATH = EXTERNAL_ROOT_FOLDER_PATH + ".profile/";
    String INVISIBLE_PROFILE_FOLDER_WATERMARK_PATH = INVISIBLE_PROFILE_FOLDER_PATH + ".nomedia/";

    String INTERNAL_FILES_FOLDER_PTAH = CommApplication.getInstance().getFilesDir() + "/";
    /**
     * E.g. files dir "/f" and package "p" give "/f/.p/", and the log folder then becomes
     * "/f/.p/.log/".
     */
    String INTERNAL_ROOT_FOLDER_PATH = INTERNAL_FILES_FOLDER_PTAH + "." + PACKAGE_NAME + "/";
    String INVISIBLE_LOG_FOLDER_PATH = INTERNAL_ROOT_FOLDER_PATH + ".log/";
    String INVISIBLE_STAT_FOLDER_PATH = INTERNAL_ROOT_FOLDER_PATH + ".stat/";
    String INVISIBLE_CACHE_FOLDER_PATH = INTERNAL_ROOT_FOLDER_PATH + ".cache/";
    String INVISIBLE_BACKUP_FOLDER_PATH = INTERNAL_ROOT_FOLDER_PATH + ".backup/";

}
