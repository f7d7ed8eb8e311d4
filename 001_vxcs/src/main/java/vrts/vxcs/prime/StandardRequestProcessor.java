package vrts.vxcs.prime;

/**
 * What a cluster's update handler answers about the platform its cluster runs on.
 */
public interface StandardRequestProcessor {
    public String getClusterPlatform();

    public String getSimPlatform();
}
