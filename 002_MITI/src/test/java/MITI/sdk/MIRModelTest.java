/*
 * Exercises the model API: objects are named, linked by add calls, read back from both ends of
 * each link, renamed, deleted, tested by meta class id, collected and given paths. One add call is
 * expected to update both sides, so the owner answers the owned object by name and the owned
 * object answers its owner as parent. The named and fails helpers are shared with
 * MIRNameRulesTest; fails compares a thrown message with a catalog message rendered from the same
 * arguments.
 */
package MITI.sdk;

import static org.junit.jupiter.api.Assertions.*;

import MITI.messages.MIR.MIRSDK;
import MITI.sdk.util.ObjectCollector;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Building a model, renaming and deleting in it, testing types and walking it. */
class MIRModelTest {

    /**
     * Names the object and returns it with its own type, so construction and naming fit into one
     * expression with no cast.
     */
    static <T extends MIR_Object> T named(T object, String name) {
        object.setName(name);
        return object;
    }

    /**
     * Passes only when the call throws IllegalArgumentException with exactly this message; no
     * exception, or another exception type, fails the test.
     */
    static void fails(String message, Executable add) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, add).getMessage());
    }

    @Test
    void buildsAModelWhoseLinksReadFromBothEnds() {
        MIRClass customer = named(new MIRClass(), "Customer");
        MIRAttribute id = named(new MIRAttribute(), "ID");
        customer.addFeature(id);
        MIRKey key = named(new MIRTestKey(), "PK");
        key.addAssociatedClass(customer);
        key.addAttribute(id);
        MIRIndex index = named(new MIRIndex(), "IX");
        index.addAssociatedClass(customer);
        index.addKey(key);
        MIRIndexMember member = named(new MIRIndexMember(), "M");
        index.addIndexMember(member);
        member.addAttribute(id);
        // addAssociatedClass makes the class the key's parent and files the key under its name in
        // the class's keys collection.
        assertSame(customer, key.getParent());
        assertSame(key, customer.keys.get("PK"));
        // The key-to-attribute link is many-to-many and is checked from each end.
        assertTrue(key.containsAttribute(id) && id.keys.contains(key));
        assertSame(index, customer.indexes.get("IX"));
        // A single addKey sets the one-to-one link on both the index and the key.
        assertSame(index, key.getIndex());
        assertSame(key, index.getKey());
        // The member is found by name in the index and in the attribute's collection.
        assertSame(member, index.getIndexMember("M"));
        assertSame(index, member.getParent());
        assertSame(member, id.indexMembers.get("M"));

        MIRJoinRelationship relationship = new MIRJoinRelationship();
        MIRConnectionDataSet left = new MIRConnectionDataSet(), right = new MIRConnectionDataSet();
        relationship.addLeftConnectionDataSet(left);
        relationship.addRightConnectionDataSet(right);
        // The left data set becomes the relationship's parent, and each data set records the
        // relationship in its own side's collection.
        assertSame(left, relationship.getParent());
        assertTrue(left.leftOfJoinRelationships.contains(relationship) && right.rightOfJoinRelationships.contains(relationship));
        MIRJoin join = new MIRJoin();
        MIRJoinRole role = named(new MIRJoinRole(), "buyer");
        role.addJoin(join);
        role.addClassifier(customer);
        // The join becomes the role's parent; both the join and the classifier find the role under
        // "buyer".
        assertSame(join, role.getParent());
        assertSame(role, join.joinRoles.get("buyer"));
        assertSame(role, customer.associatedJoinRoles.get("buyer"));

        MIRNote note = named(new MIRNote(), "n");
        note.addElement(id);
        // Here the attribute becomes the note's parent.
        assertSame(id, note.getParent());
        assertSame(note, id.notes.get("n"));
        MIRNamingStandards standards = new MIRNamingStandards();
        MIRDocumentedContent content = new MIRDocumentedContent();
        standards.addDocumentedContent(content);
        assertSame(content, standards.getParent());
        // This end of the link is a single field, read directly rather than looked up by name.
        assertSame(standards, content.hasNamingStandards);
        MIRAggregationRule rule = named(new MIRAggregationRule(), "sum");
        MIRMeasure measure = new MIRMeasure();
        MIRCubeDimensionAssociation dimension = new MIRCubeDimensionAssociation();
        rule.addMeasure(measure);
        rule.addCubeDimensionAssociation(dimension);
        // Of the two objects the rule is added to, only the measure becomes its parent, yet both
        // find the rule under "sum".
        assertSame(measure, rule.getParent());
        assertSame(rule, measure.aggregationRules.get("sum"));
        assertSame(rule, dimension.aggregationRules.get("sum"));

        MIRDiModel model = new MIRDiModel();
        MIRContainerStep flow = named(new MIRContainerStep(), "flow");
        MIREmbeddedCallStep call = named(new MIREmbeddedCallStep(), "call");
        flow.addDiModel(model);
        call.addContainerStep(flow);
        // Steps are found by name one level down at a time: the flow in the model, then the call
        // in the flow.
        assertSame(flow, model.getActivityStep("flow"));
        assertSame(call, flow.getActivityStep("call"));
        assertSame(flow, call.getParent());
        MIRJoinTransformation joiner = new MIRJoinTransformation();
        MIRTransformationDataSet in = new MIRTransformationDataSet(), out = new MIRTransformationDataSet();
        joiner.addLeftTransformationDataSet(in);
        joiner.addOutputTransformationDataSet(out);
        // The left input's parent is the joiner, while the output is reached through a separate
        // to-one field.
        assertSame(joiner, in.getParent());
        assertSame(joiner, out.hasOutputOfJoinTransformation);
        // Only the left input counts as an input; the output data set is not included.
        assertEquals(Set.of(in), joiner.getInputTransformationDataSets());
    }

    @Test
    void addRejectsNullSelfTwiceAndASecondTargetOfAToOneLink() {
        MIRClass customer = new MIRClass(), other = new MIRClass();
        MIRKey key = new MIRTestKey(), otherKey = new MIRTestKey();
        MIRAttribute id = new MIRAttribute();
        MIRIndex index = new MIRIndex();
        MIRIndexMember member = new MIRIndexMember();
        MIRContainerStep flow = new MIRContainerStep();
        // These links are made first, so that the adds below repeat them or conflict with them.
        key.addAssociatedClass(customer);
        key.addAttribute(id);
        index.addIndexMember(member);
        otherKey.addIndex(index);
        // The expected message is rendered from the strings "Key" and "AssociatedClass", not from
        // object names.
        fails(MIRSDK.CANNOT_ADD_NULL.getMessage("Key", "AssociatedClass"), () -> key.addAssociatedClass(null));
        // Adding a step to itself is rejected before any link is made.
        fails(MIRSDK.CANNOT_ADD_SELF.getMessage("ActivityStep", "ContainerStep"), () -> flow.addContainerStep(flow));
        // Repeating an existing link fails for the to-one link and for both to-many links alike.
        fails(MIRSDK.CANNOT_ADD_TWICE.getMessage("Key", "AssociatedClass"), () -> key.addAssociatedClass(customer));
        fails(MIRSDK.CANNOT_ADD_TWICE.getMessage("Key", "Attribute"), () -> key.addAttribute(id));
        fails(MIRSDK.CANNOT_ADD_TWICE.getMessage("Index", "IndexMember"), () -> index.addIndexMember(member));
        // A to-one link that already holds a different target rejects the new one rather than
        // replacing it.
        fails(MIRSDK.ALREADY_LINKED.getMessage("Key", "AssociatedClass"), () -> key.addAssociatedClass(other));
        // The member already belongs to an index, so a second index cannot take it.
        fails(MIRSDK.ALREADY_LINKED.getMessage("IndexMember", "Index"), () -> new MIRIndex().addIndexMember(member));
        fails(MIRSDK.ALREADY_LINKED.getMessage("Index", "Key"), () -> key.addIndex(index));
        // Failed adds leave nothing behind: other's keys collection stays null, not empty, and the
        // index keeps otherKey.
        assertNull(other.keys);
        assertNull(key.getIndex());
        assertSame(otherKey, index.getKey());
    }

    @Test
    void renameKeepsLookupByNameInEveryCollectionThatHoldsTheObject() {
        MIRClass customer = new MIRClass();
        MIRAttribute id = named(new MIRAttribute(), "ID");
        customer.addFeature(id);
        MIRKey key = named(new MIRTestKey(), "PK");
        key.addAssociatedClass(customer);
        key.addAttribute(id);
        MIRIndexMember member = named(new MIRIndexMember(), "M");
        new MIRIndex().addIndexMember(member);
        member.addAttribute(id);
        // The renames happen after linking, so every collection holding an object must re-key it.
        id.setName("CUSTOMER_ID");
        key.setName("KEY");
        member.setName("M1");
        // The old name no longer matches. Lookup ignores case by default, so "customer_id" finds
        // "CUSTOMER_ID".
        assertNull(customer.getFeature("ID"));
        assertSame(id, customer.getFeature("customer_id"));
        assertSame(id, key.getAttribute("CUSTOMER_ID"));
        // The key is found under its new name on both ends of its links.
        assertSame(key, customer.keys.get("KEY"));
        assertSame(key, id.keys.get("KEY"));
        // The member is re-keyed in its index and in the attribute's collection.
        assertSame(member, member.getIndex().getIndexMember("M1"));
        assertSame(member, id.indexMembers.get("M1"));
        // The old key name is gone from the attribute's side.
        assertNull(id.keys.get("PK"));
    }

    @Test
    void deleteUnlinksBothEndsAndDeletesWhatTheObjectOwns() {
        MIRClass customer = new MIRClass(), order = new MIRClass();
        MIRAttribute id = new MIRAttribute(), ref = new MIRAttribute();
        customer.addFeature(id);
        order.addFeature(ref);
        MIRKey key = new MIRTestKey();
        key.addAssociatedClass(customer);
        key.addAttribute(id);
        key.addAttribute(ref);
        MIRIndex index = new MIRIndex();
        index.addAssociatedClass(customer);
        MIRIndexMember member = new MIRIndexMember();
        index.addIndexMember(member);
        member.addAttribute(ref);
        MIRJoinRole role = new MIRJoinRole();
        MIRJoin join = new MIRJoin();
        role.addJoin(join);
        role.addClassifier(customer);

        // Deleting ref removes it from its class, its key and its member; order's features
        // collection becomes null once emptied.
        ref.delete();
        assertNull(order.features);
        assertEquals(Set.of(id), key.getAttributes());
        // The member's to-one attribute link is cleared.
        assertNull(member.getAttribute());

        // ref is relinked so that the customer deletion can be observed through it.
        member.addAttribute(ref);
        key.addAttribute(ref);
        customer.delete();
        // After customer is deleted, its feature has no classifier. ref, which belongs to order,
        // loses both its key and its member, which hung off customer's key and index.
        assertNull(id.getClassifier());
        assertNull(ref.keys);
        assertNull(ref.indexMembers);
        // The role only loses its classifier and stays in its join, which customer did not own.
        assertNull(role.getClassifier());
        assertTrue(join.joinRoles.contains(role));
    }

    @Test
    void typeTestsFollowTheMetaClassesAndTheCollectorAndPathsFollowTheOwners() {
        MIRAttribute id = named(new MIRAttribute(), "ID");
        MIRGenericConnectedTransformation reader = new MIRGenericConnectedTransformation();
        // Each object answers true for the ids listed and false for the others. 220 is accepted by
        // reader but not by a join transformation.
        assertTrue(id.isInstanceOf((short) 77) && id.isInstanceOf((short) 0));
        assertFalse(id.isInstanceOf((short) 75));
        assertTrue(reader.isInstanceOf((short) 79) && reader.isInstanceOf((short) 220));
        assertFalse(new MIRJoinTransformation().isInstanceOf((short) 220));

        MIRStoreModel model = named(new MIRStoreModel(), "DW");
        MIRDatabaseSchema schema = named(new MIRDatabaseSchema(), "dbo");
        MIRClass customer = named(new MIRClass(), "Customer");
        MIRAttribute name = named(new MIRAttribute(), "NAME");
        MIRKey key = named(new MIRTestKey(), "PK");
        model.addDataPackage(schema);
        schema.addNamespaceElement(customer);
        customer.addFeature(id);
        customer.addFeature(name);
        key.addAssociatedClass(customer);
        // The collector walks down from the model and keeps every object whose type matches a
        // listed id; here it finds both attributes.
        ObjectCollector features = new ObjectCollector(new short[] {77});
        features.collect(model);
        assertEquals(Set.of(id, name), features.getObjects());
        // With two ids, the result is the union. The key is reached even though it was linked only
        // as customer's key.
        ObjectCollector classesAndKeys = new ObjectCollector(new short[] {13, 20});
        classesAndKeys.collect(model);
        assertEquals(Set.of(customer, key), classesAndKeys.getObjects());
        // getPath joins the names of the owner chain from the root with "/". getPath(true) adds
        // each type name and quotes each name.
        assertEquals("DW/dbo/Customer/ID", id.getPath());
        assertEquals("StoreModel 'DW'/DatabaseSchema 'dbo'/Class 'Customer'/Attribute 'ID'", id.getPath(true));
        // The root is found by following parents up to the model.
        assertSame(model, id.getRootModel());

        MIRDiModel flow = new MIRDiModel();
        MIRJoinTransformation joiner = named(new MIRJoinTransformation(), "join");
        reader.addDiModel(flow);
        joiner.addDiModel(flow);
        joiner.addOutputTransformationDataSet(new MIRTransformationDataSet());
        // Both transformations match, but the joiner's output data set does not.
        ObjectCollector transformations = new ObjectCollector(new short[] {79});
        transformations.collect(flow);
        assertEquals(Set.of(reader, joiner), transformations.getObjects());
    }
}
