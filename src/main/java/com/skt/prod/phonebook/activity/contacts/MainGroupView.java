/*
 * Shows the contact groups as a selectable list, keeps one group selected, and pushes that choice
 * to MainView and AccountPreferences. During drag and drop it acts as a drop target: it highlights
 * the group under the drag point and auto-scrolls while the point rests on the top or bottom arrow
 * band. Static helpers take the view as their first argument and work directly on its
 * package-visible fields. The drag state is spread over pointedGroupId, currentPointedPosition and
 * mKeepScrollingByMoreArrow, and every path that ends a drag hover has to reset them together. The
 * receiver registered in the constructor stays registered until onDestroy.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.widget.GroupListView;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;
import com.skt.prod.phonebook.business.task.ClearProfileNewTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import java.util.ArrayList;

public class MainGroupView extends FrameLayout {

    private static String TAG = MainGroupView.class.getSimpleName();

    Activity activity;

    DragDropModeView dragDropModeView;
    MainGroupAdapter groupAdapter;
    GroupListView groupListView;
    View editButton;
    ImageView moreDownArrowIcon;
    ImageView moreUpArrowIcon;
    MainView mainView;

    private ArrayList<GroupModel> groupList;
    private Handler handler = TpdApplication.getInstance().getMainHandler();
    /**
     * Stays true until the first group-list update that leaves the selection alone; that update
     * scrolls the list to the selected row once and clears it.
     */
    boolean initialSelectionPending = true;
    /**
     * Holds -1 for no highlight and -2 while the drag point is on an arrow band.
     * setPointedPosition compares against it to skip redundant adapter refreshes.
     */
    private int currentPointedPosition = -1;
    /**
     * Id of the group under the drag point, and -1 once cleared. onDragPointMoved compares it with
     * the hovered group so the drop view is told only when the group changes.
     */
    long pointedGroupId;
    /**
     * Non-null while the call-log guide dialog exists; it blocks a second dialog and is reset
     * through clearCallLogPopup.
     */
    MessageDialog callLogPopup = null;
    private MainGroupUpdateReceiver groupReceiver;
    private OnClickListener editButtonClickListener = new GroupEditClickListener(this);
    private DragDropListener dragDropListener = new MainGroupDragDropListener(this);

    /**
     * Keeps the arrow auto-scroll loop going: each scroll step posts its next step only while this
     * is true.
     */
    public boolean mKeepScrollingByMoreArrow = false;
    private Runnable upScrollRunnable = new UpScrollRunnable(this);
    private Runnable downScrollRunnable = new DownScrollRunnable(this);

    /**
     * Created lazily on the first scroll step on API 16 and later, then reused for later steps.
     */
    private Choreographer.FrameCallback downFrameCallback;
    private Choreographer.FrameCallback upFrameCallback;

    /**
     * Screen position of the list, measured on the first isInsideGroupList call and not measured
     * again afterwards.
     */
    int[] groupLocation;

    /**
     * Marks the position in the adapter, redraws, and pushes the group to MainView. It then shows
     * the group-count popup and, on the call-log list, the one-time call-log guide.
     */
    static void selectGroupAt(MainGroupView view, int position) {
        // Devices of this manufacturer reload the contact list once after install
        if (16384 == DeviceInfo.getInstance().getManufacturerID()
                && !AccountPreferences.getInstance().isContactReloadedAfterInstall()) {
            ContactCache.getInstance().reloadContactList();
            AccountPreferences.getInstance().setContactReloadedAfterInstall(true);
        }
        view.groupAdapter.setSelectedPosition(position);
        view.groupAdapter.notifyDataSetChanged();
        view.applySelectedGroup();
        if (view.mainView != null) {
            view.mainView.showOrHideGroupCountPopupWithAni(true);
            if (view.mainView.isCallLogList()) {
                view.showCallLogMessagePopup();
            }
        }
    }

    /**
     * x is tested against the list's screen left edge and width, and y against 0 and the list
     * height, so y is relative to the list's top. The top band is 0 < y < 50 and only counts when
     * the up arrow is visible. The bottom band is height-50 < y < height; for a 600 px list that
     * is 550 to 600.
     */
    static void onDragPointMoved(MainGroupView view, int x, int y, int position) {
        boolean onUpArrow = false;
        if (view.moreUpArrowIcon.getVisibility() == View.VISIBLE) {
            float pointX = x;
            float pointY = y;
            int[] location = new int[2];
            view.groupListView.getLocationOnScreen(location);
            onUpArrow = view.groupListView.getWidth() + location[0] > pointX && 50.0F > pointY
                    && location[0] < pointX && 0.0F < pointY;
        }
        if (onUpArrow) {
            if (!view.mKeepScrollingByMoreArrow) {
                // Sets -2 so no row stays highlighted while scrolling. The flag check above
                // ensures the scroll loop starts only once per arrow entry.
                view.setPointedPosition(-2);
                view.mKeepScrollingByMoreArrow = true;
                view.upScrollByPointedMoreArrow();
            }
        } else {
            boolean onDownArrow = false;
            if (view.moreDownArrowIcon.getVisibility() == View.VISIBLE) {
                float pointX = x;
                float pointY = y;
                int[] location = new int[2];
                view.groupListView.getLocationOnScreen(location);
                onDownArrow = location[0] + view.groupListView.getWidth() > pointX
                        && view.groupListView.getHeight() > pointY && location[0] < pointX
                        && view.groupListView.getHeight() - 50 < pointY;
            }
            if (onDownArrow) {
                if (!view.mKeepScrollingByMoreArrow) {
                    view.setPointedPosition(-2);
                    view.mKeepScrollingByMoreArrow = true;
                    view.downScrollByPointedMoreArrow();
                }
            } else {
                // Leaving the arrow bands ends any auto-scroll before the hovered row is resolved.
                view.stopScrollingByMoreArrow();
                GroupModel group = null;
                // An invalid position makes getItem throw; the exception is swallowed and treated
                // as no group, which clears the pointed group.
                try {
                    group = view.groupAdapter.getItem(position);
                } catch (Exception e) {
                }
                if (group != null) {
                    if (view.pointedGroupId != group.getId()) {
                        view.dragDropModeView.setPointedGroup(group);
                        view.pointedGroupId = group.getId();
                        view.setPointedPosition(position);
                    }
                } else {
                    view.clearPointedGroup();
                }
            }
        }
    }

    /**
     * Uses the same bounds rule as the drag test: x in screen coordinates, y relative to the list
     * top. The cached location is used even if the list has moved since it was first measured.
     */
    static boolean isInsideGroupList(MainGroupView view, float x, float y) {
        if (view.groupLocation == null) {
            view.groupLocation = new int[2];
            view.groupListView.getLocationOnScreen(view.groupLocation);
        }
        return view.groupLocation[0] + view.groupListView.getWidth() > x && view.groupListView.getHeight() > y
                && view.groupLocation[0] < x && 0.0F < y;
    }

    /**
     * The down arrow is hidden only when the last adapter item is visible and its bottom fits
     * within the list height. The up arrow is hidden only when item 0 is first and its top is at
     * or below the list's top. In every other case the arrow is shown.
     */
    static void updateMoreArrowIcons(MainGroupView view) {
        boolean scrolledToBottom = false;
        if (view.groupListView.getLastVisiblePosition() == view.groupListView.getAdapter().getCount() - 1) {
            View lastChild = view.groupListView.getChildAt(view.groupListView.getChildCount() - 1);
            scrolledToBottom = lastChild != null && lastChild.getBottom() <= view.groupListView.getHeight();
        }
        if (scrolledToBottom) {
            view.setMoreDownArrowIconVisible(false);
        } else {
            view.setMoreDownArrowIconVisible(true);
        }
        boolean scrolledToTop = false;
        if (view.groupListView.getFirstVisiblePosition() == 0) {
            View firstChild = view.groupListView.getChildAt(0);
            scrolledToTop = firstChild != null && firstChild.getTop() >= view.groupListView.getTop();
        }
        if (scrolledToTop) {
            view.setMoreUpArrowIconVisible(false);
        } else {
            view.setMoreUpArrowIconVisible(true);
        }
    }

    static void resetPointedPosition(MainGroupView view) {
        view.setPointedPosition(-1);
    }

    /**
     * Allows a later showCallLogMessagePopup call to build a new dialog, though that also requires
     * the stored shown flag to be false.
     */
    static void clearCallLogPopup(MainGroupView view) {
        view.callLogPopup = null;
    }

    /**
     * Acts only when the adapter reports that it switched to the temporary list. It then selects
     * group id 0, scrolls to the top and pushes the selection.
     */
    static void showAllGroupsTemporarily(MainGroupView view) {
        if (view.groupAdapter.setTemporaryGroupList()) {
            view.groupAdapter.setSelectedPositionByGroupId(0L);
            view.groupListView.setSelection(0);
            view.applySelectedGroup();
        }
    }

    public MainGroupView(Context context) {
        this(context, null);
    }

    public MainGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, otherwise the cast throws. restoreSelectedGroup runs last
     * because it needs the adapter and the list view to exist.
     */
    public MainGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activity = (Activity)context;

        // 그룹정보 변경 수신시
        groupReceiver = new MainGroupUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
        filter.addAction("com.skt.prod.phonebook.REFRESH_SETTING_BADGE");
        filter.addAction("com.skt.prod.phonebook.SHOW_ALL_GROUP_TEMPORARY_INTERNAL");
        filter.addAction("com.skt.prod.phonebook.CONTACTS_MOVED_TO_OTHER_GROUP_INTERNAL");
        // Stays registered until onDestroy unregisters it.
        BroadcastManager.getInstance(activity).registerReceiver(groupReceiver, filter);

        // The adapter shares this list instance from ContactCache.
        groupList = ContactCache.getInstance().getGroupList();

        //INFLATE
        LayoutInflater.from(activity).inflate(R.layout.view_main_group, this);

        setBackgroundColor(Color.BLACK);

        editButton = findViewById(R.id.group_edit_btn);
        editButton.setOnClickListener(editButtonClickListener);
        moreDownArrowIcon = (ImageView) findViewById(R.id.more_down_arrow_icon);
        moreUpArrowIcon = (ImageView) findViewById(R.id.more_up_arrow_icon);

        groupAdapter = new MainGroupAdapter(activity, R.layout.maingroup_item, groupList);
        groupListView = (GroupListView) findViewById(android.R.id.list);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnScrollListener(new MainGroupScrollListener(this));
        groupListView.setOnItemClickListener(new MainGroupItemClickListener(this));
        groupListView.setSelection(groupAdapter.getSelectedPosition());
        PhoneBookUtils.removeListViewOverScrollShadow(groupListView);

        groupListView.setListItemViewChangeListener(new MainGroupVisibleListener(this));

        restoreSelectedGroup();
    }

    /**
     * Nulling the receiver makes repeat calls do nothing.
     */
    public void onDestroy(){
        if (groupReceiver!=null){
            BroadcastManager.getInstance(activity).unregisterReceiver(groupReceiver);
            groupReceiver = null;
        }
    }

    public void setMainView(MainView mainView){
        this.mainView=mainView;
    }

    /**
     * Returning true intercepts every hover event, so child rows never receive them.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return true;
    }

    /**
     * Must be called before any drag reaches onDragPointMoved or clearPointedGroup, since both use
     * dragDropModeView without a null check.
     */
    public void setDragDropModeView(DragDropModeView dragDropModeView) {
        this.dragDropModeView = dragDropModeView;
        this.dragDropModeView.addDragDropListener(dragDropListener);
    }

    /**
     * Maps the adapter's -1 (no selection) to 0, the same id applySelectedGroup stores for type 1
     * groups.
     */
    public long getSelectedGroupId() {
        long groupId = groupAdapter.getSelectedGroupId();
        return groupId == -1 ? 0 : groupId;
    }

    /**
     * The id is stored first because restoreSelectedGroup reads it back from the preferences.
     */
    public void setSelectionByGroupId(long groupId) {
        AccountPreferences.getInstance().setSelectedGroupId(groupId);
        restoreSelectedGroup();
        groupAdapter.notifyDataSetChanged();
        applySelectedGroup();
    }

    /**
     * Does nothing when already cleared; otherwise it also resets the highlight and stops any
     * arrow scroll.
     */
    final void clearPointedGroup() {
        if (pointedGroupId != -1) {
            dragDropModeView.setPointedGroup(null);
            pointedGroupId = -1;
            setPointedPosition(-1);
            stopScrollingByMoreArrow();
        }
    }

    /**
     * Removes only the pre-API-16 runnables. After the flag is cleared, the scroll methods post
     * nothing further, which ends the frame-callback loop as well.
     */
    final void stopScrollingByMoreArrow() {
        mKeepScrollingByMoreArrow = false;
        handler.removeCallbacks(upScrollRunnable);
        handler.removeCallbacks(downScrollRunnable);
    }

    /**
     * Before API 16 each step scrolls 50 px and reposts after 50 ms. From API 16 each step scrolls
     * 16 px per frame, about 960 px/s at 60 frames per second. Any exception silently ends the
     * step.
     */
    public void downScrollByPointedMoreArrow() {
        try {
            if (mKeepScrollingByMoreArrow) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    groupListView.smoothScrollBy(50, 10);
                    handler.postDelayed(downScrollRunnable, 50);
                }else{
                    if (downFrameCallback == null) {
                        downFrameCallback = new DownScrollFrameCallback(this);
                    }
                    groupListView.smoothScrollBy(16, 10);
                    Choreographer.getInstance().postFrameCallback(downFrameCallback);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of downScrollByPointedMoreArrow with negative distances, so the list moves toward its
     * top.
     */
    public void upScrollByPointedMoreArrow() {

        try {
            if (mKeepScrollingByMoreArrow) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    groupListView.smoothScrollBy(-50, 10);
                    handler.postDelayed(upScrollRunnable, 50);
                }else{
                    if (upFrameCallback == null) {
                        upFrameCallback = new MainGroupScrollFrameCallback(this);
                    }
                    groupListView.smoothScrollBy(-16, 10);
                    Choreographer.getInstance().postFrameCallback(upFrameCallback);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Skips the adapter refresh when the position is unchanged, since drag moves call this
     * repeatedly with the same value.
     */
    final void setPointedPosition(int position) {
        if (currentPointedPosition != position) {
            groupAdapter.setCurrentPointedPosition(position);
            groupAdapter.notifyDataSetChanged();
            currentPointedPosition = position;
        }
    }

    public void refreshProfileNewState(){
        groupAdapter.refreshProfileNewState();
    }

    /**
     * Restores the scroll position to the selected row and, on the call-log list, may show the
     * one-time guide.
     */
    public void onResume() {
        groupListView.setSelection(groupAdapter.getSelectedPosition());

        if (mainView != null && mainView.isCallLogList()) {
            showCallLogMessagePopup();
        }

    }

    /**
     * Type 1 groups use view mode 1 and store 0 as the selected id. Other groups use mode 2 and
     * store their own id. Nothing happens without a MainView or a selected group.
     */
    final void applySelectedGroup() {
        if (mainView != null) {
            GroupModel entry = groupAdapter.getSelectedGroup();
            if (entry != null) {
                GroupModel model = (GroupModel)entry;
                if (model.getGroupType() == 1) {
                    mainView.setViewMode(1);
                    mainView.setSelectedGroupId(model.getId());
                    AccountPreferences.getInstance().setSelectedGroupId(0);
                } else {
                    mainView.setViewMode(2);
                    mainView.setSelectedGroupId(model.getId());
                    AccountPreferences.getInstance().setSelectedGroupId(model.getId());
                }
                mainView.refreshListByChangeGroupId();
            }
        }
    }

    /**
     * Re-applies only when the adapter ends on a different id than the stored one. For example,
     * with stored id 7 and an adapter that reports -1, getSelectedGroupId returns 0, the ids
     * differ, and the fallback group is pushed to MainView.
     */
    private void restoreSelectedGroup() {
        long groupId =  AccountPreferences.getInstance().getSelectedGroupId();
        groupAdapter.setSelectedPositionByGroupId(groupId);
        if (groupId != getSelectedGroupId()) {
            applySelectedGroup();
        }
    }

    final void showCallLogMessagePopup() {
        // The shown flag is set before the feature checks, so the guide is offered at most once
        // even on phones where the dialog is never built.
        if (callLogPopup == null && !AccountPreferences.getInstance().isShownCallLogMessagePopup()) {
            AccountPreferences.getInstance().setShownCallLogMessagePopup(true);
            // The dialog appears only when the phone supports message logs and the message call
            // log is off.
            if (PhoneFeatureHelper.isMessageLogSupportedPhone() && !SmsCallLogManager.isMessageCallLogEnabled()) {

                CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity);
                commonDialogBuilder.setDialogType(101);

                View layout = activity.getLayoutInflater().inflate(R.layout.guide_calllog_message_popup, null);
                TextView text01 = (TextView) layout.findViewById(R.id.guide_calllog_message_description);
                text01.setText(Html.fromHtml(activity.getString(R.string.call_log_message_guide_popup_description_bottom)));

                commonDialogBuilder.setBodyView(layout);

                commonDialogBuilder.setNegativeButton(activity.getString(R.string.do_not_use), new CallLogOffListener(this));
                commonDialogBuilder
                        .setPositiveButton(activity.getString(R.string.confirm), new SmsPermissionDialogListener(this));
                commonDialogBuilder.setCancelable(true);

                callLogPopup = commonDialogBuilder.create();
                callLogPopup.show();
                // The dismiss listener is attached after show().
                callLogPopup.setOnDismissListener(new MainGroupDismissListener(this));
            }
        }
    }

    final void setMoreUpArrowIconVisible(boolean visible) {
        setViewVisibleWithAnimation(moreUpArrowIcon, visible);
    }

    final void setMoreDownArrowIconVisible(boolean visible) {
        setViewVisibleWithAnimation(moreDownArrowIcon, visible);
    }

    /**
     * Returns early when the view is already in the target state, so repeated calls during
     * scrolling don't restart the fade.
     */
    private static void setViewVisibleWithAnimation(View v, boolean visible) {
        if (visible && v.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!visible && v.getVisibility() == View.GONE) {
            return;
        }
        Animation ani = visible ? AnimationHelper.fadeInAnimation() : AnimationHelper.fadeOutAnimation();
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        v.startAnimation(ani);
    }

    /**
     * Runs the clear task with a listener bound to this view.
     */
    public void clearNewProfile(){
        ClearProfileNewTask clearProfileNewTask = new ClearProfileNewTask(new GroupTaskListener(this));
        clearProfileNewTask.execute();
    }

    /**
     * The stored id is read before refreshData so it can be compared with where the adapter lands.
     * selectionChanged is true when a non-zero stored id falls back to 0; otherwise it follows the
     * GROUP_SELECT_CHANGE extra. For example, with stored id 5 and MainView on 5, a refresh that
     * drops group 5 leaves selection 0, so selectionChanged is true and the change is applied.
     * mainView must be set.
     */
    static void onGroupListUpdated(MainGroupView view, Intent intent) {
        long selectedGroupId = AccountPreferences.getInstance().getSelectedGroupId();
        boolean groupSelectChanged = intent.getBooleanExtra("GROUP_SELECT_CHANGE", false);
        view.groupAdapter.refreshData();
        view.groupAdapter.setSelectedPositionByGroupId(selectedGroupId);
        boolean selectionChanged = selectedGroupId != 0L && view.getSelectedGroupId() == 0L ? true : groupSelectChanged;
        if (view.mainView.getSelectedGroupId() == selectedGroupId ? selectionChanged : true) {
            view.groupListView.setSelection(view.groupAdapter.getSelectedPosition());
            view.applySelectedGroup();
        } else if (view.initialSelectionPending) {
            view.initialSelectionPending = false;
            view.groupListView.setSelection(view.groupAdapter.getSelectedPosition());
        }
    }
}
