package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 다중선택 다이얼로그 빌더 클래스
 */
public final class MultiChoiceDialogBuilder extends BaseDialogBuilder {

    /** 아이템 리스트 */
    ArrayList<ContactEntry> items = new ArrayList<ContactEntry>();
    /** 체크상태 리스트 */
    HashMap<Object, Boolean> checkedIds = new HashMap<Object, Boolean>();
    /** 비활성 상태 리스트 */
    HashMap<Object, Boolean> disabledIds = new HashMap<Object, Boolean>();
    /** 미리 체크된 아이템 리스트 */
    private HashMap<Object, Boolean> presetCheckedIds = new HashMap<Object, Boolean>();
    /** 선택된 아이템의 카운트를 감시하는 카운터 */
    OnSelectedItemCountWatcher countWatcher = null;

    /**
     * Instantiates a new multi choice dialog builder.
     *
     * @param context the context
     */
    public MultiChoiceDialogBuilder(Context context) {
        // Passes type 1, the only style for which configureItems builds the list and the adapter
        // shows checkboxes.
        super(context, 1);
    }
    
    /**
     * Instantiates a new multi choice dialog builder.
     *
     * @param context the context
     * @param type the type
     */
    public MultiChoiceDialogBuilder(Context context, int type) {
        super(context, type);
    }

    /**
     * 아이템을 추가한다.
     *
     * @param item the item
     */
    public final void addData(ContactEntry item) {
        // Insertion order sets the list positions that the adapter and click listener index by.
        // Duplicates are kept.
        items.add(item);
    }

    /**
     * 체크된 아이템 리스트를 리턴한다.
     *
     * @return the checked list
     */
    public final ArrayList<ContactEntry> getCheckedList() {
        // Result follows the order of items, not the order of checking.
        ArrayList<ContactEntry> list = new ArrayList<ContactEntry>();
        for (ContactEntry item : items) {
            // The id must map to true, and an entry equal to one already collected is skipped, so
            // duplicate entries come back once.
            if (checkedIds.containsKey(item.getId()) && checkedIds.get(item.getId()).booleanValue()
                    && !list.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 주어진 리스트에 포함된 아이템을 체크 상태로 설정한다.
     *
     * @param list the list
     */
    public final void setCheckedList(ArrayList<ContactEntry> list) {
        // Only entries already added with addData can be checked, so call this after adding data.
        // Matching uses list.contains, and earlier checks are not cleared.
        for (ContactEntry item : items) {
            if (list.contains(item)) {
                checkedIds.put(item.getId(), true);
                presetCheckedIds.put(item.getId(), true);
            }
        }
    }

    /**
     * 다중 선택 타입일 때 리스트뷰를 구성한다.
     */
    @Override
    protected final void configureItems() {
        // Any style other than 1 leaves the list view unset up, with no click handling.
        switch (style) {
            case 1:
                initListView();
                listView.setDivider(null);
                listView.setOnItemClickListener(new MultiChoiceItemClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onDialogCreated() {
        // The positive button state is set after base creation, so entries preset by
        // setCheckedList enable it from the start.
        super.onDialogCreated();
        updatePositiveButton();
    }

    /**
     * 체크된 아이템이 있을 때만 확인 버튼을 활성화한다.
     */
    final void updatePositiveButton() {
        // Counts keys. Unchecking removes the key, so the size equals the number of checked ids.
        if (checkedIds != null && checkedIds.size() != 0) {
            setPositiveButtonEnabled(true);
        } else {
            setPositiveButtonEnabled(false);
        }
    }

    /**
     * 다중 선택 다이얼로그 객체를 생성한다.
     *
     * @return the transparent dialog
     */
    public TransparentDialog create() {
        TransparentDialog dlg = new TransparentDialog(context);
        // Each call builds a new dialog and adapter over the same shared items and checked maps.
        setupDialog(dlg, new MultiChoiceAdapter(MultiChoiceDialogBuilder.this));
        return dlg;
    }

    /**
     * 타이틀 텍스트를 설정한다.
     *
     * @param resId strings에 정의 되어 있는 리소스 아이디
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setTitle(int resId) {
        super.setTitleById(resId);
        return this;
    }

    /**
     * 타이틀 텍스트를 설정한다.
     *
     * @param text 타이틀 텍스트
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setTitle(CharSequence text) {
        super.setTitleText(text);
        return this;
    }

    /**
     * 다중 선택 리스너를 설정한다.
     *
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setOnMultiChoiceListener(DialogInterface.OnMultiChoiceClickListener listener) {
        super.setMultiChoiceListener(listener);
        return this;
    }

    /**
     * 취소 버튼을 설정한다.
     *
     * @param resId the res id
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        super.setNegativeButtonById(resId, listener);
        return this;
    }

    /**
     * 취소 버튼을 설정한다.
     *
     * @param text the text
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButtonText(text, listener);
        return this;
    }

    /**
     * 확인 버튼을 설정한다.
     *
     * @param resId the res id
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        super.setPositiveButtonById(resId, listener);
        return this;
    }

    /**
     * 확인 버튼을 설정한다.
     *
     * @param text the text
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButtonText(text, listener);
        return this;
    }

    /**
     * 다이얼로그가 dismiss 될때 호출될 리스너를 설정한다.
     *
     * @param listener the listener
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setDismissListener(listener);
        return this;
    }

    /**
     * 확인 버튼의 활성화 여부를 설정한다.
     * 
     * @param enable the enable
     */
    public void setPositiveButtonEnabled(boolean enable) {
        // Before the dialog is set up the layout is null and this does nothing.
        if (positiveButtonLayout != null)
            positiveButtonLayout.setEnabled(enable);
    }

    /**
     * 다중선택 다이얼로그를 보여준다.
     *
     * @return the transparent dialog
     */
    public TransparentDialog show() {
        // Shows a newly created dialog on every call.
        TransparentDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * 선택된 아이템 수의 변화를 감시하는 watcher를 설정한다.
     *
     * @param watcher the watcher
     * @return the multi choice dialog builder
     */
    public MultiChoiceDialogBuilder setOnSelectedItemCountWatcher(OnSelectedItemCountWatcher watcher) {
        // The watcher can veto a click; with none set, every click toggles.
        countWatcher = watcher;
        return this;
    }
}
