/*
 * Declares an empty final class with no fields or methods.
 */
package com.norrora;

public final class AttrGroupIds {

}
