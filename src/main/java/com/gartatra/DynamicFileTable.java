/*
 * Maps ModuleInfo objects to and from rows of the "file" table. toContentValues writes the
 * ModuleInfo last given to setInfo, and fromCursor rebuilds one from the cursor's current row
 * through ModuleInfoBuilder. The static helpers use DatabaseManager.toJson to build JSON objects
 * whose keys match the table's column names.
 */
package com.gartatra;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态库表结构
 */
public final class DynamicFileTable implements TableMapper {


    public static String filenameJson(String fileName) {
        Map<String, String> map = new HashMap<>();
        map.put("filename", fileName);
        return DatabaseManager.toJson(map);
    }

    public static String statusJson(String sdkName, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("sdkname", sdkName);
        map.put("status", status);
        return DatabaseManager.toJson(map);
    }

    /**
     * Keys are the same column names written by toContentValues, so the JSON describes one row's
     * identifying fields.
     */
    public static String fileJson(String fileName, String sdkName, String version,
                                  String dynamicVersion) {
        Map<String, String> map = new HashMap<>();
        map.put("filename", fileName);
        map.put("sdkname", sdkName);
        map.put("dynamicversion", dynamicVersion);
        map.put("version", version);
        return DatabaseManager.toJson(map);
    }

    public void setInfo(ModuleInfo info) {
        this.info = info;
    }

    private ModuleInfo info;

    @Override
    public String tableName() {
        return "file";
    }

    @Override
    public ContentValues toContentValues() {
        // Returns null until setInfo has been called with a non-null value.
        if (info == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("filename", info.getFilename());
        values.put("md5", info.getMd5());
        values.put("sdkname", info.getSdkName());
        values.put("version", info.getVersion());
        values.put("dynamicversion", info.getDynamicVersion());
        values.put("status", info.getStatus());
        return values;
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        // Reads fixed positions 1 to 6 as filename, md5, sdkname, version, dynamicversion and
        // status, skipping position 0. Any change to the table's column order breaks this mapping.
        String filename = cursor.getString(1);
        String md5 = cursor.getString(2);
        String sdkname = cursor.getString(3);
        String version = cursor.getString(4);
        String dynamicversion = cursor.getString(5);
        String status = cursor.getString(6);
        // The builder takes md5, sdkname, filename in that order, which differs from the column
        // order read above.
        ModuleInfoBuilder builder = new ModuleInfoBuilder(md5, sdkname, filename, version, dynamicversion);
        return builder.setStatus(status).build();
    }


}
