package vrts.vxcs.prime.discovery;

/**
* exception thrown when discovery fails.
*/

public class DiscoveryException extends Exception
{
	public DiscoveryException(){}

	/**
	 * AttributeDiscoverer passes a localized message when hadiscover reports no support.
	 */
	public DiscoveryException(String msg){super(msg);}
}
