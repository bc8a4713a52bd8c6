package com.elratro.common.data.bean;

/**
 * One topic of a topic/toindex page (Gson element of the "topics" array).
 * No caller reads a field of it yet.
 */
public class InformationDetail {
}
