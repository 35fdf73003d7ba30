/*
 * Fills a TextView with a short consent prompt that ends in two tappable agreement titles, each
 * opening WebViewActivity with title, titleVisible and url extras. The links are built as
 * SpannableStrings carrying a ClickableSpan and a ForegroundColorSpan, then appended to a
 * SpannableStringBuilder after the lead text.
 */
package com.norronex.activity.common.login

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.norronex.activity.common.web.WebViewActivity

class PrivateSetSpannerNew {

    fun setText(textView: TextView) {
        val builder = SpannableStringBuilder()
        builder.append("为了让你在安全、放心的环境下使用助英台，请阅读并同意")
        val serviceSpan = SpannableString("《服务协议》")
        serviceSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Each tap builds a fresh intent from the TextView's current context.
                val intent = Intent(textView.context, WebViewActivity::class.java)
                intent.putExtra("title", "服务协议")
                intent.putExtra("titleVisible", true)
                intent.putExtra("url", "https://docs.example/service-protocol.html")
                textView.context.startActivity(intent)
            }

            // Without super, ClickableSpan's link color and underline are never applied, so the
            // ForegroundColorSpan alone colors the link.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A six-digit color string is parsed as fully opaque, and a malformed one would throw
        // IllegalArgumentException.
        serviceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#576A94")), 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(serviceSpan)
        builder.append("和")
        val privacySpan = SpannableString("《隐私协议》")
        privacySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(textView.context, WebViewActivity::class.java)
                intent.putExtra("title", "隐私协议")
                intent.putExtra("titleVisible", true)
                intent.putExtra("url", "https://docs.example/privacy-protocol.html")
                textView.context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, privacySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacySpan.setSpan(ForegroundColorSpan(Color.parseColor("#576A94")), 0, privacySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Nothing follows this link: with a 26-character lead the text is 39 characters long, and
        // the privacy link covers 33..39, running to the end.
        builder.append(privacySpan)
        // ClickableSpans receive taps only once LinkMovementMethod is installed.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(builder)
    }
}
