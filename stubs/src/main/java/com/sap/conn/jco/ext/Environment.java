// Stand-in for SAP JCo, which no registry serves here: holds one destination provider at a time.
package com.sap.conn.jco.ext;

public class Environment {
    private static DestinationDataProvider provider;

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider newProvider) {
        if (provider != null)
            throw new IllegalStateException("A DestinationDataProvider is already registered");
        provider = newProvider;
    }

    public static synchronized void unregisterDestinationDataProvider(DestinationDataProvider oldProvider) {
        if (provider != oldProvider)
            throw new IllegalStateException("This DestinationDataProvider is not the registered one");
        provider = null;
    }

    public static synchronized boolean isDestinationDataProviderRegistered() {
        return provider != null;
    }

    public static synchronized DestinationDataProvider getDestinationDataProvider() {
        return provider;
    }
}
