// Stand-in for SAP JCo, which no registry serves here: only the type that this program is handed.
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
