package vrts.help.viewer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import vrts.help.api.IVxHelp;

/**
 * Stands in for the help viewer library's VxHelpViewer: one shared window that shows a help
 * topic. The help set given to initializeHelp is read as a zip archive whose entries are named
 * by topic id, with or without ".html". The window is titled with the topic id and shows the
 * topic's entry, or only the topic id when the help set has no entry for it (or is not there).
 */
public class VxHelpViewer extends JFrame implements IVxHelp
{
    private static VxHelpViewer instance;

    private String helpSet;
    private JEditorPane page = new JEditorPane();

    private VxHelpViewer()
    {
        page.setEditable(false);
        getContentPane().add(new JScrollPane(page));
        setSize(640, 480);
    }

    public static synchronized VxHelpViewer getInstance()
    {
        if (instance == null)
            instance = new VxHelpViewer();
        return instance;
    }

    public void initializeHelp(String helpSet)
    {
        this.helpSet = helpSet;
    }

    public void setIcon(ImageIcon icon)
    {
        setIconImage(icon.getImage());
    }

    public void displayHelpTopic(String topic)
    {
        setTitle(topic);
        String text = null;
        String name = null;
        try {
            ZipFile zip = new ZipFile(helpSet);
            try {
                ZipEntry entry = zip.getEntry(topic);
                if (entry == null)
                    entry = zip.getEntry(topic + ".html");
                if (entry != null) {
                    name = entry.getName();
                    text = read(zip.getInputStream(entry));
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // no help set file: only the topic id is shown
        }

        if (text == null) {
            page.setContentType("text/plain");
            page.setText(topic);
        } else {
            String lower = name.toLowerCase();
            page.setContentType(lower.endsWith(".html") || lower.endsWith(".htm") ? "text/html" : "text/plain");
            page.setText(text);
        }
        page.setCaretPosition(0);
        setVisible(true);
        toFront();
    }

    public void updateUI()
    {
        SwingUtilities.updateComponentTreeUI(this);
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
