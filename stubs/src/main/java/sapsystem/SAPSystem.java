// Stand-in for an SAP system (its application server), so that a logon has somewhere to go.
// Start: java -cp target/sapconnector-0.14.jar sapsystem.SAPSystem <system number> <SID> <client> <user> <password>
// It listens on 127.0.0.1 port 3300 + system number until killed and takes one logon a connection:
// client, user, password and language come in a line each; "OK" and its attributes, a line each,
// or "ERR <reason>" go back.
package sapsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SAPSystem {

    public static void main(String[] args) throws IOException {
        if (args.length != 5) {
            System.err.println("Usage: SAPSystem <system number> <SID> <client> <user> <password>");
            System.exit(2);
        }
        String sysnr = args[0], sid = args[1], client = args[2], user = args[3], password = args[4];
        try (ServerSocket server = new ServerSocket(3300 + Integer.parseInt(sysnr), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("SAP system " + sid + " listening on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(30000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    String logonClient = in.readLine(), logonUser = in.readLine(), logonPassword = in.readLine(), language = in.readLine();
                    if (!client.equals(logonClient))
                        out.println("ERR Client " + logonClient + " is not available in this system");
                    else if (!user.equalsIgnoreCase(logonUser) || !password.equals(logonPassword))
                        out.println("ERR Name or password is incorrect");
                    else {
                        out.println("OK");
                        out.println("SID: " + sid);
                        out.println("System number: " + sysnr);
                        out.println("Client: " + client);
                        out.println("User: " + user.toUpperCase());
                        out.println("Language: " + (language == null ? "" : language.toUpperCase()));
                        out.println("Host: " + socket.getLocalAddress().getHostName());
                    }
                }
                catch (IOException e) {
                    // A broken connection ends only its own logon.
                }
            }
        }
    }
}
