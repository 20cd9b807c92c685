/*
 * Uploads the user's changed profile photo and brings local state in line with the server's
 * answer. prepareSyncData picks the modified photo. makeRequestBody, openImageStream and
 * getUploadUrl supply the JSON header, the image bytes and the endpoint. processResults either
 * clears the photo when the server reports no file, or stores the new attribute id and photo key,
 * renames the cached files and marks contacts for a reload. Every step reads the photo field set
 * by prepareSyncData.
 */
package com.skt.prod.phonebook.sync.server.image;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.database.RefreshScheduler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileImageUpload extends AbstractImageUploadSync
{
    private static String TAG = "";

    /**
     * Null when there is no modified photo; every later step then does nothing or returns null.
     */
    private Photo photo;

    @Override
    public final String getAPI()
    {
        return "UploadProfileImage";
    }

    @Override
    public final boolean prepareSyncData()
    {
        boolean ok = false;

        try{
            photo = ProfileDao.getModifiedMyProiflePhotoForSync();
            if(photo != null){
                ok = true;
            }
        }catch(Exception e){
            ok = false;
        }

        return ok;
    }

    @Override
    protected final String getUploadUrl()
    {
        // The URL is the phone book base server, then the API name, then the ".skt" suffix.
        return ServerConfig.getPhoneBookBaseServer() + getAPI() + ".skt";
    }

    @Override
    protected final JSONObject makeRequestBody()
    {
        if(photo != null){
            try{
                JSONObject root = new JSONObject();
                root.put("USER_ID", AccountPreferences.getInstance().getUserId());
                root.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
                root.put("LAST_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastChangeLogId());
                return makeQualifiedMsgWithHeader(root);
            }catch(JSONException e){}
        }

        // Reached when photo is null or the JSON could not be built.
        return null;
    }

    @Override
    protected final InputStream openImageStream()
    {
        if(photo != null){
            // Reads the stored image file by the photo's current key; a null or empty result means
            // nothing to upload, so null is returned.
            byte[] bytes = PhotoLoader2.getInstance().readFullFromFile(PhotoSource.PROFILE, photo.getPhotoKey());
            if(!PhoneBookUtils.isEmptyArray(bytes)){
                return new ByteArrayInputStream(bytes);
            }
        }

        return null;
    }

    @Override
    public final void processResults(JSONObject result)
    {
        try{
            if(result != null && photo != null){
                // In this case the photo key is reset to 0, edit type 3 is saved, and the local
                // files under the old key are deleted. The old key is read first because the
                // setter overwrites it.
                if(NO_FILE_EXIST.equals(result)){
                    // NO_FILE_EXIST인 경우 파일 삭제 등 Clean하게 하기...
                    long oldKey = photo.getPhotoKey();
                    photo.setPhotoKey(0L);
                    photo.setEditType(3);
                    ProfileDao.afterProcessForUploadMyProfilePhoto(photo);
                    try{
                        PhotoLoader2.getInstance().getWritable().deleteProfilePhotos(oldKey);
                    }catch(Exception ignore){}
                }
                else{
                    long oldKey = photo.getPhotoKey();
                    // Both PROFILE_ATTR_ID and PHOTO_KEY are required; if either is missing,
                    // JSONException is thrown before anything is saved.
                    long newId = result.getLong("PROFILE_ATTR_ID");
                    long newKey = result.getLong("PHOTO_KEY");

                    photo.setSourceId(newId);
                    photo.setPhotoKey(newKey);
                    photo.setPhotoSync(0);
                    photo.setEditType(1);
                    ProfileDao.afterProcessForUploadMyProfilePhoto(photo);
                    try{
                        // Renames the files cached under the old key to the new key. A failure
                        // here is ignored and does not undo the saved record.
                        PhotoLoader2.getInstance().getWritable().renameProfilePhotos(oldKey, newKey);
                    }catch(Exception ignore){}

                    // 변경된 프로필이 있으면 연락처 목록을 다시 불러온다.
                    long profiledId = AccountPreferences.getInstance().getMyProfileId();
                    // The contact list is reloaded only when at least one cached entry was marked
                    // dirty for this profile id.
                    if(CachedContactDao.getInstance().setDirtyProfileId(profiledId) > 0){
                        RefreshScheduler.getInstance().reloadContactList();
                    }
                }
            }
        }catch(JSONException e){
            // A missing response field leaves processResults as an unchecked exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

}
