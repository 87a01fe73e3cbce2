package MITI.expression.analyzer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRLineageOptions;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;

import java.util.Collection;

/**
 * Help methods shared among the MIRExpressionAnalyzer classes
 * 
 */

public final class MIRExpressionAnalyzerHelper {

	/**
	 * Oracle, Teradata and DB2 names are upper-cased and Postgres names lower-cased; other types
	 * are returned unchanged. For example, "Orders" becomes "ORDERS" for Oracle and "orders" for
	 * Postgres. Case conversion uses the default locale.
	 */
	public static String getCanonicalName(String value, int dbType) {
		String result = value;

		switch (dbType) {
		case MIRExpressionLangType.ORACLE:
		case MIRExpressionLangType.TERADATA:
		case MIRExpressionLangType.DB2:
			result = result.toUpperCase();
			break;
		case MIRExpressionLangType.POSTGRES:
			result = result.toLowerCase();
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Method that makes a flexible look-up for names received by the parser.
	 * 
	 * @param oName
	 *            Name obtained parser.
	 * @param isQuoted
	 *            True if the name obtained by the parser included quotes.
	 * @param items
	 *            Collection including possible matches.
	 * @param cMode
	 *            Collation mode used to make look-up in case sensitive = false
	 * @return The matching item, or null if none matches.
	 */
	public static <T extends MIRObject> T getItem(String oName, boolean isQuoted, Collection<T> items, CollationMode cMode) {
		// Items are compared by physical name, or by name when that is empty. The first match in
		// iteration order usually wins. A null cMode throws at the switch.
		if (oName == null || items == null)
			return null;

		T result = null;
		for (T aItem : items) {
			String pName = getPhysicalName(aItem);

			switch (cMode) {
			case CaseSensitive:
				if (oName.equals(pName))
					return aItem;
				break;
			// An unquoted name matches ignoring case unless the item carries option CASE_SENSITIVE. For such
			// an item only an exact match counts, and it is kept only as a fallback. A later
			// case-insensitive match on an item without the option still wins. A quoted name needs
			// an exact match.
			case QuotedCaseSensitive:
				if (!isQuoted && oName.equalsIgnoreCase(pName)) {
					if ((aItem instanceof MIRClassifier && ((MIRClassifier) aItem).hasLineageOption(MIRLineageOptions.CASE_SENSITIVE))
							|| (aItem instanceof MIRFeature && ((MIRFeature) aItem).hasLineageOption(MIRLineageOptions.CASE_SENSITIVE))) {
						if (oName.equals(pName))
							result = aItem;
					} else
						return aItem;
				} else if (isQuoted && oName.equals(pName)) {
					return aItem;
				}

				break;
			default:
				if (oName.equalsIgnoreCase(pName))
					return aItem;
				break;
			}
		}

		return result;
	}

	/**
	 * Method interpret the CaseSensitive option and objects.
	 * 
	 * @param value
	 *            Attribute to be set.
	 * @param isQuoted
	 *            Quoted name
	 * @param cMode
	 *            CaseSensitive mode
	 */
	public static void setCollationLineageOption(MIRObject value, boolean isQuoted, CollationMode cMode) {
		// && binds tighter than ||, so CaseSensitive always sets option CASE_SENSITIVE, while
		// QuotedCaseSensitive sets it only for quoted names. Objects that are neither features nor
		// classifiers are left unchanged.
		if (cMode == CollationMode.CaseSensitive || isQuoted && cMode == CollationMode.QuotedCaseSensitive) {
			if (value instanceof MIRFeature)
				((MIRFeature) value).setLineageOption(MIRLineageOptions.CASE_SENSITIVE);
			else if (value instanceof MIRClassifier)
				((MIRClassifier) value).setLineageOption(MIRLineageOptions.CASE_SENSITIVE);
		}
	}

	/**
	 * Returns "" for null, so comparisons in getItem never see a null name from this method.
	 */
	private static String getPhysicalName(MIRObject value) {
		if (value != null) {
			if (value instanceof MIRModelObject) {
				MIRModelObject obj = (MIRModelObject) value;
				if (!obj.getPhysicalName().isEmpty())
					return obj.getPhysicalName();
			}
			return value.getName();
		}
		return "";
	}

}
