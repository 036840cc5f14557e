package com.example.dudao.bean;

/**
 * One comment on a video (0702 rows): the same fields as a post's comment.
 */
public class tvVideotw extends Dkscpl {
}
