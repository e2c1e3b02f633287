package com.evrilix.app.core.widget.indexablelistview;

/**
 * An entry of an {@link com.evrilix.app.core.widget.IndexableListView}: the text a row shows and
 * the letter the index bar groups it under.
 */
public interface ContactItemInterface {

	/** The letter (or short text) the entry is indexed under. */
	String getItemForIndex();

	/** The text shown for the entry. */
	String getDisplayInfo();
}
