/*
 * Draws the mixed search result list of contacts, exchange contacts and bizcomm entries from a
 * single row layout, one SearchItem2 per row. Each row's views are cached in a
 * SearchResultViewHolder when the row is first inflated. getView then shows or hides section
 * headers, fold arrows, more buttons, the location bar and the web view container, based on the
 * row's kind, its neighbours and the display flags held here. The setters only store values, so a
 * change appears the next time rows are drawn. Taps reach the SearchResultListener through the
 * listeners set on the holder and on each row.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AdManager;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchResultAdapter2 extends ArrayAdapter<SearchItem2> {

	private SearchActivity activity = null;
	private LayoutInflater inflater = null;
	private SearchResultListener listener = null;
	/**
	 * The same list handed to ArrayAdapter; getView indexes it directly, so positions here match
	 * the adapter's own contents.
	 */
	private ArrayList<SearchItem2> items = null;
	private String sectionTitle = null;

	/**
	 * Display flags read by getView: which more buttons may appear, which sort button is selected,
	 * and whether the bizcomm header shows on row 0.
	 */
	private boolean moreBizcommButtonShown = false;
	private boolean sortPointButtonEnabled = false;
	private boolean sortDistanceButtonEnabled = false;
	private boolean exchangeMoreButtonShown = true;
	private boolean contactMoreButtonShown = false;
	/**
	 * Counts shown in the section headers; for example, contactCount 7 gives the contact label
	 * followed by " (7)".
	 */
	private int contactCount = 0;
	private int exchangeCount = 0;
	private int bizcommCount = 0;
	/**
	 * A folded section keeps its header, but the bodies of its rows are hidden.
	 */
	private boolean contactFolded = false;
	private boolean exchangeFolded = false;
	private boolean searchLocationShown = true;
	/**
	 * Text shown in the location bar when the activity has another location chosen.
	 */
	private String selectedLocation = null;
	
	/**
	 * Blank text used to reset the info line of a recycled row.
	 */
	private static String defaultText = "";
	
	public SearchResultAdapter2(SearchActivity context,
			int textViewResourceId,
			ArrayList<SearchItem2> objects) {
		super(context, textViewResourceId, objects);

		activity = context;
		items = objects;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and given a holder; recycled rows reuse the holder in their
		// tag. Because of that, each branch below must set every view it can change, or the state
		// left by an earlier item would show through.
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_result_list_item, null);
            convertView.setTag(SearchResultViewHolder.createViewHolder(convertView, this));
        }

		SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
        // A view without a holder tag is returned unchanged.
        if (holder != null) {
        	final ArrayList<SearchItem2> items = this.items;
    		final SearchItem2 tmpItem = items.get(position);
    		final ContactData contact = tmpItem.getContact();
    		final BizcommModel bizcomm = tmpItem.getBizcomm();
        	
        	// A row is folded when its section, contact or exchange, is folded; bizcomm rows are
        	// never folded.
        	boolean folded = false;
        	if(tmpItem.isContact() == true && this.isContactFolded() == true) {
        		folded = true;
        	}
        	else if(tmpItem.isExchange() == true && this.isExchangeFolded() == true) {
        		folded = true;
        	}
        	
            // The listeners capture this row's position, so new ones are made on each bind instead
            // of once in the holder.
            if(folded == false) {
	            holder.item.setOnClickListener(new ItemClickListener(holder, this, position));
	            holder.item.setOnLongClickListener(new ItemLongClickListener(holder, this, position));
            }
            
			holder.topSpace.setVisibility(View.GONE);
			if(position == 0 && tmpItem.isContact() == true) {
				holder.topSpace.getLayoutParams().height = PhoneBookUtils.getDpToPixel(holder.context, 12.0F);
			}
            
			// All three header parts start hidden, and the code below reopens only the part a
			// section start needs.
			holder.bizcommMode.setVisibility(View.GONE);
			holder.contactMode.setVisibility(View.GONE);
			holder.webViewContainer.setVisibility(View.GONE);
			
			boolean normalContactPage = false;
			// Row 0 opens the header for its own kind. Later rows get a header only where a
			// bizcomm or exchange row follows a row of another kind, so contacts get a header only
			// at row 0.
			if(position == 0) {
				if(tmpItem.isBizcomm() == true) {
					// On row 0 the bizcomm header and its web view show only while the location
					// header is enabled.
					if(isSearchLocationShown() == true) {
						String text = (String) TpdApplication.getInstance().getText(R.string.search_instant_t114_search_result);
						holder.bizcommSection.setText(text);
						holder.bizcommMode.setVisibility(View.VISIBLE);
	
						holder.webViewContainer.setVisibility(View.VISIBLE);
						AdManager.getInstance().switchWebViewContainer(true, holder.webViewContainer);
					}
				}
				else if(tmpItem.isExchange() == true || tmpItem.isContact() == true) {
					// Contact Folding
					holder.contactMode.setVisibility(View.VISIBLE);
					holder.contactMode.setTag(position);
					normalContactPage = true;
				}
			}
			else {
				holder.webViewContainer.setVisibility(View.GONE);
				SearchItem2 prevItem = items.get(position - 1);
				// Example: for rows [contact, contact, bizcomm], row 2 gets the bizcomm header
				// because row 1 is not bizcomm. Unlike row 0, the web view shows here even when
				// the location header is off.
				if(prevItem != null && prevItem.isBizcomm() == false && tmpItem.isBizcomm() == true) {
					if(isSearchLocationShown() == true) {
						String text = (String) TpdApplication.getInstance().getText(R.string.search_instant_t114_search_result);
						holder.bizcommSection.setText(text);
						holder.bizcommMode.setVisibility(View.VISIBLE);
					}

					holder.webViewContainer.setVisibility(View.VISIBLE);
					AdManager.getInstance().switchWebViewContainer(true, holder.webViewContainer);
				}
				else if(prevItem != null && prevItem.isExchange() == false && tmpItem.isExchange() == true) {
					// Contact Folding
					holder.contactMode.setVisibility(View.VISIBLE);
					holder.contactMode.setTag(position);
					normalContactPage = true;
					// A recycled row may still hold the web view from an earlier bizcomm header,
					// so exchange headers and plain rows empty the container.
					if(holder.webViewContainer.getChildCount() > 0) {
						holder.webViewContainer.removeAllViews();
					}
				}
				else {
					if(holder.webViewContainer.getChildCount() > 0) {
						holder.webViewContainer.removeAllViews();
					}
				}
			}
			
			// The header text is the section label plus a count, and the fold and unfold arrows
			// swap with the section's fold state.
			if(normalContactPage == true) {
				if(tmpItem.isContact() == true) {
					String text = (String) TpdApplication.getInstance().getText(R.string.search_instant_t114_search_contact);
					holder.contactSectionText.setText(text + " (" + this.getContactCount() + ")");
					if(this.isContactFolded() == true) {
						holder.contactFoldImage.setVisibility(View.VISIBLE);
						holder.contactUnfoldImage.setVisibility(View.GONE);
					}
					else {
						holder.contactFoldImage.setVisibility(View.GONE);
						holder.contactUnfoldImage.setVisibility(View.VISIBLE);
					}
				}
				else if(tmpItem.isExchange() == true) {
					// The exchange header shows the account domain in upper case, or a default
					// label from resources when the domain is empty.
					String domain = AccountPreferences.getInstance().getExchangeServerAccountDomain();
	
					if(TextUtils2.isNotEmpty(domain) == true) {
						domain = domain.toUpperCase(Locale.getDefault());
					}
					else {
						domain = (String) TpdApplication.getInstance().getText(R.string.setting_exchange_server_default_domain);
					}
					
					// A login-failure row shows a count of 0, whatever exchangeCount holds.
					if(tmpItem.isExchangeAuthFailItem() == true) {
						holder.contactSectionText.setText(domain + " (0)");
					}
					else {
						holder.contactSectionText.setText(domain + " (" + this.getExchangeCount() + ")");
					}
					
					if(this.isExchangeFolded() == true) {
						holder.contactFoldImage.setVisibility(View.VISIBLE);
						holder.contactUnfoldImage.setVisibility(View.GONE);
					}
					else {
						holder.contactFoldImage.setVisibility(View.GONE);
						holder.contactUnfoldImage.setVisibility(View.VISIBLE);
					}
				}
			}
            
    		// A folded row hides its whole body, so only a section header, if the row has one,
    		// remains visible.
    		if(folded == true) {
    			holder.item.setVisibility(View.GONE);
    			holder.separator.setVisibility(View.GONE);
    			holder.itemMore.setVisibility(View.GONE);
    			holder.contactItemMore.setVisibility(View.GONE);
    			holder.bottomSpace.setVisibility(View.GONE);

    			holder.exchangeAuthFailView.setVisibility(View.GONE);
    		}
    		else {
    			holder.item.setVisibility(View.VISIBLE);
    			
        		// An exchange login-failure row shows only the failure panel; the listeners for
        		// its two buttons are rebuilt on each bind.
        		if((tmpItem.isExchange() == true && tmpItem.isExchangeAuthFailItem() == true)) {
        			holder.item.setVisibility(View.GONE);
        			holder.separator.setVisibility(View.GONE);
        			holder.itemMore.setVisibility(View.GONE);
        			holder.contactItemMore.setVisibility(View.GONE);
        			holder.bottomSpace.setVisibility(View.GONE);
        			
        			holder.exchangeMore.setVisibility(View.GONE);
        			
        			holder.exchangeAuthFailView.setVisibility(View.VISIBLE);
        			
        			holder.exchangeDoNotShowButton.setOnClickListener(new ExchangeAuthFailClickListener(holder, this));
        			holder.exchangeServerButton.setOnClickListener(new ExchangeServerSettingClickListener(holder, this));
        		}
        		else {
        			holder.exchangeAuthFailView.setVisibility(View.GONE);
        			// The sort buttons and the location bar are set on each ordinary row, because
        			// any recycled row may later carry the bizcomm header.
        			if(this.isSortPointButtonEnabled() == true) {
        				holder.bizcommModeLeft.setSelected(true);
        			}
        			else {
        				holder.bizcommModeLeft.setSelected(false);
        			}
        			
        			if(this.isSortDistanceButtonEnabled() == true) {
        				holder.bizcommModeRight.setSelected(true);
        			}
        			else {
        				holder.bizcommModeRight.setSelected(false);
        			}
        			
        			holder.otherLocationImage.setImageResource(R.drawable.bizcomm_other_location_down_btn_bg_selector);
        			
        			// Which location button is selected depends on whether the activity has
        			// another location; the text for that case comes from selectedLocation, which
        			// is stored separately here.
        			holder.searchLocationArea.setVisibility(View.GONE);
        			if(this.getOtherLocation() == null) {
        				holder.locationAddress.setText(R.string.search_result_geo_my_location);
        				
        				holder.myLocationButton.setSelected(true);
        				holder.otherLocationButton.setSelected(false);
        			}
        			else {
        				holder.locationAddress.setText(this.getSelectedLocation());

        				holder.myLocationButton.setSelected(false);
        				holder.otherLocationButton.setSelected(true);
        			}
        			
        			final ExchangeContactModel exchange = tmpItem.getExchange();
            		if(tmpItem.isContact() == true) {
    					// For contacts, the display name is replaced by the description when the
    					// description type is 1.
    					holder.itemName.setText(contact.getDisplayName(true));
    					if(tmpItem.getContact().getDescription() != null && tmpItem.getContact().getDescriptionType() == 1) {
    						holder.itemName.setText(contact.getDescription());
    					}
            		}
            		else if(tmpItem.isBizcomm() == true) {
            			holder.itemName.setText(tmpItem.getBizcomm().getHighlightedDisplayName());
            		}
            		else if(tmpItem.isExchange() == true) {
            			// Exchange rows prefer the highlighted name and fall back to the plain
            			// display name.
            			if(exchange.getHighlightedDisplayName() != null) {
            				holder.itemName.setText(exchange.getHighlightedDisplayName());
            			}
            			else {
            				holder.itemName.setText(exchange.getDisplayName());
            			}
            		}
            		
    				// The info views are reset first because a recycled row may still show an
    				// earlier item's text.
    				holder.itemInfo.setVisibility(View.GONE);
    				holder.itemInfo.setText(defaultText);
    				holder.itemInfoSub.setVisibility(View.GONE);
    				holder.itemInfoDivider.setVisibility(View.GONE);
    				// Bizcomm info is split into a category part and a location part. Example:
    				// category "Cafe" with address "Main St" and number "12" gives "Cafe " and "
    				// Main St 12", shown side by side with the divider. The phone number is used
    				// only when there is no address.
    				if(tmpItem.isBizcomm() == true) {
    					String infoFirstLine = defaultText;
    					String infoSecondLine = defaultText;
    					
    					if(TextUtils2.isTrimEmpty(bizcomm.getCategoryName()) == false) {
    						infoFirstLine = bizcomm.getCategoryName() + " ";
    					}
    					
    					if(TextUtils2.isTrimEmpty(bizcomm.getAddress()) == false) {
    						infoSecondLine = " " + bizcomm.getAddress();
    						if(TextUtils2.isTrimEmpty(bizcomm.getAddressNumber()) == false) {
    							infoSecondLine += " " + bizcomm.getAddressNumber();
    						}
    						if(TextUtils2.isTrimEmpty(bizcomm.getAddressDetail()) == false) {
    							infoSecondLine += " " + bizcomm.getAddressDetail();
    						}
    					}
    					else if(TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber()) == false) {
    						infoSecondLine = " " + PhoneNumberHelper.formatNumber(bizcomm.getPhoneNumber());
    					}
    					
    					if(TextUtils2.isTrimEmpty(infoFirstLine) == false) {
        					holder.itemInfo.setVisibility(View.VISIBLE);
        					holder.itemInfo.setText(infoFirstLine);
        					if(TextUtils2.isTrimEmpty(infoSecondLine) == false) {
        						holder.itemInfoSub.setText(infoSecondLine);
        						holder.itemInfoSub.setVisibility(View.VISIBLE);
        						holder.itemInfoDivider.setVisibility(View.VISIBLE);
        					}
    					}
    					else if(TextUtils2.isTrimEmpty(infoSecondLine) == false) {
    						// With no category, the location part moves into the first info view
    						// and no divider is shown.
    						holder.itemInfo.setText(infoSecondLine);
    						holder.itemInfo.setVisibility(View.VISIBLE); 
    					}
    				}
    				else if(tmpItem.isContact() == true) {
    					// Description types 0 and 1 are skipped here; type 1 has already replaced
    					// the name above.
    					if(contact.getDescription() != null && contact.getDescriptionType() != 0 && contact.getDescriptionType() != 1) {
    						holder.itemInfo.setVisibility(View.VISIBLE);
        					holder.itemInfo.setText(contact.getDescription());
    					}
    				}
    				else if(tmpItem.isExchange() == true) {
    					if(TextUtils2.isTrimEmpty(exchange.getCompany()) == false) {
    						holder.itemInfo.setVisibility(View.VISIBLE);
        					holder.itemInfo.setText(exchange.getCompany());
    					}
    				}
    				
    				holder.itemDistance.setVisibility(View.GONE);
    				// A negative distance hides the distance label.
    				if(tmpItem.isBizcomm() == true && bizcomm.getDistance() >= 0) {
    					holder.itemDistance.setVisibility(View.VISIBLE);
    					
    					// Example: 850 shows as "850m"; values of 1000 or more are divided by 1000
    					// and shown with "km".
    					if(bizcomm.getDistance() >= 1000) {
    						holder.itemDistance.setText((bizcomm.getDistance() / 1000) + "km");
    					}
    					else {
    						holder.itemDistance.setText((bizcomm.getDistance()) + "m");
    					}
    				}
    				
    				String itemNumber = null;
    				if(tmpItem.isContact() == true) {
    					itemNumber = contact.getPrimaryPhoneNumber(true);
    				}
    				else if(tmpItem.isBizcomm() == true) {
    					itemNumber = bizcomm.getPhoneNumber();
    					
    					// The visual call icon is used only when the entry supports it and
    					// TPhoneHelper.isTPhoneMode is true.
    					if(bizcomm.isVisualCall() == true && TPhoneHelper.isTPhoneMode() == true) {
    						holder.callIcon.setImageResource(R.drawable.contact_list_icon_visual_call_selector);
    					}
    					else {
    						holder.callIcon.setImageResource(R.drawable.contact_list_icon_call_selector);
    					}
    				}
    				else if(tmpItem.isExchange() == true) {
    					itemNumber = exchange.getPrimaryPhone();
					}
    				
    				// With no number, the call area turns invisible but still takes up space. Its
    				// tag is cleared to null so that a recycled row does not keep the old
    				// position.
    				if(TextUtils2.isTrimEmpty(itemNumber) == false) {
    					holder.itemCallLayout.setVisibility(View.VISIBLE);
    					holder.itemCallLayout.setTag(position);    					
    				}
    				else {
    					holder.itemCallLayout.setVisibility(View.INVISIBLE);
    					holder.itemCallLayout.setTag(null);
    				}

    				if(tmpItem.isContact() == true) {
    					holder.itemThumb.setVisibility(View.VISIBLE);
    					// The old image is cleared before loading, so a recycled row does not
    					// briefly show another contact's photo.
    					holder.itemThumb.setImageDrawable(null);
    					PhotoImageHelper.setRoundThumbnailImage(holder.itemThumb, contact);
    				}
    				else if(tmpItem.isBizcomm() == true) {
    					holder.itemThumb.setVisibility(View.GONE);
    				}
    				else if(tmpItem.isExchange() == true) {
    					holder.itemThumb.setVisibility(View.VISIBLE);
    					PhotoImageHelper.setThumbnailImage(holder.itemThumb, exchange);
    				}
    				
    				if(tmpItem.isContact() == true && this.isContactFolded() == true) {
    					holder.separator.setVisibility(View.GONE);
    				}
    				else if(tmpItem.isExchange() == true && this.isExchangeFolded() == true) {
    					holder.separator.setVisibility(View.GONE);
    				}
    				else {
    					holder.separator.setVisibility(View.VISIBLE);
    				}

    				holder.itemMore.setVisibility(View.GONE);
    				// The bizcomm more button appears only on the last row of the whole list, and
    				// only when that row is a bizcomm row.
    				if(this.isBizcommMoreButtonShown() == true) {
    					if(tmpItem.isBizcomm() == true) {
    						if(position == items.size() - 1) {
    							holder.itemMore.setVisibility(View.VISIBLE);
    						}
    					}
    				}
    				
					holder.contactItemMore.setVisibility(View.GONE);
    				if(this != null) {
						if(tmpItem.isContact() == true && this.isContactMoreButtonShown() == true) {
							// Counted from the top of the whole list, so the contact more button
							// lands on index MAX_COUNT_CONTACTS_MORE - 1.
							if(position == SearchResultFragment.MAX_COUNT_CONTACTS_MORE - 1) {
								holder.contactItemMore.setVisibility(View.VISIBLE);
							}
						}
    				}

					holder.exchangeMore.setVisibility(View.GONE);
    				if(this.isExchangeMoreButtonShown() == true) {
    					
    					// The exchange more button goes on the last exchange row, that is, one
    					// whose next row is missing or of another kind.
    					SearchItem2 nextItem = null;
    					if(items.size() > position + 1) {
    						nextItem = items.get(position + 1);
    					}
    					
						if(tmpItem.isExchange() == true && (nextItem == null || nextItem.isExchange() == false)) {
							holder.exchangeMore.setVisibility(View.VISIBLE);
						}
    				}
    				
    				// The bottom space appears only under the very last row.
    				if(position == items.size() - 1) {
        				holder.bottomSpace.setVisibility(View.VISIBLE);
    				}
    				else {
    					holder.bottomSpace.setVisibility(View.GONE);
    				}
    			
        		}
    		}
            
        }
        
        return convertView;
	}

	public final void setListener(SearchResultListener listener) {
		this.listener = listener;	
	}
	public final SearchResultListener getListener() {
		return listener;
	}
	public final void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	public final String getSectionTitle() {
		return sectionTitle;
	}

	public final void setMoreBizcommButtonShown(boolean shown) {
		this.moreBizcommButtonShown = shown;
	}
	public final boolean isBizcommMoreButtonShown() {
		return this.moreBizcommButtonShown;
	}
	public final void setSortPointButtonEnabled(boolean enabled) {
		this.sortPointButtonEnabled = enabled;
	}
	public final boolean isSortPointButtonEnabled() {
		return this.sortPointButtonEnabled;
	}
	public final void setSortDistanceButtonEnabled(boolean enabled) {
		this.sortDistanceButtonEnabled = enabled;
	}
	public final boolean isSortDistanceButtonEnabled() {
		return sortDistanceButtonEnabled;
	}
	public final void setExchangeMoreButtonShown(boolean shown) {
		this.exchangeMoreButtonShown = shown;
	}
	public final boolean isExchangeMoreButtonShown() {
		return exchangeMoreButtonShown;
	}
	public final void setContactMoreButtonShown(boolean contactMoreButtonShown) {
		this.contactMoreButtonShown = contactMoreButtonShown;
	}
	public final boolean isContactMoreButtonShown() {
		return contactMoreButtonShown;
	}
	public final void setExchangeCount(int exchangeCount) {
		this.exchangeCount = exchangeCount;
	}
	public final int getExchangeCount() {
		return exchangeCount;
	}

	public final void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}
	public final int getContactCount() {
		return contactCount;
	}
	public final void setBizcommCount(int bizcommCount) {
		this.bizcommCount = bizcommCount;
	}
	public final int getBizcommCount() {
		return bizcommCount;
	}
	public final void setContactFolded(boolean contactFolded) {
		this.contactFolded = contactFolded;
	}
	public final boolean isContactFolded() {
		return contactFolded;
	}
	public final void setExchangeFolded(boolean exchangeFolded) {
		this.exchangeFolded = exchangeFolded;
	}
	public final boolean isExchangeFolded() {
		return exchangeFolded;
	}
	public final void setSearchLocationShown(boolean searchLocationShown) {
		this.searchLocationShown = searchLocationShown;
	}
	public final boolean isSearchLocationShown() {
		return searchLocationShown;
	}
	public final void setSelectedLocation(String selectedLocation) {
		this.selectedLocation = selectedLocation;
	}
	public final String getSelectedLocation() {
		return selectedLocation;
	}
	/**
	 * Asks the activity each time, so the answer follows its current state; it returns null when
	 * there is no other location or no activity.
	 */
	public final GeoLocation getOtherLocation() {
		if(this.activity != null) {
			return this.activity.getOtherLocation();
		}
		
		return null;
	}
}
