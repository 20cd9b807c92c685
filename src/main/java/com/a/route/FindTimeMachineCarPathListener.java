/*
 * Callback interface that receives a time machine car path response as XML.
 */
package com.a.route;

import org.w3c.dom.Document;

public abstract interface FindTimeMachineCarPathListener
{
  public abstract void onFindTimeMachineCarPath(Document document);
}
