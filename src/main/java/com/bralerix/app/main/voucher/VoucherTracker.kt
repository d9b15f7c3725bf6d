package com.bralerix.app.main.voucher

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec

/**
 * Events of the voucher page and its dialogs, under the page key "voucher_page": the page showing,
 * a pack tapped, a pack unlocked with a voucher, the energy reward video and the voucher guide.
 */
object VoucherTracker {

    private const val PAGE = "voucher_page"

    fun reportShow(spec: TrackSpec) = TrackReporter.report(PAGE, "show", spec)

    fun reportClick(spec: TrackSpec) = TrackReporter.report(PAGE, "rs_click", spec)

    /** A theme pack unlocked by spending one voucher. */
    fun report(spec: TrackSpec) = TrackReporter.report(PAGE, "coupon_unlock", spec)

    fun trackRewardShow(spec: TrackSpec) = TrackReporter.report(PAGE, "reward_show", spec)

    fun trackRewardSuccess(spec: TrackSpec) = TrackReporter.report(PAGE, "reward_success", spec)

    fun trackGuideShow() = TrackReporter.report(PAGE, "guide_show", TrackSpec())

    fun trackGuideConfirm() = TrackReporter.report(PAGE, "guide_confirm", TrackSpec())

    fun trackGuideClose() = TrackReporter.report(PAGE, "guide_close", TrackSpec())
}
