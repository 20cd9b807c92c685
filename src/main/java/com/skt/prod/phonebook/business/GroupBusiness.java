/*
 * Edits user groups held in ContactCache: creating one, and changing its name, icon or image,
 * visibility, or sort order. Each modify method looks the group up by id, returns false when it is
 * absent, changes the cached model, and writes it back. Name and image changes go through
 * saveGroup, which starts a server sync after a successful write; visibility changes are written
 * without one.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 그룹 관련 비지니스 처리를 수행한다.
 */
public final class GroupBusiness {
    private static String tag = "";
    
    private static class GroupBusinessHolder {
        static final GroupBusiness instance = new GroupBusiness();
    }
    
    public static GroupBusiness getInstance() {
        return GroupBusinessHolder.instance;
    }
    
    private GroupBusiness() {
    }
    
    /**
     * Returns whatever id insertCustomGroup gives; no sync is started here.
     */
    public final long processCreateGroup(String groupName, int iconType, boolean hasImage, String bmpPath) {
        ContactCache cache = ContactCache.getInstance();
        return cache.insertCustomGroup(groupName, iconType, hasImage, bmpPath);
    }
    
    public final boolean processModifyGroupImage(Context context, long groupId, int iconType, boolean hasImage, String bmpPath) {
        ContactCache cache = ContactCache.getInstance();
        GroupModel group = cache.getGroupById(groupId);
        if (group == null) {
            return false;
        }
        applyIconAndPhoto(group, iconType, hasImage, bmpPath);
        return saveGroup(group);
    }
    
    /**
     * Written straight through modifyGroup, so unlike the other modify methods no server sync
     * follows.
     */
    public final boolean processModifyGroupVisible(Context context, long groupId, int visibleType, long sortOrder) {
        ContactCache cache = ContactCache.getInstance();
        GroupModel group = cache.getGroupById(groupId);
        if (group == null) {
            return false;
        }
        
        group.setVisible(visibleType);
        group.setSortOrder(sortOrder);
        return cache.modifyGroup(group);
    }
    
    public final boolean processModifyGroupName(Context context, long groupId, String groupName) {
        ContactCache cache = ContactCache.getInstance();
        GroupModel group = cache.getGroupById(groupId);
        if (group == null) {
            return false;
        }
        group.setTitle(groupName);
        return saveGroup(group);
    }
    
    /**
     * Title and icon are both set before one saveGroup call, so a single write and sync covers
     * both.
     */
    public final boolean processModifyGroupImageAndName(Context context, long groupId, int iconType, boolean hasImage, String bmpPath, String groupName) {
        ContactCache cache = ContactCache.getInstance();
        GroupModel group = cache.getGroupById(groupId);
        if (group == null) {
            return false;
        }
        group.setTitle(groupName);
        applyIconAndPhoto(group, iconType, hasImage, bmpPath);
        return saveGroup(group);
    }
    
    /**
     * The icon type is always set. isUseImg becomes 1 with a new photo stream when hasImage is set
     * and bmpPath opens, and 0 when the path can't be opened. It becomes 1 with the current photo
     * when there is no path but an existing photo key, and 0 in every other case.
     */
    private static void applyIconAndPhoto(GroupModel group, int iconType, boolean hasImage, String bmpPath) {
        group.setIconType(iconType);
        if (hasImage == true && bmpPath != null) {
            FileInputStream isImage = null;
            try {
                // A missing file leaves isImage null, so the group falls back to no image instead
                // of failing.
                isImage = new FileInputStream(bmpPath);
            } catch (FileNotFoundException e) {
            }
            if (isImage != null) {
                group.setIsUseImg(1);
                // The stream is handed to the model still open; this method never closes it.
                group.setFullPhoto(isImage);
            } else {
                group.setIsUseImg(0);
            }
        } else if (hasImage == true && TextUtils2.isEmpty(group.getPhotoKey()) == false) {
            group.setIsUseImg(1);
        } else {
            group.setIsUseImg(0);
        }
    }
    
    /**
     * Only a successful write starts a server sync.
     */
    private static boolean saveGroup(GroupModel group) {
        ContactCache cache = ContactCache.getInstance();
        boolean result = cache.modifyGroup(group);
        if (result == true) {
            ServerSyncManager2.getInstance().sync();
        }
        return result;
    }
}
