/*
 * A password field whose document drops an entire inserted string, typed or pasted, if
 * CustomTextField.hasNonEnglishChar flags any part of it. The check is on by default, and
 * allowNonEnglish turns it off.
 */
package vrts.vxcs.gui.widgets;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CustomPasswordField extends JPasswordField
{
private boolean m_OnlyEnglish = true;

public CustomPasswordField()
{
	super();
}

public CustomPasswordField(int nColumns)
{
	super(nColumns);
}
/**
 * Allows the field to accept only English characters.
 */
public void allowOnlyEnglish()
{
	m_OnlyEnglish = true;
}
/**
 * Allows the field to accept Non-English characters.
 */
public void allowNonEnglish()
{
	m_OnlyEnglish = false;
}

protected Document createDefaultModel()
{
	return new LangValidationDoc();
}

class LangValidationDoc extends PlainDocument
{
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException
	{
		// The flag is read on each insertion, so a change applies to the next insertion; text
		// already in the field is not rechecked.
		if (m_OnlyEnglish)
		{
			if (null == str)
			{
				return;
			}
			else if (CustomTextField.hasNonEnglishChar(str))
			{
				return;
			}
		}

		super.insertString(offset, str, attr);
	}
}
}
