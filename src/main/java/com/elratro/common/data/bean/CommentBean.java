package com.elratro.common.data.bean;

/**
 * A comment of a post (reply/getreplies, reply/add).
 * No caller reads a field of it yet.
 */
public class CommentBean {
}
