package vrts.vss.sdk.at.comm.struct;

/**
 * Holds a group's name, description and id. All three are kept as given and never changed after
 * construction.
 */
public class AtGroupDetails
{
   /**
    *
    *
    * This is the class which is used to hold the group information
    */
   public AtGroupDetails(String grpName, String description,AtGroupId grpid)
   {
       m_grpName = grpName;
       m_description = description;
       m_grpid = grpid;
   }

   /**
    *
    * Returns the Group Name for Which Information is Required
    *
    * @return Group Name
    */
   public String getGroupName()
   {
       return m_grpName;
   }

   /**
    *
    * Returns the Group Description
    *
    * @return Group Description
    */
   public String getDescription()
   {
       return m_description;
   }

   /**
    *
    * Returns the Group Id
    *
    * @return Group Id
    */
   public AtGroupId getGroupId()
   {
       return m_grpid;
   }

   private String m_grpName;
   private String m_description;
   private AtGroupId m_grpid;
}
