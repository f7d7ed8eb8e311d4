/*
 * Holds one command entry: a numeric id, the object kind it acts on, the verb shown in the
 * explorer tree, the command text that is executed, and an optional icon name and tooltip. Apart
 * from the id, verb and command text, the fields can be replaced later through setters, and the
 * icon is looked up only when asked for.
 */
package vrts.vxcs.gui.comgen;

import javax.swing.ImageIcon;

import vrts.vxcs.gui.util.IconTable;

/*
 * Class representing a command.
 */
public class Cmd
{
	private int Id;
	private String sObj;
	private String sVerb;  // As displayed in the explorer tree.
	private String sCmd;   // As executed.
	private String m_IconName = null;
	private String m_Tooltip = null;

	/**
	 * The no-argument form leaves the object, icon name and tooltip null, so getIcon returns null
	 * and getObj returns null for such an entry.
	 */
	public Cmd() {
            Id = 0;
            sVerb = "";
            sCmd = "";
	}

	public Cmd(int id, String obj, String verb, String cmd, String sIconName, String tooltip ) {
            Id = id;
            sObj = obj;
            sVerb = verb;
            sCmd = cmd;
            m_IconName = sIconName;
            m_Tooltip = tooltip;
	}

	public int getId() {
            return Id;
	}

	public String getObj() {
            return sObj;
	}

	public String getVerb() {
            return sVerb;
	}

	public String getCmd() {
            return sCmd;
	}

        public void setIconName(String iconName)
        {
            m_IconName = iconName;
        }
        
        /**
         * Resolves the icon through the shared IconTable on each call rather than caching it; a
         * null icon name short-circuits to null without touching the table.
         */
        public ImageIcon getIcon()
        {
            if(m_IconName == null)
                return(null);
            return(IconTable.getIconTable().getImageIcon(m_IconName));
        }

        public void setTooltip( String toolTip )
        {
            m_Tooltip = toolTip;
        }

        public String getTooltip( )
        {
            return( m_Tooltip );
        }
 }
