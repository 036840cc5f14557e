package com.example.dudao.adapter;

/**
 * Rows of a list of streets: one name each.
 */
public class StreetAdapter extends ProvinceAdapter {
}
