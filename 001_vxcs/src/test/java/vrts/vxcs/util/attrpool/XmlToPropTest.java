package vrts.vxcs.util.attrpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlToPropTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes UTF-8 text into the rule's folder, which is removed after each test.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void agentCatalogBecomesPlatformPrefixedProperties() throws Exception {
        // MountPoint has a multi-line description, two possible values and a keyname; FsckOpt has
        // no children at all.
        File xml = write("Mount.xml", "<agent><agent_description>Mounts a file system</agent_description>"
                + "<attributes><MountPoint keyname=\"dir\"><attr_description>Where\nit goes</attr_description>"
                + "<possiblevalues><value>a</value><value>b</value></possiblevalues></MountPoint>"
                + "<FsckOpt/></attributes></agent>");
        // A comment line and a blank line come before the one "name path" entry.
        File catalog = write("catalog", "# agents\n\nMount " + xml.getPath() + "\n");
        File out = new File(dir.getRoot(), "out.properties");

        XmlToProp.main(new String[] {"-agent", "linux", catalog.getPath(), out.getPath()});

        List<String> lines = Files.readAllLines(out.toPath());
        // Index 1: exactly one line comes before the Mount section header.
        assertEquals("#Mount attributes", lines.get(1));
        assertTrue(lines.contains("linux.Mount.agent_description=Mounts a file system"));
        // The newline in the description is written as a backslash and n.
        assertTrue(lines.contains("linux.Mount.MountPoint.Description=Where\\nit goes"));
        // Possible values are joined with commas, in document order.
        assertTrue(lines.contains("linux.Mount.MountPoint.PossibleValues=a,b"));
        assertTrue(lines.contains("linux.Mount.MountPoint.keyname=dir"));
        // no description child: the attribute's own name stands for it
        assertTrue(lines.contains("linux.Mount.FsckOpt.Description=FsckOpt"));
    }

    @Test
    public void clusterFileGivesOneSectionPerObjectKind() throws Exception {
        String kinds = "";
        for (String kind : new String[] {"Cluster", "Group", "System", "Type", "Heartbeat", "Resource"}) {
            kinds += "<" + kind + "><attributes><Name><attr_description>" + kind
                    + " name</attr_description></Name></attributes></" + kind + ">";
        }
        File xml = write("cluster_attrs.xml", "<objects>" + kinds + "</objects>");
        File out = new File(dir.getRoot(), "clus.properties");

        XmlToProp.main(new String[] {"-clus", xml.getPath(), out.getPath()});

        List<String> lines = Files.readAllLines(out.toPath());
        assertTrue(lines.contains("Group.Name.Description=Group name"));
        assertTrue(lines.contains("Resource.Name.Description=Resource name"));
        // Six kinds give six lines starting with #: one header each, and no other comment line.
        assertEquals(6, lines.stream().filter(l -> l.startsWith("#")).count());
    }
}
