package MITI.sdk;

/**
 * Names the enumeration of the byte values of the Rule attribute of an aggregation rule in its meta attribute.
 */
public final class MIRAggregationOperatorType
{
    private MIRAggregationOperatorType()
    {
    }
}
