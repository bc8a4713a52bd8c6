package com.elratro.common.data.bean;

/**
 * A user who praised a post.
 * No caller reads a field of it yet.
 */
public class PraiseUserBean {
}
