package MITI.EtlBridgeLib;
import MITI.EtlBridgeLib.parsing.EtlFeatureExpressionParser;
import MITI.EtlBridgeLib.parsing.EtlSqlParser;
import MITI.EtlBridgeLib.parsing.SqlQueryClassifierMapParser;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIREmbeddedTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryLookup;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRUsedParameter;
import MITI.sdk.MIRWriterTransformation;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * Processes design models: resolves store connections and parses classifier-map, feature-map and
 * SQL-query expressions into model links.
 */
public class DesignTreeProcessor extends TreeProcessor {

	protected int imvParserType;

	/**
	 * UNDEFINED skips all override handling. SQL and BOTH check whether the SQL parameter was
	 * edited; TABLE and BOTH parse the table name instead, unless the query is user defined.
	 */
	public enum SqlOverrideType {
		UNDEFINED,
		SQL,
		TABLE,
		BOTH,
		NONE
	}

	/**
	 * Runs on its own thread; imvParsedMap is set at the start of each parse method to the map
	 * being parsed.
	 */
	public static class ModelProcessor extends Thread {

		protected DesignTreeProcessor imvProcessor;
		protected int imvParserType;
		protected MIRElement imvParsedMap;

		/**
		 * Database maps are parsed with the SQL parser; flat-file maps get a connection data set
		 * whose attributes mirror the features of the current classifier.
		 */
		private void parseExpression( MIRClassifierMap classifierMap,
						  MIRContent content, String fileName, CallStackEntry callStackEntry ) throws MIRException {
			imvParsedMap = classifierMap;
			MIRDiModel model = (MIRDiModel)classifierMap.getRootModel();
			MIRConnectedTransformation transformation =
							(MIRConnectedTransformation)classifierMap.getTransformation();

			String connectionPath = fileName,
			reference = "";
			boolean databaseConnection = true;		// true == Database Connection

			if ( transformation.getFlatFileDescriptor() != null ) {
				// A flat file: split the file name into its directory and
				// the operation name.
				//
				databaseConnection = false;

				// Either separator counts: for "C:\data/in.csv" slash is 7, so connectionPath is
				// "C:\data" and the operation becomes "in.csv".
				int slash = Math.max( fileName.lastIndexOf( "/" ),
												fileName.lastIndexOf( "\\" ) );
				if ( slash < 0 ) {
					connectionPath = fileName;
				}
				else {
					// First get the path up to but not including the last slash.
					//
					connectionPath = fileName.substring( 0, slash );
					// A name like "/in.csv" gives an empty directory, so "." is used and the
					// operation is left unchanged.
					if ( connectionPath.isEmpty() )
						connectionPath = ".";
					else {
						// Override operation name with name part after the last slash.
						//
						String opName = fileName.substring( slash + 1, fileName.length() );
						if ( !opName.isEmpty() )
							classifierMap.setOperation( opName );
						else
							connectionPath = fileName;
					}

					// An empty operation is replaced by "?" so later steps always see a non-empty
					// operation.
					if ( classifierMap.getOperation().isEmpty() )
						classifierMap.setOperation( "?" );
				}
			}

			// Parse expression.
			//
			String systemType = getStoreModel( content, connectionPath, reference,
											  databaseConnection, transformation, callStackEntry ).getSystemType();
			// A system type ending in "FILE", in any case, sends the map to the flat-file branch
			// even without a flat file descriptor.
			if ( transformation.getFlatFileDescriptor() == null &&
										!systemType.toUpperCase().endsWith( "FILE" ) ) {
				// This classifier map resolves to a database connection.
				//
				boolean useTableName = false;
				boolean isChanged = false;
				if ( imvProcessor.getSqlOverrideType() != SqlOverrideType.UNDEFINED ) {
					if ( (imvProcessor.getSqlOverrideType() == SqlOverrideType.SQL
									|| imvProcessor.getSqlOverrideType() == SqlOverrideType.BOTH) &&
								!transformation.getUserDefinedQuery() &&
								content.isInstanceOf( (short) 283 ) ) {
						// Determine if user has edited SQL Query
						//
						String paramName = !classifierMap.getDescription().isEmpty() ?
										classifierMap.getDescription() : classifierMap.getOperation();
						MIRUsedParameter usedParam =
								classifierMap.getUsesUsedParameter( paramName );
						MIRParameterDefinition paramDef =
								transformation.getDiModel().getParameterDefinition( paramName );
						if ( usedParam != null && paramDef != null ) {
							// SQL was edited when the used value differs from the definition
							isChanged = !usedParam.getValue().equals( paramDef.getValue() );

							transformation.setUserDefinedQuery( isChanged );
						}
					}

					// Only these transformation types may use the table name
					//
					boolean sqlType =
							transformation.isInstanceOf( (short) 251 ) ||
							transformation.isInstanceOf( (short) 260 ) ||
							transformation.isInstanceOf( (short) 241 ) ||
							transformation.isInstanceOf( (short) 238 );

					// A user-defined query always keeps its SQL, even when TABLE or BOTH is set.
					if ( transformation.getUserDefinedQuery() == false && sqlType ) {
						useTableName =
								 (imvProcessor.getSqlOverrideType() == SqlOverrideType.TABLE ||
								  imvProcessor.getSqlOverrideType() == SqlOverrideType.BOTH);
					}
				}

				if ( useTableName ) {
					parseTableNameExpression( classifierMap, content, fileName, callStackEntry );
					// After a table-name parse the map keeps neither the description nor the
					// operation.
					classifierMap.setDescription( "" );
					classifierMap.setOperation( "" );
					return;
				}
				else if ( isChanged ) {
					// We have to remove the mapping that is there from the original SQL parse
					//
					MIRConnectionDataSet connectionDataSet = getConnectionDataSet( classifierMap );
					if ( connectionDataSet != null ) {
						// Clean up links
						//
						for ( MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) connectionDataSet.getFeatures() ) {
							if ( feature.getDestinationOfFeatureMap() != null )
								feature.getDestinationOfFeatureMap().delete();
						}
						connectionDataSet.delete();
					}
				}

				MIRClassifier classifier = classifierMap.getDestinationClassifier();
				if ( classifier == null ) {
					// There is no classifier to put the result in. Create one.
					//
					if ( transformation.isInstanceOf( (short) 260 ) ) {
						classifier = new MIRConnectionDataSet();
						classifier.setName( transformation.getName() );
						((MIRWriterTransformation)transformation).addConnectionDataSet(
															(MIRConnectionDataSet)classifier );
					}
					else if ( transformation.isInstanceOf( (short) 238 ) ) {
						classifier = new MIRConnectionDataSet();
						classifier.setName( transformation.getName() );
						((MIRGenericConnectedTransformation)transformation).addConnectionDataSet(
															(MIRConnectionDataSet)classifier );
					}
					else {
						// Only the two transformation kinds above can receive a new destination
						// data set; any other kind without a destination classifier is an error.
						throw new MIRException(
							ETLLIB.ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION.getMessage(
														transformation.getPath() ) );
					}
					classifierMap.addDestinationClassifier( classifier );
				}

				boolean positionBasedQuery = false;
				if ( transformation.isInstanceOf( (short) 220 ) ) {
					// Position-based parsing is read only for transformations passing this type
					// check and is false otherwise.
					positionBasedQuery = transformation.getPositionBasedQuery();
				}
				EtlSqlParser parser = getSqlExpressionParser(
						MIRExpressionAnalyzer.getExpressionDatabaseType( systemType ), systemType );
				// Checked only when assertions are enabled.
				assert parser.getParserType() == imvParserType;
				parser.setTransformation( transformation, connectionPath, positionBasedQuery, callStackEntry );
				// After a failed parse, only parameters with empty values are reported; the parse
				// itself is not retried.
				if ( !parser.parse( classifierMap ) &&
					content.isInstanceOf( (short) 283 ) ) {
					for ( MIRUsedParameter usedParameter : (SortedSet<MIRUsedParameter>) (SortedSet) classifierMap.getUsesUsedParameters() ) {
						if ( usedParameter.getValue().isEmpty() )
							ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
								MIRLogger.getLogger(), usedParameter.getName() );
					}
				}

