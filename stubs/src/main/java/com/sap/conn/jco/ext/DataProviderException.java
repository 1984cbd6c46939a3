// Stand-in for SAP JCo, which no registry serves here.
package com.sap.conn.jco.ext;

public class DataProviderException extends RuntimeException {
}
