/*
 * Caches the child views of one inflated notification row and offers toggles that switch it
 * between header, content and empty states and between delete-only and two-button layouts; the
 * adapter calls them from getView each time a row is bound. Since rows are recycled, each toggle
 * sets both the views it shows and the ones it hides, so one row's layout does not carry into the
 * next.
 */
package com.skt.prod.phonebook.activity.notification;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.common.SingleClickListener;

public final class NotificationRowHolder {
    /**
     * View type ids returned by the adapter's getItemViewType; each must be distinct and below
     * TYPE_COUNT, as ListView requires.
     */
    public static final int TYPE_ALERT_DEFAULT = 5;
    public static final int TYPE_ALERT_DEFAULT_AND_LAST = 6;
    public static final int TYPE_ALERT_EMPTY_WITH_SECTION = 3;
    public static final int TYPE_ALERT_WITH_SECTION = 0;
    public static final int TYPE_ALERT_WITH_SECTION_AND_LAST = 1;
    public static final int TYPE_COUNT = 8;
    public static final int TYPE_HISTORY_DEFAULT = 7;
    public static final int TYPE_HISTORY_EMPTY_WITH_SECTION = 4;
    public static final int TYPE_HISTORY_WITH_SECTION = 2;

    LinearLayout sectionLayout;
    private TextView sectionTitle;
    TextView notiCountText;
    FrameLayout mainLayout;
    LinearLayout notiMainLayout;
    CircleImageView thumbnail;
    TextView titleText;
    TextView timeText;
    private LinearLayout emptyLayout;
    ImageView emptyIcon;
    TextView emptyText;
    private View btnLayout;
    Button okButton;
    Button laterButton;
    private LinearLayout confirmBtnLayout;
    Button confirmButton;
    LinearLayout deleteLayout;
    View dividerLine;

    /**
     * The row's current listener; ForwardingClickListener reads it at click time.
     */
    SingleClickListener clickListener;

    /**
     * Looks up each child view once; every cast must match the view class in the layout, or a
     * ClassCastException is thrown.
     */
    public static NotificationRowHolder getNewInstance(View mainLayout) {
        NotificationRowHolder rowHolder = new NotificationRowHolder();
        rowHolder.sectionLayout = (LinearLayout) mainLayout.findViewById(R.id.section);
        rowHolder.sectionTitle = (TextView) mainLayout.findViewById(R.id.tv_section_title);
        rowHolder.notiCountText = (TextView) mainLayout.findViewById(R.id.content_noti_number);
        rowHolder.mainLayout = (FrameLayout) mainLayout.findViewById(R.id.fl_main);
        rowHolder.notiMainLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_noti_main);
        rowHolder.thumbnail = (CircleImageView) mainLayout.findViewById(R.id.iv_noti_thumb);
        rowHolder.titleText = (TextView) mainLayout.findViewById(R.id.tv_title);
        // LinkMovementMethod lets clickable spans in the title respond to taps.
        rowHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        rowHolder.timeText = (TextView) mainLayout.findViewById(R.id.tv_time);
        rowHolder.emptyLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_empty_notification);
        rowHolder.emptyIcon = (ImageView) mainLayout.findViewById(R.id.iv_empty_notification);
        rowHolder.emptyText = (TextView) mainLayout.findViewById(R.id.tv_empty_notification);
        rowHolder.btnLayout = mainLayout.findViewById(R.id.rl_noti_btn_layout);
        rowHolder.okButton = (Button) mainLayout.findViewById(R.id.btn_ok_noti);
        rowHolder.laterButton = (Button) mainLayout.findViewById(R.id.btn_later_noti);
        rowHolder.confirmBtnLayout = (LinearLayout) mainLayout.findViewById(R.id.rl_noti_btn_layout_confirm);
        rowHolder.confirmButton = (Button) mainLayout.findViewById(R.id.btn_confirm_noti);
        rowHolder.deleteLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_delete_btn);
        rowHolder.dividerLine = mainLayout.findViewById(R.id.v_divide_line);

        return rowHolder;
    }

    final void showHistorySection() {
        sectionLayout.setVisibility(View.VISIBLE);
        sectionTitle.setText(R.string.title_notification_history);
        // History headers never show the count line.
        notiCountText.setVisibility(View.GONE);
    }

    final void showAlertSection(int viewType) {
        sectionLayout.setVisibility(View.VISIBLE);
        sectionTitle.setText(R.string.title_notification);
        // The count line is visible on alert headers that have items and hidden on the empty one.
        if (viewType == TYPE_ALERT_EMPTY_WITH_SECTION) {
            notiCountText.setVisibility(View.GONE);
        } else {
            notiCountText.setVisibility(View.VISIBLE);
        }
    }

    final void showContentList() {
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the thumbnail and both button rows and tags the delete control with the row position.
     */
    final void showDeleteOnly(int position) {
        thumbnail.setVisibility(View.GONE);

        btnLayout.setVisibility(View.GONE);
        confirmBtnLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        deleteLayout.setTag(position);
    }

    /**
     * key1 and key2 are string resource ids for the OK and second buttons; the position is tagged
     * on the thumbnail and both buttons, and the confirm-only row stays hidden.
     */
    final void showConfirmButtons(int position, int key1, int key2) {
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setTag(position);

        deleteLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        confirmBtnLayout.setVisibility(View.GONE);

        okButton.setText(key1);
        okButton.setTag(position);
        laterButton.setText(key2);
        laterButton.setTag(position);
    }
}
