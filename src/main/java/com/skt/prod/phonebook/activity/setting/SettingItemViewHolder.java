/*
 * Caches the views of one settings row and fills them from a SettingItem. createViewHolder looks
 * up every child view once, and bindViewBySettingsItem sets each view's visibility and content
 * from the item on every bind. Because rows may be reused, each branch sets a view both when the
 * item has a value and when it does not.
 */
package com.skt.prod.phonebook.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.SwitchButton;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public final class SettingItemViewHolder
{
  private View arrowButton;
  private LinearLayout headerLayout;
  private TextView headerTitle;
  private ImageView icon;
  LinearLayout itemLayout;
  private View marginBottom;
  private ImageView newIcon;
  private TextView summary;
  private TextView summarySub;
  SwitchButton switchButton;
  private TextView title;
  private TextView titleSub;
  
  /**
   * Each lookup is tied to a fixed id, so the given view must be a settings row layout; an id it
   * lacks leaves that field null.
   */
  public static SettingItemViewHolder createViewHolder(View view)
  {
    SettingItemViewHolder holder = new SettingItemViewHolder();
    holder.headerLayout = ((LinearLayout)view.findViewById(R.id.ll_headerTitle));
    holder.headerTitle = ((TextView)view.findViewById(R.id.headerTitle));
    holder.itemLayout = ((LinearLayout)view.findViewById(R.id.itemLayout));
    holder.newIcon = ((ImageView)view.findViewById(R.id.isNew));
    holder.icon = ((ImageView)view.findViewById(R.id.iv_icon));
    holder.title = ((TextView)view.findViewById(R.id.title));
    holder.titleSub = ((TextView)view.findViewById(R.id.title_sub));
    holder.summary = ((TextView)view.findViewById(R.id.summary));
    holder.summarySub = ((TextView)view.findViewById(R.id.summary_sub));
    holder.marginBottom = view.findViewById(R.id.marginBottom);
    holder.arrowButton = view.findViewById(R.id.arrowButton);
    holder.switchButton = ((SwitchButton)view.findViewById(R.id.switchButton));
    return holder;
  }
  
  /**
   * The view argument is not read; only the cached fields are updated.
   */
  public final void bindViewBySettingsItem(View view, SettingItem settingItem)
  {
    // A null item leaves the row exactly as it was last bound.
    if (settingItem == null) {
      return;
    }
    // Only a null header title hides the header section; an empty string still shows it.
    if (settingItem.getHeaderTitle() != null)
    {
      this.headerLayout.setVisibility(View.VISIBLE);
      this.headerTitle.setText(settingItem.getHeaderTitle());
    }
    else
    {
      this.headerLayout.setVisibility(View.GONE);
    }
    this.title.setText(settingItem.getTitle());
    // The sub-title needs a non-empty string, unlike the summary below, which is shown for any
    // non-null value, even an empty one.
    if ((settingItem.getTitleSub() != null) && (settingItem.getTitleSub().length() > 0))
    {
      this.titleSub.setVisibility(View.VISIBLE);
      this.titleSub.setText(settingItem.getTitleSub());
      // The item gives a color resource id, resolved through the application resources as a
      // ColorStateList.
      this.titleSub.setTextColor(TpdApplication.getInstance().getResources().getColorStateList(settingItem.getTitleSubTextColor()));
    }
    else
    {
      this.titleSub.setVisibility(View.GONE);
    }
    if (settingItem.getSummary() != null)
    {
      this.summary.setVisibility(View.VISIBLE);
      this.summary.setText(settingItem.getSummary());
      this.summary.setTextColor(TpdApplication.getInstance().getResources().getColorStateList(settingItem.getSummaryTextColor()));
    }
    else
    {
      this.summary.setVisibility(View.GONE);
    }
    if (settingItem.getSummarySub() != null)
    {
      this.summarySub.setVisibility(View.VISIBLE);
      this.summarySub.setText(settingItem.getSummarySub());
    }
    else
    {
      this.summarySub.setVisibility(View.GONE);
    }
    // A max row of 1 forces single-line mode; any other value sets that line limit and ends
    // overflowing text with an ellipsis.
    if (settingItem.getSummaryMaxRow() == 1)
    {
      this.summary.setSingleLine(true);
    }
    else
    {
      this.summary.setMaxLines(settingItem.getSummaryMaxRow());
      this.summary.setEllipsize(TextUtils.TruncateAt.END);
    }
    if (settingItem.isSummaryBadgeEnable())
    {
      this.summary.setBackgroundResource(R.drawable.setting_num_bg_selector);
      // Gravity 17 is CENTER for the badge; gravity 21 below is RIGHT combined with
      // CENTER_VERTICAL.
      this.summary.setGravity(17);
    }
    else
    {
      // Clearing the background here matters because a reused row may still carry a badge
      // background.
      this.summary.setBackgroundDrawable(null);
      this.summary.setGravity(21);
    }
    this.newIcon.setVisibility(settingItem.isNewFlag() ? View.VISIBLE : View.GONE);
    int marginBottomPixels = PhoneBookUtils.getDpToPixel(settingItem.getMarginBottom());
    // Width -1 is MATCH_PARENT; the height is the item's bottom margin in dp converted to pixels,
    // so a margin of 0 collapses the spacer.
    this.marginBottom.setLayoutParams(new LinearLayout.LayoutParams(-1, marginBottomPixels));
    // An icon id of 0 means the item has no icon.
    if (settingItem.getIcon() == 0)
    {
      this.icon.setVisibility(View.GONE);
    }
    else
    {
      this.icon.setVisibility(View.VISIBLE);
      this.icon.setImageResource(settingItem.getIcon());
    }
    this.arrowButton.setVisibility(settingItem.isArrowEnable() ? View.VISIBLE : View.GONE);
    // With a switch shown, the row layout stops being clickable, and taps are left to the switch.
    if (settingItem.isSwitchEnable())
    {
      this.switchButton.setVisibility(View.VISIBLE);
      this.switchButton.setChecked(settingItem.getSwitchValue());
      this.itemLayout.setClickable(false);
    }
    else
    {
      this.switchButton.setVisibility(View.GONE);
      this.itemLayout.setClickable(true);
    }
  }
}
