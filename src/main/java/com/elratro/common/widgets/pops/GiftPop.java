/*
 * Declares an empty class with no members in the popup widgets package.
 */
package com.elratro.common.widgets.pops;

public class GiftPop {
}
