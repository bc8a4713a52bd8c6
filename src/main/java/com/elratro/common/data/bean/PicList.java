package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One picture-text entry of a one-yuan treasure ("picList").
 * No caller reads a field of it yet.
 */
public class PicList implements Serializable {
}
