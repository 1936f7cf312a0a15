/*
 * Empty class with no fields or methods.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

public class NULL {
}
