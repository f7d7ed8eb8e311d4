/*
 * Shows generated command text in a read-only text area inside a scroll pane, with a right-click
 * menu that copies either the current selection or the whole text. On each popup trigger,
 * buildPopup relabels the single menu item and sets selectAll, and the item's action reads that
 * flag to decide whether to select everything before copying. getCommandList splits the text into
 * one string per line for callers that run the commands. The panel's sizes come from named size
 * properties.
 */
package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import vrts.vxcs.gui.util.GuiUtil;

public class CmdDisplayPanel extends JPanel
{
    JTextArea m_TextArea;
    JScrollPane m_ScrollPane;
    private JPopupMenu menu;
    private JMenuItem item;
    /**
     * Written by buildPopup and read by the copy action, so the popup must be rebuilt before each
     * show for the flag to match the item's label.
     */
    boolean selectAll = true;

    public CmdDisplayPanel( FocusListener focusListener )
    {
        super();
        m_TextArea = new JTextArea();
        m_TextArea.setBorder( null);
        m_TextArea.addFocusListener(focusListener);
        m_TextArea.setToolTipText( GuiUtil.getLocalString( "comgen.tooltip.commandpanel") );
        m_ScrollPane = new JScrollPane( m_TextArea );

	this.setLayout( new BorderLayout() );
        add( "Center",  m_ScrollPane );

        menu = new JPopupMenu();
        item = new JMenuItem( GuiUtil.getLocalString( "comgen.cmdpanel.copysel" ) );
        // When selectAll is set, the whole text is selected first so that copy() puts every
        // character on the clipboard; otherwise only the user's existing selection is copied.
        item.addActionListener(new ActionListener()
        {//actionPerformed
            public void actionPerformed( ActionEvent e )
            {
                if(selectAll)
                {
                    m_TextArea.setSelectionStart(0);
                    m_TextArea.setSelectionEnd(m_TextArea.getText().length());
                }
                m_TextArea.copy();
            }
        });
        menu.add( item );
        m_TextArea.addMouseListener(new MouseAdapter()
        {//mouseReleased
            // Popup triggers fire on press on some platforms and on release on others, so press is
            // routed through the same check as release.
            public void mousePressed(MouseEvent e)
            {
                mouseReleased(e);
            }
            public void mouseReleased(MouseEvent e)
            {
                if(e.isPopupTrigger())
                {
                    buildPopup();
                    menu.show( e.getComponent(), e.getX(), e.getY());
                }
            }
        });
     
        // The area stays enabled so text can still be selected and copied, but not editable, so
        // the user cannot change the built command here.
        m_TextArea.setEnabled(true);
        m_TextArea.setEditable(false);
    }
        
     public void buildPopup()
     {
        // An empty selection (start equals end, e.g. caret at 5 with nothing highlighted) switches
        // the item to copy-all; any highlighted range switches it to copy-selection.
        if( m_TextArea.getSelectionStart() == m_TextArea.getSelectionEnd() )
        {
                item.setText( GuiUtil.getLocalString( "comgen.cmdpanel.copyall" ) );
                 selectAll = true;
         }//selection empty
         else
         {
                item.setText( GuiUtil.getLocalString( "comgen.cmdpanel.copysel" ) );
                 selectAll = false;
         }
     }
	public void setRows( int rows ) {
            m_TextArea.setRows( rows );
	}

        public JTextArea getTextArea() {
            return m_TextArea;
        }

	public void append( String builtCmd ) {
            m_TextArea.append( builtCmd );
	}

	public void setText( String cmd ) {
            m_TextArea.setText( cmd );
	}

	/**
	 * Returns null for empty or whitespace-only text; otherwise each newline-separated line
	 * becomes one entry, and StringTokenizer drops empty lines, so "a\n\nb" yields two entries,
	 * "a" and "b".
	 */
	public String[] getCommandList() {
            String text = m_TextArea.getText();
            if( text.trim().length() == 0 )
                return( null );
            Vector lines = new Vector();
            StringTokenizer st = new StringTokenizer( text, "\n", false );
            while(st.hasMoreTokens())
            {
                lines.addElement( st.nextToken() );
            }
            String[]    retList = new String[lines.size()];
            for(int i = 0; i < retList.length; i++)
            {
                retList[i] = (String)lines.elementAt(i);
            }
            return( retList );
	}

        /**
         * Each size getter builds a new Dimension from a property value, so a property change
         * takes effect on the next layout without storing state here.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension( GuiUtil.getSizeFromProp( "cmddisplay.preferredsize" ));
        }
    
        public Dimension getMaximumSize()
        {
            return new Dimension( GuiUtil.getSizeFromProp( "cmddisplay.maxsize" ));
        }
        
        public Dimension getMinimumSize()
        {
            return new Dimension( GuiUtil.getSizeFromProp( "cmddisplay.minsize" ) );
        }

    /**
     * Empties the child containers, such as the scroll pane, rather than detaching them, and
     * removes any non-container child directly.
     */
    public void cleaningUp()
    {
        int componentsCount = getComponentCount();

        for(int i = 0; i < componentsCount; i ++)
        {
            Component c = getComponent(i);

            if(c instanceof Container)
            {
                ((Container)c).removeAll();
            }
            else
            {
                remove(c);
            }
        }
    }


}
