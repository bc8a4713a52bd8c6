/*
 * Keeps a shared, mutable URL and reads string resources through the app instance.
 */
package com.elratro.common.base.api;

import com.elratro.common.base.App;

public class AppConfig {
	public static String murl="";

	public static String getString(int id){
		return App.getInstance().getResources().getString(id);
	}

}
