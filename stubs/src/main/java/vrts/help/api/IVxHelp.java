package vrts.help.api;

/**
 * Stands in for the help viewer library's IVxHelp interface: a viewer that is pointed at a help
 * set before it shows topics.
 */
public interface IVxHelp
{
    /**
     * Names the help set file whose topics the viewer shows.
     */
    void initializeHelp(String helpSet);
}
