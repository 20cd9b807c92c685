/*
 * Holds an in-memory map from normal phone number to ImageProfileModel behind a read/write lock,
 * and writes profile changes to the IMAGE_PROFILE table. Lookups answer only when the current
 * account passes isCurrentAccountTContact. A lookup made before the map is loaded asks
 * RefreshScheduler for a type 5 reload and returns null. RefreshWorker then reads the table and
 * swaps in a new unmodifiable map under the write lock, setting dirty false and loaded true.
 * Database writes only set dirty, and clearCache resets the map and both flags, so the next lookup
 * schedules a fresh load.
 */
package com.skt.prod.phonebook.database;

import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.profile.ImageProfileDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 개인화 이미지 저장소이다.
 */
public final class ImageProfileCache implements CacheClearable {

    private static String tag = "";
    /**
     * The read lock lets lookups run side by side, while the write lock, also taken by
     * RefreshWorker, makes map swaps and clearCache exclusive.
     */
    private final ReentrantReadWriteLock rwLock;

    //==============================================================================================
    // 멤버 변수
    //==============================================================================================

    /**
     * profileMap 접근 lock
     */
    private final Lock readLock;
    /**
     * Package-private so RefreshWorker can hold it while installing a new map.
     */
    final Lock writeLock;

    /**
     * profileMap 이 dirty 인지 여부
     */
    volatile boolean dirty = true;

    /**
     * profileMap load 여부
     */
    volatile boolean loaded;

    /**
     * 개인화 이미지 Map
     */
    Map<String, ImageProfileModel> profileMap = Collections.emptyMap();

    //==============================================================================================
    // 생성자
    //==============================================================================================

    private ImageProfileCache() {
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    //==============================================================================================
    // 비지니스 로직
    //==============================================================================================

    /**
     * 주어진 profileId 를 참조하는 ImageProfile 을 반환
     *
     * @param profileId profileId
     * @return 개인화 이미지
     */
    public ImageProfileModel getImageProfileModel(long profileId) {

        ImageProfileModel imageProfileModel = null;

        // Null comes back both when no profile carries the id and when the account check fails.
        if (TAccountHelper.getInstance().isCurrentAccountTContact()) {
            try {
                this.readLock.lock();
                // The map is keyed by phone number, so a search by profileId scans every entry and
                // stops at the first match.
                for (Map.Entry<String, ImageProfileModel> entry : this.profileMap.entrySet()) {
                    if (entry.getValue().profileId == profileId) {
                        imageProfileModel = entry.getValue();
                        break;
                    }
                }
            } finally {
                this.readLock.unlock();
            }

        }

        return imageProfileModel;
    }

    //==============================================================================================
    // 유틸리티 메소드
    //==============================================================================================

    /**
     * ImageProfileCache 객체 반환
     *
     * @return ImageProfileCache 객체
     */
    public static ImageProfileCache getInstance() {

        // ImageProfileCacheHolder creates the single instance when that class is initialized,
        // which the JVM does lazily and only once.
        return ImageProfileCacheHolder.instance;
    }

    @Override
    public void clearCache() {
        try {
            this.writeLock.lock();

            // Resetting loaded makes the next findCachedProfile call enqueue a reload instead of
            // reading this empty map.
            profileMap = Collections.emptyMap();
            this.dirty = true;
            this.loaded = false;
        } finally {
            this.writeLock.unlock();
        }
    }

    private ImageProfileModel findCachedProfile(String normalPhoneNumber) {
        ImageProfileModel ret = null;

        if (TAccountHelper.getInstance().isCurrentAccountTContact()) {
            // Until the first load completes, each lookup returns null and requests a type 5
            // reload; enqueueRefresh offers it only when that type is not already queued, so
            // repeated misses do not pile up.
            if (!this.loaded) {
                RefreshScheduler.getInstance().reloadImageProfile();
            } else {
                try {
                    this.readLock.lock();
                    ret = this.profileMap.get(normalPhoneNumber);
                } finally {
                    this.readLock.unlock();
                }
            }
        }

        return ret;
    }

    public boolean isImageExist(String normalPhoneNumber) {
        boolean ret = false;
        ImageProfileModel imageImageProfileModel = this.findCachedProfile(normalPhoneNumber);

        if (imageImageProfileModel != null) {
            // A profile counts as having an image when its photo key or its icon type is nonzero;
            // a missing profile, or one with both zero, gives false.
            if (imageImageProfileModel.photoKey != 0 || imageImageProfileModel.iconType != 0) {
                ret = true;
            }
        }

        return ret;
    }

    public ImageProfileModel getImageProfileModel(String normalPhoneNumber) {
        return this.findCachedProfile(normalPhoneNumber);
    }

    /**
     * 개인화 이미지를 IMAGE_PROFILE 테이블에 추가 또는 수정한다.
     *
     * @param imageProfileModelList 개인화 이미지 리스트
     */
    public void addOrModifyImageProfile(List<ImageProfileModel> imageProfileModelList) {

        // When isEmptyList reports the list empty, no transaction is opened and dirty stays as it
        // was.
        if (!PhoneBookUtils.isEmptyList(imageProfileModelList)) {
            SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getWritableDatabase();
            try {
                db.beginTransaction();

                for (ImageProfileModel profileModel : imageProfileModelList) {
                    ImageProfileDao.updateOrInsertImageProfile(db, profileModel.getContentValues(), profileModel.profileId);
                }

                // This is reached only after every item has been written.
                db.setTransactionSuccessful();
                // Only the flag changes; the in-memory map keeps its old contents until a type 5
                // reload rebuilds it, which happens because dirty is now true.
                this.dirty = true;
            } catch (Exception e) {
                throw e;
            } finally {
                PhonebookDatabaseHelper.endTransaction(db);
            }
        }
    }

    /**
     * 개인화 이미지를 IMAGE_PROFILE 테이블에서 삭제한다.
     *
     * @param imageProfileModelList 개인화 이미지 리스트
     */
    public void deleteImageProfile(List<ImageProfileModel> imageProfileModelList) {

        if (!PhoneBookUtils.isEmptyList(imageProfileModelList)) {
            SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getWritableDatabase();
            try {
                db.beginTransaction();

                for (ImageProfileModel profileModel : imageProfileModelList) {
                    // Rows are removed by normal phone number, not by profileId.
                    ImageProfileDao.deleteImageProfile(db, profileModel.normalPhoneNumber);
                }

                db.setTransactionSuccessful();
                this.dirty = true;
            } catch (Exception e) {
                throw e;
            } finally {
                PhonebookDatabaseHelper.endTransaction(db);
            }
        }
    }

    /**
     * Entry point for ImageProfileCacheHolder; the byte argument is ignored.
     */
    ImageProfileCache(byte dummy) {
        this();
    }
}
