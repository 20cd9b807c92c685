/*
 * Publishes a fixed table of int constants, one public static final field per name, for other code
 * to reference by field. Of the 82 fields, 30 get their value on the declaration line. The other
 * 52 are blank finals assigned in the static block at the end. The two kinds differ for readers in
 * when the value is taken, as noted on the fields below.
 */
package com.skt.prod.comm.lib;

/** Simple access for string resources ids
 */
@SuppressWarnings({ "unused"})
public final class StringResourceIds {
	// A field given a constant int at its declaration is a compile-time constant. javac copies the
	// number into every class that reads it, so a change here reaches those readers only when they
	// are recompiled. Such a field may also serve as a switch case label.
	static public final int call_log_alarm = 2131100038;
	static public final int call_log_block = 2131100039;
	// Blank final: it gets its value only when the static block runs and is not a constant
	// expression. Readers therefore load it at run time, and the first read triggers
	// initialization of this class. It cannot be used as a case label. javac rejects the class
	// unless the static block assigns it exactly once.
	static public final int call_log_call_keeper_power_call;
	static public final int call_log_call_keeper_power_dial;
	static public final int call_log_call_keeper_power_off;
	static public final int call_log_call_keeper_unknown;
	static public final int call_log_emergency_alert_message;
	static public final int call_log_empty = 2131100047;
	static public final int call_log_incom = 2131100049;
	static public final int call_log_international_call;
	static public final int call_log_loading_more = 2131100051;
	static public final int call_log_lost_phone_center_phonenumber;
	static public final int call_log_lost_phone_owner_phonenumber;
	static public final int call_log_message_incoming = 2131100058;
	static public final int call_log_message_outgoing = 2131100059;
	static public final int call_log_miss = 2131100060;
	static public final int call_log_mms = 2131100061;
	static public final int call_log_mms_attach;
	static public final int call_log_mofa_gov_phonenumber;
	static public final int call_log_no_phonenumber;
	static public final int call_log_outgo = 2131100065;
	static public final int call_log_outgo_fail = 2131100066;
	static public final int call_log_reject = 2131100070;
	static public final int call_log_request_incom = 2131100071;
	static public final int call_log_request_outgo = 2131100072;
	static public final int call_log_roaming = 2131100073;
	static public final int call_log_roaming_center_phonenumber;
	static public final int call_log_t_group_on;
	static public final int call_log_urgent_phonenumber;
	static public final int call_log_view_type_all;
	static public final int call_log_view_type_group_call;
	static public final int call_log_view_type_incom;
	static public final int call_log_view_type_message;
	static public final int call_log_view_type_miss;
	static public final int call_log_view_type_outgo;
	static public final int call_log_view_type_reject;
	static public final int gift_data_fail0_dialog;
	static public final int gift_data_fail10_dialog;
	static public final int gift_data_fail11_dialog;
	static public final int gift_data_fail12_dialog;
	static public final int gift_data_fail13_dialog;
	// Among the gift_data_fail fields, only this one and the two others with a value on their
	// declaration line are compile-time constants. Every other gift_data_fail field is set in the
	// static block.
	static public final int gift_data_fail14_dialog = 2131100367;
	static public final int gift_data_fail15_dialog;
	static public final int gift_data_fail16_dialog = 2131100369;
	static public final int gift_data_fail17_dialog;
	static public final int gift_data_fail1_dialog;
	static public final int gift_data_fail22_dialog;
	static public final int gift_data_fail23_dialog = 2131100373;
	static public final int gift_data_fail2_dialog;
	static public final int gift_data_fail3_dialog;
	static public final int gift_data_fail4_dialog;
	static public final int gift_data_fail5_dialog;
	static public final int gift_data_fail6_dialog;
	static public final int gift_data_fail7_dialog;
	static public final int gift_data_fail8_dialog;
	static public final int gift_data_fail9_dialog;
	static public final int gift_data_fail_need_to_update;
	static public final int noname;
	static public final int not_available_message_log = 2131100548;
	static public final int not_available_message_log_subtitle = 2131100549;
	static public final int oem_address_data_company;
	static public final int oem_address_data_direct = 2131100577;
	static public final int oem_address_data_home;
	static public final int oem_address_data_other;
	static public final int oem_email_data_etc;
	static public final int oem_email_data_home = 2131100585;
	static public final int oem_email_data_work = 2131100586;
	static public final int oem_event_data_ann = 2131100587;
	static public final int oem_event_data_birthday = 2131100588;
	static public final int oem_event_data_other = 2131100589;
	static public final int oem_phone_data_cellphone = 2131100590;
	static public final int oem_phone_data_direct = 2131100591;
	static public final int oem_phone_data_etc;
	static public final int oem_phone_data_fax_home;
	static public final int oem_phone_data_fax_work;
	static public final int oem_phone_data_home = 2131100595;
	static public final int oem_phone_data_other_fax;
	static public final int oem_phone_data_pager;
	static public final int oem_phone_data_work = 2131100598;
	static public final int oem_phone_data_work_mobile;
	static public final int today;
	static public final int yesterday;

