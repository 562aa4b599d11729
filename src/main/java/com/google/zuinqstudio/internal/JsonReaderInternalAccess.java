package com.google.zuinqstudio.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
  /**
   * Mutable static hook that stays null until some code assigns an implementation.
   */
  public static JsonReaderInternalAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
