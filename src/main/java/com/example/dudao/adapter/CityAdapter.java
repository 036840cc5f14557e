package com.example.dudao.adapter;

/**
 * Rows of a list of cities: one name each.
 */
public class CityAdapter extends ProvinceAdapter {
}
