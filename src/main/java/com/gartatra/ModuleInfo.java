/*
 * Holds one row of the module file table: file name, md5, SDK name, version, dynamic version and
 * status. Instances are created from ModuleInfoBuilder through the package-private constructor.
 * After creation, only status can change, through setStatus.
 */
package com.gartatra;

/**
 * sql表映射实体
 * 相关字段含义： 参阅{@link com.gartatra.DynamicFileTable#statusJson(String, String)}
 * 参阅{@link DynamicFileTable#filenameJson(String)}
 * 参阅{@link DynamicFileTable#fileJson(String,String,String,String)}
 *
 */
public final class ModuleInfo {

    private ModuleInfo(ModuleInfoBuilder builder) {
        this.filename = builder.filename;
        this.md5 = builder.md5;
        this.sdkName = builder.sdkName;
        this.version = builder.version;
        this.dynamicVersion = builder.dynamicVersion;
        this.status = builder.status;
    }

    // 供构建器调用
    ModuleInfo(ModuleInfoBuilder builder, byte marker) {
        this(builder);
    }

    public String getFilename() {
        return filename;
    }

    private String filename;
    private String md5;
    private String sdkName;
    private String version;
    private String dynamicVersion;

    /**
     * Status is the only field that can be changed after construction.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getMd5() {
        return md5;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getVersion() {
        return version;
    }

    public String getDynamicVersion() {
        return dynamicVersion;
    }

    public String getStatus() {
        return status;
    }

}
