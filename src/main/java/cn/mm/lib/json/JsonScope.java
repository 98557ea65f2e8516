/*
 * Names nesting states for arrays, objects, documents, a pending name, and closure.
 */
package cn.mm.lib.json;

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
