package vrts.vxcs.gui.util;

import java.awt.Component;
import java.awt.Frame;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import vrts.vxcs.gui.widgets.TimeOutDialog;

/**
 *
 * This class takes care of VCS message dialogs having error,warning, yes/no,yes/no/cancel buttons.
 *
 *
 */



public class DialogBox
{
	
	public final static int YES = 0;
	public final static int NO=1;
	public final static int CANCEL =2;
	public final static String ERROR= "error";
	public final static String INFO= "info";
	public final static String WARNING= "warning";
	/**
	 * This shared frame is the parent used by showError and showTimeOutError when no component is
	 * given.
	 */
	public static Component parentFrame = new JFrame();
	public static Component oldparentFrame = new JFrame();

  
  static {        
	  Frame rootFrame = JOptionPane.getRootFrame();
	  if ( rootFrame != null)
		  GuiUtil.setVCSFrameIcon(rootFrame);
    //Localized button texts for option panes
    
    java.lang.Object[] defaultSettings = {
	  "OptionPane.cancelButtonText",GuiUtil.getLocalString("dlgbox.common.cancel"),
	  "OptionPane.noButtonText",GuiUtil.getLocalString("dlgbox.common.no"),
	  "OptionPane.okButtonText",GuiUtil.getLocalString("dlgbox.common.ok"),
	  "OptionPane.yesButtonText",GuiUtil.getLocalString("dlgbox.common.yes")
    };
     
    // Installing these defaults makes every JOptionPane in the application use localized Yes, No,
    // OK and Cancel labels, not only the ones in this class.
    UIManager.getDefaults().putDefaults(defaultSettings);     
 
  }
  
	/**
	 * Method used to display message box with Yes /No/Cancel options, passed parent component is null
	 *
	 * @param message, String
	 * @param title, String
	 *
	 * @return int
	 */
	public static int showYesNoCancel(String message,String title)
	{
		return showYesNoCancel(null,message,title);
	}


	/**
	 * Method used to display message box with Yes / No /Cancel options for the pasesed parent component.
	 *
	 * @param parentComponent, Component
	 * @param message, String
	 * @param title, String
	 *
	 * @return int
	 */
	public static int showYesNoCancel(Component parentComponent,String message,String title)
	{

		IconTable icons = IconTable.getIconTable();
		ImageIcon questionIcon = icons.getImageIcon("question_dlg");
		int result = JOptionPane.showConfirmDialog(parentComponent, wordWrapText(message,100),title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,questionIcon);

		// -1 is JOptionPane.CLOSED_OPTION, returned when the dialog is closed without a choice; it
		// is mapped to CANCEL here.
		if (result == JOptionPane.CLOSED_OPTION)
			return CANCEL;
		else
			return result;
	}

	/**
	 * Method used to display message box with Yes / No options, passed parent component is null.
	 *
	 * @param message, String
	 * @param title, String
	 *
	 * @return int
	 */

	public static int showYesNo(String message,String title)
	{
	   return showYesNo(null,message,title);
	}

	/**
	 * Method used to display message box with Yes / No options for the parent component pased.
	 *
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 *
	 * @return int
	 */

	public static int showYesNo(Component component,String message,String title)
	{


		IconTable icons = IconTable.getIconTable();
		ImageIcon questionIcon = icons.getImageIcon("question_dlg");
		int result = JOptionPane.showConfirmDialog(component, wordWrapText(message,100),title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,questionIcon);

		// Closing the window counts as No, so callers only ever see YES or NO.
		if (result == JOptionPane.CLOSED_OPTION)
			return NO;
		else
			return result;

	}



	/**
	 * Method used to display error message with OK button, passed parent component is set to default frame
	 *
	 * @param message, String
	 * @param title, String
	 */

	public static void showError(String message,String title)
	{
		showError(parentFrame,message,title);
	}


	/**
	 * Method used to display error message with OK button,for the passed parent component.
	 *
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showError(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon errorIcon = icons.getImageIcon("error_dlg");
		JOptionPane.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.ERROR_MESSAGE,errorIcon);
	}




	/**
	 * Method used to display error message with OK button,with default parent component.
	 * The dialog is shown through TimeOutDialog.
	 *
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutError(String message,String title)
	{
		showTimeOutError(parentFrame,message,title);
	}


	/**
	 * Method used to display error message with OK button,for the passed parent component.
	 * The dialog is shown through TimeOutDialog.
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutError(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon errorIcon = icons.getImageIcon("error_dlg");
		TimeOutDialog errDialogWithTimeOut = new TimeOutDialog();
		errDialogWithTimeOut.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.ERROR_MESSAGE,errorIcon);
	}



	/**
	 *
	 * Method used to display warning message with OK button, passed parent component is null.
	 *
	 * @param message, String
	 * @param title, String
	 */

	public static void showWarning(String message,String title)
	{
		showWarning(null,message,title);
	}



