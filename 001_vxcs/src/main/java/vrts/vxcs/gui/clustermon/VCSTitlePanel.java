/*
 * Shows the "VCSlogo" image from the shared icon table, unpadded and with a localized accessible
 * name, on the west side of a BorderLayout panel.
 */
package vrts.vxcs.gui.clustermon;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.gui.widgets.ImgPanel;

/**
 *The logo at the top of the cluster monitor main frame.
 **/
public class VCSTitlePanel extends JPanel {

  JLabel jLabel1   = new JLabel();
  String title = null;
  
  public VCSTitlePanel() {
      setLayout(new BorderLayout());
      IconTable itab = IconTable.getIconTable();
      // The image comes from the shared IconTable singleton under the "VCSlogo" key.
      ImgPanel titleImgPan = new ImgPanel(itab.getIcon("VCSlogo"));
      titleImgPan.setPadding(0);
      titleImgPan.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("vcstitlepanel.verilogo"));
      add(titleImgPan,BorderLayout.WEST);
  }
}
