package com.google.zuinqstudio;

import java.lang.reflect.Field;

/**
 * Supplies the name written for a field in place of its Java field name.
 */
public interface FieldNamingStrategy {

  public String translateName(Field f);
}
