package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 의 기본 Dialog 를 만들기 위한 빌더<br>
 * Context Menu 형태의 Dialog 
 * 
 */
public final class ListDialogBuilder extends BaseDialogBuilder {
	
	public ListDialogBuilder(Context context) {
		super(context, STYLE_DEFAULT);
	}

	public ListDialogBuilder(Context context, int style) {
		super(context, style);
	}

	/**
	 * Builds and shows in one step, so the returned dialog is already visible.
	 */
	public CancelOnOutsideTouchDialog show() {
		final CancelOnOutsideTouchDialog d = create();
		d.show();
		return d;
	}
	
	/**
	 * List order is both display order and click position. This field is assigned after the base
	 * constructor runs, so configureItems must not read it.
	 */
	List<MenuItem2> items = new ArrayList<MenuItem2>();
	
	/**
	 * @return 다이얼로그
	 */
	public CancelOnOutsideTouchDialog create() {
		// Each call builds a new dialog around this builder's single rootLayout and listView.
		final CancelOnOutsideTouchDialog d = new CancelOnOutsideTouchDialog(context);
		setupDialog(d, new MenuAdapter(this));
		
		// Posted so setSelection runs after the adapter is set and the list is attached.
		// selectionIndex is read when the task runs, not here.
		listView.post(new SelectionScrollTask(this));
		
		return d;
	}

	@Override
	protected void configureItems() {
        switch(style) {
        case STYLE_DEFAULT:
        case STYLE_ICON:
        case STYLE_ICON_CENTER:
            listView.setOnItemClickListener(new DefaultItemClickListener(this));
            break;
        case STYLE_CHECKLIST:
            // Check rows fill the container edge to edge with no divider.
            removeContainerMargins();
            listView.setDivider(null);
            listView.setOnItemClickListener(new CheckItemClickListener(this));
            break;
        case STYLE_RADIOGROUP:
            // Radio rows fill the container edge to edge with no divider.
            removeContainerMargins();
            listView.setDivider(null);
            listView.setOnItemClickListener(new RadioItemClickListener(this));
            break;
        default:
            break;
        }
	}
	
	/**
	 * 다이얼로그 타이틀 영역에 표시되는 View 를 추가<br>
	 * 기존에 표시된 타이틀을 지우고 해당 뷰를 표시
	 * 
	 * @param customTitleView 타이틀 영역에 표시될 View
	 * @return Builder instance
	 */
	public ListDialogBuilder addCustomTitleView(View customTitleView) {
		setCustomTitleView(customTitleView);
		return this;
	}

