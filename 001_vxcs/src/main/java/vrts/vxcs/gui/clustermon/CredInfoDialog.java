/*
 * Builds a modal dialog that shows four credential values in labelled rows: user name, domain,
 * domain type, and the authBroker value under the "issued" label. The startup mode picks the
 * texts, the checkbox and the buttons. showDialog makes a new dialog, passes the trimmed values to
 * setData, then packs, centres and shows it. Because the dialog is modal, setVisible blocks until
 * a button handler hides it, and showDialog then returns the static choice those handlers set. The
 * checkbox writes SHOW_CRED_PREF and saves it as soon as it is clicked.
 */
package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.ipm.ipm.IpmChannel;

/**
 * This dialog displays certain fields of VCSCredInfo. It is used at
 * client login startup, server login startup, and at client show
 * credentials menu option. 
 * For each of them the dialog is slightly different.

 */
 
public class CredInfoDialog extends JDialog {
  /**
   * Holds the four label/value rows stacked top to bottom, and is placed inside a scroll pane at
   * the centre.
   */
  private JPanel mainPanel   = new JPanel();
  private JPanel namePanel   = new InsetPanel(5,1,1,5);
  /**
   * A BoxLayout is bound to the panel it is built with, so it only works once installed on
   * mainPanel, which jbInit does.
   */
  private BoxLayout mainLayout   = new BoxLayout(mainPanel,BoxLayout.Y_AXIS);
  private JLabel nameLabel   = new JLabel();
  private JPanel issuedPanel = new InsetPanel(5,1,1,5);
  private JLabel issuedLabel = new JLabel();
  private JPanel domainTypePanel = new InsetPanel(5,1,1,5);
  private JLabel dtLabel   = new JLabel();
  private JPanel domainPanel = new InsetPanel(5,1,1,5);
  private JLabel domainLabel   = new JLabel();
  private JPanel bottomPanel   = new JPanel();
  private BoxLayout bottomLayout   = new BoxLayout(bottomPanel, BoxLayout.Y_AXIS);
  private JPanel jPanel1   = new JPanel();
  private FlowLayout flowLayout1   = new FlowLayout();
  private JCheckBox showAgainBox   = new JCheckBox();
  private JPanel lastPanel = new JPanel();
  private BoxLayout lastLayout = new BoxLayout(lastPanel,BoxLayout.X_AXIS);
  private JPanel buttonPanel = new JPanel();
  private JButton yesButton = new JButton();
  private JButton cancelButton = new JButton();
  private JPanel continuePanel = new InsetPanel(2,8,2,5);
  private JLabel continueLabel = new JLabel();
  private FlowLayout flowLayout2 = new FlowLayout();
  public static short YES = 0;
  public static short NO  = 1;
  /**
   * Shared by every instance and reset by showDialog before each dialog is shown, so closing with
   * the window button returns -1.
   */
  private static short choice = -1;
  private   JTextArea domainField = new JTextArea();
  private JTextArea nameField = new JTextArea();
  private JTextArea dtField = new JTextArea();
  private JTextArea issuedField = new JTextArea();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JPanel firstPanel = new InsetPanel(2,2, 8, 5);
  private JLabel credLabel = new JLabel();
  private FlowLayout flowLayout3 = new FlowLayout();
  /**
   * Stores "true" while the checkbox is clear and "false" once it is ticked. Any stored value
   * other than "true" starts the dialog with the box ticked.
   */
  public static String SHOW_CRED_PREF = "always_show_serv_creds";
  //Set this value of startup to QUESTION_STARTUP/SERVER_STARTUP/CLIENT_STARTUP to display different fields
  //on the panel
  public static final int QUESTION_STARTUP = 0;
  public static final int SERVER_STARTUP=1;
  public static final int CLIENT_STARTUP=2;
  /**
   * -1 matches no case in jbInit, so every text would stay empty; the constructor replaces it
   * before jbInit runs.
   */
  private int startup = -1;
  /**
   * These texts stay empty when a mode does not set them. For example, CLIENT_STARTUP leaves
   * questionText and boxText as "".
   */
  private String questionText="";
  private String boxText="";
  private String firstText="";
  private String titleText="";
  /**
   * Width 250 with height 0 is the initial preferred size of every value area; setData fits the
   * height to the wrapped text.
   */
  private static Dimension d = new Dimension(250,0);
  
