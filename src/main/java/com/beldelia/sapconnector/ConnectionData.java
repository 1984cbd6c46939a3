/*
 * Plain holder of the SAP logon values that the window fills in and CustomDestination reads.
 */
package com.beldelia.sapconnector;

public class ConnectionData {
    String host;
    String systemNumber;
    int port;
    String username;
    String password;
    String client;
    String SID;
    String url;
    String language = "EN";
}
