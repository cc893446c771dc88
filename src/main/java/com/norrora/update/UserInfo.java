package com.norrora.update;

/**
 * Plain data holder. Every field stays null until its setter is called.
 */
public final class UserInfo {

    private String name;
    private String avatar;
    private String email;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }
}