				// The condition feature is removed from the parsed data set. First every other
				// feature without an incoming map gets an empty feature map, so no feature is left
				// unmapped.
				if ( classifier.isInstanceOf( (short) 254 ) ) {
					// Remove the condition feature if it exists
					//
					MIRCondition condition = null;
					for ( MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures() ) {
						if ( feature.isInstanceOf( (short) 84 ) ) {
							condition = (MIRCondition)feature;
							break;
						}
					}
					if ( condition != null ) {
						MIRFeatureMap featureMap = condition.getDestinationOfFeatureMap();
						if ( featureMap != null ) {
							// Give every destination feature that has no mapping a feature map
							//
							for ( int i = 0; i < featureMap.getSourceFeatureCount(); i++ ) {
								for ( MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures() ) {
									if ( !feature.isInstanceOf( (short) 84 ) && feature.getDestinationOfFeatureMap() == null ) {
										MIRFeatureMap fm = new MIRFeatureMap();
										fm.addDestinationFeature( feature );
										classifier.getDestinationOfClassifierMap().addFeatureMap( fm );
									}
								}
							}
							featureMap.delete();
						}
					
						condition.delete();
					}
				}
			}
			else {
				// This operation uses a flat file as a source or destination
				// connection.
				//
				MIRTransformation t = classifierMap.getTransformation();
				// Only transformations passing this type check can read or write flat files; any
				// other kind is an error.
				if ( !t.isInstanceOf( (short) 220 ) )
					throw new MIRException(
						ETLLIB.ERR_UNSUPPORTED_OPERATION_IN_TRANSFORMATION.getMessage(
															t.getPath() ) );

				MIRConnectedTransformation connectedTransformation =
											(MIRConnectedTransformation)t;

				// Calculate/set the currently defined SOURCE or DESTINATION connection.
				//
				MIRClassifier currentClassifier = null;
				boolean isSource = true;
				// isSource true means the file feeds the map: the data set becomes a source and
				// the current classifier is the map's destination.
				if ( t.isInstanceOf( (short) 251 ) ||
							t.isInstanceOf( (short) 241 ) ) {
					currentClassifier = classifierMap.getDestinationClassifier();
					isSource = true;
				}
				else if ( t.isInstanceOf( (short) 260 ) ) {
					currentClassifier = (MIRClassifier) classifierMap.getSourceClassifiers().first();
					isSource = false;
				}
				else {
					// Otherwise decide by the number of source classifiers
					//
					if ( classifierMap.getSourceClassifierCount() == 0 ) {
						// Type is destination
						//
						currentClassifier = classifierMap.getDestinationClassifier();
						isSource = true;
					}
					else if ( classifierMap.getSourceClassifierCount() == 1 ) {
						// Type is source
						//
						currentClassifier = (MIRClassifier) classifierMap.getSourceClassifiers().first();
						isSource = false;
					}
				}

				if ( currentClassifier != null ) {
					MIRConnectionDataSet classifier = null;
					if ( isSource ) {
						// Reuse the source connection data set of the map or create one.
						//
						MIRClassifier ducktypeClassifier =
								(MIRClassifier) classifierMap.getSourceClassifiers().first();
						if ( ducktypeClassifier != null &&
								ducktypeClassifier.isInstanceOf( (short) 254 ) ) {
							classifier = (MIRConnectionDataSet) ducktypeClassifier;
						}
						else {
							classifier = new MIRConnectionDataSet();
							classifierMap.addSourceClassifier( classifier );

							connectedTransformation.addConnectionDataSet( classifier );
						}
					}
					else {
						// Reuse the destination connection data set of the map or create one.
						//
						MIRClassifier ducktypeClassifier = classifierMap.getDestinationClassifier();
						if ( ducktypeClassifier != null &&
								ducktypeClassifier.isInstanceOf( (short) 254 ) ) {
							classifier = (MIRConnectionDataSet) ducktypeClassifier;
						}
						else {
							classifier = new MIRConnectionDataSet();
							classifierMap.addDestinationClassifier( classifier );

							connectedTransformation.addConnectionDataSet( classifier );
						}
					}

					// Synchronize on the ConnectionDataSet
					//
					synchronized ( classifier ) {
						processFlatFileQuery( classifier, classifierMap );

						// If the query did not set a name, use the one
						// of the 'currentClassifier'.
						//
						if ( classifier.getName().isEmpty() ) {
							classifier.setName( currentClassifier.getName() );
							classifier.setPhysicalName( currentClassifier.getPhysicalName() );
						}

						// "?" is the fallback when neither the query nor the current classifier
						// supplies a name.
						if ( classifier.getName().isEmpty() )
							classifier.setName( "?" );

						// Add the connection packages
						//
						MIRStoreConnection connection =
									getStoreConnection( model, connectionPath,
											reference, false,
											( isSource ? (byte) 0 : (byte) 1 ),
											connectedTransformation, callStackEntry );

						MIRConnectionPackage cp = (MIRConnectionPackage)
								connection.getConnectionPackages().first();
						// The first existing package is reused; one is created only when the
						// connection has none.
						if ( cp == null ) {
							cp = new MIRConnectionPackage();
							connection.addConnectionPackage( cp );
						}

						// A data set already in a package is not added again, so a repeated parse
						// adds no duplicate.
						if ( classifier.getConnectionPackage() == null )
							cp.addClassifier( classifier );

						// Create or verify position, types and links of the features
						//
						short i = 0;
						for ( MIRFeature feature :
								(List<MIRFeature>) currentClassifier.getFeatureByPosition() ) {
							if ( !feature.isInstanceOf( (short) 84 ) &&
								 feature.getPosition() >= 0 ) {
								// Skip conditions and features without a position.
								//
								MIRConnectionDataAttribute attribute = (MIRConnectionDataAttribute) classifier.getFeature(
										MIRBridgeLib.getPhysicalName( feature ) );
								// Attributes are matched by physical name, so a repeated parse
								// updates existing attributes instead of adding new ones.
								if ( attribute == null ) {
									attribute = new MIRConnectionDataAttribute();
									attribute.setName( MIRBridgeLib.getPhysicalName( feature ) );
									classifier.addFeature( attribute );
								}

								// i counts every feature in position order, including skipped
								// ones: for [condition, a, b], a gets position 2 and b gets 3.
								if (transformation.getFlatFileDescriptor() != null &&
										transformation.getFlatFileDescriptor().isInstanceOf((short) 325)) {
									// For this file descriptor the position follows
									// the order of the features.
									//
									attribute.setPosition( (short)(i + 1) );
								}
								else
									attribute.setPosition( feature.getPosition() );

								// An existing attribute type is kept; the feature type is copied
								// only when none is set.
								if ( feature.getType() != null && attribute.getType() == null )
									attribute.addType( feature.getType() );

								// Re-establish LINK between ConnectionDataAttribute and
								// Feature.
								//
								if ( isSource )
									linkAttributes( attribute, feature, classifierMap );
								else
									linkAttributes( feature, attribute, classifierMap );
							}
							i++;
						}	// for
					}		// synchronized block
				}
			}

