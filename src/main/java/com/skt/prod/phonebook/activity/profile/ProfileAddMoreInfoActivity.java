/*
 * Shows a list of extra fields the user can add to a profile and returns the chosen field type to
 * the caller as an activity result. invokeActivityForResult packs five boolean flags into the
 * launch intent, and onCreateAfterPermission reads them back into fields. setMenuList uses those
 * fields to fill menuItems, and the list is then bound to the list view through
 * ProfileMenuAdapter. A tapped item is expected to reach setSelectedIndex, which puts the chosen
 * ProfileMenuType in the result intent and finishes the activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;

public class ProfileAddMoreInfoActivity extends MandatoryPermissionActivity {

    /**
     * Each flag stays false until read from the intent, so the entries that depend on it are left
     * out of the menu unless the caller turns them on.
     */
    private boolean memberShipEnabled = false;
    private boolean nickNameEnabled = false;
    private boolean memoEnabled = false;
    private boolean groupEnabled = false;
    private boolean isMyProfile = false;
    private ProfileMenuAdapter adapter;
    public ListView mAddInfoListView;
    LayoutInflater inflater;
    ArrayList<ProfileMenuItem> menuItems = new ArrayList<>();

    public int mSelectedMenu = -1;


    /**
     * Flags are read positionally: membership, nickname, memo, group, then my-profile.
     */
    public static void invokeActivityForResult(Activity activity, int request, Boolean ... extra) {
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileAddMoreInfoActivity.class);
        // Five or more values are needed, and values past the fifth are ignored; with fewer than
        // five, no extras are sent and every flag falls back to false on the receiving side.
        if((extra != null) && (extra.length > 4)) {
            intent.putExtra("EXTRA_MEMBER_SHIP_ENABLED" ,extra[0]);
            intent.putExtra("EXTRA_NICK_NAME_ENABLED"   ,extra[1]);
            intent.putExtra("EXTRA_MEMO_ENABLED"        ,extra[2]);
            intent.putExtra("EXTRA_GROUP_ENABLED"       ,extra[3]);
            intent.putExtra("EXTRA_IS_MYPROFILE"        ,extra[4]);
        }
        activity.startActivityForResult(intent, request);
    }
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.profile_add_more_info_main);
        inflater = LayoutInflater.from(this);

        Intent intent = getIntent();
        // The keys here match those written by invokeActivityForResult, and any missing key
        // defaults to false.
        if(intent != null){
            memberShipEnabled = intent.getBooleanExtra("EXTRA_MEMBER_SHIP_ENABLED" , false);
            memoEnabled = intent.getBooleanExtra("EXTRA_MEMO_ENABLED" , false);
            groupEnabled = intent.getBooleanExtra("EXTRA_GROUP_ENABLED" , false);
            isMyProfile = intent.getBooleanExtra("EXTRA_IS_MYPROFILE" , false);
            nickNameEnabled = intent.getBooleanExtra("EXTRA_NICK_NAME_ENABLED" , false);
        }
        final CommonTopMenu topMenu = findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new AddMoreInfoCancelListener(this));

        // Must run before the adapter is built below, because the adapter is given this same
        // menuItems list.
        setMenuList();

        mAddInfoListView = (ListView)findViewById(R.id.profile_add_more_info_listview);
        mAddInfoListView.setOnItemClickListener(new AddMoreInfoItemClickListener(this));
        adapter = new ProfileMenuAdapter(this, this, R.layout.profile_add_more_info_item, menuItems);
        mAddInfoListView.setAdapter(adapter);
    }

    /**
     * Builds the entries in a fixed order: phone, memo, group, organization, email, address,
     * event, nickname. Phone, email, address and event are always added, and the others depend on
     * flags. For example, with only memo and nickname on, the list is phone, memo, email, address,
     * event, nickname. Clearing first keeps repeated calls from duplicating entries.
     */
    public void setMenuList(){
        menuItems.clear();

        // 전화번호는 필수임.
        ProfileMenuItem item = new ProfileMenuItem(this, ProfileMenuType.MENU_PHONE_NUMBER, getString(R.string.additional_info_phone));
        menuItems.add(item);

        // memo
        if(memoEnabled){
            item = new ProfileMenuItem(this, ProfileMenuType.MENU_MEMO ,getString(R.string.additional_info_memo));
            menuItems.add(item);
        }
        // group
        if(         ((isMyProfile == false) && groupEnabled)    ){
            item = new ProfileMenuItem(this, ProfileMenuType.MENU_GROUP ,getString(R.string.additional_info_group));
            menuItems.add(item);
        }
        // organization
        if(memberShipEnabled){
            item = new ProfileMenuItem(this, ProfileMenuType.MENU_ORGANIZATION, getString(R.string.additional_info_organization));
            menuItems.add(item);
        }
        //email

        item = new ProfileMenuItem(this, ProfileMenuType.MENU_EMAIL, getString(R.string.additional_info_email));
        menuItems.add(item);

        //address
        item = new ProfileMenuItem(this, ProfileMenuType.MENU_ADDRESS, getString(R.string.additional_info_address));
        menuItems.add(item);

        //event
        item = new ProfileMenuItem(this, ProfileMenuType.MENU_EVENT, getString(R.string.additional_info_event));
        menuItems.add(item);

        // nickname
        if(nickNameEnabled){
            item = new ProfileMenuItem(this, ProfileMenuType.MENU_NICKNAME, getString(R.string.additional_info_nickname));
            menuItems.add(item);
        }
    }

    /**
     * The caller reads the chosen type from the "SELECTED_MENU_ID" extra when the result code is
     * RESULT_OK; the activity closes right after the result is set.
     */
    public void setSelectedIndex(final ProfileMenuType sel){
        Intent intent = new Intent();

        intent.putExtra("SELECTED_MENU_ID" ,sel);
        setResult(Activity.RESULT_OK , intent);
        finish();
    }
}
