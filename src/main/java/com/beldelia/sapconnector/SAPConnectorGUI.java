/*
 * Swing window that collects SAP logon fields, saves them to config.ini and passes them to
 * SAPConnector.connect when Connect is pressed. The constructor works in a fixed order: look and
 * feel, icon, redirection of System.out and System.err into the log pane, layout, and then loading
 * config.ini over the default field texts. Because both streams are redirected, the console
 * messages from SAPConnector appear in the log pane. Text sent to System.out also replaces the
 * status label.
 */
package com.beldelia.sapconnector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultCaret;

public class SAPConnectorGUI extends JFrame  implements ActionListener  {
    public SAPConnector manager;

    // components
    private JTextField txtHost = new JTextField("203.0.113.10");
    private JTextField txtPort = new JTextField("");
    private JTextField txtUserName = new JTextField("DEV");
    private JTextField txtPassword = new JPasswordField("PASSWORD_PLACEHOLDER");
    private JTextField txtClient = new JTextField("000");
    private JTextField txtSID = new JTextField("DEV");
    private JTextField txtSystemNumber = new JTextField("00");
    private JButton buttonConnect = new JButton("Connect");
    private JTextArea txtDebugger = new JTextArea();
    /**
     * readProperties creates this at the end of the constructor, even when config.ini cannot be
     * read, and connect writes into it before each save.
     */
    private Properties properties;


    // визуальные компоненты
    private JLabel labelStatus = new JLabel();
    private JLabel labelError = new JLabel();

    // размеры окна
    int w = 800;
    int h = 800;

    JTextArea txtDatabaseInformation =  new JTextArea();

    public SAPConnectorGUI(SAPConnector manager) {
      super("BeldeLia SAP Connector 0.14");
        this.manager = manager;
        try
      {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception e)
      {
        // This is printed before the streams are redirected, so it reaches only the real console.
        System.out.println("GUI-Unable to set LookAndFeel");
      }

    setIcon();
    // Redirection runs before the layout, so later output, including stack traces from saving or
    // connecting, goes to the log pane.
    replaceStandartSystemOutPrintStream();
    createComponents();

    setVisible(true);
    setSize(w, h);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Loading runs last, so values from config.ini replace the default texts set in the field
    // initialisers.
    readProperties();
  }

