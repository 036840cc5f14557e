package com.example.dudao.adapter;

/**
 * Rows of a list of districts: one name each.
 */
public class AreaAdapter extends ProvinceAdapter {
}
