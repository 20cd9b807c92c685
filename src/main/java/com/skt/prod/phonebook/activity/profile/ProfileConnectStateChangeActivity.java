/*
 * Dimmed popup that changes the open level of a connected profile or disconnects it.
 * invokeActivityForResult passes the profile ID, name and current open level.
 * onCreateAfterPermission finishes with result 301 when the ID is 0 or is the user's own profile
 * ID. When the level is 0, it starts ProfileDetailLoadTask; otherwise it shows OpenLevelDialog.
 * The remaining helpers start ProfileDisconnectTask or OpenLevelChangeTask, or show the confirm
 * popup and toasts, for the listener classes that hold this activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.DimmedPopupActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ContactProfile;

public class ProfileConnectStateChangeActivity extends DimmedPopupActivity {
    private static String pendingName = "";
    /**
     * 0 means no profile ID was supplied, and onCreateAfterPermission treats it the same as the
     * user's own profile by finishing.
     */
    long profileId = 0L;

    String profileName;

    /**
     * A level of 0 is treated as not yet known, so the profile is loaded first instead of opening
     * the dialog.
     */
    int openLevel = 0;

    void startDisconnectTask(long id) {
        // The task receives the stored profileName together with whatever ID the caller passes,
        // not necessarily profileId.
        new ProfileDisconnectTask(this, profileName, id).execute();
    }

    void startOpenLevelChangeTask(long id, int level) {
        new OpenLevelChangeTask(this, id, level).execute();
    }

    void showToastMessage(CharSequence message) {
        MessageToast.showToastMessage(this, message, Toast.LENGTH_SHORT, true);
    }

    // 연결 해제 확인 팝업
    void showDisconnectConfirmDialog() {
        // The message is formatted with profileName. Yes, no and cancel each go to their own
        // listener.
        new CommonDialogBuilder(this).setDialogType(100).setCancelable(true)
                .setMessage(getResources().getString(R.string.profile_pop_disconnect_massage, profileName))
                .setNegativeButton(R.string.no, new StateChangeCloseClickListener(this))
                .setPositiveButton(R.string.yes, new StateChangeRetryClickListener(this))
                .setOnCancelListener(new StateChangeDialogCancelListener(this)).show();
    }

    void showLevelChangedToast() {
        showToast(R.string.profile_toast_change_level_ok);
    }

    public static void invokeActivityForResult(Activity activity, String name, ContactProfile myProfile, int request){
        Intent intent = new Intent(activity, ProfileConnectStateChangeActivity.class);
        // myProfile supplies both the ID and the current open level, while the displayed name
        // comes separately from name.
        intent.putExtra("PROFILE_ID",myProfile.getId());
        intent.putExtra("NAME",name);
        intent.putExtra("CURRENT_PROFILE_OPEN_LEVEL",myProfile.getMyinfoOpenLevel());
        activity.startActivityForResult(intent, request);
    }
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        Intent intent = getIntent();
        profileId = intent.getLongExtra("PROFILE_ID", 0);
        openLevel = intent.getIntExtra("CURRENT_PROFILE_OPEN_LEVEL", 0);
        profileName = intent.getStringExtra("NAME");


        // The user's own profile, or a missing ID, cannot be changed here, so the activity returns
        // 301 and closes.
        if((AccountPreferences.getInstance().getMyProfileId() == profileId)||(0 == profileId)){
            setResult(301);
            finish();
        } else if(openLevel == 0){
            new ProfileDetailLoadTask(this, (byte) 0).execute();

        } else
            showOpenLevelDialog();
    }

    /**
     * The dialog opens with the current level selected and the disconnect option visible. Touching
     * outside cancels it through StateChangeActivityCancelListener.
     */
    final void showOpenLevelDialog(){
        int level = openLevel;
        OpenLevelDialog dialog = new OpenLevelDialog(this);
        dialog.setOpenLevel(level);
        dialog.setDisconnectVisible(true);
        dialog.setOnOpenLevelListener(new StateChangeCallback(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new StateChangeActivityCancelListener(this));
        dialog.show();
    }
}
