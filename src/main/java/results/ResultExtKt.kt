package results

/** A failed Result whose exception carries this text as its message. */
fun <T> String.toFailureResult(): Result<T> = Result.failure(Exception(this))
