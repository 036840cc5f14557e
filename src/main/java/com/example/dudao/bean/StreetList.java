package com.example.dudao.bean;

/**
 * A street of the region list (0117).
 */
public class StreetList extends ProvinceList {
}
