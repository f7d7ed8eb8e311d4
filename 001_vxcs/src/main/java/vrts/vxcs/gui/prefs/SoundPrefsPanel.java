/*
 * Builds the sound tab of the preferences dialog, where each sound event is paired with an .au
 * file name, previewed through AppAudio, and saved to Prefs on apply. The constructor finds where
 * the sound files live, lays out the widgets and wires their listeners, then loads each event's
 * stored sound into an EventSound. The list model holds category strings with EventSound rows
 * after each one. Those EventSound objects are the same ones held in allEvents, so a combo box
 * choice that edits the selected row is what apply later saves. The music_playing flag ties the
 * Start/Stop handlers, the selection listeners and the audio-stopped callback together.
 */
package vrts.vxcs.gui.prefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.vxcs.gui.util.AppAudio;
import vrts.vxcs.gui.util.AudioListener;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.BlinkPanel;
import vrts.vxcs.gui.widgets.JListEx;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PseudoLogger;

/**
 * Class preferences sound tab.
 */
public class SoundPrefsPanel extends JPanel implements PrefsPanel {

    public static final String PREF_SOUND = "sound";
    public static final String GUI_JAR_FILE_NAME = "sounds.jar";
    /**
     * Set by findVCSSoundPath and shared by every instance; fillSoundBox prefixes it to both the
     * jar name and the sounds directory, so it must be set before the combo box is filled.
     */
    private static String VCS_PATH = "";

    /**
     * The renderer uses the blank icon for events whose file is [None] and the speaker icon for
     * all other events; updateIconFontSize reloads both.
     */
    private javax.swing.ImageIcon m_BlankPic = IconTable.getIconTable().
	        getImageIcon("blank");
    private javax.swing.ImageIcon m_SoundPic = IconTable.getIconTable().
	        getImageIcon("smallspeaker");
    private javax.swing.ImageIcon m_ClusPic = IconTable.getIconTable().
	        getImageIcon("clusterO");
    private javax.swing.ImageIcon m_GrpPic = IconTable.getIconTable().
	        getImageIcon("groupO");
    private javax.swing.ImageIcon m_ResPic = IconTable.getIconTable().
	        getImageIcon("resourceO");

    /** The (static) Prefs object. */
    static Prefs soundPrefs = Prefs.getPrefs();

    /** The list of events.*/
    JListEx list;
    /**
     * Replaced with a fresh model in layoutComponents before the list is built, so fillList and
     * the listeners work on that replacement.
     */
    DefaultListModel listModel = new DefaultListModel();
    /**
     * Index 0 always holds [None], because fillSoundBox adds it first; the listeners enable Start
     * only when the combo selection is not index 0.
     */
    DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel() ;

    /** Label for event list.  */
    JLabel eventLabel;

    /** Label for combobox - "Name" */
    JLabel nameLabel;

    /** Vector containing EventSound objects.*/
    Vector allEvents;

    /** Blink panel to preview the sound */
    BlinkPanel
	    blinkPanel;

    /** Sound on off checkbox. */
    JCheckBox soundOnOff;

    /**
     * True from a Start click until clearPreview runs; while it is set, the list and combo box
     * listeners leave the Start and Stop buttons alone so the running preview can still be
     * stopped.
     */
    boolean music_playing = false;

    /** Combo box for listing sound files.*/
    JComboBox soundBox;

    JButton start, stop;

    /**
     * Created in addListeners and handed to AppAudio in the constructor; its audioStopped callback
     * resets the preview controls when playback ends.
     */
    AudioListener sndlistener;

    public AppAudio audio = null;

    /** Create a Sound preference panel. */
    public SoundPrefsPanel() {


	// Find the path to the VCS GUI sound files.
	findVCSSoundPath();
	// layoutComponents must come first, because init selects rows and fills models on widgets it
	// creates.
	layoutComponents();
	init();

	// Runs last because sndlistener exists only after layoutComponents has called addListeners;
	// until this line audio is null, which the Start and Stop handlers check for.
	audio = new AppAudio(sndlistener);
    }


