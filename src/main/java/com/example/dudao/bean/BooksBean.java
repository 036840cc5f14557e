/*
 * Holds one book's catalogue data as plain strings set through setters, with getters for the
 * fields screens read. Several flags and counters have setters but no getters here, so they cannot
 * be read through this class. No field is parsed or checked, so each value stays exactly as set,
 * or null if never set.
 */
package com.example.dudao.bean;

/**
 * A book as the book list (0801) sends it.
 */
public class BooksBean {
	private String id;
	private String code;
	private String picture;
	private String name;
	/**
	 * authornation, authorname and authorsynopsis are set independently; nothing here ties them
	 * together or checks that all three are present.
	 */
	private String authornation;
	private String authorname;
	private String authorsynopsis;
	private String press;
	private String isbn;
	/**
	 * pubdate is free text rather than a date type, so sorting it goes by string order, where "9"
	 * sorts after "10".
	 */
	private String pubdate;
	/**
	 * pages, price and stock are strings too; arithmetic needs Integer.parseInt or a BigDecimal,
	 * and parsing a null or empty value throws.
	 */
	private String pages;
	private String binding;
	private String folio;
	/**
	 * describes and content are two separate text fields, each with its own getter, so a screen
	 * must pick the one it means.
	 */
	private String describes;
	private String content;
	private String price;
	private String stock;
	private String salesnum;
	private String hotnum;
	private String isnew;
	private String iselite;
	private String ishot;
	/**
	 * Holds an audio location as a string; nothing here checks that it is well formed, so a null
	 * or empty value passes to any caller unchanged.
	 */
	private String voiceurl;
	private String typeId;
	private String typeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthornation() {
		return authornation;
	}

	public void setAuthornation(String authornation) {
		this.authornation = authornation;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getAuthorsynopsis() {
		return authorsynopsis;
	}

	public void setAuthorsynopsis(String authorsynopsis) {
		this.authorsynopsis = authorsynopsis;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public void setHotnum(String hotnum) {
		this.hotnum = hotnum;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public void setIselite(String iselite) {
		this.iselite = iselite;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
