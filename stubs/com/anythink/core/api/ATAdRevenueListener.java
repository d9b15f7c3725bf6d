// Stand-in for the TopOn (AnyThink) SDK (com.anythink, served only by its vendor repository): only the
// members the app calls. Loads succeed on the next main-loop turn; every impression pays 0.001 USD.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
