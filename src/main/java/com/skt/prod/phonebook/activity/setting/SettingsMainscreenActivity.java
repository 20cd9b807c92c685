/*
 * Settings screen listing the main-screen options. Once permissions are granted, it loads the
 * stored main-screen type, wires the top menu's left button, and reads the title and subtitle
 * string arrays. It then attaches a MainscreenOptionAdapter and an item click listener to the
 * list. Slide animations play on opening and closing. The adapter is refreshed on resume. On
 * destroy, the screen asks for a contact and group reload, drops the adapter and requests a GC.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class SettingsMainscreenActivity
extends MandatoryPermissionActivity {

    LayoutInflater inflater;
    String[] menuTitles;
    String[] menuSubtitles;
    MainscreenOptionAdapter adapter;

    /**
     * icons, rowWeights and rowOffsets each hold three entries and are kept in the same order.
     */
    final int[] icons = new int[]{
            R.drawable.firstpg_img_01,
            R.drawable.firstpg_img_02,
            R.drawable.firstpg_img_03
    };

    final float[] rowWeights = {
            17,
            8.5f,
            8.5f,
    };

    final float[] rowOffsets = {
            0,
            0,
            17,
    };

    /**
     * The default is 0. If reading the stored type throws, this 0 is written back to the
     * preferences.
     */
    int mainscreenType = 0;

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        // The animation is set immediately after super so that it applies to this activity's
        // entrance.
        this.overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
        setContentView(R.layout.settings_mainscreen_main);

        try {
            mainscreenType = AccountPreferences.getInstance().getMainscreenType();
        } catch(Exception e) {
            AccountPreferences.getInstance().setMainscreenType(mainscreenType);
        }

        CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        if (null != topMenu) {
            topMenu.setLeftButtonListener(new FinishClickListener2(this));
            topMenu.setRightButtonVisible(View.INVISIBLE);
        }

        inflater = getLayoutInflater();

        Resources resource = getResources();
        menuTitles = resource.getStringArray(R.array.mainscreen_setting_list);
        menuSubtitles = resource.getStringArray(R.array.mainscreen_setting_list_sub);

        final ListView listMainscreen = (ListView) findViewById(R.id.listMain);
        PhoneBookUtils.setOverscrollForMotorolaListView(listMainscreen);
        adapter = new MainscreenOptionAdapter(this, (byte) 0);
        listMainscreen.setAdapter(adapter);

        listMainscreen.setOnItemClickListener(new MainscreenItemClickListener(SettingsMainscreenActivity.this));
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow super.finish() to affect the exit animation.
        this.overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }


    @Override
    protected final void onResumeAfterPermission() {
        // Calling notifyDataSetChanged here redraws the rows on every return to the screen. The
        // null check covers an adapter that was never created or has already been dropped.
        if (null != adapter) adapter.notifyDataSetChanged();
        super.onResumeAfterPermission();
    }
    @Override
    protected void onDestroyAfterPermission() {
        // The contact and group reload is requested before teardown, so that leaving settings
        // updates the lists.
        RefreshScheduler.getInstance().reloadContactAndGroupList();
        super.onDestroyAfterPermission();
        adapter = null;
        DeviceInfo.getInstance().launchSystemGC();
    }

    public static void invokeActivity(final Context activity) {
        // The Intent is built with the application context, but it is started from the caller's
        // context. SINGLE_TOP reuses an instance already on top instead of stacking a new one.
        final Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), SettingsMainscreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
