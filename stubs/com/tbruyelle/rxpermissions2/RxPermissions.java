// Stand-in for RxPermissions (not served): permissions already granted are emitted as granted; the
// others are asked of Android through a headless fragment and emitted from its result.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    public static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> asked = new ArrayList<>();
                for (String name : permissions) {
                    if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true, false));
                    } else {
                        asked.add(name);
                    }
                }
                if (asked.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                // Each request adds a new fragment that removes itself after one answer, unlike
                // RxPermissions, which finds its fragment by tag and keeps it attached for later
                // requests.
                RequestFragment fragment = new RequestFragment();
                fragment.emitter = emitter;
                activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
                fragment.requestPermissions(asked.toArray(new String[0]), 42);
            }
        });
    }

    /** Headless fragment that receives Android's answer to one request. */
    public static class RequestFragment extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            for (int i = 0; i < names.length; i++) {
                emitter.onNext(new Permission(names[i], results[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
