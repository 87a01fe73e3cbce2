package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

/**
 * MIR NamingStandards class.
 * <p>A Naming Standards object defines the way a category should be used in a specific model. it tells the bridge how to process the category.
 */
public class MIRNamingStandards extends MIRRepositoryObject {
	//////////////////////////////////////////////////////////////////////////
	//	Object manipulation methods
	//////////////////////////////////////////////////////////////////////////
	/** Default constructor. */
	public MIRNamingStandards() { }
	/** Constructor building an element using another one. */
	public MIRNamingStandards(MIRNamingStandards original) { setFrom(original); }

	/**
	 * The copy is built through setFrom, so it takes the same attribute values but none of the
	 * links to other objects.
	 */
	@Override
	public Object clone() { return new MIRNamingStandards(this); }

	/**
	 * This value must match the id given to the meta class in staticGetMetaClass and the
	 * isInstanceOf test in setFrom.
	 */
	@Override
	public short getElementType() { return (short) 331; }

	@Override
	public void setFrom(MIR_Object mirObject) {
		// Inherited attributes are copied first, whatever type the source is.
		super.setFrom(mirObject);
		// The naming-standard attributes are copied only when the source is a NamingStandards. For
		// any other type they keep their current values. The DocumentedContent link is never
		// copied.
		if(mirObject.isInstanceOf((short) 331)) {
			setCapitalize(((MIRNamingStandards)mirObject).getCapitalize());
			setCategoryId(((MIRNamingStandards)mirObject).getCategoryId());
			setCommonPrefix(((MIRNamingStandards)mirObject).getCommonPrefix());
			setPrefixes(((MIRNamingStandards)mirObject).getPrefixes());
			setSuffixes(((MIRNamingStandards)mirObject).getSuffixes());
			setSupervisedLearning(((MIRNamingStandards)mirObject).getSupervisedLearning());
		}
	}
	
	/**
	 * Get NamingStandards's parent object.
	 * (Are included, if exist, NamingStandards's parents from super class Repository Object.)
	 * @return the NamingStandards's parent object
	 */
	@Override
	public MIRObject		getParent() { if(hasDocumentedContent != null) { return hasDocumentedContent; } return super.getParent(); }
	/**
	 * Get NamingStandards's parent objects count.
	 * (Are included, if exist, NamingStandards's parents from super class Repository Object.)
	 * @return the count of NamingStandards's parent objects
	 */
	@Override
	public int				getParentCount() { return (hasDocumentedContent != null ? 1 : 0) + super.getParentCount(); }

	//////////////////////////////////////////////////////////////////////////
	//	Attributes Management
	//////////////////////////////////////////////////////////////////////////
	/** aCapitalize attribute NamingStandards instance variable. */
	protected transient boolean		aCapitalize = true;
	/**
	 * Sets aCapitalize attribute value.
	 * (Whether the bridge should capitalize the first letter or not.)
	 * @param value the new aCapitalize attribute value
	 */
	public final void			setCapitalize(boolean value) { aCapitalize = value; }
	/**
	 * Gets aCapitalize attribute value.
	 * (Whether the bridge should capitalize the first letter or not.)
	 * @return the aCapitalize attribute value
	 */
	public final boolean		getCapitalize() { return aCapitalize; }
	/** aCategoryId attribute NamingStandards instance variable. */
	protected transient String		aCategoryId = "";
	/**
	 * Sets aCategoryId attribute value.
	 * (The category id.)
	 * @param value the new aCategoryId attribute value
	 */
	public final void			setCategoryId(String value) { if(value == null) { aCategoryId = ""; } else { aCategoryId = value; } }
	/**
	 * Gets aCategoryId attribute value.
	 * (The category id.)
	 * @return the aCategoryId attribute value
	 */
	public final String			getCategoryId() { return aCategoryId; }
	/** aCommonPrefix attribute NamingStandards instance variable. */
	protected transient boolean		aCommonPrefix = false;
	/**
	 * Sets aCommonPrefix attribute value.
	 * (Whether the prefix is common.)
	 * @param value the new aCommonPrefix attribute value
	 */
	public final void			setCommonPrefix(boolean value) { aCommonPrefix = value; }
	/**
	 * Gets aCommonPrefix attribute value.
	 * (Whether the prefix is common.)
	 * @return the aCommonPrefix attribute value
	 */
	public final boolean		getCommonPrefix() { return aCommonPrefix; }
	/** aPrefixes attribute NamingStandards instance variable. */
	protected transient String		aPrefixes = "";
	/**
	 * Sets aPrefixes attribute value.
	 * (List of ';' separated prefixes to use.)
	 * @param value the new aPrefixes attribute value
	 */
	public final void			setPrefixes(String value) { if(value == null) { aPrefixes = ""; } else { aPrefixes = value; } }
	/**
	 * Gets aPrefixes attribute value.
	 * (List of ';' separated prefixes to use.)
	 * @return the aPrefixes attribute value
	 */
	public final String			getPrefixes() { return aPrefixes; }
	/** aSuffixes attribute NamingStandards instance variable. */
	protected transient String		aSuffixes = "";
	/**
	 * Sets aSuffixes attribute value.
	 * (List of ';' separated suffixes to use.)
	 * @param value the new aSuffixes attribute value
	 */
	public final void			setSuffixes(String value) { if(value == null) { aSuffixes = ""; } else { aSuffixes = value; } }
	/**
	 * Gets aSuffixes attribute value.
	 * (List of ';' separated suffixes to use.)
	 * @return the aSuffixes attribute value
	 */
	public final String			getSuffixes() { return aSuffixes; }
	/** aSupervisedLearning attribute NamingStandards instance variable. */
	protected transient boolean		aSupervisedLearning = false;
	/**
	 * Sets aSupervisedLearning attribute value.
	 * (This category is used for supervised learning (bayesian classification))
	 * @param value the new aSupervisedLearning attribute value
	 */
	public final void			setSupervisedLearning(boolean value) { aSupervisedLearning = value; }
	/**
	 * Gets aSupervisedLearning attribute value.
	 * (This category is used for supervised learning (bayesian classification))
	 * @return the aSupervisedLearning attribute value
	 */
	public final boolean		getSupervisedLearning() { return aSupervisedLearning; }
	
