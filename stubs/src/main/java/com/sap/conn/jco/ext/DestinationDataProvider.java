// Stand-in for SAP JCo, which no registry serves here: only what this program calls.
package com.sap.conn.jco.ext;

import java.util.Properties;

/** Hands JCo the logon properties of a destination. */
public interface DestinationDataProvider {
    String JCO_ASHOST = "jco.client.ashost";
    String JCO_SYSNR = "jco.client.sysnr";
    String JCO_CLIENT = "jco.client.client";
    String JCO_USER = "jco.client.user";
    String JCO_PASSWD = "jco.client.passwd";
    String JCO_LANG = "jco.client.lang";

    Properties getDestinationProperties(String destinationName) throws DataProviderException;

    void setDestinationDataEventListener(DestinationDataEventListener eventListener);

    boolean supportsEvents();
}
