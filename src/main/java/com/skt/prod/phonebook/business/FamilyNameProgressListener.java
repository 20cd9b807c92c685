/*
 * Turns the family-name migration's row progress into overall update progress: values[0] of
 * values[1] fills the 100-point slot of step currentStep. For example, step 2 with 30 of 120 done
 * reports 200 + 25 = 225 out of totalStep*100.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.database.profile.ListActionListener;

final class FamilyNameProgressListener implements ListActionListener {
	final DataMigrationManager owner;
	final int currentStep;
	final int totalStep;

	FamilyNameProgressListener(DataMigrationManager owner, int currentStep, int totalStep) {
		this.owner = owner;
		this.currentStep = currentStep;
		this.totalStep = totalStep;
	}

	@Override
	public final void onContactsDataUpdateProgress(Integer... values) {
		if ((owner.listener != null) && (values != null) && (values.length >= 2)) {
			float percent = (float) values[0].intValue() / values[1].intValue();

			int p = this.currentStep * 100 + (int) (percent * 100.0F);
			owner.listener.onApplicationUpdateProgress(p, this.totalStep * 100);
		}
	}
}
