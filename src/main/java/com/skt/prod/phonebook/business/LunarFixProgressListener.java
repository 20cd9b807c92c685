/*
 * Reports the lunar fix's progress in points 20 to 70 of step currentStep's slot, after the 20
 * points taken by the lunar-field pass. For example, step 0 with 1 of 2 done reports 0 + 20 + 25 =
 * 45 out of totalStep*100.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.database.profile.ListActionListener;

final class LunarFixProgressListener implements ListActionListener {
	final DataMigrationManager owner;
	final int currentStep;
	final int totalStep;

	LunarFixProgressListener(DataMigrationManager owner, int currentStep, int totalStep) {
		this.owner = owner;
		this.currentStep = currentStep;
		this.totalStep = totalStep;
	}

	@Override
	public final void onContactsDataUpdateProgress(Integer... values) {
		if ((owner.listener != null) && (values != null) && (values.length >= 2)) {
			float percent = (float) values[0].intValue() / values[1].intValue();

			int p = this.currentStep * 100 + 20 + (int) (percent * 50.0F);
			owner.listener.onApplicationUpdateProgress(p, this.totalStep * 100);
		}
	}
}
