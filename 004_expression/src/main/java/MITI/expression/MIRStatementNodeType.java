/*
 * Names the kinds of statement node as int codes 0 to 24, with lookups between code and name that
 * rely on each code being the index of its name; MIRExpressionAnalyzer.buildReference tags the
 * statement it creates with REFERENCE.
 */
package MITI.expression;

public class MIRStatementNodeType {
    public static final int INVALID_VALUE=-1;
    public static final int FORMULA=0;
    public static final int SELECT=1;
    public static final int INSERT=2;
    public static final int UPDATE=3;
    public static final int REFERENCE=4;
    public static final int CREATE=5;
    public static final int UNION=6;
    public static final int BODY=7;
    public static final int DELETE=8;
    public static final int TABLE_VALUE=9;
    public static final int PIVOT=10;
    public static final int CALL=11;
    public static final int DECLARE=12;
    public static final int DROP=13;
    public static final int RETURN=14;
    public static final int SET=15;
    public static final int TABLE_FORMULA=16;
    public static final int FETCH=17;
    public static final int MERGE=18;
    public static final int BRANCHING=19;
    public static final int TABLE_VALUE_FUNCTION=20;
    public static final int OUTPUT=21;
    public static final int FOR=22;
    public static final int IMPORT=23;
    public static final int EXPORT=24;


    /**
     * Twenty-five names in code order; "Table Formula" contains a space, so getByName("Table
     * Formula") returns 16 while getByName("TableFormula") returns INVALID_VALUE.
     */
    private static final String[] names = new String[] {
              "Formula","Select","Insert","Update","Reference","Create","Union","Body","Delete","TableValue","Pivot",
              "Call","Declare","Drop","Return","Set","Table Formula","Fetch","Merge","Branching","TableValueFunction",
              "Output","For","Import","Export"
          };

    public static String getName(int value) {
        // Out-of-range codes such as INVALID_VALUE or 25 return "".
        if (value >= 0 && value < names.length)
          return names[value];
        return "";
    }

    public static int getByName(String value) {
        // The first exact, case-sensitive match wins; for example, "Select" gives 1 and "SELECT"
        // gives INVALID_VALUE.
        for (int i =0 ; i < names.length; i ++) {
          if (names[i].equals(value))
            return i;
        }
        return INVALID_VALUE;
    }

}
