package com.skt.prod.phonebook.common;

import com.skt.prod.comm.lib.common.StoragePaths;

/**
 * Paths append to StoragePaths bases with no separator, so each base must end in a slash.
 */
public interface FolderPaths extends StoragePaths {

    /** TContacts CP 저장 경로 */
    public static final String INVISIBLE_PROVIDER_FOLDER_PATH = EXTERNAL_ROOT_FOLDER_PATH + ".provider/";
    
    /** .nomedia 파일 생성 경로 (로그 폴더 하위) */
    public static final String INVISIBLE_LOG_FOLDER_WATERMARK_PATH = INVISIBLE_LOG_FOLDER_PATH + ".nomedia/";
}
