/*
 * Declares an empty class that adds nothing to Object but its type.
 */
package com.obveren.yunfile.entity.eventbus;

public class VideoMsg {
}
