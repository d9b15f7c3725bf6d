package com.bralerix.model;

import androidx.annotation.Keep;

/** The payload of an answer that carries no data. */
@Keep
public class Empty {
}
