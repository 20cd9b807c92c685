/*
 * Callback interface that receives a list of autocomplete suggestion strings.
 */
package com.a.route;

import java.util.ArrayList;

public abstract interface AutoCompleteListener
{
  public abstract void onAutoComplete(ArrayList<String> suggestions);
}
