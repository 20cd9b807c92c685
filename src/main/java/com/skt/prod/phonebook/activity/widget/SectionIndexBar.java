/*
 * Draws a vertical index strip at the right edge of a list and turns touches on it into list
 * jumps. setAdapter or setIndexer supply the SectionIndexer and labels, and onSizeChanged lays out
 * the bar rectangle. onTouchEvent maps a y position to a section, moves the ListView, and reports
 * show, change and hide to an OnScrollSectionListener. Visibility is a state machine driven by
 * setState and IndexBarHandler, which fades the shared alpha field. listView must be set before
 * any fade starts, because each animation step invalidates it.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.contacts.ContactListAdapter;
import com.skt.prod.phonebook.activity.multicheck.CheckableListAdapter;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * 연락처 화면의 우측 인덱스 바 
 */
public final class SectionIndexBar extends View {
	/**
	 * Both values are in pixels and are computed in initView.
	 */
	private float barWidth;				//15dp
	private float padding;					//3dp
	private float density;
	private float scaledDensity;

	/**
	 * barRect is the drawn strip; touchRect covers the whole view and is used for MOVE hit tests.
	 * Both stay null until the first onSizeChanged.
	 */
	private RectF barRect;
	private RectF touchRect;
	
	/**
	 * Fade level from 0 to 1, written by IndexBarHandler and setState; drawSections scales the
	 * text alpha by it.
	 */
	float alpha;
	/**
	 * When true, the bar starts fading out once it is fully shown or once a touch ends.
	 */
	boolean autoHide = false;
	
	private Paint containerPaint = null;
	private Paint textPaint = null;
	private boolean showIndexContainer = false;
	private int indexbarContainerBgColor = 0xFF000000;
	private int indexPaintColor = 0xFF000000;

	/**
	 * bar의 상태값 
	 */
	final static int STATE_HIDDEN = 0;
	final static int STATE_SHOWING = 1;
	final static int STATE_VISIBLE = 2;
	final static int STATE_HIDING = 3;
	final static int STATE_TO_HIDDEN = 4;
	final static int STATE_FORCED_HIDDEN = 5;

	/**
	 * Change this only through setState, which also schedules or cancels the handler messages.
	 */
	int state = STATE_HIDDEN;
	
	private String[] sections = null;
	/**
	 * -1 means no section; otherwise it is an index into sections.
	 */
	private int selectedSectionIndex = -1;
	private boolean sectionTouched = false;						//섹션을 터치했는지 여부

	ListView listView = null;
	private SectionIndexer indexer = null;
	private Context context = null;
	
	private boolean touchDown = false;							//인덱스 바를 터치하고 있는지
	
	private OnScrollSectionListener listener = null;
	/**
	 * A value of 1 makes a touch on section 0 broadcast a scroll reset instead of moving listView.
	 */
	private int parentId = 0;									//연락처 화면인지 구분하기 위한 값
	/**
	 * Extra top offset in pixels; it shifts both the hit area and the section rows down.
	 */
	private int paddingTop = 0;
	private boolean noDrawForSmallScreen;
	/**
	 * True while a show has been sent without a following hide, so the listener gets show once and
	 * then changed.
	 */
	private boolean sectionShown = false;

	/**
	 * Every message uses what 0, so removeMessages(0) cancels whatever step is pending.
	 */
	private Handler handler = new IndexBarHandler(this);				//표시/숨김 애니메이션 처리용 핸들러

	public SectionIndexBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SectionIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public SectionIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 섹션 간격이 글자보다 좁아 인덱스를 그리지 않았는지 여부
	 * @return 그리지 않았으면 true
	 */
	public boolean isNoDrawForSmallScreen() {
		return noDrawForSmallScreen;
	}
	
	/**
	 * 기본변수 초기화
	 */
	public void initView() {
		// setPaddingTop reruns this, which rebuilds both paints each time.
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		
		containerPaint = new Paint();
		textPaint = new Paint();

		barWidth = 15 * density;
		// Padding is truncated to whole pixels: 3 dp at density 1.5 gives 4.5, stored as 4.
		padding = (int)(3 * density);

		containerPaint.setAntiAlias(true);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(11 * scaledDensity);
		textPaint.setAlpha(0x32);
	}

