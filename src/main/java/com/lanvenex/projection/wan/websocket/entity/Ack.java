package com.lanvenex.projection.wan.websocket.entity;

/**
 * Ack settings: an ack is sent after window messages, or every period.
 */
public class Ack {
    public int window;
    public int period;
}
