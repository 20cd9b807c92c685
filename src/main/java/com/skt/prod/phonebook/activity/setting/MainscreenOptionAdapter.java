/*
 * Supplies the rows of the popup for choosing the main screen type. Each row reads the activity's
 * parallel arrays (icons, menuTitles, menuSubtitles, rowWeights, rowOffsets) at its own position.
 * The row count comes from menuTitles, so the other arrays must be at least as long. Views are
 * recycled through a MainscreenOptionHolder kept in each view's tag. The radio image is selected
 * on the row whose position equals activity.mainscreenType.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/** 팝업 안에 포함될 항목들의 어댑터
 * @see SettingsMainscreenActivity */
final class MainscreenOptionAdapter extends BaseAdapter 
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
	private MainscreenOptionAdapter(SettingsMainscreenActivity activity)
    {
    	this.activity = activity;
    }

    /** 액티비티에서 호출하는 생성자 
     * @param activity 액티비티 객체 */
	MainscreenOptionAdapter(SettingsMainscreenActivity activity, byte unused)
    {
    	this(activity);
    }
	
    //*************************************************************************************************
    // BaseAdapter
    //*************************************************************************************************
	
	@Override
	public int getCount() 
	{
		// menuTitles sets the row count; if any other parallel array is shorter, getView throws
		// ArrayIndexOutOfBoundsException for the extra positions.
		return activity.menuTitles.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// Rows have no model objects, so the position itself serves as both the item and, below,
		// the id.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MainscreenOptionHolder holder;
		
		if (convertView == null) 
		{
			// Inflating with a null parent means that layout parameters declared on the layout's
			// root are not applied.
			convertView = activity.inflater.inflate(R.layout.settings_mainscreen_item, null);
			
			// A holder is created only for a freshly inflated view, so the findViewById lookups
			// below run once per view, not on every bind.
			holder = new MainscreenOptionHolder(this, (byte) 0);
			
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
			holder.tvSub = (TextView)convertView.findViewById(R.id.tvSub);
			holder.marginTop = convertView.findViewById(R.id.marginTop);
			holder.marginBottom = convertView.findViewById(R.id.marginBottom);
			holder.btnRadio = (ImageView)convertView.findViewById(R.id.btnRadio);
			
			convertView.setTag(holder);
		}
		else 
		{
			// A recycled view already carries the holder that was set when it was inflated.
			holder = (MainscreenOptionHolder)convertView.getTag();
		}
		
		holder.ivIcon.setImageResource(activity.icons[position]);
		
		holder.tvTitle.setText(activity.menuTitles[position]);
		holder.tvSub.setText(activity.menuSubtitles[position]);
		
		// rowWeights holds the top spacer height in dp; PhoneBookUtils.getDpToPixel converts it to
		// pixels for this screen.
		int height = PhoneBookUtils.getDpToPixel(activity, activity.rowWeights[position]);
		// New layout params are set on every bind, so a recycled view does not keep the previous
		// row's spacer height.
		holder.marginTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		
		height = PhoneBookUtils.getDpToPixel(activity, activity.rowOffsets[position]);
		holder.marginBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		
		// Both branches set an image, so a recycled row never keeps a stale selected mark from
		// another position.
		if(activity.mainscreenType == position)
		{
			holder.btnRadio.setImageResource(R.drawable.popup_btn_radio_s);
		}
		else
		{
			holder.btnRadio.setImageResource(R.drawable.popup_btn_radio);
		}
  
		return convertView;
	}
}