    /** relayout this panel if font and icon size in Prefs change */
    public void updateIconFontSize() {
	IconTable iconadmIT = IconTable.getIconTable();
	javax.swing.ImageIcon[] icons = {
	    iconadmIT.getImageIcon("speakeron"),
	    iconadmIT.getImageIcon("speakeroff") };

	// The first icon of the pair is the idle image, matching the setup in layoutComponents.
	blinkPanel.setStaticImage(icons[0]);

	m_BlankPic = IconTable.getIconTable().
	        getImageIcon("blank");
	m_SoundPic = IconTable.getIconTable().
	        getImageIcon("smallspeaker");
	m_ClusPic = IconTable.getIconTable().
	        getImageIcon("clusterO");
	m_GrpPic = IconTable.getIconTable().
	        getImageIcon("groupO");
	m_ResPic = IconTable.getIconTable().
	        getImageIcon("resourceO");

	list.setFont(Prefs.getLabelFont());

	validate();
    }

    /** update look and feel when user changes color scheme */
    public void updateLnF() {
	list.setFont(Prefs.getLabelFont());
	validate();
    }

    public void layoutComponents() {
	soundOnOff = new JCheckBox(GuiUtil.getLocalString(
	        "soundprefs.soundon"),
	        false);

	// The list is bound to this new model, which is the instance that fillList and the listeners
	// later read through the field.
	listModel = new DefaultListModel();
	list = new JListEx(listModel);
	list.getAccessibleContext().setAccessibleName(
	        GuiUtil.getLocalString("soundprefspanel.events.list"));

	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane listScrollPane = new JScrollPane();
	listScrollPane.setViewportView(list);

	soundBox = new JComboBox(comboBoxModel);
	start = new JButton(GuiUtil.getLocalString("soundprefs.start"));
	stop = new JButton(GuiUtil.getLocalString("soundprefs.stop"));
	nameLabel = new JLabel(GuiUtil.getLocalString("soundprefs.name"));
	nameLabel.setLabelFor(soundBox);
	JPanel sb = new JPanel();
	sb.setLayout(new java.awt.BorderLayout());
	sb.add(nameLabel, java.awt.BorderLayout.NORTH);
	sb.add(soundBox, java.awt.BorderLayout.CENTER);

	IconTable iconadmIT = IconTable.getIconTable();
	javax.swing.ImageIcon[] icons = {
	    iconadmIT.getImageIcon("speakeron"),
	    iconadmIT.getImageIcon("speakeroff") };

	// The two-icon array passed to setStatusMsg is the blink sequence shown while a preview plays;
	// the first icon is also the static image shown when idle.
	blinkPanel = new BlinkPanel();
	blinkPanel.setStaticImage(icons[0]);
	blinkPanel.showStaticImage();
	blinkPanel.setStatusMsg(icons, "");
	blinkPanel.disableMouseClick();
	blinkPanel.enableContinuousBlinking();
	blinkPanel.setPanelAlignment(2);
	blinkPanel.setBlinkFrequency(250);

	JPanel tmpPanel = new JPanel();
	tmpPanel.add(start);
	tmpPanel.add(stop);
	JPanel prevPanel = new JPanel();
	prevPanel.setBorder(new javax.swing.border.CompoundBorder(
	        BorderFactory.createEmptyBorder(2, 0, 0, 0),
	        javax.swing.BorderFactory.createTitledBorder(GuiUtil.
	        getLocalString(
	        "soundprefs.preview"))));
	prevPanel.setLayout(new java.awt.BorderLayout());
	prevPanel.add(blinkPanel, java.awt.BorderLayout.CENTER);
	prevPanel.add(tmpPanel, java.awt.BorderLayout.SOUTH);

	InsetPanel soundPanelPanel = new InsetPanel(5, 2, 2, 5);

	soundPanelPanel.setLayout(new java.awt.BorderLayout());
	soundPanelPanel.add(sb, java.awt.BorderLayout.NORTH);
	soundPanelPanel.add(prevPanel, java.awt.BorderLayout.CENTER);

	eventLabel = new JLabel(GuiUtil.getLocalString("soundprefs.events"));
	InsetPanel eventPanel = new InsetPanel(5, 2, 2, 5);
	eventPanel.setLayout(new java.awt.BorderLayout());
	eventPanel.add(eventLabel, java.awt.BorderLayout.NORTH);
	eventPanel.add(listScrollPane, java.awt.BorderLayout.CENTER);

	JPanel topPanel = new JPanel();
	topPanel.setLayout(new java.awt.BorderLayout());
	topPanel.add(soundOnOff, java.awt.BorderLayout.EAST);
	topPanel.add(new JSeparator(), java.awt.BorderLayout.SOUTH);

	topPanel.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));

	setLayout(new java.awt.BorderLayout());
	add(topPanel, java.awt.BorderLayout.NORTH);
	add(eventPanel, java.awt.BorderLayout.CENTER);
	add(soundPanelPanel, java.awt.BorderLayout.EAST);
	// Called last so that every widget the listeners touch already exists.
	addListeners();

    }


    public void addListeners() {
	list.setCellRenderer(new EventListCellRenderer());
	list.addListSelectionListener(new EventListSelectionListener());

	soundBox.addItemListener(new SoundBoxListener());

	// Lets playback that ends without a Stop click reset the buttons and the blink panel.
	sndlistener = new AudioListener() {
	    public void audioStopped() {
		clearPreview();
	    }
	};

	start.addActionListener(
	        new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		// The flag is set before playback starts so that selection changes made during the preview
		// do not re-enable Start.
		music_playing = true;
		stop.setEnabled(true);
		start.setEnabled(false);

		blinkPanel.blinkStatusMsg();


		// Read the selected file name and send it to
		// AppAudio to play the selected audio file.
		String fname =
		        (String) soundBox.getSelectedItem();

		if (audio != null)
		    audio.playAudio(fname, false);

	    }
	}
	);

	stop.addActionListener(
	        new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		// clearPreview re-enables Start unconditionally, so the code below narrows it again. Start
		// stays enabled only when the selected row is an EventSound whose file is not [None]; a
		// category row or an empty selection disables it.
		if (audio != null)
		    audio.stopAudio();
		clearPreview();

		// Make start button enabled only if there
		// is a valid audio file to play, that is
		// not None.
		Object o = list.getSelectedValue();

		if (o instanceof EventSound) {
		    EventSound tmp =
			    (EventSound) o;
		    if (tmp.getSoundFile().equalsIgnoreCase(
			    "[None]")) {
			start.setEnabled(false);
		    } else {
			start.setEnabled(true);
		    }
		} else {
		    start.setEnabled(false);
		}


	    }
	}
	);

    }


    /** Initialize Preferences tab. */
    public void init() {
	// Initialize soundOnOff checkbox.
	soundOnOff.setSelected(Prefs.getSoundPref());

	// Initialize all events and their sounds.
	String[] soundEvents = SoundObserver.Events;

	// Rebuilt on every init, so earlier unsaved edits to EventSound objects are discarded.
	allEvents = new Vector();

	for (int i = 0; i < soundEvents.length; i++) {

	    String event = soundEvents[i];
	    String sound = soundPrefs.getPref(event);
	    // A missing or empty value for any one event calls setAllDefaultSoundPrefs. Events already
	    // added earlier in the loop keep the values read before that call.
	    if (sound == null || sound.length() < 1) {

		// If this is the first time this preference
		// has been called, set all the sound
		// preferences to their defaults.
		soundPrefs.setAllDefaultSoundPrefs();

	    }

	    // Reads the preference again so the EventSound gets whatever setAllDefaultSoundPrefs may
	    // have stored for this event.
	    allEvents.addElement(new EventSound(event,
		    soundPrefs.getPref(event)));

	}

	fillList();
	fillSoundBox();

	// Selecting row 0 triggers EventListSelectionListener, which syncs the combo box and the Start
	// button to that row.
	list.setSelectedIndex(0);

    }

    /** reset the preview buttons and preview panel */
    public void clearPreview() {
	// Resets to the idle state; Start is enabled here whatever the current selection is.
	music_playing = false;
	start.setEnabled(true);
	stop.setEnabled(false);
	blinkPanel.stopBlinking();
	blinkPanel.showStaticImage();
    }

    /** Add each event category followed by the events
     * belonging to it.
     */
    public void fillList() {

	// Clear the entire list. Listener gets notified automatically.
	listModel.removeAllElements();

	// For each event category, add the category
	// followed by the events whose names start with it.

	for (int i = 0; i < SoundObserver.EventObjects.length; i++) {
	    // Each category is followed by every event whose name starts with it. An event whose name
	    // starts with two categories appears under both. An event matching no category is never
	    // listed, but apply still saves it.
	    String category = SoundObserver.EventObjects[i];
	    listModel.addElement(category);

	    for (int j = 0; j < allEvents.size(); j++) {

		EventSound eventSound = (EventSound) allEvents.
		        elementAt(j);
		if (eventSound.getName().startsWith(category)) {
		    listModel.addElement(eventSound);


		}
	    }
	}

    }

    /** Find the VCS Path to the sounds */
    public void findVCSSoundPath() {
	String classpath = "";
	String oS = PlatformSpec.LOCAL_SYS_OSNAME;

	// On Windows, each class path entry gets a separator appended and the sounds subpath added,
	// for example entry lib becomes lib\vrts/vxcs/gui/sounds/. The first entry that names an
	// existing directory wins. On Unix a fixed directory is used, and on any other platform the
	// path stays empty.
	if (PlatformSpec.isWindowsPlat(oS)) {
	    // Search the class path for the sounds directory.

	    String fullClasspath = System.getProperty("java.class.path");
	    StringTokenizer st = new StringTokenizer(fullClasspath, File.pathSeparator);
	    // Check the classes to find the right path of the sounds files.

	    while (st.hasMoreTokens()) {
		String entry = st.nextToken();
		String fs = System.getProperty("file.separator");

		if (!entry.endsWith(fs)) {
		    entry = entry + fs;
		}


		String vcssoundspath = entry + "vrts/vxcs/gui/sounds/";
		File soundsdir = new File(vcssoundspath);
		if (soundsdir == null) {
		    classpath = "";
		    break;
		}
		// Found the correct path.
		if (soundsdir.exists() && soundsdir.isDirectory()) {
		    classpath = entry;
		    break;
		}

	    }

	} else if (PlatformSpec.isUnixPlat(oS)) {
	    classpath = "/opt/VRTSvcs/gui/lib/";
	}

	// Stored statically, so a later instance overwrites the path for all instances.
	VCS_PATH = classpath;
    }


    /** Find the .au files in the VCS GUI Sounds path. */
    public void fillSoundBox() {

	// The jar is read first. Entries under vrts/vxcs/gui/sounds/ that end in .au are added by
	// their name after the last slash, so vrts/vxcs/gui/sounds/a.au becomes a.au.
	comboBoxModel.removeAllElements();
	String vcsSoundsPath = VCS_PATH;
	String vcsExSndPath = vcsSoundsPath + GUI_JAR_FILE_NAME;
	String fs;

	comboBoxModel.addElement("[None]");

	// Read the sounds from the jar file.
	try {
	    ZipFile vcsExtSndsJar = new ZipFile(vcsExSndPath);
	    Enumeration vcsEnum = vcsExtSndsJar.entries();
	    while (vcsEnum.hasMoreElements()) {

		ZipEntry ze = (ZipEntry) vcsEnum.nextElement();

		String sdName = ze.getName();
		if (sdName.startsWith("vrts/vxcs/gui/sounds/") &&
		        sdName.endsWith(".au")) {
		    int pos = sdName.lastIndexOf("/");
		    comboBoxModel.addElement(sdName.substring(pos + 1,
			    sdName.length()));
		}


	    }
	    vcsExtSndsJar.close();
	} catch (Exception e) {

	    // Any failure while opening or reading the jar falls back to listing the sounds directory.
	    // The fallback runs only when nothing beyond [None] was added, so names already read from
	    // a jar that failed partway are kept.
	    try {
		// If it is VCS with jar file, it is handled above.
		if (comboBoxModel.getSize() == 1) {
		    String vcsExSndLocation = VCS_PATH + "vrts/vxcs/gui/sounds/";
		    String matchdir = "";
		    char matchSep;
		    // Make sure it ends in the default file separator.
		    fs = System.getProperty("file.separator");
		    matchSep = fs.charAt(0);
		    // Adds a trailing slash if missing, then turns every forward slash into the platform
		    // separator, so on Windows each / becomes \.
		    matchdir = new String((vcsExSndLocation.endsWith("/")) ? vcsExSndLocation : vcsExSndLocation + "/");
		    matchdir = matchdir.replace('/', matchSep);

		    // File.list returns null when the path is not a readable directory; that case and an
		    // empty directory both leave only [None].
		    String vcsExSounds[] = new File(matchdir).list();
		    if (vcsExSounds != null && vcsExSounds.length > 0) {
			for (int i = 0; i < vcsExSounds.length; i++) {
			    if (vcsExSounds[i].endsWith(".au")) {
				comboBoxModel.addElement(vcsExSounds[i]);
			    }
			}
		    }

		}


	    } catch (Exception ex) {
		// Errors are swallowed and printed only in debug mode, leaving the combo box with whatever
		// was added so far.
		if (PseudoLogger.isDebug()) {
		    System.out.println("Could not get audio files !" + ex);
		}
	    }

	}


    }


    /** Get the Tab title */
    public String getTitle() {
	return GuiUtil.getLocalString("prefs.tab.sound");
    }

    /** Apply changes to the preferences. */
    public boolean apply() {

	// Save the sound preference.
	if (soundOnOff.isSelected()) {
	    // Writes the on/off flag and then every event in allEvents, including events that no
	    // category lists.
	    soundPrefs.setPref(PREF_SOUND, "on");
	} else {
	    soundPrefs.setPref(PREF_SOUND, "off");
	}

	// Save all events and their sounds.
	for (int i = 0; i < allEvents.size(); i++) {
	    EventSound eventSound = (EventSound) allEvents.elementAt(i);
	    soundPrefs.setPref(eventSound.getName(), eventSound.getSoundFile());

	}

	// A running preview is stopped so no audio outlives the dialog; apply always returns true.
	if (music_playing) {
	    if (audio != null)
		audio.stopAudio();
	    clearPreview();
	}

	return true;

    }

    /** Don't apply changes to the preferences. */
    public void cancel() {
	if (music_playing) {
	    if (audio != null)
		audio.stopAudio();
	    clearPreview();
	}
    }

    public boolean hasUnsavedChanges() {
	return true;
    }


    /** EventSound class denotes each event and its sound. */
    class EventSound {

	String name;
	String soundFile = "[None]";

	EventSound(String name, String soundFile) {
	    this.name = name;
	    this.soundFile = soundFile;

	}

	EventSound(String name) {
	    this.name = name;
	}

	public String getSoundFile() {
	    return soundFile;
	}

	public String getEventName() {
	    // Returns the text after the first underscore: A_B_C gives B_C. When there is no
	    // underscore, indexOf returns -1 and the whole name is returned.
	    return name.substring(name.indexOf("_") + 1);
	}

	public String getName() {
	    return name;
	}

	public void setSoundFile(String soundFile) {
	    this.soundFile = soundFile;
	}

    }

    /**
     * Event rows are indented 25 pixels and labelled with the localized key snd. plus the
     * lowercased event name. Category rows are not indented and take the icon named by the
     * lowercased category plus O; for example, category Group uses key snd.group and icon groupO.
     */
    class EventListCellRenderer extends JLabel implements ListCellRenderer {

	EventListCellRenderer() {
	    setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list,
	        Object value,
	        int index,
	        boolean isSelected,
	        boolean cellHasFocus) {

	    setFont(list.getFont());

	    if (value instanceof EventSound) {
		setBorder(new javax.swing.border.EmptyBorder(0, 25, 0, 0));
		EventSound tmp =
		        (EventSound) value;
		setText(GuiUtil.getLocalString("snd." + tmp.getName().toLowerCase()));
		if (tmp.getSoundFile().equalsIgnoreCase(
		        "[None]")) {
		    setIcon(m_BlankPic);
		} else {
		    setIcon(m_SoundPic);
		}
	    } else {
		setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));
		setText(GuiUtil.getLocalString("snd." + value.toString().toLowerCase()));
		setIcon(IconTable.getIconTable().getImageIcon(value.
		        toString().toLowerCase() + "O"));
	    }

	    // One label instance is reused for every row, so each call must reset the colours, border,
	    // text and icon.
	    setBackground(isSelected ? list.getSelectionBackground() :
	                                list.getBackground());
	    setForeground(isSelected ? list.getSelectionForeground() :
	                                list.getForeground());
	    return this;
	}
    }

    class EventListSelectionListener implements ListSelectionListener {

	public void valueChanged(ListSelectionEvent event) {
	    // Syncs the combo box to the selected row. setSelectedItem fires SoundBoxListener, which
	    // writes the same name back into the event. A stored name that is not among the combo
	    // items leaves the non-editable combo on its previous selection.
	    JList list = (JList) event.getSource();
	    Object o = list.getSelectedValue();
	    if (o instanceof EventSound) {
		EventSound es =
		        (EventSound) listModel.
		        getElementAt(list.getSelectedIndex());
		soundBox.setSelectedItem(es.getSoundFile());
		soundBox.setEnabled(true);
		if (!music_playing) {
		    start.setEnabled(soundBox.getSelectedIndex() != 0);
		}
	    } else {
		// Resetting a category row to [None] also fires SoundBoxListener, but no EventSound is
		// changed because the selected row is a String.
		soundBox.setSelectedIndex(0);
		soundBox.setEnabled(false);
		if (!music_playing) {
		    start.setEnabled(false);
		}
	    }


	    // While a preview plays, Stop is left enabled so it can still end the playback.
	    if (!music_playing) {
		stop.setEnabled(false);

	    }
	}

    }


    class SoundBoxListener implements ItemListener {

	public void itemStateChanged(ItemEvent event) {

	    // Filling the combo model fires item events before any list row is selected; this guard
	    // ignores them.
	    if ((list.getSelectedIndex()) == -1) {
		return;
	    }

	    if (!music_playing) {
		start.setEnabled(soundBox.getSelectedIndex() != 0);
		stop.setEnabled(false);
	    }
	    int selectedListItem = list.getSelectedIndex();
	    Object o = listModel.getElementAt(selectedListItem);

	    if (o instanceof EventSound) {
		EventSound es =
		        (EventSound) o;
		// Edits the EventSound shared with allEvents, so apply saves the new file name; the
		// repaint then swaps the row's icon between blank and speaker.
		es.setSoundFile((String) soundBox.getSelectedItem());
	    }

	    list.repaint();
	}

    }

}