	/**
	 * @return ACTION_DOWN 여부
	 */
	public boolean isTouchDown() {
		return touchDown;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public void setIndexer(SectionIndexer indexer) {
		this.indexer = indexer;
	}

	/**
	 * 컨테이너(둥근 사각형) 그리기
	 */
	public void drawIndexBarContainer(Canvas canvas) {
		containerPaint.setColor(indexbarContainerBgColor);

        /**
         * The amount of alpha transparency to use for the index views.
         * Note: the alpha range (0 to 255) is 0x00 (transparent) to 0xFF (opaque)
         */
        float CONTAINER_ALPHA = 0.0f;
		// CONTAINER_ALPHA is 0, so the product is 0 and the rectangle gets zero alpha at any fade
		// level.
		containerPaint.setAlpha((int)((CONTAINER_ALPHA) * alpha));
		canvas.drawRoundRect(barRect, 5 * density, 5 * density, containerPaint);
	}

	/**
	 * 섹션 인덱스별 문자열 출력 부분
	 */
	public void drawSections(Canvas canvas) {
		textPaint.setColor(indexPaintColor);
		// Text opacity follows the fade: alpha 0.5 gives (int) 127.5 = 127.
		textPaint.setAlpha((int)((1.0f) * alpha * 255));

		// The usable height is split into sections.length - 1 rows. Example: a 600 px bar with
		// padding 4, paddingTop 0 and 28 sections gives 592 / 27 ≈ 21.9 px per row.
		float spaceHeight = (barRect.height() - 2 * padding - paddingTop) / (sections.length - 1);
		float textHeight = textPaint.descent() - textPaint.ascent();
		// This centres the text height inside a row, then adds paddingTop.
		float textPadding = paddingTop + (spaceHeight - textHeight) / 2;
		
		// If a row is shorter than |ascent + descent|, no labels are drawn; the flag is set and
		// hide(true) fades the bar out.
		if(spaceHeight < Math.abs(textPaint.descent() + textPaint.ascent())) {
			noDrawForSmallScreen = true;
			hide(true);
		} else {
			noDrawForSmallScreen = false;
			float textX, textY;

			Drawable searchIcon = getResources().getDrawable(R.drawable.index_icon_search);
			int iconWidth = com.skt.prod.phonebook.util.PhoneBookUtils.getDpToPixel(context, 10.5f);
			int iconHeight = com.skt.prod.phonebook.util.PhoneBookUtils.getDpToPixel(context, 10.5f);
			// This centres the icon horizontally in the bar.
			int iconPadding = (int) ((barWidth - iconWidth) / 2);

			for (int i = 0; i < sections.length; i++) {
				textX = (barWidth - textPaint.measureText(sections[i])) / 2;
				// The search label is drawn in row i, as an icon or, if the drawable is null, as
				// text. TOP_STR is never drawn. Every other label goes in row i - 1.
				if (SectionIndexer2.SEARCH_STR.equals(sections[i])) {
					if (searchIcon == null) {
						textY = padding + spaceHeight * i + textPadding;
						canvas.drawText(sections[i], textX + barRect.left, barRect.top + textY - textPaint.ascent(), textPaint);
					} else {
						int left = (int) (barRect.left + iconPadding);
						int top = (int) (barRect.top + padding + spaceHeight * i + textPadding);

						searchIcon.setBounds(left, top, left + iconWidth, top + iconHeight);
						searchIcon.draw(canvas);
					}
				} else if (!SectionIndexer2.TOP_STR.equals(sections[i])) {
					textY = padding + spaceHeight * (i - 1) + textPadding;
					canvas.drawText(sections[i], textX + barRect.left, barRect.top + textY - textPaint.ascent(), textPaint);
				}
			}
		}
	}
	
	public void setListener(OnScrollSectionListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A hidden bar draws nothing, whatever alpha holds.
		if (state == STATE_HIDDEN) return;

		if (showIndexContainer)	drawIndexBarContainer(canvas);
		if (sections != null && sections.length > 0) drawSections(canvas);
	}

	/**
	 * 터치 위치를 통해 위젯에 전달
	 * @param show 상태 등장 또는 사라짐
	 * @param section 섹션 인덱스
	 */
	private void notifyScrollSection(boolean show, String section) {
		// Does nothing without a listener. With show set, TOP_STR acts as leaving the sections: it
		// sends hide only if a show is outstanding. Any other label sends show the first time and
		// changed afterwards. Without show it always sends hide and clears the flag.
		if(listener != null) {
			if(show) {
				if(SectionIndexer2.TOP_STR.equals(section)) {
					if(sectionShown) {
						sectionShown = false;
						listener.onScrollSectionHide();
					}
				} else {
					if(!sectionShown) {
						sectionShown = true;
						listener.onScrollSectionShow(section);
					} else {
						listener.onScrollSectionChanged(section);
					}
				}
			} else {
				listener.onScrollSectionHide();
				sectionShown = false;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Returning false leaves the press unconsumed while the bar is hidden.
				if (state == STATE_HIDDEN) return false;

				// Only a press inside the bar is claimed. Setting VISIBLE cancels any pending fade
				// step.
				if(contains(event.getX(), event.getY())) {
					touchDown = true;
					setState(STATE_VISIBLE);
					sectionTouched = true;
					selectedSectionIndex = sectionIndexAt(event.getY());

					// -1 means y lies above paddingTop; the event is still consumed. The notify
					// below runs for every valid index, despite its indentation.
					if (selectedSectionIndex == -1) return true;
						notifyScrollSection(true, sections[selectedSectionIndex]);
					int pos = indexer.getPositionForSection(selectedSectionIndex);

					// A negative position skips both the scroll and the keypad broadcast.
					if(pos >= 0) {
						// On DOWN, section 0 selects pos without the header offset, or broadcasts
						// a reset for parentId 1. Later sections add the header count, so pos 40
						// with 2 headers selects row 42.
						if(selectedSectionIndex == 0) {
							if(parentId == 1) {
								// 연락처 목록 스크롤을 상단으로 초기화하도록 알립니다.
								Intent toi = new Intent("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL");
								BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(toi);
							} else {
								listView.setSelection(pos);
							}
						} else {
							listView.setSelection(pos + listView.getHeaderViewsCount());
						}

						//sectionTouched 하였으니 Keypad가 열려있다면 삭제
						Intent hki = new Intent("com.skt.prod.phonebook.HIDE_KEYPAD");
						BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(hki);
					}
					
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Up or cancel ends any drag, and the listener always gets a hide.
				touchDown = false;
				if (sectionTouched) {
					sectionTouched = false;
					selectedSectionIndex = -1;
				}

				if (autoHide && state == STATE_VISIBLE) {
					setState(STATE_HIDING);
				}

				notifyScrollSection(false, "");
				break;

			case MotionEvent.ACTION_MOVE:
				// MOVE is followed only after a DOWN inside the bar. touchRect starts at x 0, so
				// only x and y outside the view end tracking.
				if (sectionTouched) {
					float evX = event.getX();
					float evY = event.getY();

					boolean contains = false;
		
					if (touchRect != null) {
						contains = evX >= touchRect.left
								&& evY >= touchRect.top
								&& evY <= touchRect.top + touchRect.height();
					}

					if (contains) {
						selectedSectionIndex = sectionIndexAt(event.getY());
						if (selectedSectionIndex == -1) return true;
								notifyScrollSection(true, sections[selectedSectionIndex]);
						int pos = indexer.getPositionForSection(selectedSectionIndex);

						if(pos >= 0) {
							// On MOVE, section 0 adds the header count when parentId is not 1,
							// unlike on DOWN.
							if(selectedSectionIndex == 0) {	
								if(parentId == 1) {
									// 연락처 목록 스크롤을 상단으로 초기화하도록 알립니다.
									Intent intent = new Intent("com.skt.prod.phonebook.RESET_CONTACTS_LIST_SCROLL");
									BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
								} else {
									listView.setSelection(pos + listView.getHeaderViewsCount());
								}
							} else {
								listView.setSelection(pos + listView.getHeaderViewsCount());
							}
						}
						
						return true;
					}
					// A move outside touchRect is still consumed while the drag lasts.
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		// The bar hugs the right edge, inset by padding: w 1080, padding 4 and barWidth 45 give
		// left 1031 and right 1076.
		touchRect = new RectF(0, 0, w, h);
		float left =  w - padding - barWidth;
		float top = padding;
		float right = w - padding;
		float bottom = h - padding;
		barRect = new RectF(left, top, right, bottom);
	}
	
	/**
	 * The fade-in starts only from HIDDEN. From HIDING, calling setState(HIDING) again resets
	 * alpha to 1 and restarts the 1500 ms delay. Any other state is left as it is.
	 */
	public void show() {
		if (state == STATE_HIDDEN) {
			setState(STATE_SHOWING);
		} else if (state == STATE_HIDING) {
			setState(STATE_HIDING);
		}
	}
	
	/**
	 * FORCED_HIDDEN zeroes alpha, and the handler's next message moves the bar to HIDDEN.
	 */
	public void hideImmediately() {
		setState(STATE_FORCED_HIDDEN);
	}
	
	public void hide() {
		hide(false);
	}
	
	/**
	 * Forced mode fades from VISIBLE or HIDING after 100 ms. Normal mode fades only from VISIBLE,
	 * after 1500 ms. Neither interrupts SHOWING.
	 */
	public void hide(boolean force) {
		if(force) {
			if (state == STATE_VISIBLE || state == STATE_HIDING) {
				setState(STATE_TO_HIDDEN);
			}
		} else {
			if (state == STATE_VISIBLE) {
				setState(STATE_HIDING);
			}
		}
	}

	/**
	 * @param adapter ListAdapter
	 */
	public void setAdapter(Adapter adapter) {
		// SectionIndexer adapters are used directly, and the two list adapters supply theirs
		// through getIndexer. Any other adapter leaves indexer and sections unchanged. getSections
		// must return a String array or the cast throws ClassCastException.
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = (String[])indexer.getSections();
		} else if (adapter instanceof ContactListAdapter) {
			indexer = ((ContactListAdapter)adapter).getIndexer();
			sections = (String[])indexer.getSections();
		} else if (adapter instanceof CheckableListAdapter) {
			indexer = ((CheckableListAdapter)adapter).getIndexer();
			sections = (String[])indexer.getSections();
		}
	}
	
	/**
	 * state : 0~5,  // 인덱스바 터치 시  STATE_HIDDEN => STATE_SHOWING => STATE_VISIBLE -> STATE_HIDING -> STATE_HIDDEN 순으로 변경
	 * @param state state enum 변수 설명을 참조
	 */
	final void setState(int state) {
		// Values outside 0 to 5 are ignored, leaving the current state untouched.
		if(state < STATE_HIDDEN || state > STATE_FORCED_HIDDEN) {
			return;
		}
		this.state = state;
		// Each state sets its starting alpha and pending step. SHOWING starts at 0 at once; HIDING
		// holds 1 for 1500 ms and tells the listener to hide; TO_HIDDEN waits 100 ms.
		switch (this.state) {
			case STATE_HIDDEN:
				handler.removeMessages(0);
				break;
			case STATE_SHOWING:
				alpha = 0.0f;
				sendDelayedMessage(0);
				break;
			case STATE_VISIBLE:
				handler.removeMessages(0);
				break;

			case STATE_HIDING:
				alpha = 1.0f;
				sendDelayedMessage(1500);
				notifyScrollSection(false, "");
				break;
			case STATE_TO_HIDDEN:
				alpha = 1.0f;
				sendDelayedMessage(100);
				break;
			case STATE_FORCED_HIDDEN:
				alpha = 0.0f;
				sendDelayedMessage(0);
				break;
		}
	}
	
	
	public boolean contains(float x, float y) {
		// There is no right-bound test, so x past the bar still counts. The result is false until
		// barRect exists.
		return barRect != null
				&& x >= barRect.left
				&& y >= barRect.top + paddingTop
				&& y <= barRect.top + barRect.height();
	}

	private int sectionIndexAt(float y) {
		int index = -1;
		float spaceHeight = (barRect.height() - 2 * padding - paddingTop) / (sections.length - 1);
		
		if (sections == null || sections.length == 0) {
			return 0;
		} else if (y < paddingTop) {
			return index;
		}

		// Rows map to index offset + 1. With spaceHeight 20, padding 4 and paddingTop 0, y 50
		// gives 46 / 20 = 2, so index 3. Results past the end clamp to the last section.
		index = (int)((y - paddingTop - padding) / spaceHeight) + 1;

		return (index >= sections.length) ? sections.length - 1 : index;
	}

	void sendDelayedMessage(long delay) {
		// Removing first keeps only one pending step, so a new state's delay replaces any earlier
		// one.
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	public boolean isAutoHide() {
		return autoHide;
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public boolean isShowIndexContainer() {
		return showIndexContainer;
	}

	public void setShowIndexContainer(boolean showIndexContainer) {
		this.showIndexContainer = showIndexContainer;
	}

	public int getIndexbarContainerBgColor() {
		return indexbarContainerBgColor;
	}

	public void setIndexbarContainerBgColor(int indexbarContainerBgColor) {
		this.indexbarContainerBgColor = indexbarContainerBgColor;
	}

	public int getIndexPaintColor() {
		return indexPaintColor;
	}

	public void setIndexPaintColor(int indexPaintColor) {
		this.indexPaintColor = indexPaintColor;
	}

	public void setPaddingTop(int paddingTop) {
		// Only a changed value reruns initView; the new offset applies on the next draw and touch.
		if(this.paddingTop != paddingTop) {
			this.paddingTop = paddingTop;
			initView();
		} 
	}
}
