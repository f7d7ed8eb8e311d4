/*
 * Final wizard page that shows the message CommandProgress left in its result string and lets the
 * user close the wizard. The label is filled at construction and again on each showing(), since
 * the result is set only after the commands have run. Finish and Cancel both dispose the whole
 * wizard.
 */
package vrts.vxcs.gui.notifier;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.InformationPanel;

public class FinishStage extends DefaultWizardPage {
  public static final String PAGE_ID = "FINISH";
  private NotifierWizard m_NotifierWizard;
  private String m_prevPageName;
  private JLabel m_centerLabel;

  public FinishStage(NotifierWizard notifierWizObj,
		 String prevPageName,
		 String nextPageName) {
    super(notifierWizObj, PAGE_ID, prevPageName, nextPageName);

    m_NotifierWizard = notifierWizObj;
    m_prevPageName = prevPageName;
    layoutComponents();
  }

  private void layoutComponents() {

    // top most Lable
    InformationPanel infoPanel = m_parentHandle.getInfoPanel();
    infoPanel.setTitleLabel(GuiUtil.getLocalString("finish.text"));

    // centerPanel
    m_centerLabel = new JLabel();
    // At construction the commands have not run yet, so this text may be empty; showing()
    // refreshes it.
    m_centerLabel.setText( m_NotifierWizard.getCommandProgressPanel( ).getResultStr( ) );

    InsetPanel centerPanel = new InsetPanel(20,10, 20, 20);
    centerPanel.setLayout(new BorderLayout( ));
    centerPanel.add(BorderLayout.CENTER, m_centerLabel);
    m_centerLabel.setLabelFor(centerPanel); // For Screen readers

    InsetPanel mainPanel = new InsetPanel( );
    mainPanel.setLayout(new BorderLayout( ));
    mainPanel.add(BorderLayout.NORTH, infoPanel);
    mainPanel.add(BorderLayout.CENTER, centerPanel);

    this.setLayout(new BorderLayout( ));
    add(BorderLayout.CENTER, mainPanel);
  }

  public void actOnCancel()
  {
  	super.actOnCancel();
	m_NotifierWizard.dispose();
  }

  public String actOnPrevious() {
    return m_prevPageName;
  }

  public void actOnFinish() {
 	super.actOnFinish();
	m_NotifierWizard.dispose();
  }

  public boolean showing() {
    super.showing();
    m_NotifierWizard.showingPage(PAGE_ID);
    m_centerLabel.setText( m_NotifierWizard.getCommandProgressPanel( ).getResultStr( ) );
    // Only Finish stays usable: Cancel and Previous are disabled and Next is hidden, so the wizard
    // cannot step back to the command page.
    m_parentHandle.getControlBar().getFinishButton().setVisible(true);
    m_parentHandle.getControlBar().getFinishButton().setEnabled(true);
    m_parentHandle.getControlBar().getFinishButton().requestFocus();
    m_parentHandle.getControlBar().getCancelButton().setEnabled(false);
    m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
    m_parentHandle.getControlBar().getNextButton().setVisible(false);
    return super.showing();
  }
}
