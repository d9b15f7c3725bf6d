package com.bralerix.app.data.model.common

/** Marks a model that can be a row in the app's lists. */
interface Item
