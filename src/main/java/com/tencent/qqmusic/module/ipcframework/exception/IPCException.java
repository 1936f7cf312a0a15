/*
 * Checked exception that records a printable stack trace once, when it is built, and prepends a
 * message to it in getMessage. With a source exception, the text comes from that exception's
 * frames and its direct cause. Without one, it comes from the current thread's stack at the point
 * of construction.
 */
package com.tencent.qqmusic.module.ipcframework.exception;

public class IPCException extends Exception {
    private String mMessage;
    private String mStackTrace;
    private Exception mSourceException;

    public IPCException() {
        this(null, null);
    }

    public IPCException(String message) {
        this(message, null);
    }

    public IPCException(Exception e) {
        this(null, e);
    }

    public IPCException(String message, Exception e) {
        this.mMessage = message;
        this.mSourceException = e;
        // Must run after mSourceException is assigned, because getStackTraceString branches on it;
        // with the order swapped every instance would record the thread stack instead.
        this.mStackTrace = this.getStackTraceString();
    }

    public String getMessage() {
        String ret = "";
        // A blank message counts as absent: "  " trims to length 0, so the source exception's
        // toString is used, and with neither present only the stack text is returned.
        if (this.mMessage != null && this.mMessage.trim().length() > 0) {
            ret = this.mMessage + "\n";
        } else if (this.mSourceException != null) {
            ret = this.mSourceException.toString() + "\n";
        }

        ret = ret + this.mStackTrace;
        return ret;
    }

    public Exception getSourceException() {
        return this.mSourceException;
    }

    private String getStackTraceString() {
        String ret = "";
        if (this.mSourceException != null) {
            StackTraceElement[] currentStackTraceElements = this.mSourceException.getStackTrace();
            StackTraceElement[] causeStackTraceElements = null;
            Throwable cause = this.mSourceException.getCause();
            if (currentStackTraceElements != null) {
                StackTraceElement[] currentElements = currentStackTraceElements;
                int currentLength = currentStackTraceElements.length;

                int i;
                StackTraceElement currentElement;
                for (i = 0; i < currentLength; ++i) {
                    currentElement = currentElements[i];
                    ret = ret + currentElement.toString() + "\n";
                }
            }

            // Only the direct cause is listed, under a "Caused by:" line; causes deeper in the
            // chain are not walked.
            if (cause != null) {
                causeStackTraceElements = cause.getStackTrace();
                if (causeStackTraceElements != null) {
                    ret = ret + "Caused by: " + cause.toString() + "\n";
                    StackTraceElement[] causeElements = causeStackTraceElements;
                    int causeLength = causeStackTraceElements.length;

                    for (int i = 0; i < causeLength; ++i) {
                        StackTraceElement causeElement = causeElements[i];
                        ret = ret + causeElement.toString() + "\n";
                    }
                }
            }
        } else {
            try {
                // Frames run innermost first, so this exception's own constructor calls appear
                // before the frame that created it.
                StackTraceElement[] threadStackTraceElements = Thread.currentThread().getStackTrace();
                if (threadStackTraceElements != null && threadStackTraceElements.length > 0) {
                    StackTraceElement[] threadElements = threadStackTraceElements;
                    int threadLength = threadStackTraceElements.length;

                    for (int i = 0; i < threadLength; ++i) {
                        StackTraceElement threadElement = threadElements[i];
                        ret = ret + threadElement.toString() + "\n";
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the thread stack discards the partial text and returns
                // only this marker.
                return "<callStackException: " + e.toString() + ">";
            }
        }

        return ret;
    }
}
