package com.example.dudao.bean;

/**
 * A reply to a comment on an article (0224): the same fields as a reply on a post.
 */
public class Dkscxxhf extends Dkschf {
}
