package vrts.vss.sdk.at.lib.core;

/**
 * Wraps the object a native call returns when its type depends on the call, for example the
 * credential extracted from a credential string.
 */
public class AtObject
{
    public AtObject( Object returnedObject )
    {
        m_returnedObject = returnedObject;
    }

    /**
     * Callers cast the result to the type their call returns; a wrong cast fails with
     * ClassCastException.
     */
    public Object getReturnedObject()
    {
        return m_returnedObject;
    }

    private Object m_returnedObject;
}
