package MITI.expression.functions;

/**
 * Gives the function catalogue of a tool and language type.
 */
public class FunctionMapping {

    /**
     * @param parserType a MIRExpressionToolType
     * @param dbType a MIRExpressionLangType
     */
    public MIRFunctionMapping getFunctions(int parserType, int dbType) {
        return MIRFunctionMapping.get(parserType, dbType);
    }
}
