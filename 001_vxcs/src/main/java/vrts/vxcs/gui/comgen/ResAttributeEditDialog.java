package vrts.vxcs.gui.comgen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.tableview.AttrEditPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.InsetPanel;
import vrts.vxcs.gui.widgets.PageTitle;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;

/**
 * Modal editor for one attribute value of a resource that is not added yet. The value comes and
 * goes in ResAddPanel's form: a scalar as its plain text ("true"/"false" for a boolean), any other
 * dimension as \f-wrapped tokens ("\fa\f\fb\f", an association alternating key and value), and a
 * per-system value as a Hashtable of system name to such a String. Editing is done by the explorer's
 * AttrEditPanel, on an attribute built from the value.
 */
public class ResAttributeEditDialog extends JDialog
{
    public static final String BOOLEAN = GuiUtil.getLocalString("thorargs.ARG_BOOLEAN");
    public static final String SCALAR = GuiUtil.getLocalString("thorargs.ARG_SCALAR");
    public static final String ASSOC = GuiUtil.getLocalString("thorargs.ARG_ASSOC");

    private AttrEditPanel m_editPanel;
    private PageTitle m_Title;
    private int m_Type;
    private int m_Dim;
    private Object m_Result = null;

    /**
     * type and dim are the localized "thorargs." labels that ResAddPanel shows; value is the
     * String or Hashtable held in its table.
     */
    public ResAttributeEditDialog(JFrame parent, Object value, String type, String name, String dim,
                                  String resType, String group, Cluster cluster, boolean localizable)
    {
        super(parent, true);
        GuiUtil.setVCSDialogIcon(this);
        setTitle(GuiUtil.getLocalString("edit.attribute.dlg.title"));
        Prefs.getPrefs().register(this);
        // The localized labels are mapped back to ThorArgs indexes; an unknown label falls to the
        // last index in the range.
        m_Type = argIndex(type, ThorArgs.ARG_INTEGER, ThorArgs.ARG_STRING);
        m_Dim = argIndex(dim, ThorArgs.ARG_SCALAR, ThorArgs.ARG_VECTOR);

        // The panel takes its systems, and the right to make a value per system, from the object;
        // a resource of this type in this group is made for it but never added to the cluster.
        Group grp = (group == null) ? null : (Group) cluster.allGrpsList().get(group);
        // With no group, the type itself owns the attribute and supplies the systems.
        ThorObject owner = cluster.getType(resType);
        if (grp != null)
            owner = new Resource("", cluster.getType(resType), grp);
        ThorList systems = owner.getSysList();

        String scope = AttrEditPanel.GLOBAL;
        Attribute attr;
        if (value instanceof Hashtable) {
            Hashtable sysValues = (Hashtable) value;
            // The per-system attribute starts from an empty global value; each system's value is
            // then added under its name.
            attr = Attribute.makeAttribute(name, makeData(""));
            attr.setSysList(systems);
            attr.toLocal();
            for (Enumeration e = sysValues.keys(); e.hasMoreElements(); ) {
                String sys = (String) e.nextElement();
                attr.addValue(sys, valuesOf(name, (String) sysValues.get(sys)));
            }
            // The panel opens on the first system's value rather than the global one.
            scope = systems.elementAt(0).name();
        } else {
            attr = Attribute.makeAttribute(name, makeData((String) value));
            attr.setSysList(systems);
        }
        attr.setLocalizable(localizable);

        m_editPanel = new AttrEditPanel(cluster);
        m_editPanel.attributeSelected(attr, scope, owner, null);
        layoutComponents();
        pack();
    }

