package com.google.zuinqstudio;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

  /**
   * Returns a new instance of T; type carries the full generic type requested.
   */
  public T createInstance(Type type);
}
