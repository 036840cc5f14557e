package com.example.dudao.bean;

/**
 * A third-level book class, from a second-level class's childs (0802).
 */
public class BooksThirdBean extends BooksTypeBean {
}
