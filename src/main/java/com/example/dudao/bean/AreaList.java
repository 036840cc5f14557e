package com.example.dudao.bean;

/**
 * A district of the region list (0117).
 */
public class AreaList extends ProvinceList {
}
