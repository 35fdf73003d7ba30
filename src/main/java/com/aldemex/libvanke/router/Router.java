/*
 * Process-wide facade that forwards routing calls to one IRouter delegate. The delegate defaults
 * to ARouterUtils.getInstance() and can be replaced through init(Application, IRouter) or
 * exchange. Lookup, inject and init calls quietly do nothing, or return null, when the delegate is
 * null. build and destroy need a delegate to be set.
 */
package com.aldemex.libvanke.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.aldemex.libvanke.router.routerimpl.ARouterUtils;

public class Router {
    private IRouter mRouter;

    private Router() {
        mRouter = ARouterUtils.getInstance();
    }

    /**
     * Double-checked locking: volatile lets other threads see a fully constructed instance once
     * the field is non-null.
     */
    private static volatile Router sInstance;

    public static Router getInstance() {
        if (sInstance == null) {
            synchronized (Router.class) {
                if (sInstance == null) {
                    sInstance = new Router();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        if (mRouter != null) {
            mRouter.init(application);
        }
    }

    /**
     * Replaces the delegate before initialising it; passing null leaves the facade without a
     * delegate.
     */
    public void init(Application application, IRouter router) {
        mRouter = router;
        if (mRouter != null) {
            mRouter.init(application);
        }
    }

    public String findPath(Class<?> service) {
        if (mRouter == null) {
            return null;
        }
        return mRouter.findClass(service);
    }

    public Class findClass(String path) {
        return mRouter == null ? null : mRouter.findClass(path);
    }

    public void inject(Object thiz) {
        if (mRouter != null) {
            mRouter.inject(thiz);
        }
    }

    /**
     * Like init(Application, IRouter), but it gets the Application from the context's application
     * context.
     */
    public void exchange(Context context, IRouter router) {
        mRouter = router;
        if (mRouter != null) {
            mRouter.init((Application) context.getApplicationContext());
        }
    }

    /**
     * No null check: a delegate must be installed before building a route.
     */
    public IRouter build(String url) {
        return mRouter.build(url);
    }

    public IRouter build(Uri url) {
        return mRouter.build(url);
    }

    public void destroy() {
        mRouter.destroy();
    }
}
