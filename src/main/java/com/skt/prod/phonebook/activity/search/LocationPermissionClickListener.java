/*
 * Handles a tap on the location permission button by asking PermissionUtils to request the
 * location permission when it is needed.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.common.SingleClickListener;

/**
 * 위치 권한 요청 버튼 Click Listener
 */
final class LocationPermissionClickListener extends SingleClickListener {

    final SearchActivity searchActivity;


    // 생성자
    LocationPermissionClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }


    @Override
    public final boolean onSingleClick(View v) {
        PermissionUtils.requestPermissionIfNecessary(searchActivity, PermissionType.LOCATION);
        return true;
    }
}
