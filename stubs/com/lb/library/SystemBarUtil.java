// Stand-in for the maker's utility library: the same as ScreenUtil.
package com.lb.library;

public class SystemBarUtil extends ScreenUtil {
}
