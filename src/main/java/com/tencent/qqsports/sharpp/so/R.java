package com.tencent.qqsports.sharpp.so;

public final class R{

  private R() {
  }

}
