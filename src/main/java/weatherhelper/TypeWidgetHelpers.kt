package weatherhelper

/*
 * The helpers of the widget types that have no RemoteViews layout of their own: each draws its
 * background picture and the in-app view of its type (WidgetInflaterFactory) through the
 * WidgetHelper pipeline. WidgetHelperFactory keeps one per widget id, told apart by class.
 */

/** Type 1, the analog clock. */
class MediumWidgetHelper : WidgetHelper()

/** Type 4, the month calendar. */
class MonthWidgetHelper : WidgetHelper()

/** Type 5, the daily quote. */
class CalendarWidgetHelper : WidgetHelper()

/** Type 9, the equipment panel (battery, Wi-Fi, Bluetooth, brightness). */
class PhotoWidgetHelper : WidgetHelper()

/** Type 15, the battery widget. */
class NoteWidgetHelper : WidgetHelper()

/** Type 16, the animated (dynamics) widget. */
class AnalogClockHelper : WidgetHelper()

/** Type 24, the widget whose picture changes on click. */
class SmallWidgetHelper : WidgetHelper()

/* WidgetUpdateHelper names the helpers by their widget type. */
typealias NineHelper = PhotoWidgetHelper
typealias FourHelper = MonthWidgetHelper
typealias FifteenHelper = NoteWidgetHelper
typealias SixteenHelper = AnalogClockHelper
typealias TwentyFourHelper = SmallWidgetHelper
