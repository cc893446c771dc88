package com.gartatra;

/**
 * Builds a ModuleInfo (a row of the dynamic-module table "file"); status is the only optional
 * part.
 */
public final class ModuleInfoBuilder {
    String md5;
    String sdkName;
    String filename;
    String version;
    String dynamicVersion;
    /**
     * Null until setStatus is called; the other five are set by the constructor.
     */
    String status;

    public ModuleInfoBuilder(String md5, String sdkName, String filename, String version,
                             String dynamicVersion) {
        this.md5 = md5;
        this.sdkName = sdkName;
        this.filename = filename;
        this.version = version;
        this.dynamicVersion = dynamicVersion;
    }

    /**
     * Returns the builder itself, so calls chain: setStatus(s).build().
     */
    public ModuleInfoBuilder setStatus(String status) {
        this.status = status;
        return this;
    }

    public ModuleInfo build() {
        return new ModuleInfo(this, (byte) 0);
    }
}
