package com.example.dudao.bean;

/**
 * One society's details (0416): the fields of a society row.
 */
public class ScoGroupDetail extends RecommendSocGroup {
}
