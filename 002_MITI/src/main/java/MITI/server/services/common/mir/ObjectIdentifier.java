package MITI.server.services.common.mir;

/** Identifies a repository object by its model id and object id; a value usable as a map key. */
public final class ObjectIdentifier implements Comparable<ObjectIdentifier> {

    private final int modelId;
    private final int objectId;

    public ObjectIdentifier(int modelId, int objectId) {
        this.modelId = modelId;
        this.objectId = objectId;
    }

    @Override
    public int compareTo(ObjectIdentifier other) {
        int result = Integer.compare(modelId, other.modelId);
        return result != 0 ? result : Integer.compare(objectId, other.objectId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectIdentifier && compareTo((ObjectIdentifier) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * modelId + objectId;
    }
}
