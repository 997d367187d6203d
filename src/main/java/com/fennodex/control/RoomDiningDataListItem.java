/*
 * Plain data holder for one dining item, holding its section, id, name, price, description, an
 * event link and a selection flag.
 */
package com.fennodex.control;

public class RoomDiningDataListItem {
	private String _eventlink;
	protected int _id;
	protected String _name;
	protected String _price;
	protected String _section;
	protected String _sectionId;
	private String _itemId;
	private String _description;
	private boolean selected = false;

	/**
	 * Leaves every field null or 0, except selected, which is false.
	 */
	public RoomDiningDataListItem() {

	}

	public RoomDiningDataListItem(int id, String section,
			String sectionIdValue, String name, String price, String itemId,
			String description) {
		_id = id;
		_name = name;
		_price = price;
		_section = section;
		// String.valueOf turns a null sectionIdValue into the text "null" rather than keeping
		// null.
		_sectionId = String.valueOf(sectionIdValue);
		_itemId = itemId;
		_description = description;

	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getItemId() {
		return _itemId;
	}

	public void setItemId(String itemId) {
		_itemId = itemId;
	}

	/**
	 * getting Description
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * setting Description
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * getting eventlink
	 */
	public String geteventLink() {
		return _eventlink;
	}

	/**
	 * setting eventlink
	 */
	public void seteventLink(String value) {
		_eventlink = value;
	}

	/**
	 * getting section
	 */
	public String getSection() {
		return _section;
	}

	/**
	 * setting section
	 */
	public void setSection(String section) {
		_section = section;
	}

	/**
	 * getting sectionId
	 */
	public String getSectionId() {
		return _sectionId;
	}

	/**
	 * setting sectionId
	 */
	public void setSectionId(String sectionId) {
		_sectionId = sectionId;
	}

	/**
	 * getting ID
	 */
	public int getID() {
		return _id;
	}

	/**
	 * getting Name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * setting Name
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * getting Price
	 */
	public String getPrice() {
		return _price;
	}
}
