/*
 * Gives JCo the logon properties built from one ConnectionData. SAPConnector registers an instance
 * with the JCo Environment, and JCo then calls getDestinationProperties whenever a destination is
 * looked up by name.
 */
package com.beldelia.sapconnector;

import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Properties;

public class CustomDestination implements DestinationDataProvider {

    ConnectionData data;

    public CustomDestination(ConnectionData data) {
        this.data = data;
    }

    /**
     * This form leaves data null, so setData or the other constructor must supply data before JCo
     * asks for properties.
     */
    public CustomDestination() {

    }

    public void setData(ConnectionData data) {
        this.data = data;
    }


    public Properties getDestinationProperties(String destinationName) throws DataProviderException {

        // The destinationName argument is not read, so every name gets the same logon. The
        // language is the fixed "en", and the port, SID, url and language fields are not passed
        // on. A null data field, or any null value among these five, ends in an exception from
        // Properties.setProperty.
        Properties p = new Properties();
        p.setProperty(DestinationDataProvider.JCO_ASHOST, data.host);
        p.setProperty(DestinationDataProvider.JCO_SYSNR,  data.systemNumber);
        p.setProperty(DestinationDataProvider.JCO_CLIENT, data.client);
        p.setProperty(DestinationDataProvider.JCO_USER,   data.username);
        p.setProperty(DestinationDataProvider.JCO_PASSWD, data.password);
        p.setProperty(DestinationDataProvider.JCO_LANG,   "en");
        return p;
    }

    public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
    }

    public boolean supportsEvents() {
        return true;
    }

}
