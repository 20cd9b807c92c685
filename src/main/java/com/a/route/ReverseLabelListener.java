/*
 * Callback interface that receives the label info found by a reverse lookup.
 */
package com.a.route;

public abstract interface ReverseLabelListener
{
  public abstract void onReverseLabelCallBack(ReverseLabelInfo labelInfo);
}
