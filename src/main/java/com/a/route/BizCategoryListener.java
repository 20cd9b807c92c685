/*
 * Callback interface that receives the list of business categories found.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface BizCategoryListener
{
  public abstract void onGetBizCategory(ArrayList<BizCategory> categories);
}
