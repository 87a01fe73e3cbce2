/*
 * Tests the name rules under lookup and linking. Among a class's features, a name may be used
 * once, and by default names are compared without regard to case. A global switch in
 * MIRObjectCollections makes names case-sensitive; this test class reset it after each test. Link
 * collections become null once emptied, while the sets handed out still answer null for first and
 * last.
 */
package MITI.sdk;

import static MITI.sdk.MIRModelTest.fails;
import static MITI.sdk.MIRModelTest.named;
import static org.junit.jupiter.api.Assertions.*;

import MITI.messages.MIR.MIRSDK;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules under lookup and linking: unique names among siblings, the case switch, empty sets. */
class MIRNameRulesTest {

    /**
     * The switch is static, so it is turned off after every test, pass or fail, to keep
     * case-insensitive lookup for other tests.
     */
    @AfterEach
    void restoreCaseInsensitiveNames() {
        MIRObjectCollections.__setSdkCaseSensitive(false);
    }

    @Test
    void siblingsMayNotShareANameByAddOrByRename() {
        MIRClass customer = named(new MIRClass(), "Customer");
        MIRAttribute id = named(new MIRAttribute(), "ID"), other = named(new MIRAttribute(), "id");
        customer.addFeature(id);
        // "id" collides with "ID" under case-insensitive comparison; the message names the class
        // and the rejected name.
        fails(MIRSDK.NAME_COLLISION.getMessage("Classifier", "Customer", "Feature", "Name", "id"), () -> customer.addFeature(other));
        // The rejected add leaves the attribute unlinked.
        assertNull(other.getClassifier());
        other.setName("NAME");
        customer.addFeature(other);
        // A rename that would collide fails too, and the message carries the path "Customer/NAME".
        fails(MIRSDK.CANNOT_RENAME.getMessage("Name", "Customer/NAME", "NAME", "Id"), () -> other.setName("Id"));
        assertSame(other, customer.getFeature("name"));
        // Unnamed attributes never collide with each other, so the count reaches 4.
        customer.addFeature(new MIRAttribute());
        customer.addFeature(new MIRAttribute());
        assertEquals(4, customer.getFeatureCount());
    }

    @Test
    void caseSensitiveNamesNeitherMatchNorCollideAcrossCase() {
        MIRClass customer = new MIRClass();
        MIRAttribute id = named(new MIRAttribute(), "ID");
        customer.addFeature(id);
        MIRObjectCollections.__setSdkCaseSensitive(true);
        // With case sensitivity on, "id" no longer finds "ID" and may be added beside it.
        assertNull(customer.getFeature("id"));
        MIRAttribute lower = named(new MIRAttribute(), "id");
        customer.addFeature(lower);
        assertSame(lower, customer.getFeature("id"));
        assertSame(id, customer.getFeature("ID"));
        // An exact match still collides; the class has no name, so it renders as "".
        fails(MIRSDK.NAME_COLLISION.getMessage("Classifier", "", "Feature", "Name", "ID"), () -> customer.addFeature(named(new MIRAttribute(), "ID")));
    }

    @Test
    void emptyLinkSetsAnswerNullForFirstAndLast() {
        MIRKey key = new MIRTestKey();
        MIRAttribute id = new MIRAttribute();
        key.addAttribute(id);
        key.removeAttribute(id);
        // Removing the last link sets both collections to null, not to empty sets.
        assertNull(key.attributes);
        assertNull(id.keys);
        // The set returned for a null collection answers null for first, like the empty set and a
        // singleton holding null.
        assertNull(key.getAttributes().first());
        assertNull(MIRObjectCollections.emptySet().last());
        assertNull(MIRObjectCollections.singleton(null).first());
    }
}
