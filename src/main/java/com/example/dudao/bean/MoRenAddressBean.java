package com.example.dudao.bean;

/**
 * The user's default receiving address (0113).
 */
public class MoRenAddressBean extends AddressInfoLv {
}
