/*
 * Adapts ARouter to the IRouter interface as a lazily created singleton that holds one pending
 * Postcard: build replaces it, the with methods fill it, and a start method navigates and then
 * clears it. init must run first, because it reflects on ARouter's Warehouse static route tables,
 * which route lookup, reverse class lookup and provider detection read and load groups into.
 * Before navigating, each start that takes arguments tries startServiceImpl, which treats a URI as
 * a call to an annotated method on a provider and maps query parameters to its arguments. Starting
 * from a fragment misses the route on purpose, so the fragment itself launches the activity.
 */
package com.aldemex.libvanke.router.routerimpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.libvanke.router.IRouter;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.libvanke.router.routerimpl.annation.RouterField;
import com.aldemex.libvanke.router.routerimpl.annation.RouterMethod;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.libvanke.util.StrUtil;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ARouterUtils implements IRouter {
    /**
     * Prefixed to the real path so ARouter finds no route and calls onLost, where the fragment
     * launch takes over; the real path is restored before completion.
     */
    private static final String FAKER = "/$$$";
    /**
     * Loaded by init; the fields read through it are static, so reflection ignores the object
     * passed to get and set.
     */
    private Class mWarehouseClass;
    /**
     * Names of the Warehouse static maps: the index of route group classes not yet loaded, and the
     * map from route path to RouteMeta.
     */
    static final String GET_INDEX = "groupsIndex";
    static final String ROUTES = "routes";
    static final String WARE_HOURES = "com.alibaba.android.arouter.core.Warehouse";
    private static final String ROUTER_GROUP = "com.alibaba.android.arouter.routes.ARouter$$Group";
    private ARouter mRouter;
    /**
     * The only pending navigation; each build call replaces it and it is set back to null when a
     * start finishes, so routes are built and started one at a time.
     */
    private Postcard mPostCard;
    private Context mContext;
    /**
     * Reverse lookup from destination class to route path. Only reloadAll fills it, together with
     * mPathToClassMap and mClasses.
     */
    private HashMap<Class<?>, String> mClassMap = new HashMap<>();
    /**
     * Route paths known after reloadAll; startServiceImpl accepts a URI only when its leading
     * segments match one, so URI service calls need a findClass call to have loaded the routes
     * first.
     */
    private ArrayList<String> mClasses = new ArrayList<>();
    private HashMap<String, Class<?>> mPathToClassMap = new HashMap<>();
    /**
     * Fetched on the first fragment start and reused to run interceptors once the real route is
     * resolved.
     */
    private InterceptorService mInterceptorService;


    private Field mGroupsIndexField = null;
    private Field mRoutesField = null;
    /**
     * Becomes true only after a reloadAll that finished without an exception; until then each
     * findClass miss tries a full reload again, and afterwards a miss just returns null.
     */
    private boolean hasReload = false;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ARouterUtils sInstance;

    private ARouterUtils() {
        mRouter = ARouter.getInstance();
    }

    public static ARouterUtils getInstance() {
        if (sInstance == null) {
            synchronized (ARouterUtils.class) {
                if (sInstance == null) {
                    sInstance = new ARouterUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Application application) {
        mContext = application;
        try {
            mWarehouseClass = Class.forName(WARE_HOURES);
            mGroupsIndexField = mWarehouseClass.getDeclaredField(GET_INDEX);
            mGroupsIndexField.setAccessible(true);
            mRoutesField = mWarehouseClass.getDeclaredField(ROUTES);
            mRoutesField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inject(Object injected) {
        // Delegates to ARouter, which fills the object's Autowired fields from its extras or
        // arguments.
        mRouter.inject(injected);
    }

    @Override
    public String findClass(Class<?> clazz) {
        if (mClassMap.containsKey(clazz)) {
            return mClassMap.get(clazz);
        } else if (!hasReload) {
            reloadAll();
        }
        return mClassMap.get(clazz);
    }

    @Override
    public Class<?> findClass(String path) {
        if (mPathToClassMap.containsKey(path)) {
            return mPathToClassMap.get(path);
        } else if (!hasReload) {
            reloadAll();
        }
        return mPathToClassMap.get(path);
    }

    @Override
    public IRouter build(String context) {
        // Replaces any pending postcard without navigating it; ARouter derives the postcard's
        // group from the first path segment.
        mPostCard = mRouter.build(context);
        return this;
    }

    @Override
    public IRouter build(Uri uri) {
        mPostCard = mRouter.build(uri);
        return this;
    }

    @Override
    public IRouter with(Bundle bundle) {
        // Every with method writes into the postcard from the last build and returns this for
        // chaining; called before any build, or after a start has cleared the postcard, it throws
        // a NullPointerException.
        mPostCard.with(bundle);
        return this;
    }

    @Override
    public IRouter withFlags(int flag) {
        mPostCard.withFlags(flag);
        return this;
    }

    @Override
    public IRouter withObject(String key, Object value) {
        mPostCard.withObject(key, value);
        return this;
    }

    @Override
    public IRouter withString(String key, String value) {
        mPostCard.withString(key, value);
        return this;
    }

    @Override
    public IRouter withBoolean(String key, boolean value) {
        mPostCard.withBoolean(key, value);
        return this;
    }

    @Override
    public IRouter withShort(String key, short value) {
        mPostCard.withShort(key, value);
        return this;
    }

    @Override
    public IRouter withInt(String key, int value) {
        mPostCard.withInt(key, value);
        return this;
    }

    @Override
    public IRouter withLong(String key, long value) {
        mPostCard.withLong(key, value);
        return this;
    }

    @Override
    public IRouter withDouble(String key, double value) {
        mPostCard.withDouble(key, value);
        return this;
    }

    @Override
    public IRouter withByte(String key, byte value) {
        mPostCard.withByte(key, value);
        return this;
    }

    @Override
    public IRouter withChar(String key, char value) {
        mPostCard.withChar(key, value);
        return this;
    }

    @Override
    public IRouter withFloat(String key, float value) {
        mPostCard.withFloat(key, value);
        return this;
    }

    @Override
    public IRouter withCharSequence(String key, CharSequence value) {
        mPostCard.withCharSequence(key, value);
        return this;
    }

    @Override
    public IRouter withParcelable(String key, Parcelable value) {
        mPostCard.withParcelable(key, value);
        return this;
    }

    @Override
    public IRouter withParcelableArray(String key, Parcelable[] value) {
        mPostCard.withParcelableArray(key, value);
        return this;
    }

    @Override
    public IRouter withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mPostCard.withParcelableArrayList(key, value);
        return this;
    }

    @Override
    public IRouter withSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        mPostCard.withSparseParcelableArray(key, value);
        return this;
    }

    @Override
    public IRouter withIntegerArrayList(String key, ArrayList<Integer> value) {
        mPostCard.withIntegerArrayList(key, value);
        return this;
    }

    @Override
    public IRouter withStringArrayList(String key, ArrayList<String> value) {
        mPostCard.withStringArrayList(key, value);
        return this;
    }

    @Override
    public IRouter withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        mPostCard.withCharSequenceArrayList(key, value);
        return this;
    }

    @Override
    public IRouter withSerializable(String key, Serializable value) {
        mPostCard.withSerializable(key, value);
        return this;
    }

    @Override
    public IRouter withByteArray(String key, byte[] value) {
        mPostCard.withByteArray(key, value);
        return this;
    }

    @Override
    public IRouter withShortArray(String key, short[] value) {
        mPostCard.withShortArray(key, value);
        return this;
    }

    @Override
    public IRouter withCharArray(String key, char[] value) {
        mPostCard.withCharArray(key, value);
        return this;
    }

    @Override
    public IRouter withFloatArray(String key, float[] value) {
        mPostCard.withFloatArray(key, value);
        return this;
    }

    @Override
    public IRouter withCharSequenceArray(String key, CharSequence[] value) {
        mPostCard.withCharSequenceArray(key, value);
        return this;
    }

    @Override
    public IRouter withBundle(String key, Bundle bundle) {
        mPostCard.withBundle(key, bundle);
        return this;
    }

    @Override
    public IRouter withTransition(int enterAnim, int exitAnim) {
        // Stored on the postcard and read back by startActivity, which applies the animations only
        // when the fragment's context is an Activity.
        mPostCard.withTransition(enterAnim, exitAnim);
        return this;
    }

    @Override
    public IRouter withOptionsCompat(ActivityOptionsCompat compat) {
        // In the fragment path this options bundle is passed to startActivity or
        // startActivityForResult.
        mPostCard.withOptionsCompat(compat);
        return this;
    }

    @Override
    public Object start(final Fragment fragment, final int requestCode, final RouterCallback callback) {
        if (mPostCard == null || fragment == null || fragment.getContext() == null) {
            return null;
        }
        final String path = mPostCard.getPath();
        if (startServiceImpl()) {
            return null;
        }
        if (mInterceptorService == null) {
            // Looked up by ARouter's built-in interceptor path once, then cached for later
            // fragment starts.
            mInterceptorService = (InterceptorService) ARouter
                    .getInstance()
                    .build("/arouter/service/interceptor")
                    .navigation();
        }
        // Taken from before startServiceImpl, which may already have rewritten the path.
        final String originPath = path;
        // Navigate to a path that cannot be found, so the real routing from the fragment happens in onLost.
        mPostCard.setPath(FAKER + path);
        return mRouter.navigation(fragment.getContext(), mPostCard, requestCode, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                callback.onFound();
            }

            @Override
            public void onLost(Postcard postcard) {
                if (fragment != null) {
                    mPostCard.setPath(originPath);
                    try {
                        // Resolves the restored path against the route tables and fills in the
                        // destination and route type; an unknown route throws and takes the branch
                        // below.
                        LogisticsCenter.completion(mPostCard);
                    } catch (Exception e) {
                        // A caller-supplied callback receives onLost and the degrade service is
                        // skipped; with no callback, the global DegradeService handles it if one
                        // is registered.
                        if (callback != null) {
                            callback.onLost(mPostCard.getUri());
                            return;
                        }
                        DegradeService degradeService = ARouter.getInstance().navigation(DegradeService.class);
                        if (null != degradeService) {
                            degradeService.onLost(fragment.getContext(), postcard);
                        }
                        mPostCard = null;
                        return;
                    }
                    if (callback != null) {
                        callback.onFound();
                    }

                    // Interceptors run only for routes that completion did not mark as green
                    // channel; an interruption reports onInterceptor and launches nothing.
                    if (!postcard.isGreenChannel()) {
                        mInterceptorService.doInterceptions(postcard, new InterceptorCallback() {
                            @Override
                            public void onContinue(Postcard postcard) {
                                startActivity(fragment, postcard, requestCode, callback);
                            }

                            @Override
                            public void onInterrupt(Throwable exception) {
                                if (callback != null) {
                                    callback.onInterceptor();
                                }
                            }
                        });
                    } else {
                        startActivity(fragment, mPostCard, requestCode, callback);
                    }
                } else {
                    callback.onLost(postcard.getUri());
                    mPostCard = null;
                }
            }

            @Override
            public void onArrival(Postcard postcard) {
                // Both ARouter-side outcomes clear the pending postcard so the next build starts
                // fresh.
                callback.onArrival();
                mPostCard = null;
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                callback.onInterceptor();
                mPostCard = null;
            }
        });
    }

    /**
     * Launches the resolved destination from the fragment on the UI thread through
     * ApplicationUtils.runOnUI, because the interceptor callback that reaches it may run on
     * another thread. Extras come from the given postcard, while flags, options and animations are
     * read from mPostCard, which is cleared after the launch.
     */
    private void startActivity(final Fragment fragment, final Postcard postcard, final int requestCode, final RouterCallback callback) {
        ApplicationUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getContext() != null) {
                    Intent intent = new Intent(fragment.getContext(), postcard.getDestination());
                    intent.putExtras(postcard.getExtras());

                    // Set flags.
                    int flags = mPostCard.getFlags();
                    // A flags value of -1 means none were set; only then is FLAG_ACTIVITY_NEW_TASK
                    // added, and only for a context that is not an Activity.
                    if (-1 != flags) {
                        intent.setFlags(flags);
                    } else if (!(fragment.getContext() instanceof Activity)) {    // Non activity context needs a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Navigation in main looper.
                    if (requestCode > 0) {  // Need start for result
                        // Example: requestCode 5 reaches here and the fragment's onActivityResult
                        // receives the result; 0 or -1 go to startActivity below.
                        fragment.startActivityForResult(intent, requestCode, mPostCard.getOptionsBundle());
                    } else {
                        fragment.startActivity(intent, mPostCard.getOptionsBundle());
                    }

                    // Only a nonzero enter or exit animation triggers the override, and it needs
                    // an Activity to call it on.
                    if ((0 != mPostCard.getEnterAnim() || 0 != mPostCard.getExitAnim()) && fragment.getContext() instanceof Activity) {
                        ((Activity) fragment.getContext()).overridePendingTransition(mPostCard.getEnterAnim(), mPostCard.getExitAnim());
                    }
                    if (callback != null) {
                        callback.onArrival();
                    }
                    mPostCard = null;
                } else {
                    callback.onLost(mPostCard.getUri());
                    mPostCard = null;
                }
            }
        });
    }

    @Override
    public Object start(Context context, final int requestCode, final RouterCallback callback) {
        if (mPostCard == null) {
            return null;
        }
        final String path = mPostCard.getPath();
        if (startServiceImpl()) {
            return null;
        }
        // startServiceImpl may have shortened the path to the URI prefix before declining.
        // Example: for URI path /a/b/c where /a/b is a known route that is not a provider, the
        // path was set to /a/b and is restored to /a/b/c here.
        mPostCard.setPath(path);

        return mRouter.navigation(context, mPostCard, requestCode, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                callback.onFound();
            }

            @Override
            public void onLost(Postcard postcard) {
                mPostCard = null;
                callback.onLost(postcard.getUri());
            }

            @Override
            public void onArrival(Postcard postcard) {
                mPostCard = null;
                callback.onArrival();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                mPostCard = null;
                callback.onInterceptor();
            }
        });
    }

    @Override
    public <T> T start() {
        Object ret = mPostCard.navigation();
        mPostCard = null;
        return (T) ret;
    }

    @Override
    public boolean startServiceImpl() {
        if (mPostCard == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        String source = null;
        String method = null;
        String path = null;
        // Without a URI, path and method stay null and the call ends in false, though isIProvider
        // may first load the postcard's group.
        if (mPostCard.getUri() != null) {
            List<String> pathSegments = mPostCard.getUri().getPathSegments();
            // A URI with fewer than two segments leaves method null and is never treated as a
            // call.
            if (pathSegments.size() >= 2) {
                method = pathSegments.get(pathSegments.size() - 1);
            }
            for (int i = 0; i < pathSegments.size() - 1; i++) {
                builder.append("/");
                builder.append(pathSegments.get(i));
            }
            source = builder.toString();
            if (!mClasses.contains(source)) {
                return false;
            } else {
                path = source;
                mPostCard.setPath(source);
            }
        }
        // Checked against the postcard's own group, which came from the path given to build.
        if (!isIProvider(mPostCard.getGroup(), path)) {
            return false;
        }
        if (method == null || path == null) {
            return false;
        }
        // Navigation here returns the provider instance instead of launching anything.
        Object ret = mPostCard.navigation();
        try {
            findServiceMethod(ret, method, mPostCard);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void destroy() {
        // Only drops the Context; the pending postcard, cached maps and reflection fields remain,
        // and later Context parameters receive null.
        mContext = null;
    }

    /**
     * Looks only at methods declared by the provider's runtime class, not inherited ones, and
     * invokes the first whose RouterMethod path equals the segment. getDeclaredMethods has no
     * defined order, so when paths are duplicated it is not specified which method runs. With no
     * match nothing is invoked and no error is raised.
     */
    private void findServiceMethod(Object object, String method, Postcard postcard) throws Exception {
        Class<?> clazz = object.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            m.setAccessible(true);
            RouterMethod routerMethod = m.getAnnotation(RouterMethod.class);
            if (routerMethod != null && routerMethod.path().equals(method)) {
                invokeUri(object, m, postcard);
                return;
            }
        }
    }

    /**
     * Builds arguments by parameter position: a parameter annotated with RouterField takes the
     * query value of that name, any other parameter gets null text, and transform converts each
     * text to the parameter's type.
     */
    private void invokeUri(Object object, Method m, Postcard postcard) throws Exception {
        Uri uri = postcard.getUri();
        Set<String> keys = uri.getQueryParameterNames();
        // With no query parameters a no-argument call is tried first; if it throws, for example
        // because the method takes parameters, the code falls through and maps arguments from
        // absent values.
        if (keys == null || keys.isEmpty()) {
            try {
                m.invoke(object);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int count = 0;
        Annotation[][] annotations = m.getParameterAnnotations();
        Type[] parameters = m.getParameterTypes();
        String[] keysToPath = new String[parameters.length];
        for (int i = 0; i < annotations.length; i++) {
            for (int j = 0; j < annotations[i].length; j++) {
                if (annotations[i][j].annotationType() == RouterField.class) {
                    keysToPath[i] = ((RouterField) annotations[i][j]).name();
                }
            }
        }

        // Reached with null keys only after the no-argument call failed; nothing more is tried
        // then.
        if (keys == null) {
            return;
        }
        Object[] values = new Object[parameters.length];
        for (Type type : parameters) {
            // Example: for open(@RouterField(name = "id") int id, Context c) and query id=7,
            // keysToPath is {id, null}, so the values become StrUtil.toInt("7") and the Context
            // saved by init.
            transform(values, count, keysToPath[count] == null ? null : uri.getQueryParameter(keysToPath[count]), type);
            count++;
        }
        try {
            // Exceptions thrown by the invoked method are printed here and not passed back, so
            // startServiceImpl still returns true.
            m.invoke(object, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * int, boolean and double go through StrUtil. float, short, byte and long use the JDK parsers,
     * which throw on null or malformed text; that exception leaves invokeUri, and startServiceImpl
     * prints it and returns false. A Context parameter ignores the text and receives mContext,
     * which is null after destroy. Any other type, boxed types included, gets null, which the
     * later invoke rejects for a primitive such as char.
     */
    private void transform(Object[] values, int index, String value, Type type) {
        if (type == int.class) {
            values[index] = StrUtil.toInt(value);
        } else if (type == boolean.class) {
            values[index] = StrUtil.toBool(value);
        } else if (type == double.class) {
            values[index] = StrUtil.toDouble(value);
        } else if (type == float.class) {
            values[index] = Float.parseFloat(value);
        } else if (type == short.class) {
            values[index] = Short.parseShort(value);
        } else if (type == byte.class) {
            values[index] = Byte.parseByte(value);
        } else if (type == long.class) {
            values[index] = Long.parseLong(value);
        } else if (type == String.class) {
            values[index] = value;
        } else if (type == Context.class) {
            values[index] = mContext;
        } else if (type == Uri.class) {
            values[index] = value == null ? null : Uri.parse(value);
        } else {
            values[index] = null;
        }
    }

    /**
     * Forces every route group still in ARouter's index to load: each group class is created
     * through its public no-argument constructor, loadInto adds its routes, and the group is
     * removed from the index so it is no longer listed as unloaded. The write-backs store the same
     * map objects. Routes ARouter already loaded are in the routes map and are included too. Any
     * exception stops the loop, skips the lookup maps and leaves hasReload false.
     */
    private void reloadAll() {
        try {
            Map<String, RouteMeta> mRoutes = (Map<String, RouteMeta>) mRoutesField.get(mWarehouseClass);
            Map<String, Class> mGroupsIndex = (Map<String, Class>) mGroupsIndexField.get(mWarehouseClass);
            // Iterate over a copy, groups are removed from the index while loading.
            for (Map.Entry entry : new ArrayList<>(mGroupsIndex.entrySet())) {
                Class clazz = mGroupsIndex.get(entry.getKey());
                if (clazz == null) {
                    continue;
                }
                IRouteGroup iRouteGroup = (IRouteGroup) clazz.getConstructor().newInstance();
                iRouteGroup.loadInto(mRoutes);
                mGroupsIndex.remove(entry.getKey());
                mRoutesField.set(mWarehouseClass, mRoutes);
                mGroupsIndexField.set(mWarehouseClass, mGroupsIndex);
            }
            // This runs once after the groups are loaded, over every route loaded so far. mClasses
            // can hold a path more than once, but it is only read with contains().
            for (Map.Entry routeEntry : mRoutes.entrySet()) {
                // When two paths share a destination, the one iterated last wins in mClassMap, and
                // the routes map's iteration order decides which.
                mClassMap
                        .put(
                                ((RouteMeta) routeEntry.getValue()).getDestination(),
                                (String) routeEntry.getKey()
                        );
                mPathToClassMap
                        .put(
                                (String) routeEntry.getKey(),
                                ((RouteMeta) routeEntry.getValue()).getDestination()
                        );
                mClasses.add((String) routeEntry.getKey());
            }
            hasReload = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a single group's routes the same way as reloadAll; a group missing from the index,
     * whether unknown or already loaded, is left alone.
     */
    private void reloadGroup(String group) {
        try {
            Map<String, RouteMeta> mRoutes = (Map<String, RouteMeta>) mRoutesField.get(mWarehouseClass);
            Map<String, Class> mGroupsIndex = (Map<String, Class>) mGroupsIndexField.get(mWarehouseClass);
            Class clazz = mGroupsIndex.get(group);
            if (clazz == null) {
                return;
            }
            IRouteGroup iRouteGroup = (IRouteGroup) clazz.getConstructor().newInstance();
            iRouteGroup.loadInto(mRoutes);
            mGroupsIndex.remove(group);
            mRoutesField.set(mWarehouseClass, mRoutes);
            mGroupsIndexField.set(mWarehouseClass, mGroupsIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the group only when the path has no route yet, so a path already present costs one map
     * lookup.
     */
    private void reloadPath(String group, String path) {
        try {
            Map<String, RouteMeta> mRoutes = (Map<String, RouteMeta>) mRoutesField.get(mWarehouseClass);
            RouteMeta routerMeta = mRoutes.get(path);
            if (routerMeta != null) {
                return;
            }
            Map<String, Class> mGroupsIndex = (Map<String, Class>) mGroupsIndexField.get(mWarehouseClass);
            Class clazz = mGroupsIndex.get(group);
            if (clazz == null) {
                return;
            }
            IRouteGroup iRouteGroup = (IRouteGroup) clazz.getConstructor().newInstance();
            iRouteGroup.loadInto(mRoutes);
            mGroupsIndex.remove(group);
            mRoutesField.set(mWarehouseClass, mRoutes);
            mGroupsIndexField.set(mWarehouseClass, mGroupsIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers whether a path is a provider route, loading its group on demand. Example: with group
     * user and path /user/svc not yet in the routes map, the user group is loaded and removed from
     * the index and the lookup is repeated; a route of any other type, a missing group or missing
     * reflection fields give false.
     */
    private boolean isIProvider(String group, String path) {
        if (mRoutesField == null || mGroupsIndexField == null || mWarehouseClass == null) {
            return false;
        }
        try {
            Map<String, RouteMeta> mRoutes = (Map<String, RouteMeta>) mRoutesField.get(mWarehouseClass);
            RouteMeta routerMeta = mRoutes.get(path);
            if (routerMeta != null) {
                return routerMeta.getType() == RouteType.PROVIDER;
            }
            Map<String, Class> mGroupsIndex = (Map<String, Class>) mGroupsIndexField.get(mWarehouseClass);
            Class clazz = mGroupsIndex.get(group);
            if (clazz == null) {
                return false;
            }
            IRouteGroup iRouteGroup = (IRouteGroup) clazz.getConstructor().newInstance();
            iRouteGroup.loadInto(mRoutes);
            mGroupsIndex.remove(group);
            mRoutesField.set(mWarehouseClass, mRoutes);
            mGroupsIndexField.set(mWarehouseClass, mGroupsIndex);
            routerMeta = mRoutes.get(path);
            return routerMeta != null && routerMeta.getType() == RouteType.PROVIDER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
