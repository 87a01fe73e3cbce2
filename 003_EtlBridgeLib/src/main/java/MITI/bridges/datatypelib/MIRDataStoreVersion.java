package MITI.bridges.datatypelib;

/**
 * A data store type, e.g. "ODBC", with its version.
 */
public class MIRDataStoreVersion
{
	private final String imvDataStoreType;
	private final int imvMajor;
	private final int imvMinor;
	private final int imvRelease;

	public MIRDataStoreVersion(String theDataStoreType, int theMajor, int theMinor, int theRelease)
	{
		imvDataStoreType = theDataStoreType == null ? "" : theDataStoreType;
		imvMajor = theMajor;
		imvMinor = theMinor;
		imvRelease = theRelease;
	}

	public String getDataStoreType()
	{
		return imvDataStoreType;
	}

	/**
	 * @return the type and the version, e.g. "ODBC 1.0.0"
	 */
	@Override
	public String toString()
	{
		return imvDataStoreType + " " + imvMajor + "." + imvMinor + "." + imvRelease;
	}
}
