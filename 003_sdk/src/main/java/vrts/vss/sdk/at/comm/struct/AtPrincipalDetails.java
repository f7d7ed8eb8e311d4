/*
 * Read-only holder for a principal's name, description, user id, locked value and group names. The
 * group array is copied on the way in and again on the way out, so neither the caller's array nor
 * a returned one can change the stored list; the other references are kept as passed.
 */
package vrts.vss.sdk.at.comm.struct;

/**
* This is the class which is used to hold the
* Principal information.
*/
public class AtPrincipalDetails
{
   public AtPrincipalDetails(String prplName, String description,
                             AtUserId userid, int locked, String[] groups )
   {
       m_prplName = prplName;
       m_description = description;
       m_userid = userid;
       m_locked = locked;

       // A null group array stays null, and getGroupInfo then returns null rather than an empty
       // array.
       if( groups != null )
       {
           m_grps = new String[groups.length];
           System.arraycopy( groups, 0, m_grps, 0, groups.length );
       }
       else
           m_grps = null;
   }

   public String getPrincipalName()
   {
       return m_prplName;
   }

   public String getDescription()
   {
       return m_description;
   }
   public String[] getGroupInfo()
   {
       if( m_grps != null )
       {
           String[] toreturn = new String[ m_grps.length ];
           System.arraycopy( m_grps, 0, toreturn, 0, m_grps.length );
           return toreturn;
       }
       
       return null;
   }

   public AtUserId getUserId()
   {
       return m_userid;
   }

   public int isUserLocked()
   {
       return m_locked;
   }

   private String     m_prplName;
   private String       m_description;
   private AtUserId   m_userid;
   private String[]         m_grps;
   private int               m_locked;
}
