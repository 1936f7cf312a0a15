/*
 * Declares an empty marker interface in the websocket package, with no members.
 */
package com.lanvenex.projection.wan.websocket;

public interface SendCallback{
}
