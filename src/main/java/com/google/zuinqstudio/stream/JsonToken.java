package com.google.zuinqstudio.stream;

/**
 * Kinds of token a JsonReader reports; END_DOCUMENT marks the input's end.
 */
public enum JsonToken {

  BEGIN_ARRAY,

  END_ARRAY,

  BEGIN_OBJECT,

  END_OBJECT,

  NAME,

  STRING,
  
  NUMBER,
  
  BOOLEAN,
  
  NULL,
  
  END_DOCUMENT
}
