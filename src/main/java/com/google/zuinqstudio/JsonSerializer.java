package com.google.zuinqstudio;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface JsonSerializer<T> {

 
  /**
   * Converts src to a parse tree; context serializes nested values with default handling.
   */
  public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
