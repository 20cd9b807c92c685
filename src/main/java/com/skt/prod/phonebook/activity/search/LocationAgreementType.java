/*
 * Describes the two location notices, one for missing terms agreement and one for missing
 * permission. Each has a title string resource, a description string resource and the description
 * text size in dp.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.R;

/**
 * 위치 정보 미동의 안내 유형 (Term, Permission)
 */
enum LocationAgreementType {

    TERM(R.string.location_terms_not_agree_title, R.string.location_terms_not_agree_desc, 11f),
    /**
     * A title id of zero means the permission notice has no title.
     */
    PERMISSION(0, R.string.location_permission_not_agree_desc, 14.5f);


    private final int titleResId;
    private final int descResId;
    private final float descTextSizeInDp;


    // 생성자
    LocationAgreementType(int titleResId, int descResId, float descTextSizeInDp) {
        this.titleResId = titleResId;
        this.descResId = descResId;
        this.descTextSizeInDp = descTextSizeInDp;
    }


    public final boolean isTitleValid() {
        // This is true only for TERM, because PERMISSION was given a title id of zero.
        return titleResId != 0;
    }


    /* Getter 메소드 */

    public final int getTitleResId() {
        return titleResId;
    }

    public final int getDescResId() {
        return descResId;
    }

    public final float getDescTextSizeInDp() {
        return descTextSizeInDp;
    }
}
