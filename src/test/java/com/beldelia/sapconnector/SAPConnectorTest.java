/*
 * Starts the SAPSystem server on a free loopback port, writes a config.ini that points at it,
 * opens the connector window and then drives the window's private fields by reflection. All tests
 * share that one window and server and run in their @Order sequence, so the user name changed in
 * the first test is still set in the second. Each logon goes through connect, which fills the
 * password, clicks Connect on the event thread and reads the debug area.
 */
package com.beldelia.sapconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import sapsystem.SAPSystem;

/** Drives the program's window as a user does, against the SAP system stand-in on loopback. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SAPConnectorTest {
    /**
     * Counted down from 99 until port 3300 + n has no listener, so a server already running on a
     * port is never mistaken for the one started here.
     */
    static int systemNumber = 99;
    static SAPConnectorGUI gui;

    @BeforeAll
    static void start() throws Exception {
        while (!free(3300 + systemNumber)) systemNumber--;
        String[] args = {"" + systemNumber, "NPL", "100", "DEV", "secret"};
        Thread server = new Thread(() -> {
            try { SAPSystem.main(args); } catch (IOException e) { e.printStackTrace(); }
        });
        // SAPSystem.main accepts logons in an endless loop, so a daemon thread keeps it from
        // holding the JVM open after the tests.
        server.setDaemon(true);
        server.start();
        while (free(3300 + systemNumber)) Thread.sleep(50);
        try (FileWriter config = new FileWriter("config.ini")) {
            // The port entry is 3399 whatever system number was picked, because the logon in this
            // build dials 3300 + system number; only systemNumber has to match the server.
            config.write("host=127.0.0.1\nport=3399\nuser=DEV\nclient=100\nsid=NPL\nsystemNumber=" + systemNumber + "\n");
        }
        new SAPConnector();
        // The cast fails if the first open frame is not the connector window.
        gui = (SAPConnectorGUI) Frame.getFrames()[0];
    }

    /**
     * A refused connection means nothing listens there; start relies on this both to pick a port
     * and to wait until the server is up.
     */
    static boolean free(int port) {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        Field field = SAPConnectorGUI.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(gui);
    }

    static String connect(String password) throws Exception {
        JTextField txtPassword = field("txtPassword");
        JButton buttonConnect = field("buttonConnect");
        // invokeAndWait returns only after the typing and the click have run on the event thread,
        // so the debug text is read after the click.
        SwingUtilities.invokeAndWait(() -> {
            txtPassword.setText(password);
            buttonConnect.doClick();
        });
        return ((JTextArea) field("txtDebugger")).getText();
    }

    @Test
    @Order(1)
    void startsWithSavedSettingsAndSavesAllButThePassword() throws Exception {
        assertTrue(gui.isVisible());
        assertEquals("BeldeLia SAP Connector 0.14", gui.getTitle());
        String[] names = {"txtHost", "txtPort", "txtUserName", "txtClient", "txtSID", "txtSystemNumber"};
        String[] values = {"127.0.0.1", "3399", "DEV", "100", "NPL", "" + systemNumber};
        for (int i = 0; i < names.length; i++)
            assertEquals(values[i], ((JTextField) field(names[i])).getText());

        ((JTextField) field("txtUserName")).setText("dev");
        // The lower-case name still logs on, since SAPSystem compares user names ignoring case;
        // the test expects this connect to rewrite config.ini.
        connect("secret");
        Properties saved = new Properties();
        try (InputStream input = new FileInputStream("config.ini")) {
            saved.load(input);
        }
        assertEquals("dev", saved.getProperty("user"));
        // Six entries, one for each field checked above, with no password among them.
        assertEquals(6, saved.size());
        assertFalse(saved.containsValue("secret"));
    }

    @Test
    @Order(2)
    void connectLogsOnWithTheCurrentFields() throws Exception {
        ((JTextField) field("txtPort")).setText("");
        String works = connect("secret");
        assertTrue(works.startsWith("Destination test works\nAttributes:\n"), works);
        assertTrue(works.contains("SID: NPL"), works);

        String refused = connect("wrong");
        assertTrue(refused.contains("Name or password is incorrect"), refused);
        assertTrue(refused.endsWith("Execution on destination test failed\n"), refused);
        // The success text from the earlier logon is gone, so each connect starts the debug area
        // afresh.
        assertFalse(refused.contains("works"), refused);
        assertEquals("Cannot connect", ((JLabel) field("labelError")).getText());

        assertTrue(connect("secret").contains("Destination test works"));
    }

    @Test
    @Order(3)
    void debugAreaMirrorsOutputAndKeepsItShort() throws Exception {
        JTextArea txtDebugger = field("txtDebugger");
        JLabel labelStatus = field("labelStatus");
        gui.clear();
        System.out.println("to out");
        System.err.println("to err");
        assertEquals("to out\nto err\n", txtDebugger.getText());
        // The status label keeps the standard-output line, not the later error line.
        assertEquals("to out", labelStatus.getText());

        gui.clear();
        gui.debug(String.join("", Collections.nCopies(9999, "x")), false);
        // 9999 characters plus the line break that debug adds make 10000.
        assertEquals(10000, txtDebugger.getText().length());
        gui.debug("y", false);
        // One more line passes 10000, and the area drops to 5002: the last 5000 earlier characters
        // followed by "y" and its line break.
        assertEquals(5002, txtDebugger.getText().length());
        assertTrue(txtDebugger.getText().endsWith("x\ny\n"));
    }
}
