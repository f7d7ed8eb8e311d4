/*
 * A wizard page with the ID CONGRATULATIONS whose layoutComponents returns only a fixed,
 * unlocalised label.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.Component;

import javax.swing.JLabel;

import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;

public class CongratulationsPanel extends DefaultWizardPage
{

	public static final String PAGE_ID = "CONGRATULATIONS";
	public CongratulationsPanel(Wizard wizard,String prevPageName,
                            String nextPageName)
	{
		super(wizard, PAGE_ID, prevPageName,nextPageName);
	}
	/**
	 * Returns the same constant passed to the superclass constructor.
	 */
	public String getPageID()
	{
		return PAGE_ID;
	}

	protected Component layoutComponents()
	{
		return new JLabel("CONGRATULATIONS");
	}
	
	
}
