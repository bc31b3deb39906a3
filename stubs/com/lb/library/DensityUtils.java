// Stand-in for the maker's utility library: the same as DensityUtil.
package com.lb.library;

public class DensityUtils extends DensityUtil {
}
