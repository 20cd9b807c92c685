/*
 * Lists the account's lines and their devices in an expandable list, with a header that reflects
 * login state. Lines arrive as a LineListModel extra. loadLines wraps each line and device in
 * LineItem and DeviceItem, and marks the current line and device by matching the ids stored in
 * AccountPreferences. When the list is empty on resume, or a child screen returns 7,
 * refreshDevices requests the lines again through a load task chosen by auth type. Certain child
 * results close this screen with RESULT_OK.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceManagementActivity extends AccountBaseActivity {

    public static void invokeActivity(Activity startFromActivity, LineListModel lines) {
        // If a sync is running, the dialog is shown and the screen is not opened.
        if (SyncStateHelper.showDialogIfAnySyncIsDoing(startFromActivity)) {
            return;
        }
		Intent i = new Intent(startFromActivity, DeviceManagementActivity.class);
		i.putExtra("lines", lines);
		startFromActivity.startActivity(i);
    }
    
    public static void invokeActivityForResult(Activity startFromActivity, LineListModel lines, int requestCode) {
        if (SyncStateHelper.showDialogIfAnySyncIsDoing(startFromActivity)) {
            return;
        }
        Intent i = new Intent(startFromActivity, DeviceManagementActivity.class);
		i.putExtra("lines", lines);
		startFromActivity.startActivityForResult(i, requestCode);
    }

    private TextView emailText;
    private View notLoginLayout;
    private View loginLayout;
    private TextView actionButton;
    private TextView descText;
    private TextView multiDeviceDesc;
    private View headerView;
    private View footerView;
    private ExpandableListView deviceList; 
    private CommonTopMenu topMenu;
    static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
	
    DeviceListAdapter adapter;
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.device_management_layout);

        Intent i = getIntent();
        LineListModel models = i.getParcelableExtra("lines");
        // loadLines runs before DeviceListAdapter is created with this activity, so the lines and
        // item maps are already filled when it is built.
        loadLines(models);
        
		topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new DeviceManagementCloseClickListener(this));
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.device_management_header_view, null);
		emailText = (TextView) headerView.findViewById(R.id.tv_email);
		notLoginLayout = headerView.findViewById(R.id.ll_not_login_layout);
		loginLayout = headerView.findViewById(R.id.ll_login_layout);
		actionButton = (TextView) headerView.findViewById(R.id.tv_action_button);
		descText = (TextView) headerView.findViewById(R.id.tv_login_desc);
		multiDeviceDesc = (TextView) headerView.findViewById(R.id.tv_multi_device_desc);
		multiDeviceDesc.setText(Html.fromHtml(getString(R.string.account_device_management_header_desc)));
		
		footerView = new View(this);
		// An empty 20 dp spacer below the last row.
		footerView.setMinimumHeight(PhoneBookUtils.getDpToPixel(20.0F));
		
		deviceList = (ExpandableListView) findViewById(R.id.device_list);
		// Hides the default expand and collapse arrows.
		deviceList.setGroupIndicator(null);
		deviceList.setChildIndicator(null);
		
		// Header and footer are added before setAdapter, which ListView required on older Android
		// versions.
		deviceList.addHeaderView(headerView);
		deviceList.addFooterView(footerView);
		
		adapter = new DeviceListAdapter(this);
		deviceList.setAdapter(adapter);
		
		deviceList.setOnGroupClickListener(new DeviceManagementGroupClickListener(this));
		
		updateHeaderView();
    }

	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();
		
		// An empty list is requested again on every resume until lines arrive.
		if ((lines == null) || (lines.size() == 0)) {
			refreshDevices();
		}
	}
	
	/**
	 * Wrappers keyed by their models; loadLines clears and rebuilds both maps.
	 */
	HashMap<LineModel, LineItem> lineItems = new HashMap<LineModel, LineItem>();  
	HashMap<DeviceModel, DeviceItem> deviceItems = new HashMap<DeviceModel, DeviceItem>();
	 
	@SuppressWarnings("boxing")
	final void loadLines(LineListModel models) {
        // A null model or null list gives an empty list rather than null.
        if ((models != null) && (models.mLineList != null)) {
        	lines = models.mLineList;
        } else {
        	lines = new ArrayList<LineModel>();
        }
        lineItems.clear();
        deviceItems.clear();
        for (LineModel line : lines) {
        	lineItems.put(line, new LineItem(this, line));
        	// If several lines or devices carry the stored id, the last one in the loop is kept.
        	if (line.mLineId == AccountPreferences.getInstance().getLineId()) {
        		currentLine = line;
        	}
        	for (DeviceModel device : line.mDeviceList) {
        		deviceItems.put(device, new DeviceItem(this, device, line));
        		if (device.mDeviceId == AccountPreferences.getInstance().getDeviceId()) {
        			currentDevice = device;
        		}
        	}
        }
	}
	
	@Override
	protected void onDestroyAfterPermission() {
		// The maps and lines are emptied, and lines set to null, before the base class is torn
		// down.
		deviceItems.clear();
		lineItems.clear();
		if (lines != null) {
			lines.clear();
			lines = null;
		}
		super.onDestroyAfterPermission();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
    			setResult(RESULT_OK);
    			finish();
    		}
		} else if (requestCode == 1000) {
    		// Request 1000 closes this screen only when the child returns 12.
    		if (resultCode == 12) {
    			setResult(RESULT_OK);
    			finish();
    		}
		} else if (resultCode == 7) {
			// the line list has to be reloaded
			refreshDevices();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	List<LineModel> lines;
	LineModel currentLine;
	DeviceModel currentDevice;
    
	final void updateHeaderView() {
    	// Three header states: logged in with a T contact account, logged in with another account,
    	// and not logged in. The last two show an action button with a different listener each.
    	if (!TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId())) {
    		if (TAccountHelper.isCurrentAccountTContact()) {
    			loginLayout.setVisibility(View.VISIBLE);
    			notLoginLayout.setVisibility(View.GONE);
    			AuthType2 authType = AccountPreferences.getInstance().getAuthType();
    			// EMAIL shows the login id, FACEBOOK and KAKAO show fixed labels, and any other
    			// type leaves the text as it was.
    			switch (authType) {
    			case EMAIL:
    				emailText.setText(AccountPreferences.getInstance().getLoginId());
    				break;
    			case FACEBOOK:
    				emailText.setText(getString(R.string.setting_use_facebook_account));
    				break;
    			case KAKAO:
    				emailText.setText(getString(R.string.setting_use_kakao_account));
    				break;
    			default:
    				break;
    			}
    		} else {
        		loginLayout.setVisibility(View.GONE);
    			notLoginLayout.setVisibility(View.VISIBLE);
                descText.setText(Html.fromHtml(getString(R.string.account_device_management_header_change_repository_desc)));
                actionButton.setText(R.string.setting_change_repository_button_text);
                actionButton.setOnClickListener(new DeviceManagementChangeRepositoryClickListener(this));
    		}
    	} else {
   			loginLayout.setVisibility(View.GONE);
			notLoginLayout.setVisibility(View.VISIBLE);
            descText.setText(Html.fromHtml(getString(R.string.account_device_management_header_account_manage_desc)));
            actionButton.setText(R.string.setting_manage_account_button_text);
            actionButton.setOnClickListener(new DeviceManagementLoginOrCreateClickListener(this));
    	}
    	// Every line group is opened, so all devices are visible without a tap.
    	for (int i = 0; i < adapter.getGroupCount(); i++) {
    		deviceList.expandGroup(i);
    	}
    	adapter.notifyDataSetChanged();
    }

	final void refreshDevices() {
        AuthType2 authType = AccountPreferences.getInstance().getAuthType();
        String efId = AccountPreferences.getInstance().getLoginId();
        long userId = AccountPreferences.getInstance().getUserId();
        // Without a login id or a T contact account, nothing is requested and only the header is
        // redrawn.
        if (!TextUtils2.isEmpty(efId) && TAccountHelper.isCurrentAccountTContact()) {
        	switch (authType) {
        	case EMAIL:
                new LoadLineListTask(this, efId, userId).execute();
                break;
        	case FACEBOOK:
        	case KAKAO:
        		new LoadLineListByTypeTask(this, authType, efId, userId).execute();
        		break;
        	default:
        		break;
        	}
            // Blocks the screen with a progress dialog while the lines are loaded.
            showProgressDialogHold(R.string.account_common_progress);
        } else {
        	updateHeaderView();
        }
	}
}
