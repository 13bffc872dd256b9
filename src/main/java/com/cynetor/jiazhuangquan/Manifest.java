/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them without repeating the literals.
 */
package com.cynetor.jiazhuangquan;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.cynetor.jiazhuangquan.permission.MIPUSH_RECEIVE";
    public static final String MESSAGE = "com.cynetor.jiazhuangquan.push.permission.MESSAGE";
    public static final String C2D_MESSAGE = "com.cynetor.jiazhuangquan.permission.C2D_MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.cynetor.jiazhuangquan.permission.PROCESS_PUSH_MSG";
    public static final String jiazhuangquan = "getui.permission.GetuiService.com.cynetor.jiazhuangquan";
  }
}
