package com.elratro.common.data.bean;

/**
 * Banner of the hometown page (product/indexpics).
 * No caller reads a field of it yet.
 */
public class HometownViewPagerBean {
}
