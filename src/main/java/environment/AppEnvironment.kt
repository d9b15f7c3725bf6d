package environment

/** The application context holder under the name some screens use. */
typealias AppEnvironment = appcontext.AppContextHolder
