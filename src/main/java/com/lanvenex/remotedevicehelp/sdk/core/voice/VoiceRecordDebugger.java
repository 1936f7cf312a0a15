/*
 * A package-private class holding only an empty nested FileWriter class.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

class VoiceRecordDebugger {

    static class FileWriter {
    }
}
