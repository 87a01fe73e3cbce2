package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

import java.util.Comparator;

/**
 * MIR Note class.
 * <p>A piece of text strongly related to information elements, such as elements, attribute definitions, links or attribute value-sets.
 */
public class MIRNote extends MIRObject {
	//////////////////////////////////////////////////////////////////////////
	//	Object manipulation methods
	//////////////////////////////////////////////////////////////////////////
	/** Default constructor. */
	public MIRNote() { }
	/** Constructor building an element using another one. */
	public MIRNote(MIRNote original) { setFrom(original); }

	/**
	 * The copy takes attribute values only. The creator, element and shape links are not carried
	 * over.
	 */
	@Override
	public Object clone() { return new MIRNote(this); }

	/**
	 * This value must match the meta class id in staticGetMetaClass and the isInstanceOf test in
	 * setFrom.
	 */
	@Override
	public short getElementType() { return (short) 1; }

	@Override
	public void setFrom(MIR_Object mirObject) {
		// Inherited attributes are copied first.
		super.setFrom(mirObject);
		// The note attributes are copied only when the source is a Note. Otherwise they are left
		// unchanged.
		if(mirObject.isInstanceOf((short) 1)) {
			setAuthor(((MIRNote)mirObject).getAuthor());
			setImportance(((MIRNote)mirObject).getImportance());
			setModificationTime(((MIRNote)mirObject).getModificationTime());
			setNativeId(((MIRNote)mirObject).getNativeId());
			setPosition(((MIRNote)mirObject).getPosition());
			setStatus(((MIRNote)mirObject).getStatus());
			setValue(((MIRNote)mirObject).getValue());
		}
	}
	
	/**
	 * Get Note's parent object.
	 * @return the Note's parent object
	 */
	@Override
	public MIRObject		getParent() { if(hasElement != null) { return hasElement; } return super.getParent(); }
	/**
	 * Get Note's parent objects count.
	 * @return the count of Note's parent objects
	 */
	@Override
	public int				getParentCount() { return (hasElement != null ? 1 : 0) + super.getParentCount(); }

