/*
 * Retrofit converter that reads the whole response body into a string and parses it with the given
 * Gson adapter. A parsed HttpResult that reports failure becomes an ApiException carrying its
 * code, message and raw text.
 */
package com.aldemex.libvanke.net.netimpl;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.net.ApiException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * The body is closed in finally, so it is released whether parsing succeeds, fails or throws
   * ApiException.
   */
  @Override public T convert(ResponseBody value) throws IOException {
    T obj;
    try {
      String response = getResponse(value);
      obj = adapter.fromJson(response);
      if (obj instanceof HttpResult) {
        HttpResult httpResult = (HttpResult) obj;
        if (!httpResult.isSuccess()) {
          throw new ApiException(httpResult.getCode(), httpResult.getMessage(), response);
        }
      }
    } finally {
      value.close();
    }
    return obj;
  }

  private String getResponse(ResponseBody value) {
    BufferedSource source = value.source();
    try {
      // Requesting Long.MAX_VALUE buffers the entire body before reading.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.getBuffer();

      Charset charset = null;
      MediaType contentType = value.contentType();
      if (contentType != null) {
        charset = contentType.charset();
      }
      if (charset == null) {
        charset = Charset.forName("UTF-8");
      }
      // Reading a clone leaves the source buffer untouched; any failure yields an empty string.
      return buffer.clone().readString(charset);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
