/*
 * Declares a single static login method with an empty body.
 */
package com.pellalix.news.view;

public class MyThridLogin {

	public static void login() {
	}
}
