// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): ScrollBoundaryDecider, the
// type the in-tree RefreshContent (src/main/java) takes; no caller asks anything of it.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's interface, which declares checks on whether the
 * content may refresh or load more.
 */
public interface ScrollBoundaryDecider {
}
