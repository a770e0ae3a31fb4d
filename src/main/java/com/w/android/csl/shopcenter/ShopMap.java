/*
 * Declares an empty class with no fields or methods.
 */
package com.w.android.csl.shopcenter;

public class ShopMap {

}
