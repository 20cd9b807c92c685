/*
 * Serializable record of one statistics entry; every field starts as an empty string, not null.
 */
package com.skt.prod.phonebook.business.statistics.model;

import java.io.Serializable;

public final class StatisticsItem implements Serializable {

	public String itemID = "";
	public String itemStartTM = "";
	public String itemEndTM = "";
	public String clickType = "";
	public String displayCode = "";

	public StatisticsItem() {

	}
}
