/*
 * Callback interface that receives the result of a key check as text.
 */
package com.a.route;

public abstract interface CheckKeyListener
{
  public abstract void onCheckKeyResult(String result);
}
