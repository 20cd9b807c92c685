/*
 * Uploads group photos one group at a time from a batch of at most 50 groups. prepareSyncData
 * refills myGroupPhotoList only when it is empty. makeRequestBody and openImageStream read the
 * head group, and processResults updates that group and removes it. The group photo key is stored
 * as a string and parsed as a long wherever a file is read, deleted or renamed. A successful
 * upload also copies the new key into the cached GroupModel.
 */
package com.skt.prod.phonebook.sync.server.image;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.profile.GroupSyncHandler;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 그룹 이미지 업로드 처리
 */
public final class UploadGroupImageSync extends AbstractImageUploadSync {
    private GroupSyncHandler groupDao = new GroupSyncHandler();

    /**
     * The head element is the group currently being uploaded, and later passes keep working
     * through this list.
     */
    private List<GroupModel> myGroupPhotoList;

    @Override
    public final String getAPI() {
        return "UploadGroupImage";
    }

    @Override
    public final boolean prepareSyncData() {
        boolean ret = false;

        // A non-empty list left over from an earlier pass is kept, and the method returns true
        // without querying.
        if (PhoneBookUtils.isEmptyList(myGroupPhotoList)) {
            try {
                myGroupPhotoList = groupDao.getPhotoUploadGroupList(50);

                if (PhoneBookUtils.isEmptyList(myGroupPhotoList)) {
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
        return ServerConfig.getPhoneBookBaseServer() + "UploadGroupImage.skt";
    }

    @Override
    protected final JSONObject makeRequestBody() {
        if (PhoneBookUtils.isEmptyList(myGroupPhotoList)) {
            return null;
        }

        GroupModel data = myGroupPhotoList.get(0);

        JSONObject body = null;

        try {
            body = new JSONObject();

            body.put("USER_ID", AccountPreferences.getInstance().getUserId());
            // The group is identified by its source id; unlike contact uploads, no DEVICE_LOCAL_ID
            // is sent.
            body.put(AbstractImageUploadSync.GROUP_ID, data.getSourceId());
            body.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());

            body = makeQualifiedMsgWithHeader(body);

        } catch (JSONException ex) {
            body = null;
        }

        return body;
    }

    @Override
    protected final InputStream openImageStream() {
        ByteArrayInputStream bis = null;

        if (PhoneBookUtils.isEmptyList(myGroupPhotoList)) {
            return null;
        }

        GroupModel data = myGroupPhotoList.get(0);

        // The string key is parsed to a long, for example "123" to 123. A non-numeric key throws
        // NumberFormatException.
        byte[] bytes = PhotoLoader2.getInstance().readFullFromFile(PhotoSource.GROUP, Long.parseLong(data.getPhotoKey()));

        if (!PhoneBookUtils.isEmptyArray(bytes)) {
            bis = new ByteArrayInputStream(bytes);
        }

        return bis;
    }

    @Override
    public final void processResults(JSONObject resultBody) {
        boolean error = (resultBody == null || PhoneBookUtils.isEmptyList(myGroupPhotoList));

        if (error) {
            return;
        }

        if (NO_FILE_EXIST.equals(resultBody)) {
            GroupModel data = myGroupPhotoList.get(0);

            // 업로드할 이미지가 없는 경우 - 사진 키를 초기화하고 로컬 그룹 사진 삭제
            long deviceLocalId = Long.parseLong(data.getPhotoKey());
            // The old key was parsed above because it names the local photos deleted below. The
            // key is then reset to "0".
            data.setPhotoKey("0");
            data.setPhotoSync(0);

            boolean isUse = false;
            // isUse is fixed to false here, so the stored use-image flag becomes 0.
            data.setIsUseImg(isUse == false ? 0 : 1);
            groupDao.afterProcessForUploadGroupImage(data);

            try {
                PhotoLoader2.getInstance().getWritable().deleteGroupPhotos(deviceLocalId);
            } catch(Exception e) {
            }

        } else {  // 서버에 업로드 성공
            GroupModel data = myGroupPhotoList.get(0);

            // The old key is parsed before the server key replaces it, because it names the files
            // to rename.
            long deviceLocalId = Long.parseLong(data.getPhotoKey());

            try {
                // A missing PHOTO_KEY is rethrown unchecked and skips remove(0), so this group
                // stays at the head for the next pass.
                long photoKey = resultBody.getLong(AbstractImageUploadSync.PHOTO_KEY); //서버에서 받은 photo key

                data.setPhotoKey(String.valueOf(photoKey));
                data.setPhotoSync(0);
                groupDao.afterProcessForUploadGroupImage(data);

                try {
                    PhotoLoader2.getInstance().getWritable().renameGroupPhotos(deviceLocalId, photoKey);

                    // The cached group is updated only when the rename did not throw, because both
                    // steps share one try block.
                    GroupModel matchingGroup = ContactCache.getInstance().getGroupById(data.getId());

                    if (matchingGroup != null) {
                        matchingGroup.setPhotoKey(String.valueOf(photoKey));
                    }

                } catch(Exception e) {
                }

            } catch (JSONException ex) {
                throw sneakyThrow(ex);
            }
        }

        // Removed on both paths. Unlike contact uploads, no cache reload follows when the list
        // empties.
        myGroupPhotoList.remove(0);
    }

    // 검사 예외를 선언 없이 호출자에게 그대로 전달
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked JSONException is thrown without
        // being wrapped.
        throw (T) thrown;
    }
}
