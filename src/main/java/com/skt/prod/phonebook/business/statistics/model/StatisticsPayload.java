/*
 * Serializable envelope that pairs numeric user, line and device ids and client and device
 * description strings with a list of StatisticsItem entries; ids start at 0, strings empty, list
 * empty.
 */
package com.skt.prod.phonebook.business.statistics.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class StatisticsPayload implements Serializable {

	public long userID = 0;
	public long lineID = 0;
	public long deviceID = 0;
	public String clientVer = "";
	public String deviceModelName = "";
	public String osVer = "";
	public String telcoName = "";
	public ArrayList<StatisticsItem> stat = new ArrayList<StatisticsItem>();

	public StatisticsPayload() {

	}
}
