/*
 * A base fragment that loads its data lazily. onCreateView supplies the root view, and
 * onViewCreated binds ButterKnife views, wraps loadingTargetView in an interactor view and runs
 * the subclass setup hooks. onResume calls initData only on the first resume. Toast, dialog,
 * loading, empty and error calls are passed to the interactor view. An RxManager is taken from a
 * pool when the fragment is constructed and handed back in onDestroy, while EventBus and
 * ButterKnife are released in onDestroyView.
 */
package com.aldemex.libvanke.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import com.aldemex.libvanke.data.RxManager
import com.aldemex.libvanke.data.RxManagerPool
import com.aldemex.libvanke.util.Logger
import com.aldemex.libvanke.varyview.CommonInteractorView
import com.aldemex.libvanke.varyview.IInteractorView

import org.greenrobot.eventbus.EventBus

/**
 * 支持 ButterKnife
 */

abstract class BaseLazyFragment2 : Fragment(), IInteractorView {
    val TAG: String by lazy { javaClass.simpleName }
    /**
     * Set to true right after the first initData, so a view rebuilt after onDestroyView keeps its
     * old data unless something resets this flag.
     */
    var isLoaded: Boolean = false
    protected var mUnbinder: Unbinder? = null
    protected var mInteractorView: IInteractorView? = null
    protected var container: ViewGroup? = null

    /**
     * Comes from the pool when the fragment is constructed and goes back to it in onDestroy, so
     * after that it belongs to the pool again.
     */
    protected var mRxManager: RxManager = RxManagerPool.get().obtain()

    protected abstract val contentViewLayoutID: Int

    protected open val contentViewLayoutView: View?
        get() = null

    /**
     * 加载状态显示的目标 View
     */
    protected abstract val loadingTargetView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.d(TAG, "onCreateView")
        this.container = container
        // A nonzero layout id wins. With 0, contentViewLayoutView is used, and if that is null the
        // Fragment default view is returned. The attachToRoot false lets the fragment manager
        // attach the view.
        return if (contentViewLayoutID != 0)
            inflater.inflate(contentViewLayoutID, container, false)
        else contentViewLayoutView ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d(TAG, "onViewCreated")
        // Binding comes first so bound fields are set before loadingTargetView is read and before
        // initViewsAndEvents runs.
        mUnbinder = ButterKnife.bind(this, view)
        mInteractorView = getInteractorView(loadingTargetView)
        onBeforeInitView()
        initViewsAndEvents()
        // The bus is registered here and unregistered in onDestroyView, so isBindEventBusHere
        // should give the same answer at both points.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume " + isLoaded)
        // For example, the first onResume runs initData and sets the flag, so a later pause and
        // resume skips loading.
        if (!isLoaded) {
            initData()
            isLoaded = true
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d(TAG, "onDestroyView")
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this)
        }
        // The reference stays non-null after unbind and is replaced by the next onViewCreated.
        if (mUnbinder != null) {
            mUnbinder!!.unbind()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        RxManagerPool.get().recycle(mRxManager)
    }

    /**
     * bind EventBus here
     */
    protected open fun isBindEventBusHere(): Boolean {
        return false
    }

    open fun preViewCreate() {

    }

    protected open fun onBeforeInitView() {

    }

    /**
     * 初始化View和事件
     */
    protected abstract fun initViewsAndEvents()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * The default wraps the content view in CommonInteractorView with the hosting activity, and
     * subclasses may return another implementation.
     */
    protected open fun getInteractorView(content: View?): IInteractorView {
        return CommonInteractorView(activity, content)
    }

    override fun showToast(msg: String?) {
        // mInteractorView is null until onViewCreated, so this call and the other forwarding calls
        // are silently dropped before then.
        if (mInteractorView != null) {
            mInteractorView!!.showToast(msg)
        }
    }

    override fun showProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView!!.showProgressDialog()
        }
    }

    override fun dismissProgressDialog() {
        if (mInteractorView != null) {
            mInteractorView!!.dismissProgressDialog()
        }
    }

    override fun showLoading(msg: String?) {
        if (mInteractorView != null) {
            mInteractorView!!.showLoading(msg)
        }
    }

    override fun showEmpty(msg: String?, imgResId: Int, btnText: String?, onClickListener: View.OnClickListener?) {
        if (mInteractorView != null) {
            mInteractorView!!.showEmpty(msg, imgResId, btnText, onClickListener)
        }
    }

    protected open fun showEmpty(msg: String?) {
        // Shortcut that passes image id 0, an empty button text and no click listener.
        showEmpty(msg, 0, "", null)
    }

    override fun showError(msg: String?, imgResId: Int, btnText: String?, onClickListener: View.OnClickListener?) {
        if (mInteractorView != null) {
            mInteractorView!!.showError(msg, imgResId, btnText, onClickListener)
        }
    }

    override fun restore() {
        if (mInteractorView != null) {
            mInteractorView!!.restore()
        }
    }

    protected open fun readyGo(clazz: Class<*>?) {
        // Does nothing when the fragment has no context, for example when it is detached.
        if (context == null) return
        startActivity(Intent(context, clazz))
    }

    protected open fun readyGo(clazz: Class<*>?, bundle: Bundle?) {
        if (context == null) return
        val intent = Intent(context, clazz)
        // Extras are copied only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    protected open fun readyGoForResult(clazz: Class<*>?, requestCode: Int) {
        // The activity is the Intent context here, and the result comes back to this fragment's
        // onActivityResult under requestCode.
        startActivityForResult(Intent(activity, clazz), requestCode)
    }

    protected open fun readyGoForResult(clazz: Class<*>?, requestCode: Int, bundle: Bundle?) {
        val intent = Intent(activity, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }
}
