/*
 * Update helpers that open the system screen where the user allows installs from this app, start
 * UpGradeService with a download URL and an MD5 string, and show a non-cancelable update prompt.
 * Both showUpdateDialog overloads build the same prompt, and updateMode decides its buttons. In
 * the first overload the positive button starts the download service; in the second it sends the
 * user to install-permission settings.
 */
package com.garsalix.djiremotecontrol.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.garsalix.base.ContextHolder
import com.garsalix.djiremotecontrol.R
import com.garsalix.djiremotecontrol.service.UpGradeService

class ApkUtil {
    companion object {
        @JvmStatic
        fun startInstallPermissionSettingActivity(activity : Activity) {
            val intent = Intent()
            // The package: URI points the settings screen at this app's own entry.
            intent.data = Uri.parse("package:" + activity.packageName)
            // The intent carries the package URI; the action depends on the Android version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上
                intent.action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    //8.0以下
                    intent.action = Settings.ACTION_SECURITY_SETTINGS
                }
            }
            // The settings result comes back to the activity's onActivityResult under request code
            // 0x199.
            ActivityCompat.startActivityForResult(activity, intent, 0x199, null)
        }

        @JvmStatic
        fun updateApk(downLoadAppUrl:String,md5Info:String,context : Activity){
            // Starts the download at once with no prompt, using the same intent the first dialog's
            // positive button builds.
            val intent = Intent(context, UpGradeService::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("downLoadAppUrl", downLoadAppUrl)
            intent.putExtra("md5Info", md5Info)
            context.startService(intent)
        }

        @JvmStatic
        fun showUpdateDialog(context:Context, versionCodeInfo: String, newVersionContent: String, updateMode: Int,md5Info: String,downLoadAppUrl:String) {
            // The dialog attaches to ContextHolder's current activity, while context only supplies
            // colors and starts the service.
            val mdMaterialDialog =
                MaterialDialog.Builder(ContextHolder.getCurrentActivity())
            mdMaterialDialog.title("发现新版本$versionCodeInfo")
            mdMaterialDialog.content(newVersionContent)
            mdMaterialDialog.positiveColor(context.resources.getColor(R.color.blue))
            mdMaterialDialog.negativeColor(context.resources.getColor(R.color.blue))
            // With cancelable(false), back presses and outside taps do not close the prompt, so a
            // button must be pressed.
            mdMaterialDialog.cancelable(false)
            mdMaterialDialog.onPositive({ _, _ ->
                val intent = Intent(context, UpGradeService::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("downLoadAppUrl", downLoadAppUrl)
                intent.putExtra("md5Info", md5Info)
                context.startService(intent)
            })


            mdMaterialDialog.onNegative({ dialog, which ->

            }).build()
            // Mode 1 gives only an update button and mode 2 adds a decline button. Any other mode
            // sets no button text, so the dialog shows no buttons.
            when (updateMode) {
                1 -> {
                    mdMaterialDialog.positiveText("更新")
                }
                2 -> {
                    mdMaterialDialog.positiveText("更新")
                    mdMaterialDialog.negativeText("暂不更新")
                }
                else -> {
                }
            }
            // Built after the button texts are set, so the shown dialog includes them.
            val materialDialog = mdMaterialDialog.build()

            materialDialog.show()
        }

        @JvmStatic
        fun showUpdateDialog(versionCodeInfo: String, newVersionContent: String, updateMode: Int,context : Activity) {
            val mdMaterialDialog =
                MaterialDialog.Builder(context)
            mdMaterialDialog
                    .title("发现新版本$versionCodeInfo")
                    .content(newVersionContent)
                    .positiveColor(context.resources.getColor(R.color.blue))
                    .negativeColor(context.resources.getColor(R.color.blue))
                    .cancelable(false)
                    .onPositive({ _, _ ->
                        startInstallPermissionSettingActivity(context)
                    })
                    .onNegative({ _, _ -> }).build()
            when (updateMode) {
                1 -> {
                    mdMaterialDialog.positiveText("更新")
                }
                2 -> {
                    mdMaterialDialog.positiveText("更新")
                    mdMaterialDialog.negativeText("暂不更新")
                }
                else -> {
                }
            }
            val materialDialog = mdMaterialDialog.build()

            materialDialog.show()
        }
    }
}
