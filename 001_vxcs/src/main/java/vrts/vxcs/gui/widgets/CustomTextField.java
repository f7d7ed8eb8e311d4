package vrts.vxcs.gui.widgets;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * <CODE>CustomTextField</CODE> implements a host of constraints on the text
 * entered in the TextField. The methods available here can be used to set the
 * supported constraints on the TextFields component.
 * 
 * <p>
 * <code>resetConstraints()</code> can be used to remove all the character
 * constraints on the TextField.
 * 
 * <p>
 * <code>addVCSObjectNameConstraints()</code> restricts the text to letters,
 * digits, '-' and '_', and does not allow a digit as the first character.
 * 
 * <p>
 * <code>setMaxLength()</code> method sets the maximum number of characters
 * allowed in the TextField. Setting this value to -1 would remove any
 * constraint on the number of characters allowed in the TextField.
 */
public class CustomTextField extends JTextField 
{
    /**
     * Every flag below starts off, so a new field accepts any key until a constraint method is
     * called.
     */
    private boolean m_AllowOnlySpecificChars = false;
    private boolean m_AllowSpecialChars      = false;
    private boolean m_AllowOnlyLetters       = false;
    private boolean m_AllowOnlyDigits        = false;
    private boolean m_AllowOnlyDigitsAndLetters 
			     = false;
    private boolean m_NoBegDigits            = false;
    private boolean m_NoBegSpecialChar 	     = false;
    private String  m_SpecificChars          = "";
    private String  m_SpecialChars           = "";
    /**
     * Maximum number of characters; -1 means no limit. Checked only on typed keys and in
     * satisfiesConstraints, never on pasted text.
     */
    private int     m_MaxChar		     = -1;	
    /**
     * Starts true, so only printable ASCII (' ' to '~') can be inserted unless allowNonEnglish is
     * called.
     */
    private boolean m_OnlyEnglish	     = true;

    public CustomTextField()
    {
	super();
	init();
    }

    public CustomTextField(int columns)
    {
	super(columns);
	init();
    }

    /**
	Disallow non-English characters.
	*/
    public void allowOnlyEnglish()
    {
	m_OnlyEnglish = true;
    }

    /**
	Allow non-English characters.
	<p>
	Irrespective of any former calls, this call enables
	allowance of allnon-English characters.
	*/
    public void allowNonEnglish()
    {
	m_OnlyEnglish = false;
    }

    /**
	Only allow letters[a-zA-Z].
	<p>
	The characters can be any case.
	*/
    public void allowOnlyLetters()
    {
        m_AllowOnlyLetters = true;
    }

    /**
	Only allow digits[0-9].
	*/
    public void allowOnlyDigits()
    {
        m_AllowOnlyDigits = true;
    }

    /**
	If this method is invoked, a call to constraint the first
	char as a non-digit is done. The textfield can still contain
	digits (provided other constraints are met), but it may also 
	not contain digits as its first element.
	*/
    public void dontAllowDigitsInBeg()
    {
	m_NoBegDigits    = true;
    }

    /**
	Call this method to allow digits in the beginning.
	Allowing digits in the beginning does NOT mean that 
	all text in the textfield should be digits and soley 
	digits.
	<p>
	If you call this method while some other constraints 
	are also set, then the other constraints will still 
	apply but the first key can be allowed accordingly.
	*/
    public void allowDigitsInBeg()
    {
	m_NoBegDigits    = false;
    }

    /**
	Call this method to allow anything but special chars in 
	the first element of the text area.
	<p>
	Any validation of other contraints will still apply on 
	the keys.
	<p>
	By default this constraint is turned off.
	*/
    public void donotAllowSpecialCharInBeg()
    {
	m_NoBegSpecialChar = true;
    }

    /**
	Call this method to remove the affects of a previous call to 
	donotAllowSpecialCharInBeg().
	*/
    public void allowSpecialCharInBeg()
    {
	m_NoBegSpecialChar = false;
    }

    /**
	Allow only digits and letters in the text area. 
	*/
    public void allowDigitsAndLetters()
    {
	m_AllowOnlyDigitsAndLetters = true;
    }

    /**
	Allow occurance of specific special characters.
	@param specialChars a string containing the special characters 
	one would like to allow.
	*/
    public void allowSpecialCharsAlso(String specialChars)
    {
	m_AllowSpecialChars = true;	
	// Replaces any earlier list rather than adding to it.
	m_SpecialChars      = specialChars;
    }

