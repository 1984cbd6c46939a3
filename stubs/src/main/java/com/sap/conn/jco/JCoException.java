// Stand-in for SAP JCo, which no registry serves here.
package com.sap.conn.jco;

public class JCoException extends Exception {
    public JCoException(String message, Throwable cause) {
        super(message, cause);
    }
}
