/*
 * Binds a mixed list of search results (contacts, keywords, bizcomm items and Exchange entries)
 * into one reusable row layout, showing or hiding parts of the row by item type. Section headers
 * appear on the first row of each run of one type. Their counts and fold state come from setters,
 * which do not redraw, so callers set them before the list is refreshed. Click listeners in each
 * row forward to a single SearchItemListener. Buttons inside a row find their item through an
 * Integer position tag written here.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoImageHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchResultAdapter extends ArrayAdapter<SearchItem>
{
	private static String emptyText = "";
	
	private Context context = null;
	private LayoutInflater inflater;
	
	private SearchItemListener listener = null;
	
	/**
	 * ArrayAdapter keeps this same list object, so getItem and getView see the same entries.
	 */
	private ArrayList<SearchItem> items = null;
	private String searchKeyword = null;
	/**
	 * When true, the last row of a run of Exchange items shows the "more" footer, as long as the
	 * Exchange section is not folded.
	 */
	private boolean exchangeMoreShown = true;
	/**
	 * Header counts are set by the caller and are not derived from the list.
	 */
	private int contactCount = 0;
	private int exchangeCount = 0;
	
	/**
	 * Folding hides the item bodies of a section but keeps its header row.
	 */
	private boolean contactFolded = false;
	private boolean exchangeFolded = false;
	
	public SearchResultAdapter(Context context, int resource, ArrayList<SearchItem> items)
	{
		super(context, resource, items);
		
		this.context = context;
		this.items = items;
		
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final long getItemId(int position)
	{
		// Every row reports id 0; the listeners work with positions, not ids.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row inflates the shared layout with no parent and stores a holder as its tag; a
		// recycled row reuses that holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.search_instant_list_item, null);
			convertView.setTag(SearchItemViewHolder.createViewHolder(convertView, this));
		}
		
		SearchItemViewHolder holder = (SearchItemViewHolder) convertView.getTag();
		
		if (holder == null)
		{
			return convertView;
		}
		
		final ArrayList<SearchItem> items = this.items;
		final SearchItem item = items.get(position);
		final ContactData contact = item.getContact();
		final String keyword = item.getKeyword();
		final BizcommModel bizcomm = item.getBizcomm();
		final ExchangeContactModel exchange = item.getExchange();
		
		// Only contact or Exchange rows in a folded section count as folded; they get no new body
		// listeners because their bodies are hidden below.
		boolean folded = false;
		
		if (item.isContact() && this.isContactFolded())
		{
			folded = true;
		}
		else if (item.isExchange() && this.isExchangeFolded())
		{
			folded = true;
		}
		
		if (!folded)
		{
			holder.contactItem.setOnClickListener(new ContactClickListener(holder, this, position));
			holder.contactItem.setOnLongClickListener(new ContactLongClickListener(holder, this, position));
			holder.keywordItem.setOnClickListener(new KeywordClickListener(holder, this, position));
			holder.keywordItem.setOnLongClickListener(new KeywordLongClickListener(holder, this, position));
		}
		
		// A roaming keyword row shows only the roaming info and a search-word header; both fold
		// arrows are INVISIBLE, which keeps their space but does not draw them.
		if (item.isKeywordRoaming())
		{
			holder.contactItem.setVisibility(View.GONE);
			holder.keywordItem.setVisibility(View.GONE);
			holder.separator.setVisibility(View.GONE);
			holder.roamingInfo.setVisibility(View.VISIBLE);
			
			holder.sectionLayout.setVisibility(View.VISIBLE);
			holder.sectionTitle.setText(R.string.search_instant_t114_search_word);
			// The position tag lets FoldButtonListener send this item's type.
			holder.sectionLayout.setTag(Integer.valueOf(position));
			
			holder.foldImage.setVisibility(View.INVISIBLE);
			holder.unfoldImage.setVisibility(View.INVISIBLE);
			
			holder.exchangeMore.setVisibility(View.GONE);
		}
		else
		{
			holder.roamingInfo.setVisibility(View.GONE);
			holder.sectionLayout.setVisibility(View.GONE);
			
			SearchItem prevItem = null;
			
			if (position > 0)
			{
				prevItem = items.get(position - 1);
			}
			
			// A header goes on the first row of each type run, except a keyword row right after a
			// bizcomm row, so the two runs share one header. Example: types [contact, contact,
			// bizcomm, keyword] give headers only at positions 0 and 2, because position 3 follows
			// a bizcomm row.
			if ((prevItem == null || prevItem.getType() != item.getType()) && (prevItem == null || !prevItem.isBizcomm() || !item.isKeyword()))
			{
				if (item.isContact()) // section layout
				{
					holder.sectionLayout.setVisibility(View.VISIBLE);
					
					String title = (String) TpdApplication.getInstance().getText(R.string.search_instant_t114_search_contact);
					// For example, 12 contacts give the title followed by " (12)".
					holder.sectionTitle.setText(title + " (" + this.getContactCount() + ")");
					
					holder.sectionLayout.setTag(Integer.valueOf(position));
					
					// The fold image shows while the section is folded and the unfold image while
					// it is expanded.
					if (this.isContactFolded())
					{
						holder.foldImage.setVisibility(View.VISIBLE);
						holder.unfoldImage.setVisibility(View.GONE);
					}
					else
					{
						holder.foldImage.setVisibility(View.GONE);
						holder.unfoldImage.setVisibility(View.VISIBLE);
					}
				}
				else if (item.isKeyword() || item.isBizcomm())
				{
					// A keyword or bizcomm run that starts at position 0 gets no header.
					if (position > 0)
					{
						holder.sectionLayout.setVisibility(View.VISIBLE);
						holder.sectionTitle.setText(R.string.search_instant_t114_search_word);
						holder.sectionLayout.setTag(Integer.valueOf(position));
						
						holder.foldImage.setVisibility(View.INVISIBLE);
						holder.unfoldImage.setVisibility(View.INVISIBLE);
					}
				}
				else if (item.isExchange())
				{
					holder.sectionLayout.setVisibility(View.VISIBLE);
					
					String title = null;
					
					// The title is the Exchange account domain in upper case under the default
					// locale, or a default string when no domain is stored.
					String domain = AccountPreferences.getInstance().getExchangeServerAccountDomain();
					
					if (TextUtils2.isNotEmpty(domain))
					{
						title = domain.toUpperCase(Locale.getDefault());
					}
					else
					{
						title = (String) TpdApplication.getInstance().getText(R.string.setting_exchange_server_default_domain);
					}
					
					// The authentication-failure placeholder shows a count of 0 instead of
					// exchangeCount.
					if (item.isExchangeAuthFailItem())
					{
						holder.sectionTitle.setText(title + " (0)");
					}
					else
					{
						holder.sectionTitle.setText(title + " (" + this.getExchangeCount() + ")");
					}
					
					holder.sectionLayout.setTag(Integer.valueOf(position));
					
					if (this.isExchangeFolded())
					{
						holder.foldImage.setVisibility(View.VISIBLE);
						holder.unfoldImage.setVisibility(View.GONE);
					}
					else
					{
						holder.foldImage.setVisibility(View.GONE);
						holder.unfoldImage.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// A folded row hides its whole body, so a folded section shrinks to its header, which
			// the first row may still show.
			if (folded)
			{
				holder.contactItem.setVisibility(View.GONE);
				holder.keywordItem.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
				holder.exchangeMore.setVisibility(View.GONE);
				holder.bottomSpace.setVisibility(View.GONE);
				holder.authFailItem.setVisibility(View.GONE);
			}
			else if (item.isExchange() && item.isExchangeAuthFailItem())
			{
				holder.contactItem.setVisibility(View.GONE);
				holder.keywordItem.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
				holder.exchangeMore.setVisibility(View.GONE);
				holder.bottomSpace.setVisibility(View.GONE);
				holder.authFailItem.setVisibility(View.VISIBLE);
				holder.doNotShowButton.setOnClickListener(new DoNotShowAgainListener(holder, this));
				holder.serverButton.setOnClickListener(new ExchangeServerButtonListener(holder, this));
			}
			else
			{
				// Every view below is reset on each bind because a recycled row keeps whatever it
				// showed before.
				holder.authFailItem.setVisibility(View.GONE);
				
				if (item.isContact())
				{
					if (!this.isContactFolded())
					{
						holder.contactItem.setVisibility(View.VISIBLE);
						holder.keywordItem.setVisibility(View.GONE);
					}
				}
				else if (item.isKeyword())
				{
					holder.contactItem.setVisibility(View.GONE);
					holder.keywordItem.setVisibility(View.VISIBLE);
				}
				else if (item.isBizcomm())
				{
					holder.contactItem.setVisibility(View.VISIBLE);
					holder.keywordItem.setVisibility(View.GONE);
				}
				else if (item.isExchange())
				{
					if (!this.isExchangeFolded())
					{
						holder.contactItem.setVisibility(View.VISIBLE);
						holder.keywordItem.setVisibility(View.GONE);
					}
				}
				
				if (item.isContact())
				{
					// A description of type 1 replaces the display name; other types except 0
					// appear in the info line instead.
					holder.nameText.setText(contact.getDisplayName(true));
					
					if (item.getContact().getDescription() != null && item.getContact().getDescriptionType() == 1)
					{
						holder.nameText.setText(contact.getDescription());
					}
				}
				else if (item.isKeyword())
				{
					if (item.getHighlightedKeyword() == null)
					{
						holder.keywordText.setText(item.getKeyword());
					}
					else
					{
						holder.keywordText.setText(item.getHighlightedKeyword());
					}
					
					// The enter button is hidden when this keyword equals the current search
					// keyword, ignoring case; otherwise it is tagged with the row position for
					// KeywordEnterListener.
					if (TextUtils2.isSameIgnoreCase(keyword, this.getSearchKeyword()))
					{
						holder.keywordEnter.setVisibility(View.GONE);
					}
					else
					{
						holder.keywordEnter.setVisibility(View.VISIBLE);
						holder.keywordEnter.setTag(Integer.valueOf(position));
					}
				}
				else if (item.isBizcomm())
				{
					holder.nameText.setText(bizcomm.getName());
				}
				else if (item.isExchange())
				{
					if (exchange.getHighlightedDisplayName() != null)
					{
						holder.nameText.setText(exchange.getHighlightedDisplayName());
					}
					else
					{
						holder.nameText.setText(exchange.getDisplayName());
					}
				}
				
				holder.infoText.setVisibility(View.GONE);
				holder.infoSubText.setVisibility(View.GONE);
				holder.infoDivider.setVisibility(View.GONE);
				holder.infoText.setText(" ");
				
				if (item.isContact())
				{
					if (contact.getDescription() != null && contact.getDescriptionType() != 0 && contact.getDescriptionType() != 1)
					{
						holder.infoText.setVisibility(View.VISIBLE);
						holder.infoText.setText(contact.getDescription());
					}
				}
				else if (item.isBizcomm())
				{
					// The category gets a trailing space and the address parts get leading spaces.
					// For example, address "A", number "1" and detail "B" give " A 1 B". A
					// description of type 2 is used in place of the address, and the formatted
					// phone number is the fallback when the address is blank.
					String category = "";
					String address = "";
					CharSequence description = null;
					
					if (!TextUtils2.isTrimEmpty(bizcomm.getCategoryName()))
					{
						category = bizcomm.getCategoryName() + " ";
					}
					
					if (bizcomm.getDescription() != null && bizcomm.getDescriptionType() == 2)
					{
						description = bizcomm.getDescription();
					}
					else
					{
						if (!TextUtils2.isTrimEmpty(bizcomm.getAddress()))
						{
							address = " " + bizcomm.getAddress();
							
							if (!TextUtils2.isTrimEmpty(bizcomm.getAddressNumber()))
							{
								address += " " + bizcomm.getAddressNumber();
							}
							
							if (!TextUtils2.isTrimEmpty(bizcomm.getAddressDetail()))
							{
								address += " " + bizcomm.getAddressDetail();
							}
						}
						else if (!TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber()))
						{
							address = " " + PhoneNumberHelper.formatNumber(bizcomm.getPhoneNumber());
						}
					}
					
					// With a category, the category goes in the main info text and the address, or
					// else the description, goes in the sub text behind the divider. Without a
					// category, the address or description goes in the main info text.
					if (!TextUtils2.isTrimEmpty(category))
					{
						holder.infoText.setVisibility(View.VISIBLE);
						holder.infoText.setText(category);
						
						if (!TextUtils2.isTrimEmpty(address))
						{
							holder.infoSubText.setText(address);
							holder.infoSubText.setVisibility(View.VISIBLE);
							holder.infoDivider.setVisibility(View.VISIBLE);
						}
						else if (description != null)
						{
							holder.infoSubText.setText(description);
							holder.infoSubText.setVisibility(View.VISIBLE);
							holder.infoDivider.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if (!TextUtils2.isTrimEmpty(address))
						{
							holder.infoText.setText(address);
							holder.infoText.setVisibility(View.VISIBLE);
						}
						else if (description != null)
						{
							holder.infoText.setText(description);
							holder.infoText.setVisibility(View.VISIBLE);
						}
					}
				}
				else if (item.isExchange())
				{
					if (TextUtils2.isNotEmpty(exchange.getCompany()))
					{
						holder.infoText.setVisibility(View.VISIBLE);
						holder.infoText.setText(exchange.getCompany());
					}
				}
				
				// The call area appears only when the item has a non-blank phone number, and is
				// tagged with the position that CallButtonListener reads.
				holder.callLayout.setVisibility(View.GONE);
				
				if (item.isContact()) // call button
				{
					if (!TextUtils2.isTrimEmpty(contact.getPrimaryPhoneNumber(true)))
					{
						holder.callLayout.setVisibility(View.VISIBLE);
						holder.callLayout.setTag(Integer.valueOf(position));
					}
				}
				else if (item.isBizcomm())
				{
					if (!TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber()))
					{
						holder.callLayout.setVisibility(View.VISIBLE);
						holder.callLayout.setTag(Integer.valueOf(position));
					}
				}
				else if (item.isExchange())
				{
					if (!TextUtils2.isTrimEmpty(exchange.getPrimaryPhone()))
					{
						holder.callLayout.setVisibility(View.VISIBLE);
						holder.callLayout.setTag(Integer.valueOf(position));
					}
				}
				
				// The thumbnail is cleared first so a recycled row does not show the previous
				// item's photo while the new one loads.
				holder.thumbnail.setRoundCrop(false);
				holder.thumbnail.setImageDrawable(null);
				
				if (item.isContact() && contact != null) // thumb
				{
					holder.thumbnail.setVisibility(View.VISIBLE);
					holder.thumbnail.setImageDrawable(null);
					PhotoImageHelper.setRoundThumbnailImage(holder.thumbnail, contact);
				}
				else if (item.isKeyword())
				{
					holder.thumbnail.setVisibility(View.GONE);
				}
				else if (item.isBizcomm())
				{
					holder.thumbnail.setVisibility(View.GONE);
				}
				else if (item.isExchange())
				{
					holder.thumbnail.setVisibility(View.VISIBLE);
					PhotoImageHelper.setThumbnailImage(holder.thumbnail, exchange);
				}
				
				if (item.isContact() && this.isContactFolded())
				{
					holder.separator.setVisibility(View.GONE);
				}
				else if (item.isExchange() && this.isExchangeFolded())
				{
					holder.separator.setVisibility(View.GONE);
				}
				else
				{
					holder.separator.setVisibility(View.VISIBLE);
				}
				
				holder.exchangeMore.setVisibility(View.GONE);
				
				// The footer goes on the row whose next item is not an Exchange item or that is
				// the last row. For example, types [contact, exchange, exchange] put it only at
				// position 2.
				if (this.isExchangeMoreShown() && !this.isExchangeFolded())
				{
					SearchItem nextItem = null;
					
					if (items.size() > position + 1)
					{
						nextItem = items.get(position + 1);
					}
					
					if (item.isExchange() && (nextItem == null || !nextItem.isExchange()))
					{
						holder.exchangeMore.setVisibility(View.VISIBLE);
					}
				}
				
				// The extra bottom space appears only after the final row.
				if (position == items.size() - 1)
				{
					holder.bottomSpace.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.bottomSpace.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * One listener serves every row, and each row listener reads it at click time, so it can be
	 * set or replaced after rows are bound.
	 */
	public final void setListener(SearchItemListener listener)
	{
		this.listener = listener;
	}
	
	public final SearchItemListener getListener()
	{
		return this.listener;
	}
	
	/**
	 * Compared case-insensitively with each keyword row to decide whether to show its enter
	 * button.
	 */
	public final void setSearchKeyword(String searchKeyword)
	{
		this.searchKeyword = searchKeyword;
	}
	
	public final String getSearchKeyword()
	{
		return this.searchKeyword;
	}
	
	public final void setExchangeMoreShown(boolean exchangeMoreShown)
	{
		this.exchangeMoreShown = exchangeMoreShown;
	}
	
	public final boolean isExchangeMoreShown()
	{
		return this.exchangeMoreShown;
	}
	
	/**
	 * Used only in the Exchange header text; setting it does not redraw the list.
	 */
	public final void setExchangeCount(int exchangeCount)
	{
		this.exchangeCount = exchangeCount;
	}
	
	public final int getExchangeCount()
	{
		return this.exchangeCount;
	}
	
	/**
	 * Used only in the contact header text; setting it does not redraw the list.
	 */
	public final void setContactCount(int contactCount)
	{
		this.contactCount = contactCount;
	}
	
	public final int getContactCount()
	{
		return this.contactCount;
	}

	/**
	 * Read by getView for contact rows only; the list must be redrawn for a change to appear.
	 */
	public final void setContactFolded(boolean folded)
	{
		this.contactFolded = folded;
	}
	
	public final boolean isContactFolded()
	{
		return this.contactFolded;
	}
	
	/**
	 * Also hides the Exchange "more" footer while true.
	 */
	public final void setExchangeFolded(boolean folded)
	{
		this.exchangeFolded = folded;
	}
	
	public final boolean isExchangeFolded()
	{
		return this.exchangeFolded;
	}
}
