package com.lib.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls from the page to native code, sent through prompt() as
 * {@code jsbridge://<class name>:<JS callback function>/<method>?<JSON parameter>}. A registered
 * class exposes its public static methods taking (WebView, String, CallBackJS); a call to a method
 * it lacks goes to its returnCommonEor.
 */
public class JSBridge {
    public static final String exposeClassName = "NativeBridgeClsName";
    private static final String SCHEME = "jsbridge://";
    private static final String FALLBACK_METHOD = "returnCommonEor";
    private static final Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();

    public static void register(String exposedName, Class<? extends IBridge> clazz) {
        if (!exposedMethods.containsKey(exposedName)) {
            exposedMethods.put(exposedName, getAllMethod(clazz));
        }
    }

    public static Map<String, HashMap<String, Method>> getExposedMethods() {
        return exposedMethods;
    }

    private static HashMap<String, Method> getAllMethod(Class<?> clazz) {
        HashMap<String, Method> methods = new HashMap<>();
        for (Method method : clazz.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                    && types.length == 3 && types[0] == WebView.class && types[1] == String.class
                    && types[2] == CallBackJS.class) {
                methods.put(method.getName(), method);
            }
        }
        return methods;
    }

    /**
     * Runs the call the page sent; the return value is prompt()'s result, "" when the call is not
     * one of this bridge's.
     */
    public static String callJavaNative(WebView webView, String message) {
        if (message == null || !message.startsWith(SCHEME)) {
            return "";
        }
        String rest = message.substring(SCHEME.length());
        int colon = rest.indexOf(':');
        int slash = rest.indexOf('/', colon + 1);
        if (colon < 0 || slash < 0) {
            return "";
        }
        String className = rest.substring(0, colon);
        String callback = rest.substring(colon + 1, slash);
        int question = rest.indexOf('?', slash);
        String methodName = question < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, question);
        String param = question < 0 ? "" : Uri.decode(rest.substring(question + 1));

        HashMap<String, Method> methods = exposedMethods.get(className);
        if (methods == null) {
            return "";
        }
        Method method = methods.get(methodName);
        if (method == null) {
            method = methods.get(FALLBACK_METHOD);
        }
        if (method == null) {
            return "";
        }
        try {
            Object result = method.invoke(null, webView, param, new CallBackJS(webView, callback));
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
