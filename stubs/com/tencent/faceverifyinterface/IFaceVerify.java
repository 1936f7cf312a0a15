// Stand-in for the face-verification SDK's interface, which no registry serves: the verify modes.
package com.tencent.faceverifyinterface;

public interface IFaceVerify {
    enum VerifyMode {
        NUM, ACT, REFLECTION
    }
}
