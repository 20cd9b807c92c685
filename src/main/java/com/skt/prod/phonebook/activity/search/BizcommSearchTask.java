/*
 * Runs one page of the business (POI) search and writes the outcome into the search fragment's
 * shared fields. A page offset of zero marks a fresh search: before the request it clears the
 * results, sets the anchor flag and clears the ads, and only that page refills the ad lists. Later
 * pages append to the rows already loaded, and SearchResultActionListener passes the fragment's
 * shownBizcommCount as the offset to continue.
 */
package com.skt.prod.phonebook.activity.search;

import java.util.ArrayList;

import org.json.JSONObject;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.bizcomm2.PoiSearchRequest;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AdManager;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ImageInfo;

final class BizcommSearchTask extends PoiSearchRequest {
    private final SearchResultFragment fragment;
    /**
     * Kept locally because each callback handles the first page and later pages differently.
     */
    private int pageOffset = 0;
    private String query = null;

    public BizcommSearchTask(SearchResultFragment fragment, String str, double geoLatitude, double geoLongitude, double currentGeoLatitude, double currentGeoLongitude, int rows, int pageOffset, String sortType, boolean resultSortDistance, SearchMethod searchMethod, String logParam) {
        super(str, geoLatitude, geoLongitude, currentGeoLatitude, currentGeoLongitude, rows, pageOffset, sortType, resultSortDistance, searchMethod, logParam);
        this.fragment = fragment;
        this.query = str;
        this.pageOffset = pageOffset;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.pageOffset == 0) {
            this.fragment.bizcommResults.clear();
            this.fragment.anchorPending = true;
            AdManager.getInstance().clearAllData();
        }
    }

    @Override
    protected final void onFailure(ApiResult result) {
        // A failed first page leaves nothing to show, so every counter is reset and bizcommOffset
        // goes to -1. A failed later page keeps the rows already loaded and only shows the error
        // message.
        if (this.pageOffset == 0) {
            this.fragment.bizcommResults.clear();
            this.fragment.anchorPending = true;
            this.fragment.bizcommTotalCount = 0;
            this.fragment.bizcommOffset = -1;
            this.fragment.logParam = null;
            this.fragment.topPosListCount = 0;
            this.fragment.shownBizcommCount = 0;
            this.fragment.updateHeaderView();
        } else {
            MessageToast.showToastMessage(this.fragment.activity, ApiErrorHandler.getCommonMsg(this.fragment.activity, result.mResultCode, result.mResultMessage), Toast.LENGTH_SHORT);
        }
        this.fragment.geoSearchState = SearchResultFragment.STATE_DONE;
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        // Locks the fragment, the same monitor that ContactSearchTask2 takes when it replaces the
        // contact results.
        synchronized (this.fragment) {
            ArrayList<BizcommModel> bizcommList = getResult();
            int offset = -1;
            if (bizcommList != null && bizcommList.size() > 0) {
                for (int i = 0; i < bizcommList.size(); i++) {
                    BizcommModel model = (BizcommModel) bizcommList.get(i);
                    SearchItem2 item = new SearchItem2();
                    item.setBizcomm(model);
                    item.setType(SearchItem2.TYPE_BIZCOMM);
                    // offset is the absolute index in bizcommResults of this page's first
                    // visual-call item, or -1 if the page has none. With 20 rows already loaded
                    // and the third new model a visual call, it becomes 22.
                    if (model.isVisualCall() && offset == -1) {
                        offset = this.fragment.bizcommResults.size();
                    }
                    this.fragment.bizcommResults.add(item);
                }
            }
            this.fragment.bizcommOffset = offset;
            this.fragment.bizcommTotalCount = getFoundedResultCount();
            this.fragment.shownBizcommCount = getNextStartIndex();
            // Distance is tested first. If neither sort flag is set, the fragment's sortMode stays
            // as it was.
            if (isResultSortDistance()) {
                this.fragment.sortMode = SearchResultFragment.SEARCH_SORT_DISTANCE;
            } else if (isResultSortPoint()) {
                this.fragment.sortMode = SearchResultFragment.SEARCH_SORT_POINT;
            }
            this.fragment.geoSearchState = SearchResultFragment.STATE_DONE;
            this.fragment.logParam = getLogParam();
            this.fragment.topPosListCount = getTopPosListCount();
            this.fragment.shownBizcommCount = getNextStartIndex();
            if (this.pageOffset == 0) {
                ArrayList<ImageInfo> top = new ArrayList<>();
                ArrayList<ImageInfo> bottom = new ArrayList<>();
                // Ads after the "T114" marker go to the bottom list
                boolean isTop = true;
                // Markers themselves are never added. For [A, B, marker, C], top gets [A, B] and
                // bottom gets [C], and any further marker is dropped too.
                for (ImageInfo adModel : getContentsADList()) {
                    if (TextUtils2.isSame("T114", adModel.getType())) {
                        isTop = false;
                    } else if (isTop) {
                        top.add(adModel);
                    } else {
                        bottom.add(adModel);
                    }
                }
                AdManager.getInstance().setTopADModelList(top);
                AdManager.getInstance().setBottomADModelList(bottom);
            }
        }
    }
}
