/*
 * Preferences tab with two radio buttons for choosing the platform's native look and feel or the
 * Java one, sharing a PreviewDesktop with IconFontPrefsPanel. The constructor builds the buttons,
 * lays them out and calls init. init reads Prefs.isNativePrefSelected into nativeflag and updates
 * the preview. Only after that does the constructor install the native or Metal look and feel
 * through GuiUtil. Selecting a button only changes the preview. getCurrentLnF and isNativeSelected
 * report the choice as "native"/"java" or as a boolean.
 */
package vrts.vxcs.gui.prefs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.util.PlatformSpec;

public class LooknFeelPrefsPanel extends JPanel {

    public static String osName = PlatformSpec.LOCAL_SYS_OSNAME; 

    Prefs prefs = Prefs.getPrefs();

    /** radio button group of the look-n-feel prefs */
    private JRadioButton nativeLF;
    private JRadioButton javaLF;
    private PreviewDesktop m_previewDesktop;
    private JPanel mainpanel = new JPanel();
    private boolean nativeflag =false;

    public LooknFeelPrefsPanel(PreviewDesktop m_previewDesktop_a) {
        m_previewDesktop = m_previewDesktop_a;
	
	// The local look-and-feel name, such as the Windows one, is put in parentheses into the native
	// button's text; for an unrecognized OS the argument stays empty.
	String localosname = getLFName(osName);
 	Object args[] = {""};
	if (null != localosname) {
	    args[0] = "( " + localosname + " )";
	}
	String native_="";
	native_ = GuiUtil.getLocalString("fontcolorprefs.native",args);
	
        nativeLF = new JRadioButton( native_ );
       
	// Reacts only when this button becomes selected, then returns focus to it.
	nativeLF.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) { 
		    if (nativeLF.isSelected() ) {
			showSample();
                        nativeLF.requestFocus();
		    }
		}
	    });
        
	javaLF = new JRadioButton( GuiUtil.getLocalString("fontcolorprefs.java") );
	javaLF.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) { 
                    if (javaLF.isSelected() ) {
			showSample();  
                        javaLF.requestFocus();		
		    }
		}
	    });

	// The group makes the two buttons mutually exclusive.
	ButtonGroup gp = new ButtonGroup();
	gp.add(nativeLF);
	gp.add(javaLF);
        
	layoutComponents(); 
	setBorder( BorderFactory.createEmptyBorder ( 4,4,4,4 ) );
	// init must run before the look and feel is installed, because it fills nativeflag.
	init();

	if (nativeflag)
	    GuiUtil.setNativeLF();
	else
	    GuiUtil.setMetalLF();

    }

    public void init () {

	//if native look and feel selection is found in prefs
	// make the selection
	
	nativeflag =  Prefs.isNativePrefSelected();
	nativeLF.setSelected(nativeflag);
	javaLF.setSelected(!nativeflag);
	//set preview desktop in native or java
	m_previewDesktop.updateDesktop((getCurrentLnF()));
    }
    
    
    private void layoutComponents() {
	//add  sample desktop to main panel
	
	JPanel panel = new JPanel();
	JPanel lnfPanel = new JPanel();
	JPanel panel_ = new InsetPanel(5,20,20,5);


	lnfPanel.setLayout(new GridLayout(2, 1));
	lnfPanel.add(nativeLF);
	lnfPanel.add(javaLF);
        
	panel_.setLayout(new BorderLayout() );
	panel_.add(lnfPanel, BorderLayout.WEST);


	panel.setLayout(new BorderLayout());
	panel.add(panel_, BorderLayout.CENTER);
	
	mainpanel.setLayout(new BorderLayout());
	// Outside Unix the preview desktop sits in this tab; on Unix IconFontPrefsPanel holds it.
	if (!PlatformSpec.isUnixPlat(PlatformSpec.LOCAL_SYS_OSNAME))
	    mainpanel.add(m_previewDesktop,BorderLayout.CENTER);

	mainpanel.add(panel,BorderLayout.EAST);

	setLayout(new BorderLayout());
	add(mainpanel,BorderLayout.CENTER);

    }

    public String getTitle () {
	return GuiUtil.getLocalString ("prefs.tab.fontcolor");
    }
    
    public void cancel () { 
	}

    /**
     * pick up the local name of the look and feel for the operating system
     */
       private String getLFName( String osname )
       {
              String lfname = null;

             
               // Checks for Mac by substring first, then Windows, then Unix; any other OS gives
               // null.
               if ( osname.indexOf( "Mac" ) != -1 )
                       lfname = GuiUtil.getLocalString("lookandfeel.mac");
               else if ( PlatformSpec.isWindowsPlat( osname ) )
                       lfname = GuiUtil.getLocalString("lookandfeel.windows");
               else if ( PlatformSpec.isUnixPlat( osname ) )
                       lfname = GuiUtil.getLocalString("lookandfeel.motif");

               return lfname;
       }
    private void showSample () {
	
	if (nativeLF.isSelected()) {
	    m_previewDesktop.updateDesktop("native");
	}else{
	    m_previewDesktop.updateDesktop("java");
	}
    }
    public void addDesktop() {

	mainpanel.add(m_previewDesktop,BorderLayout.CENTER);
    }
    /**
     * Removes desktop from mainpanel.
     */
    public void removeDesktop() {

	mainpanel.remove(m_previewDesktop);
    }
    
    
    public String getCurrentLnF() {
	
	if(nativeLF.isSelected())
	    return "native";
	else
	    return "java";
    }

    public boolean isNativeSelected() {

	return nativeLF.isSelected();

    }

}
