package com.example.dudao.bean;

/**
 * A collected product (0638).
 */
public class CollectProductBean extends CollectBookBean {
}