	static {
		// Runs once, when the class is first initialized, and assigns every blank final declared
		// above. No assignment reads another field, so their order here does not matter. A new
		// blank final above needs its assignment added here, and a field given a value in both
		// places does not compile.
		call_log_call_keeper_power_call = 2131100040;
		call_log_call_keeper_power_dial = 2131100041;
		call_log_call_keeper_power_off = 2131100042;
		call_log_call_keeper_unknown = 2131100043;
		call_log_emergency_alert_message = 2131100046;
		call_log_international_call = 2131100050;
		call_log_lost_phone_center_phonenumber = 2131100052;
		call_log_lost_phone_owner_phonenumber = 2131100053;
		call_log_mms_attach = 2131100062;
		call_log_mofa_gov_phonenumber = 2131100063;
		call_log_no_phonenumber = 2131100064;
		call_log_roaming_center_phonenumber = 2131100074;
		call_log_t_group_on = 2131100075;
		call_log_urgent_phonenumber = 2131100076;
		call_log_view_type_all = 2131100077;
		call_log_view_type_group_call = 2131100078;
		call_log_view_type_incom = 2131100079;
		call_log_view_type_message = 2131100080;
		call_log_view_type_miss = 2131100081;
		call_log_view_type_outgo = 2131100082;
		call_log_view_type_reject = 2131100083;
		gift_data_fail0_dialog = 2131100362;
		gift_data_fail10_dialog = 2131100363;
		gift_data_fail11_dialog = 2131100364;
		gift_data_fail12_dialog = 2131100365;
		gift_data_fail13_dialog = 2131100366;
		gift_data_fail15_dialog = 2131100368;
		gift_data_fail17_dialog = 2131100370;
		gift_data_fail1_dialog = 2131100371;
		gift_data_fail22_dialog = 2131100372;
		gift_data_fail2_dialog = 2131100374;
		gift_data_fail3_dialog = 2131100375;
		gift_data_fail4_dialog = 2131100376;
		gift_data_fail5_dialog = 2131100377;
		gift_data_fail6_dialog = 2131100378;
		gift_data_fail7_dialog = 2131100379;
		gift_data_fail8_dialog = 2131100380;
		gift_data_fail9_dialog = 2131100381;
		gift_data_fail_need_to_update = 2131100382;
		noname = 2131100546;
		oem_address_data_company = 2131100576;
		oem_address_data_home = 2131100578;
		oem_address_data_other = 2131100579;
		oem_email_data_etc = 2131100584;
		oem_phone_data_etc = 2131100592;
		oem_phone_data_fax_home = 2131100593;
		oem_phone_data_fax_work = 2131100594;
		oem_phone_data_other_fax = 2131100596;
		oem_phone_data_pager = 2131100597;
		oem_phone_data_work_mobile = 2131100599;
		today = 2131101020;
		yesterday = 2131101048;
	}
}
