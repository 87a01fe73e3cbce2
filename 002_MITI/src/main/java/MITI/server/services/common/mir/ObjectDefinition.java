package MITI.server.services.common.mir;

/** A named repository node (such as a schema) as StitchingRule.buildDefaultStitchingRules reads it. */
public class ObjectDefinition {

    private final String name;
    private final String physicalName;

    public ObjectDefinition(String name, String physicalName) {
        this.name = name == null ? "" : name;
        this.physicalName = physicalName == null ? "" : physicalName;
    }

    /** The physical name when it is not empty, else the name. */
    public String getPhysicalNameOrName() {
        return physicalName.isEmpty() ? name : physicalName;
    }
}