    /**
	Allow only specific characters. If any of the 
	characters typed is not a part of the list, the key is not
	typed into the textfiled.
	*/
    public void allowOnlySpecificChars(String specificChars)
    {
	m_AllowOnlySpecificChars = true;	
	m_SpecificChars          = specificChars;
    }

    /**
     * Clears the character flags only. The max length, the English-only setting and the stored
     * character lists stay as they were.
     */
    public void resetConstraints()
    {
	m_AllowOnlySpecificChars = false;
	m_AllowSpecialChars      = false;
	m_AllowOnlyLetters       = false;
	m_AllowOnlyDigits        = false;
	m_AllowOnlyDigitsAndLetters = false;
	m_NoBegDigits            = false;
	m_NoBegSpecialChar       = false;
    }

    /**
     * Result: letters, digits, '-' and '_' are allowed, and a digit may not come first. A special
     * char may still come first unless donotAllowSpecialCharInBeg is also called.
     */
    public void addVCSObjectNameConstraints()
    {
        m_AllowOnlyDigitsAndLetters = true;
	allowSpecialCharsAlso("-_");
	dontAllowDigitsInBeg();
    }

    public static CustomTextField getVCSObjectNameTextField(int columns)
    {
	CustomTextField textField = new CustomTextField(columns);
        textField.addVCSObjectNameConstraints();
	return textField;
    }

    public static CustomPasswordField getPasswordTextField(int columns)
    {
	CustomPasswordField ret = new CustomPasswordField(columns);
	ret.allowOnlyEnglish();
	return ret;
    }

    public static CustomTextField getVCSObjectNameTextField()
    {
	CustomTextField textField = new CustomTextField();
        textField.addVCSObjectNameConstraints();
	return textField;
    }

    public void setMaxLength(int maxLen)
    {
	m_MaxChar = maxLen;
    }

    private void init()
    {
	ConstraintKeyListener cListener = new ConstraintKeyListener();
	addKeyListener(cListener);
    }
    
    /**
     * Returns whether one character passes the active constraints. firstKey is true when the
     * character will land at position 0.
     */
    private boolean isKeyValid(char theChar, boolean firstKey)
    {
	// The specific-char list is checked first, so a special char still has to be on that list when
	// both are set.
	if (m_AllowOnlySpecificChars)
        {
            if (!isSpecificChar(theChar))
		return false;
        }
	// A char in the special list is decided here and skips the letter and digit checks below. That
	// is how '-' passes alongside allowDigitsAndLetters.
	if (isSpecialChar(theChar))
	{
	    if (m_AllowSpecialChars)
	    {
		if (firstKey && m_NoBegSpecialChar)
		    return false;
		return true;
	    }

	    // A listed special char is rejected when the special-chars flag is off. With an empty list
	    // nothing matches here.
	    return false;
	}
	/*
	   Let's check against only doing either lerra
	   or digits
	*/
	if ((m_AllowOnlyLetters) && (!Character.isLetter(theChar)))
	    return false;
	if ((m_AllowOnlyDigits) && (!Character.isDigit(theChar)))
	    return false;
	if	  (m_AllowOnlyDigitsAndLetters && (!Character.isLetterOrDigit(theChar)))
	    return false;

	/*
	   the trump constraint 
	   say that char can't be a num
	*/
	if ((m_NoBegDigits) && (firstKey) && (Character.isDigit(theChar)))
		return false;
	return true;
    }

    private boolean isSpecialChar(char theChar)
    {
	int     pos; 
	pos		= m_SpecialChars.indexOf((int)theChar);
	if (pos != -1) // i.e. found at some pos
	    return true;
	return false;
    }

    private boolean isSpecificChar(char theChar)
    {
	int     pos; 
	pos		= m_SpecificChars.indexOf((int)theChar);
	if (pos != -1) // i.e. found at some pos
	    return true;
	return false;
    }

    /**
     * Guesses whether the typed key will become the first character. It answers yes when the caret
     * is at 0 or the whole text is selected, since typing then replaces everything.
     */
    private boolean isFirstKey()
    {
	int selStart = getSelectionStart();
	int selEnd   = getSelectionEnd();
	// Compares the selection start with the key code constant, not with a position.
	if ((selStart == KeyEvent.VK_PERIOD) && 
	    (0 == getText().length()))
	    return true;
	if (selStart == 0)
	{
	    if (selEnd == getText().length())
	        return true;
	}
	    
	/*
	   get the current caret posn
	*/
	if (getCaretPosition() == 0)
	{
	    return true;
	}
	return false;
    }

