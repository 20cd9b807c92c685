/*
 * Background thread that fetches the category list for one code type and reports it to a listener.
 * run builds a GET URL on GeoSearchClient.apiBaseUrl with version 1, xml format and the codeType,
 * turns every bizCategory element in the reply into a BizCategory with all three levels, and calls
 * onGetBizCategory once with the list. Any exception is caught and dropped, so a failure before
 * the callback means the listener is never called.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class BizCategoryByCodeTask extends Thread {
	final GeoSearchClient owner;
	final String codeType;
	final BizCategoryListener callback;

	BizCategoryByCodeTask(GeoSearchClient owner, String codeType, BizCategoryListener callback) {
		this.owner = owner;
		this.codeType = codeType;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			ArrayList<BizCategory> bizCategories = new ArrayList<BizCategory>();

			StringBuilder builder = new StringBuilder();
			builder.append(GeoSearchClient.apiBaseUrl);
			builder.append("poi/categories?version=").append(1).append("&format=").append("xml");
			// codeType goes in as given, not URL-encoded; a null value is written as the text
			// null.
			builder.append("&codeType=").append(codeType);
			Document document = GeoSearchClient.requestDocument(builder.toString(), "getBizCategory");

			if (document != null) {
				NodeList nodeList = document.getElementsByTagName("bizCategory");
				for (int i = 0; i < nodeList.getLength(); i++) {
					BizCategory bizCategory = new BizCategory();
					Element element = (Element) nodeList.item(i);
					bizCategory.setUpperBizCode(XmlUtils.getContentFromNode(element, "upperBizCode"));
					bizCategory.setUpperBizName(XmlUtils.getContentFromNode(element, "upperBizName"));
					bizCategory.setMiddleBizCode(XmlUtils.getContentFromNode(element, "middleBizCode"));
					bizCategory.setMiddleBizName(XmlUtils.getContentFromNode(element, "middleBizName"));
					bizCategory.setLowerBizCode(XmlUtils.getContentFromNode(element, "lowerBizCode"));
					bizCategory.setLowerBizName(XmlUtils.getContentFromNode(element, "lowerBizName"));
					bizCategories.add(bizCategory);
				}
			}

			callback.onGetBizCategory(bizCategories);
		} catch (Exception ignored) {
		}
	}
}
