// Stand-in for SAP JCo, which no registry serves here.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

public class JCoDestinationManager {

    /** Asks the registered provider for the destination's properties, each time anew. */
    public static JCoDestination getDestination(String name) throws JCoException {
        DestinationDataProvider provider = Environment.getDestinationDataProvider();
        if (provider == null)
            throw new JCoException("No DestinationDataProvider is registered for destination " + name, null);
        return new JCoDestination(provider.getDestinationProperties(name));
    }
}
