package com.example.dudao.bean;

/**
 * A comment on an article (0219): the same fields as a post's comment.
 */
public class Dksczj extends Dkscpl {
}
