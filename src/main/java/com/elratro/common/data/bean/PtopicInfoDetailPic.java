package com.elratro.common.data.bean;

/**
 * One picture of a nearby-store topic ("listPic").
 * No caller reads a field of it yet.
 */
public class PtopicInfoDetailPic {
}
