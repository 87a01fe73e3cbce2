/*
 * Checks that a stitching rule survives a serialize and deserialize round trip with its schema
 * mappings, default schema and parameters, and that default rules pair client and supplier schemas
 * by name. The helper clients flattens a rule's mappings into client=supplier strings by index, so
 * whole mapping lists compare as arrays.
 */
package MITI.server.services.common.mir;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StitchingRuleTest {

    private static String[] clients(StitchingRule rule) {
        String[] result = new String[rule._getMappedSchemasCount()];
        for (int i = 0; i < result.length; i++) {
            // A null supplier prints as "null", so an unmapped client reads as "GONE=null".
            result[i] = rule._getMappedClientSchema(i) + "=" + rule._getMappedSupplierSchema(i);
        }
        return result;
    }

    @Test
    void serializeThenDeserializeKeepsSchemasDefaultAndParameters() {
        StitchingRule rule = new StitchingRule();
        for (int i = 1; i <= 12; i++) {
            rule._addMappedSchema("C" + i, "S" + i);
        }
        // Re-adding C3 replaces its supplier instead of adding a row: 12 pairs plus GONE plus the
        // default give the 14 counted below.
        rule._addMappedSchema("C3", "S3b");
        rule._addMappedSchema("GONE", null);
        // The default schema also appears as a mapping with an empty client, hence "=DBO" at index
        // 0.
        rule._setDefaultSchema("DBO");
        rule._addParameter("mode", "strict");
        // A second value for the same name replaces the first, so the count stays 2 and "mode"
        // reads "loose".
        rule._addParameter("mode", "loose");
        rule._addParameter("path", "a=b:c #d");

        StitchingRule copy = StitchingRule.deserialize(rule.serialize());

        assertArrayEquals(clients(rule), clients(copy));
        assertEquals("=DBO", clients(copy)[0]);
        assertEquals("GONE=null", clients(copy)[1]);
        assertEquals("C12=S12", clients(copy)[2]);
        assertEquals("C3=S3b", clients(copy)[11]);
        assertEquals(14, copy._getMappedSchemasCount());
        assertEquals("DBO", copy._getDefaultSchema());
        // With the last argument false the names match regardless of case; with true the same
        // lookup fails.
        assertTrue(copy._isMappedSchema("c3", "s3B", false));
        assertFalse(copy._isMappedSchema("c3", "s3B", true));
        assertEquals(2, copy._getParameterCount());
        assertEquals("loose", copy._getParameterValue("mode"));
        assertEquals("a=b:c #d", copy._getParameterValue("path"));
        assertEquals(0, StitchingRule.deserialize(null)._getMappedSchemasCount());
    }

    @Test
    void buildDefaultStitchingRulesPairsEqualNames() {
        // A client's schema is its second argument when non-empty, else its first, giving "b" and
        // "A".
        ObjectDefinition[] clients = {new ObjectDefinition("b", ""), new ObjectDefinition("ignored", "A")};
        ObjectDefinition[] suppliers = {new ObjectDefinition("a", null)};

        StitchingRule insensitive = StitchingRule.buildDefaultStitchingRules(clients, suppliers, false);
        assertArrayEquals(new String[] {"b=null", "A=a"}, clients(insensitive));

        // Case-sensitive matching no longer pairs "A" with "a", so both clients stay unmapped.
        StitchingRule sensitive = StitchingRule.buildDefaultStitchingRules(clients, suppliers, true);
        assertArrayEquals(new String[] {"b=null", "A=null"}, clients(sensitive));

        assertEquals(0, StitchingRule.buildDefaultStitchingRules(null, suppliers, true)._getMappedSchemasCount());
    }
}
