/*
 * Wraps runtime-permission requests in two styles. In the Rx style, used for camera and storage,
 * showRationale may first show an explanation dialog; its emission triggers
 * RxPermissions.ensureEach, RationaleTransformer then offers a settings shortcut for blocked
 * results, and a PermissionCallback receives the outcome. In the list style, each permission has a
 * boolean flag in the default SharedPreferences. requestPermissionList asks the system only for
 * permissions whose flag is still true and then sets those flags to false. Later attempts show a
 * Snackbar leading to settings, and tapping its action sets the flags back to true.
 * checkPermissionsForRequest only checks permissions and shows that Snackbar; it never asks the
 * system.
 */
package com.garrevio.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.garrevio.common.R;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * @brief 权限请求帮助类
 */
public class PermissionHelper {
	
	/**
	 * Receives exactly one of the two calls for each result the Rx chain emits.
	 */
	public interface PermissionCallback {
		void onGranted();
		
		void onDenied();
	}
	
	/** 请求相机权限 */
	public static void requestCameraPermission(final Activity activity, String message,
											   final PermissionCallback callback) {
		// The rationale stream emits once, either at once or after OK in the dialog, and that
		// emission triggers the camera request whose result reaches onNext. Cancelling the dialog
		// goes straight to onError, so no request is made.
		showRationale(activity, message, Manifest.permission.CAMERA)
				.compose(new RxPermissions(activity).ensureEach(Manifest.permission.CAMERA))
				.compose(createRationaleTransformer(activity, activity.getString(R.string.permission_camera))
				)
				.subscribe(new Subscriber<Permission>() {
					@Override
					public void onNext(Permission permission) {
						// A null callback still lets the request and the settings dialog run; only
						// the notification is skipped.
						if (callback == null) {
							return;
						}
						if (permission.granted) {
							callback.onGranted();
						} else {
							callback.onDenied();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						// Dialog cancellation and any stream error are both reported to the caller
						// as a denial.
						if (callback != null) {
							callback.onDenied();
						}
					}
					
					@Override
					public void onCompleted() {
					}
				});
	}
	
	/**
	 * Emits true after the user taps OK in an explanation dialog, or false at once when no
	 * explanation is due. Either emission lets the downstream request go ahead. Cancel or
	 * back-dismissal ends the stream with an error instead.
	 */
	public static Observable<Boolean> showRationale(
			final Activity activity, final String message, String permission) {
		// An explanation is due only when the permission is missing and the system reports it was
		// denied before but may still be asked again.
		final boolean shouldShow = ContextCompat.checkSelfPermission(activity, permission) !=
				PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
		if (shouldShow) {
			// The dialog is built on subscription, so each subscriber gets its own dialog, and
			// neither button calls onCompleted.
			return Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(final Subscriber<? super Boolean> subscriber) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(message);
					builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							subscriber.onNext(true);
						}
					});
					builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							subscriber.onError(new Throwable("cancel by user"));
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							subscriber.onError(new Throwable("cancel by user"));
						}
					});
					builder.show();
				}
			});
		} else {
			return Observable.just(false);
		}
	}
	
	/**
	 * Same flow as the camera request, applied to write access to external storage with the
	 * storage explanation text.
	 */
	public static void requestStoragePermission(Activity activity, final PermissionCallback callback) {
		showRationale(activity, activity.getString(R.string.need_sdcard_permission),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.compose(new RxPermissions(activity).ensureEach(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				.compose(createRationaleTransformer(activity, activity.getString(R.string.permission_storage)))
				.subscribe(new Subscriber<Permission>() {
					@Override
					public void onNext(Permission permission) {
						if (callback == null) {
							return;
						}
						if (permission.granted) {
							callback.onGranted();
						} else {
							callback.onDenied();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						if (callback != null) {
							callback.onDenied();
						}
					}
					
					@Override
					public void onCompleted() {
					
					} // no-op
				});
	}
	
	/**
	 * permissionName is the user-facing name placed into the settings dialog message.
	 */
	public static Observable.Transformer<Permission, Permission> createRationaleTransformer(
			Activity activity, String permissionName) {
		return new RationaleTransformer(activity, permissionName);
	}
	
	/**
	 * 检查单个权限是否已授权
	 */
	public static boolean isPermissionGranted(Activity activity, String permission) {
		// Devices at API 22 or below grant permissions at install time, so they count as granted
		// without a runtime check.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ||
				activity.checkSelfPermission(permission) ==
						PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * 显示提示Snackbar，引导用户到设置页开启权限
	 */
	public static void showPermissionDeniedSnackbar(final Activity activity, View view,
													final ArrayList<String> permissions, final boolean isFirst) {
		// Tapping the action opens app settings and also sets each listed permission's flag back
		// to true, so the next requestPermissionList call asks the system directly again.
		String message = activity.getString(R.string.fail_get_perm);
		Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
		snackbar.setAction(R.string.go_setting, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivity(intent);
				for (String permission:
						permissions
				) {
					markPermissionAsked(activity, permission);
				}
			}
		});
		snackbar.show();
	}
	
	/**
	 * Stores true, meaning the permission may again be requested directly.
	 */
	private static void markPermissionAsked(Activity activity, String permission) {
		getPermissionPrefs(activity).edit().putBoolean(permission, true).apply();
	}
	
	/**
	 * Stores false, so requestPermissionList shows the settings Snackbar instead of asking the
	 * system until the flag is reset.
	 */
	private static void markPermissionDenied(Activity activity, String permission) {
		getPermissionPrefs(activity).edit().putBoolean(permission, false).apply();
	}
	
	/**
	 * 判断给定权限组是否已获取权限，如果没权限则显示授权提示
	 */
	public static boolean checkPermissionsForRequest(final Activity activity, View view,
													 int requestCode) {
		ArrayList<String> permissions = new ArrayList<>();
		// Codes 100 and 101 check the same sets that requestCameraAndStorage and
		// requestStorageAndMedia request, and 102 checks the camera alone. Any other code checks
		// nothing and returns true. Example: on API 33 with camera granted but media access
		// missing, code 100 collects the two media permissions, shows the Snackbar and returns
		// false.
		switch (requestCode) {
			case 100: {
				ArrayList<String> groupPermissions = new ArrayList<>();
				groupPermissions.add(Manifest.permission.CAMERA);
				// From API 33 the image and video read permissions are checked in place of write
				// storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					groupPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
					groupPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
				} else {
					groupPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				for (String p : groupPermissions) {
					if (!isPermissionGranted(activity, p)) {
						permissions.add(p);
					}
				}
				break;
			}
			case 101:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (!isPermissionGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
						permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
					}
					if (!isPermissionGranted(activity, Manifest.permission.READ_MEDIA_VIDEO)) {
						permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
					}
				} else if (!isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				break;
			case 102:
				if (!isPermissionGranted(activity, Manifest.permission.CAMERA)) {
					permissions.add(Manifest.permission.CAMERA);
				}
				break;
			default:
				break;
		}
		if (permissions.size() > 0) {
			showPermissionDeniedSnackbar(activity, view, permissions, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Flags live in the app's default preferences, keyed by the permission string itself.
	 */
	private static synchronized SharedPreferences getPermissionPrefs(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}
	
	private static boolean isPermissionAllowedToRequest(Activity activity, String permission) {
		// A permission with no stored flag defaults to true, so the first request for an ungranted
		// permission goes to the system dialog.
		return getPermissionPrefs(activity).getBoolean(permission, true);
	}
	
	/**
	 * 请求相机及存储权限
	 */
	public static void requestCameraAndStorage(Activity activity, View view) {
		// Uses request code 100; the system result arrives in the activity's
		// onRequestPermissionsResult.
		ArrayList<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.CAMERA);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
			permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
		} else {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		requestPermissionList(activity, view, permissions, 100);
	}
	
	/**
	 * 获取未授权且不允许再直接请求的权限列表
	 */
	private static ArrayList<String> getNotAskedPermissions(Activity activity,
															ArrayList<String> permissions) {
		ArrayList<String> notAskedPermissions = new ArrayList<>();
		for (String p :
				permissions) {
			// Granted permissions are left out both here and in getAskedDeniedPermissions, so the
			// two lists split the ungranted permissions by their stored flag.
			if (!isPermissionGranted(activity, p) && !isPermissionAllowedToRequest(activity, p)) {
				notAskedPermissions.add(p);
			}
		}
		return notAskedPermissions;
	}
	
	/**
	 * 获取未授权且允许直接请求的权限列表
	 */
	private static ArrayList<String> getAskedDeniedPermissions(Activity activity,
															   ArrayList<String> permissions) {
		ArrayList<String> askedDeniedPermissions = new ArrayList<>();
		for (String p :
				permissions) {
			if (!isPermissionGranted(activity, p) && isPermissionAllowedToRequest(activity, p)) {
				askedDeniedPermissions.add(p);
			}
		}
		return askedDeniedPermissions;
	}
	
	/**
	 * Request code 101 matches the media set that checkPermissionsForRequest checks for that code.
	 */
	public static void requestStorageAndMedia(Activity activity, View view) {
		ArrayList<String> permissions = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
			permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
		} else {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		requestPermissionList(activity, view, permissions, 101);
	}
	
	/**
	 * 请求权限组
	 */
	private static void requestPermissionList(Activity activity, View view,
											  ArrayList<String> permissionList,
											  int requestCode) {
		// Direct requests take priority: if any ungranted permission may still be asked, only
		// those are requested and blocked ones are ignored this round. The Snackbar appears only
		// when every ungranted permission is blocked. Example: both camera and storage are
		// ungranted, camera is flagged false and storage has no flag. Storage is requested and
		// flagged false, and the next call finds both blocked and shows the Snackbar. If all
		// permissions are granted, nothing happens.
		ArrayList<String> askedpermissions = getAskedDeniedPermissions(activity, permissionList);
		ArrayList<String> notAskedpermissions = getNotAskedPermissions(activity, permissionList);
		if (askedpermissions.size() > 0) {
			// Activity.requestPermissions exists only from API 23; on older devices
			// isPermissionGranted already treats every permission as granted.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				activity.requestPermissions(askedpermissions.toArray(
						new String[askedpermissions.size()]), requestCode);
			}
			// Flags are cleared as soon as the request is sent, before the user answers. Any
			// permission still ungranted on the next call therefore goes to the Snackbar.
			for (String p :
					askedpermissions) {
				markPermissionDenied(activity, p);
			}
		} else if (notAskedpermissions.size() > 0) {
			showPermissionDeniedSnackbar(activity, view, notAskedpermissions, false);
		}
	}
}
