/*
 * Uploads contact photos one at a time from a batch of at most 50 pending entries, each a pair of
 * contact id and Photo. prepareSyncData refills myContactPhotoList only when it is empty, so
 * repeated sync passes work through the same list. makeRequestBody and openImageStream both read
 * element 0, and processResults updates that entry and then removes it. A successful upload
 * renames the local file to the server photo key. A NO_FILE_EXIST result clears the key and
 * deletes the file. Once the list empties, the contact cache is reloaded.
 */
package com.skt.prod.phonebook.sync.server.image;

import android.util.Pair;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 개별 이미지 업로드 처리
 */
public final class UploadContactImageSync extends AbstractImageUploadSync {
    private ContactSyncProcessor photoDao = new ContactSyncProcessor();

    /**
     * first is the contact id sent as CONTACT_ID, and second is the local photo record. The head
     * element is the entry currently being uploaded.
     */
    private List<Pair<Long, Photo>> myContactPhotoList;

    @Override
    public final String getAPI() {
        return "UploadContactImage";
    }

    @Override
    public final boolean prepareSyncData() {
        boolean ret = false;

        // A non-empty list left over from an earlier pass is kept, and the method returns true
        // without querying.
        if (PhoneBookUtils.isEmptyList(myContactPhotoList)) {
            try {
                myContactPhotoList = photoDao.getCreatedContactsPhotoList(50);

                if (PhoneBookUtils.isEmptyList(myContactPhotoList)) {
                    return ret;
                }
            } catch (Exception ex) {
                return ret;
            }
        }

        return true;
    }

    @Override
    protected final String getUploadUrl() {
        return ServerConfig.getPhoneBookBaseServer() + "UploadContactImage.skt";
    }

    @Override
    protected final JSONObject makeRequestBody() {
        if (PhoneBookUtils.isEmptyList(myContactPhotoList)) {
            return null;
        }

        Pair<Long, Photo> data = myContactPhotoList.get(0);

        JSONObject body = null;

        try {
            body = new JSONObject();

            body.put("USER_ID", AccountPreferences.getInstance().getUserId());
            body.put(AbstractImageUploadSync.CONTACT_ID, data.first);
            // The local Photo id is sent as DEVICE_LOCAL_ID.
            body.put(AbstractImageUploadSync.DEVICE_LOCAL_ID, data.second.getId());
            body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());

            // A null result from the header wrap makes sync() report NO_FILE_EXIST, the same as a
            // missing image.
            body = makeQualifiedMsgWithHeader(body);

        } catch (JSONException ex) {
            body = null;
        }

        return body;
    }

    @Override
    protected final InputStream openImageStream() {
        ByteArrayInputStream bis = null;

        if (PhoneBookUtils.isEmptyList(myContactPhotoList)) {
            return null;
        }

        Pair<Long, Photo> data = myContactPhotoList.get(0);

        // The cached full-size file named by the photo key is tried first. When it is empty, the
        // OEM photo of the raw contact is loaded.
        byte[] bytes = PhotoLoader2.getInstance().readFullFromFile(PhotoSource.CONTACT, data.second.getPhotoKey());

        if (PhoneBookUtils.isEmptyArray(bytes)) {
            bytes = AccountContactStore.loadOEMPhoto(data.second.getRawContactIdOnlyForUploadImage(), true);
        }

        if (!PhoneBookUtils.isEmptyArray(bytes)) {
            bis = new ByteArrayInputStream(bytes);
        }

        return bis;
    }

    @Override
    public final void processResults(JSONObject resultBody) {
        boolean error = (resultBody == null || PhoneBookUtils.isEmptyList(myContactPhotoList));

        if (error) {
            return;
        }

        // NO_FILE_EXIST is the shared marker instance that sync() returns for a missing or
        // rejected image.
        if (NO_FILE_EXIST.equals(resultBody)) {
            Pair<Long, Photo> data = myContactPhotoList.get(0);

            // 업로드할 이미지가 없는 경우 - 사진 키를 초기화하고 로컬 사진 파일 삭제
            long deviceLocalId = data.second.getPhotoKey();
            // The old key was captured just above because it names the local file deleted below.
            data.second.setPhotoKey(0L);
            data.second.setEditType(3);
            photoDao.afterProcessForUploadContactsPhoto(data.second);

            try {
                PhotoLoader2.getInstance().getWritable().deleteFullContactPhoto(data.first, deviceLocalId);
            } catch(Exception e) {
            }

        } else {  // 서버에 업로드 성공
            Pair<Long, Photo> data = myContactPhotoList.get(0);
            long attrId = 0;

            try {
                // If CONTACT_ATTR_ID or PHOTO_KEY is missing, the exception is rethrown unchecked.
                // remove(0) is then skipped, and the same entry stays at the head of the list.
                attrId = resultBody.getLong(AbstractImageUploadSync.CONTACT_ATTR_ID);
                // The local key is read before setPhotoKey overwrites it, because it is the old
                // file name used in the rename.
                long deviceLocalId = data.second.getPhotoKey();
                long photoKey = resultBody.getLong(AbstractImageUploadSync.PHOTO_KEY); //서버에서 받은 photo key

                data.second.setSourceId(attrId);
                data.second.setPhotoKey(photoKey);
                data.second.setPhotoSync(0);
                data.second.setEditType(0);
                photoDao.afterProcessForUploadContactsPhoto(data.second);

                try {
                    // A failed rename is ignored, since the record has already been updated with
                    // the server key.
                    PhotoLoader2.getInstance().getWritable().renameFullContactPhoto(deviceLocalId, photoKey);
                } catch(Exception e) {
                }

            } catch (JSONException ex) {
                throw sneakyThrow(ex);
            }
        }

        // The entry is removed on both paths so the next sync() call moves on to the following
        // contact.
        myContactPhotoList.remove(0);

        if (PhoneBookUtils.isEmptyList(myContactPhotoList)) {
            ContactCache.getInstance().reloadContactList();
        }
    }

    // 검사 예외를 선언 없이 호출자에게 그대로 전달
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the checked exception is thrown as
        // is. The return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