	//////////////////////////////////////////////////////////////////////////
	//	Associations Management
	//////////////////////////////////////////////////////////////////////////
	/**
	 * NamingStandards has exclusively DocumentedContents.
	 * (The documented content to which this set of standards applies.)
	 */
	protected transient MIRDocumentedContent		hasDocumentedContent = null;
	/**
	 * Links the given documentedContent to this object.
	 * @param hasDocumentedContent the documentedContent to be added.
	 */
	public final void		addDocumentedContent(MIRDocumentedContent hasDocumentedContent) {
		//..Pre-condition verification
		//..Checks the parameters integrity (null, empty,...)
		if(hasDocumentedContent == null) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("NamingStandards", "DocumentedContent")); }
		//..Checks the documentedContent is not the current object (reflexive link test)
		if(hasDocumentedContent._equals(this)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("NamingStandards", "DocumentedContent")); }
		// The link is exclusive and is never replaced here. Adding the same content again, or a
		// different one, always throws. Call removeDocumentedContent first to relink.
		if(this.hasDocumentedContent != null) {
			//..Checks not intending to add the documentedContent twice
			if(this.hasDocumentedContent._equals(hasDocumentedContent)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("NamingStandards", "DocumentedContent")); }
			//..Checks the documentedContent is already linked to another object
			throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("NamingStandards", "DocumentedContent"));
		} else {
			//..Checks the documentedContent is already linked to another NamingStandards
			if(hasDocumentedContent.hasNamingStandards != null) { throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("DocumentedContent", "NamingStandards")); }
			//..Adds the documentedContent
			this.hasDocumentedContent = hasDocumentedContent;
			// Both sides point at each other, which keeps the one-to-one link symmetric.
			// removeDocumentedContent clears both sides.
			hasDocumentedContent.hasNamingStandards = this;
		}
	}
	/**
	 * Gets the linked documentedContent.
	 * @return MIRDocumentedContent the linked documentedContent or null.
	 */
	public final MIRDocumentedContent		getDocumentedContent() { return hasDocumentedContent; }
	/**
	 * Removes the link to the documentedContent.
	 * @return boolean specifying whether the documentedContent has been successfully removed or not.
	 */
	public final boolean		removeDocumentedContent() {
		// Returns false when there was no link, so calling it twice is harmless.
		boolean removed = false;
		if(hasDocumentedContent != null) {
			//..Removes both ways
			hasDocumentedContent.hasNamingStandards = null;
			hasDocumentedContent = null;
			removed = true;
		}
		return removed;
	}

	//////////////////////////////////////////////////////////////////////////
	//	Model content Persistence
	//////////////////////////////////////////////////////////////////////////
	/** The meta class instance holding the specification of this class. */
	private static MIRMetaClass metaClass = staticGetMetaClass();
	/**
	 * @return the static meta class instance holding the specification of this class.
	 */
	public static MIRMetaClass	staticGetMetaClass() {
		// The static field initializer calls this method, so the meta class is normally built when
		// the class loads. This null check keeps it from being built a second time.
		if(metaClass == null) {
			// The parent is the RepositoryObject meta class, so inherited attributes and links
			// come from there. The id 331 must match getElementType.
			metaClass = new MIRMetaClass(MIRRepositoryObject.staticGetMetaClass(), (short) 331, "NamingStandards", false);
			//---- The meta attributes ---------------------------------------------
			new MIRMetaAttribute(metaClass, (short) 466, "CategoryId", "java.lang.String", null, "");
			// Each default here must match the initial value of its field. For example, Capitalize
			// is true in both places, and CommonPrefix and SupervisedLearning are false.
			new MIRMetaAttribute(metaClass, (short) 465, "Capitalize", "java.lang.Boolean", null, new Boolean(true));
			new MIRMetaAttribute(metaClass, (short) 468, "Prefixes", "java.lang.String", null, "");
			new MIRMetaAttribute(metaClass, (short) 469, "Suffixes", "java.lang.String", null, "");
			new MIRMetaAttribute(metaClass, (short) 467, "CommonPrefix", "java.lang.Boolean", null, new Boolean(false));
			new MIRMetaAttribute(metaClass, (short) 470, "SupervisedLearning", "java.lang.Boolean", null, new Boolean(false));
			//---- The meta links --------------------------------------------------
			new MIRMetaLink(metaClass, (short) 1027, "DocumentedContent", true, (byte) 2, (short) 349, (short) 1026);
		}
		// Every call returns the same shared instance.
		return metaClass;
	}
	/**
	 * @return the meta class instance holding the specification of this instance.
	 */
	@Override
	public MIRMetaClass	getMetaClass() { return staticGetMetaClass(); }
}
