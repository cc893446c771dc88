// Small stand-in for the unidentified com.thirdparty.net library's BaseRecord, written from the app's calls.
package com.thirdparty.net;

/**
 * Base of com.e.net.cache.ExtendedRecord, which is all the app uses of it: a record type with no
 * members of its own that the app calls.
 */
public class BaseRecord {
}
