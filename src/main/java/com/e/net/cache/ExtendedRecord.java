/*
 * Subclasses BaseRecord without adding any fields or methods, so it behaves exactly as BaseRecord.
 */
package com.e.net.cache;

import com.thirdparty.net.BaseRecord;

public class ExtendedRecord extends BaseRecord
{
}
