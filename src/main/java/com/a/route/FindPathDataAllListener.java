/*
 * Callback interface that receives a whole path search response as XML.
 */
package com.a.route;

import org.w3c.dom.Document;

public abstract interface FindPathDataAllListener
{
  public abstract void onFindPathDataAll(Document document);
}
