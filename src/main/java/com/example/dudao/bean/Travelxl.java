package com.example.dudao.bean;

/**
 * A fellow traveller on the walked line (0309).
 */
public class Travelxl extends GLpeoples {
}
