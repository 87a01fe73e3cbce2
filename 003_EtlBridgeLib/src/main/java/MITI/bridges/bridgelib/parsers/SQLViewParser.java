package MITI.bridges.bridgelib.parsers;

import MITI.MIRException;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lineage of the SQL views of a store model. A view is defined by an operation of a package
 * of the model (not a stored procedure) whose semantics is its SQL, e.g.
 * "CREATE VIEW V AS SELECT ID FROM T": the classifier the statement creates becomes the
 * destination of a classifier map holding that SQL, with a feature map from the columns of the
 * tables it reads to each of its columns. The view owns the map as its definition, so the map
 * stays when the operation is dropped.
 */
public class SQLViewParser
{
	/**
	 * @param theLog receives the parse errors
	 * @param theModel the store model
	 * @param theSkipParsed an operation whose SQL already gave a view's map keeps it; otherwise the
	 *        old map is deleted and the SQL parsed again
	 * @param theCreateTables a view or table that the SQL names and the model lacks is created
	 *        (in the schema the name gives, else in the package of the operation)
	 * @param theCreateColumns a column that the SQL names and its table lacks is created
	 * @param theParserType a MIRExpressionToolType
	 * @param theDbType a MIRExpressionLangType; GENERIC takes it from the model's system type
	 * @return the number of operations that got a map
	 */
	public static int processSqlViewAssociations(MIRLogger theLog, MIRStoreModel theModel, boolean theSkipParsed,
			boolean theCreateTables, boolean theCreateColumns, int theParserType, int theDbType)
	{
		if (theDbType == MIRExpressionLangType.GENERIC)
			theDbType = MIRExpressionAnalyzer.getExpressionDatabaseType(theModel.getSystemType());
		ViewAnalyzer aAnalyzer = new ViewAnalyzer(theLog, theParserType, theDbType);
		aAnalyzer.imvCreateTables = theCreateTables;
		aAnalyzer.imvCreateColumns = theCreateColumns;
		List<MIROperation> aOperations = new ArrayList<MIROperation>();
		for (MIRPackage aPackage : theModel.getDataPackages())
			aAnalyzer.collect(aPackage, aOperations);

		// The maps that earlier runs gave, by their SQL.
		Map<String, List<MIRClassifierMap>> aParsed = new LinkedHashMap<String, List<MIRClassifierMap>>();
		for (List<MIRClassifier> aClassifiers : aAnalyzer.imvClassifiers.values())
			for (MIRClassifier aClassifier : aClassifiers)
			{
				MIRClassifierMap aMap = aClassifier.getDestinationOfClassifierMap();
				if (aMap != null && aMap.getParent() == aClassifier)
					aParsed.computeIfAbsent(aMap.getOperation(), o -> new ArrayList<MIRClassifierMap>()).add(aMap);
			}

		int aCount = 0;
		for (MIROperation aOperation : aOperations)
		{
			if (aParsed.containsKey(aOperation.getSemantics()))
			{
				if (theSkipParsed)
					continue;
				for (MIRClassifierMap aMap : aParsed.get(aOperation.getSemantics()))
					aMap.delete();
			}
			aAnalyzer.imvPackage = (MIRPackage) aOperation.getParent();
			MIRClassifierMap aMap = new MIRClassifierMap();
			aMap.setOperation(aOperation.getSemantics());
			boolean aDone;
			try
			{
				aDone = aAnalyzer.parse(aMap);
			}
			catch (MIRException e)
			{
				aDone = false;
			}
			// A map that gave no destination (a failed parse, SQL defining nothing) is dropped.
			if (aDone && aMap.getDestinationClassifier() != null)
			{
				aMap.getDestinationClassifier().addDefinitionClassifierMap(aMap);
				aCount++;
			}
			else
				aMap.delete();
		}
		return aCount;
	}

	private static class ViewAnalyzer extends MIRExpressionAnalyzer
	{
		boolean imvCreateTables;
		boolean imvCreateColumns;
		/** The package of the operation being parsed. */
		MIRPackage imvPackage;
		/** The classifiers of each package of the model. */
		final Map<MIRPackage, List<MIRClassifier>> imvClassifiers = new LinkedHashMap<MIRPackage, List<MIRClassifier>>();

		ViewAnalyzer(MIRLogger theLog, int theParserType, int theDbType)
		{
			super(theLog, theParserType, theDbType);
		}

