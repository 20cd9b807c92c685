/*
 * Serializable holder for a list of strings whose single list calls are synchronized.
 */
package com.skt.prod.phonebook.business.statistics.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatLog implements Serializable {
	public List<String> stat = Collections.synchronizedList(new ArrayList());
}
