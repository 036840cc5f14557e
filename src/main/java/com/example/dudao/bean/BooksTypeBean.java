package com.example.dudao.bean;

/**
 * A top-level book class (0802 with parent ROOT).
 */
public class BooksTypeBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
