/*
 * Names the nesting states of a JSON document, from empty containers through to closed.
 */
package cn.mm.json;

enum JsonScope {

  EMPTY_ARRAY, NONEMPTY_ARRAY, EMPTY_OBJECT, DANGLING_NAME, NONEMPTY_OBJECT, EMPTY_DOCUMENT,
  NONEMPTY_DOCUMENT, CLOSED;
}
