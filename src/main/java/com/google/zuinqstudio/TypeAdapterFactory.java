package com.google.zuinqstudio;

import com.google.zuinqstudio.reflect.TypeToken;

/**
 * Following the Gson convention, return an adapter for supported types and null otherwise.
 */
public interface TypeAdapterFactory {

  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
