package com.skt.prod.phonebook.activity.profile;

import android.provider.CallLog;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;
import com.skt.prod.phonebook.business.CallLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
	@Test
	public void sweep() throws Exception {
		ProfileTestEnv.activatedUser();
		FakeCallLogProvider calls = ProfileTestEnv.callLog();
		calls.addCall("01012345678", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000);
		for (String n : new String[] {"010-1234-5678", "01012345678"}) {
			ArrayList<String> l = new ArrayList<>(); l.add(n);
			System.out.println(n + " like=" + CallLogSqlUtils.getPhoneNumberListForLikeSearch(l) + " -> " + CallLogManager.getInstance().getCallLogList(l, 21, CallLogType.ALL).size());
		}
	}
}
