package com.example.dudao.bean;

/**
 * A city of the region list (0117).
 */
public class CityList extends ProvinceList {
}
