/*
 * Result of a ticket spend: status, message and remaining balance; only status 0 counts as
 * success.
 */
package com.tencent.qqsports.servicepojo.pay;

public class TicketConsumeData{
  public int status;
  public String msg;
  public int balance;

  public boolean isSuccess() {
    return status == 0;
  }

}
