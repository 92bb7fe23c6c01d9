/*
 * Side-effect step run on each permission result. When a permission is denied and the system will
 * no longer show an explanation, it shows a dialog naming the permission. That dialog has a
 * settings button and a Cancel button that only closes it.
 */
package com.garrevio.common.helper;

import androidx.appcompat.app.AlertDialog;

import com.tbruyelle.rxpermissions.Permission;
import com.garrevio.common.R;

import rx.functions.Action1;

class RationaleResultAction implements Action1<Permission> {
	final RationaleTransformer transformer;

	RationaleResultAction(RationaleTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public void call(Permission permission) {
		if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
			AlertDialog.Builder builder = new AlertDialog.Builder(transformer.activity);
			builder.setMessage(transformer.activity.getString(R.string.need_permission, transformer
					.permissionName));
			builder.setPositiveButton(R.string.go_setting, new OpenSettingsListener(this));
			builder.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
		}
	}
}
