/*
 * Caches the child views of one search result row so getView can rebind it without looking them up
 * again. createViewHolder finds each part of the layout and attaches adapter-wide listeners to the
 * call area, keyword enter button, Exchange more button and section header. These listeners read
 * the row position from the view's tag at click time, so one listener per view serves every item
 * the row is rebound to. The listeners for the row bodies and the auth-failure buttons are set by
 * the adapter on each bind.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

public final class SearchItemViewHolder
{
	/**
	 * One row layout holds the views for every kind of row at once; the adapter shows one kind by
	 * switching the others to GONE.
	 */
	LinearLayout contactItem = null;
	CircleImageView thumbnail = null;
	TextView nameText = null;
	TextView infoText = null;
	View infoDivider = null;
	TextView infoSubText = null;
	LinearLayout callLayout = null;
	
	LinearLayout keywordItem = null;
	TextView keywordText = null;
	FrameLayout keywordEnter = null;
	
	View separator = null;
	private View boldSeparator = null;

	LinearLayout exchangeMore = null;
	private LinearLayout exchangeMoreButton = null;
	
	View bottomSpace = null;
	
	LinearLayout sectionLayout = null;
	TextView sectionTitle = null;
	ImageView foldImage = null;
	ImageView unfoldImage = null;
	
	View roamingInfo = null;
	
	View authFailItem = null;
	View serverButton = null;
	View doNotShowButton = null;
	
	/**
	 * Called once for each newly inflated row; the holder is then stored as the row's tag.
	 */
	public static SearchItemViewHolder createViewHolder(View row, SearchResultAdapter adapter)
	{
		SearchItemViewHolder holder = new SearchItemViewHolder();

		holder.contactItem = (LinearLayout) row.findViewById(R.id.llSearchInstantContactItem);
		holder.thumbnail = (CircleImageView) row.findViewById(R.id.ivSearchInstantContactItemThumb);
		holder.nameText = (TextView) row.findViewById(R.id.tvSearchInstantContactItemName);
		holder.infoText = (TextView) row.findViewById(R.id.tvSearchInstantContactItemInfo);
		holder.infoDivider = row.findViewById(R.id.tvSearchInstantContactItemInfoDivider);
		holder.infoSubText = (TextView) row.findViewById(R.id.tvSearchInstantContactItemInfoSub);
		holder.callLayout = (LinearLayout) row.findViewById(R.id.llSearchInstantContactItemCallLayout);
		// These listeners hold only the adapter and no position, so they depend on the Integer
		// tags that getView writes on the same views.
		holder.callLayout.setOnClickListener(new CallButtonListener(adapter));

		holder.keywordItem = (LinearLayout) row.findViewById(R.id.llSearchInstantKeywordItem);
		holder.keywordText = (TextView) row.findViewById(R.id.tvSearchInstantKeywordItemName);
		holder.keywordEnter = (FrameLayout) row.findViewById(R.id.flSearchInstantKeywordItemEnter);
		holder.keywordEnter.setOnClickListener(new KeywordEnterListener(adapter));

		holder.separator = row.findViewById(R.id.vSearchInstantSeparator);
		holder.boldSeparator = row.findViewById(R.id.vSearchInstantBoldSeparator);
		holder.exchangeMore = (LinearLayout) row.findViewById(R.id.vSearchExchangeMore);
		holder.exchangeMoreButton = (LinearLayout) row.findViewById(R.id.llSearchExchangeMoreButton);
		// The button itself is kept private and used only to hook up the listener; the adapter
		// shows or hides the exchangeMore container around it.
		holder.exchangeMoreButton.setOnClickListener(new ExchangeMoreButtonListener(adapter));
		holder.bottomSpace = row.findViewById(R.id.vSearchInstantBottomSpace);
		holder.sectionLayout = (LinearLayout) row.findViewById(R.id.llSearchInstantSection);
		holder.sectionLayout.setOnClickListener(new FoldButtonListener(adapter));
		holder.sectionTitle = (TextView) row.findViewById(R.id.tvSearchInstantSectionTitle);
		holder.foldImage = (ImageView) row.findViewById(R.id.ivSearchInstantSectionFoldImage);
		holder.unfoldImage = (ImageView) row.findViewById(R.id.ivSearchInstantSectionUnfoldImage);
		// Shown only for roaming keyword rows.
		holder.roamingInfo = row.findViewById(R.id.vSearchInstantT114RoamingInfo);
		
		// No listeners are set here; the adapter attaches them when it binds an
		// authentication-failure item.
		holder.authFailItem = row.findViewById(R.id.exchangeAuthFailItem);
		holder.serverButton = row.findViewById(R.id.exchangeServerButton);
		holder.doNotShowButton = row.findViewById(R.id.exchangeDoNotShowButton);
		
		return holder;
	}
}
