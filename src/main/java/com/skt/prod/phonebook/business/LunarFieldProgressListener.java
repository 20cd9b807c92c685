/*
 * Reports lunar-field progress only within the first 20 points of step currentStep's 100-point
 * slot, because the lunar fix that follows in the same step starts at 20. For example, step 0 with
 * 5 of 10 done reports 10 out of totalStep*100.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.database.profile.ListActionListener;

final class LunarFieldProgressListener implements ListActionListener {
	final DataMigrationManager owner;
	final int currentStep;
	final int totalStep;

	LunarFieldProgressListener(DataMigrationManager owner, int currentStep, int totalStep) {
		this.owner = owner;
		this.currentStep = currentStep;
		this.totalStep = totalStep;
	}

	@Override
	public final void onContactsDataUpdateProgress(Integer... values) {
		if ((owner.listener != null) && (values != null) && (values.length >= 2)) {
			float percent = (float) values[0].intValue() / values[1].intValue();

			int p = this.currentStep * 100 + (int) (percent * 20.0F);
			owner.listener.onApplicationUpdateProgress(p, this.totalStep * 100);
		}
	}
}