	/**
	 *
	 * Method used to display warning message with OK button, for the parent component passed.
	 *
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showWarning(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon warningIcon = icons.getImageIcon("warn_dlg");
	  // The message type is ERROR_MESSAGE even for warnings; only the icon differs.
	  JOptionPane.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.ERROR_MESSAGE,warningIcon);
	}

	/**
	 *
	 * Method used to display warning message with OK button, passed parent component is null.
	 * The dialog is shown through TimeOutDialog.
     *
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutWarning(String message,String title)
	{
		showTimeOutWarning(null,message,title);
	}



	/**
	 *
	 * Method used to display warning message with OK button for parent component passed.
	 * The dialog is shown through TimeOutDialog.
	 *
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutWarning(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon warningIcon = icons.getImageIcon("warn_dlg");
              TimeOutDialog warnDialogWithTimeOut = new TimeOutDialog();
	      warnDialogWithTimeOut.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.ERROR_MESSAGE,warningIcon);
	
	}
	/**
	 *
	 * Method used to display info message box with OK button, passed parent component is null.
	 *
	 * @param message, String
	 * @param title, String
	 */

	public static void showInfo(String message,String title)
	{
		showInfo(null,message,title);
	}



	/**
	 *
	 * Method used to display info message box with OK button for parent component passed.
	 *
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showInfo(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon infoIcon = icons.getImageIcon("info_dlg");
         JOptionPane.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.INFORMATION_MESSAGE,infoIcon);
	}


	
	/**
	 *
	 * Method used to display info  message box with OK button, passed parent component is null.
	 * The dialog is shown through TimeOutDialog.
	 *
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutInfo(String message,String title)
	{
		showTimeOutInfo(null,message,title);
	}



	/**
	 *
	 * Method used to display info message box with OK button for parent component passed.
	 * The dialog is shown through TimeOutDialog.
	 * @param component, Component
	 * @param message, String
	 * @param title, String
	 */

	public static void showTimeOutInfo(Component component,String message,String title)
	{
		IconTable icons = IconTable.getIconTable();
		ImageIcon infoIcon = icons.getImageIcon("info_dlg");
                TimeOutDialog infoDialogWithTimeOut = new TimeOutDialog();
                infoDialogWithTimeOut.showMessageDialog(component,wordWrapText(message,100),title,JOptionPane.INFORMATION_MESSAGE,infoIcon);

	}
	/*
	 * This function takes nonwrapped message and maxLineLength(in characters) as argument and
	 * returns wrapped text
	 */
	public static String wordWrapText(String text, int maxLineLength){
		
		// A null or empty message gives an empty string, and so does a negative line length.
		if(text == null||text.length() == 0) return "";
		if(maxLineLength < 0) return "";
		
		String result = "";
		char textArray[] = text.toCharArray();
		int lastBreakIndex = -1;
		int counter = 0;
		int counterFromLast = 0;
		// The scan starts at index 1, so a space at index 0 is never used as a break.
		for(int i=1; i < textArray.length; i++){
			if(textArray[i]==' '){
				lastBreakIndex = i;
				counterFromLast = 0;
			}
			if(lastBreakIndex != -1) counterFromLast ++;
			if(textArray[i]=='\n'){
				lastBreakIndex = -1;
				counter = 0;
			}
			// When the line passes the limit, the most recent space becomes a newline. The count
			// restarts at the number of characters already written after that space.
			if(lastBreakIndex != -1 && counter > maxLineLength){
				textArray[lastBreakIndex] = '\n';
				lastBreakIndex = -1;
				counter = counterFromLast - 1;
			}
			counter ++;			
		}
		result = new String(textArray);
		// The result of replaceAll is discarded, so doubled newlines are kept.
		result.replaceAll("\\n\\n","\\n");
		return result;
		
	}


public static void showMessage(Component component, String message, String title, String type)
{

	IconTable icons = IconTable.getIconTable();
	ArrayList<String> messageList = new ArrayList<String>();
	// The link button is built only when the message splits into at least three parts. Otherwise
	// the wrapped message text is shown.
	messageList = TimeOutDialog.getMessageString(message);
	Object linkPage = null;
	linkPage = wordWrapText(message,100);
 	
	try
	{
	if ( ( messageList != null) && (messageList.size() > 2) )
 		linkPage= TimeOutDialog.generateURL(messageList.get(0),messageList.get(1),messageList.get(2) );
	}catch (URISyntaxException exp)
	{
		exp.printStackTrace();
	}

	// Calls with a type other than ERROR, WARNING or INFO show no dialog; a null type throws.
	if(type.equals(ERROR)) {
		ImageIcon errorIcon = icons.getImageIcon("error_dlg");
		JOptionPane.showMessageDialog(component,linkPage,title,JOptionPane.ERROR_MESSAGE,errorIcon);
	}
	else if (type.equals(WARNING)) {
		ImageIcon warningIcon = icons.getImageIcon("warn_dlg");
		JOptionPane.showMessageDialog(component,linkPage,title,JOptionPane.ERROR_MESSAGE,warningIcon);
	}
	else if(type.equals(INFO)) {
		ImageIcon infoIcon = icons.getImageIcon("info_dlg");
		JOptionPane.showMessageDialog(component,linkPage,title,JOptionPane.INFORMATION_MESSAGE,infoIcon);
	}
}



}//end of class
