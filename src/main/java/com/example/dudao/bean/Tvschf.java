package com.example.dudao.bean;

/**
 * One reply to a video comment (0707 rows): the same fields as a reply on a post.
 */
public class Tvschf extends Dkschf {
}
