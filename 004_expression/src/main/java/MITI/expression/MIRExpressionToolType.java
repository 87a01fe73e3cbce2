/*
 * Converts tool type codes to names and back, using each constant as the index into the names
 * array, so getName and getByName both depend on the array order matching the constants 0 to 21.
 */
package MITI.expression;

public class MIRExpressionToolType {
  public static final int INVALID_VALUE = -1;
  public static final int GENERIC = 0;
  public static final int COGNOS = 1;
  public static final int BO_REPORTER = 2;
  public static final int BO_DESIGNER = 3;
  public static final int BO_WEBI = 4;
  public static final int SQL_SERVER_AS = 5;
  public static final int IBM_CUBEVIEWS = 6;
  public static final int ORACLE_BI = 7;
  public static final int BO_CRYSTAL = 8;
  public static final int SYNCSORT_DMX = 9;
  public static final int INFORMATICA = 10;
  public static final int IBM_DATASTAGE = 11;
  public static final int TALEND = 12;
  public static final int SQL_SERVER_IS = 13;
  public static final int MICROSTRATEGY = 14;
  public static final int ORACLE_DI = 15;
  public static final int TABLEAU = 16;
  public static final int QLIKVIEW = 17;
  public static final int BTEQ = 18;
  public static final int TERADATA_FASTLOAD = 19;
  public static final int TERADATA_FASTEXPORT = 20;
  public static final int SQOOP = 21;


  /**
   * A name need not match its constant: COGNOS maps to "CognosFm" and TERADATA_FASTLOAD to
   * "FastLoad", so getByName("Cognos") returns INVALID_VALUE.
   */
  private static final String[] names = new String[] {
            "Generic", "CognosFm","BoReporter","BoDesigner","BoWebi","SqlServerAs","IbmCubeViews",
            "OracleBi","BoCrystal","SyncsortDmx","Informatica","IbmDataStage","Talend","SqlServerIs", "MicroStrategy", 
            "OracleDi", "Tableau", "QlikView", "Bteq", "FastLoad", "FastExport", "Sqoop"
        };

  public static String getName(int value) {
    // Codes below 0 or from 22 up, including INVALID_VALUE, give an empty string rather than an
    // exception.
    if (value >= 0 && value < names.length)
      return names[value];
    return "";
  }

  public static int getByName(String value) {
    // A linear scan with case-sensitive equals, so a null argument or a differently cased name
    // matches nothing and gives INVALID_VALUE.
    for (int i =0 ; i < names.length; i ++) {
      if (names[i].equals(value))
        return i;
    }
    return INVALID_VALUE;
  }

}
