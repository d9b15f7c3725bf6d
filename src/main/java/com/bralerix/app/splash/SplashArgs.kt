/*
 * Holds a splash launch's launcher type and report open type, plus mutable tab indexes, with
 * value-style equality over all four fields.
 */
package com.bralerix.app.splash

class SplashArgs(
  launchType: String,
  openType: String,
) {
  var mainTab = 0
  /**
   * Defaults to -1 while mainTab defaults to 0.
   */
  var childTab = -1
  val launcherType: String = launchType
  val reportOpenType: String = openType

  /**
   * The tab fields are mutable and take part in equality and the hash, so changing them after
   * storing an instance in a hash-based collection breaks lookups.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SplashArgs) return false
    if (launcherType != other.launcherType) return false
    if (reportOpenType != other.reportOpenType) return false
    if (mainTab != other.mainTab) return false
    if (childTab != other.childTab) return false
    return true
  }

  override fun hashCode(): Int {
    var result = launcherType.hashCode()
    result = 31 * result + reportOpenType.hashCode()
    result = 31 * result + mainTab
    result = 31 * result + childTab
    return result
  }

  override fun toString(): String {
    return "SplashArgs(launcherType='$launcherType', reportOpenType='$reportOpenType', mainTab=$mainTab, childTab=$childTab)"
  }
}
