/*
 * Opens the Swing window. On each connect request from that window, it replaces the JCo
 * destination provider with one built from the given logon data and pings a destination to test
 * it. The window holds this object as its manager and calls connect from its button handler.
 */
package com.beldelia.sapconnector;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.Environment;

public class SAPConnector 
{
  CustomDestination customDestination;

  public SAPConnector() {
    new SAPConnectorGUI(this);
    customDestination = new CustomDestination();
  }

  public boolean connect(ConnectionData data) {

    try
    {
      // JCo keeps one registered provider at a time, so the current one is removed before the new
      // one is added. An IllegalStateException from either call is only printed, and the ping
      // below still runs.
      if(Environment.isDestinationDataProviderRegistered())
        Environment.unregisterDestinationDataProvider(customDestination);

      customDestination = new CustomDestination(data);
      Environment.registerDestinationDataProvider(customDestination);
    }
    catch(IllegalStateException providerAlreadyRegisteredException)
    {
        providerAlreadyRegisteredException.printStackTrace();
    }    

    
    // Any name works, since CustomDestination returns the same properties for every name.
    String destName = "test";
    try
    {
      JCoDestination  d = JCoDestinationManager.getDestination(destName);
      // ping opens a real connection, and any JCoException makes connect return false.
      d.ping();
      System.out.println("Destination " + destName + " works");
      System.out.println("Attributes:");
      System.out.println(d.getAttributes());
    }
    catch(JCoException ex)
    {
      ex.printStackTrace();
      System.out.println("Execution on destination " + destName + " failed");
      return false;
    }
    return true;
  }

  public static void main(String[] args) {
    new SAPConnector();
  }
}
