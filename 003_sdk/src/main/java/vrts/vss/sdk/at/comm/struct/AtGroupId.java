package vrts.vss.sdk.at.comm.struct;

/**
 * Which id field applies depends on the tag. The unused one keeps its default: -1 for the int id,
 * null for the string id.
 */
public class AtGroupId
{
    /**
    *
    * This is the class which is used to hold a group id,
    * either as an int or as a string depending on the tag type.
    */
    public AtGroupId(int tagType, String grpid)
    {
        m_tagValue = tagType;
        m_stringid = grpid;
    }

    public AtGroupId(int tagType, int grpid)
    {
        m_tagValue = tagType;
        m_intid = grpid;
    }

    /**
    *
    * Returns the tagValue indicating the type of the id
    *
    * @return tag type
    */
    public int getTagType()
    {
        return m_tagValue;
    }

    /**
     * These tag constants are private and unused in this class. Callers pass the tag value as a
     * plain int.
     */
    private static int TAG_INVALID = 0;
    private static int TAG_INT = 1;
    private static int TAG_STRING = 2;
    private int m_tagValue;
    private int m_intid = -1;
    private String m_stringid = null;
}
