/*
 * Holds the normalized phone numbers and the emails of one raw contact outside the T account.
 * DuplicateChecker fills it while preparing its data and later probes it for matches. The sets
 * drop repeated values, and the getters hand out the live sets.
 */
package com.skt.prod.phonebook.business.duplicate;

import java.util.HashSet;
import java.util.Set;

final class DuplicateCandidate {

    final DuplicateChecker owner;
    private Set <String> phoneNumberSet = null;
    private Set <String> emailSet = null;

    public DuplicateCandidate(DuplicateChecker owner) {
        this.owner = owner;
        this.phoneNumberSet = new HashSet <String>();
        this.emailSet = new HashSet <String>();
    }

    public final Set <String> getPhoneNumberSet() {
        return (this.phoneNumberSet);
    }

    public final Set <String> getEmailSet() {
        return (this.emailSet);
    }

    public final void putNormalPhoneNumber(String phoneNumber) {
        this.phoneNumberSet.add(phoneNumber);
    }

    public final void putEmail(String email) {
        this.emailSet.add(email);
    }
}