  private void setIcon()
  {
    try
    {
      URL iconURL = getClass().getResource("/images/tray.png");
      // A missing icon resource is not treated as an error, and the window keeps the platform
      // default icon.
      if(iconURL == null) return;
      setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  // создание компонентов
  private void createComponents() {

    // панелька для полей подключения
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    // The same constraints object is used for every cell, so any change to it, such as gridwidth
    // below, stays in effect for every later addComponent call.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;

    // созданем все элементы
    JLabel labelHost = new JLabel("Host");
    JLabel labelPort = new JLabel("Port");
      JLabel labelUsername = new JLabel("User");
      JLabel labelPassword = new JLabel("Password");
      JLabel labelClient = new JLabel("Client");
      JLabel labelSystemNumber = new JLabel("Sys Number");

      // размеры
      txtHost.setPreferredSize(new Dimension(80, 27));
      txtSystemNumber.setPreferredSize(new Dimension(40, 27));
      txtClient.setPreferredSize(new Dimension(40, 27));
      txtUserName.setPreferredSize(new Dimension(60, 27));
      txtPassword.setPreferredSize(new Dimension(60, 27));
      txtPort.setPreferredSize(new Dimension(40, 27));

      // вещаем листенеры
    buttonConnect.addActionListener(this);

    // размеры и праметры
    constraints.insets = new Insets(2,0,2,2);
    // Equal weightx makes the columns share extra width. Row 0 holds six labels in columns 0 to 5,
    // row 1 holds the matching fields, and the Connect button sits alone in column 6 of row 1.
    constraints.weightx = 1;

    // упаковываем верхнюю часть
    addComponent(panel, constraints, labelHost, 0, 0); addComponent(panel, constraints, labelSystemNumber, 1, 0); addComponent(panel, constraints, labelClient, 2, 0);
    addComponent(panel, constraints, labelUsername, 3, 0); addComponent(panel, constraints, labelPassword, 4, 0); addComponent(panel, constraints, labelPort, 5, 0);
    addComponent(panel, constraints, txtHost, 0, 1); addComponent(panel, constraints, txtSystemNumber, 1, 1); addComponent(panel, constraints, txtClient, 2, 1);
    addComponent(panel, constraints, txtUserName, 3, 1); addComponent(panel, constraints, txtPassword, 4, 1); addComponent(panel, constraints, txtPort, 5, 1); addComponent(panel, constraints, buttonConnect, 6, 1);

    // статус лэйбл на всю ширину
    constraints.gridwidth = 6;
    // With gridwidth 6, the status label spans columns 0 to 5 of row 2.
    addComponent(panel, constraints, labelStatus, 0, 2);

    // дебаггер и его прокрутка
    JScrollPane scrollerDebugger = new JScrollPane(txtDebugger, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    DefaultCaret caret = (DefaultCaret)txtDebugger.getCaret();
    // ALWAYS_UPDATE moves the caret on every append, even appends made off the event thread, so
    // the pane scrolls to the newest output.
    caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
    scrollerDebugger.setPreferredSize(new Dimension(w, 120));

    // упаковываем все на окно
    JPanel panelConsole = new JPanel(new BorderLayout());
    panelConsole.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.setBorder(new EmptyBorder(0, 0, 10, 0));
    labelError.setBorder(new EmptyBorder(10, 10, 30, 10));
    panelConsole.add(panel, BorderLayout.NORTH);
    panelConsole.add(scrollerDebugger, BorderLayout.CENTER);
    panelConsole.add(labelError, BorderLayout.SOUTH);
    add(panelConsole, BorderLayout.CENTER);
  }

  public void error(String text) {
    labelError.setText(text);
  }

  // упаковщик для GridBagLayout
  private void addComponent(JPanel panel, GridBagConstraints constraints, Component component, int x, int y) {
    constraints.gridx = x;
    constraints.gridy = y;
      // Column 6, the Connect button, gets no right gap so it sits against the panel edge. The
      // else branch is needed because the Insets object is shared and would otherwise keep 0 for
      // later cells.
      if (x > 5) constraints.insets.right = 0;
      else constraints.insets.right = 2;
    panel.add(component, constraints); // добавляем
    }

  /**
   * This runs on the event thread from actionPerformed, so the window does not respond until
   * SAPConnector.connect and its ping return.
   */
  private void connect() {
  clear();
  repaint();

  ConnectionData data = new ConnectionData();
  data.host = txtHost.getText();
  // The port is parsed here, but CustomDestination does not pass it to JCo.
  data.port = Utils.toInt(txtPort.getText());
  data.password = txtPassword.getText();
  data.username = txtUserName.getText();
  data.client = txtClient.getText();
  data.systemNumber = txtSystemNumber.getText();
  data.SID = txtSID.getText();

  // простое сохранение конфигурации
  properties.setProperty("host", data.host);
  properties.setProperty("port", txtPort.getText());
  properties.setProperty("user", data.username);
  properties.setProperty("client", data.client);
  properties.setProperty("sid", data.SID);
  properties.setProperty("systemNumber", data.systemNumber);

  // Saving happens before the connection attempt, so the fields are kept even when the attempt
  // fails. The password is not among the saved keys, and the port is stored as the raw field text.
  saveProperties();

  // пытаемся законнектить
  boolean connected = manager.connect(data);

  // если не удалось, показываем ошибку
  if(!connected) {
    // This message stays until clear runs at the start of the next attempt.
    error("Cannot connect");
    return;
  }


  }

  @Override
  // обработчики событий
  public void actionPerformed(ActionEvent e) {
    Object sender  = e.getSource();
    if(sender == buttonConnect)
    connect();
  }

  // функция для дебага
  public void debug(String text, boolean isError) {
    txtDebugger.append(text + "\n");
    // Once the log passes 10000 characters, its first 5000 are dropped: 10050 characters shrink to
    // the last 5050, and the cut may split a line. Only text that is not marked as an error
    // replaces the status label.
    if(txtDebugger.getText().length() > 10000)
      txtDebugger.setText(txtDebugger.getText().substring(5000));
    if(!isError)
    labelStatus.setText(text);
  }

  public void clear() {
    txtDebugger.setText("");
    labelStatus.setText("");
    labelError.setText("");
  }

  // чтение сохранненных настроечек
  private boolean readProperties() {
    properties = new Properties();
    // config.ini is opened relative to the working directory. If the file is missing, the method
    // returns false before any field is changed.
    try(InputStream input = new FileInputStream("config.ini")) {

      // load a properties file
      properties.load(input);
      String host = properties.getProperty("host");
      String port = properties.getProperty("port");
      String user = properties.getProperty("user");
      txtClient.setText(properties.getProperty("client"));
      txtSID.setText(properties.getProperty("sid"));
      txtSystemNumber.setText(properties.getProperty("systemNumber"));

      txtHost.setText(host);
      txtPort.setText(port);
      txtUserName.setText(user);
    }
    catch (Exception e) { return false; }
    return true;
  }

  public boolean saveProperties() {
    try(FileOutputStream writeFile = new FileOutputStream("config.ini")) {
      // This rewrites config.ini with every key currently held, including extra keys that were
      // loaded from it.
      properties.store(writeFile,null);
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  // замена потока вывода с автоматическим дублированием
  private void replaceStandartSystemOutPrintStream() {

    // Each wrapper first writes to the original stream and then copies the string into the log
    // pane. debug only updates Swing components, so it never writes back into the stream.
    // println(String) and println(Object) pass through print(String) and are copied, but overloads
    // such as print(int) are not.
    System.setOut(new PrintStream(System.out) {
      @Override
      public void print(String s) {
        super.print(s);
        debug(s, false);
      }
    });

    System.setErr(new PrintStream(System.err) {
      @Override
      public void print(String s) {
        super.print(s);
        debug(s, true);
      }
    });
  }
}
