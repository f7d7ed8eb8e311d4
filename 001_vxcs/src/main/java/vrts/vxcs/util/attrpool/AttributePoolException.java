package vrts.vxcs.util.attrpool;

public class AttributePoolException extends Exception
{
  public AttributePoolException()
  {
  }

  /**
   * Constructor of AttributePoolException
   * @param filename The name of the xml file which is being parsed.
   * @param message The reason for the Exception.
   */
  public AttributePoolException(String filename, String message)
  {
    // The message is the file name and the reason joined by "->", so every message starts with the
    // file it came from.
    super(filename + "->" + message);
  }

}
