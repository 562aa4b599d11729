package com.google.zuinqstudio;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;

/**
 * Passed to a JsonDeserializer so it can hand nested elements back to the default deserialization
 * machinery.
 */
public interface JsonDeserializationContext {

  /**
   * Invokes default deserialization on the specified object. It should never
   * be invoked on the element received as a parameter of the
   * {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)}
   * method as this will lead to an infinite recursion.
   *
   * @param <T> The type of the deserialized object.
   * @param json The parse tree
   * @param typeOfT The type of the Object to deserialize to
   * @return The deserialized object.
   */
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;

}
