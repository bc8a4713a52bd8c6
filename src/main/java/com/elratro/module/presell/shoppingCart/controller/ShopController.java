/*
 * Declares an empty controller class with no fields or methods.
 */
package com.elratro.module.presell.shoppingCart.controller;

public class ShopController {
}
