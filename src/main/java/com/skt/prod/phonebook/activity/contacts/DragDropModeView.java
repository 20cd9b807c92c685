/*
 * An overlay for dragging a contact onto a group or a delete zone. startDragDropMode loads the
 * contact and group into a DragDropController, vibrates, slides in a message and starts drawing a
 * snapshot of dragView. Touches on the drawing view come to onTouch, which moves the snapshot,
 * refreshes pointing text and delete-zone state, and on UP or CANCEL passes the pointed group to
 * the controller. Outside code supplies the target through setPointedGroup. Registered listeners
 * get start, pointing and drop callbacks.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.ScreenUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.ViewShotUtils;

import java.util.ArrayList;

public class DragDropModeView extends RelativeLayout implements View.OnTouchListener{
	private DragDrawingView dragDrawingView;
	private ViewGroup dragView;
	private CircleImageView profileImageView;
	private TextView displayNameView;
	private TextView dropMessageView;
	private LinearLayout deleteZoneView;
	private DragDropController dropActionHandler;

	private ContactData draggedContact;
	private GroupModel selectedGroup;
	private GroupModel pointedGroup;
	private int handleHeight;
	private int groupWidth;
	private float previousPointX;
	private float pointX = -1;
	private float pointY = -1;
	private int pointOffsetX;
	private int pointOffsetY;
	private int touchOffsetX;
	private int touchOffsetY;
	private int usableTopOffset;
	private float dragX;
	private float dragY;
	private Activity activity;
	private View.OnTouchListener dragTouchListener = new DragDropTouchListener(this);
	/**
	 * addDragDropListener skips a listener that is already registered.
	 */
	ArrayList<DragDropListener> dragDropListeners = new ArrayList<DragDropListener>();

	public DragDropModeView(Context context) {
		this(context, null, 0);
	}

	public void addDragDropListener(DragDropListener l) {
		if (!dragDropListeners.contains(l))
			dragDropListeners.add(l);
	}
	
	public DragDropModeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragDropModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The context must be an Activity or this cast throws.
		activity = (Activity) context;

		float density = activity.getResources().getDisplayMetrics().density;
		// Offsets are dp converted to px. At density 2 a touch at y 400 gives dragY 400-30=370 and
		// pointY 370-48=322, so the pointer sits 24dp above the snapshot's top.
		touchOffsetX = (int) (0 * density);
		touchOffsetY = (int) (15 * density);

		pointOffsetX = (int) (0 * density);
		pointOffsetY = (int) (-24 * density);

		handleHeight = getResources().getDimensionPixelSize(R.dimen.gnb_handle_height);
		groupWidth = getResources().getDimensionPixelSize(R.dimen.main_group_width);

		dropActionHandler = new DragDropController(activity);
		
		LayoutInflater.from(activity).inflate(R.layout.drag_drawing_layout, this);
		setBackgroundColor(Color.TRANSPARENT);

		dropMessageView = (TextView) findViewById(R.id.drop_target_msg);
		deleteZoneView = (LinearLayout) findViewById(R.id.drag_view_delete_zone);

		dragDrawingView = (DragDrawingView) findViewById(R.id.drag_drawing_view);
		dragDrawingView.setOnTouchListener(this);

		dragView = (ViewGroup) findViewById(R.id.drag_view);
		displayNameView = (TextView) findViewById(R.id.drag_view_display_name);
		profileImageView = (CircleImageView) findViewById(R.id.drag_view_profile_img);
		
		// Both background views send their touches to a separate DragDropTouchListener.
		findViewById(R.id.drag_drop_bg).setOnTouchListener(dragTouchListener);
		findViewById(R.id.drag_drop_bg2).setOnTouchListener(dragTouchListener);
	}

	public DragDrawingView getDragDrawingView() {
		return dragDrawingView;
	}

	public void startDragDropMode(ContactData contact, GroupModel group, CircleImageView activeImg, float x, float y) {
		draggedContact = contact;
		selectedGroup = group;
		dropActionHandler.clearState();
		dropActionHandler.setSelectedContacts(contact);
		dropActionHandler.setSelectedGroup(group);

		int displayHeight = ScreenUtils.getScreenHeight(activity);
		int usableBottom = PhoneBookUtils.getUsableWindowTop(activity);
		int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
		// Reduces to usableBottom != statusBarHeight; then the offset is their difference, e.g.
		// 150-75=75. Otherwise it keeps its last value, 0 at first.
		if(displayHeight != (displayHeight - usableBottom + statusBarHeight)) {
			usableTopOffset = (usableBottom - statusBarHeight);
		}

		setVisibility(View.VISIBLE);
		Vibrator vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);

		Animation slideDown = AnimationHelper.selfSlideDownAnimation();
		slideDown.setDuration(250);
		dropMessageView.startAnimation(slideDown);

		if (contact != null) {
			if (activeImg != null) {
				profileImageView.setImageBitmap(ViewShotUtils
						.getViewShotImage(activeImg));
			}
			// Name is cut to 10 bytes with "..." appended.
			displayNameView.setText(TextUtils2.cutByteLength(contact.getDisplayName(true), 10, "..."));
		}

		dragDrawingView.startDragDropMode(dragView);
		// Resetting to -1 makes previousPointX -1 after the next update, so the first
		// updateMessageOrDrawPointing always runs its pointing branch.
		pointX = -1;
		pointY = -1;
		updateDragPosition(x, y);
		updateMessageOrDrawPointing();
		for (DragDropListener l : dragDropListeners)
			l.onDragDropModeStart();
	}

	/**
	 * Unlike ACTION_UP, this path neither calls processDropAction nor sets the drop message.
	 */
	public void stopDragDropMode() {
		updateDeleteZoneState(pointX, pointY);
		slideOutMessage();
		notifyDrop();
		dragDrawingView.stopDragDropMode();
	}

	private void updateDragPosition(float x, float y) {
		dragX = x - touchOffsetX;
		dragY = y - touchOffsetY;

		previousPointX = pointX;
		pointX = dragX + pointOffsetX;
		pointY = dragY + pointOffsetY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches after the drawing view is gone are still consumed but do nothing.
		if (dragDrawingView.getVisibility() == View.GONE) {
			return true;
		}

		updateDragPosition(event.getX(), event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The delete zone is checked at the final point before the drop is handed to the
			// controller.
			updateDeleteZoneState(pointX, pointY);
			dropActionHandler.processDropAction(pointedGroup);
			updateDropMessage();
			notifyDrop();
			slideOutMessage();
			dragDrawingView.stopDragDropMode();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// The pointed group is cleared first, so the controller processes the drop with null.
			updateDeleteZoneState(-1, -1);
			setPointedGroup(null);
			dropActionHandler.processDropAction(pointedGroup);
			updateDropMessage();
			notifyDrop();
			slideOutMessage();
			dragDrawingView.stopDragDropMode();
			break;
		case MotionEvent.ACTION_MOVE:
			updateMessageOrDrawPointing();
			break;
		default:
			break;
		}
		return true;
	}

	private void updateDropMessage() {
		if (draggedContact != null) {
			// The controller's text is rendered as HTML.
			String s = dropActionHandler.getDropActionMsg(pointedGroup);
			dropMessageView.setText(Html.fromHtml(s));
		}
	}

	Animation.AnimationListener animationListener = new DragAnimationListener(this);

	private void slideOutMessage() {
		Animation slideUp = AnimationHelper.selfSlideUpAnimation();
		slideUp.setDuration(250);
		slideUp.setAnimationListener(animationListener);
		// The slide-out waits 500 ms, runs for 250 ms and reports to animationListener.
		slideUp.setStartOffset(500);
		dropMessageView.startAnimation(slideUp);
	}

	private void notifyDrop() {
		// Listeners hear of a drop only when both the group and the contact are set.
		if (selectedGroup != null && draggedContact != null) {
			for (DragDropListener l : dragDropListeners)
				l.onDrop();
		}
	}

	private void updateDeleteZoneState(float x, float y) {
		// y is shifted by handleHeight and usableTopOffset before the bounds test. The result sets
		// both the controller's delete flag and the zone's pressed look.
		if (PhoneBookUtils.isInViewBound(deleteZoneView, x, handleHeight + y + usableTopOffset)) {
			dropActionHandler.setDelAction(true);
			deleteZoneView.setPressed(true);
		} else {
			dropActionHandler.setDelAction(false);
			deleteZoneView.setPressed(false);
		}
	}
	
	private void updateMessageOrDrawPointing() {
		// Runs while the pointer is within groupWidth, on the first move out of it, or right after
		// start. With groupWidth 200, going 190 to 210 runs once; 210 to 230 is skipped.
		if (pointX <= groupWidth
				|| ((previousPointX <= groupWidth && pointX > groupWidth) || previousPointX == -1)) {
			updateDeleteZoneState(pointX, pointY);

			for (DragDropListener l : dragDropListeners)
				l.onDragViewPointing((int) pointX, (int) pointY);
			String s = dropActionHandler.getPointingActionMsg(pointedGroup);
			dropMessageView.setText(Html.fromHtml(s));
		}

		// The snapshot is redrawn on every call, even when the message update is skipped.
		dragDrawingView.drawDragViewAt(dragX, dragY);
	}

	public void setPointedGroup(GroupModel groupModel) {
		// Read at the next pointing-message update and at drop time.
		pointedGroup = groupModel;
	}

	/**
	 * Follows the drawing view, which the stop paths hide. isDragDropMode follows this layout's
	 * own visibility, which those paths leave unchanged.
	 */
	public boolean isDragViewVisible() {
		return dragDrawingView.getVisibility() == View.VISIBLE;
	}

	public boolean isDragDropMode() {
		return getVisibility() == View.VISIBLE;
	}

}
