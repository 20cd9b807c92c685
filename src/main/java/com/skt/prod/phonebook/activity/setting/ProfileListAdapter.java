/*
 * Supplies the recommended-profile rows. It inflates a row the first time and reuses recycled rows
 * through a ProfileItemHolder tag. On each bind it picks the row's background and bottom margin by
 * position, sets the name and thumbnail, and attaches a connect listener for that row's contact.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoImageHelper;

import java.util.ArrayList;

public final class ProfileListAdapter
  extends ArrayAdapter<ContactData>
{
  final RecommendProfileActivity activity;
  private Context context = null;
  /**
   * The same list passed to the superclass, read directly by position in getView.
   */
  private ArrayList<ContactData> items = null;
  private LayoutInflater mInflater;
  
  public ProfileListAdapter(RecommendProfileActivity activity, Context context, int resource, ArrayList<ContactData> items)
  {
    super(context, resource, items);
    this.activity = activity;
    this.context = context;
    this.items = items;
    // This service name is Context.LAYOUT_INFLATER_SERVICE.
    this.mInflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    // Only newly inflated rows get a holder; recycled rows keep the holder already stored in their
    // tag.
    if (convertView == null)
    {
      view = this.mInflater.inflate(R.layout.recommend_profile_list_item, parent, false);
      view.setTag(new ProfileItemHolder(this.activity, view));
    }
    ProfileItemHolder holder = (ProfileItemHolder)view.getTag();
    if (holder != null)
    {
      ArrayList<ContactData> list = this.items;
      ContactData contact = list.get(position);
      if (list.size() == 1)
      {
        // A list with one row uses the bottom background and shows the bottom margin.
        holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom);
        holder.marginBottom.setVisibility(View.VISIBLE);
      }
      else if ((position != 0) && (position == list.size() - 1))
      {
        // In a longer list, only the last row gets this background and margin; for example, with 3
        // rows, positions 0 and 1 take the middle style and position 2 takes the bottom style.
        holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom);
        holder.marginBottom.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle);
        holder.marginBottom.setVisibility(View.GONE);
      }
      holder.name.setText(contact.getDisplayName());
      PhotoImageHelper.setRoundThumbnailImage(holder.thumbnail, contact);
      // A new listener is attached on every bind, so a recycled row connects the contact it now
      // shows and not the one it showed before.
      holder.connectButton.setOnClickListener(new ProfileItemClickListener(holder, contact));
    }
    return view;
  }
}
