// Stand-in for SmartRefreshLayout v1 RefreshLayout: the layout type handed to the listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
