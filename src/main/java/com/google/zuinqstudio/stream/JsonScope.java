package com.google.zuinqstudio.stream;

/**
 * EMPTY versus NONEMPTY states decide whether a comma separator comes next.
 */
enum JsonScope {
  EMPTY_ARRAY,
  NONEMPTY_ARRAY,
  EMPTY_OBJECT,
  DANGLING_NAME,
  NONEMPTY_OBJECT,
  EMPTY_DOCUMENT,
  NONEMPTY_DOCUMENT,
  CLOSED;
}
