// Stand-in for the maker's utility library: the same main-looper Handler as HandlerUtil.
package com.lb.library;

public class MainHandler extends HandlerUtil {
}
