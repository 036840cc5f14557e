package com.example.dudao.bean;

/**
 * A top-level book class (0802 with parent ROOT): an id and a name, as a region has.
 */
public class BooksTypeBean extends ProvinceList {
}
