/*
 * Dialog that lists share targets for a saved contact, an unsaved number or the user's own
 * profile, chosen by the factory method used. onCreate puts this app's TransferSelectActivity
 * first, then every activity that handles ACTION_SEND with text/plain sorted by label, shows them
 * through ShareAppAdapter, and starts MyProfileNameTask to fill profileName.
 * ShareItemClickListener reads the package-private fields shareTarget, activity, contactId,
 * displayName, phoneNumber, profileName and shareApps when a row is tapped. A touch-down outside
 * the llRoot view cancels the dialog.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.BaseDialog;
import com.skt.prod.phonebook.activity.multicheck.TransferSelectActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**************************************************************************
 *
 *  Description : 연락처 공유하기 다이얼로그
 *
 **************************************************************************/
public final class ContactShareDialog extends BaseDialog {
    
    // 시스템에 등록된 공유 가능 목록
    ArrayList<ActivityInfo> shareApps = new ArrayList<ActivityInfo>();
    
    // 공유대상 종류
    ShareTarget shareTarget = ShareTarget.CONTACT;
    
    // 현재 액티비티
    Activity activity;
    
    // 연락처 아이디
    long contactId;
    
    // 이름
    String displayName;
    
    // 전화번호
    String phoneNumber;
    
    // 프로필 이름
    String profileName;
    
    // ListView
    private ListView listView;
    
    // ListView View Adapter
    private ShareAppAdapter adapter;
    
    // Profile Async Task
    private MyProfileNameTask profileTask;

    /**
     * 일반적인 조회 경우
     * @param activity
     * @param shareTarget
     * @param contactId
     * @param displayName
     * @param phoneNumber
     */
    private ContactShareDialog(Activity activity, ShareTarget shareTarget, long contactId, String displayName, String phoneNumber) {
        // The constructor is private, so the three static factory methods are the only way to
        // create the dialog, each fixing the shareTarget.
        super(activity, 0);
        this.activity = activity;
        this.shareTarget = shareTarget;
        this.contactId = contactId;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        // requestWindowFeature has to run before setContentView in onCreate; the transparent
        // background lets the layout draw its own frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    
    /******************************
     * Instance Method
     ******************************/
    /**
     * 연락처 저장 하지 않은 상태인 경우
     * @param activity
     * @param displayName
     * @param phoneNumber
     * @return
     */
    public static ContactShareDialog getNotSavedContactShareInstance(Activity activity, String displayName, String phoneNumber) {
        // Unsaved numbers have no contact id, so 0 is stored; only the CONTACT branch of the click
        // listener reads contactId.
        return new ContactShareDialog(activity, ShareTarget.NOT_SAVED, 0L, displayName, phoneNumber);
    }

    /**
     * 내 프로필 정보를 공유하려는 경우
     * @param activity
     * @param displayName
     * @param phoneNumber
     * @return
     */
    public static ContactShareDialog getMyProfileShareInstance(Activity activity, String displayName, String phoneNumber) {
        // The profile share also stores id 0, since its transfer path passes the number and name
        // instead.
        return new ContactShareDialog(activity, ShareTarget.MY_PROFILE, 0L, displayName, phoneNumber);
    }
    
    /**
     * 별도의 이름, 전화번호를 파라미터로 받지 않고 연락처를 공유하려는 경우
     * @param activity
     * @param contact
     * @return
     */
    public static ContactShareDialog getContactShareInstance(Activity activity, ContactData contact) {
        // The raw contact id is what the CONTACT transfer path passes on; the name and primary
        // number are used for the plain-text share.
        return new ContactShareDialog(activity, ShareTarget.CONTACT, contact.getRawContactId(), contact.getDisplayName(true), contact.getPrimaryPhoneNumber(true));
    }

    /**********************************************************************
     * Override Method
     **********************************************************************/
    /*
     * (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_share_layout_dialog);
        
        PackageManager packageManager = TpdApplication.getInstance().getPackageManager();
        
        // shareApps의 첫번째에 TransferSelectActivity를 넣는다.
        try {
            // The transfer entry is added before the send apps so that it sits at position 0,
            // which ShareItemClickListener treats as the transfer entry.
            ComponentName componentName = new ComponentName(TpdApplication.getInstance().getApplicationContext(), TransferSelectActivity.class);
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            shareApps.add(activityInfo);
        }
        catch (PackageManager.NameNotFoundException e) {
            // 이렇게 될 일은 없으리라 판단.
        }
        
        // The query matches the same action and type the click listener later sends to the chosen
        // package.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
        // Sorting by display label orders only the send apps; the transfer entry stays first
        // because it was added before them.
        Collections.sort(packages, new ResolveInfo.DisplayNameComparator(packageManager));
        
        for (int j = 0; j < packages.size(); j++) {
            ResolveInfo ri = packages.get(j);
            ActivityInfo activityInfo = ri.activityInfo;
            shareApps.add(activityInfo);
        }
        
        adapter = new ShareAppAdapter(this, getContext(), R.layout.select_account_item, shareApps);
        listView = (ListView) findViewById(R.id.lvApplicationList);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareItemClickListener(this));

        // The view with id llBtnNegative becomes the cancel button, while the view with id
        // llBtnPositive is hidden together with its divider, leaving a single button.
        LinearLayout llBtnPositive = (LinearLayout) findViewById(R.id.llBtnNegative);
        llBtnPositive.setOnClickListener(new ShareCancelClickListener(this));

        LinearLayout llrBtnNegative = (LinearLayout) findViewById(R.id.llBtnPositive);
        View vDivide = (View) findViewById(R.id.vDivide);
        vDivide.setVisibility(View.GONE);
        llrBtnNegative.setVisibility(View.GONE);
        TextView tvNegativeBtn = (TextView) findViewById(R.id.btnNegative);
        tvNegativeBtn.setText(R.string.cancel);
        llBtnPositive.setBackgroundResource(R.drawable.common_dialog_btn_selector);

        // The profile name loads in the background; until it finishes, profileName stays null, and
        // a share chosen earlier uses that null.
        profileTask = new MyProfileNameTask(this);
        profileTask.execute();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        /* 다이얼로그 바깥영역 터치시 종료 처리 */
        Rect dialogBounds = new Rect();
        // Only an ACTION_DOWN outside llRoot's hit rect cancels the dialog; the event is still
        // passed on to super in every case.
        final View view = getWindow().getDecorView().findViewById(R.id.llRoot);
        if (view != null) {
            view.getHitRect(dialogBounds);
            if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
