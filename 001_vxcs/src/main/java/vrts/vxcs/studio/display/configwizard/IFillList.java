/*
 * Contract for anything that accepts names one at a time into a list.
 */
package vrts.vxcs.studio.display.configwizard;

public interface IFillList
{
	public void addElementToList( String name );
}
