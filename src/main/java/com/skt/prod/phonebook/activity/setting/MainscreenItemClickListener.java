/*
 * Applies a main screen choice from the popup list. The tapped position becomes the activity's
 * mainscreenType and is saved to AccountPreferences. A short toast confirms the choice. The
 * adapter is then refreshed so that MainscreenOptionAdapter moves the selected radio image to the
 * new row.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;

/** 팝업 아이템을 선택했을 때 발생한다. */
final class MainscreenItemClickListener implements AdapterView.OnItemClickListener 
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************
    
    /** 액티비티 객체*/
	final SettingsMainscreenActivity activity;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************
	
	/** 생성자 
	 * @param activity 액티비티 객체 */
    MainscreenItemClickListener(SettingsMainscreenActivity activity) 
    {
    	this.activity = activity;
    }

    //*************************************************************************************************
    // AdapterView.OnItemClickListener
    //*************************************************************************************************
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The position is used directly as the type value, because MainscreenOptionAdapter marks
		// the row whose position equals mainscreenType.
		activity.mainscreenType = position;
		AccountPreferences.getInstance().setMainscreenType(activity.mainscreenType);
		
		int idRes = 0;
		// Positions 0, 1 and 2 each pick their own confirmation message; any other position leaves
		// idRes at 0 when the toast is shown.
		switch(activity.mainscreenType)
		{
			case 0: idRes = R.string.mainscreen_setting_recent_done; break;
			case 1: idRes = R.string.mainscreen_setting_all_done; break;
			case 2: idRes = R.string.mainscreen_setting_selected_done; break;
		}
		
		MessageToast.showToastMessage(activity, idRes, Toast.LENGTH_SHORT, true);
		// When the adapter is null, only the saved setting and the toast take effect.
		if(activity.adapter != null)
        {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
