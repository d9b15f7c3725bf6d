package mk

/** The application context holder under the name some screens use. */
typealias ContextProvider = appcontext.AppContextHolder
