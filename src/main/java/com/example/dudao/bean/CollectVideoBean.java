package com.example.dudao.bean;

/**
 * A collected video (0638).
 */
public class CollectVideoBean extends CollectBookBean {
}
