package MITI.bridges.datatypelib;

import MITI.MIRException;
import MITI.sdk.MIRBaseTypeList;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names MIR data types the way a data store names them. Converters exist for ODBC, whose SQL
 * type names stand for any relational store, and for FILE, whose fields keep the MIR names.
 */
public class MIRDataTypeConverter
{
	/** ODBC type names by the logical names of MIR data types, in upper case. */
	private static final Map<String, String> smvOdbcTypes = new HashMap<String, String>();

	static
	{
		String[][] aNames = {
			{ "CHAR", "CHAR", "CHARACTER" },
			{ "VARCHAR", "VARCHAR", "VARCHAR2", "STRING" },
			{ "LONGVARCHAR", "LONGVARCHAR", "CLOB", "TEXT" },
			{ "WCHAR", "WCHAR", "NCHAR" },
			{ "WVARCHAR", "WVARCHAR", "NVARCHAR", "NVARCHAR2", "NSTRING" },
			{ "WLONGVARCHAR", "WLONGVARCHAR", "NCLOB", "NTEXT" },
			{ "DECIMAL", "DECIMAL", "DEC" },
			{ "NUMERIC", "NUMERIC", "NUMBER" },
			{ "TINYINT", "TINYINT", "BYTE" },
			{ "SMALLINT", "SMALLINT", "SHORT" },
			{ "INTEGER", "INTEGER", "INT", "LONG" },
			{ "BIGINT", "BIGINT" },
			{ "REAL", "REAL" },
			{ "FLOAT", "FLOAT" },
			{ "DOUBLE", "DOUBLE", "DOUBLE PRECISION" },
			{ "BIT", "BIT", "BOOLEAN", "BOOL" },
			{ "BINARY", "BINARY" },
			{ "VARBINARY", "VARBINARY", "RAW" },
			{ "LONGVARBINARY", "LONGVARBINARY", "BLOB", "IMAGE" },
			{ "DATE", "DATE" },
			{ "TIME", "TIME" },
			{ "TIMESTAMP", "TIMESTAMP", "DATETIME" },
			{ "GUID", "GUID", "UNIQUEIDENTIFIER", "UUID" } };
		for (String[] aRow : aNames)
			for (int i = 1; i < aRow.length; i++)
				smvOdbcTypes.put(aRow[i], aRow[0]);
	}

	private final boolean imvKeepNames;
	private final String imvDefaultTypeName;

	/**
	 * @param theDataStore the store whose names are wanted; its version does not matter
	 * @param theDefaultTypeName the name of a data type the store has no name for; with "" such
	 *        a type is an error
	 * @throws MIRException when there is no converter for the store's type
	 */
	public MIRDataTypeConverter(MIRDataStoreVersion theDataStore, String theDefaultTypeName) throws MIRException
	{
		String aType = theDataStore.getDataStoreType();
		imvKeepNames = aType.equalsIgnoreCase("FILE");
		if (!imvKeepNames && !aType.equalsIgnoreCase("ODBC"))
			throw new MIRException("No data type converter for " + theDataStore + ".");
		imvDefaultTypeName = theDefaultTypeName == null ? "" : theDefaultTypeName;
	}

	/**
	 * The store's name of a MIR data type; a size in parentheses is kept: "STRING(20)" gives
	 * "VARCHAR(20)" in ODBC.
	 *
	 * @throws MIRException when the store has no name for the type and there is no default
	 */
	public String getExportTypeName(String theDataType) throws MIRException
	{
		if (imvKeepNames && theDataType != null && !theDataType.isEmpty())
			return theDataType;

		String aLogicalName = MIRBaseTypeList.getLogicalName(theDataType);
		String aName = smvOdbcTypes.get(aLogicalName.toUpperCase(Locale.ROOT));
		if (aName == null)
		{
			if (imvDefaultTypeName.isEmpty())
				throw new MIRException("The data type '" + theDataType + "' has no name in this data store.");
			return imvDefaultTypeName;
		}
		int aSize = theDataType.indexOf('(');
		return aSize < 0 ? aName : aName + theDataType.substring(aSize);
	}
}
