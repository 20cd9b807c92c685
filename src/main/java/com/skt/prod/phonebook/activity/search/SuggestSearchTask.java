/*
 * Asks the suggest server for suggestions on a keyword and fills the fragment's shortcut list and
 * business fallback list. The request body sends the keyword as QUERY. doInBackgroundPostExecute
 * parses the response into keywordList and bizcommList, and onSuccess then wraps them into
 * SearchItems while holding the fragment lock. onFailure clears both fragment lists and adds a
 * roaming notice when the phone is roaming. The running flag, cleared by stop(), makes late
 * callbacks leave the fragment alone.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.api.PhonebookAuthApi;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SuggestSearchTask extends PhonebookAuthApi {

    final SearchInstantFragment fragment;

    /**
     * Both onSuccess and onFailure check this flag. Once it is false, neither of them touches the
     * fragment.
     */
    private volatile boolean running = true;

    private String keyword = null;
    private ArrayList<String> keywordList = null;
    private ArrayList<BizcommModel> bizcommList = null;


    /* Constructor 메소드 */

    protected SuggestSearchTask(SearchInstantFragment fragment, String keyword) {
        super(ServerConfig.getSearchSuggestServer(), "Search", "search", "suggest");
        this.fragment = fragment;
        // A null keyword becomes an empty string, so makeBody and generateHighlightedKeyword
        // always receive a non-null string.
        this.keyword = (keyword != null) ? keyword : "";

        this.keywordList = new ArrayList<String>();
        this.bizcommList = new ArrayList<BizcommModel>();
    }


    /* 상태 메소드 */

    public final void stop() {
        // Only the flag is cleared, so the request still completes, but its results are never
        // applied to the fragment.
        running = false;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }


    /* 결과 Getter 메소드 */

    public final ArrayList<String> getResultKeyword() {
        return keywordList;
    }

    public final ArrayList<BizcommModel> getResultBizcomm() {
        return bizcommList;
    }

    /* Override된 메소드 */

    @Override
    protected final JSONObject makeBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("QUERY", keyword);
        } catch (JSONException e) {
            // If put fails, a null body is returned.
            requestBody = null;
        }

        return requestBody;
    }

    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject response) {
        ApiResult apiResult = super.doInBackgroundPostExecute(result, response);

        // Results are parsed only when the base class reports result code 0. keywordList is
        // cleared first, but bizcommList is not.
        if (apiResult.mResultCode == 0) {
            keywordList.clear();
            try {
                JSONArray jsonArray = null;
                // If SUGGEST_LIST is missing, getJSONArray throws and control jumps to the empty
                // catch. The business list is then never parsed, and any keywords already added
                // are kept.
                jsonArray = response.getJSONArray("SUGGEST_LIST");
                if (jsonArray != null) {
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        JSONObject jDict = jsonArray.getJSONObject(idx);
                        String keyword = jDict.getString("KEYWORD");

                        keywordList.add(keyword);
                    }
                }

                // INSTANT_SEARCH_LIST may be missing or JSON null; in both cases isNull skips the
                // business list.
                if (!response.isNull("INSTANT_SEARCH_LIST")) {
                    jsonArray = response.getJSONArray("INSTANT_SEARCH_LIST");
                    if (jsonArray != null) {
                        for (int idx = 0; idx < jsonArray.length(); idx++) {
                            JSONObject jDict = jsonArray.getJSONObject(idx);
                            BizcommModel model = new BizcommModel();
                            // A missing field makes getLong or getString throw, which ends the
                            // loop. Entries added before that point stay in bizcommList.
                            model.setBizcommId(jDict.getLong("YP_ID"));
                            model.setName(jDict.getString("NAME"));
                            model.setAddress(jDict.getString("ADDR"));
                            model.setAddressNumber(jDict.getString("HOUSE_NUMBER"));
                            model.setCategoryName(jDict.getString("CATEGORY_NAME"));
                            model.setPhoneNumber(jDict.getString("NORM_PHONE_NUMBER"));
                            // optString returns an empty string when the field is absent, so
                            // visual call is true only for "Y" or "y".
                            model.setVisualCall("Y".equalsIgnoreCase(jDict.optString("VISUAL_CALL_YN")));
                            // 검색어가 업체 전화번호와 같은 경우, 전화번호를 하이라이트하여 설명으로 세팅
                            String numberString = TextUtils2.getValidPhoneNumber(model.getPhoneNumber());
                            // The earlier local keyword belongs only to the first loop, so keyword
                            // here is the field, that is, the search word itself.
                            if (TextUtils2.isSame(numberString, keyword)) {
                                // The formatted number gets a leading space and is matched against
                                // itself. Description type 2 is set only when a match index is
                                // found.
                                numberString = " " + PhoneNumberHelper.formatNumber(numberString);
                                int originHighlightedIndex[] = SearchHighlightUtils.matchStringIndex(numberString, numberString, false, new int[]{0, 0});
                                if (originHighlightedIndex[0] != Integer.MAX_VALUE) {
                                    model.setDescription(SearchHighlightUtils.getHighlightedHtmlString(numberString, numberString, originHighlightedIndex[0], originHighlightedIndex[1]));
                                    model.setDescriptionType(2);
                                }
                            }
                            bizcommList.add(model);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return apiResult;
    }

    @Override
    protected final void onFailure(ApiResult result) {
        if (isRunning()) {
            fragment.bizcommItems.clear();
            fragment.fallbackItems.clear();

            // When roaming, bizcommItems holds a single TYPE_KEYWORD_ROAMING item. Otherwise both
            // lists stay empty.
            if (PhoneBookUtils.isRoamingState()) {
                // 로밍 상태인 경우 로밍 항목 추가
                SearchItem item = new SearchItem();
                item.setType(SearchItem.TYPE_KEYWORD_ROAMING);

                fragment.bizcommItems.add(item);
            }

            // The flag is cleared before the loading bar and the list are updated, so they see the
            // suggest search as finished.
            setRunning(false);
            fragment.updateLoadingBarColor();
            fragment.refreshList();
        }
    }

    @Override
    protected final void onSuccess(JSONObject response) {
        if (isRunning()) {
            // This takes the same fragment lock ContactSearchTask uses, so the two tasks do not
            // interleave their list rewrites.
            synchronized (fragment) {
                /* 바로가기 */
                ArrayList<String> keywordList = getResultKeyword();
                fragment.bizcommItems.clear();
                if (keywordList != null && keywordList.size() > 0) {
                    for (String keyword : keywordList) {
                        SearchItem item = new SearchItem();
                        item.setKeyword(keyword);
                        // this.keyword is needed here because the loop variable named keyword
                        // shadows the field.
                        item.generateHighlightedKeyword(this.keyword);
                        item.setType(SearchItem.TYPE_KEYWORD);

                        fragment.bizcommItems.add(item);
                    }
                }

                /* 업체 (Fallback) */
                ArrayList<BizcommModel> bizcommList = getResultBizcomm();
                fragment.fallbackItems.clear();

                if (bizcommList != null && bizcommList.size() > 0) {
                    for (BizcommModel bizcomm : bizcommList) {
                        SearchItem item = new SearchItem();
                        item.setBizcomm(bizcomm);
                        item.setType(SearchItem.TYPE_BIZCOMM);
                        fragment.fallbackItems.add(item);
                    }
                }

                // 검색어 세팅
                if (fragment.listAdapter != null) {
                    // The adapter receives the search word only when it exists; the fragment lists
                    // are filled either way.
                    fragment.listAdapter.setSearchKeyword(this.keyword);
                }
            }

            setRunning(false);
            fragment.updateLoadingBarColor();
            fragment.refreshList();
        }
    }
}
