package vrts.vxcs.prime;

/**
 * @exclude This interface specifies what the freeze state looks like for
 * any object that can be frozen.
 */
public interface HasFrozenStates
{
    /**
     * Temporary and persistent freezes are reported separately; isFrozen gives the combined
     * answer.
     */
    public boolean        isTempFrozen();
    public boolean        isPersFrozen();

    public boolean        isFrozen();
}
