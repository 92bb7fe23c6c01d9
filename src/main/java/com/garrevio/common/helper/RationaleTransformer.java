/*
 * Stream transformer that passes permission results through unchanged while running
 * RationaleResultAction on each one. It holds the activity and display name that action and
 * OpenSettingsListener read.
 */
package com.garrevio.common.helper;

import android.app.Activity;

import com.tbruyelle.rxpermissions.Permission;

import rx.Observable;

class RationaleTransformer implements Observable.Transformer<Permission, Permission> {
	final Activity activity;
	final String permissionName;

	RationaleTransformer(final Activity activity, final String permissionName) {
		this.activity = activity;
		this.permissionName = permissionName;
	}

	@Override
	public Observable<Permission> call(Observable<Permission> observable) {
		return observable.doOnNext(new RationaleResultAction(this));
	}
}
