/*
 * Draws one remote cluster as an icon with its name beneath, into an off-screen image for the
 * connectivity view, and supplies its right-click menu. Width, height and position are public
 * fields set from outside, and getDisplayGraphics paints with the icon size read in the
 * constructor or setImage and the text size measured on the first paint after resetFont or
 * setImage. The popup menu is rebuilt on each request from the remote cluster's attributes, and
 * its action opens the declare dialog only once the local configuration can be made writable.
 */
package vrts.vxcs.gui.cteam;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import vrts.vxcs.gui.clustermon.ClusterMap;
import vrts.vxcs.gui.cmdlog.ICommandLauncher;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.util.PseudoLogger;

/**
 * Used to render the remote cluster icon in ConnectivityView.
 */
public class RClusterNode {
    String name=null;
    int state=0;
    /**
     * State codes for setState, which stores any int without checking it against these.
     */
    public static int NORMAL=0;
    public static int CONN_DEAD=1;
    public static int HB_DEAD=2;
    public static int OFFLINE=3;
    Line2D connector=null;
    /**
     * Default icon; setImage replaces it and refreshes the cached size.
     */
    Image remclusImage=IconTable.getIconTable().getImageIcon("remotecluster").getImage();
    int remimght=0;
    int remimgwd=0;
    ConnectivityView cv=null;
    BufferedImage img=null;
    /**
     * When true, the name is drawn even if it is as wide as the node or wider.
     */
    boolean focussed=false;
    /**
     * False until the name's pixel size is measured; strwidth and strheight hold 0 until then, so
     * reqdMinWidth falls back to the icon width.
     */
    boolean doneonce=false;
    boolean selected=false;
    public int width=0;;
    public int height=0;
    public int x=0;
    public int y=0;
    int strwidth=0;
    int strheight=0;

    AbstractAction declareAction=new AbstractAction(GuiUtil.getLocalString("connview.rclus.popup.takeaction")){
	public void actionPerformed(ActionEvent ae){
	    // Stops without opening the dialog when the configuration check returns false.
	    if(!ClusterMap.checkConfigAndMakeRW(myCluster.getLocalCluster(),GuiUtil.getParentFrame(cv.exPanel)))
		return;
	    new DeclareClusterPanel(myCluster,cv.exPanel).showDialog();
	}
    };

    private JPopupMenu pmenu=new JPopupMenu();
    ICommandLauncher cmdChannel=null;
    RCluster myCluster=null;

    public RClusterNode(String name,ConnectivityView cv){
	this.name=name;
	this.cv=cv;
	// The view acts as the ImageObserver; AWT returns -1 here while the image size is not yet
	// known.
	remimght=remclusImage.getHeight(cv);
	remimgwd=remclusImage.getWidth(cv);
	myCluster=cv.clus.getRCluster(name);
	cmdChannel=cv.exPanel.getCmdChannel();
    }

    Line2D getConnectorLine(){
	return connector;
    }
    void setConnectorLine(Line2D lin){
	connector=lin;
    }
    /**
     * The wider of the measured name and the icon, e.g. a 60-pixel name over a 32-pixel icon needs
     * 60.
     */
    int reqdMinWidth(){
	return strwidth>remimgwd?strwidth:remimgwd;
    }
    Image getDisplayGraphics(){
	// A new image is made on each call, so the caller owns the returned one.
	img=(BufferedImage)cv.createImage(width,height);
	Graphics2D g=(Graphics2D)img.getGraphics();
	if(Prefs.isdefColorSelected)
	    g.setColor(Prefs.getBgColor());
	else
	    g.setColor(ConnectivityView.backColor);		
	g.setFont(cv.getFont());
	g.fillRect(0,0,width,height);
	if(selected){
	    if(Prefs.isdefColorSelected)
		g.setColor(Prefs.getLabelBgColor());
	    else
		g.setColor(Prefs.treeBkSelectionColor);
	    // Highlight box behind the label, centred, starting 2 pixels above the icon's bottom and 4
	    // pixels taller than the text line.
	    g.fillRect((width/2)-(strwidth/2),remimght-2,strwidth,strheight+4);
	}
	if(selected)
	{
	    if(Prefs.isdefColorSelected)
		g.setColor(Prefs.getLabelFgColor());
	    else
		g.setColor(Prefs.treeTextSelectionColor);
	}
	else
	    g.setColor(Color.black);
	// Measurement uses the font set above, so after resetFont it follows the view's current font.
	if(!doneonce){
	    FontMetrics fm=g.getFontMetrics();
	    strwidth=fm.stringWidth(name);
	    strheight=fm.getHeight();
	    doneonce=true;
	}
	// Icon centred across the node at the top; width 80 and a 32-pixel icon put it at x=24.
	g.drawImage(remclusImage,(width/2)-(remimgwd/2),0,cv);
	// A name that does not fit is skipped unless the node has focus; a 50-pixel name in an
	// 80-pixel node starts at x=15, with its baseline 10 pixels below the icon's height.
	if(focussed||(strwidth<width))
	    g.drawString(name,(width/2)-(strwidth/2),remimght+10);
	return img;
    }

