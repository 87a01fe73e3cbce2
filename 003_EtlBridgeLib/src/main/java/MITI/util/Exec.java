package MITI.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the options of a command line given as one text.
 */
public class Exec
{
	/**
	 * Splits the options at blanks; double quotes keep blanks inside a value and are dropped.
	 * Each word starting with '-' is a key; the word after it is its value unless it is a key
	 * too, and a key without a value maps to "". A repeated key keeps its last value. For example
	 * "-ppus -stat \"c:/my stats.txt\" -ri" gives {-ppus="", -stat="c:/my stats.txt", -ri=""}.
	 * Null gives an empty map.
	 */
	public static Map<String, String> getArguments(String theCommandLine)
	{
		Map<String, String> aArguments = new LinkedHashMap<String, String>();
		if (theCommandLine == null)
			return aArguments;

		String aKey = null;
		StringBuilder aWord = new StringBuilder();
		boolean aInQuotes = false, aQuoted = false;
		for (int i = 0; i <= theCommandLine.length(); i++)
		{
			char c = i < theCommandLine.length() ? theCommandLine.charAt(i) : ' ';
			if (c == '"')
			{
				aInQuotes = !aInQuotes;
				aQuoted = true;
			}
			else if (aInQuotes || !Character.isWhitespace(c))
				aWord.append(c);
			else if (aWord.length() > 0 || aQuoted)
			{
				String aText = aWord.toString();
				if (!aQuoted && aText.startsWith("-"))
				{
					aKey = aText;
					aArguments.put(aKey, "");
				}
				else if (aKey != null)
				{
					aArguments.put(aKey, aText);
					aKey = null;
				}
				aWord.setLength(0);
				aQuoted = false;
			}
		}
		return aArguments;
	}
}
