package com.google.zuinqstudio;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;

public interface JsonDeserializer<T> {

  /**
   * Converts a parse tree to T; signal malformed input by throwing JsonParseException.
   */
  public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException;
}
