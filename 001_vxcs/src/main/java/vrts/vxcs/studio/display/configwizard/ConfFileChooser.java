/*
 * Shows an open dialog and returns the absolute path of the chosen file or directory, or null if
 * the dialog is not approved.
 */
package vrts.vxcs.studio.display.configwizard;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import vrts.vxcs.util.PrimeUtil;

/**
 * Wraps one JFileChooser so the last directory stays with this instance between calls; a call
 * without a filter drops the one an earlier call set.
 */
public class ConfFileChooser
{
    private String dirPath = null;
    private JFileChooser chooser = null;
    private String filter = null;
    private String description = null;

    public ConfFileChooser(){
        chooser = new JFileChooser();
    }
    /**
     * No parent, the GUI base directory, files and directories, and no filter.
     */
    public String showFileChooser(){
        return showFileChooser(null,null,JFileChooser.FILES_AND_DIRECTORIES,null,null);
    }
    public String showFileChooser(JComponent parentComponent, String dirPath){
         return showFileChooser(parentComponent,dirPath,JFileChooser.FILES_AND_DIRECTORIES,null,null);
    }
    public String showFileChooser(JComponent parentComponent, String dirPath, int selectionMode,
       final String filter, final String description){
        // The fields keep the caller's values, including a null dirPath, before the local fallback
        // below; the filter reads them when it runs.
        this.dirPath = dirPath;
        this.filter = filter;
        this.description = description;
        String fileName = null;
        if(dirPath==null)
            dirPath = PrimeUtil.getGUIBaseDir();
        // If both the given path and the GUI base directory are null, the chooser stays in the
        // directory it last showed.
        if( dirPath != null )
            chooser.setCurrentDirectory(new File(dirPath));
        chooser.setFileSelectionMode(selectionMode);
        if(filter != null){
            chooser.setFileFilter(new FileFilter(){
                public String  getDescription(){
                    return ConfFileChooser.this.description+" ("+ConfFileChooser.this.filter+")";
                }
                // Directories always pass so the user can browse; files pass on a plain suffix
                // match, so with filter .cf the file main.cf is shown and main.cf.bak is not.
                public boolean accept(File f){
                    if(f.isDirectory())
                        return true;
                    if(f.getName().endsWith(ConfFileChooser.this.filter))
                        return true;
                    else
                        return false;
                }
            });
        }else{
            chooser.resetChoosableFileFilters();
        }
        if(chooser.showOpenDialog(parentComponent) ==
                                JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            fileName =  file.getAbsolutePath();
        }
        return fileName;
    }
}
