package MITI.statistics;

import MITI.util.Exec;

import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the objects of the models of an import, per group, model and kind of object.
 */
public class Statistics
{
	/** The option that turns statistics on; its value names the file they are meant for. */
	private static final String OPTION = "-stat";

	private final String imvDescription;
	/** Counts keyed by group, then model name, then kind. */
	private final TreeMap<String, TreeMap<String, TreeMap<Short, Integer>>> imvModelCounters =
			new TreeMap<String, TreeMap<String, TreeMap<Short, Integer>>>();

	/**
	 * @param theDescription describes the import counted, e.g. its metadata origin's description
	 */
	public Statistics(String theDescription)
	{
		imvDescription = theDescription == null ? "" : theDescription;
	}

	/**
	 * Tells whether the options hold -stat; if so, its value (or "") replaces the file name.
	 */
	public static boolean isStatisticsOn(String theOptions, StringBuilder theFile)
	{
		Map<String, String> aArguments = Exec.getArguments(theOptions);
		if (!aArguments.containsKey(OPTION))
			return false;
		theFile.replace(0, theFile.length(), aArguments.get(OPTION));
		return true;
	}

	/**
	 * Adds theCount to the counter of theKind (an element type id) of the model in the group.
	 */
	public synchronized void incModelCounter(String theGroup, String theModelName, short theKind, int theCount)
	{
		imvModelCounters.computeIfAbsent(theGroup, g -> new TreeMap<String, TreeMap<Short, Integer>>())
			.computeIfAbsent(theModelName, m -> new TreeMap<Short, Integer>())
			.merge(theKind, theCount, Integer::sum);
	}

	/**
	 * The description, then one line per group and model: "group/model: kind=count ...".
	 */
	@Override
	public synchronized String toString()
	{
		StringBuilder aText = new StringBuilder(imvDescription);
		imvModelCounters.forEach((aGroup, aModels) -> aModels.forEach((aModel, aCounts) -> {
			aText.append('\n').append(aGroup).append('/').append(aModel).append(':');
			aCounts.forEach((aKind, aCount) -> aText.append(' ').append(aKind).append('=').append(aCount));
		}));
		return aText.toString();
	}
}
