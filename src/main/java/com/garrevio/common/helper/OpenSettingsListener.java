/*
 * Dialog button handler that opens the system app-details settings page for the current package.
 * It reaches the activity through the rationale action's transformer, and it ignores which dialog
 * and button were clicked.
 */
package com.garrevio.common.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	final RationaleResultAction resultAction;

	OpenSettingsListener(RationaleResultAction resultAction) {
		this.resultAction = resultAction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", resultAction.transformer.activity.getPackageName(), null));
		resultAction.transformer.activity.startActivity(intent);
	}
}
