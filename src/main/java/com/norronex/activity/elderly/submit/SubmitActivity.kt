/*
 * Text entry screen that shows the typed length as a count out of 200 and shows a spacer view
 * while the soft keyboard is open. The finish button returns non-empty text to the caller under
 * KEY_SUBMIT_TEXT with RESULT_OK. The listeners registered in onCreate are removed in onDestroy.
 * getResources pins font scale and density, so this screen ignores the system's font size and
 * display size settings.
 */
package com.norronex.activity.elderly.submit

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.norronex.activity.BaseActivity
import com.norronex.util.LogUtil
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty

class SubmitActivity : BaseActivity() {

    private val tvWordsNum: TextView by lazy {
        findViewById<TextView>(R.id.tvWordsNum)
    }
    private val etContent: EditText by lazy {
        findViewById<EditText>(R.id.etContent)
    }
    /**
     * Only afterTextChanged acts: it rewrites the counter with the current length over a fixed
     * 200, so 37 characters shows 37/200. The 200 is display text only; this watcher does not
     * limit input.
     */
    private val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            try {
                tvWordsNum.text = "${s.toString().length}/200"
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_elderly_submit)
        val act = this
        findViewById<View>(R.id.viewBack).setOnClickListener {
            act.finish()
        }
        val spaceHolder = findViewById<View>(R.id.viewSpaceHolder)
        // A reported height above 10 counts as the keyboard being open, which shows the spacer;
        // anything else hides it.
        KeyboardUtils.registerSoftInputChangedListener(this) { height->
            spaceHolder.visibility = if (height>10) View.VISIBLE else View.GONE
        }
        etContent.addTextChangedListener(textWatch)
        findViewById<View>(R.id.btnFinish).setOnClickListener {
            val text = act.etContent.text.toString()
            // Empty input blocks the submit with a toast; text made only of spaces has a non-zero
            // length and is accepted.
            if (TextUtils.isEmpty(text)) {
                Toasty.normal(act, "请输入内容").show()
                return@setOnClickListener
            }
            // The launching intent is reused as the result, so any extras the caller put in come
            // back alongside the text.
            act.intent.putExtra(KEY_SUBMIT_TEXT, text)
            act.setResult(RESULT_OK, act.intent)
            act.finish()
        }
    }

    /**
     * Back finishes without calling setResult, so the caller receives no KEY_SUBMIT_TEXT.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Runs on every resource lookup. It forces fontScale to 1.0 and, on N and above, sets
     * densityDpi to the device's stable density. The configuration is updated only when a value
     * differs, so repeated calls make no change.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null) {
            val configuration: Configuration = resources.configuration
            if (resources.configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val displayMetrics = resources.displayMetrics
                if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                }
            }
        }
        return resources
    }

    override fun onDestroy() {
        super.onDestroy()
        etContent.removeTextChangedListener(textWatch)
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    companion object {
        const val KEY_SUBMIT_TEXT = "key_submit_text"
        const val REQUEST_CODE_EDIT_SUBMIT = 99
    }
}
