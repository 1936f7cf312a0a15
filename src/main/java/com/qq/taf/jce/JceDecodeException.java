package com.qq.taf.jce;

/**
 * Thrown when a JCE stream is cut short, holds another type than the field asks for, or lacks a
 * required field.
 */
public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
