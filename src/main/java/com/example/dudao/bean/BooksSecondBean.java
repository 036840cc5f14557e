/*
 * Holds one second-level class with its nested children kept as raw text; only name and childs can
 * be read back, while the rest is set but has no getter here.
 */
package com.example.dudao.bean;

/**
 * A second-level book class (0802); childs is the JSON text of its children, or "null".
 */
public class BooksSecondBean {
	private String id;
	private String name;
	private String parentId;
	private String level;
	private String leveldesc;
	private String sort;
	private String typeId;
	private String typeName;
	private String type1;
	private String type2;
	private String type3;
	/**
	 * Never parsed here: a reader has to check for null and for the literal text "null" before
	 * parsing it as a list of children.
	 */
	private String childs;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLeveldesc(String leveldesc) {
		this.leveldesc = leveldesc;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public void setType3(String type3) {
		this.type3 = type3;
	}

	public String getChilds() {
		return childs;
	}

	public void setChilds(String childs) {
		this.childs = childs;
	}
}
