/*
 * Builds a Uri that carries typed query parameters. The nested Builder forwards scheme, authority,
 * path, query and fragment setters to an android Uri.Builder. Each appendQueryParameter overload
 * tags the key with a type suffix after "$", so a reader of the Uri can tell what type each value
 * had. Object values are written as JSON, tagged with their class name. build wraps the finished
 * Uri in an immutable Parameter.
 */
package com.aldemex.libvanke.router.routerimpl.transform;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldemex.libvanke.util.JsonUtil;

import java.util.HashMap;

/**
 * Holds only the built Uri; the private constructor means instances come only from Builder.build.
 */
public class Parameter {
    private final Uri uri;

    private Parameter(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }


    /**
     * One instance accumulates state across calls; each setter mutates the shared Uri.Builder and
     * returns this for chaining.
     */
    public static class Builder {
        private Uri.Builder builder;
        private HashMap<String, Integer> mTypeMap = new HashMap<>();

        public Builder() {
            builder = new Uri.Builder();
        }

        /**
         * Each setter from here down to encodedFragment passes its argument straight to
         * Uri.Builder, with the same encoded and unencoded meanings.
         */
        public Builder scheme(@Nullable String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Builder opaquePart(@NonNull String opaquePart) {
            builder.opaquePart(opaquePart);
            return this;
        }

        public Builder encodedOpaquePart(@NonNull String opaquePart) {
            builder.encodedOpaquePart(opaquePart);
            return this;
        }

        public Builder authority(@NonNull String authority) {
            builder.authority(authority);
            return this;
        }

        public Builder encodedAuthority(@NonNull String authority) {
            builder.encodedAuthority(authority);
            return this;
        }

        public Builder path(@NonNull String path) {
            builder.path(path);
            return this;
        }

        public Builder encodedPath(@NonNull String path) {
            builder.encodedPath(path);
            return this;
        }

        public Builder appendPath(@NonNull String path) {
            builder.appendPath(path);
            return this;
        }

        public Builder appendEncodedPath(@NonNull String newSegment) {
            builder.appendEncodedPath(newSegment);
            return this;
        }

        public Builder query(@Nullable String query) {
            builder.query(query);
            return this;
        }

        public Builder encodedQuery(@Nullable String query) {
            builder.encodedQuery(query);
            return this;
        }

        public Builder fragment(@Nullable String fragment) {
            builder.fragment(fragment);
            return this;
        }

        public Builder encodedFragment(@Nullable String fragment) {
            builder.encodedFragment(fragment);
            return this;
        }

        /**
         * The String overload tags the key with "$String": appendQueryParameter("name", "bob")
         * adds name$String=bob, with key and value encoded by Uri.Builder.
         */
        public Builder appendQueryParameter(@NonNull String key,
                                            @NonNull String value) {
            builder.appendQueryParameter(key + "$String", value);
            return this;
        }

        /**
         * appendQueryParameter("id", 5) adds id$int=5. A char argument also lands here, since char
         * widens to int before the long and float overloads are tried.
         */
        public Builder appendQueryParameter(String key, int value) {
            builder.appendQueryParameter(key + "$int", String.valueOf(value));
            return this;
        }

        /**
         * Takes a boxed Boolean, so a primitive boolean is boxed; a null Boolean is written as the
         * text "null".
         */
        public Builder appendQueryParameter(String key, Boolean value) {
            builder.appendQueryParameter(key + "$boolean", String.valueOf(value));
            return this;
        }

        public Builder appendQueryParameter(String key, byte value) {
            builder.appendQueryParameter(key + "$byte", String.valueOf(value));
            return this;
        }

        public Builder appendQueryParameter(String key, short value) {
            builder.appendQueryParameter(key + "$short", String.valueOf(value));
            return this;
        }

        /**
         * appendQueryParameter("ts", 10L) resolves here and adds ts$long=10.
         */
        public Builder appendQueryParameter(String key, long value) {
            builder.appendQueryParameter(key + "$long", String.valueOf(value));
            return this;
        }

        public Builder appendQueryParameter(String key, float value) {
            builder.appendQueryParameter(key + "$float", String.valueOf(value));
            return this;
        }

        /**
         * Boxed Double as well: a primitive double cannot widen to any primitive overload, so it
         * is boxed and resolves here.
         */
        public Builder appendQueryParameter(String key, Double value) {
            builder.appendQueryParameter(key + "$double", String.valueOf(value));
            return this;
        }

        /**
         * The suffix is the fully qualified class name; for a value of class com.example.User
         * under key "user", the key becomes "user$com.example.User" and the value is JsonUtil's
         * rendering of the object.
         */
        public Builder appendQueryParameter(String key, Object value, Class<?> clazz) {
            String json = JsonUtil.format(value);
            builder.appendQueryParameter(key + "$" + clazz.getName(), json);
            return this;
        }

        /**
         * Drops every query parameter added so far, including typed ones.
         */
        public Builder clearQuery() {
            builder.clearQuery();
            return this;
        }

        /**
         * Each call builds a new Uri from the current state; the builder can keep being used
         * afterwards.
         */
        public Parameter build() {
            return new Parameter(builder.build());
        }

        @NonNull
        @Override
        public String toString() {
            // Builds a fresh Parameter on every call just to render the Uri text.
            return build().getUri().toString();
        }
    }
}
