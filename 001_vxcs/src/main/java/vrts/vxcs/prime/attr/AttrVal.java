/*
 * Base for one typed attribute value that value collections store, copy with duplicate and compare
 * with isEqual.
 */
package vrts.vxcs.prime.attr;

public abstract class AttrVal
{
	protected abstract void setVal(Object value) throws TypeMismatchedException;
	protected abstract Object getVal();
	protected abstract String printVal();
	public abstract AttrVal duplicate();
	public abstract boolean isEqual(AttrVal av);
}
