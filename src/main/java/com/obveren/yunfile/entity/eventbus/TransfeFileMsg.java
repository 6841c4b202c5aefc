package com.obveren.yunfile.entity.eventbus;

/**
 * Posted when the user's files changed (upload or delete); the list reloads from page 1.
 * Senders pass two empty strings; only the type of this event tells it apart.
 */
public class TransfeFileMsg {

    public TransfeFileMsg(String type, String msg) {
    }
}
