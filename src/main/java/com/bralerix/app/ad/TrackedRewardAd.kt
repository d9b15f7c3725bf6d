/*
 * A reward listener that also reports an analytics event each time an ad is shown.
 */
package com.bralerix.app.ad

import analytics.EventTracker

    open class TrackedRewardAd : RewardAdListener() {
        private fun reportShowEvent() {
            EventTracker.report()
        }

        override fun onAdShowed(oid: String) {
            // Calling super first keeps the base reset of the reward flag.
            super.onAdShowed(oid)
            reportShowEvent()
        }
}
