/*
 * Builds a provisioning request body: the constructor stores the policy key and a flag, and
 * writeBody encodes them as WBXML, with the policy type chosen from the inherited protocol
 * version.
 */
package com.skt.prod.comm.lib.exchange;

import com.skt.prod.comm.lib.exchange.adapter.WbxmlWriter;

import java.io.IOException;

public final class ProvisionRequest extends ExchangeRequest {
    
    private String policyKey;
    private boolean includeOptionalBlock;
    
    /**
     * Versions 12.0 and above get the WBXML type; e.g. 14.1 selects it, while 2.5 selects the XML
     * one.
     */
    public final String getPolicyType() {
        return (protocolVersion >= 12.0) ? "MS-EAS-Provisioning-WBXML"
                : "MS-WAP-Provisioning-XML";
    }
    
    public ProvisionRequest(String serverType, String host, String loginWithDomain, boolean secureCommunication,
            String password, String policyKey, boolean includeOptionalBlock) {
        super(serverType + "Provision", host, loginWithDomain, secureCommunication, password);
        this.policyKey = policyKey;
        this.includeOptionalBlock = includeOptionalBlock;
    }
    
    @Override
    protected final void writeBody() throws IOException {
        WbxmlWriter writer = new WbxmlWriter();
        // Provision > Policies > Policy
        writer.start(901).start(
                902).start(903);
        writer.data(904, getPolicyType());
        writer.data(905, policyKey);
        writer.data(907, "1");
        // Closes the two inner elements so the optional element is written directly inside the
        // outermost one.
        writer.end().end();
        if (includeOptionalBlock) {
            writer.start(908);
            writer.data(907, "1");
            writer.end();
        }
        writer.end().done();
        requestBody = writer.toByteArray();
    }
    
}