			// Clean up
			//
			imvParsedMap = null;

		} // parseExpression()

		private void parseExpression( MIRFeatureMap featureMap ) throws MIRException {
			imvParsedMap = featureMap;

			// Parse expression.
			//
			EtlFeatureExpressionParser parser = getEtlFeatureExpressionParser(
						getTransformationExpressionDbType( featureMap ) );
			assert parser.getParserType() == imvParserType;
			parser.setTransfomation( featureMap.getClassifierMap().getTransformation() );
			if ( !parser.parse( featureMap ) &&
							featureMap.getRootModel().getContent().isInstanceOf( (short) 283 ) ) {
				for ( MIRUsedParameter usedParameter : (SortedSet<MIRUsedParameter>) (SortedSet) featureMap.getUsesUsedParameters() ) {
					if ( usedParameter.getValue().isEmpty() )
						ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
							MIRLogger.getLogger(), usedParameter.getName() );
				}
			}

			imvParsedMap = null;
		}


		private void parseMappingExpression( MIRFeatureMap featureMap ) throws MIRException {
			imvParsedMap = featureMap;

			if ( !getMappingExpressionParser( featureMap ).parse( featureMap ) &&
							featureMap.getRootModel().getContent().isInstanceOf( (short) 283 ) ) {
				for ( MIRUsedParameter usedParameter : (SortedSet<MIRUsedParameter>) (SortedSet) featureMap.getUsesUsedParameters() ) {
					if ( usedParameter.getValue().isEmpty() )
						ETLLIB.WRN_CANT_PARSE_EMPTY_PARAM.log(
							MIRLogger.getLogger(), usedParameter.getName() );
				}
			}

			imvParsedMap = null;
		}


		private void parseSqlQueryClassMap(MIRClassifierMap classifierMap) throws MIRException {
			SqlQueryClassifierMapParser(classifierMap).parse(classifierMap);
		}

		protected MIRCondition findCondition( MIRClassifier classifier ) {
			for ( MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures() ) {
				if ( feature.isInstanceOf( (short) 84 ) ) {
					return (MIRCondition)feature;
				}
			}
			return null;
		}

		protected void processEmbeddedTransformationConnections( MIRContent content,
				MIREmbeddedTransformation transformation, CallStackEntry callStackEntry )
																		throws MIRException {
			// Resolve Embedded transformation task 
			//
			MIRModel model = content.getModel();
			// A content without a model has no store connections to resolve.
			if ( model == null )
				return;

			for( MIRStoreConnection storeConnection : (SortedSet<MIRStoreConnection>) (SortedSet) model.getStoreConnections() ) {
				// Add a connection for every store connection.
				//
				String connectionName =
						TreeProcessor.getStoreConnectionReference( storeConnection );

				MIRConnection connection =
						(MIRConnection)content.getClientOfConnection( connectionName );
				// Connections are resolved once per reference name; an existing client connection
				// is kept.
				if ( connection == null ) {
					// The connection has not been resolved. Resolve it right now.
					//
					String connectionPath =
							resolveParameters( model, storeConnection.getName(),
												callStackEntry );
					MIRStoreContent storeContent = (MIRStoreContent)getStoreModel( content, connectionPath,
																"", ( storeConnection.getStoreType() == 0 ),
																transformation, callStackEntry ).getContent();

					connection = new MIRConnection();
					connection.setName( connectionName );
					content.addClientOfConnection( connection );
					storeContent.addSupplierOfConnection( connection );
				}
			}
		}

		private void processEmbeddedTransformationTask( MIRContent content,
							MIREmbeddedCallTransformation task, CallStackEntry callStackEntry )
																		throws MIRException {
			processEmbeddedTransformationConnections( content, task, callStackEntry );

			for ( MIRTransformation transformation : (SortedSet<MIRTransformation>) (SortedSet) task.getTransformations() ) {
				// Process type for every transformation
				processTransformationExpressions( content, transformation, callStackEntry );
			}
		}

		protected void processDataMapping( MIRContent content, MIRSqlQuery sql, CallStackEntry callStackEntry )
																		throws MIRException {
			// 1: Process every feature expression map in the model.
			ObjectCollector collector = new ObjectCollector( new short[] { 78 } );
			collector.collect( sql );
			for ( MIRFeatureMap featureMap : (Set<MIRFeatureMap>) (Set) collector.getObjects() ) {
				// Only maps with operation text and no parsed expression are parsed, so maps that
				// already have an expression are skipped.
				if ( !featureMap.getOperation().isEmpty() &&
							featureMap.getExpression() == null ) {
					if ( featureMap.getDestinationFeature() != null ) {
						MIRClassifier classifier = featureMap.getDestinationFeature().getClassifier();

						// Lookups and filters are handled below
						if ( classifier != null &&
							 !classifier.isInstanceOf( (short) 335 ) &&
							 !classifier.isInstanceOf( (short) 333 ) ) {
							// If possible we have to transform the parameters in the operation value
							String operation = resolveParameters( featureMap, featureMap.getOperation(),
																  callStackEntry );
							// The description keeps the unresolved text only when resolution
							// changed the operation.
							if ( !operation.equals( featureMap.getOperation() ) ) {
								// Set description so that we know where this came from
								featureMap.setDescription( featureMap.getOperation() );

								// Now set the resolved expression
								featureMap.setOperation( operation );
							}

							// Finally parse the map
							parseMappingExpression( featureMap );
						}
					}
				}
			}

			// 2: Process every lookup expression map in the model.
			ObjectCollector cL = new ObjectCollector( new short[] { 335 } );
			cL.collect( sql );
			for ( MIRQueryLookup queryLookup : (Set<MIRQueryLookup>) (Set) cL.getObjects() ) {
				MIRFeatureMap featureMap = queryLookup.getDestinationOfFeatureMap();
				if ( featureMap != null &&
							  !featureMap.getOperation().isEmpty() &&
							   featureMap.getExpression() == null ) {
					parseMappingExpression( featureMap );
				}
			}

			// 3: Process every filter expression map in the model.
			ObjectCollector cF = new ObjectCollector( new short[] { 333 } );
			cF.collect( sql );
			for ( MIRQueryFilter queryFilter : (Set<MIRQueryFilter>) (Set) cF.getObjects() ) {
				MIRFeatureMap featureMap = queryFilter.getDestinationOfFeatureMap();
				if ( featureMap != null &&
							  !featureMap.getOperation().isEmpty() &&
							   featureMap.getExpression() == null ) {
					parseMappingExpression( featureMap );
				}
			}

			// 4: Process every FROM mapping line in the model.
			for ( MIRClassifierMap query : (SortedSet<MIRClassifierMap>) (SortedSet) sql.getClassifierMaps() ) {
				if ( query.getExpression() == null ) {
					parseSqlQueryClassMap( query );
				}
			}
		}


		/**
		 * A feature is used when it belongs to a classifier outside the transformation, passes the
		 * type check below, or reaches such a feature through source or control feature maps.
		 */
		private boolean isUsedFeature( MIRFeature feature, MIRTransformation transformation, ArrayList<MIRFeature> visitedFeatures ) {
			// Revisiting a feature returns false, which ends recursion on cyclic feature maps.
			if ( visitedFeatures.contains( feature ) ) {
				return false;
			}

			visitedFeatures.add( feature );

			MIRClassifier classifier = feature.getClassifier();
			if ( classifier.getParent() != transformation ) {
				return true;
			}
			if ( feature.isInstanceOf( (short) 84 ) ) {
				return true;
			}

			for ( MIRFeatureMap featureMap : (SortedSet<MIRFeatureMap>) (SortedSet) feature.getSourceOfFeatureMaps() ) {
				MIRFeature sf = featureMap.getDestinationFeature();
				if ( sf != null && isUsedFeature( sf, transformation, visitedFeatures ) ) {
					return true;
				}
			}

			for ( MIRFeatureMap featureMap : (SortedSet<MIRFeatureMap>) (SortedSet) feature.getControlOfFeatureMaps() ) {
				MIRFeature cf = featureMap.getDestinationFeature();
				if ( cf != null && isUsedFeature( cf, transformation, visitedFeatures ) ) {
					return true;
				}
			}

			return false;
		}
	}

}   // end class
