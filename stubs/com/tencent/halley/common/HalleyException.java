// Stand-in for the Halley download SDK's checked exception (outside SDK, not in the project).
package com.tencent.halley.common;

public class HalleyException extends Exception {
    public HalleyException(String message) {
        super(message);
    }
}
