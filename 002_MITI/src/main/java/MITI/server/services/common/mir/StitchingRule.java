/*
 * Holds a stitching rule made of client-to-supplier schema name pairs and named string parameters,
 * each kept as a flat array of alternating entries. Callers add or replace pairs and parameters
 * one at a time, or set whole arrays at once; the indexed getters read pair k at positions 2k and
 * 2k+1. serialize turns both arrays into Properties text with numbered schema keys and prefixed
 * parameter keys, and deserialize rebuilds a rule from that text. buildDefaultStitchingRules pairs
 * client and supplier nodes whose physical name or name matches.
 */
package MITI.server.services.common.mir;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class StitchingRule {
    /**
     * Written by serialize in place of a null supplier and turned back into null by deserialize,
     * because a Properties table cannot hold a null value.
     */
    private static final String MITI_NULL_SUPPLIER_NAME = "__MITI_NULL_SUPPLIER_NAME__@@";
    /**
     * Client at even index, supplier right after it; null means no pairs. A pair whose client is
     * null or empty stands for the default schema.
     */
    private String[] mappedSchemas = null;
    /**
     * Name at even index, value right after it, in the same layout as mappedSchemas.
     */
    private String[] parameters = null;
    private static final String RULE_CLIENT_SCHEMA = "CLIENT_SCHEMA.";
    private static final String RULE_SUPPLIER_SCHEMA = "SUPPLIER_SCHEMA.";
    private static final String RULE_STITCHING_PARAMETER = "PARAMETER.";

    /**
     * Returns the supplier of the first pair whose client is null or empty, or null when there is
     * no such pair.
     */
    public String _getDefaultSchema() {
        if (this.mappedSchemas == null) {
            return null;
        }
        for (int i = 0; i < this.mappedSchemas.length; i += 2) {
            if ((this.mappedSchemas[i] == null) || (this.mappedSchemas[i].length() == 0)) {
                return this.mappedSchemas[(i + 1)];
            }
        }
        return null;
    }

    /**
     * The empty client name makes this pair the one _getDefaultSchema finds, unless an earlier
     * pair has a null client. Calling it again replaces the supplier of the existing empty-client
     * pair.
     */
    public void _setDefaultSchema(String supplierSchemaName) {
        _addMappedSchema("", supplierSchemaName);
    }

    /**
     * Both names must match within the same pair. With caseSensitive false, an exact match or a
     * match ignoring case is accepted. A null stored entry never matches, since equals and
     * equalsIgnoreCase return false for null.
     */
    public boolean _isMappedSchema(String clientSchemaName, String supplierSchemaName, boolean caseSensitive) {
        if (this.mappedSchemas == null) {
            return false;
        }
        for (int i = 0; i < this.mappedSchemas.length; i += 2) {
            if (((clientSchemaName.equals(this.mappedSchemas[i])) || ((!caseSensitive) && (clientSchemaName.equalsIgnoreCase(this.mappedSchemas[i])))) && ((supplierSchemaName.equals(this.mappedSchemas[(i + 1)])) || ((!caseSensitive) && (supplierSchemaName.equalsIgnoreCase(this.mappedSchemas[(i + 1)]))))) {
                return true;
            }
        }
        return false;
    }

    public int _getMappedSchemasCount() {
        if (this.mappedSchemas == null) {
            return 0;
        }
        return this.mappedSchemas.length / 2;
    }

    public String _getMappedClientSchema(int index) {
        if ((this.mappedSchemas == null) || (index < 0) || (index >= this.mappedSchemas.length / 2)) {
            return null;
        }
        return this.mappedSchemas[(index * 2)];
    }

    public String _getMappedSupplierSchema(int index) {
        if ((this.mappedSchemas == null) || (index < 0) || (index >= this.mappedSchemas.length / 2)) {
            return null;
        }
        return this.mappedSchemas[(index * 2 + 1)];
    }

    /**
     * Replaces the supplier when the client already exists (exact case), otherwise puts the new
     * pair at the front. For example, [A,x] plus (B,y) gives [B,y,A,x], and then adding (A,z)
     * gives [B,y,A,z].
     */
    public void _addMappedSchema(String clientSchemaName, String supplierSchemaName) {
        // The loop below then finds this first pair at index 0, writes the same supplier again and
        // returns, so the pair is not added twice.
        if ((this.mappedSchemas == null) || (this.mappedSchemas.length == 0)) {
            this.mappedSchemas = new String[] { clientSchemaName, supplierSchemaName };
        }
        for (int i = 0; i < this.mappedSchemas.length; i += 2) {
            if (clientSchemaName.equals(this.mappedSchemas[i])) {
                this.mappedSchemas[(i + 1)] = supplierSchemaName;
                return;
            }
        }
        // Grows by one pair, puts the new pair at indexes 0 and 1, and moves the old pairs up by
        // two, so the newest pair comes first.
        String[] newSchemas = new String[this.mappedSchemas.length + 2];
        newSchemas[0] = clientSchemaName;
        newSchemas[1] = supplierSchemaName;
        System.arraycopy(this.mappedSchemas, 0, newSchemas, 2, this.mappedSchemas.length);
        this.mappedSchemas = newSchemas;
    }

    public int _getParameterCount() {
        if (this.parameters == null) {
            return 0;
        }
        return this.parameters.length / 2;
    }

    public String _getParameterName(int index) {
        if ((this.parameters == null) || (index < 0) || (index >= this.parameters.length / 2)) {
            return null;
        }
        return this.parameters[(index * 2)];
    }

    public String _getParameterValue(int index) {
        if ((this.parameters == null) || (index < 0) || (index >= this.parameters.length / 2)) {
            return null;
        }
        return this.parameters[(index * 2 + 1)];
    }

    /**
     * Linear search by exact name; the first match wins, and null is returned if there is none.
     */
    public String _getParameterValue(String name) {
        if (this.parameters == null) {
            return null;
        }
        for (int i = 0; i < this.parameters.length; i += 2) {
            if (name.equals(this.parameters[i])) {
                return this.parameters[(i + 1)];
            }
        }
        return null;
    }

    /**
     * Same replace-or-prepend scheme as _addMappedSchema, keyed by exact parameter name.
     */
    public void _addParameter(String name, String value) {
        if ((this.parameters == null) || (this.parameters.length == 0)) {
            this.parameters = new String[] { name, value };
        }
        for (int i = 0; i < this.parameters.length; i += 2) {
            if (name.equals(this.parameters[i])) {
                this.parameters[(i + 1)] = value;
                return;
            }
        }
        String[] newParameters = new String[this.parameters.length + 2];
        newParameters[0] = name;
        newParameters[1] = value;
        System.arraycopy(this.parameters, 0, newParameters, 2, this.parameters.length);
        this.parameters = newParameters;
    }

    /**
     * Builds a fresh map on each call. Null names become "", and a later pair overwrites an
     * earlier one with the same client, so a null client and an empty client end up as one "" key.
     */
    public Map<String, String> getMappedSchemas() {
        Map<String, String> schemas = new HashMap<>();
        if (this.mappedSchemas != null) {
            for (int i = 0; i < this.mappedSchemas.length; i += 2) {
                String client = this.mappedSchemas[i];
                String supplier = this.mappedSchemas[(i + 1)];
                if (client == null) {
                    client = "";
                }
                if (supplier == null) {
                    supplier = "";
                }
                schemas.put(client, supplier);
            }
        }
        return schemas;
    }

    /**
     * Stored as given. The other methods read entry i+1 for each even i, so the array holds whole
     * pairs.
     */
    public void setMappedSchemas(String[] mappedSchemas) {
        this.mappedSchemas = mappedSchemas;
    }

    /**
     * Returns the field itself, so changes made by the caller reach this rule.
     */
    public String[] getParameters() {
        return this.parameters;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    /**
     * Numbers the pairs from 1 by position. The pair at indexes 4 and 5 becomes CLIENT_SCHEMA.3
     * and SUPPLIER_SCHEMA.3, and deserialize matches the two keys by that suffix. Any IOException
     * from store is rethrown as IllegalArgumentException.
     */
    public final String serialize() {
        StringWriter sw = new StringWriter();
        Properties prop = new Properties();
        String supplierSchema;
        if (this.mappedSchemas != null) {
            for (int i = 0; i < this.mappedSchemas.length; i += 2) {
                String clientSchema = this.mappedSchemas[i];
                prop.put(RULE_CLIENT_SCHEMA + (i / 2 + 1), clientSchema);
                supplierSchema = this.mappedSchemas[(i + 1)];
                if (supplierSchema == null) {
                    supplierSchema = MITI_NULL_SUPPLIER_NAME;
                }
                prop.put(RULE_SUPPLIER_SCHEMA + (i / 2 + 1), supplierSchema);
            }
        }
        if (this.parameters != null) {
            for (int i = 0; i < this.parameters.length; i += 2) {
                String parameterName = this.parameters[i];
                String parameterValue = this.parameters[(i + 1)];
                // The parameter name becomes the key suffix. deserialize strips the prefix to get
                // the name back.
                prop.put(RULE_STITCHING_PARAMETER + parameterName, parameterValue);
            }
        }
        try {
            // Properties.store escapes keys and values, so names containing separators or line
            // breaks are read back intact by load.
            prop.store(sw, null);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return sw.toString();
    }

    /**
     * Null input gives a rule with both arrays null. Each array is set only when at least one
     * matching key was found.
     */
    public static StitchingRule deserialize(String data) {
        StitchingRule result = new StitchingRule();
        if (data == null) {
            return result;
        }
        Properties prop = new Properties();
        try {
            prop.load(new StringReader(data));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        List<String> parameterPairs = new ArrayList<>();
        // Parameters come out in the key set's iteration order of the Properties table, which may
        // differ from the order serialize wrote them in.
        for (Iterator i = prop.keySet().iterator(); i.hasNext(); ) {
            String propName = (String)i.next();
            if (propName.startsWith(RULE_STITCHING_PARAMETER)) {
                String parameterName = propName.substring(RULE_STITCHING_PARAMETER.length());
                String parameterValue = prop.getProperty(propName);
                parameterPairs.add(parameterName);
                parameterPairs.add(parameterValue);
            }
        }
        if (parameterPairs.size() > 0) {
            result.setParameters(parameterPairs.toArray(new String[parameterPairs.size()]));
        }
        List<String> mappedSchemas = new ArrayList<>();
        List<String> clientKeys = new ArrayList<>();
        for (Iterator i = prop.keySet().iterator(); i.hasNext(); ) {
            String propName = (String)i.next();
            if (propName.startsWith(RULE_CLIENT_SCHEMA)) {
                clientKeys.add(propName);
            }
        }
        // Pairs keep the order serialize numbered them in: numbered keys sort by length, then
        // text. If a client key has no matching supplier key, its supplier becomes null, just as
        // it does for the marker.
        clientKeys.sort(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
        // The numeric suffix ties each client key to its supplier key, so CLIENT_SCHEMA.3 is
        // paired with SUPPLIER_SCHEMA.3.
        for (String propName : clientKeys) {
            String suffix = propName.substring(RULE_CLIENT_SCHEMA.length());
            String clientName = prop.getProperty(propName);
            String supplierName = prop.getProperty(RULE_SUPPLIER_SCHEMA + suffix);
            if (MITI_NULL_SUPPLIER_NAME.equals(supplierName)) {
                supplierName = null;
            }
            mappedSchemas.add(clientName);
            mappedSchemas.add(supplierName);
        }
        if (mappedSchemas.size() > 0) {
            result.setMappedSchemas(mappedSchemas.toArray(new String[mappedSchemas.size()]));
        }
        return result;
    }

    /**
     * Returns an empty rule if either array is null. Each client node is paired with the supplier
     * node whose physical name or name matches. When caseSensitive is false, names are matched in
     * upper case. Clients with no match get a null supplier.
     */
    public static StitchingRule buildDefaultStitchingRules(ObjectDefinition[] clientNodes, ObjectDefinition[] supplierNodes, boolean caseSensitive) {
        StitchingRule result = new StitchingRule();
        if ((clientNodes == null) || (supplierNodes == null)) {
            return result;
        }
        // Nodes whose names fall on the same key overwrite each other, so only the last one from
        // each array is kept.
        Map<String, ObjectDefinition> clientNodesMap = new TreeMap<>();
        Map<String, ObjectDefinition> supplierNodesMap = new TreeMap<>();
        for (ObjectDefinition objDef : clientNodes) {
            String physicalNameOrName = objDef.getPhysicalNameOrName();
            if (!caseSensitive) {
                physicalNameOrName = physicalNameOrName.toUpperCase();
            }
            clientNodesMap.put(physicalNameOrName, objDef);
        }
        for (ObjectDefinition objDef : supplierNodes) {
            String physicalNameOrName = objDef.getPhysicalNameOrName();
            if (!caseSensitive) {
                physicalNameOrName = physicalNameOrName.toUpperCase();
            }
            supplierNodesMap.put(physicalNameOrName, objDef);
        }
        // Walks the client keys in ascending TreeMap order. Because _addMappedSchema prepends, the
        // final array is in descending order. For clients "a" and "B" and supplier "A",
        // case-insensitive, the result is [B,null,a,A]. Supplier nodes with no client are left
        // out.
        for (Iterator iterator = clientNodesMap.keySet().iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            ObjectDefinition objectDefinition = clientNodesMap.get(key);
            ObjectDefinition supplier = supplierNodesMap.get(key);
            String supplierName = null;
            if (supplier != null) {
                supplierName = supplier.getPhysicalNameOrName();
            }
            // Stores each node's own name, not the upper-cased map key, so the original case is
            // kept in the rule.
            result._addMappedSchema(objectDefinition.getPhysicalNameOrName(), supplierName);
        }
        return result;
    }
}
