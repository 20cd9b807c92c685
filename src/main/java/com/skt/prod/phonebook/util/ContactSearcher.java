/*
 * Matches a search keyword against contacts and call-log entries and ranks the hits.
 * searchContactList walks the cached target list, calls getMatchContact for each contact, and
 * sorts the hits with CONTACT_COMPARATOR by the sortOrder that getMatchContact writes, with
 * separate bands for name, nickname, phone, email, organization, note and address matches.
 * getMatchContact also fills in the highlighted description and its type and counts prefix matches
 * on the SearchCacheData, which drives a single early progress report. getMatchCallLog runs a
 * shorter name-then-number check on a call-log entry and returns a marked-up copy.
 */
package com.skt.prod.phonebook.util;

import com.skt.prod.comm.lib.utils.HangulUtils;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.phonebook.activity.search.SearchCacheData;
import com.skt.prod.phonebook.activity.search.SearchProgressListener;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactItem;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class ContactSearcher {

    /**
     * Stateless, so one instance serves every sort.
     */
    public static final Comparator<ContactItem> CONTACT_COMPARATOR = new ContactSortComparator();

    /**
     * Synchronized on the class, so only one search runs at a time. Returns null for a null or
     * blank keyword or on cancel; otherwise it returns a new SearchCacheData built from
     * searchCache that holds the sorted hits.
     */
    public static synchronized SearchCacheData searchContactList(SearchCacheData searchCache, String originKeyword,
            SearchProgressListener listener) {
        searchCache = new SearchCacheData(searchCache);
        if (originKeyword != null) {
            // Lower-cases with the default locale and strips all spaces, so " Kim Jo " searches as
            // "kimjo", and a keyword of only spaces becomes empty.
            originKeyword = originKeyword.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
        }
        if ((originKeyword == null) || (originKeyword.length() == 0)) {
            return null;
        }

        ArrayList<ContactData> tempContactSearchList = new ArrayList<ContactData>();
        List<ContactData> contactSearchTargetList = searchCache.getSearchTargetList();
        int searchTargetListSize = contactSearchTargetList.size();
        int startIdx = 0;

        // With an index map, the scan starts at the index recorded for the keyword's initial
        // Hangul consonant; an initial that is not in the map keeps 0.
        if (searchCache.isUseIndexMap()) {
            char firstChar = HangulUtils.getFirstHangulChosungChar(originKeyword.charAt(0));
            if (searchCache.getIndexMap().containsKey(firstChar)) {
                startIdx = searchCache.getIndexMap().get(firstChar);
            }
        }

        boolean isSearchProgressed = false;
        // Visits each contact once, starting at startIdx and wrapping: with 10 contacts and
        // startIdx 4 it checks 4–9, then at i = 9 resets i to 0 with the end set to 4 and checks
        // 0–3. Clearing startIdx prevents a second wrap.
        for (int i = startIdx; i < searchTargetListSize;) {
            // Checked before each contact; cancelling discards all partial results.
            if (listener != null && listener.isCancel()) {
                return null;
            }
            ContactData contactData = contactSearchTargetList.get(i);

            // Records, for each initial consonant, the first index visited with it; later contacts
            // with the same initial don't overwrite it, and empty display names are skipped.
            if (searchCache.isMakeIndexMap() && (contactData.getDisplayName().length() > 0)) {
                char firstChar = HangulUtils.getFirstHangulChosungChar(contactData.getDisplayName().charAt(0));
                if (!searchCache.getIndexMap().containsKey(firstChar)) {
                    searchCache.getIndexMap().put(firstChar, i);
                }
            }

            ContactData searched = getMatchContact(contactData, originKeyword, searchCache);
            if (searched != null) {
                tempContactSearchList.add(searched);
            }
            // Only one early update: when the prefix-match count is exactly 20 the hits so far are
            // sorted and reported, and the flag blocks further reports. getMatchContact calls
            // addSearchedCount at most once per contact, and the count is checked after every
            // contact.
            if (listener != null && !isSearchProgressed && searchCache.getSearchedCountForUpdate() == 20) {
                sortContactListByWeight(tempContactSearchList);
                searchCache.setSearchedList(tempContactSearchList);
                listener.doProgress(searchCache);
                isSearchProgressed = true;
            }
            if ((startIdx != 0) && ((i + 1) == searchTargetListSize)) {
                i = 0;
                searchTargetListSize = startIdx;
                startIdx = 0;
            } else {
                i++;
            }
        }
        // The final sort covers all hits, including any that were reported early.
        sortContactListByWeight(tempContactSearchList);
        searchCache.setSearchedList(tempContactSearchList);
        return searchCache;
    }

    /**
     * Tries the fields in a fixed order and stops at the first match. A match writes the
     * description, its type and sortOrder into contactData itself, which is returned; null means
     * no field matched. Bands are name 0, nickname 1000, phone 2000, email 3000, organization 4000
     * and address 6000, each plus the match position, so a nickname hit at index 2 sorts at 1002,
     * after any name hit below index 1000. Only matches at position 0 add to the searched count.
     */
    public static ContactData getMatchContact(ContactData contactData, String originKeyword, SearchCacheData searchCache) {

        ContactData searchedContact = null;

        String matchedString = contactData.getDisplayName();
        int[] matchedIndex = null;
        matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, true, new int[] {0, 0});
        // Integer.MAX_VALUE in the first slot means no match; both slots go to the highlighter as
        // the match range.
        if (matchedIndex[0] != Integer.MAX_VALUE) {
            searchedContact = contactData;
            contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword, matchedIndex[0],
                    matchedIndex[1]));
            contactData.setDescriptionType(1);
            contactData.setSortOrder(0 + matchedIndex[0]);
            if ((matchedIndex[0] == 0) && (searchCache != null)) {
                searchCache.addSearchedCount();
            }

        } else {
            matchedString = contactData.getNickname();
            matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, true, matchedIndex);
            if (matchedIndex[0] != Integer.MAX_VALUE) {
                searchedContact = contactData;
                contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword, matchedIndex[0],
                        matchedIndex[1]));
                contactData.setDescriptionType(4);
                contactData.setSortOrder(1000 + matchedIndex[0]);
                if ((matchedIndex[0] == 0) && (searchCache != null)) {
                    searchCache.addSearchedCount();
                }

            } else {
                ArrayList<String> phoneNumberList = contactData.getPhoneNumberList();
                if (phoneNumberList != null) {
                    int size = phoneNumberList.size();
                    for (int i = 0; i < size; i++) {
                        matchedString = phoneNumberList.get(i);
                        if (matchedString == null) {
                            continue;
                        }
                        matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                        if (matchedIndex[0] != Integer.MAX_VALUE) {
                            searchedContact = contactData;
                            // A number is a perfect match when it is exactly as long as the
                            // keyword, e.g. keyword 01012345678 against a stored 01012345678.
                            if (originKeyword.length() == matchedString.length()) {
                                contactData.setPerfectMatching(true);
                            } else {
                                contactData.setPerfectMatching(false);
                            }
                            contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                                    matchedIndex[0], matchedIndex[1]));
                            contactData.setDescriptionType(2);
                            contactData.setSortOrder(2000 + matchedIndex[0]);
                            if ((matchedIndex[0] == 0) && (searchCache != null)) {
                                searchCache.addSearchedCount();
                            }

                            // Returns at the first matching number, so later numbers and fields
                            // are not tried.
                            return contactData;
                        }
                    }
                }

                ArrayList<String> emailList = contactData.getEmailList();
                if (emailList != null) {
                    int size = emailList.size();
                    for (int i = 0; i < size; i++) {
                        matchedString = emailList.get(i);
                        matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                        if (matchedIndex[0] != Integer.MAX_VALUE) {
                            searchedContact = contactData;
                            contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                                    matchedIndex[0], matchedIndex[1]));
                            contactData.setDescriptionType(3);
                            contactData.setSortOrder(3000 + matchedIndex[0]);
                            if ((matchedIndex[0] == 0) && (searchCache != null)) {
                                searchCache.addSearchedCount();
                            }

                            return contactData;
                        }
                    }
                }

                matchedString = contactData.getOrganization();
                matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, true, matchedIndex);
                if (matchedIndex[0] != Integer.MAX_VALUE) {
                    searchedContact = contactData;
                    contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword, matchedIndex[0],
                            matchedIndex[1]));
                    contactData.setDescriptionType(6);
                    contactData.setSortOrder(4000 + matchedIndex[0]);
                    if ((matchedIndex[0] == 0) && (searchCache != null)) {
                        searchCache.addSearchedCount();
                    }

                } else {
                    matchedString = contactData.getNote();
                    // The excerpt's index is only used for highlighting, so note hits always sort
                    // at 5000 and never add to the searched count. If the excerpt yields no index,
                    // the search continues with addresses.
                    if (SearchHighlightUtils.matchString(matchedString, originKeyword, false, matchedIndex)) {
                        // highlight a shortened part of the note around the keyword
                        String ellipsisString = SearchHighlightUtils.getSearchStringWithEllipsis(matchedString, originKeyword);
                        matchedIndex = SearchHighlightUtils.matchStringIndex(ellipsisString, originKeyword, false, matchedIndex);
                        if (matchedIndex[0] != Integer.MAX_VALUE) {
                            contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(ellipsisString, originKeyword,
                                    matchedIndex[0], matchedIndex[1]));
                            contactData.setDescriptionType(5);
                            contactData.setSortOrder(5000);

                            return contactData;
                        }
                    }

                    ArrayList<String> addressList = contactData.getAddressList();
                    if (addressList != null) {
                        int size = addressList.size();
                        for (int i = 0; i < size; i++) {
                            matchedString = addressList.get(i);
                            matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                            if (matchedIndex[0] != Integer.MAX_VALUE) {
                                searchedContact = contactData;
                                contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                                        matchedIndex[0], matchedIndex[1]));
                                contactData.setDescriptionType(10);
                                contactData.setSortOrder(6000 + matchedIndex[0]);
                                if ((matchedIndex[0] == 0) && (searchCache != null)) {
                                    searchCache.addSearchedCount();
                                }

                                return contactData;
                            }
                        }
                    }

                    // Profile numbers and emails are checked last but share the 2000 and 3000
                    // bands and the description types of the contact's own numbers and emails.
                    ArrayList<String> profilePhoneNumberList = contactData.getProfilePhoneNumberList();
                    if (profilePhoneNumberList != null) {
                        int size = profilePhoneNumberList.size();
                        for (int i = 0; i < size; i++) {
                            matchedString = profilePhoneNumberList.get(i);
                            if (matchedString == null) {
                                continue;
                            }
                            matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                            if (matchedIndex[0] != Integer.MAX_VALUE) {
                                searchedContact = contactData;
                                if (originKeyword.length() == matchedString.length()) {
                                    contactData.setPerfectMatching(true);
                                } else {
                                    contactData.setPerfectMatching(false);
                                }
                                contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                                        matchedIndex[0], matchedIndex[1]));
                                contactData.setDescriptionType(2);
                                contactData.setSortOrder(2000 + matchedIndex[0]);
                                if ((matchedIndex[0] == 0) && (searchCache != null)) {
                                    searchCache.addSearchedCount();
                                }

                                return contactData;
                            }
                        }
                    }

                    ArrayList<String> profileEmailList = contactData.getProfileEmailList();
                    if (profileEmailList != null) {
                        int size = profileEmailList.size();
                        for (int i = 0; i < size; i++) {
                            matchedString = profileEmailList.get(i);
                            matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                            if (matchedIndex[0] != Integer.MAX_VALUE) {
                                searchedContact = contactData;
                                contactData.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                                        matchedIndex[0], matchedIndex[1]));
                                contactData.setDescriptionType(3);
                                contactData.setSortOrder(3000 + matchedIndex[0]);
                                if ((matchedIndex[0] == 0) && (searchCache != null)) {
                                    searchCache.addSearchedCount();
                                }

                                return contactData;
                            }
                        }
                    }
                }
            }
        }

        return searchedContact;
    }

    /**
     * Collections.sort is stable, so hits with equal sortOrder keep their scan order; any
     * exception is swallowed and the list keeps whatever order it has at that point.
     */
    private static void sortContactListByWeight(final List<ContactData> sortedContacts) {
        try {
            Collections.sort(sortedContacts, CONTACT_COMPARATOR);
        } catch (Exception e) {

        }
    }

    /**
     * Checks only the display name, then the primary number. A hit returns a new PhonebookEntry
     * built from callLog that carries the description, its type and, for numbers, the
     * perfect-match flag; no sortOrder is set and the passed entry is not changed here. Returns
     * null if neither field matches.
     */
    public static PhonebookEntry getMatchCallLog(PhonebookEntry callLog, String originKeyword) {
        PhonebookEntry contactSearchedCallLog = null;

        String matchedString = callLog.getDisplayName();
        int[] matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, true, new int[] {0, 0});
        if (matchedIndex[0] != Integer.MAX_VALUE) {
            contactSearchedCallLog = new PhonebookEntry(callLog);
            contactSearchedCallLog.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                    matchedIndex[0], matchedIndex[1]));
            contactSearchedCallLog.setDescriptionType(1);
        } else {
            matchedString = callLog.getPrimaryPhoneNumber();
            if (matchedString != null) {
                matchedIndex = SearchHighlightUtils.matchStringIndex(matchedString, originKeyword, false, matchedIndex);
                if (matchedIndex[0] != Integer.MAX_VALUE) {
                    contactSearchedCallLog = new PhonebookEntry(callLog);
                    if (originKeyword.length() == matchedString.length()) {
                        contactSearchedCallLog.setPerfectMatching(true);
                    } else {
                        contactSearchedCallLog.setPerfectMatching(false);
                    }
                    contactSearchedCallLog.setDescription(SearchHighlightUtils.getHighlightedHtmlString(matchedString, originKeyword,
                            matchedIndex[0], matchedIndex[1]));
                    contactSearchedCallLog.setDescriptionType(2);

                }
            }
        }

        return contactSearchedCallLog;
    }

}