	/**
	 * 아이템을 추가
	 * @param itemId 텍스트 (resource id)
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(int itemId) {
		return addData(getString(itemId));
	}

	/**
	 * 아이템을 추가
	 * @param text 텍스트
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(String text) {
		return addDataWithId(text, 0, false, false, 0);
	}

	/**
	 * 아이템을 아이콘과 함께 추가
	 * @param itemId 텍스트 (resource id)
	 * @param iconId 아이콘 (resource id)
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(int itemId, int iconId) {
		return addData(getString(itemId), iconId);
	}

	/**
	 * 아이템을 아이콘과 함께 추가
	 * @param text 텍스트
	 * @param iconId 아이콘 (resource id)
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(String text, int iconId) {
		return addDataWithId(text, iconId, false, false, 0);
	}

	/**
	 * 아이템을 활성여부와 선택 여부를 가지고 추가
	 * @param itemId 텍스트 (resource id)
	 * @param unAvailable ture 면 disabled 이다
	 * @param defaultCheckState ture 면 선택 아이템
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(int itemId, boolean unAvailable, boolean defaultCheckState) {
		return addData(getString(itemId), unAvailable, defaultCheckState);
	}

	/**
	 * 아이템을 활성여부와 선택 여부를 가지고 추가
	 * @param text 텍스트
	 * @param unAvailable ture 면 disabled 이다
	 * @param defaultCheckState ture 면 선택 아이템
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(String text, boolean unAvailable, boolean defaultCheckState) {
		return addDataWithId(text, 0, unAvailable, defaultCheckState, 0);
	}

	/**
	 * 아이템에 아이템의 선택 여부와 ID 를 가지고 추가
	 * @param text 텍스트
	 * @param defaultCheckState ture 면 선택 아이템
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithId(String text, boolean defaultCheckState, int id) {
		return addDataWithId(text, 0, false, defaultCheckState, id);
	}

	/**
	 * 아이콘과 키를 가지고 아이템 추가
	 * @param text 텍스트
	 * @param iconId 아이콘 (resource id)
	 * @param unAvailable 비활성 여부
	 * @param defaultCheckState ture 면 선택 아이템
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithId(String text, int iconId, boolean unAvailable, boolean defaultCheckState, int id) {
		// unAvailable is stored inverted as enabled. Overloads without an id pass 0.
		items.add(new MenuItem2(text, iconId, !unAvailable, defaultCheckState, id));
		return this;
	}

	/**
	 * 아이템 에 아이콘, 활성여부와 아이디를 가지고 추가
	 * 
	 * @param itemId 텍스트 (resource id)
	 * @param iconId 아이콘 (resource id)
	 * @param unAvailable ture 면 disabled 이다
	 * @param defaultCheckState ture 면 선택 아이템
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addData(int itemId, int iconId, boolean unAvailable, boolean defaultCheckState, int id) {
		return addDataWithId(getString(itemId), iconId, unAvailable, defaultCheckState, id);
	}

	/**
	 * 아이템에 아이템의 선택 여부와 ID 를 가지고 추가
	 * 
	 * @param itemId 텍스트 (resource id)
	 * @param defaultCheckState ture 면 선택 아이템
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithId(int itemId, boolean defaultCheckState, int id) {
		return addDataWithId(getString(itemId), defaultCheckState, id);
	}
	
	/**
	 * 아이템 추가.
	 * @param itemId 텍스트 (resource id)
	 * @param iconId 아이콘
	 * @param id 아이템 ID
	 * @param resId display selector
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithIdAndCustomSelector(int itemId, int iconId, int id, int resId) {
		return addDataWithIdAndCustomSelector(getString(itemId), iconId, id, resId);
	}
	
	/**
	 * 아이템 추가.
	 * @param text 텍스트 명
	 * @param iconId 아이콘
	 * @param id 아이템 ID
	 * @param resId display selector
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithIdAndCustomSelector(String text, int iconId, int id, int resId) {
		// Custom-selector items are always enabled and unchecked.
		items.add(new MenuItem2(text, iconId, id, resId));
		return this;
	}
	
	/**
	 * 아이템과 아이콘을 함께 추가
	 * @param itemId 텍스트 (resource id)
	 * @param iconId 아이콘 (resource id)
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithId(int itemId, int iconId, int id) {
		return addDataWithId(getString(itemId), iconId, id);
	}
	
	/**
	 * 아이템과 아이콘을 함께 추가
	 * @param text 텍스트
	 * @param iconId 아이콘 (resource id)
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWithId(String text, int iconId, int id) {
		return addDataWithId(text, iconId, false, false, id);
	}

	/**
	 * 아이템과 ID 를 가지고 추가
	 * @param text 텍스트
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWidthId(String text, int id) {
		return addDataWithId(text, 0, false, false, id);
	}

	/**
	 * 아이템과 ID 를 가지고 추가
	 * @param itemId 텍스트 (resource id)
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder addDataWidthId(int itemId, int id) {
		return addDataWidthId(getString(itemId), id);
	}

	/**
	 * 아이템 제거
	 * @param id 아이템 ID
	 * @return Builder instance
	 */
	public ListDialogBuilder removeData(int id) {
		// Removes only the first item whose id matches. Items added without an id all carry 0, so
		// removeData(0) drops the earliest of those. An absent id leaves the list unchanged.
		// Breaking right after remove keeps the index loop within the shrunken list.
		final int count = items.size();
		for (int j = 0; j < count; j++) {
			if (items.get(j).id == id) {
				items.remove(j);
				break;
			}
		}

		return this;
	}

