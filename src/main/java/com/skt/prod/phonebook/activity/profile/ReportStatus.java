/*
 * Outcomes of the report-status lookup for an unsaved number's profile.
 */
package com.skt.prod.phonebook.activity.profile;

enum ReportStatus {
	UNKNOWN,
	REPORTED_AS_DISLIKE,
	REPORTED_AS_LIKE,
	NOT_REPORTED,
	NOT_REPORTED_AND_INVALID
}
