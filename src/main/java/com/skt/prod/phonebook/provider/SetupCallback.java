/*
 * Setup callback that stores a successful SetupInfo in PhonebookContentProvider's shared static
 * sSetupModel and, on failure, clears the doing-api-setup flag on the model already stored there.
 */
package com.skt.prod.phonebook.provider;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.Setup;
import com.skt.prod.phonebook.activity.membership.SetupInfo;

final class SetupCallback extends Setup {
    @Override
    public final void onSuccess(final SetupInfo result) {
        PhonebookContentProvider.sSetupModel = result;
    }
    
    @Override
    public final void onFailure(final ApiResult result) {
        // Needs sSetupModel to be set already; the failed result itself is not read.
        PhonebookContentProvider.sSetupModel.setDoingApiSetup(false); 
    }
}
