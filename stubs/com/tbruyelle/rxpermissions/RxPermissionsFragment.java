// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1): RxPermissionsFragment,
// the headless fragment that asks the system for permissions and hands each answer to its subject.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    PublishSubject<Permission> subjectFor(String permission) {
        PublishSubject<Permission> subject = mSubjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            mSubjects.put(permission, subject);
        }
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is ignored here, while the library's fragment returns at once unless the
        // code is its own.
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i])));
            subject.onCompleted();
        }
    }
}
