/*
 * Attaches a view-less fragment to Unity's current activity so the plugin can ask for
 * write-storage permission and receive the answer in onRequestPermissionsResult. start() creates
 * and adds the fragment once and publishes it in the static instance. requestPermission sends the
 * request with code 666. If the user denies it, they see either an explanatory dialog whose OK
 * button asks again, or a toast.
 */
package com.zenlanor.media.cos;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.zenlanor.media.cos.log.NpLog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class DelegateFragment extends Fragment {
    /**
     * Set once by start() and never cleared in this class, so it keeps pointing at the first
     * fragment.
     */
    public static DelegateFragment instance;

    public DelegateFragment() {
    }


    /**
     * 被提起第一次授权的fragment中实例化 传递给外界，相当于单例模式
     */
    public static void start() {
        // InitCos and the permission path both call start(), so this guard keeps the activity to a
        // single delegate fragment.
        if(instance != null) {
            return;
        }

        instance = new DelegateFragment();
        // commit() only schedules the add, so requestPermissions works only after the transaction
        // has run and the fragment is attached; calling start() from InitCos ahead of time lets
        // that happen.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, "DELEGATE_FRAG").commit();
        NpLog.i("DelegateFragment","start");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NpLog.i("DelegateFragment","onRequest %d, %s, %s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        switch (requestCode) {
            // Must match the request code passed in requestPermission.
            case 666:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(),R.string.get_permission_success, Toast.LENGTH_SHORT).show();
                } else {
                    // This is true after a plain denial and false once the user has chosen not to
                    // be asked again; in the false case only the toast appears.
                    if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showDialogTipUserRequestPermission();
                    } else {
                        Toast.makeText(getActivity(),R.string.can_not_get_permission, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission() {
        NpLog.i("DelegateFragment","request");
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
    }

    private void showDialogTipUserRequestPermission() {

        new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle(R.string.title_no_permission)
                .setMessage(R.string.msg_allow_permission)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button has this listener; the check keeps it from
                        // re-requesting for any other button.
                        if(which ==  DialogInterface.BUTTON_POSITIVE) {
                            requestPermission();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }
}
