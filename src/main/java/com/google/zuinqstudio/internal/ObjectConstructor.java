package com.google.zuinqstudio.internal;

public interface ObjectConstructor<T> {
  
  /**
   * Supplies instances of T with no arguments, hiding how they are built.
   */
  public T construct();
}
