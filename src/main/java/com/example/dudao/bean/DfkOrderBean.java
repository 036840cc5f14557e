package com.example.dudao.bean;

/**
 * An order of the to-pay page of my orders (0602).
 */
public class DfkOrderBean extends OrderBean {
}
