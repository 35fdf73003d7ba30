/*
 * Fills a TextView with a consent sentence in which two bracketed agreement titles are tappable
 * links. Each title is a SpannableString carrying a ClickableSpan plus a ForegroundColorSpan over
 * its full length, and it is then appended to a SpannableStringBuilder between the plain text
 * pieces. A tap opens WebViewActivity with title, titleVisible and url extras that name the chosen
 * agreement.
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

class PrivateSecondSetSpanner {

    fun setText(textView: TextView) {
        val builder = SpannableStringBuilder()
        builder.append("根据相关政策要求，您需要同意")
        // Spans are set at 0..length on this short string, and appending copies them shifted: the
        // 14-character lead puts this link at 14..20 in the builder.
        val serviceSpan = SpannableString("《服务协议》")
        serviceSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The intent is started from the TextView's own context at tap time.
                val intent = Intent(textView.context, WebViewActivity::class.java)
                intent.putExtra("title", "服务协议")
                intent.putExtra("titleVisible", true)
                intent.putExtra("url", "https://docs.example/service-protocol.html")
                textView.context.startActivity(intent)
            }

            // Not calling super skips ClickableSpan's own link color and underline, so the
            // ForegroundColorSpan decides the color.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        serviceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#ff0076ff")), 0, serviceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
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
        privacySpan.setSpan(ForegroundColorSpan(Color.parseColor("#ff0076ff")), 0, privacySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(privacySpan)
        builder.append("，我们才能为你提供服务，同时我们会保护你的信息安全。")
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(builder)
    }
}
