// Stand-in for SAP JCo, which no registry serves here. ping logs on to the SAP system stand-in
// (sapsystem.SAPSystem) with a line protocol: client, user, password and language go out a line
// each; "OK" and the system's attributes, a line each, or "ERR <reason>" come back.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class JCoDestination {
    private final Properties properties;
    private String attributes = "";

    JCoDestination(Properties properties) {
        this.properties = properties;
    }

    public void ping() throws JCoException {
        String host = properties.getProperty(DestinationDataProvider.JCO_ASHOST, "");
        String sysnr = properties.getProperty(DestinationDataProvider.JCO_SYSNR, "");
        String system = host + " system number " + sysnr;
        if (host.isEmpty() || !sysnr.matches("\\d\\d?"))
            throw new JCoException("Logon failed: no valid host and system number given: " + system, null);
        int port = 3300 + Integer.parseInt(sysnr);
        String reply;
        StringBuilder answer = new StringBuilder();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(30000);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.println(properties.getProperty(DestinationDataProvider.JCO_CLIENT));
            out.println(properties.getProperty(DestinationDataProvider.JCO_USER));
            out.println(properties.getProperty(DestinationDataProvider.JCO_PASSWD));
            out.println(properties.getProperty(DestinationDataProvider.JCO_LANG));
            reply = in.readLine();
            for (String line; (line = in.readLine()) != null; )
                answer.append(answer.length() > 0 ? ", " : "").append(line);
        }
        catch (IOException e) {
            throw new JCoException("Cannot reach the SAP system at " + system + " (port " + port + "): " + e, e);
        }
        if (!"OK".equals(reply))
            throw new JCoException("Logon to " + system + " refused: " + (reply == null ? "no answer" : reply.replaceFirst("^ERR ", "")), null);
        attributes = answer.toString();
    }

    /** The attributes the system answered at the last logon, as "name: value" pairs on one line. */
    public String getAttributes() {
        return attributes;
    }
}
