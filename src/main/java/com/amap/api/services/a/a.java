/*
 * Empty final class with no fields or methods.
 */
package com.amap.api.services.a;

public final class a {
}