  /**
   *Dialog constructor providing parent, 
   *modal and an int to indicate the startup.
   */
  public CredInfoDialog(Frame frame, boolean modal, int startup) {
    super(frame,modal);
    try {
      this.startup = startup;
      // jbInit switches on startup, so startup must be assigned first.
      jbInit();
    }
    catch(Exception e) {
      // An exception while building is printed and swallowed, so the caller still gets a dialog
      // that may be only partly assembled.
      e.printStackTrace();
    }
  }
  
  
  /**
   * Initialise the dialog
   */
  private void jbInit() throws Exception {
  
    //Based upon the startup type set different text fields 
    //in the dialog show the user differnt dialogs based
    //upon the startup task.
    switch (startup) {
	    // This is the only mode that sets all four texts, because it alone shows the question row
	    // and the cancel button.
	    case QUESTION_STARTUP:
	      firstText = GuiUtil.getLocalString("credinfodialog.firsttext.question");
	      questionText = GuiUtil.getLocalString("credinfodialog.questiontext.question");
	      boxText = GuiUtil.getLocalString("credinfodialog.boxtext.question");
	      titleText = GuiUtil.getLocalString("credinfodialog.titletext.question");
	      break;
	    // The server mode has no question text, and its question row is never added.
	    case SERVER_STARTUP:
	      firstText = GuiUtil.getLocalString("credinfodialog.firsttext.server");
	      boxText = GuiUtil.getLocalString("credinfodialog.boxtext.server");
	      titleText = GuiUtil.getLocalString("credinfodialog.titletext.server");
	      break;
	    // The client mode sets only the heading and the title, since neither the checkbox nor the
	    // question row is shown.
	    case CLIENT_STARTUP:
	      firstText = GuiUtil.getLocalString("credinfodialog.firsttext.client");
	      titleText = GuiUtil.getLocalString("credinfodialog.titletext.client");
	      break;
	    default:
	      break;
	}
    
    setTitle(titleText);
    mainPanel.setLayout(mainLayout);
    namePanel.setLayout(borderLayout1);
    // Every row label is 120 wide, which keeps the value column aligned. The issued label is 34
    // high instead of 17.
    nameLabel.setPreferredSize(new Dimension(120, 17));
    nameLabel.setText(GuiUtil.getLocalString("credinfodialog.username.text"));
    nameLabel.setVerticalAlignment(SwingConstants.TOP);
    nameLabel.setVerticalTextPosition(SwingConstants.TOP);
    issuedPanel.setLayout(borderLayout4);
    issuedLabel.setPreferredSize(new Dimension(120, 34));
    issuedLabel.setText(GuiUtil.getLocalString("credinfodialog.issued.text"));
    issuedLabel.setVerticalAlignment(SwingConstants.TOP);
    issuedLabel.setVerticalTextPosition(SwingConstants.TOP);
    domainTypePanel.setLayout(borderLayout3);
    dtLabel.setPreferredSize(new Dimension(120, 17));
    dtLabel.setText(GuiUtil.getLocalString("credinfodialog.dt.text"));
    dtLabel.setVerticalAlignment(SwingConstants.TOP);
    dtLabel.setVerticalTextPosition(SwingConstants.TOP);
    domainPanel.setLayout(borderLayout2);
    domainLabel.setPreferredSize(new Dimension(120, 17));
    domainLabel.setText(GuiUtil.getLocalString("credinfodialog.domain.text"));
    domainLabel.setVerticalAlignment(SwingConstants.TOP);
    domainLabel.setVerticalTextPosition(SwingConstants.TOP);
    bottomPanel.setLayout(bottomLayout);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    showAgainBox.setAlignmentX((float) 5.0);
    showAgainBox.setText(boxText);
    showAgainBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showAgainBox_actionPerformed(e);
      }
    });
    buttonPanel.setLayout(flowLayout1);
    yesButton.setText(GuiUtil.getLocalString("credinfodialog.okbutton.text"));
    yesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        yesButton_actionPerformed(e);
      }
    });
    lastPanel.setLayout(lastLayout);
    cancelButton.setText(GuiUtil.getLocalString("credinfodialog.cancelbutton.text"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    continueLabel.setHorizontalAlignment(SwingConstants.LEFT);
    continueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    continueLabel.setText(questionText);
    continuePanel.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    getContentPane().setLayout(new BorderLayout());
    domainField.setLineWrap(true);
    nameField.setLineWrap(true);
    dtField.setLineWrap(true);
    issuedField.setLineWrap(true);
    namePanel.setAlignmentY((float) 0);
    credLabel.setText(firstText);
    firstPanel.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    namePanel.add(nameLabel, BorderLayout.WEST);
    namePanel.add(nameField, BorderLayout.CENTER);
    mainPanel.add(namePanel);
    mainPanel.add(domainPanel);
    domainPanel.add(domainLabel, BorderLayout.WEST);
    domainPanel.add(domainField, BorderLayout.CENTER);
    mainPanel.add(domainTypePanel);
    domainTypePanel.add(dtLabel, BorderLayout.WEST);
    domainTypePanel.add(dtField, BorderLayout.CENTER);
    mainPanel.add(issuedPanel);
    issuedPanel.add(issuedLabel, BorderLayout.WEST);
    issuedPanel.add(issuedField, BorderLayout.CENTER);
    getContentPane().add(firstPanel,  BorderLayout.NORTH);
    firstPanel.add(credLabel, null);
    getContentPane().add(bottomPanel,BorderLayout.SOUTH);
    // The question row sits above the separator only in QUESTION_STARTUP.
    if (startup == QUESTION_STARTUP) {
      bottomPanel.add(continuePanel);
    }
    bottomPanel.add(new JSeparator(JSeparator.HORIZONTAL));
    // continueLabel is always put into continuePanel, but it appears only when that panel was
    // attached above.
    continuePanel.add(continueLabel);
    bottomPanel.add(lastPanel);
    // The checkbox is shown in the question and server modes, and in any mode other than
    // CLIENT_STARTUP.
    if (startup != CLIENT_STARTUP)
    {
        lastPanel.add(showAgainBox);
    }
    lastPanel.add(buttonPanel);
    // An empty panel is placed ahead of the buttons in the right-aligned flow.
    buttonPanel.add(jPanel1);
    buttonPanel.add(yesButton);
    // Without the cancel button, the other modes can only return YES, or -1 when the window is
    // closed.
    if (startup == QUESTION_STARTUP) {
      buttonPanel.add(cancelButton);
    }
    // Wrapping the rows in a borderless scroll pane lets long values scroll instead of stretching
    // the dialog past its packed size.
    JScrollPane scrollPane = new JScrollPane(mainPanel);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    JPanel ppp = new JPanel(new BorderLayout());
    ppp.add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(ppp, BorderLayout.CENTER);
    setCommonFieldProperties(domainField);
    setCommonFieldProperties(nameField);
    setCommonFieldProperties(dtField);
    setCommonFieldProperties(issuedField);
    // A missing preference leaves the box clear. Any present value other than "true" ticks it.
    if (Prefs.getPrefs().getPref(SHOW_CRED_PREF) != null)  {
      if (!Prefs.getPrefs().getPref(SHOW_CRED_PREF).equals("true")) {
        showAgainBox.setSelected(true);
      }
    }
  }
  
  /**
   * Because the panel given on the west of each box is identical, create
   * this method to set up appropriate attributes for each area.
   */
  private void setCommonFieldProperties(JTextArea ta) {

    // Gives each value area the same read-only, unfocusable, borderless look on the preference
    // background, so the areas read as plain text beside their labels.
    GuiUtil.setI18nProp(ta);
    ta.setEditable(false);
    ta.setPreferredSize(d);
    ta.setBackground(Prefs.getBgColor());
    // Because the value areas cannot take focus, the yes button can hold focus when showDialog
    // requests it.
    ta.setFocusable(false);
    ta.setBorder(BorderFactory.createEmptyBorder());
  }
  
  /**
   * Set the data of the labels
   */
  public void setData(String name, String domain, String dt, String issued) {
    // The texts must be set before fitHeight runs, because the height is measured from the wrapped
    // content.
    nameField.setText(name);
    domainField.setText(domain);
    dtField.setText(dt);
    issuedField.setText(issued);
    // Each tooltip repeats the full value beside its area.
    nameField.setToolTipText(name);
    domainField.setToolTipText(domain);
    dtField.setToolTipText(dt);
    issuedField.setToolTipText(issued);
    fitHeight(nameField);
    fitHeight(domainField);
    fitHeight(dtField);
    fitHeight(issuedField);
  }

  /**
   * Clearing the preferred size lets the text area compute it from its content. Sizing it to width
   * 250 first makes line wrap split rows at that width, and the measured height is then fixed with
   * width 250. A value that wraps onto three rows gets three rows of height.
   */
  private void fitHeight(JTextArea ta) {
    ta.setPreferredSize(null);
    ta.setSize(d.width, Short.MAX_VALUE);
    ta.setPreferredSize(new Dimension(d.width, ta.getPreferredSize().height));
  }
  
  
  /**
   * For testing purposes
   */
  public static void main(String[] args) {
    // The long test strings force wrapping; the 110-character domain type spans several rows at
    // width 250.
    IpmChannel.VCSCredInfo info = new IpmChannel.VCSCredInfo();
    info.username = "1234567890";
    info.domain = "123456789012345678901234567890";
    info.authBroker = "123456789012345678901234567890123456789012345678901234567890";
    info.domaintype = "12345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
    // The choice that showDialog returns is ignored here.
    showDialog(new JFrame(),info, QUESTION_STARTUP);
  }
  
  
  /**
   * Show the dialog
   */
  public static short showDialog(Frame owner, 
                    IpmChannel.VCSCredInfo info, int startup) {
    // Each call builds a new modal dialog, so no state carries over except the static choice.
    CredInfoDialog cid = new CredInfoDialog(owner,true,startup);
    // Each of the four info fields must be non-null, because trim is called on it.
    String username= info.username.trim();
    String domain  = info.domain.trim();
    String domaintype = info.domaintype.trim();
    String issued= info.authBroker.trim();
    cid.setData(username, domain, domaintype, issued);
    cid.pack();
    cid.yesButton.requestFocus();
    //Center it on the screen
    GuiUtil.centerOnScreen(cid);
    // The reset must come after construction and before the blocking setVisible, so a window-close
    // returns -1.
    choice = -1;
    // Because the dialog is modal, this call returns only after a button handler or a window-close
    // hides it.
    cid.setVisible(true);
    return choice;
    
  }

  /**
   * Handle the no button action
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    // Hiding the dialog ends the blocking setVisible in showDialog, which then returns NO.
    choice = NO;
    setVisible(false);
  }
  
  /**
   * Handle the yes button action
   */
  void yesButton_actionPerformed(ActionEvent e) {
    // Hiding the dialog ends the blocking setVisible in showDialog, which then returns YES.
    choice = YES;
    setVisible(false);
  }
  
  /**
   * Handle the 'don't show again' answer
   */
  void showAgainBox_actionPerformed(ActionEvent e) {
    // The preference is saved on every click, so it keeps its new value even if the user then
    // cancels.
    Prefs prefs = Prefs.getPrefs();
    if (!showAgainBox.isSelected()) {
      prefs.setPref(SHOW_CRED_PREF, "true");
    }
    else {
      prefs.setPref(SHOW_CRED_PREF, "false");
    }
    prefs.savePrefs();
  }
}
