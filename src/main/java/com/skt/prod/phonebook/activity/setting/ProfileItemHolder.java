/*
 * Holds the views of one recommended-profile row and the owning activity, so the adapter can
 * rebind a recycled row without looking up its views again.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

public final class ProfileItemHolder
{
  final RecommendProfileActivity activity;
  TextView connectButton;
  TextView name;
  LinearLayout mainLayout;
  View marginBottom;
  CircleImageView thumbnail;
  
  /**
   * The view must be an inflated row layout that contains these ids; any id it lacks leaves that
   * field null.
   */
  public ProfileItemHolder(RecommendProfileActivity activity, View view)
  {
    this.activity = activity;
    this.name = null;
    this.thumbnail = null;
    this.connectButton = null;
    this.mainLayout = null;
    this.marginBottom = null;
    this.thumbnail = ((CircleImageView)view.findViewById(R.id.iv_thumbnail));
    this.name = ((TextView)view.findViewById(R.id.tv_name));
    this.connectButton = ((TextView)view.findViewById(R.id.tv_connect_progile));
    this.mainLayout = ((LinearLayout)view.findViewById(R.id.ll_main));
    this.marginBottom = view.findViewById(R.id.v_margin_bottom);
  }
}
