package MITI.util;

/**
 * Splits a text at a separator character; the escape character takes the character after it
 * literally, so "a\/b/c" with '/' and '\' gives "a/b" and "c".
 */
public class EscapedStringTokenizer
{
	private final String imvText;
	private final char imvSeparator;
	private final char imvEscape;
	private int imvPosition;

	public EscapedStringTokenizer(String theText, char theSeparator, char theEscape)
	{
		imvText = theText == null ? "" : theText;
		imvSeparator = theSeparator;
		imvEscape = theEscape;
		// An empty text has no token.
		imvPosition = imvText.isEmpty() ? 1 : 0;
	}

	/**
	 * @return the next token, unescaped, or null after the last one. Every separator ends a
	 *         token, so "a//b/" gives "a", "", "b" and "". An escape at the very end is kept.
	 */
	public String getNextToken()
	{
		if (imvPosition > imvText.length())
			return null;

		StringBuilder aToken = new StringBuilder();
		while (imvPosition < imvText.length())
		{
			char c = imvText.charAt(imvPosition++);
			if (c == imvEscape && imvPosition < imvText.length())
				aToken.append(imvText.charAt(imvPosition++));
			else if (c == imvSeparator)
				return aToken.toString();
			else
				aToken.append(c);
		}
		// Past the end: the next call returns null.
		imvPosition++;
		return aToken.toString();
	}
}
