package MITI.EtlBridgeLib.parameterProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the parameter references of one notation in a text, by a regular expression: group 1
 * of a match is the parameter's name when the expression has a group, else the whole match.
 * For example "\\$\\$(\\w+)" finds "$$MIN_ID" and names it "MIN_ID", "\\$\\$\\w+" names it
 * "$$MIN_ID". Subclasses may find references another way.
 */
public class MIRParameterFinder
{
	/**
	 * Where a search starts, and then where the reference found starts and ends (inclusive).
	 */
	public static class Positions
	{
		public int imvStartPos;
		public int imvEndPos;

		public Positions(int theStartPos, int theEndPos)
		{
			imvStartPos = theStartPos;
			imvEndPos = theEndPos;
		}
	}

	private final Pattern imvPattern;

	/**
	 * @param theReference the regular expression of a reference
	 */
	public MIRParameterFinder(String theReference)
	{
		imvPattern = Pattern.compile(theReference);
	}

	/**
	 * Searches theText from thePositions.imvStartPos. When a reference is found, thePositions is
	 * set to its first and last character, and its name is returned; otherwise "" is returned
	 * and thePositions is left as it was.
	 */
	public String findParameter(String theText, Positions thePositions)
	{
		int aStart = Math.max(thePositions.imvStartPos, 0);
		if (aStart > theText.length())
			return "";
		Matcher aMatcher = imvPattern.matcher(theText);
		// An empty match names nothing; the search goes on past it.
		while (aMatcher.find(aStart))
		{
			String aName = aMatcher.groupCount() > 0 && aMatcher.group(1) != null ? aMatcher.group(1) : aMatcher.group();
			if (aMatcher.end() > aMatcher.start() && !aName.isEmpty())
			{
				thePositions.imvStartPos = aMatcher.start();
				thePositions.imvEndPos = aMatcher.end() - 1;
				return aName;
			}
			aStart = aMatcher.end() + (aMatcher.end() == aMatcher.start() ? 1 : 0);
			if (aStart > theText.length())
				break;
		}
		return "";
	}
}
