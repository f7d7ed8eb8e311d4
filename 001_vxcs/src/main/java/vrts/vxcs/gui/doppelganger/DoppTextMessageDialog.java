/*
 * A modal dialog that shows a message about one resource, sized to fit the text at most 300 pixels
 * wide. When cancelFlag is true it offers "Run the fix" and Cancel, and the first button sends an
 * hares -action command built from the resource name plus the action and system set through
 * setDoppAction and setSysName. Those setters must be called before the user clicks, or the
 * command is built with empty strings. When cancelFlag is false there is only an OK button, which
 * just closes the dialog.
 */
package vrts.vxcs.gui.doppelganger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.util.PseudoLogger;

public class DoppTextMessageDialog extends JDialog {

	private Resource   m_Resource;
	private JTextArea  textArea;
	private JButton    m_OkBtn;
	private JButton    m_CancelBtn;
	private PageTitle  m_TitlePanel;

	protected boolean m_ExecutingCmd = false;

	/**
	 * Caps the width that getWidthOfTextArea returns; the constructor sets it to 300 before any
	 * sizing happens.
	 */
	private int m_MaxTextAreaWidth;         //the message area width is limited at this max value

	protected int m_cmd_id = -1;

        protected ClusterUpdateHandler m_ClusterUpdater;


	private String     m_Text;

	private boolean m_cancelFlag;

	private String m_doppAction = "";
	private String m_sysName = "";
        String[] m_BuiltCommands;

	/**
	 * DoppTextMessageDialog constructor.
	 */
	public DoppTextMessageDialog(Resource resource, boolean fixit, String text, boolean cancelFlag, JFrame parentFrame) {
		super(parentFrame, GuiUtil.getLocalString("action.dlg.description.title"));

		m_MaxTextAreaWidth          = 300;

                if(fixit)
                    this.setTitle(GuiUtil.getLocalString("action.dlg.fixit.description.title"));

                m_Resource = resource;
                // The resource must be non-null with a group and a cluster, or this line throws;
                // the updater found here is what okClicked uses to send the fix command.
                m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(resource.group().myCluster());

		setModal(true);

		m_Text = text;
		m_cancelFlag = cancelFlag;

		// initControls reads m_Text and m_cancelFlag, so both are assigned first, and it runs
		// before pack so the preferred sizes are known when the dialog is laid out.
		initControls();

		pack();

		Prefs.getPrefs().register(this);
	}


	public void setDoppAction(String doppAction) {
		this.m_doppAction = doppAction;
	}


	public void setSysName(String sysName) {
		this.m_sysName = sysName;
	}
  
	private void initControls()
	{
		InsetPanel mainPan = new InsetPanel(5, 0, 0, 0);
		mainPan.setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setText(m_Text);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.validate();

		// Both helpers read textArea's font, so they can only run after textArea is created. Width
		// is the widest line capped at the maximum, and height is the wrapped-row estimate times
		// the font height.
		textArea.setPreferredSize(new Dimension(getWidthOfTextArea(m_Text), getHeightOfTextArea(m_Text)));
		GuiUtil.setI18nProp(textArea);
		mainPan.add(textArea, BorderLayout.CENTER);

		// OK button config
		if(m_cancelFlag == true)
			m_OkBtn = new JButton("Run the fix");
		else
			m_OkBtn = new JButton(GuiUtil.getLocalString("action.dlg.ok"));

		m_OkBtn.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										okClicked();
									}
								  });

		m_CancelBtn = new JButton(GuiUtil.getLocalString("action.dlg.cancel"));
		m_CancelBtn.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										setVisible(false);
                                        dispose();
									}
								  });

		InsetPanel btnPan = new InsetPanel(2, 0, 0, 2);
		btnPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Add it all together
		btnPan.add(m_OkBtn);
		// In plain message mode no Cancel button is added, so OK is the only button.
		if(m_cancelFlag == true)
			btnPan.add(m_CancelBtn);

		    //override the insets
		InsetPanel btnBorderPan = new InsetPanel(2, 7, 5, 2);
		BorderLayout border = new BorderLayout();
		border.setVgap(3);
		btnBorderPan.setLayout(border);

		btnBorderPan.add(new JSeparator(), BorderLayout.NORTH);
		btnBorderPan.add(btnPan, BorderLayout.CENTER);

		// Page Title
	        m_TitlePanel = new PageTitle("resourceO" , m_Resource.name());
		m_TitlePanel.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));

		// Add it all together
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_TitlePanel, BorderLayout.NORTH);
		getContentPane().add(mainPan, BorderLayout.CENTER);
		getContentPane().add(btnBorderPan, BorderLayout.SOUTH);
	}
  
	public void okClicked() {
		if(m_cancelFlag == true)
		{
			// For example, resource r1, action a and system s1 give "hares -action r1 a 1
			// -actionargs fix -sys s1".
			String cmd = "hares -action " + m_Resource.name() + " " + m_doppAction + " 1" + " -actionargs " + "fix" + " -sys " + m_sysName;

			try {
				if(PseudoLogger.isDebug())
					System.out.println("before command send");

				// A failed send is reported to the user and the dialog stays open.
				m_ClusterUpdater.sendHaCmd(cmd);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage() != null ? e.getMessage() : e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Reached only after a successful send or when not in fix mode, since the catch block
		// returns early.
		dispose();		
	}

	/**
	*this function to get the text area height  for a string
	  differnt from the JAVA defaut component, the height will depend on the Width
	  that is what should be.
	*/

        public int getHeightOfTextArea(String text)
	{
	    int numOfRow = 0;
	    FontMetrics fm = getFontMetrics(textArea.getFont());
	    int blankWidth = fm.charWidth (' ');
	    int textAreaWidth = getWidthOfTextArea(text);

	    String subStr;
	    StringTokenizer lineToken = new StringTokenizer(text, "\n");
	    StringTokenizer spaceToken;

	    while(lineToken.hasMoreElements())
	    {
		numOfRow++;
		int lineWidth = 0;
		subStr = (String) lineToken.nextElement();
				//for each line
		//get the words by space

		spaceToken = new StringTokenizer(subStr, " ");
		while(spaceToken.hasMoreTokens())
		{
                    String value = (String) spaceToken.nextElement();
		    int strWidth = fm.stringWidth(value);

			//add the blank width, a little bit bigger
		    strWidth += blankWidth;

		    if((strWidth + lineWidth) > textAreaWidth)
		    {
			numOfRow = numOfRow + (strWidth + lineWidth)/textAreaWidth;
			lineWidth = 0;
		    }

		    lineWidth += strWidth;
		}
	    }
	    int fontHeight   =  fm.getHeight();

	    return fontHeight*numOfRow;
	}

	/**
	*this function to get the text area width for a string
	*/

	public int getWidthOfTextArea(String text)
	{
	    int textAreaWidth = 0;
	    FontMetrics fm = getFontMetrics(textArea.getFont());

	   String subStr;
	   StringTokenizer lineToken = new StringTokenizer(text, "\n");

	    while(lineToken.hasMoreElements())
	    {
		subStr = (String) lineToken.nextElement();
		int strLen = fm.stringWidth(subStr);
		if(strLen > textAreaWidth)
		{
		    textAreaWidth = strLen;
		}
	    }

	    if(textAreaWidth > m_MaxTextAreaWidth)
		textAreaWidth = m_MaxTextAreaWidth;

	    return textAreaWidth;
	}
}
