/*
 * Holds direct references to every view of one search result row, so the adapter does not search
 * for them on each bind. createViewHolder finds the views once, when a row is inflated. It wires
 * the buttons that do not depend on a position (sort, fold, call, more and location) to listeners
 * that keep only the adapter. Listeners that need the row position are added later, on each bind,
 * by the adapter's getView. Most fields are package-private so the adapter can read them directly;
 * the inner more buttons, which only carry a listener, are private.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.Locale;

public final class SearchResultViewHolder {
	
	/**
	 * Application context taken when the holder is made; the adapter uses it to convert dp to
	 * pixels for the top space.
	 */
	Context context = TpdApplication.getInstance().getApplicationContext();

	View topSpace = null;
	LinearLayout bizcommMode = null;
	TextView bizcommSection = null;
	TextView bizcommModeLeft = null;
	TextView bizcommModeRight = null;
	LinearLayout contactMode = null;
	TextView contactSectionText = null;
	ImageView contactFoldImage = null;
	ImageView contactUnfoldImage = null;
	TextView itemInfo = null;
	TextView itemInfoSub = null;
	View itemInfoDivider = null;
	CircleImageView itemThumb = null;
	TextView itemName = null;
	TextView itemDistance = null;
	LinearLayout itemCallLayout = null;
	ImageView callIcon = null;
	View separator = null;
	View bottomSpace = null;

	/**
	 * Each more section is a container that the adapter shows or hides, plus an inner button that
	 * only carries the click listener.
	 */
	LinearLayout exchangeMore = null;
	private LinearLayout exchangeMoreButton = null;

	LinearLayout itemMore = null;
	private LinearLayout moreButton = null;

	LinearLayout contactItemMore = null;
	private LinearLayout contactMoreButton = null;
	
	LinearLayout item = null;

	/**
	 * Location bar buttons; the adapter selects one of the two depending on whether another
	 * location is chosen.
	 */
	LinearLayout myLocationButton = null;
	LinearLayout otherLocationButton = null;
	ImageView otherLocationImage = null;
	
	TextView locationAddress = null;
	LinearLayout searchLocationArea = null;

	/**
	 * Panel shown in place of the row body for an exchange login failure; the adapter sets
	 * listeners on its two buttons on each bind.
	 */
	View exchangeAuthFailView = null;
	View exchangeServerButton = null;
	View exchangeDoNotShowButton = null;
	
	/**
	 * Receives the web view under the bizcomm header; the adapter empties it on other rows.
	 */
	FrameLayout webViewContainer = null;
	
	/**
	 * Called once per inflated row. The casts assume the search_result_list_item layout, and every
	 * view that gets a listener here must exist in it, or the setOnClickListener call throws.
	 */
	public static SearchResultViewHolder createViewHolder(View convertView, SearchResultAdapter2 adapter) {
		SearchResultViewHolder holder = new SearchResultViewHolder();
		
		holder.topSpace = convertView.findViewById(R.id.vSearchResultTopSpace);
		holder.bizcommMode = (LinearLayout) convertView.findViewById(R.id.llSearchResultBizcommMode);
		holder.bizcommSection = (TextView) convertView.findViewById(R.id.vSearchResultBizcommSection);
		holder.bizcommModeLeft = (TextView) convertView.findViewById(R.id.llSearchResultBizcommModeLeft);
		holder.bizcommModeLeft.setOnClickListener(new SortPointClickListener2(adapter));
		holder.bizcommModeRight = (TextView) convertView.findViewById(R.id.llSearchResultBizcommModeRight);
		holder.bizcommModeRight.setOnClickListener(new SortDistanceClickListener2(adapter));

		holder.contactMode = (LinearLayout) convertView.findViewById(R.id.llSearchResultContactMode);
		// The whole contact header area acts as the fold toggle for both the contact and the
		// exchange sections.
		holder.contactMode.setOnClickListener(new FoldButtonClickListener(adapter));
		holder.contactSectionText = (TextView) convertView.findViewById(R.id.vSearchResultContactSectionText);
		holder.contactFoldImage = (ImageView) convertView.findViewById(R.id.ivSearchResultContactSectionFoldImage);
		holder.contactUnfoldImage = (ImageView) convertView.findViewById(R.id.ivSearchResultContactSectionUnfoldImage);

		holder.itemInfo = (TextView) convertView.findViewById(R.id.tvSearchResultItemInfo);
		holder.itemInfoDivider = convertView.findViewById(R.id.tvSearchResultItemInfoDivider);
		holder.itemInfoSub = (TextView) convertView.findViewById(R.id.tvSearchResultItemInfoSub);
		holder.itemThumb = (CircleImageView) convertView.findViewById(R.id.ivSearchResultItemThumb);
		holder.itemName = (TextView) convertView.findViewById(R.id.tvSearchResultItemName);
		holder.itemDistance = (TextView) convertView.findViewById(R.id.tvSearchResultItemDistance);
		holder.itemCallLayout = (LinearLayout) convertView.findViewById(R.id.llSearchResultItemCallLayout);
		holder.callIcon = (ImageView) convertView.findViewById(R.id.ivSearchResultItemCall);
		// The call listener is set once; getView stores the row position, or null when there is no
		// number, in this layout's tag on each bind.
		holder.itemCallLayout.setOnClickListener(new CallButtonClickListener2(adapter));
		holder.separator = convertView.findViewById(R.id.vSearchResultSeparator);
		holder.bottomSpace = convertView.findViewById(R.id.vSearchResultBottomSpace);
		holder.item = (LinearLayout)convertView.findViewById(R.id.llSearchResultItem);

		holder.itemMore = (LinearLayout)convertView.findViewById(R.id.llSearchResultItemMore);
		holder.moreButton = (LinearLayout)convertView.findViewById(R.id.llSearchResultMoreButton);
		holder.moreButton.setOnClickListener(new BizcommMoreClickListener(adapter));

		holder.contactItemMore = (LinearLayout)convertView.findViewById(R.id.llSearchContactItemMore);
		holder.contactMoreButton = (LinearLayout)convertView.findViewById(R.id.llSearchContactMoreButton);
		holder.contactMoreButton.setOnClickListener(new ContactMoreClickListener(adapter));

		holder.exchangeMore = (LinearLayout)convertView.findViewById(R.id.vSearchExchangeMore);
		holder.exchangeMoreButton = (LinearLayout)convertView.findViewById(R.id.llSearchExchangeMoreButton);
		holder.exchangeMoreButton.setOnClickListener(new ExchangeMoreClickListener(adapter));

		holder.myLocationButton = (LinearLayout) convertView.findViewById(R.id.btSearchResultItemMyLocationButton);
		holder.myLocationButton.setOnClickListener(new MyLocationClickListener2(adapter));
		holder.otherLocationButton = (LinearLayout) convertView.findViewById(R.id.btSearchResultItemOtherLocationButton);
		holder.otherLocationImage = (ImageView) convertView.findViewById(R.id.ivSearchResultItemOtherLocationImage);
		holder.otherLocationButton.setOnClickListener(new SearchLocationDownClickListener(adapter));
		holder.locationAddress = (TextView) convertView.findViewById(R.id.tvSearchResultItemLocationAddress);
		holder.searchLocationArea = (LinearLayout) convertView.findViewById(R.id.llSearchResultItemSearchLocationArea);

		// Hides the "my location" text when the device language is not Korean. The check runs only
		// at inflate time, so a language change affects only rows inflated afterwards.
		Locale locale = Locale.getDefault();
		if(TextUtils2.isSame(Locale.KOREA.getLanguage(), locale.getLanguage()) == false) {
			convertView.findViewById(R.id.my_location_text).setVisibility(View.GONE);
		}

		// These views are kept as plain Views; getView toggles the panel and sets listeners on its
		// buttons on each bind.
		holder.exchangeAuthFailView = convertView.findViewById(R.id.exchangeAuthFailItem);
		holder.exchangeServerButton = convertView.findViewById(R.id.exchangeServerButton);
		holder.exchangeDoNotShowButton = convertView.findViewById(R.id.exchangeDoNotShowButton);
		
		holder.webViewContainer = (FrameLayout) convertView.findViewById(R.id.search_webview_container);
		
		return holder;
	}
}
