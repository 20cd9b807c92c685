package com.skt.prod.phonebook.activity.search;

import android.text.Editable;
import android.widget.EditText;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.widget.MaxLengthTextWatcher;

/**
 * 실시간 연락처/바로가기 데이터 조회 기능
 */
final class SearchTextWatcher extends MaxLengthTextWatcher {

    final SearchActivity searchActivity;


    // 생성자
    public SearchTextWatcher(SearchActivity searchActivity, EditText editText, int maxLength, String errorMessageInvalidMaxLength) {
        super(editText, maxLength, errorMessageInvalidMaxLength);
        this.searchActivity = searchActivity;
    }


    @Override
    public final void afterTextChanged(final Editable editable) {
        // searchStarted suppresses the live search for exactly one text change. It is reset here
        // so later edits search again.
        if (searchActivity.searchStarted) {
            // 검색 시작 플래그가 설정된 경우 길이 검사만 수행
            searchActivity.searchStarted = false;

            // The length is still checked so the base class can react to over-long text.
            isOverMaxLength(editable);
            return;
        }

        // Every accepted change posts its own search 200 ms later. The runnable drops it if the
        // text has changed by then, so fast typing ends in one search.
        if (!isOverMaxLength(editable)) {
            // 최대 길이를 초과하지 않는다면, 문자열을 얻어서 비어있는 문자열인지 체크 (앞뒤 스페이스 제외)
            String searchKeyword = editable.toString();
            if (TextUtils2.isTrimEmpty(searchKeyword)) {
                // Blank or space-only input clears the results instead of searching.
                SearchActivity.returnToSearchLog(searchActivity);
                return;
            }

            // 그 외에는, 잠시 후 해당 문자열로 검색 시작
            searchActivity.searchArea.postDelayed(new DelayedSearchRunnable(this, searchKeyword), 200L);
        }
    }
}
