/*
 * A JPanel whose padding is fixed when it is built: getInsets returns the same Insets object every
 * time, built from the four constructor values.
 */
package vrts.vxcs.gui.util;

public class InsetPanel extends javax.swing.JPanel
{
	private int		m_Left		= 0, 
					m_Top		= 0, 
					m_Bottom	= 0, 
					m_Right		= 0;
    private java.awt.Insets    m_Insets    = null;
    
    
    public InsetPanel()
    {
		this(0,0,0,0);
    }
    
    
    public InsetPanel(int left, int top, int bottom, int right)
    {
        super();
        
        m_Left		= left;
        m_Top		= top;
        m_Bottom	= bottom;
        m_Right		= right;
        
        // java.awt.Insets takes top, left, bottom, right, so the constructor's left, top, bottom,
        // right order is rearranged here.
        m_Insets	= new java.awt.Insets(m_Top, 
										  m_Left, 
										  m_Bottom, 
										  m_Right);
    }
	
	
	/**
	 * Returns the shared mutable object, so a caller that changes its fields changes this panel's
	 * insets.
	 */
	public java.awt.Insets getInsets()
	{
		return m_Insets;
	}
}