    private void layoutComponents()
    {
        JButton ok = new JButton(GuiUtil.getLocalString("button.title.ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The dialog stays open while the panel refuses the edit.
                if (!m_editPanel.canApplyAction())
                    return;
                try {
                    m_Result = readResult();
                } catch (Exception e) {
                    // A failed read keeps the dialog open and the previous result.
                    e.printStackTrace();
                    return;
                }
                setVisible(false);
            }
        });
        final JButton cancel = new JButton(GuiUtil.getLocalString("button.title.cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Cancel clears any earlier result, so getResultValue answers null.
                m_Result = null;
                setVisible(false);
            }
        });
        // Escape takes the same path as Cancel.
        cancel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cancel.doClick();
            }
        }, "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
           JComponent.WHEN_IN_FOCUSED_WINDOW);

        m_Title = new PageTitle();
        m_Title.updateFont(Prefs.getPrefs().getPrefsAsInt("iconsize"));
        InsetPanel titlePanel = new InsetPanel(5, 5, 5, 5);
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add("North", m_Title);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", titlePanel);
        getContentPane().add("Center", m_editPanel);
        getContentPane().add("South", buttons);
    }

    /**
     * A per-system result walks the panel's system list, since the panel fills its table with the
     * chosen system's value and hands out only the table's content.
     */
    private Object readResult() throws Exception
    {
        // With no LOCAL button, or with it unselected, the value is global and goes back as one
        // String.
        JRadioButton local = (JRadioButton) find(m_editPanel, JRadioButton.class, AttrEditPanel.LOCAL);
        if (local == null || !local.isSelected())
            return toValueString(m_editPanel.getTableData());

        JComboBox systems = (JComboBox) find(m_editPanel, JComboBox.class, null);
        Hashtable result = new Hashtable();
        for (int i = 0; i < systems.getItemCount(); i++) {
            // Selecting an item makes the panel load that system's value into its table. Selection
            // is left on the last system.
            systems.setSelectedIndex(i);
            result.put(systems.getItemAt(i), toValueString(m_editPanel.getTableData()));
        }
        return result;
    }

    private static Component find(Container c, Class cls, String text)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            // A non-null text is used only with JRadioButton as cls, because the match casts to
            // it.
            if (cls.isInstance(children[i]) &&
                    (text == null || text.equals(((JRadioButton) children[i]).getText())))
                return children[i];
            // The search is depth first, and the first match in component order wins.
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], cls, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Table content in ResAddPanel's form; e.g. a vector {"a", "b c"} gives "\fa\f\fb c\f".
     */
    String toValueString(Object[] objs)
    {
        if (m_Dim == ThorArgs.ARG_SCALAR)
            return (objs[0] == null) ? "" : objs[0].toString();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < objs.length; i++) {
            if (m_Dim == ThorArgs.ARG_ASSOC) {
                Object[] pair = (Object[]) objs[i];
                // Each association row is a {key, value} pair. {{"k", "v"}} gives "\fk\f\fv\f".
                sb.append('\f').append(pair[0]).append("\f\f").append(pair[1]).append('\f');
            } else {
                sb.append('\f').append(objs[i]).append('\f');
            }
        }
        return sb.toString();
    }

    private AttrValues valuesOf(String name, String value)
    {
        // One global attribute is built from the string, and its global values are taken out.
        return (AttrValues) Attribute.makeAttribute(name, makeData(value)).values().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);
    }

    /**
     * The type, the dimension, then the values typed as the model keeps them. A scalar is the
     * whole text; other values are split as ResAddPanel splits them, with the type defaults'
     * "quoted words" taken as one token.
     */
    private Vector makeData(String value)
    {
        Vector data = new Vector();
        if (m_Dim == ThorArgs.ARG_SCALAR) {
            // An empty scalar gives no value, except a boolean, whose "" is typed to 0 below.
            if (value.length() != 0 || m_Type == ThorArgs.ARG_BOOLEAN)
                data.addElement(value);
        } else {
            for (Enumeration e = ResAddPanel.separateTokens(value.replace('"', '\f')); e.hasMoreElements(); )
                data.addElement(e.nextElement());
            // An association needs whole pairs.
            if (m_Dim == ThorArgs.ARG_ASSOC && data.size() % 2 != 0)
                data.removeElementAt(data.size() - 1);
        }
        for (int i = 0; i < data.size(); i++) {
            // Association keys stay Strings; only the values at odd positions are typed.
            if (m_Dim != ThorArgs.ARG_ASSOC || i % 2 == 1)
                data.setElementAt(typed((String) data.elementAt(i)), i);
        }
        data.insertElementAt(new Integer(m_Dim), 0);
        // Type is inserted after dimension at index 0, giving [type, dim, values...].
        data.insertElementAt(new Integer(m_Type), 0);
        return data;
    }

    private Object typed(String s)
    {
        if (m_Type == ThorArgs.ARG_STRING)
            return s;
        if (m_Type == ThorArgs.ARG_BOOLEAN)
            return new Integer(s.equals("true") || s.equals("1") ? 1 : 0);
        try {
            // The text is trimmed, so " 5" gives 5. Empty or non-numeric text gives null.
            return new Integer(s.trim());
        } catch (NumberFormatException nfe) {
            // The model's default for an integer or state
            return null;
        }
    }

    private static int argIndex(String label, int from, int to)
    {
        // The search runs from from to to, inclusive, over consecutive ThorArgs indexes.
        for (int i = from; i <= to; i++) {
            if (GuiUtil.getLocalString("thorargs." + ThorArgs.argString[i]).equals(label))
                return i;
        }
        return to;
    }

    public void setTitleIcon(String name)
    {
        m_Title.setIcon(name);
    }

    public void setTitleText(String text)
    {
        m_Title.setViewName(text);
    }

    /**
     * Null when the dialog was cancelled.
     */
    public Object getResultValue()
    {
        return m_Result;
    }

    public void cleanup()
    {
        // This matches the register in the constructor and must run before the dialog is dropped.
        Prefs.getPrefs().unregister(this);
        dispose();
    }
}
