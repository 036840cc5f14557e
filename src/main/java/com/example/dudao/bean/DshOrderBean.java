package com.example.dudao.bean;

/**
 * An order of the to-receive page of my orders (0602).
 */
public class DshOrderBean extends OrderBean {
}
