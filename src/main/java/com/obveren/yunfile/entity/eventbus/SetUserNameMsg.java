package com.obveren.yunfile.entity.eventbus;

/**
 * Carries the new user name after it was saved.
 */
public class SetUserNameMsg {
    private String name;

    public SetUserNameMsg(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