    public void resetFont(){
	doneonce=false;
    }

    public void setState(int state){
	this.state=state;
    }

    public int getState(){
    	return this.state;
    }

    public void setImage(Image img){
	remclusImage=img;
	remimght=remclusImage.getHeight(cv);
	remimgwd=remclusImage.getWidth(cv);
	doneonce=false;
    }

    /**
     * Returns false, leaving the menu empty, when the cluster has no DeclaredState attribute;
     * getPopupMenu then yields null.
     */
    public boolean buildMenu(){  
	// Updating the UI first makes the reused menu follow any look-and-feel change since it was
	// last shown.
	SwingUtilities.updateComponentTreeUI(pmenu);
	pmenu.setFont(Prefs.getLabelFont());
	pmenu.removeAll();
	Attribute att=myCluster.getAttr("DeclaredState");
	if( att!=null){
	    String state=(String)att.getValueOfAttribute();
	    JLabel lab=new JLabel(name);
	    pmenu.add(lab);
	    pmenu.addSeparator();
	    pmenu.add(declareAction);
	}
	else
	{
	    if(PseudoLogger.isDebug())
	    {
	       System.err.println("Attribute DeclaredState not found in RCluster "+name);

	    }
	    return false;
	}           
	return true;
    }

    public JPopupMenu getPopupMenu(){
	if(this.buildMenu())
	    return pmenu;
	else
	    return null;
    }


    /**
     * Collects each remote group that is online there while its same-named local group is not, and
     * on a yes answer launches a forced online command for each; remote groups with no local
     * counterpart are skipped.
     */
    private void checkFailoverAndFireCmd(){
	ThorList lst=myCluster.allGrpsList();
	Vector v=new Vector(); //For showYesNo.
	Vector v1=new Vector(); //For commands.
	Iterator it=lst.valueIterator();
	while(it.hasNext()){
		Group g=(Group)it.next();
		Group localgrp=cv.clus.getGroup(g.name());
		if(localgrp==null)
			continue;
		//collect groups in state 2 in the remote cluster but not locally
		if ((localgrp.getConsolidatedState() != ThorObject.STATE_ONLINE) && (g.getConsolidatedState() == ThorObject.STATE_ONLINE)){
			v.add(g.name());
			v1.add("hagrp -online -any -force "+g.name());
		}
	}	
	if(!v.isEmpty()){
		int res = DialogBox.showYesNo(cv.exPanel,GuiUtil.getLocalString("rclusternode.popup.failover",new Object[]{getStrForVector(v)}),GuiUtil.getLocalString("rclusternode.popup.failover.question"));
		if (res == DialogBox.YES){
			//hagrp commands...
			cmdChannel.launchCommands(v1,false);
		}
	}
    }

    /**
     * Each name is followed by a newline, so a and b give a, newline, b, newline.
     */
    private String getStrForVector(Vector v){
	StringBuffer sb=new StringBuffer("");
	for(int i=0;i<v.size();i++)
	{
	   sb.append((String)v.get(i)+"\n");
	}
	return sb.toString();
    }

}
