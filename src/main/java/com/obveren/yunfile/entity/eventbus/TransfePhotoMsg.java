package com.obveren.yunfile.entity.eventbus;

/**
 * Posted when the user's photos changed (upload or delete); the list reloads from page 1.
 * Senders pass two empty strings; only the type of this event tells it apart.
 */
public class TransfePhotoMsg {

    public TransfePhotoMsg(String type, String msg) {
    }
}
