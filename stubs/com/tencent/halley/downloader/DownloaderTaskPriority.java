// Stand-in for the Halley download SDK's task priorities (outside SDK, not in the project).
package com.tencent.halley.downloader;

public enum DownloaderTaskPriority {
    LOW, NORMAL, HIGH, URGENT
}
