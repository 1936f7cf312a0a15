/*
 * Asks the server to stop the accompany-watch task with this taskId in this room.
 */
package com.tencent.ilivesdk.accompanywatchserviceinterface;

public class AccomStopRequest {
    public long roomId;
    public long uid;
    public String taskId;
}
