package com.example.dudao.bean;

/**
 * An order of the refund page of my orders (0602).
 */
public class TkShOrderBean extends OrderBean {
}
