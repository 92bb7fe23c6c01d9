/*
 * Keeps one process-wide Application reference; getApplication returns null until setApplication
 * has run.
 */
package com.garrevio.common.app;

import android.app.Application;

/**
 * @brief Application载体
 */
public class ApplicationHolder {
	private static Application application;
	
	public static Application getApplication() {
		return application;
	}
	
	public static void setApplication(Application application) {
		ApplicationHolder.application = application;
	}
}
