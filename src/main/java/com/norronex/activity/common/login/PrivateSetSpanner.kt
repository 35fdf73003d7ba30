/*
 * Fills a TextView with a consent sentence whose two bracketed agreement titles are tappable links
 * that hand their web address to whatever app handles ACTION_VIEW. The text is assembled in order:
 * lead text, service link, a joining character, privacy link and trailing text. Each link carries
 * a ClickableSpan and a ForegroundColorSpan over its whole length.
 */
package com.norronex.activity.common.login

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

class PrivateSetSpanner {

    fun setText(textView: TextView) {
        val builder = SpannableStringBuilder()
        builder.append("感谢您使用助英台产品，请在您使用前仔细阅读")
        val serviceSpan = SpannableString("《服务协议》")
        serviceSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val uri = Uri.parse("https://docs.example/service-protocol.html")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK lets startActivity succeed even when the TextView's context is not
                    // an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    textView.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Skipping super drops the default link color and underline, which leaves the color to
            // the ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        serviceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#ff0076ff")), 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(serviceSpan)
        // With a 21-character lead and a 6-character title, this character sits at index 27 and
        // the privacy link spans 28..34.
        builder.append("和")
        val privacySpan = SpannableString("《隐私协议》")
        privacySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val uri = Uri.parse("https://docs.example/privacy-protocol.html")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    textView.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, privacySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacySpan.setSpan(ForegroundColorSpan(Color.parseColor("#ff0076ff")), 0, privacySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(privacySpan)
        builder.append("，并充分理解相关条款， 我们会通过协议条款帮助您了解我们的APP是如何收集、使用、存储个人信息的情况，以及您享有的相关权利。")
        // This is needed for the ClickableSpans to react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(builder)
    }
}
