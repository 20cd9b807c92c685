/*
 * Builds one flat ListView list from two sources: alert items sorted by sort key and history items
 * sorted newest first, joined in displayItems, with a single null entry marking an empty section.
 * Each position's row type is derived from its place relative to the alert count, and getView uses
 * that type to pick the background, section header, empty state, relative time label and buttons.
 * History is paged in steps of 20 through pageNumber, which getCount uses to cap the rows shown.
 * The read and unread alert counts are static, so every adapter instance shares them.
 */
package com.skt.prod.phonebook.activity.notification;

import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_ALERT_DEFAULT;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_ALERT_DEFAULT_AND_LAST;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_ALERT_EMPTY_WITH_SECTION;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_ALERT_WITH_SECTION;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_ALERT_WITH_SECTION_AND_LAST;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_COUNT;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_HISTORY_DEFAULT;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_HISTORY_EMPTY_WITH_SECTION;
import static com.skt.prod.phonebook.activity.notification.NotificationRowHolder.TYPE_HISTORY_WITH_SECTION;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.NotificationCategory;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class NotificationListAdapter extends ArrayAdapter<NotificationItem> {
    private final static Comparator<NotificationItem> sortByTitleComparator = new SortKeyComparator();

    private final static Comparator<NotificationItem> sortByDateComparator = new NotificationDateComparator();

    /**
     * Flattened rows, alerts first and then history; rebuilt only by buildConnectAcceptedText.
     */
    private ArrayList<NotificationItem> displayItems = new ArrayList<>();
    private ArrayList<NotificationItem> alertItems = new ArrayList<>();
    private ArrayList<NotificationItem> historyItems = new ArrayList<>();

    private static String defaultText = "";
    /**
     * Static, so counts computed by one adapter instance are seen by every other; they fill the
     * alert section header text.
     */
    private static int readCount = 0;
    private static int unreadCount = 0;
    /**
     * 1-based history page; each page adds 20 history rows to the count getCount reports.
     */
    private int pageNumber = 1;
    private SingleClickListener clickListener;

    /**
     * The alert list also goes to ArrayAdapter as its list, but getItem and getCount are
     * overridden to read displayItems instead. Sorting and the first rebuild run here, so rows
     * exist before the first layout pass.
     */
    public NotificationListAdapter(Context context, int resource, ArrayList<NotificationItem> alertItems, ArrayList<NotificationItem> historyItems,
                                   SingleClickListener sListener) {
        super(context, resource, alertItems);
        this.alertItems = alertItems;
        this.historyItems = historyItems;
        this.clickListener = sListener;

        sortAndRefreshNotiListItems();
    }

    /**
     * True rebuilds displayItems and the read and unread counts from the source lists before the
     * refresh; false only refreshes, so edits to alertItems or historyItems stay unseen until a
     * rebuild.
     */
    public void notifyDataSetChanged(boolean isClearList) {
        if (isClearList) {
            this.buildConnectAcceptedText();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds displayItems as alerts followed by history, then recounts alert states: state 0
     * counts as unread, any other state as read. Example: alert states 0, 1, 0 give unreadCount 2
     * and readCount 1.
     */
    private void buildConnectAcceptedText() {
        displayItems.clear();
        appendSection(alertItems);
        appendSection(historyItems);
        readCount = 0;
        unreadCount = 0;
        if (!PhoneBookUtils.isEmptyList(alertItems)) {
            for (NotificationItem item : alertItems) {
                // A null entry ends the count at once, so items after it are not counted; an empty
                // alert list holds only the null added by appendSection, leaving both counts at 0.
                if (item == null) {
                    return;
                } else {
                    if (item.getState() == 0) {
                        unreadCount++;
                    } else {
                        readCount++;
                    }
                }
            }
        }
    }

    /**
     * Changes the source list itself: an empty list gets one null entry so its section still
     * renders an empty-state row, and a leading null is dropped once more than one entry exists.
     * Example: [] becomes [null], [null, a] becomes [a], and [null] stays as it is. A null list
     * adds nothing.
     */
    private void appendSection(List<NotificationItem> list) {
        if (list != null) {
            if (list.size() == 0) {
                list.add(null);
            } else {
                if (list.size() > 1 && list.get(0) == null) {
                    list.remove(0);
                }
            }
            displayItems.addAll(list);
        }
    }

    /**
     * Sorts the source lists in place and then rebuilds displayItems; it does not notify the list
     * view, so a redraw needs notifyDataSetChanged afterwards.
     */
    public void sortAndRefreshNotiListItems() {
        if (!PhoneBookUtils.isEmptyList(alertItems)) {
            Collections.sort(alertItems, sortByTitleComparator);
        }
        if (!PhoneBookUtils.isEmptyList(historyItems)) {
            Collections.sort(historyItems, sortByDateComparator);
        }
        buildConnectAcceptedText();
    }

    /**
     * Advances one page and rebuilds and refreshes the list only while more history remains;
     * returns false once the last page is reached.
     */
    public boolean nextPage() {
        if (hasNextPage()) {
            pageNumber++;
            notifyDataSetChanged(true);
            return true;
        }
        return false;
    }

    /**
     * True while history holds more items than the pages shown so far. Example: 45 history items
     * on page 2 gives 45 > 40, so a third page exists; on page 3, 45 > 60 is false.
     */
    public boolean hasNextPage() {
        int totalCount = historyItems.size();

        return totalCount > (pageNumber * 20);
    }

    /**
     * While history has more pages, the count is all alert rows plus pageNumber times 20 history
     * rows; otherwise every flattened row is counted. Example: 3 alerts and 45 history items give
     * 3 + 20 = 23 rows on page 1 and displayItems.size(), 48, on page 3.
     */
    @Override
    public int getCount() {
        if (PhoneBookUtils.isEmptyList(displayItems)) {
            return 0;
        }

        if (hasNextPage()) {
            return alertItems.size() + pageNumber * 20;
        } else {
            return displayItems.size();
        }
    }

    /**
     * Full flattened size, ignoring paging, unlike getCount.
     */
    public int getListSize() {
        return displayItems == null ? 0 : displayItems.size();
    }

    // Alert rows come first, followed by the history rows
    @Override
    public int getItemViewType(int position) {
        NotificationItem item = getItem(position);
        // Positions 0 to alertLastSequence are alerts, and the history header sits at
        // alertLastSequence + 1; an empty alert list still holds its null entry, so
        // alertLastSequence is then 0. Example: 3 alerts give position 0 alert header, 1 alert
        // default, 2 alert last, 3 history header, and 4 onward history default.
        int alertLastSequence = alertItems.size() - 1;
        if (position == 0) {
            if (item == null) // For empty alert list
                return TYPE_ALERT_EMPTY_WITH_SECTION;
            else if (position == alertLastSequence) // For single alert item
                return TYPE_ALERT_WITH_SECTION_AND_LAST;
            else
                return TYPE_ALERT_WITH_SECTION;
        } else if (position == alertLastSequence)
            return TYPE_ALERT_DEFAULT_AND_LAST;
        else if (position == alertLastSequence + 1) {
            // A null at the first history position is the entry appendSection adds for an empty
            // history list.
            if (item == null) // Empty history list
                return TYPE_HISTORY_EMPTY_WITH_SECTION;
            else
                return TYPE_HISTORY_WITH_SECTION;
        } else if (position > alertLastSequence + 1)
            return TYPE_HISTORY_DEFAULT;
        else
            return TYPE_ALERT_DEFAULT;
    }

    /**
     * Reuses a recycled row and its cached holder, then styles the row from its type and state in
     * a fixed order: background, section, time label, thumbnail, buttons, title, and finally click
     * wiring.
     */
    @Override
    public View getView(int position, View receiveView, ViewGroup parent) {
        View itemView;
        NotificationRowHolder rowHolder;

        if (receiveView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // attachToRoot is false because the ListView adds the returned row itself.
            itemView = inflater.inflate(R.layout.notification_list_row, parent, false);

            rowHolder = NotificationRowHolder.getNewInstance(itemView);
            // Caching the holder on the row lets recycled rows skip the findViewById lookups.
            itemView.setTag(R.integer.tag_key_wrapper, rowHolder);
        } else {
            itemView = receiveView;
            rowHolder = (NotificationRowHolder) itemView.getTag(R.integer.tag_key_wrapper);
        }

        // Load data from NotificationItem
        final NotificationItem item = getItem(position);

        // ForwardingClickListener hands notiMainLayout to the click listener, so this position tag
        // is what ties such a click to its row.
        rowHolder.notiMainLayout.setTag(R.id.tag_key_pos, position);

        // Null rows keep state 2, which is not 0, so they take the plain backgrounds.
        int state = 2;
        if (item != null) {
            state = item.getState();
        }

        int viewType = this.getItemViewType(position);

        // Row background
        switch (viewType) {
            // State 0 alert rows use the _h drawables and other states the plain ones; history
            // rows always use the plain ones.
            case TYPE_ALERT_WITH_SECTION_AND_LAST:
                if (state == 0)
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_h);
                else
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg);
                break;
            case TYPE_ALERT_WITH_SECTION:
                if (state == 0) {
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_top_h);
                } else {
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_top_n);
                }
                break;
            case TYPE_ALERT_DEFAULT:
                if (state == 0)
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle_h);
                else
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle_n);
                break;
            case TYPE_ALERT_EMPTY_WITH_SECTION:
            case TYPE_HISTORY_EMPTY_WITH_SECTION:
                rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg);
                break;
            case TYPE_ALERT_DEFAULT_AND_LAST:
                if (state == 0)
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom_h);
                else
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom_n);
                break;
            case TYPE_HISTORY_WITH_SECTION:
                rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_top_n);
                break;
            case TYPE_HISTORY_DEFAULT:
                rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle_n);
                break;
            default:
                if (state == 0)
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_h);
                else
                    rowHolder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg);
                break;
        }
        // Section
        switch (viewType) {
            // Header rows show the section title, empty entries hide the content and show an icon
            // with a message, and plain rows hide the header and show the divider.
            case TYPE_ALERT_WITH_SECTION:
            case TYPE_ALERT_WITH_SECTION_AND_LAST:
                rowHolder.showAlertSection(viewType);
                // With no unread alerts the header shows readCount alone; otherwise it shows the
                // unread count and the total. Example: 2 unread and 3 read format the default
                // string with 2 and 5.
                if (unreadCount == 0)
                    rowHolder.notiCountText.setText(Html.fromHtml(rowHolder.notiCountText.getContext().getString(R.string.profile_noti_without_new, readCount)));
                else
                    rowHolder.notiCountText.setText(Html.fromHtml(rowHolder.notiCountText.getContext().getString(R.string.profile_noti_default, unreadCount, unreadCount + readCount)));
                rowHolder.showContentList();
                rowHolder.dividerLine.setVisibility(View.GONE);
                break;
            case TYPE_HISTORY_WITH_SECTION:
                rowHolder.showHistorySection();
                rowHolder.showContentList();
                rowHolder.dividerLine.setVisibility(View.GONE);
                break;
            case TYPE_ALERT_EMPTY_WITH_SECTION:
                rowHolder.showAlertSection(viewType);
                rowHolder.showEmptyState();
                rowHolder.emptyIcon.setImageResource(R.drawable.dash_icon_annonce);
                rowHolder.emptyText.setText(R.string.empty_notification);
                rowHolder.dividerLine.setVisibility(View.GONE);
                break;
            case TYPE_HISTORY_EMPTY_WITH_SECTION:
                rowHolder.showHistorySection();
                rowHolder.showEmptyState();
                rowHolder.emptyIcon.setImageResource(R.drawable.dash_icon_record);
                rowHolder.emptyText.setText(R.string.empty_notification_history);
                rowHolder.dividerLine.setVisibility(View.GONE);
                break;
            case TYPE_ALERT_DEFAULT:
            case TYPE_HISTORY_DEFAULT:
            case TYPE_ALERT_DEFAULT_AND_LAST:
                rowHolder.sectionLayout.setVisibility(View.GONE);
                rowHolder.showContentList();
                rowHolder.dividerLine.setVisibility(View.VISIBLE);
                break;
            default:
                rowHolder.sectionLayout.setVisibility(View.GONE);
                rowHolder.showContentList();
                rowHolder.dividerLine.setVisibility(View.GONE);
                break;
        }

        // Time Label
        if (item != null) {
            // Items from an earlier calendar day, or with a timestamp that fails to parse, are
            // labelled with the date string; same-day items get a relative label.
            Context ctx = rowHolder.timeText.getContext();
            Date now = Calendar.getInstance().getTime();
            Date regYmdt = DateUtils.getDateFromISO8601TimeStamp(item.getModel().getRegYmdt());
            String nowDate = DateUtils.convertDateToString(now, "yyyy.MM.dd");
            String regDate = DateUtils.convertDateToString(regYmdt, "yyyy.MM.dd");
            // Long.MIN_VALUE marks a timestamp that did not parse.
            long passed = Long.MIN_VALUE;
            if (regYmdt != null) {
                passed = now.getTime() - regYmdt.getTime();
            }
            // && binds tighter than ||, so this reads as (different day) or (unparsed).
            if (regDate != null && !regDate.equals(nowDate) || passed == Long.MIN_VALUE) {
                item.setTimeLabel(regDate);
            } else {
                // Same day: under one minute, or a future time, gives the just-now label; over two
                // hours gives today; over one hour gives one hour ago; otherwise whole minutes.
                // Example: 1,500,000 ms passed is 25 minutes, giving 25 followed by the minute-ago
                // suffix.
                if (passed >= 0 && passed >= 60000) {
                    if (passed > 7200000) {
                        item.setTimeLabel(ctx.getString(R.string.time_label_today));
                    } else if (passed > 3600000) {
                        item.setTimeLabel(ctx.getString(R.string.time_label_one_hour_ago));
                    } else {
                        item.setTimeLabel(passed / (1000 * 60) + ctx.getString(R.string.time_label_minute_ago));
                    }
                } else {
                    item.setTimeLabel(ctx.getString(R.string.time_label_just_now));
                }
            }
            rowHolder.timeText.setText(item.getTimeLabel());

            // Thumbnail
            if (item.getSuperType() == NotificationCategory.ALERT) {
                // Only alert rows load a thumbnail; with no matching contact the default round
                // character icon is shown.
                final ContactData model = item.getContactsModelForThumbnail();
                if (model == null) {
                    PhotoImageHelper.setDefaultRoundThumbnailCharacterIcon(rowHolder.thumbnail);
                } else {
                    PhotoImageHelper.setRoundThumbnailImage(rowHolder.thumbnail, model);
                }
            }

            // Buttons
            if (item.getType() == 0) {
                // A first OK label chosen by type; showConfirmButtons below overwrites it whenever
                // it runs.
                rowHolder.okButton.setText(R.string.profile_noti_agree);
            } else if (item.getType() == 2 || item.getType() == 4 || item.getType() == 3) {
                rowHolder.okButton.setText(R.string.profile_noti_save);
            }

            // Buttons follow state, then type: state 0 rows of types 5, 6, 10, 11, 12, 7 and 1 get
            // delete only, type 8 reads its layout from a JSON message, and other state 0 types
            // get agree and later; states 1 and 4 get agree and delete; any other state gets
            // delete.
            switch (item.getState()) {
                case 0:
                    if (item.getType() == 5
                            || item.getType() == 6
                            || item.getType() == 10
                            || item.getType() == 11
                            || item.getType() == 12
                            || item.getType() == 7
                            || item.getType() == 1) {
                        rowHolder.showDeleteOnly(position);
                    } else if (item.getType() == 8) {
                        try { // Malformed message contents fall back to the delete button
                            // NOTICE_TYPE 2, or NOTICE_TYPE 1 with a non-zero SCENE_TYPE, shows
                            // confirm and move; any other value, a missing key or text that is not
                            // JSON gives delete only.
                            JSONObject payload = new JSONObject(item.getModel().getMsg());
                            switch (payload.getInt("NOTICE_TYPE")) {
                                case 1:
                                    if (payload.getInt("SCENE_TYPE") != 0)
                                        rowHolder.showConfirmButtons(position, R.string.confirm, R.string.profile_noti_move);
                                    else
                                        rowHolder.showDeleteOnly(position);
                                    break;
                                case 2:
                                    rowHolder.showConfirmButtons(position, R.string.confirm, R.string.profile_noti_move);
                                    break;
                                default:
                                    rowHolder.showDeleteOnly(position);
                                    break;
                            }
                        } catch (Exception e) {
                            rowHolder.showDeleteOnly(position);
                        }
                    } else {
                        rowHolder.showConfirmButtons(position, R.string.profile_noti_agree, R.string.profile_noti_after);
                    }
                    break;
                case 1:
                case 4:
                    rowHolder.showConfirmButtons(position, R.string.profile_noti_agree, R.string.profile_noti_delete);
                    break;
                default:
                    rowHolder.showDeleteOnly(position);
                    break;
            }

            // The title is built with a ForwardingClickListener bound to this holder, which reads
            // holder.clickListener at click time and so follows the listener assigned below.
            rowHolder.titleText.setText(item
                    .getEllipsizedTitle(new ForwardingClickListener(rowHolder)));
        }

        // Forwarding call listener
        SingleClickListener sListener = this.clickListener;
        // One listener serves every button on every row; the position tags set by showDeleteOnly
        // and showConfirmButtons are the only per-row data on these views.
        rowHolder.confirmButton.setOnClickListener(sListener);
        rowHolder.laterButton.setOnClickListener(sListener);
        rowHolder.okButton.setOnClickListener(sListener);
        rowHolder.deleteLayout.setOnClickListener(sListener);
        // Although assigned last, this is read at click time, so it is in place before any title
        // click can be forwarded.
        rowHolder.clickListener = sListener;

        return itemView;
    }

    @Override
    public long getItemId(int position) {
        // Null section entries get id 0; other rows use the hash of their notification id.
        return getItem(position) == null ? 0 : getItem(position).getNotiId()
                .hashCode();
    }

    @Override
    public NotificationItem getItem(int location) {
        // Reads displayItems rather than ArrayAdapter's list; positions at or past the end return
        // null, which getItemViewType handles like an empty-section entry.
        if (displayItems == null || location >= displayItems.size())
            return null;
        return displayItems.get(location);
    }

    @Override
    public void clear() {
        // Resets only paging and counts; the lists are not emptied, so rows remain until the
        // source lists change and a rebuild runs.
        pageNumber = 1;
        readCount = 0;
        unreadCount = 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the TYPE_ constants, whose values run 0 to 7.
        return TYPE_COUNT;
    }
}
