/*
 * Opens an email composer with a fixed recipient, the app name as subject, and a body giving the
 * app, device maker, model and Android version, followed by blank lines for the user's text.
 * sendFeedback picks a path by API level. Below Lollipop it offers a plain send chooser over every
 * text/plain handler. Otherwise it asks which apps handle mailto and builds one explicit, labeled
 * intent per app, so the chooser lists only those email apps. Only the second path records success
 * or failure to analytics, and it shows a toast when no email app is found.
 */
package com.selvator.kickcounter.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.selvator.kickcounter.R
import com.selvator.kickcounter.analytics.Analytics

class FeedbackSender(private val context: Context) {

    private val analytics = Analytics.getInstance(context)
    private val mimeType = "text/plain"
    private val recipientEmail = "feedback@contact.example"
    private val appName = context.resources.getString(R.string.app_name)
    private val chooserTitle = context.getString(R.string.export_send_email)
    /**
     * trimMargin strips everything up to each "|", so the indentation here never reaches the
     * message.
     */
    private val emailBody = """
            |Kick counter app v.1.0.7
            |Phone ${Build.MANUFACTURER} ${Build.MODEL}
            |Android v.${android.os.Build.VERSION.RELEASE}, SDK ${Build.VERSION.SDK_INT}
            |
            |
            |
            """.trimMargin()

    fun sendFeedback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) sendWithIntentChooser(context)
        else sendWithEmailApps()
    }

    private fun sendWithIntentChooser(context: Context) {
        Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
            putExtra(Intent.EXTRA_TEXT, emailBody)
            putExtra(Intent.EXTRA_SUBJECT, appName)
        }.also {
           context.startActivity(Intent.createChooser(it, chooserTitle))
        }
    }

    private fun sendWithEmailApps() {
        val emailApps = queryEmailApps()
        val extraIntents = ArrayList<LabeledIntent>()

        // One explicit intent per resolved app, in the order the package manager returned them.
        emailApps.forEach {
            extraIntents.add(buildEmailIntent(it))
        }

        if (extraIntents.isNotEmpty()) {
            // A chooser takes a single target intent, so the last one is removed and used as the
            // target and the rest become initial intents; with three apps, the third is the target
            // and the first two are extras, and each app appears once.
            val openInChooser = Intent.createChooser(extraIntents.removeAt(extraIntents.size - 1), context.getString(R.string.export_send_email)).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
            }
            context.startActivity(openInChooser)
            // Success means the chooser opened, not that a message was sent.
            analytics.trackAction(FEEDBACK_EVENT_PREFIX + "_success")
        } else {
            Toast.makeText(context, context.getString(R.string.settings_no_email_error), Toast.LENGTH_SHORT).show()
            analytics.trackEvent(FEEDBACK_EVENT_PREFIX + "_failure", "No clients")
        }
    }

    private fun queryEmailApps(): List<ResolveInfo> =
        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", " ", null)).apply {
            putExtra(Intent.EXTRA_SUBJECT, "-")
        }.let {
            context.packageManager.queryIntentActivities(it, 0)
        }

    private fun buildEmailIntent(it: ResolveInfo) =
        Intent(Intent.ACTION_SEND_MULTIPLE).run {
            // Pinning the component makes the chooser entry open that exact app.
            component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
            type = mimeType
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
            putExtra(Intent.EXTRA_SUBJECT, appName)
            // A multiple send takes its text as a list.
            putCharSequenceArrayListExtra(Intent.EXTRA_TEXT, arrayListOf<CharSequence>(emailBody))
            // The label and icon come from the resolved app, so the chooser shows each email app
            // under its own name.
            LabeledIntent(this, it.activityInfo.packageName, it.loadLabel(context.packageManager), it.icon)
        }

    companion object {
        private var FEEDBACK_EVENT_PREFIX = "send_feedback_dialog"
    }
}
