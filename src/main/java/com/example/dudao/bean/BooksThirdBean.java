package com.example.dudao.bean;

/**
 * A third-level book class, from a second-level class's childs (0802).
 */
public class BooksThirdBean {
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
