/*
 * Callback interface that reports a request type with its response code and message.
 */
package com.a.route;

public abstract interface ResponseCodeListener
{
  public abstract void responseCodeInfo(String requestType, int responseCode, String responseMessage);
}
