/*
 * Enum of three constants, APPLIED, APPLY and GP, in that ordinal order.
 */
package app.theme

enum class ApplySource {
    APPLIED,
    APPLY,
    GP
}
