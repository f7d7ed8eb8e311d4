/*
 * Holds a global debug flag, off by default, that gates diagnostic printing.
 */
package vrts.vxcs.util;

public class PseudoLogger 
{

	
	private static boolean isDebug = false;
	
	
	public static void setDebugMode(boolean debugMode)
	{
		isDebug = debugMode;
	}
	
	public static boolean isDebug()
	{
		return isDebug;
	}
	
}