	//////////////////////////////////////////////////////////////////////////
	//	Attributes Management
	//////////////////////////////////////////////////////////////////////////
	/** aAuthor attribute Note instance variable. */
	protected transient String		aAuthor = "";
	/**
	 * Sets aAuthor attribute value.
	 * (The name of the last user that modified this note.)
	 * @param value the new aAuthor attribute value
	 */
	public final void			setAuthor(String value) { if(value == null) { aAuthor = ""; } else { aAuthor = value; } }
	/**
	 * Gets aAuthor attribute value.
	 * (The name of the last user that modified this note.)
	 * @return the aAuthor attribute value
	 */
	public final String			getAuthor() { return aAuthor; }
	/** aImportance attribute Note instance variable. */
	protected transient String		aImportance = "";
	/**
	 * Sets aImportance attribute value.
	 * (The importance level (low, medium, high))
	 * @param value the new aImportance attribute value
	 */
	public final void			setImportance(String value) { if(value == null) { aImportance = ""; } else { aImportance = value; } }
	/**
	 * Gets aImportance attribute value.
	 * (The importance level (low, medium, high))
	 * @return the aImportance attribute value
	 */
	public final String			getImportance() { return aImportance; }
	/** aModificationTime attribute Note instance variable. */
	protected transient MIRDate		aModificationTime = MIRDate.NONE;
	/**
	 * Sets aModificationTime attribute value.
	 * (The last modification date.)
	 * @param value the new aModificationTime attribute value
	 */
	public final void			setModificationTime(MIRDate value) { if(value == null) { aModificationTime = MIRDate.NONE; } else { aModificationTime = value; } }
	/**
	 * Gets aModificationTime attribute value.
	 * (The last modification date.)
	 * @return the aModificationTime attribute value
	 */
	public final MIRDate		getModificationTime() { return aModificationTime; }
	/** aNativeId attribute Note instance variable. */
	protected transient String		aNativeId = "";
	/**
	 * Sets aNativeId attribute value.
	 * (The unique identifier of the Note from the source API)
	 * @param value the new aNativeId attribute value
	 */
	public final void			setNativeId(String value) { if(value == null) { aNativeId = ""; } else { aNativeId = value; } }
	/**
	 * Gets aNativeId attribute value.
	 * (The unique identifier of the Note from the source API)
	 * @return the aNativeId attribute value
	 */
	public final String			getNativeId() { return aNativeId; }
	/** aPosition attribute Note instance variable. */
	protected transient short		aPosition = 0;
	/**
	 * Sets aPosition attribute value.
	 * (The position of the note inside a multiple notes document)
	 * @param value the new aPosition attribute value
	 */
	public final void			setPosition(short value) { aPosition = value; }
	/**
	 * Gets aPosition attribute value.
	 * (The position of the note inside a multiple notes document)
	 * @return the aPosition attribute value
	 */
	public final short			getPosition() { return aPosition; }
	/** aStatus attribute Note instance variable. */
	protected transient String		aStatus = "";
	/**
	 * Sets aStatus attribute value.
	 * (The status (in progress, closed,...))
	 * @param value the new aStatus attribute value
	 */
	public final void			setStatus(String value) { if(value == null) { aStatus = ""; } else { aStatus = value; } }
	/**
	 * Gets aStatus attribute value.
	 * (The status (in progress, closed,...))
	 * @return the aStatus attribute value
	 */
	public final String			getStatus() { return aStatus; }
	/** aValue attribute Note instance variable. */
	protected transient String		aValue = "";
	/**
	 * Sets aValue attribute value.
	 * (The text contained in the note.)
	 * @param value the new aValue attribute value
	 */
	public final void			setValue(String value) { if(value == null) { aValue = ""; } else { aValue = value; } }
	/**
	 * Gets aValue attribute value.
	 * (The text contained in the note.)
	 * @return the aValue attribute value
	 */
	public final String			getValue() { return aValue; }
	
