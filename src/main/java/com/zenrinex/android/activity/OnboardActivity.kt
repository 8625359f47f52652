/*
 * Serves as the launch gate: privacy consent, then analytics initialisation, then runtime
 * permissions, then navigation to the home route. When consent was not given before, a dialog asks
 * for it. Confirming stores the consent and continues, while cancelling closes the activity. The
 * permission step either requests the missing permissions or goes straight on when they are all
 * granted. The last step waits one second on a first launch and then opens home and finishes.
 */
package com.zenrinex.android.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.umeng.commonsdk.UMConfigure
import com.zenrinex.android.Callback
import com.zenrinex.android.R
import com.zenrinex.android.ZenrinexApplication
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.dialog.ConfirmPrivacyDialog
import com.zenrinex.android.navigate.Nav
import com.zenrinex.base.activity.BaseActivity

class OnboardActivity: BaseActivity() {
    /**
     * Ties the permission result back to the request made in requestPermission.
     */
    private val REQUEST_PERMISSION = 1
    /**
     * Holds the delayed first-launch navigation so onDestroy can cancel it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With consent already stored, the SDK is initialised at once; otherwise that waits for
        // the dialog's confirm callback.
        if (UserConfig.isPrivacyConfirmed) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
            requestPermission()
        } else {
            ConfirmPrivacyDialog(this)
                .confirm(object: Callback {
                    override fun call() {
                        UMConfigure.init(this@OnboardActivity, UMConfigure.DEVICE_TYPE_PHONE, "")
                        UserConfig.isPrivacyConfirmed = true
                        requestPermission()
                    }
                })
                .cancel(object: Callback {
                    override fun call() {
                        finish()
                    }
                })
                .show()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array counts as all granted.
            val grantAll = grantResults.indices.all { grantResults[it] == PackageManager.PERMISSION_GRANTED }
            if (grantAll) {
                // Both outcomes continue to navigation, so denying permissions does not hold the
                // user on this screen.
                onPermissionGranted()
            } else {
                onPermissionGranted()
            }
        }
    }

    private fun requestPermission() {
        tryRequestPermissions(listOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION) {
            onPermissionGranted()
        }
    }

    // Requests only the permissions not yet granted; runs the action right away when all are granted
    protected fun tryRequestPermissions(permissions: List<String>, requestCode: Int, action: Runnable?) {
        // A null action returns before any permission check or request.
        if (action == null) return

        val list = ArrayList<String>()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i])
            }
        }
        if (list.size > 0) {
            ActivityCompat.requestPermissions(this, list.toTypedArray(), requestCode)
        } else {
            action.run()
        }
    }

    private fun onPermissionGranted() {
        // When the application instance is null, nothing happens and the activity stays open.
        val sbApp = ZenrinexApplication.get()
        if (sbApp != null) {
            // Clearing the flag first means only the first pass through here gets the one-second
            // delay.
            if (sbApp.isFirstLaunch) {
                sbApp.isFirstLaunch = false
                handler.postDelayed({ naviToNext() }, 1000)
            } else {
                naviToNext()
            }
        }
    }

    override fun onDestroy() {
        // A first-launch delay still pending must not open home for a screen that is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun naviToNext() {
        // Finishing after navigation keeps this screen out of the back stack.
        Nav.to(this, "zsb://home/index")
        finish()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_onboard
    }
}
