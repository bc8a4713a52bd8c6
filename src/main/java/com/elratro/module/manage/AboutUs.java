package com.elratro.module.manage;

/**
 * 关于我们
 */
public class AboutUs{
}
