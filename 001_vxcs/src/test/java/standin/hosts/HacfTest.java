package standin.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.studio.io.HaParser;

public class HacfTest {

    // The offline editor opens a configuration: the default attributes, then what hacf -cftocmd
    // -display -ce prints for the directory, go through HaParser into the cluster.
    @Test
    public void haParserTakesTheConfigurationHacfPrints() throws Exception {
        File dir = Files.createTempDirectory("hacf").toFile();
        Files.write(new File(dir, "types.cf").toPath(), ("hatype -add Process\n"
            + "haattr -add Process PathName -string -scalar\n"
            + "haattr -add Process Arguments -string -scalar\n"
            + "haattr -add Process Count -int -scalar 5\n").getBytes("UTF-8"));
        Files.write(new File(dir, "main.cf").toPath(), ("haclus -modify ClusterName demo\n"
            + "hasys -add sysA\n"
            + "hagrp -add g1\n"
            + "hagrp -modify g1 SystemList sysA 0\n"
            + "hares -add p1 Process g1\n"
            + "hares -modify p1 PathName \"/bin/my prog\"\n"
            + "hares -modify p1 Arguments \"-x 1\"\n"
            + "hares -modify p1 Count 7\n").getBytes("UTF-8"));

        Cluster c = new ClusterUpdateHandler("HacfTest").getCluster();
        StringBuffer cmds = new StringBuffer(Hacf.toGui(Hacf.parse(Hacf.Defaults.all(), "defaults"), true));
        cmds.append(Hacf.toGui(Hacf.configLines(dir), true));
        assertTrue(HaParser.parse(cmds, c));

        assertNotNull(c.getSysList().get("sysA"));
        assertNotNull(c.allGrpsList().get("g1"));
        Resource p1 = (Resource) c.allResList().get("p1");
        assertEquals("Process", p1.type().name());
        assertEquals("/bin/my prog", p1.getAttr("PathName").getValueOfAttribute());
        assertEquals("-x 1", p1.getAttr("Arguments").getValueOfAttribute());
        assertEquals(9, p1.getAttr("Count").type());
        assertEquals("7", p1.getAttr("Count").getValueOfAttribute());
    }
}