		void collect(MIRPackage thePackage, List<MIROperation> theOperations)
		{
			List<MIRClassifier> aClassifiers = new ArrayList<MIRClassifier>();
			imvClassifiers.put(thePackage, aClassifiers);
			for (MIRNamespaceElement aElement : thePackage.getNamespaceElements())
			{
				if (aElement instanceof MIRClassifier)
					aClassifiers.add((MIRClassifier) aElement);
				else if (aElement instanceof MIRPackage)
					collect((MIRPackage) aElement, theOperations);
				else if (aElement instanceof MIROperation && !aElement.isInstanceOf((short) 67)
						&& !((MIROperation) aElement).getSemantics().trim().isEmpty())
					theOperations.add((MIROperation) aElement);
			}
		}

		/**
		 * The classifier that the name parts name: in the package the part before the last names,
		 * else in the operation's package first, then in any.
		 */
		private MIRClassifier findTable(List<MIRElementNamePart> theParts, boolean theCreate)
		{
			MIRElementNamePart aName = theParts.get(theParts.size() - 1);
			MIRPackage aSchema = null;
			if (theParts.size() > 1)
			{
				MIRElementNamePart aPart = theParts.get(theParts.size() - 2);
				aSchema = MIRExpressionAnalyzerHelper.getItem(aPart.getName(), aPart.getQuoted(), imvClassifiers.keySet(), getCollationMode());
			}
			List<MIRPackage> aPackages = new ArrayList<MIRPackage>();
			if (aSchema != null)
				aPackages.add(aSchema);
			else
			{
				aPackages.add(imvPackage);
				aPackages.addAll(imvClassifiers.keySet());
			}
			for (MIRPackage aPackage : aPackages)
			{
				MIRClassifier aTable = MIRExpressionAnalyzerHelper.getItem(aName.getName(), aName.getQuoted(), imvClassifiers.get(aPackage), getCollationMode());
				if (aTable != null)
					return aTable;
			}
			if (!theCreate || !imvCreateTables)
				return null;
			MIRClass aTable = new MIRClass();
			aTable.setName(aName.getName());
			aPackages.get(0).addNamespaceElement(aTable);
			imvClassifiers.get(aPackages.get(0)).add(aTable);
			return aTable;
		}

		private MIRFeature createColumn(MIRClassifier theTable, String theName, int thePosition)
		{
			MIRAttribute aColumn = new MIRAttribute();
			aColumn.setName(theName);
			aColumn.setPosition((short) thePosition);
			theTable.addFeature(aColumn);
			return aColumn;
		}

		@Override
		public void getSrcElements(MIRElementNode theNode, Collection<MIRClassifier> theScope, Collection<MIRElement> theResult)
		{
			List<MIRElementNamePart> aParts = theNode.getElementNamePartByPosition();
			if (theNode.getDestinationElementType() == 75)
			{
				MIRClassifier aTable = findTable(aParts, true);
				if (aTable != null)
					theResult.add(aTable);
			}
			else if (theNode.getDestinationElementType() == 77)
			{
				MIRElementNamePart aName = aParts.get(aParts.size() - 1);
				for (MIRClassifier aTable : theScope)
				{
					MIRFeature aColumn = MIRExpressionAnalyzerHelper.getItem(aName.getName(), aName.getQuoted(), aTable.getFeatures(), getCollationMode());
					if (aColumn != null)
						theResult.add(aColumn);
				}
				// Only a column of a single table in scope is certain enough to be created.
				if (theResult.isEmpty() && imvCreateColumns && theScope.size() == 1)
				{
					MIRClassifier aTable = theScope.iterator().next();
					theResult.add(createColumn(aTable, aName.getName(), aTable.getFeatureCount() + 1));
				}
			}
		}

		/**
		 * The created classifier becomes the destination, unless another map already has it.
		 */
		@Override
		public void setDstClassifier(MIRElementNode theNode)
		{
			MIRClassifier aView = findTable(theNode.getElementNamePartByPosition(), true);
			if (aView == null || aView.getDestinationOfClassifierMap() != null)
			{
				fail();
				return;
			}
			cm.addDestinationClassifier(aView);
		}

		@Override
		public MIRFeature getDstFeature(MIRClassifier theView, LookupOptions theOptions)
		{
			MIRFeature aColumn = MIRExpressionAnalyzerHelper.getItem(theOptions.getName(), theOptions.isQuoted(), theView.getFeatures(), getCollationMode());
			if (aColumn == null && theOptions.isPositionBased() && theOptions.getPosition() <= theView.getFeatureCount())
				aColumn = theView.getFeatureByPosition().get(theOptions.getPosition() - 1);
			if (aColumn == null && imvCreateColumns)
				aColumn = createColumn(theView, theOptions.getName(), theOptions.getPosition());
			return aColumn;
		}

		@Override
		public boolean isClassifierDefined(MIRClassifier theTable)
		{
			return theTable != null && theTable.getFeatureCount() > 0;
		}
	}
}
