/*
 * Settings screen that shows the contact backup status. On each resume it starts a
 * BackupStatusTask unless one is already held, and clearBackupTask drops that reference so a later
 * resume can start a new one. The static updateStatusView fills the package-visible views for one
 * of three statuses, always writes the contacts count, and stores the status it was given. Opening
 * the screen is skipped while any sync runs. Matching results from screens opened from here close
 * it with RESULT_OK for the caller.
 */
package com.skt.prod.phonebook.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

public class BackupStatusActivity extends MandatoryPermissionActivity {
    private static String TAG = "";
    
    private CommonTopMenu topMenu;
    
    TextView topButton;
    
    ImageView accountImage;
    
    TextView accountEmailText;
    
    TextView backupDescText;

    TextView contactsCountText;
    
    FrameLayout backupImageLayout;
    
    private TextView backupStatusDescText;
    
    /**
     * Held while a status task exists; onResumeAfterPermission starts a new task only when this is
     * null.
     */
    BackupStatusTask backupTask;
    
    /**
     * Stays TYPE_NEED_LOGIN until updateStatusView stores another status.
     */
    BackupStatusType backupStatus = BackupStatusType.TYPE_NEED_LOGIN;

    /**
     * Updates the screen for the given backup status, login type and contacts count.
     */
    static void updateStatusView(BackupStatusActivity activity, BackupStatusType statusType, AuthType2 authType, int contactsCount) {
        // Each case sets only the views it names, so views a case skips keep their earlier state;
        // for example TYPE_BACKUP_OK never touches accountImage, so that image stays visible if an
        // earlier call showed it. Any other status leaves every view as it was.
        switch (statusType) {
        case TYPE_NEED_CHANGE_REPOSITORY:
            activity.topButton.setText(R.string.setting_change_repository_button_text);
            activity.topButton.setVisibility(View.VISIBLE);
            activity.backupImageLayout.setBackgroundResource(R.drawable.backup_img_02);
            activity.accountEmailText.setVisibility(View.GONE);
            activity.backupDescText.setText(Html.fromHtml(activity.getString(R.string.setting_backup_status_desc_02)));
            // The icon follows the type of the current account, with the phone icon as the
            // fallback drawable.
            activity.accountImage.setImageDrawable(PhoneBookUtils.getAccountIcon(TAccountHelper.getCurrentAccount().type,
                    R.drawable.setting_icon_myphone));
            activity.accountImage.setVisibility(View.VISIBLE);
            break;
        case TYPE_BACKUP_OK:
            activity.topButton.setVisibility(View.GONE);
            activity.backupDescText.setText(Html.fromHtml(activity.getString(R.string.setting_backup_status_desc_ok)));
            activity.backupImageLayout.setBackgroundResource(R.drawable.backup_img_ok);
            // Facebook and Kakao logins show a fixed label; any other login type shows the stored
            // login id.
            switch (authType) {
            case FACEBOOK:
                activity.accountEmailText.setText(R.string.setting_use_facebook_account);
                break;
            case KAKAO:
                activity.accountEmailText.setText(R.string.setting_use_kakao_account);
                break;
            default:
                activity.accountEmailText.setText(AccountPreferences.getInstance().getLoginId());
                break;
            }
            activity.accountEmailText.setVisibility(View.VISIBLE);
            break;
        case TYPE_NEED_LOGIN:
            activity.topButton.setText(R.string.setting_manage_account_button_text);
            activity.topButton.setVisibility(View.VISIBLE);
            activity.backupImageLayout.setBackgroundResource(R.drawable.backup_img_01);
            activity.accountEmailText.setVisibility(View.GONE);
            activity.backupDescText.setText(Html.fromHtml(activity.getString(R.string.setting_backup_status_desc_01)));
            break;
        default:
            break;
        }
        // The count is written for every status, including those the switch ignores.
        activity.contactsCountText.setText(String.valueOf(contactsCount));
        // Stored after the views are updated, so the field always matches the last status passed
        // in.
        activity.backupStatus = statusType;
    }

    static BackupStatusTask clearBackupTask(BackupStatusActivity activity) {
        // Always returns null after clearing, which lets a caller reset its own reference in the
        // same expression.
        activity.backupTask = null;
        return null;
    }

    public static void invokeActivityForResult(Activity from, int requestCode) {
        // The screen starts only when showDialogIfAnySyncIsDoing returns false; otherwise nothing
        // is launched.
        if (SyncStateHelper.showDialogIfAnySyncIsDoing(from) == false) {
            Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), BackupStatusActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        // Pairs with the reverse transition set in finish.
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
        setContentView(R.layout.activity_backup_status_layout);
        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        
        topMenu.setLeftButtonListener(new BackupStatusCloseListener(this));
        topButton = (TextView) findViewById(R.id.tv_top_button);
        topButton.setOnClickListener(new BackupStatusClickListener(this));
        
        accountEmailText = (TextView) findViewById(R.id.tv_account_email);
        backupDescText = (TextView) findViewById(R.id.tv_backup_desc);
        contactsCountText = (TextView) findViewById(R.id.tv_contacts_count);
        accountImage = (ImageView) findViewById(R.id.iv_account_image);
        backupImageLayout = (FrameLayout) findViewById(R.id.fl_backup_image);
        backupStatusDescText = (TextView) findViewById(R.id.tv_backup_status_desc);
        backupStatusDescText.setText(Html.fromHtml(getString(R.string.setting_backup_status_header_desc)));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }
    
    @Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();
        // A task held from an earlier resume is not started again, so returning to the screen does
        // not run a second task until the reference is cleared.
        if (backupTask == null) {
            backupTask = new BackupStatusTask(this);
            backupTask.execute();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either accepted pair of request and result codes passes RESULT_OK up to the caller and
        // closes this screen; any other combination keeps it open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 1000) {
            if (resultCode == 12) {
                setResult(RESULT_OK);
                finish();
            }
        }
        // The superclass still receives every result, whether or not this screen closed.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
