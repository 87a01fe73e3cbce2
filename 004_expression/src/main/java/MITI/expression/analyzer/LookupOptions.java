/*
 * Immutable record of how a name was referenced during lookup, passed to
 * MIRExpressionAnalyzer.getDstFeature: the name, its data type, a position, and flags for
 * position-based, quoted and star references.
 */
package MITI.expression.analyzer;

/**
 * Class that describes the options for the lookup functions within
 * the MIRExpressionAnalyzer.
 * 
 */
public final class LookupOptions {
    
    private final String name;
    private final String datatype;
    private final int    position;
    private final boolean  positionBased;
    private final boolean  isQuoted;
    private final boolean  hasStar;
    
    /**
     * Stores each argument unchanged, with no validation, so a null name or datatype is kept as
     * given; since every field is final, different options need a new instance.
     */
    public LookupOptions(String name, String datatype, int position, 
           boolean positionBased, boolean isQuoted, boolean hasStar) {
        
        this.name         = name;
        this.position     = position;
        this.positionBased= positionBased;
        this.isQuoted     = isQuoted;
        this.hasStar      = hasStar;
        this.datatype     = datatype;
    } //LookupOptions()

    public String getName() {
        return this.name;
    }
    
    public String getDataType() {
        return this.datatype;
    }
    public int getPosition(){
        return this.position;
    }

    public boolean isPositionBased() {
        return this.positionBased;
    } //isPositionBased()
    
    public boolean isQuoted() {
        return this.isQuoted;
    } //isQuoted()
    
    public boolean hasStar() {
        return this.hasStar;
    } //hasStar()
    
} //LookupOptions
