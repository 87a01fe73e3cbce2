/*
 * Builds in-memory classifiers SRC and MID with one classifier map whose feature maps feed MID
 * columns, either by copying one source column or by parsing an operation through an analyzer that
 * resolves names by column name alone. It then checks the summary text and the pass-through and
 * aggregated flags that BiSummarizer derives for copies, nested expressions, long initial values,
 * a cycle, a missing source summary and a WITH query.
 */
package MITI.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class SummarizerTest {

	/** Resolves a column name to the feature of that name in the map's source classifiers. */
	static class ColumnAnalyzer extends MIRExpressionAnalyzer {
		ColumnAnalyzer() {
			super(MIRLogger.getLogger(), 0, 0);
		}

		/**
		 * Only the last name part is matched, so a qualified name such as c.TOT resolves by its
		 * column name, and every scope classifier with that column contributes it.
		 */
		public void getSrcElements(MIRElementNode name, Collection<MIRClassifier> scope, Collection<MIRElement> result) {
			List<MIRElementNamePart> parts = name.getElementNamePartByPosition();
			for (MIRClassifier c : scope)
				if (c.getFeature(parts.get(parts.size() - 1).getName()) != null)
					result.add(c.getFeature(parts.get(parts.size() - 1).getName()));
		}

		/**
		 * Creates the destination column when the classifier has none of that name, which is how
		 * parsing the WITH query below yields TOT; an existing name gives null.
		 */
		public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options) {
			return classifier.getFeature(options.getName()) != null ? null : feature(classifier, options.getName());
		}
	}

	private final MIRClass src = classifier("SRC");
	private final MIRClass mid = classifier("MID");
	/**
	 * A fresh instance per test gives each test its own map, which every map() call adds to.
	 */
	private final MIRClassifierMap cm = new MIRClassifierMap();

	private static MIRClass classifier(String name) {
		MIRClass c = new MIRClass();
		c.setName(name);
		return c;
	}

	private static MIRFeature feature(MIRClassifier c, String name) {
		MIRAttribute a = new MIRAttribute();
		a.setName(name);
		c.addFeature(a);
		return a;
	}

	/** A map into the feature: parsed when it has an operation, else fed by the given source. */
	private MIRFeature map(String name, String operation, MIRFeature source) throws MIRException {
		MIRFeature f = feature(mid, name);
		MIRFeatureMap fm = new MIRFeatureMap();
		fm.setOperation(operation);
		cm.addFeatureMap(fm);
		fm.addDestinationFeature(f);
		// A copy gets a plain source feature, while an operation must parse or the test fails
		// here.
		if (source != null)
			fm.addSourceFeature(source);
		else
			assertTrue(new ColumnAnalyzer().parse(fm));
		return f;
	}

	@Test
	void summariesOfMappedFeatures() throws MIRException {
		// MID is both a source and the destination, so operations can name other MID columns such
		// as X, S and Q.
		cm.addSourceClassifier(src);
		cm.addSourceClassifier(mid);
		cm.addDestinationClassifier(mid);
		MIRFeature a = feature(src, "A");
		feature(src, "B");
		feature(src, "C");
		MIRFeature longValue = feature(src, "L");
		// 1 + 1498 + 1 = 1500 characters; the expected cut keeps characters 0–99 and 1400–1499
		// around "... ...".
		String value = "v" + "x".repeat(1498) + "w";
		((MIRAttribute) longValue).setInitialValue(value);

		MIRFeature copy = map("Y", "", a);
		MIRFeature sum = map("X", "A + B", null);
		MIRFeature agg = map("S", "SUM(C)", null);
		MIRFeature nested = map("T", "X * 2 + S", null);
		MIRFeature cut = map("K", "", longValue);
		// P and Q form a cycle: Q copies P, and P is Q + 1.
		MIRFeature p = feature(mid, "P");
		MIRFeature q = map("Q", "", p);
		MIRFeatureMap pm = new MIRFeatureMap();
		pm.setOperation("Q + 1");
		cm.addFeatureMap(pm);
		pm.addDestinationFeature(p);
		assertTrue(new ColumnAnalyzer().parse(pm));

		BiSummarizer s = new BiSummarizer(MIRLogger.getLogger(), null, true);
		assertEquals("A", s.buildSummaryExpression(copy));
		assertTrue(s.featureSummaries.get(copy).isPassThrough());
		assertEquals("A + B", s.buildSummaryExpression(sum));
		assertFalse(s.featureSummaries.get(sum).isPassThrough());
		assertFalse(s.featureSummaries.get(sum).isAggregated());
		// T inlines X as (A + B) and S as (SUM(C)), and S's aggregation carries over to T.
		assertEquals("(A + B) * 2 + (SUM(C))", s.buildSummaryExpression(nested));
		assertTrue(s.featureSummaries.get(agg).isAggregated());
		assertTrue(s.featureSummaries.get(nested).isAggregated());
		assertEquals("(" + value.substring(0, 100) + "... ..." + value.substring(1400) + ")", s.buildSummaryExpression(cut));
		// The cycle ends in placeholder text, and Q, though a plain copy, is not pass-through
		// because its source is not.
		assertEquals("(([expression is too complext or refers to itself])) + 1", s.buildSummaryExpression(p));
		assertFalse(s.featureSummaries.get(q).isPassThrough());

		// a subclass that leaves A unsummarized: the copy into Y finds no summary of its source
		BiSummarizer skipping = new BiSummarizer(MIRLogger.getLogger(), null, true) {
			@Override
			public String buildSummaryExpression(MIRFeature f) throws MIRException {
				return f == a ? "" : super.buildSummaryExpression(f);
			}
		};
		MIRException e = assertThrows(MIRException.class, () -> skipping.buildSummaryExpression(copy));
		// The message follows getMessage's "[code] text" form, and the text names the source whose
		// summary was missing.
		assertTrue(e.getMessage().startsWith("[SUMMY_") && e.getMessage().contains(a.getPath()), e.getMessage());
	}

	@Test
	void columnOfACommonTableIsSummarizedWithItsAggregation() throws MIRException {
		// TXNS is not a source classifier of the map; only the overriding analyzer below resolves
		// the table name.
		MIRClass txns = classifier("TXNS");
		feature(txns, "ACC_ID");
		feature(txns, "AMOUNT");
		cm.setOperation("WITH c AS (SELECT ACC_ID, SUM(AMOUNT) AS TOT FROM TXNS GROUP BY ACC_ID) SELECT c.TOT FROM c");
		cm.addDestinationClassifier(mid);
		assertTrue(new ColumnAnalyzer() {
			@Override
			public void getSrcElements(MIRElementNode name, Collection<MIRClassifier> scope, Collection<MIRElement> result) {
				if (name.getName().equals("TXNS"))
					result.add(txns);
				super.getSrcElements(name, scope, result);
			}
		}.parse(cm));

		BiSummarizer s = new BiSummarizer(MIRLogger.getLogger(), null, true);
		MIRFeature tot = mid.getFeature("TOT");
		// TOT is traced through the common table c to SUM(AMOUNT), and the aggregation is flagged.
		assertEquals("SUM(AMOUNT)", s.buildSummaryExpression(tot));
		assertTrue(s.featureSummaries.get(tot).isAggregated());
	}
}