	//////////////////////////////////////////////////////////////////////////
	//	Associations Management
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Note created by ModelUser.
	 */
	protected transient MIRModelUser		hasCreatedByModelUser = null;
	/**
	 * Links the given createdByModelUser to this note.
	 * @param hasCreatedByModelUser the createdByModelUser to be added.
	 */
	public final void		addCreatedByModelUser(MIRModelUser hasCreatedByModelUser) {
		//..Pre-condition verification
		//..Checks the parameters integrity (null, empty,...)
		if(hasCreatedByModelUser == null) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Note", "CreatedByModelUser")); }
		//..Checks the createdByModelUser is not the current object (reflexive link test)
		if(hasCreatedByModelUser._equals(this)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Note", "CreatedByModelUser")); }
		// A note has at most one creator. A second add always throws, even for the same user. Call
		// removeCreatedByModelUser before assigning another.
		if(this.hasCreatedByModelUser != null) {
			//..Checks not intending to add the createdByModelUser twice
			if(this.hasCreatedByModelUser._equals(hasCreatedByModelUser)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Note", "CreatedByModelUser")); }
			//..Checks the createdByModelUser is already linked to another object
			throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Note", "CreatedByModelUser"));
		} else {
			//..Adds the createdByModelUser
			this.hasCreatedByModelUser = hasCreatedByModelUser;
			// Unlike the one-to-one links, the back side here is a collection on the user. Adding
			// goes through getCreatedNoteCollection() and not the field, because removal may leave
			// the field null.
			hasCreatedByModelUser.getCreatedNoteCollection().add(this);
		}
	}
	/**
	 * Gets the linked createdByModelUser.
	 * @return MIRModelUser the linked createdByModelUser or null.
	 */
	public final MIRModelUser		getCreatedByModelUser() { return hasCreatedByModelUser; }
	/**
	 * Removes the link to the createdByModelUser.
	 * @return boolean specifying whether the createdByModelUser has been successfully removed or not.
	 */
	public final boolean		removeCreatedByModelUser() {
		// Returns false when no creator was linked.
		boolean removed = false;
		if(hasCreatedByModelUser != null) {
			//..Removes both ways
			hasCreatedByModelUser.createdNotes.remove(this);
			// An empty collection is dropped to null. Code that reads createdNotes directly must
			// allow for null.
			if(hasCreatedByModelUser.createdNotes.isEmpty()) { hasCreatedByModelUser.createdNotes = null; }
			hasCreatedByModelUser = null;
			removed = true;
		}
		return removed;
	}
	/**
	 * Note inter MIRElement.
	 * (The MIRElement object the Note refers to)
	 */
	protected transient MIRElement		hasElement = null;
	/**
	 * Links the given element to this note.
	 * @param hasElement the element to be added.
	 */
	public final void		addElement(MIRElement hasElement) {
		//..Pre-condition verification
		//..Checks the parameters integrity (null, empty,...)
		if(hasElement == null) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Note", "Element")); }
		//..Checks the element is not the current object (reflexive link test)
		if(hasElement._equals(this)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Note", "Element")); }
		// A note belongs to at most one element. Re-adding the same element or a different one
		// throws, so remove it first.
		if(this.hasElement != null) {
			//..Checks not intending to add the element twice
			if(this.hasElement._equals(hasElement)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Note", "Element")); }
			//..Checks the element is already linked to another object
			throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Note", "Element"));
		} else {
			//..Adds the element
			this.hasElement = hasElement;
			// The element's note collection is reached through getNoteCollection(), because
			// removeElement may have set the field to null.
			hasElement.getNoteCollection().add(this);
		}
	}
	/**
	 * Gets the linked element.
	 * @return MIRElement the linked element or null.
	 */
	public final MIRElement		getElement() { return hasElement; }
	/**
	 * Removes the link to the element.
	 * @return boolean specifying whether the element has been successfully removed or not.
	 */
	public final boolean		removeElement() {
		boolean removed = false;
		if(hasElement != null) {
			//..Removes both ways
			hasElement.notes.remove(this);
			// Releasing the emptied collection leaves the field null, not empty.
			if(hasElement.notes.isEmpty()) { hasElement.notes = null; }
			hasElement = null;
			removed = true;
		}
		return removed;
	}
	/**
	 * Note presented by Shapes.
	 */
	protected transient MIRShape		hasPresentationShape = null;
	/**
	 * Links the given presentationShape to this note.
	 * @param hasPresentationShape the presentationShape to be added.
	 */
	public final void		addPresentationShape(MIRShape hasPresentationShape) {
		//..Pre-condition verification
		//..Checks the parameters integrity (null, empty,...)
		if(hasPresentationShape == null) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_NULL.getMessage("Note", "PresentationShape")); }
		//..Checks the presentationShape is not the current object (reflexive link test)
		if(hasPresentationShape._equals(this)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_SELF.getMessage("Note", "PresentationShape")); }
		// The shape link is one-to-one. It is checked here on the note side, and on the shape side
		// below through hasSubjectNote.
		if(this.hasPresentationShape != null) {
			//..Checks not intending to add the presentationShape twice
			if(this.hasPresentationShape._equals(hasPresentationShape)) { throw new IllegalArgumentException(MIRSDK.CANNOT_ADD_TWICE.getMessage("Note", "PresentationShape")); }
			//..Checks the presentationShape is already linked to another object
			throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Note", "PresentationShape"));
		} else {
			//..Checks the presentationShape is already linked to another Note
			if(hasPresentationShape.hasSubjectNote != null) { throw new IllegalArgumentException(MIRSDK.ALREADY_LINKED.getMessage("Shape", "SubjectNote")); }
			//..Adds the presentationShape
			this.hasPresentationShape = hasPresentationShape;
			// This sets the back pointer so that the shape knows its note. removePresentationShape
			// clears both sides.
			hasPresentationShape.hasSubjectNote = this;
		}
	}
	/**
	 * Gets the linked presentationShape.
	 * @return MIRShape the linked presentationShape or null.
	 */
	public final MIRShape		getPresentationShape() { return hasPresentationShape; }
	/**
	 * Removes the link to the presentationShape.
	 * @return boolean specifying whether the presentationShape has been successfully removed or not.
	 */
	public final boolean		removePresentationShape() {
		// Returns false when no shape was linked.
		boolean removed = false;
		if(hasPresentationShape != null) {
			//..Removes both ways
			hasPresentationShape.hasSubjectNote = null;
			hasPresentationShape = null;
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
		// Built once, at class load through the static initializer. Later calls reuse it.
		if(metaClass == null) {
			// The id 1 must match getElementType. Inherited attributes and links come from the
			// Object meta class.
			metaClass = new MIRMetaClass(MIRObject.staticGetMetaClass(), (short) 1, "Note", false);
			//---- The meta attributes ---------------------------------------------
			new MIRMetaAttribute(metaClass, (short) 110, "Value", "java.lang.String", null, "");
			// This default of 0 matches the initial value of aPosition.
			new MIRMetaAttribute(metaClass, (short) 109, "Position", "java.lang.Short", null, new Short((short)0));
			new MIRMetaAttribute(metaClass, (short) 494, "Importance", "java.lang.String", null, "");
			new MIRMetaAttribute(metaClass, (short) 497, "Status", "java.lang.String", null, "");
			new MIRMetaAttribute(metaClass, (short) 493, "Author", "java.lang.String", null, "");
			// MIRDate.NONE is the field's initial value and also what setModificationTime stores
			// for null, so the default must stay NONE.
			new MIRMetaAttribute(metaClass, (short) 495, "ModificationTime", "MITI.sdk.MIRDate", null, MIRDate.NONE);
			new MIRMetaAttribute(metaClass, (short) 496, "NativeId", "java.lang.String", null, "");
			//---- The meta links --------------------------------------------------
			new MIRMetaLink(metaClass, (short) 589, "CreatedByModelUser", true, (byte) 1, (short) 201, (short) 590);
			// Element is the owning parent link that getParent and getParentCount use.
			new MIRMetaLink(metaClass, (short) 191, "Element", true, (byte) 2, (short) 0, (short) 102);
			new MIRMetaLink(metaClass, (short) 375, "PresentationShape", true, (byte) 1, (short) 151, (short) 376);
		}
		return metaClass;
	}
	/**
	 * @return the meta class instance holding the specification of this instance.
	 */
	@Override
	public MIRMetaClass	getMetaClass() { return staticGetMetaClass(); }
	//////////////////////////////////////////////////////////////////////////
	//	Class specific comparators and listeners management
	//////////////////////////////////////////////////////////////////////////
	/** The comparator ordering notes by position. */
	protected static final Comparator<MIRNote>	ByPosition = new Comparator<MIRNote>() {
		// Subtracting two shorts is done in int, so it cannot overflow, since the result lies
		// between -65535 and 65535. For example, positions 2 and 5 give -3, so the note at
		// position 2 sorts first. Equal positions compare as 0.
		@Override
		public int compare(MIRNote o1, MIRNote o2) { return o1.getPosition() - o2.getPosition(); }
	};

	/**
	 * A rename must also update this note's entry in every collection that holds it.
	 */
	@Override
	protected void		_rename(String name) {
		// Only the creator's collection is updated, and only when a creator is linked.
		if(hasCreatedByModelUser != null) {
			hasCreatedByModelUser.createdNotes.rename(this, name);
		}
		// The element's note collection is handled the same way, and only when an element is
		// linked.
		if(hasElement != null) {
			hasElement.notes.rename(this, name);
		}
		// This runs last, so both collections are told about the rename while the note still has
		// its old name.
		super._rename(name);
	}
}
