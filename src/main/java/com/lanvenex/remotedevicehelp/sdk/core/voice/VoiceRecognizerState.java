/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

public class VoiceRecognizerState {
}