	/**
	 * 모든 체크 상태를 clear
	 */
	public void clearChecks() {
		// Requires create() to have run, since adapter is assigned there.
		clearSelection();
		adapter.notifyDataSetChanged();
	}

	void clearSelection() {
		// Does not redraw. Callers notify the adapter themselves.
		for (MenuItem2 item: items)  item.checked = false;
	}

	/**
	 * 해당 포지션의 메뉴 아이템 체크 상태 설정(STYLE_CHECKLIST 일때만)
	 * @param pos 포지션
	 * @param on ture or false
	 */	
	public void setCheck(int pos, boolean on) {
		// Silently ignored outside STYLE_CHECKLIST or for an out-of-range position.
		// multiChoiceListener is not called from here.
		if (style != STYLE_CHECKLIST || pos < 0 || pos >= items.size()) {
			return;
		}

		MenuItem2 item = items.get(pos);
		if (item.checked != on) { // must be toggled
			// adapter must already exist, so a real toggle needs create() to have run.
			item.toggle();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * RadioDialog(STYLE_RADIOGROUP) 의 처음 상태 선택<br>
	 * 실제 메뉴 아이템에만 반영될 뿐이지 listener 를 호출하지는 않는다.<br>
	 * @param newSelection zero-based 포지션
	 */
	public void setInitialRadioPos(int newSelection) {
		// Same silent ignore rule as setCheck for a wrong style or an out-of-range position.
		if (style != STYLE_RADIOGROUP || newSelection < 0 || newSelection >= items.size()) {
			return;
		}

		// Clearing first keeps exactly one radio item checked.
		clearSelection();
		
		MenuItem2 item = items.get(newSelection);
		// The adapter isn't notified here, so the check shows when rows are next bound.
		item.checked = true;
	}

	/**
	 * 다이얼로그 타이틀 설정(String Id 로)
	 * @param titleId (리소스 ID)
	 * @return Builder instance
	 */
	public ListDialogBuilder setTitle(int titleId) {
		setTitleById(titleId);
		return this;
	}

	/**
	 * 다이얼로그 타이틀 설정(String text 로)
	 * @param text
	 * @return Builder instance
	 */	
	public ListDialogBuilder setTitle(CharSequence text) {
		setTitleText(text);
		return this;
	}

	public ListDialogBuilder addFooterView(View footer) {
		attachFooter(footer);
		return this;
	}

	/**
	 * 다이얼로그의 아이템들의 클릭 callback
	 * @param itemClick 클릭 핸들러
	 * @return Builder instance
	 */	
	public ListDialogBuilder setOnDialogListItemClickListener(OnDialogListItemClickListener itemClick) {
		setItemClickListener(itemClick);
		return this;
	}
	
	/**
	 * 다이얼로그에서 CheckBox 선택시 callback(STYLE_CHECKLIST 일때만 사용가능)
	 * @param multiChoice
	 * @return Builder instance
	 */
	public ListDialogBuilder setOnMultiChoiceListener(DialogInterface.OnMultiChoiceClickListener multiChoice) {
		setMultiChoiceListener(multiChoice);
		return this;
	}

	/**
	 * 버튼(Neutral)을 표시한다.(Text를 ID 로)
	 * @param labelId (리소스 ID)
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setNeutralButton(int labelId, DialogInterface.OnClickListener listener) {
		setNeutralButtonById(labelId, listener);
		return this;
	}
	
	/**
	 * 버튼(Neutral)을 표시한다.(Text를 CharSequence 로)
	 * @param text
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setNeutralButtonText(text, listener);
		return this;
	}
	
	/**
	 * 버튼(Negative)을 표시한다.(Text를 ID 로)
	 * @param labelId (리소스 ID)
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setNegativeButton(int labelId, DialogInterface.OnClickListener listener) {
		setNegativeButtonById(labelId, listener);
		return this;
	}
	
	/**
	 * 버튼(Negative)을 표시한다.(Text를 CharSequence 로)
	 * @param text
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setNegativeButtonText(text, listener);
		return this;
	}
	
	/**
	 * 버튼(Positive)을 표시한다.(Text를 ID 로)
	 * @param labelId (리소스 ID)
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setPositiveButton(int labelId, DialogInterface.OnClickListener listener) {
		setPositiveButtonById(labelId, listener);
		return this;
	}
	
	/**
	 * 버튼(Positive)을 표시한다.(Text를 CharSequence 로)
	 * @param text
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setPositiveButtonText(text, listener);
		return this;
	}

	/**
     * 다이얼로그 표시 시 IM(입력기) 상태를 유지할지 설정
     * 
	 * @param isPreserve
	 * @return Builder instance
	 */	
	public ListDialogBuilder setPreserveIMState(boolean isPreserve) {
		setPreserveState(isPreserve);
		return this;
	}
	
	/**
	 * 다이얼로그 dismiss 이벤트 핸들러 설정<br>
	 * @param listener
	 * @return Builder instance
	 */
	public ListDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		setDismissListener(listener);
		return this;
	}
	
	/**
	 * 화면에 표시될 메뉴 아이템의 최대 개수를 설정<br>
	 * 아이템이 더 많으면 리스트 높이를 이 개수만큼으로 제한<br>
	 * @param itemCount 표시될 메뉴 아이템 개수
	 * @return Builder instance
	 */
	public ListDialogBuilder setDisplayMenuItemCount(int itemCount) {
		// Read in setupDialog, so set this before create(). 0 means no limit. Example: a limit of
		// 5 with 8 items caps the list at five item heights.
		maxVisibleItems = itemCount;
		return this;
	}
	
 	int selectionIndex = 0;
 	
 	public ListDialogBuilder setSelectionIndex(int selectionIndex) {
 		// Read by SelectionScrollTask when it runs after create(), not at this call.
 		this.selectionIndex = selectionIndex;
 		
 		return this;
 	}
 	
	/**
     * Adds data to ContactList item for specified type of actions.
     * 
     * @param type
     *            액션 타입 (10 ~ 17)
     * @return Builder instance
     */
    public ListDialogBuilder addContactsActionData(int type) {
        // The type is also used as the item id, so click callbacks receive 10 to 17. Any other
        // type adds nothing.
        switch (type) {
        case 10:
            addDataWithId(R.string.dialog_call, R.drawable.popup_icon_profile_call_selector, 10);
            break;
        case 11:
            addDataWithId(R.string.dialog_message, R.drawable.popup_icon_profile_message_selector, 11);
            break;
        case 12:
            addDataWithId(R.string.dialog_video_call, R.drawable.popup_icon_profile_videocall_selector, 12);
            break;
        case 13:
            addDataWithId(R.string.profile_pop_instant_lettering, R.drawable.popup_icon_profile_lettering_selector, 13);
            break;
        case 14:
            addDataWithId(R.string.profile_pop_group_call, R.drawable.popup_icon_profile_groupcall_selector, 14);
            break;
        case 15:
            addDataWithId(R.string.profile_pop_request_call_title, R.drawable.popup_icon_profile_request_selector, 15);
            break;
        case 16:
            addDataWithId(R.string.dialog_send_contact, R.drawable.popup_icon_profile_listsend_selector, 16);
            break;
        case 17:
            addDataWithId(R.string.dialog_save_contact, R.drawable.popup_icon_groupadd_selector, 17);
            break;
        default:
            break;
        }
        return this;
    }
}
