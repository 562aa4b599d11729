package com.google.zuinqstudio;

import com.google.gson.FieldAttributes;

/**
 * Returning true from either method leaves that field or class out of conversion.
 */
public interface ExclusionStrategy {
  
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * @param clazz the raw class object to evaluate
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
