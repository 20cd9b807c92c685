/*
 * Holds one row of the instant search list. The type code selects which payload the row uses: a
 * contact, a suggested keyword with its highlighted form, a business listing, an exchange contact,
 * or an auth-failure marker. Producers set the type together with the matching payload, and the
 * other payload fields stay null. generateHighlightedKeyword builds the highlighted form of the
 * keyword from the current search word.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.Locale;

/**
 * 실시간 연락처/바로가기 출력 데이터 처리 기능
 */
public final class SearchItem {

    /**
     * These codes are distinct values from 1 to 5, and the is* methods compare type against them.
     */
    public static int TYPE_KEYWORD = 1;
    public static int TYPE_CONTACT = 2;
    public static int TYPE_BIZCOMM = 3;
    public static int TYPE_KEYWORD_ROAMING = 4;
    public static int TYPE_EXCHANGE = 5;

    /**
     * A new item counts as TYPE_KEYWORD until setType is called.
     */
    private int type = TYPE_KEYWORD;
    private ContactData contact = null;
    private String keyword = null;
    // keyword와 동일한 검색에 하이라이트 처리를 한 문자열
    private CharSequence highlightedKeyword = null;
    private BizcommModel bizcomm = null;
    private String indexString = null;
    private ExchangeContactModel exchange = null;

    // 사내 연락처 검색 인증 실패 항목 여부
    private boolean exchangeAuthFailItem;

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean isContact() {
        return (type == TYPE_CONTACT);
    }

    public final boolean isKeyword() {
        return (type == TYPE_KEYWORD);
    }

    public final boolean isBizcomm() {
        return type == TYPE_BIZCOMM;
    }

    public final boolean isKeywordRoaming() {
        return type == TYPE_KEYWORD_ROAMING;
    }

    public final boolean isExchange() {
        return type == TYPE_EXCHANGE;
    }

    public final ContactData getContact() {
        return contact;
    }

    public final void setContact(ContactData contact) {
        this.contact = contact;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final CharSequence getHighlightedKeyword() {
        return highlightedKeyword;
    }

    public final void generateHighlightedKeyword(String searchWord) {
        // The search word is lowercased in the default locale and all spaces are removed, so "Ab
        // C" becomes "abc". A null search word throws here, so this.keyword should be set before
        // the call.
        String stringToCompare = searchWord.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
        // matchStringIndex fills a pair of indexes. Integer.MAX_VALUE in the first slot means no
        // match was found.
        int indexToBeHighlighted[] = SearchHighlightUtils.matchStringIndex(this.keyword, stringToCompare, false, new int[]{0, 0});
        if (indexToBeHighlighted[0] != Integer.MAX_VALUE) {
            this.highlightedKeyword = SearchHighlightUtils.getHighlightedHtmlString(this.keyword, stringToCompare, indexToBeHighlighted[0], indexToBeHighlighted[1]);
        } else {
            // With no match, any highlight from an earlier search word is cleared.
            this.highlightedKeyword = null;
        }
    }


    public final String getIndexString() {
        return indexString;
    }

    public final void setIndexString(String indexString) {
        this.indexString = indexString;
    }

    public final ExchangeContactModel getExchange() {
        return exchange;
    }

    public final void setExchange(ExchangeContactModel exchange) {
        this.exchange = exchange;
    }

    public final BizcommModel getBizcomm() {
        return bizcomm;
    }

    public final void setBizcomm(BizcommModel bizcomm) {
        this.bizcomm = bizcomm;
    }

    public final void setExchangeAuthFailItem(boolean exchangeAuthFailItem) {
        this.exchangeAuthFailItem = exchangeAuthFailItem;
    }

    public final boolean isExchangeAuthFailItem() {
        return exchangeAuthFailItem;
    }
}
