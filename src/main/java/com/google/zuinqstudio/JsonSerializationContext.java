package com.google.zuinqstudio;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface JsonSerializationContext {
  
  public JsonElement serialize(Object src);

 
  /**
   * Pass typeOfSrc when the runtime class of src lacks generic type details.
   */
  public JsonElement serialize(Object src, Type typeOfSrc);
}
