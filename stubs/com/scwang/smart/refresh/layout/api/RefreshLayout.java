/* Stand-in for SmartRefreshLayout's RefreshLayout interface (AAR not served here): what an
 * OnRefreshListener gets to end the refresh. OooooOO(delay) is finishRefresh(delay). */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    /** Same as {@link #finishRefresh(int)} (obfuscated name). */
    RefreshLayout OooooOO(int delayed);

    boolean autoRefresh();

    boolean isRefreshing();
}
