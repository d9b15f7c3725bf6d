package com.bralerix.model.app;

import androidx.annotation.Keep;

/**
 * The envelope of every server answer: errorCode 0 with the payload in data, or an error code
 * and message with no data.
 */
@Keep
public class ResultData<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
}
