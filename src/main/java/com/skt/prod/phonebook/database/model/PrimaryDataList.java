/*
 * ArrayList of data rows that keeps track of the primary row through each row's isPrimary flag.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.database.data.ContactDataRow;

import java.util.ArrayList;

public final class PrimaryDataList<T extends ContactDataRow> extends ArrayList<T>{

	public final T getPrimaryData() {
		// Takes the first row flagged 1, or else row 0, and then clears the flag on all others;
		// for example, flags [0,1,1] become [0,1,0]. An empty list gives null.
		if(this.size() != 0) {
			int primaryIdx = 0;
			for(int i = 0; i < this.size(); i++) {
				if(this.get(i).getIsPrimary() == 1) {
					primaryIdx = i;
					break;
				}
			}
			setPrimaryData(primaryIdx);
			return this.get(primaryIdx);
		}

		return null;
	}

	public final void setPrimaryData(int primaryIdx) {
		// An index out of range changes nothing.
		if(primaryIdx >= 0 && primaryIdx <this.size() ) {
			for(int i = 0; i < this.size(); i++) {
				if(i == primaryIdx) {
					this.get(i).setIsPrimary(1);
				} else {
					this.get(i).setIsPrimary(0);
				}
			}
		}
	}
}
