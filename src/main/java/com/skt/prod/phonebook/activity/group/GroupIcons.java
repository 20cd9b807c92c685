/*
 * Maps an integer group icon type to images. Most methods build a drawable name from the type,
 * resolve it with Resources.getIdentifier against the application package, and fall back to the
 * type-1 variant when the lookup returns 0, so unknown types still get a usable resource ID.
 * getGroupImageResName is the shared name builder for the thumbnail and the key visual, and
 * getGroupKeyVisualImage decodes a JPEG from assets instead of using resources.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;

public final class GroupIcons {
    public static final int GROUP_ICON_TYPE_IMAGE = 1;
    public static final int GROUP_ICON_TYPE_PHOTO = 2;
    public static final int INVALID_RESOURCE = -1;
    public static String TAG;

    /**
     * Types below 10 are padded to two digits: type 5 selected gives groupedit_icon_05_p, type 12
     * unselected gives groupedit_icon_12.
     */
    public static int getGroupEditIconResId(final int iconType, final boolean selected) {
        String s;
        if (selected) {
            s = "groupedit_icon_" + ((iconType > 9) ? iconType : ("0" + iconType)) + "_p";
        } else {
            s = "groupedit_icon_" + ((iconType > 9) ? iconType : ("0" + iconType));
        }
        int n = TpdApplication.getInstance().getResources().getIdentifier(s, "drawable", TpdApplication.getInstance().getPackageName());
        if (n == 0) {
            if (selected) {
                n = R.drawable.groupedit_icon_01_p;
            } else {
                n = R.drawable.groupedit_icon_01;
            }
        }
        return n;
    }

    /**
     * Same padded name with a _d suffix for the disabled look, e.g. type 3 gives
     * groupedit_icon_03_d, falling back to icon 01's disabled drawable.
     */
    public static int getGroupEditDisabledIconResId(final int iconType) {
        final String str = "groupedit_icon_" + ((iconType > 9) ? iconType : ("0" + iconType)) + "_d";
        final Resources resources = TpdApplication.getInstance().getResources();
        final String packageName = TpdApplication.getInstance().getPackageName();
        int n = resources.getIdentifier(str, "drawable", packageName);
        if (n == 0) {
            n = R.drawable.groupedit_icon_01_d;
        }
        return n;
    }

    /**
     * A StateListDrawable uses the first entry whose states match, so pressed and focused come
     * first, disabled next, and the empty state set, which matches anything, must stay last or it
     * would shadow the others.
     */
    public static StateListDrawable getGroupEditRowIconSelector(final int iconType) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final Resources resources = TpdApplication.getInstance().getResources();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(getGroupEditIconResId(iconType, true)));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, resources.getDrawable(getGroupEditIconResId(iconType, true)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, resources.getDrawable(getGroupEditDisabledIconResId(iconType)));
        stateListDrawable.addState(new int[0], resources.getDrawable(getGroupEditIconResId(iconType, false)));
        return stateListDrawable;
    }

    /**
     * Unlike the edit icons these names are not zero-padded: type 7 selected resolves
     * groupadd_pop_icon_7_p.
     */
    public static int getGroupAddIconRscId(final int iconType, final boolean selected) {
        String s = "groupadd_pop_icon_" + iconType;
        if (selected) {
            s += "_p";
        }
        int n = TpdApplication.getInstance().getResources().getIdentifier(s, "drawable", TpdApplication.getInstance().getPackageName());
        if (n == 0) {
            if (selected) {
                n = R.drawable.groupadd_pop_icon_1_p;
            } else {
                n = R.drawable.groupadd_pop_icon_1;
            }
        }
        return n;
    }

    /**
     * Same unpadded scheme for list icons, e.g. type 12 unselected gives grouplist_icon_12.
     */
    public static int getGroupListIconResId(final int iconType, final boolean selected) {
        String s = "grouplist_icon_" + iconType;
        if (selected) {
            s += "_p";
        }
        int n = TpdApplication.getInstance().getResources().getIdentifier(s, "drawable", TpdApplication.getInstance().getPackageName());
        if (n == 0) {
            if (selected) {
                n = R.drawable.grouplist_icon_1_p;
            } else {
                n = R.drawable.grouplist_icon_1;
            }
        }
        return n;
    }

    /**
     * Types 1 to 29 yield resPrefix plus the number plus suffix, zero-padded below 10 only when
     * leadingzero is set; e.g. (5, "keyvisual_img_c_", ..., "", false, true) gives
     * keyvisual_img_c_05. Types -101 to -104 use imageType instead when isDefault is false. Any
     * other type, and those negative types with isDefault set, keep resPrefix + "1" + suffix.
     */
    public static String getGroupImageResName(final int iconType, final String resPrefix, final String imageType, final String suffix, final boolean isDefault, final boolean leadingzero) {
        String str = resPrefix + "1" + suffix;
        switch (iconType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                str = resPrefix + ((iconType > 9) ? Integer.valueOf(iconType) : (leadingzero ? ("0" + iconType) : Integer.valueOf(iconType))) + suffix;
                break;
            case -104:
            case -103:
            case -102:
            case -101:
                if (!isDefault) {
                    // Unary minus binds before %, so -103 becomes 103 % 100 = 3; with imageType
                    // profile_img_theme_bg_c_0 that gives profile_img_theme_bg_c_03.
                    str = imageType + (-iconType % 100) + suffix;
                }
                break;
        }
        return str;
    }

    /**
     * Passes leadingzero true and an empty suffix, so type 8 resolves keyvisual_img_c_08; an
     * unresolved name falls back to groupadd_pop_icon_1.
     */
    public static int getGroupThumbnailResId(final int iconType) {
        int identifier = TpdApplication.getInstance().getResources().getIdentifier(getGroupImageResName(iconType, "keyvisual_img_c_", "profile_img_theme_bg_c_0", "", false, true), "drawable", TpdApplication.getInstance().getPackageName());
        if (identifier == 0) {
            identifier = R.drawable.groupadd_pop_icon_1;
        }
        return identifier;
    }

    public static int getGroupMemberAddIconResId(final int n) {
        final int identifier = TpdApplication.getInstance().getResources().getIdentifier("icon_member_add_" + n, "drawable", TpdApplication.getInstance().getPackageName());
        if (identifier == 0) {
            return R.drawable.icon_member_add_1;
        }
        return identifier;
    }

    public static Drawable getGroupKeyVisualImage(final int iconType) {
        final Context context = TpdApplication.getInstance();
        BitmapDrawable bitmapDrawable;
        try {
            // No padding here, so type 5 opens keyvisual/keyvisual_bg_5.jpg and type -102 opens
            // keyvisual/keyvisual_theme_bg_02.jpg.
            final String groupImageResName = getGroupImageResName(iconType, "keyvisual/keyvisual_bg_", "keyvisual/keyvisual_theme_bg_0", ".jpg", false, false);

            Bitmap lowQualityBitmap = DownQualityImages.decodeStreamByDeviceDensity(context, context.getAssets().open(groupImageResName), true);
            bitmapDrawable = null;
            if (lowQualityBitmap != null) {
                bitmapDrawable = new BitmapDrawable(context.getResources(), lowQualityBitmap);
            }
        } catch (Exception ex) {
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }
}
