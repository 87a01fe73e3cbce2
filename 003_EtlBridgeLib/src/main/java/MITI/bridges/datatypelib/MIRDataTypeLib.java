package MITI.bridges.datatypelib;

import MITI.sdk.MIRStoreModel;

/**
 * Data store facts of store models.
 */
public class MIRDataTypeLib
{
	/**
	 * The data store of a store model, read from its system type: a type name, optionally
	 * followed by a blank and a version of up to three numbers. "Oracle 11.2" gives Oracle 11.2.0,
	 * "ODBC" gives ODBC 0.0.0.
	 */
	public static MIRDataStoreVersion getDataStore(MIRStoreModel theModel)
	{
		String aSystemType = theModel.getSystemType().trim();
		int[] aVersion = new int[3];
		int aBlank = aSystemType.lastIndexOf(' ');
		String aLast = aSystemType.substring(aBlank + 1);
		if (aBlank > 0 && aLast.matches("\\d{1,9}(\\.\\d{1,9}){0,2}"))
		{
			String[] aNumbers = aLast.split("\\.");
			for (int i = 0; i < aNumbers.length; i++)
				aVersion[i] = Integer.parseInt(aNumbers[i]);
			aSystemType = aSystemType.substring(0, aBlank).trim();
		}
		return new MIRDataStoreVersion(aSystemType, aVersion[0], aVersion[1], aVersion[2]);
	}
}
