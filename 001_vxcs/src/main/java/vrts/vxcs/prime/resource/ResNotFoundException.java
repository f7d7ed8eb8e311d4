/*
 * Checked exception about a resource not found, with an optional message.
 */
package vrts.vxcs.prime.resource;

public class ResNotFoundException extends Exception
{
	public ResNotFoundException ()
	{
		super();
	}

	public ResNotFoundException (String s)
	{
		super(s);
	}

}
