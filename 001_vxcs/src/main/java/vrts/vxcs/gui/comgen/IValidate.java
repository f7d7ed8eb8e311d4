package vrts.vxcs.gui.comgen;

public interface IValidate {
    /**
     * Returns the names that clash, if any.
     */
    public String[] processNameClash();
    // validates the data fields
    public boolean doValidations();
}
