/*
 * Checks that UUIDManager reports this machine's OS UUID: a 36-character hyphenated string that,
 * with its hyphens removed, equals the trimmed contents of /etc/machine-id, so the host must have
 * that file.
 */
package uuid;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class UUIDManagerTest {

    @Test
    public void givesThisMachinesUuid() throws Exception {
        String id = new String(Files.readAllBytes(Paths.get("/etc/machine-id"))).trim();
        UUIDManager manager = UUIDManager.getUUIDManager();
        long client = manager.uuidInitialize();
        String uuid = manager.uuidGetOsUuidStr(client);
        manager.uuidTerminate(client);
        assertEquals(id, uuid.replace("-", ""));
        assertEquals(36, uuid.length());
    }
}
