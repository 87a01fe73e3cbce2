/*
 * Maps each language type code to a display name and back; each constant is the index of its name
 * in the names array, so the two must stay in the same order, and codes outside 0 to 16 have no
 * name.
 */
package MITI.expression;

public class MIRExpressionLangType {
  public static final int INVALID_VALUE = -1;
  public static final int GENERIC = 0;
  public static final int ORACLE= 1;
  public static final int SQL_SERVER= 2;
  public static final int DB2= 3;
  public static final int TERADATA= 4;
  public static final int POSTGRES=5;
  public static final int MDX=6;
  public static final int JAVA=7;
  public static final int BASIC=8;
  public static final int TOOL=9;
  public static final int MYSQL=10;
  public static final int HIVE=11;
  public static final int ACCESS=12;
  public static final int VECTORWISE=13;
  public static final int ORACLE_BI=14;
  public static final int CASSANDRA=15;
  public static final int VERTICA=16;


  /**
   * Seventeen entries, one for each code from 0 to 16, so a new constant needs its name appended
   * at the matching index.
   */
  private static final String[] names = new String[] {
            "Generic", "Oracle", "SqlServer", "Db2", "Teradata", "Postgres", "Mdx",
            "Java", "Basic", "Tool", "MySql", "Hive", "Access", "VectorWise", "OracleBi", "Cassandra", "Vertica"
        };

  public static String getName(int value) {
      // The bounds check makes INVALID_VALUE and unknown codes return an empty string; for
      // example, getName(17) gives "".
      if (value >= 0 && value < names.length)
        return names[value];
      return "";
  }

  public static int getByName(String value) {
      for (int i =0 ; i < names.length; i ++) {
        // The match is exact and case-sensitive: getByName("Vertica") gives 16, but "VERTICA" or
        // null gives INVALID_VALUE.
        if (names[i].equals(value))
          return i;
      }
      return INVALID_VALUE;
  }
}
