/* Stand-in for SmartRefreshLayout's RefreshLayout interface (AAR not served here): what an
 * OnRefreshListener gets to end the refresh. */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    boolean autoRefresh();

    boolean isRefreshing();
}