    class ConstraintKeyListener extends KeyAdapter
    {
	public void keyTyped(KeyEvent e) {
	    char theChar;

	    // Action keys and control characters such as Delete, Enter and Backspace must pass
	    // through, or editing keys would beep and be consumed.
	    if (isNonCharKey(e))
		return ;
	    /*
	        check the total length of the tf
		and calculate against max char
	     */
	    if (m_MaxChar != -1)
	    {
		String value = getText();
		if (null != value)
		    if ((value.length()+1) > m_MaxChar)
		{
		    Toolkit.getDefaultToolkit().beep();
		    e.consume();
		    return;
		}
	    }
	    theChar = e.getKeyChar();
	    // Rejected keys are consumed, so the document never receives them.
	    if (!isKeyValid(theChar, isFirstKey()))
	    {
		Toolkit.getDefaultToolkit().beep();
		e.consume();
		return;
	    }
	}
    }

    /**
     * Swing calls this during construction to build the model, so every insert, including setText
     * and paste, goes through LangValidationDoc.
     */
    protected Document createDefaultModel() 
    {
	return new LangValidationDoc();
    }

    class LangValidationDoc extends PlainDocument
    {
        public void insertString(int offset, String  str, AttributeSet attr) 
		throws BadLocationException 
	{
	    // Null is rejected only in English-only mode. Otherwise a null str reaches str.length().
	    if (m_OnlyEnglish)
		if ((null == str) || (hasNonEnglishChar(str)))
	        	return;
	    int len = str.length();
	    for (int i = 0; i < len ; i++)
	    {
		char c = str.charAt(i);
	        // Only the char at offset 0 counts as first here. The check ignores the text already
	        // after the insert point.
	        if (!isKeyValid(c, 0 == offset && 0 == i))
			return;
	    }
	    // The whole string is refused if any character fails; nothing is partly inserted.
	    super.insertString(offset, str, attr);
	}
    }

    public static boolean isNonEnglishChar(char c)
    {
	// Printable ASCII only; tab, newline and any char above '~' count as non-English.
	if ((c>=' ') && (c <='~'))
	    return false;
	return true;
    }	

    public static boolean hasNonEnglishChar(String s)
    {
	// Null is reported as having no non-English chars.
	if (null == s)
		return false;
	int len = s.length();
	for (int i = 0; i < len; i++)
	    if (isNonEnglishChar(s.charAt(i)))
		return true;
	return false;
    }	

    /**
     * Checks whether a key is a non-charcater key
     * @param ke the key event
     * @return boolean true if Key is non-character key
     */
    private boolean isNonCharKey(KeyEvent ke ) {
        if( ke.isActionKey() ) {
            return true;
        }

        char c = ke.getKeyChar();
        if( (c == KeyEvent.VK_DELETE ) || 
            (c == KeyEvent.VK_ENTER )  ||
            (c == KeyEvent.VK_ESCAPE ) ||
            (c == KeyEvent.VK_TAB )    ||
            (c == KeyEvent.VK_BACK_SPACE) ) {

            return true;
        }
        return false;
    }

    /**
	this call checks at the end of a configuraton as to 
	whether the field contains satisfactory compliance 
	with all the comn used constraints OF IT SELF.
	In other words if the text in this tf were to show up
	suddenly and the tf is asked if it would allow the text,
	the result would be yes.
	The tf may NOT be empty, empty is satisfactory compliance.
	*/
    public boolean satisfiesConstraints()
    {
	if (m_MaxChar != -1)
	{
	    String value = getText();
	    if (null != value)
	        if (value.length() > m_MaxChar)
	    	{
		    return false;
	    	}
	}
	// m_OnlyEnglish is not re-checked here.
	String value = getText();

	if ((null == value) || (value.length() == 0))
	    return true;
	boolean firstKey = true;
	for (int i = 0; i < value.length(); i++)
	{
		char c = value.charAt(i);
		if (!isKeyValid(c, firstKey))
			return false;
		firstKey = false;
	}
	return true;
    }
}
