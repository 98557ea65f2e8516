package org.altbeacon.beacon.utils;

/**
 * Described whether the character stream has a valid JSON format.
 */
enum JsonScope {
    /**
     * A array with no elements requires no comma between elements.
     */
    EMPTY_ARRAY,

    /**
     * A array in with elements. Requires a comma before the next element.
     */
    NONEMPTY_ARRAY,

    /**
     * A object with no properties requires no comma before the next property.
     */
    EMPTY_OBJECT,

    /**
     * A object whose most recent name is still awaiting its value.
     */
    DANGLING_NAME,

    /**
     * A object in with properties. Requires a comma before the next element.
     */
    NONEMPTY_OBJECT,

    /**
     * A document in which no top-level value has been written yet.
     */
    EMPTY_DOCUMENT,

    /**
     * A document with a top-level value.
     */
    NONEMPTY_DOCUMENT,

    /**
     * A object or array been closed and cannot be modified.
     */
    CLOSED,
}
