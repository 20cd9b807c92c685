/*
 * Lists the business-information reports the user has requested, inside a ListView whose header
 * opens a new report and whose footer holds the empty-list and network-error views with a retry
 * button. onCreateAfterPermission builds these views, binds an adapter over the requestedReports
 * list and then calls loadReports for the first fill. The list is loaded again when a result for
 * request code 1200 comes back with RESULT_OK. loadReports starts a RequestedReportLoadTask only
 * when loadTask holds no task.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.database.model.BizcommReportRequest;

import java.util.ArrayList;

public class BizcommRequestedReportActivity extends MandatoryPermissionActivity {
	
	private CommonTopMenu topMenu;
	private LayoutInflater inflater;
	private View headerView;
	private View footerView;
	private ListView requestedListView;
	private LinearLayout t114RegistLayout;
	
	/**
	 * emptyListLayout and networkErrorLayout live in the footer view, not in the main layout, and
	 * unlike the other views they are package-visible.
	 */
	LinearLayout emptyListLayout;
	LinearLayout networkErrorLayout;
	private TextView retryButton;
	
	RequestedReportLoadTask loadTask = null;
	RequestedReportListAdapter reportAdapter;
	ArrayList<BizcommReportRequest> requestedReports;
	
	public static void invokeActivity(Context context) {
		context.startActivity(new Intent(context, BizcommRequestedReportActivity.class));
	}
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		// 뷰 초기화
		inflater = getLayoutInflater();
		
		setContentView(R.layout.activity_bizcomm_requested_report_layout);
		
		topMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new RequestedReportCloseClickListener(this));
		topMenu.setRightButtonVisible(View.INVISIBLE);
		topMenu.setTitle(R.string.bizcomm_report_regist_check_title);
		
		headerView = inflater.inflate(R.layout.bizcomm_requested_report_list_header, null);
		footerView = inflater.inflate(R.layout.bizcomm_requested_report_list_footer, null);
		
		t114RegistLayout = (LinearLayout)headerView.findViewById(R.id.ll_t114_regist);
		t114RegistLayout.setOnClickListener(new RequestedReportNewReportClickListener(this));
		
		requestedListView = (ListView)findViewById(R.id.requested_listview);
		
		emptyListLayout = (LinearLayout)footerView.findViewById(R.id.ll_empty_list);
		networkErrorLayout = (LinearLayout)footerView.findViewById(R.id.ll_network_error);
		retryButton = (TextView)footerView.findViewById(R.id.tv_retry_button);
		retryButton.setOnClickListener(new RequestedReportRefreshClickListener(this));
		
		// Header and footer are added before setAdapter, an order older ListView versions require;
		// the footer stays below the items and is shown even when the list is empty.
		requestedListView.addHeaderView(headerView);
		requestedListView.addFooterView(footerView);
		
		// 리스트 초기화
		requestedReports = new ArrayList<BizcommReportRequest>();
		reportAdapter = new RequestedReportListAdapter(this, R.layout.bizcomm_requested_report_list_item, requestedReports);
		requestedListView.setAdapter(reportAdapter);
		
		// 신청리스트 로딩
		loadReports();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 1200 && resultCode == RESULT_OK) {
			
			// 제보신청 후에 리스트를 다시 갱신한다.
			loadReports();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loading 요청리스트 조회
	 */
	final void loadReports() {
		
		// A call while loadTask holds a task is ignored, so a retry tap or a returning result at
		// that time starts no second task.
		if (loadTask == null) {
			loadTask = new RequestedReportLoadTask(this);
			loadTask.execute();
		}
	}
}
