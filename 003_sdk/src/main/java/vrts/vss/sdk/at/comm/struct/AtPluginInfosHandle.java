package vrts.vss.sdk.at.comm.struct;

/**
 * Passed to and from the native library only; no member of it is used on the Java side.
 */
public class AtPluginInfosHandle
{
}
