/*
 * Checked exception about resource loops, created with or without a message.
 */
package vrts.vxcs.prime.resource;

public class ContainsLoopsException extends Exception
{
	public ContainsLoopsException ()
	{
		super();
	}

	public ContainsLoopsException (String s)
	{
		super(s);
	}

}
