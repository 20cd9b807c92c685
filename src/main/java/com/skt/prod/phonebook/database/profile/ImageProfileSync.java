/*
 * Applies a batch of image-profile sync records to ImageProfileCache, splitting them by
 * isAddOrModify. Additions and changes go to the cache before deletions. The reload request sits
 * in a finally block, so it runs even if a cache call throws. The broadcast only follows a normal
 * return.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.model.ImageProfileSyncModel;
import com.skt.prod.phonebook.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public final class ImageProfileSync {
    private static String defaultValue = "";

    /**
     * An empty list still triggers the reload but sends no broadcast, because both lists stay
     * empty.
     */
    public static void sync(List<ImageProfileSyncModel> list) {
        List<ImageProfileModel> addOrModifyList = new ArrayList<>();
        List<ImageProfileModel> deleteList = new ArrayList<>();
        for (ImageProfileSyncModel imageProfileSyncModel : list) {
            if (imageProfileSyncModel.isAddOrModify()) {
                addOrModifyList.add(imageProfileSyncModel);
            } else {
                deleteList.add(imageProfileSyncModel);
            }
        }
        ImageProfileCache imageProfileCache = ImageProfileCache.getInstance();
        try {
            imageProfileCache.addOrModifyImageProfile(addOrModifyList);
            imageProfileCache.deleteImageProfile(deleteList);
        } finally {
            RefreshScheduler.getInstance().reloadImageProfile();
        }
        // Not reached when a cache call threw, since the exception propagates right after the
        // finally block.
        if (addOrModifyList.size() + deleteList.size() != 0) {
            BroadcastUtil.sendGlobalBroadcastWithPermission("com.skt.prod.phonebook.REFRESH_IMAGE_PROFILE");
        }
    }
}
