/*
 * Declares a serializable type with no fields, so instances carry no data.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/**
 * 版本更新实体类
 */
public class Update implements Serializable {

    private static final long serialVersionUID = 1L;
}
