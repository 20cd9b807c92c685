/*
 * Background thread that fetches the full business category list and reports it to a listener. It
 * sends the same GET as BizCategoryByCodeTask without a codeType, but copies only the upper and
 * middle levels of each bizCategory element, so the lower code and name stay null. A null document
 * yields an empty list; an exception stops the thread before the callback.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class BizCategoryTask extends Thread {
	final GeoSearchClient owner;
	final BizCategoryListener callback;

	BizCategoryTask(GeoSearchClient owner, BizCategoryListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			ArrayList<BizCategory> bizCategories = new ArrayList<BizCategory>();

			String requestUrl = GeoSearchClient.apiBaseUrl + "poi/categories?version=" + 1 + "&format=" + "xml";
			Document document = GeoSearchClient.requestDocument(requestUrl, "getBizCategory");

			if (document != null) {
				NodeList nodeList = document.getElementsByTagName("bizCategory");
				for (int i = 0; i < nodeList.getLength(); i++) {
					BizCategory bizCategory = new BizCategory();
					Element element = (Element) nodeList.item(i);
					bizCategory.setUpperBizCode(XmlUtils.getContentFromNode(element, "upperBizCode"));
					bizCategory.setUpperBizName(XmlUtils.getContentFromNode(element, "upperBizName"));
					bizCategory.setMiddleBizCode(XmlUtils.getContentFromNode(element, "middleBizCode"));
					bizCategory.setMiddleBizName(XmlUtils.getContentFromNode(element, "middleBizName"));
					bizCategories.add(bizCategory);
				}
			}

			// Called even when the reply had no bizCategory elements, with an empty list.
			callback.onGetBizCategory(bizCategories);
		} catch (Exception ignored) {
		}
	}
}
