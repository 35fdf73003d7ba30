/*
 * Shows a feedback page in a WebView, which is opened by POSTing form fields built from the stored
 * staff profile, the device and the network type. onCreate enables JavaScript, DOM storage,
 * caching and geolocation before the post. When the page asks for a file, whichever chooser
 * callback fires stores its ValueCallback and opens a system image picker. onActivityResult then
 * hands the picked Uri(s) to the pending callback and clears it. The toolbar back button and the
 * back key step through WebView history before leaving the screen.
 */
package com.norronex.activity.common.web

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.norronex.AppInstance
import com.norronex.dao.SharedPreferenceDao
import com.aldemex.wyguide.R

class FeedbackWebActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the toolbar listener or onKeyDown can use it.
     */
    private lateinit var myWebView: WebView
    /**
     * Set back to null after a result is delivered, so each pick is answered once.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * The page that onCreate POSTs to.
     */
    private val url = "https://support.qq.com/product/YOUR_PRODUCT_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_web)

        myWebView = findViewById(R.id.webview)
        findViewById<Toolbar>(R.id.toolbar).setTitle(getString(R.string.settings_feedback_txc))
        // 设置返回按钮的点击监听器
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            if (myWebView.canGoBack()) {
                myWebView.goBack()
            } else {
                // 无法回退时关闭页面
                finish()
            }
        }

        //启用支持javascript
        myWebView.settings.setJavaScriptEnabled(true);
        val webSettings = myWebView.getSettings()
        //启用H5本地存储
        webSettings.setDomStorageEnabled(true);

        //启用H5 应用缓存（类似离线缓存）
        webSettings.setAppCacheEnabled(true);

        //设置默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用地理定位
        webSettings.setGeolocationEnabled(true)


        myWebView.setWebViewClient(MyWebViewClient())
        // The openFileChooser overloads fill uploadMessage, while onShowFileChooser fills
        // uploadMessageAboveL.
        myWebView.setWebChromeClient(object : WebChromeClient() {

            // Legacy file chooser callbacks, called by older WebView versions
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
                uploadMessage = valueCallback
                openImageChooserActivity();
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                // Returning true commits to calling filePathCallback later, which
                // onActivityResultAboveL does.
                return true;
            }


        })
        // postUrl sends these bytes as the POST body of the initial load.
        val postData = getPostData()
        val postBody = postData.toByteArray()
        myWebView.postUrl(url, postBody)


    }


    /**
     * Only images can be picked, and the result comes back under FILE_CHOOSER_RESULT_CODE.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Ignores a result when no page request is pending.
            if (uploadMessage == null && uploadMessageAboveL == null) return

            // Null when the picker is cancelled or returns no data.
            val result = if (data == null || resultCode != RESULT_OK) null else data!!.data

            // The newer callback wins if both are set; the legacy one then stays pending.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {

                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    /**
     * clipData gives one Uri per picked item, but a non-null dataString replaces it with a single
     * Uri. For example, three items in clipData with no dataString give three Uris, while a cancel
     * gives null.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return
        var results: Array<Uri>? = null
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        // Called even with null, so the page's request always gets an answer.
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    /**
     * Builds an ampersand-joined key=value string in a fixed order. For example, brand "x" and
     * model "y" give clientInfo=x/y.
     */
    private fun getPostData(): String {
        var staffMe = SharedPreferenceDao.getInstance(applicationContext).getStaffMe()
        var openid = staffMe.id
        var nickname = staffMe.fullname
        var avatar = staffMe.avatar_url
        var clientInfo = Build.BRAND + "/" + Build.MODEL
        var clientVersion = AppInstance.getInstance().versionName
        var os = "Android"
        var osVersion = Build.VERSION.RELEASE
        var netType = getAPNType(this)
        return ("nickname=" + nickname + "&avatar=" + avatar
                + "&openid=" + openid + "&clientInfo=" + clientInfo
                + "&clientVersion=" + clientVersion + "&os=" + os
                + "&osVersion=" + osVersion + "&netType=" + netType)

    }

    class MyWebViewClient: WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) return false
            try {
                if( url.startsWith( "weixin://" ) ) {
                    val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view?.context?.let { context ->
                        context.startActivity(intent)
                    }
                    return true
                }
                if (view == null) return false
            } catch (e: Exception) {
                return false
            }
            view?.loadUrl(url)
            return false
        }

    }



    /**
     * The back key goes back through WebView history first, and only leaves the activity when
     * there is none.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        // 其他情况交给父类处理
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Returns "NONE" when there is no active network. A mobile network gives "CMNET" only when its
     * extra info equals "cmnet" ignoring case, and "CMWAP" otherwise, including null. Wi-Fi gives
     * "WIFI", and every other network type gives "NONE".
     */
    fun getAPNType(context: Context): String {
        var netType = "NONE";
        val connectMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as (ConnectivityManager)

        val networkInfo = connectMgr.getActiveNetworkInfo()
        if (networkInfo == null)
        {
            return netType;
        }
        val nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE)
        {
            val extraInfo: String? = networkInfo.getExtraInfo();
            if(extraInfo?.lowercase() == "cmnet")
            {
                netType = "CMNET";
            }
            else
            {
                netType = "CMWAP";
            }
        }
        else if (nType == ConnectivityManager.TYPE_WIFI)
        {
            netType = "WIFI";
        }
        return netType;
    }

    /**
     * Finishes the activity; the View argument is not used.
     */
    fun closeFeedBack(view: View){
        finish()
    }

    companion object{
        /**
         * Request code that links the picker launch to onActivityResult.
         */
        private val FILE_CHOOSER_RESULT_CODE = 10000
    }

}
