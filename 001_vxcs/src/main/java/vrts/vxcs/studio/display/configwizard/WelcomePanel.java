/*
 * First wizard page: a banner image on the left and, beside it, a title and a read-only wrapped
 * block of localized welcome text. The page registers with Prefs so that font-size and
 * look-and-feel changes reach updatefont. Each time the page is shown or focused, it moves
 * keyboard focus to the wizard's Next button.
 */
package vrts.vxcs.studio.display.configwizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.gui.widgets.wizard.DefaultWizardPage;
import vrts.vxcs.gui.widgets.wizard.Wizard;

public class WelcomePanel extends DefaultWizardPage implements IUpdatePrefs {
    public static final String PAGE_ID = "WELCOMEPANEL";

    private JLabel m_ImagePanel;

    private PageTitle pageTitle;
    private JTextArea descArea;
    private InsetPanel descPanel;

    public WelcomePanel(Wizard parent, String id, String title) {
        super(parent, PAGE_ID, id, title);
        Prefs.getPrefs().register(this);
        layoutComponents();
    }

    private void layoutComponents() {
        pageTitle = new PageTitle("addgroup", GuiUtil
                .getLocalString("configwizard.welcomepanel.title"));

        descPanel = new InsetPanel(20, 20, 20, 40);
        descPanel.setLayout(new BorderLayout());

        // A non-editable, word-wrapping JTextArea serves as a multi-line label; its background is
        // copied from the panel so it does not look like an input field.
        descArea = new JTextArea();
        GuiUtil.setI18nProp(descArea);
        descArea.setEditable(false);
        String desc = GuiUtil.getLocalString("configwizard.welcomepanel.text");
        descArea.setText(desc);
        descArea.setOpaque(true);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        // Built as a PLAIN font with the name and size of the preferred label font, whereas
        // updatefont later applies the label font object exactly as returned.
        descArea.setFont(new Font(Prefs.getLabelFont().getName(), Font.PLAIN, Prefs
                .getLabelFont().getSize()));
        descPanel.setBackground(this.getBackground());
        descArea.setBackground(descPanel.getBackground());
        // Screen readers get the page title as the name and the full welcome text as the
        // description.
        descArea.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("configwizard.welcomepanel.title"));
        descArea.getAccessibleContext().setAccessibleDescription(desc);
        descPanel.add("North", descArea);

        m_ImagePanel = new JLabel(ConfigWizard.BannerImage);
        InsetPanel mainPanel = new InsetPanel(5, 35, 20, 20);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add("North", pageTitle);
        mainPanel.add("Center", descPanel);
        setLayout(new BorderLayout());

        this.add("West", m_ImagePanel);
        this.add("Center", mainPanel);

    }

    public void actOnHelp() {
    }

    public boolean showing() {
        // The result of super.showing() is ignored, and this method always returns true.
        super.showing();
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    public void actOnFocus() {
        m_parentHandle.getControlBar().getNextButton().requestFocus();
    }

    public void updateIconFontSize() {
        updatefont();
    }

    public void updateLnF() {
        updatefont();
    }

    /**
     * Shared by both preference callbacks; it re-copies the page background after a look-and-feel
     * change so the text area keeps matching it.
     */
    private void updatefont() {
        descArea.setFont(Prefs.getPrefs().getLabelFont());
        descArea.setBackground(this.getBackground());
        descArea.validate();
        pageTitle.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
    }
}
