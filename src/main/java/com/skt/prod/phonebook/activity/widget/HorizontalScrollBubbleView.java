/*
 * A horizontally scrolling row of bubble views, one TextView per ContactEntry, that can be
 * selected and removed. The items list and itemContainer's children are kept in the same order, so
 * list index i matches child view i; the delete methods rely on this to remove both by index. Each
 * bubble carries its entry as its view tag, and the static helpers take the owning view as a
 * parameter, so listener objects can select or delete a bubble through them. Selection is tracked
 * in selectedView, and at most one bubble is selected at a time.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <br/><b>기능</b>: 아이템을 삭제할 수 있는 가로 스크롤 뷰.
 * <br/><b>설명</b>: 아이템을 삭제할 수 있는 가로 스크롤 뷰.
 */
public class HorizontalScrollBubbleView extends HorizontalScrollView {
    final Context context;
    View selectedView;
    LinearLayout itemContainer;
    OnItemSelectionListener itemSelectedListener;
    OnItemDeletedListener itemDeleteListener;
    List<ContactEntry> items = new LinkedList<ContactEntry>();

    /**
     * Removes by object rather than index, so it works without knowing the bubble's position; the
     * delete listener is told only after both list and container changed.
     */
    static void deleteBubble(HorizontalScrollBubbleView view, View bubble) {
        ContactEntry contactEntry = (ContactEntry) bubble.getTag();
        view.items.remove(contactEntry);
        view.itemContainer.removeView(bubble);
        if (view.itemDeleteListener != null) {
            view.itemDeleteListener.onItemDeleted(contactEntry);
        }
    }

    // 화면 좌표가 뷰 오른쪽 끝 35dp 영역 안에 있는지 확인함.
    static boolean isTouchedOnRightEdge(View bubble, float x, float y) {
        // Example: a bubble at screen x 100 that is 200 px wide, with 35 dp at 70 px, matches only
        // x strictly between 230 and 300; y must also lie strictly within the bubble's height.
        int edgeWidth = PhoneBookUtils.getDpToPixel(35.0F);
        int[] location = new int[2];
        bubble.getLocationOnScreen(location);
        return location[0] + bubble.getWidth() > x && location[1] + bubble.getHeight() > y
                && location[0] + bubble.getWidth() - edgeWidth < x && location[1] < y;
    }

    static void selectBubble(HorizontalScrollBubbleView view, View bubble) {
        // Clearing first deselects any earlier bubble and sends its unselect notice before the new
        // selection is reported.
        view.clearSelectedItem();
        ContactEntry contactEntry = (ContactEntry) bubble.getTag();
        bubble.setSelected(true);
        view.selectedView = bubble;
        if (view.itemSelectedListener != null) {
            int[] location = new int[2];
            bubble.getLocationOnScreen(location);
            // The listener gets the bubble's position on screen, not inside this view.
            view.itemSelectedListener.onItemSelected(contactEntry, location[0], location[1]);
        }
    }

    public HorizontalScrollBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HorizontalScrollBubbleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
    	setOnTouchListener(new ScrollTouchListener(this));
    	itemContainer = new LinearLayout(context);
    	itemContainer.setOnClickListener(new ScrollClickListener(this));
    	addView(itemContainer);
    }
    
    public void setOnItemSelectedListener(OnItemSelectionListener listener) {
        itemSelectedListener = listener;
    }

    public void setItemDeleteListener(OnItemDeletedListener listener) {
        itemDeleteListener = listener;
    }
    
    /**
     * One click listener and one touch listener are shared by all bubbles; each finds its entry
     * through the view tag.
     */
    private View.OnClickListener itemClickListener = new BubbleClickListener(this);
    private View.OnTouchListener itemTouchListener = new BubbleTouchListener(this);
    
    public void addItem(ContactEntry contactEntry)	{
    	items.add(contactEntry);
		LayoutInflater inflater = LayoutInflater.from(context);
		TextView bubble = (TextView) inflater.inflate(R.layout.bubble_view, itemContainer, false);
		bubble.setTag(contactEntry);
		bubble.setText(contactEntry.getName());
		bubble.setOnClickListener(itemClickListener);
		bubble.setOnTouchListener(itemTouchListener);
    	itemContainer.addView(bubble);
    	// Scrolling to the end is posted to the main handler, so it runs after this call returns
    	// rather than during it.
    	TpdApplication.getInstance().getMainHandler().post(new ScrollToEndRunnable(HorizontalScrollBubbleView.this));
    }
    
    /**
     * Only entries whose raw contact id is 0 can match, and the number is compared as given with
     * exact string equality; the first match is removed from both list and container, and null is
     * returned if none matches.
     */
    public ContactEntry deleteItemByNormalPhoneNumber(String phoneNumber)	{	//	정규번호 형태로 필터링 함.
    	int size = items.size();
    	for (int i = 0; i < size; i++)	{
    		ContactEntry contactEntry = items.get(i);
    		String eachEntryPhoneNumber = contactEntry.getPhoneNumber();
    		if(contactEntry.getRawContactId() == 0 && eachEntryPhoneNumber.equals(phoneNumber)) {
    			items.remove(i);
    			itemContainer.removeViewAt(i);
    			return contactEntry;
    		}
    	}
    	return null;
    }

    public ContactEntry deleteItemByRawContactIdAndNormalPhoneNumber(long rawContactId, String phoneNumber)	{	//	정규번호 형태로 필터링 함.
    	int size = items.size();
    	for (int i = 0; i < size; i++)	{
    		ContactEntry contactEntry = items.get(i);
    		long eachEntryRawContactId = contactEntry.getRawContactId();
    		// The entry's number is normalized and stripped of dashes before comparing, so the
    		// caller must pass the number in that same form.
    		String eachEntryPhoneNumberWithoutDash = PhoneNumberHelper.getNormalNumberWithoutDash(contactEntry.getPhoneNumber());
    		if(eachEntryRawContactId == rawContactId && eachEntryPhoneNumberWithoutDash.equals(phoneNumber)) {
    			items.remove(i);
    			itemContainer.removeViewAt(i);
    			return contactEntry;
    		}
    	}
    	
    	return null;
    }

    public List<ContactEntry> deleteItemByRawContactId(long rawContactId)	{
        List<ContactEntry> deletedItemList = new ArrayList<ContactEntry>();
    	// Walking from the end keeps the lower indices valid while views are removed one by one;
    	// the matching entries are removed from the list together afterwards, and an empty list is
    	// returned when none match.
    	for (int i = items.size() - 1; i >= 0; i--)	{
    		ContactEntry contactEntry = items.get(i);
    		if(contactEntry.getRawContactId() == rawContactId) {
    			itemContainer.removeViewAt(i);
    			deletedItemList.add(contactEntry);
    		}
    	} 	
    	items.removeAll(deletedItemList);
    	return deletedItemList;
    }
    
    public int size()	{
    	return items.size();
    }
    
    public void clearSelectedItem() {	//	선택 된 아이템을 해제함.
    	if (selectedView != null) {
    		selectedView.setSelected(false);
    		selectedView = null;
            // The listener hears of an unselect only when a bubble was actually selected.
            if (itemSelectedListener != null)	itemSelectedListener.onItemUnSelected();
    	}
    }
}
